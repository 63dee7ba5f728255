/*
 * Creates the app's two notification channels when it is constructed, then builds notifications
 * for them and posts them through one lazily fetched NotificationManager. HiddService creates one
 * helper in onCreate and posts through notify. NotificationChannel requires Android 8.0 (API 26)
 * or later.
 */
package com.zalnonix.bluetooth_hid.bluetoothproxy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

public class NotificationHelper extends ContextWrapper {
    public static final String PRIMARY_CHANNEL = "default";
    public static final String SECONDARY_CHANNEL = "second";

    public NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);

        // Notification channels
        NotificationChannel normalChannel = new NotificationChannel
                (PRIMARY_CHANNEL, getString(R.string.noti_channel_default), NotificationManager.IMPORTANCE_DEFAULT);
        // The default channel uses default importance and hides private content on the lock
        // screen; the second channel uses high importance and shows full content there.
        normalChannel.setLightColor(Color.GREEN);
        normalChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(normalChannel);

        NotificationChannel deletingChannel = new NotificationChannel
                (SECONDARY_CHANNEL, getString(R.string.noti_channel_second), NotificationManager.IMPORTANCE_HIGH);
        deletingChannel.setLightColor(Color.BLUE);
        deletingChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(deletingChannel);
    }

    /**
     * Fetched on first use, which happens in the constructor, and reused afterwards.
     */
    public NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * The title becomes both the content text and the ticker under a fixed content title. Ongoing
     * notifications cannot be swiped away, so HiddService cancels this one in onDestroy.
     */
    public Notification.Builder getNotification1(String title, String body) {

        return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                .setContentTitle("BluetoothProxyService")
                .setContentText(title)
                .setTicker(title)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true);
    }


    /**
     * Auto-cancel removes this notification when the user taps it.
     */
    public Notification.Builder getNotification2(String title, String body) {
        return new Notification.Builder(getApplicationContext(), SECONDARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setAutoCancel(true);
    }


    /**
     * The builder is built only here; posting an id that is already shown replaces that
     * notification.
     */
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private int getSmallIcon() {
        return android.R.drawable.stat_notify_chat;
    }
}
