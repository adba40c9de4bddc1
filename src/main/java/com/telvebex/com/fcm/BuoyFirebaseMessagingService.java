/*
 * Turns each incoming push message into a system notification whose tap broadcasts the message's
 * data pairs to FCMNotificationBroadcast, and offers a static helper for the launcher badge.
 * onMessageReceived picks a title and body, copies the data into a broadcast intent, wraps it in a
 * PendingIntent and posts the notification. One id from NEXT_ID serves as both the request code
 * and the notification id.
 */
package com.telvebex.com.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvebex.com.R;
import com.telvebex.com.activities.SplashActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows each push message as a notification; tapping it hands the message's data (see
 * NotificationType) to FCMNotificationBroadcast.
 */
public class BuoyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "buoys";
    /**
     * Seeded with the current time in seconds rather than zero, so a restarted process counts on
     * from a higher value; a seed of 1000 gives the first message id 1001.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * Title and body come from the message's notification part, or else from its "title" and
     * "body" data.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = null;
        String body = null;
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        } else if (data != null) {
            title = data.get("title");
            body = data.get("body");
        }
        // Only the title falls back to the app name; a missing body stays null and the
        // notification shows no text line.
        if (title == null) {
            title = getString(R.string.app_name);
        }

        Intent intent = new Intent(this, FCMNotificationBroadcast.class);
        if (data != null) {
            // Every data pair is copied as a string extra, so the receiver gets the same keys the
            // message carried.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // A request code of its own per message keeps earlier notifications' extras intact.
        int id = NEXT_ID.incrementAndGet();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a channel is required; it is created on each message, and creating one
        // with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_star_blue_36dp)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A fresh id per message makes each one a separate notification instead of replacing the
        // previous one.
        manager.notify(id, builder.build());
    }

    /**
     * Sets the launcher icon's badge through the broadcast most launchers listen to; 0 clears it.
     */
    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Names the launcher activity, whose icon carries the badge.
        intent.putExtra("badge_count_class_name", SplashActivity.class.getName());
        context.sendBroadcast(intent);
    }
}
