package app.push;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * Keeps the id this phone has at the push service (the push client id).
 */
public class PushManager2 {
    public static final PushManager2 INSTANCE = new PushManager2();

    public String clientId;

    public static PushManager2 getInstance() {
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
}
