/*
 * Checks the FCM service's path from a received push to the app's push callbacks, and from a new
 * token to the phone's push id. A proxy callback records each dispatched message; one message
 * carries its JSON in the data payload and one in the notification's message key, and both must
 * arrive in order. The callback and the old push id are shared process-wide, so both are restored
 * in the finally block whatever the assertions do.
 */
package com.evririo.aqara.gcm;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.drabevan.external.manager.push.IPushCallBack;
import com.drabevan.external.manager.push.Push;
import com.drabevan.external.manager.push.PushManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.push.PushClientManager;

/** The FCM service hands a push's message to the app's push callbacks; a new token is the phone's push id. */
@RunWith(RobolectricTestRunner.class)
public class GCMServiceTest {

    @Test
    public void aPushReachesTheCallbacksAndANewTokenIsThePushId() {
        List<Push.Message> received = new ArrayList<>();
        // The proxy keeps onMessage's second argument, and it answers hashCode and equals by
        // identity so that the removal in the finally block finds the same callback that was
        // added.
        IPushCallBack callback = (IPushCallBack) Proxy.newProxyInstance(IPushCallBack.class.getClassLoader(),
                new Class<?>[]{IPushCallBack.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onMessage": received.add((Push.Message) args[1]); return null;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return null;
                    }
                });
        PushManager.Companion.getInstance().addPushCallBack(callback);
        // The current push id is saved before the token change overwrites it, and it is put back
        // at the end.
        String pushId = PushClientManager.getInstance().getClientId();
        try {
            GCMService service = Robolectric.setupService(GCMService.class);
            Bundle data = new Bundle();
            data.putString("message", "{\"type\":\"alarm\",\"code\":\"7\",\"result\":{\"did\":\"lumi.1\"}}");
            service.onMessageReceived(new RemoteMessage(data));
            assertEquals(1, received.size());
            assertEquals("alarm", received.get(0).getType());
            assertEquals("{\"did\":\"lumi.1\"}", received.get(0).getResult());
            // a notification with no data payload is dispatched with its message
            Bundle notification = new Bundle();
            // A notification push carries no message in its data payload, only this key, yet it is
            // still dispatched: received grows from 1 to 2.
            notification.putString("gcm.notification.message", "{\"type\":\"scene\"}");
            service.onMessageReceived(new RemoteMessage(notification));
            assertEquals(2, received.size());
            assertEquals("scene", received.get(1).getType());

            // The new token becomes the push id with an FCM prefix, so the token abc gives FCMabc.
            service.onNewToken("abc");
            assertEquals("FCMabc", PushClientManager.getInstance().getClientId());
        } finally {
            PushManager.Companion.getInstance().removePushCallBack(callback);
            PushClientManager.getInstance().setClientId(pushId);
        }
    }
}
