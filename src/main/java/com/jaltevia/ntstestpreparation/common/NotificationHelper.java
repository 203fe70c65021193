/*
 * Posts a notification in one call: it gets the NotificationManager, registers the app's channel
 * on Android 8 and later, builds the notification with the given title, text and tap intent, and
 * posts it under the caller's id.
 */
package com.jaltevia.ntstestpreparation.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jaltevia.ntstestpreparation.R;

/**
 * Posts the app's notifications, on one channel named after the app.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "ntstestpreparation";

    public static void sendNotification(Context context, int notificationId, String title, String message,
                                        PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating the channel with the same id on every call
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A later call with the same notificationId replaces this notification instead of adding
        // another.
        manager.notify(notificationId, builder.build());
    }
}
