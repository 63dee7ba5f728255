/*
 * Exercises MainActivity under Robolectric with a BLE-capable phone whose adapter is on. The
 * activity talks to HiddService only through the BROADCAST_PROGRESS local broadcast and the static
 * MainActivity.mWorking, so the tests fake the service with progress() and set mWorking directly.
 * Device-name lookup and the result countdown finish on real time, so idleUntil sleeps and idles
 * the main looper between checks. The tests also cover start and stop, the interstitial counter,
 * the share dialog's three buttons and the options menu.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithBluetoothOn() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // mWorking is static and survives between tests; it is reset here so the share report and
        // the countdown start from "not working".
        MainActivity.mWorking = 0;
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until done holds; background work (device names, countdown) needs real time. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This allows up to 400 rounds of 50 ms, about 20 seconds. The sleep lets background
        // threads advance, and the idle runs whatever they posted to the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition is still false after the last round, the test fails here instead of
        // asserting on stale state.
        assertTrue(done.getAsBoolean());
    }

    /**
     * This sends the same broadcast HiddService sends. LocalBroadcastManager delivers it through a
     * main-looper handler, hence the idle that follows.
     */
    private static void progress(int working) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("BROADCAST_PROGRESS").putExtra("working", working));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void launchShowsScreenAndLooksUpDeviceName() throws Exception {
        MainActivity activity = launch();
        // Before any progress broadcast, both the progress bar and the share button stay hidden.
        assertEquals(View.INVISIBLE, activity.progressbar.getVisibility());
        assertEquals(View.INVISIBLE, activity.sharebutton.getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        // The device model is filled in off the main thread; the manufacturer and market name are
        // expected to be set by then too.
        idleUntil(() -> activity.dModel != null);
        assertNotNull(activity.dManufacturer);
        assertNotNull(activity.dMarketName);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchWithoutBluetoothLeOrAdapterFinishes() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // With BLE switched off, the activity finishes and toasts ble_not_supported.
        assertTrue(launch().isFinishing());
        assertEquals(text(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With BLE present but no Bluetooth support, it still finishes, this time with the other
        // message.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(launch().isFinishing());
        assertEquals(text(R.string.error_bluetooth_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRunsServiceOnlyWithBluetoothOn() {
        MainActivity activity = launch();
        activity.findViewById(R.id.start).performClick();
        assertEquals(HiddService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once the adapter is off, a click asks the user to enable Bluetooth and starts no
        // service.
        shadowOf(activity.mBluetoothAdapter).setEnabled(false);
        activity.findViewById(R.id.start).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void countdownWithoutSuccessShowsNotWorking() throws Exception {
        MainActivity activity = launch();
        // The 0 broadcast starts the countdown. With no 1 following it, the run ends at 100 with
        // the accent-coloured "not working" result and the share button shown.
        progress(0);
        assertEquals(View.VISIBLE, activity.progressbar.getVisibility());
        idleUntil(() -> activity.sharebutton.getVisibility() == View.VISIBLE);
        assertEquals(100, activity.progressbar.getProgress());
        assertEquals(text(R.string.hid_not_working), activity.result.getText().toString());
        assertEquals(app.getColor(R.color.colorAccent), ((ColorDrawable) activity.result.getBackground()).getColor());
    }

    @Test
    public void successIsNotOverwrittenByLaterCountdown() throws Exception {
        MainActivity activity = launch();
        progress(0);
        // A 1 arriving mid-countdown hides the bar and shows success straight away in the primary
        // colour.
        progress(1);
        assertEquals(View.INVISIBLE, activity.progressbar.getVisibility());
        assertEquals(View.VISIBLE, activity.sharebutton.getVisibility());
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) activity.result.getBackground()).getColor());
        // Once alreadyDone drops, the countdown has finished; the result must still read
        // hid_working, not the failure text.
        idleUntil(() -> !activity.alreadyDone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.hid_working), activity.result.getText().toString());
    }

    @Test
    public void stopAlternatesInterstitialsAndStopsServiceWhenNoAdIsLoaded() {
        MainActivity activity = launch();
        // The ads InterstitialAd reports each load failure through a main-looper post and never
        // counts as loaded, so idling delivers those failures before the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        View stop = activity.findViewById(R.id.stop);
        stop.performClick();
        // cnt alternates between 1 and 0 across clicks, and the service is stopped on each click
        // because no interstitial is loaded.
        assertEquals(1, (int) activity.cnt);
        assertEquals(HiddService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        stop.performClick();
        assertEquals(0, (int) activity.cnt);
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    private AlertDialog share(MainActivity activity) {
        activity.findViewById(R.id.share).performClick();
        // This returns the dialog the share click just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the button click posted before the test inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareSendsReportByMailAndFinishes() throws Exception {
        MainActivity activity = launch();
        idleUntil(() -> activity.dModel != null);
        AlertDialog dialog = share(activity);
        // The report is manufacturer, model and market name joined by underscores, plus "_Not
        // Working" because mWorking is 0.
        String report = activity.dManufacturer + "_" + activity.dModel + "_" + activity.dMarketName + "_Not Working";
        assertEquals(report, ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).getText().toString());

        // The positive button opens a chooser around a plain-text ACTION_SEND mail carrying the
        // report, then finishes the activity.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Device Details For " + activity.dMarketName, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareDialogCancelGithubAndNoMailApp() {
        // This must be set before launch so the report ends in "_Working".
        MainActivity.mWorking = 1;
        MainActivity activity = launch();
        AlertDialog dialog = share(activity);
        assertTrue(((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).getText().toString().endsWith("_Working"));
        // The neutral button only closes the dialog and starts nothing.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The negative button opens a web page whose address ends in /device_list.txt.
        press(share(activity), AlertDialog.BUTTON_NEGATIVE);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("/device_list.txt"));

        // From here on, an intent that no installed activity resolves makes startActivity throw.
        // The mail attempt is therefore caught, shown as a toast, and the activity stays open.
        shadowOf(app).checkActivities(true);
        press(share(activity), AlertDialog.BUTTON_POSITIVE);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuShowsSettingsAndTakesIt() {
        MainActivity activity = launch();
        // A PopupMenu supplies an empty Menu for the activity to inflate its options into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.start)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals(text(R.string.action_settings), settings.getTitle().toString());
        // Selecting settings is reported as handled.
        assertTrue(activity.onOptionsItemSelected(settings));
    }
}
