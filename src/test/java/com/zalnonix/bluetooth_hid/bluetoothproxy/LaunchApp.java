/*
 * Boots the app the way a launcher would and prints each visible view that has an id. The BLE
 * feature and an enabled adapter are switched on first, because without them the main activity
 * finishes at launch. The activity class is resolved from the launch intent instead of being named
 * in code. It is brought up through setup, then the looper is idled so posted work lands before
 * the view tree is walked.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): Robolectric's phone with Bluetooth LE and the adapter on, the
 * activity that the manifest's MAIN/LAUNCHER intent names, then each shown view's id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent only carries a class name, so the class is loaded and checked to be an
        // Activity before Robolectric can build it.
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so its layout is attached and
        // visible.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        // The first child of android.R.id.content is the root of the layout the activity set.
        print(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Walks the tree depth first, parent before children. A view with no id is skipped but its
     * children are still visited. A TextView gets its text in quotes after the id's entry name.
     */
    private static void print(View view) {
        // isShown is false if the view or any ancestor is not visible, which keeps hidden views
        // out of the output.
        if (view.isShown() && view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // An id that is not in the app's resources, such as one generated at run time, would
            // make getResourceEntryName throw.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
