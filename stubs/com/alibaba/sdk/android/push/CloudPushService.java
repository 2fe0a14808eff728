// Stand-in for Aliyun's push SDK (com.aliyun.ams:alicloud-android-push), which no registry we
// reach serves. Only what the app calls; there is no push server, so no device is registered.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    /**
     * The id the push server gave this device; empty while it is not registered.
     */
    String getDeviceId();
}
