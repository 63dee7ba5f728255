/*
 * Checks ParcelStringHelper's string and parcel helpers under Robolectric. The first test checks
 * each string helper's result on sample input. The second wires a zzfm proxy to a local Binder
 * that decodes each transaction, so what the helpers wrote into the parcel can be compared as
 * text.
 */
package app.util.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzfm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelStringHelperTest {

    @Test
    public void stringBuildersDoAsTheirCommentsSay() {
        // A null string with 3 is expected to give 7.
        assertEquals(7, ParcelStringHelper.lengthPlus(null, 3));
        assertEquals("a2", ParcelStringHelper.concatWithInt(16, "a", 2));
        // A negative first argument must throw rather than return text.
        assertThrows(NegativeArraySizeException.class, () -> ParcelStringHelper.concatWithInt(-1, "a", 2));
        RemoteException error = ParcelStringHelper.remoteExceptionFrom("failed", new IllegalStateException());
        // Neither the message nor the cause reaches the RemoteException; both come back null.
        assertNull(error.getMessage());
        assertNull(error.getCause());

        StringBuilder builder = new StringBuilder("row");
        String label = ParcelStringHelper.appendExceptionLabel(new RecyclerView(RuntimeEnvironment.getApplication()), builder);
        // The label is the builder's own text after appending, and the existing prefix "row" stays
        // at its start.
        assertEquals(builder.toString(), label);
        assertEquals("row", label.substring(0, 3));
    }

    /** Records what each call sends: its code, then the token and the payload as read back. */
    private static class Remote extends Binder {
        final StringBuilder received = new StringBuilder();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // This must match the descriptor given to zzfm, or the call throws before anything is
            // recorded.
            data.enforceInterface("remote");
            // Code 7 reads the 0/1 null marker and then the Intent, so new Intent("go") records
            // "1go"; any other code checks whether the binder read back is this object.
            received.append(code).append(':').append(code == 7
                    ? data.readInt() + Intent.CREATOR.createFromParcel(data).getAction()
                    : data.readStrongBinder() == this).append(';');
            // This lets the proxy's readException return normally.
            reply.writeNoException();
            return true;
        }
    }

    @Test
    public void parcelHelpersWriteTokenThenPayloadAndTransact() throws Exception {
        Remote remote = new Remote();
        zzfm proxy = new zzfm(remote, "remote");
        ParcelStringHelper.sendParcelable(proxy, new Intent("go"), 7);
        // The lambda's asBinder hands back remote itself, which is why code 8 records true.
        ParcelStringHelper.sendInterface(proxy, (IInterface) () -> remote, 8);
        assertEquals("7:1go;8:true;", remote.received.toString());

        Parcel in = Parcel.obtain();
        in.writeStrongBinder(remote);
        in.setDataPosition(0);
        assertSame(remote, ParcelStringHelper.readObjectWrapper(in).asBinder());
        // The parcel is expected to be left empty once the wrapper has been read.
        assertEquals(0, in.dataSize());
    }
}
