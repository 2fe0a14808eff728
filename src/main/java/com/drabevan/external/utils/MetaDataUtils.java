package com.drabevan.external.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.arms.base.util.context.AppContextHolder;

public final class MetaDataUtils {
    public static final MetaDataUtils INSTANCE = new MetaDataUtils();

    private MetaDataUtils() {
    }

    /**
     * A meta-data value of the app's manifest (e.g. "UMENG_CHANNEL") as text; "" when it is not
     * there or the app's info can't be read.
     */
    public final String getMetaDataInApp(String key) {
        Context context = AppContextHolder.getContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null || appInfo.metaData.get(key) == null) {
                return "";
            }
            return String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
