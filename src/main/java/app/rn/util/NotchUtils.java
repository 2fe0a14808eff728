/*
 * Detects whether the screen has a notch by probing vendor-specific APIs in a fixed order (Huawei,
 * Vivo, OPPO, MIUI) and reports the notch height in pixels. Detection goes through reflection,
 * system properties or system features, and a failed probe counts as no notch. The plain height
 * falls back to the status bar height, while the strict variant returns 0 when no height is known.
 */
package app.rn.util;

import android.content.Context;

import java.lang.reflect.Method;

import app.device.util2.DisplayUtils;
import app.ui.widget.statusbar.StatusBarUtils;

public class NotchUtils {
    public static final int NOTCH_TYPE_NONE = 0;
    public static final int NOTCH_TYPE_ONE = 1;
    public static final int NOTCH_FEATURE_FLAG = 0x00000020;

    public NotchUtils() {
    }

    /**
     * The first vendor check that matches decides the height; a device with no detected notch gets
     * the status bar height.
     */
    public static int getNotchHeight(Context context) {
        if (isHuaweiNotch(context)) {
            return getHwNotchSize(context,false)[1];
        } else if (isVivoNotch(context)) {
            return DisplayUtils.dp2px(context, 27.0F);
        } else if (isOppoNotch(context)) {
            // Fixed height for OPPO devices
            return 80;
        } else if (isMiuiNotch(context)) {
            return getResourceNotchHeight(context,false);
        } else {
            return StatusBarUtils.getStatusBarHeight(context);
        }
    }

    /**
     * Uses the same order as getNotchHeight, but every unknown height becomes 0 instead of the
     * status bar height.
     */
    public static int getNotchHeightStrict(Context context) {
        if (isHuaweiNotch(context)) {
            return getHwNotchSize(context,true)[1];
        } else if (isVivoNotch(context)) {
            return DisplayUtils.dp2px(context, 27.0F);
        } else if (isOppoNotch(context)) {
            // Fixed height for OPPO devices
            return 80;
        } else if (isMiuiNotch(context)) {
            return getResourceNotchHeight(context,true);
        } else {
            return 0;
        }
    }

    public static boolean hasNotch(Context context) {
        if (isHuaweiNotch(context)) {
            return true;
        } else if (isVivoNotch(context)) {
            return true;
        } else if (isOppoNotch(context)) {
            return true;
        } else if (isMiuiNotch(context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calls the static HwNotchSizeUtil.hasNotchInScreen through reflection; when the class or
     * method is absent, as on other vendors' devices, the Throwable is swallowed and false is
     * returned.
     */
    public static boolean isHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean isOppoNotch(Context context) {
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        return false;
    }

    public static boolean isVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes NOTCH_FEATURE_FLAG to FtFeature.isFeatureSupport; a missing class or method
            // leaves the result false.
            ret = (boolean) get.invoke(FtFeature, NOTCH_FEATURE_FLAG);
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean isMiuiNotch(Context context) {
        // A notch is reported only when the property equals 1; the default 0 applies when it is
        // unset or cannot be read.
        return getSystemPropertyInt(context, "ro.miui.notch", 0) == NOTCH_TYPE_ONE;
    }

    public static int getResourceNotchHeight(Context context,boolean isStrict) {
        // getIdentifier returns 0 when the platform defines no notch_height dimension, which
        // selects the fallback below.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return isStrict ? 0 : StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Reads an int system property through the hidden android.os.SystemProperties.getInt via
     * reflection; on any Exception it prints the stack trace and returns defaultValue.
     */
    public static int getSystemPropertyInt(Context context, String key, int defaultValue) {
        int result = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(key);
            valueArgs[1] = defaultValue;
            result = (int) get.invoke(SystemProperties, valueArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int[] getHwNotchSize(Context context,boolean isStrict) {
        // Index 1 holds the height that callers read; this default stands only if reflection
        // fails, giving for example {0, 0} in strict mode.
        int[] ret = new int[]{0, isStrict ? 0 : StatusBarUtils.getStatusBarHeight(context)};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return ret;
        }
        return ret;
    }
}
