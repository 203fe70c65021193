// Stand-in for Firebase Cloud Messaging's service base (the SDK can't be had here). Handing a new
// token to onNewToken and a message to onMessageReceived is the push service's part: a run or a
// test does it, as the service would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
