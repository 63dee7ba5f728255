/*
 * Runs in the background to test whether this device offers the Bluetooth HID device profile. On
 * creation it resets MainActivity.mWorking, posts an ongoing notification, requests an HID_DEVICE
 * profile proxy and broadcasts "working" = 0, which makes MainActivity start its countdown. If the
 * proxy connects, the listener stores it, sets MainActivity.mWorking to 1 and broadcasts "working"
 * = 1. onDestroy closes the proxy, unregisters the state receiver and cancels the notification, so
 * these stay held until the service is stopped.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

public class HiddService extends Service {
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothHidDevice mBluetoothHID;
    public NotificationHelper noti;
    public Boolean mWorking;

    public NotificationManager mNotificationManager;

    /**
     * Debug.
     */
    public static final String TAG = "BluetoothProxyMonitorService";
      // Notification types
      public static final int NOTI_PRIMARY1 = 1102;
      public static final int NOTI_PRIMARY2 = 1101;
      public static final int NOTI_SECONDARY1 = 1200;
      public static final int NOTI_SECONDARY2 = 1201;

    public BluetoothProfile.ServiceListener mnServiceListener = null;
    /**
     * Only a connected HID_DEVICE proxy counts as success; other profiles are ignored.
     */
    public BluetoothProfile.ServiceListener mProfileListener=new BluetoothProfile.ServiceListener() { // Service Profile listener
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if(profile==BluetoothProfile.HID_DEVICE) {
                mBluetoothHID=(BluetoothHidDevice) proxy;
                // The static flag is set before the broadcast so the countdown thread in
                // MainActivity can see success even when the activity is paused and misses the
                // broadcast.
                MainActivity.mWorking=1;
                    Intent intent = new Intent("BROADCAST_PROGRESS");
                    intent.putExtra("working", 1);

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            }
        }



        public void onServiceDisconnected(int profile) { }
    };

    public BroadcastReceiver mProfileReceiver=new BroadcastReceiver() { // Broadcast receiver
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(BluetoothHidDevice.ACTION_CONNECTION_STATE_CHANGED.equals(action)) { // When Connection state changed
            }
        }
    };

    @Override
    public void onCreate() {

        super.onCreate();

        // Cleared first so that a success from an earlier run is not read as the result of this
        // one.
        MainActivity.mWorking = 0;
        noti = new NotificationHelper(this);


        mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();

        mBluetoothAdapter.getProfileProxy(this, mProfileListener, BluetoothProfile.HID_DEVICE); // set profile proxy to bind desired service
        IntentFilter myFilter=new IntentFilter();
        myFilter.addAction(BluetoothHidDevice.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mProfileReceiver, myFilter);

        sendNotification(NOTI_PRIMARY1,"Service Started...");
        // This "working" = 0 message is what starts MainActivity's countdown; a later "working" =
        // 1 from the profile listener marks success.
        Intent intent = new Intent("BROADCAST_PROGRESS");
        intent.putExtra("working", 0);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it kills it, which runs onCreate
        // again and starts a new test.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_DEVICE,mBluetoothHID);
        unregisterReceiver(mProfileReceiver);
        // Only NOTI_PRIMARY1 is cancelled, the id posted in onCreate; that notification is
        // ongoing, so the user cannot swipe it away.
        noti.getManager().cancel(NOTI_PRIMARY1);
    }

    /**
     * Primary ids use the first channel and secondary ids the second; any other id leaves builder
     * null and posts nothing. The type is also used as the notification id, so sending the same
     * type again replaces the earlier notification.
     */
    public void sendNotification(int notificationType, String notificationText) {
        Notification.Builder builder=null;
        switch (notificationType) {
            case NOTI_PRIMARY1:
                builder = noti.getNotification1(notificationText, getString(R.string.primary1_body));
                break;
            case NOTI_PRIMARY2:
                builder = noti.getNotification1(notificationText, getString(R.string.primary2_body));
                break;
            case NOTI_SECONDARY1:
                builder = noti.getNotification2(notificationText, getString(R.string.secondary1_body));
                break;
            case NOTI_SECONDARY2:
                builder = noti.getNotification2(notificationText, getString(R.string.secondary2_body));
                break;
        }

        if (builder!=null) {
            noti.notify(notificationType, builder);
        }
    }
}
