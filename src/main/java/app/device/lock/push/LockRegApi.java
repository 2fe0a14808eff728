/*
 * Wraps each cloud call of the lock's BLE registration and login in an RxJava Single. Each public
 * method builds a JSON body, always keyed by the lock's did plus that step's own fields, and hands
 * it with one of the path constants to single(). single() posts it through HttpManager. The class
 * keeps no state, and a request goes out only when its Single is subscribed, and again on every
 * new subscription.
 */
package app.device.lock.push;

import com.alibaba.fastjson.JSONObject;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.Single;

/**
 * Cloud requests of the lock's BLE registration and login: the cloud holds the keys the app and
 * the lock exchange. Each is a Single that emits the raw response, or an ApiException2 on failure.
 */
public final class LockRegApi {

    /**
     * Paths are relative to whatever base HttpManager adds; ApiUrls.deviceConfirmUrl hands
     * LOCK_REG_DEVICE_VERIFY to the Wi-Fi setup, so renaming it changes that flow too.
     */
    public static final String LOCK_MAC_QUERY = "app/v1.0/lumi/dev/lock/mac/query";
    public static final String LOCK_REG_PUBLIC_KEY = "app/v1.0/lumi/dev/lock/reg/publickey";
    public static final String LOCK_REG_DEVICE_VERIFY = "app/v1.0/lumi/dev/lock/reg/device/verify";
    public static final String LOCK_REG_APP_VERIFY = "app/v1.0/lumi/dev/lock/reg/app/verify";
    public static final String LOCK_LOGIN_PUBLIC_KEY = "app/v1.0/lumi/dev/lock/login/publickey";
    public static final String LOCK_LOGIN_DEVICE_VERIFY = "app/v1.0/lumi/dev/lock/login/device/verify";

    /**
     * Only the static members are meant to be used, so no instance is ever made.
     */
    private LockRegApi() {
    }

    /**
     * The lock's Bluetooth address; the response carries it in "mac" without colons.
     */
    public static Single<String> queryMac(String did) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        return single(LOCK_MAC_QUERY, params);
    }

    /**
     * Starts registration; the response carries "cloudPublicKey" and "passcode".
     */
    public static Single<String> getRegPublicKey(String mac, String did, String model, int oobEnable, int passcodeLen, int caSupport, String ioCapacity) {
        JSONObject params = new JSONObject();
        params.put("mac", mac);
        params.put("did", did);
        params.put("model", model);
        // The three ints go out as JSON numbers and ioCapacity as a string, exactly as the caller
        // passes them; nothing is checked or converted here.
        params.put("oobEnable", oobEnable);
        params.put("passcodeLen", passcodeLen);
        params.put("caSupport", caSupport);
        params.put("ioCapacity", ioCapacity);
        return single(LOCK_REG_PUBLIC_KEY, params);
    }

    public static Single<String> regDeviceVerify(String did, String deviceConfirm, String deviceRand, String securityCode) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        params.put("deviceConfirm", deviceConfirm);
        params.put("deviceRand", deviceRand);
        params.put("securityCode", securityCode);
        return single(LOCK_REG_DEVICE_VERIFY, params);
    }

    public static Single<String> regAppVerify(String did, String devicePublicKey) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        params.put("devicePublicKey", devicePublicKey);
        return single(LOCK_REG_APP_VERIFY, params);
    }

    public static Single<String> getLoginPublicKey(String did) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        return single(LOCK_LOGIN_PUBLIC_KEY, params);
    }

    public static Single<String> loginDeviceVerify(String did, String devicePublicKey) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        params.put("devicePublicKey", devicePublicKey);
        return single(LOCK_LOGIN_DEVICE_VERIFY, params);
    }

    /**
     * Single.create defers the post until subscription, so building a request and never
     * subscribing sends nothing.
     */
    private static Single<String> single(final String path, final JSONObject params) {
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(path, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                emitter.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // The server's own code and message are kept in the ApiException2, so subscribers
                // can tell server refusals apart from each other in onError.
                emitter.onError(new ApiException2(code, message));
            }
        }));
    }
}
