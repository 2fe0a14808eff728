package com.evririo.aqara.gcm;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.PushClientManager;

/**
 * Receives FCM pushes and token refreshes and forwards both to PushClientManager.
 */
public class GCMService extends FirebaseMessagingService {
    public NotificationManager notificationManager;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A data payload without a "message" key is still dispatched, as an empty body, never
            // dropped.
            String body = remoteMessage.getData().get("message");
            if (body == null) {
                body = "";
            }
            PushClientManager.getInstance().dispatchPushMessage(body, getApplicationContext());
        } else {
            // With no data payload, the text is read from the notification extras; when it is
            // absent nothing is dispatched.
            String body = remoteMessage.toIntent().getStringExtra("gcm.notification.message");
            if (body != null) {
                PushClientManager.getInstance().dispatchPushMessage(body, getApplicationContext());
                return;
            }

        }
        // The manager is only looked up here, once, and only for notification messages; nothing in
        // this class posts through it.
        if (remoteMessage.getNotification() != null && notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Override
    public void onNewToken(String s) {
        // The token is stored with an "FCM" prefix, e.g. token "abc" becomes "FCMabc".
        PushClientManager.getInstance().setClientId(String.format("FCM%s", s));
    }
}
