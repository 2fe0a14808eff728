// Stand-in for Aliyun's push SDK (com.aliyun.ams:alicloud-android-push), which no registry we
// reach serves. Only what the app calls; there is no push server, so no device is registered.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public String getDeviceId() {
            return "";
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
