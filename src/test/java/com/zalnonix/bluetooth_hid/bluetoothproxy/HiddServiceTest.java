/*
 * Drives HiddService through create and destroy under Robolectric. A reflectively built
 * BluetoothHidDevice stands in as the HID profile proxy, and the tests watch what the service does
 * with it: progress broadcasts, the shared static MainActivity.mWorking, notifications and the
 * registered profile receiver. mWorking is static and outlives each test, so it is forced to 1
 * before every test. That way a reset to 0 during create shows up, as does a return to 1 once the
 * HID_DEVICE proxy connects.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class HiddServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * BluetoothHidDevice has no public constructor, so it is built by reflection from the
     * application and the default adapter.
     */
    private final BluetoothHidDevice hid = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
            ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));

    @Before
    public void leftOverFlag() {
        // It starts at 1 so a test can tell whether create resets it to 0 and whether a connection
        // sets it back.
        MainActivity.mWorking = 1;
    }

    private ServiceController<HiddService> createWithHidProxy() {
        // This makes the shadow adapter hand hid to the service's profile listener when it asks
        // for HID_DEVICE; it must run before create.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, hid);
        return Robolectric.buildService(HiddService.class).create();
    }

    @Test
    public void createReportsAndConnectsHidProxy() {
        List<Integer> working = new ArrayList<>();
        // The receiver collects the "working" extra of each progress broadcast, with -1 recorded
        // when the extra is missing.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                working.add(intent.getIntExtra("working", -1));
            }
        }, new IntentFilter("BROADCAST_PROGRESS"));
        HiddService service = createWithHidProxy().get();
        // Idling the main looper delivers the queued profile connection and local broadcasts
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MainActivity.mWorking);
        assertSame(hid, service.mBluetoothHID);
        // Both states must be broadcast: 0 while starting and 1 once the HID proxy arrives.
        assertTrue(working.contains(0) && working.contains(1));
        Notification started = notifications.getNotification(HiddService.NOTI_PRIMARY1);
        assertEquals(NotificationHelper.PRIMARY_CHANNEL, started.getChannelId());
        assertEquals("Service Started...", started.extras.getString(Notification.EXTRA_TEXT));
        // The start notification is ongoing, so the user cannot swipe it away while the service
        // runs.
        assertTrue((started.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The receiver is registered on the application, which is where the destroy test later
        // expects it to be gone.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver == service.mProfileReceiver));
    }

    @Test
    public void onlyHidDeviceProfileCounts() {
        // No proxy is set here, so the service only ever sees the connection made by hand below.
        HiddService service = Robolectric.buildService(HiddService.class).create().get();
        assertEquals(0, MainActivity.mWorking);
        // A HEADSET connection is ignored: mWorking stays 0 and no HID proxy is kept.
        service.mProfileListener.onServiceConnected(BluetoothProfile.HEADSET, hid);
        assertEquals(0, MainActivity.mWorking);
        assertNull(service.mBluetoothHID);
    }

    @Test
    public void destroyClosesTheProxyItWasGiven() {
        ServiceController<HiddService> controller = createWithHidProxy();
        HiddService service = controller.get();
        // Destroy must close the HID proxy, unregister mProfileReceiver and cancel the start
        // notification.
        controller.destroy();

        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HID_DEVICE));
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver == service.mProfileReceiver));
        assertNull(notifications.getNotification(HiddService.NOTI_PRIMARY1));
    }

    @Test
    public void notificationTypesAndChannels() {
        HiddService service = Robolectric.buildService(HiddService.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The primary channel uses default importance and the secondary channel uses high
        // importance; both exist once create has run.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                manager.getNotificationChannel(NotificationHelper.PRIMARY_CHANNEL).getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel(NotificationHelper.SECONDARY_CHANNEL).getImportance());

        service.sendNotification(HiddService.NOTI_SECONDARY1, "first");
        // Posting the same id again replaces the entry, so the title shows the latest value,
        // "again".
        service.sendNotification(HiddService.NOTI_SECONDARY1, "again");
        Notification secondary = notifications.getNotification(HiddService.NOTI_SECONDARY1);
        assertEquals(NotificationHelper.SECONDARY_CHANNEL, secondary.getChannelId());
        assertEquals("again", secondary.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.secondary1_body), secondary.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((secondary.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The repost did not add a third entry.
        assertEquals(2, notifications.size());

        // An id the service does not know posts nothing, so the count stays at two.
        service.sendNotification(42, "unknown");
        assertEquals(2, notifications.size());
    }
}
