/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * DetailActivity. onNewToken stores the registration token in preferences. onMessageReceived
 * copies the message's title, message, data and type values into instance fields.
 * createNotification then reads those fields to build the launch intent and passes it to
 * NotificationHelper, so it must run after the fields are set.
 */
package com.jaltevia.ntstestpreparation.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltevia.ntstestpreparation.activities.DetailActivity;
import com.jaltevia.ntstestpreparation.common.NotificationHelper;
import com.jaltevia.ntstestpreparation.common.Utills;

import java.util.Random;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";

    /**
     * Shared between onMessageReceived and createNotification; Map.get leaves a field null when
     * the message lacks that key.
     */
    String title = "", des = "",data="",type="";

    /**
     * Saved under "token", which MainActivity.onResume sends to the server.
     */
    @Override
    public void onNewToken(String token) {
        Utills.setPreferences("token", token, this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Getting the title and the body
        try {
             title = remoteMessage.getData().get("title");
             des = remoteMessage.getData().get("message");
             data = remoteMessage.getData().get("data");
             type = remoteMessage.getData().get("type");

        } catch (Exception e) {
            e.printStackTrace();
        }
              //Then here we can use the title and body to build a notification
        Log.d(TAG, "Notification Message Body: " + des);
        createNotification();

    }

    private void createNotification() {
        Random ran = new Random();
        // nextInt(9999980) yields 0..9999979, so ids span 20..9999999; e.g. 0 gives 20 and 9999979
        // gives 9999999.
        final int notificationId = ran.nextInt(9999980) + 20;

        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("position", Utills.checkNotification);
        intent.putExtra("data", data);intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Unique action keeps each notification's PendingIntent distinct
        intent.setAction(title + notificationId);
        // Request code is always 0, so the distinct action is what separates these PendingIntents;
        // FLAG_ONE_SHOT lets each fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationHelper.sendNotification(getApplicationContext(), notificationId, title, des, pIntent);

    }
}
