package app.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.drabevan.external.manager.push.Push;
import com.drabevan.external.manager.push.PushDispatch;
import com.drabevan.external.utils.json.JsonsKt;
import com.google.gson.JsonObject;

/**
 * Keeps the id this phone has at the push service (the push client id).
 */
public class PushClientManager {
    public static final PushClientManager INSTANCE = new PushClientManager();

    /** Empty until the push service gives this phone an id (sign-out sends it as it is). */
    public String clientId = "";

    public static PushClientManager getInstance() {
        return INSTANCE;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Takes the push service's current id for this device; an empty id keeps the one known.
     */
    public void refreshClientId() {
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            clientId = deviceId;
        }
    }

    /**
     * Takes the automation alarm notifications off the status bar (the alarm page is open). The
     * push service shows them under its own ids, so all of the app's notifications are cleared.
     */
    public void cancelAlarmNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * Takes the Aqara hub alarm notifications off the status bar, as cancelAlarmNotifications.
     */
    public void cancelHubNotifications(Context context) {
        cancelAlarmNotifications(context);
    }

    /**
     * Takes the home alert (position alarm) notifications off the status bar, as
     * cancelAlarmNotifications.
     */
    public void cancelPositionNotifications(Context context) {
        cancelAlarmNotifications(context);
    }

    /**
     * Takes the app's push notifications off the status bar; they all stand under the push
     * service's own ids, so all go whatever the flag.
     */
    public void cancelNotifications(Context context, boolean keepAlarms) {
        cancelAlarmNotifications(context);
    }

    /**
     * Takes the id another push channel (FCM) gave this phone.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Hands a push body that came through FCM (GCMService) to the app's push callbacks, read as
     * AliPushMessageReceiver reads a message's content: a JSON body gives result, code and type,
     * any other body is the result.
     */
    public void dispatchPushMessage(String body, Context context) {
        Push.Message message = new Push.Message();
        if (JsonsKt.isJsonObject(body)) {
            JsonObject jsonObject = JsonsKt.toBean(body, JsonObject.class);
            if (jsonObject.has("result") && jsonObject.get("result").isJsonObject()) {
                message.setResult(JsonsKt.toJson(jsonObject.getAsJsonObject("result")));
            }
            if (jsonObject.has("code") && jsonObject.get("code").isJsonPrimitive()) {
                message.setCode(jsonObject.get("code").getAsString());
            }
            if (jsonObject.has("type") && jsonObject.get("type").isJsonPrimitive()) {
                message.setType(jsonObject.get("type").getAsString());
            }
        } else {
            message.setResult(body);
        }
        try {
            PushDispatch.Companion.getInstance().onMessage(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the push channel on sign-out: this device's push id is forgotten (the push service
     * stand-in registers no device).
     */
    public static void stopPushChannel() {
        INSTANCE.clientId = null;
    }
}
