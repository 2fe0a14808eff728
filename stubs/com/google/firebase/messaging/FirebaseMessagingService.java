// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging,
// served only from Google's Maven repository, which the build doesn't reach). No message ever arrives
// through it: the app's push path that runs is Alibaba Cloud push.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message received from FCM. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when FCM gives this installation a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
