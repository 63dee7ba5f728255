// Stand-in for the ads SDK's internal parcel writer (play-services-ads is not served): writes a
// binder or a parcelable the way generated binder code does.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class zzfo {
    public static void zza(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** A 0 marks null; otherwise a 1, then the parcelable itself. */
    public static void zza(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }
}
