// Stand-in for the Alibaba push SDK's com.alibaba.sdk.android.push.common.util.AppInfoUtil (the SDK is not
// served by Maven Central): only the member the app calls.
package com.alibaba.sdk.android.push.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /** The app's versionName from its package info, null when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
