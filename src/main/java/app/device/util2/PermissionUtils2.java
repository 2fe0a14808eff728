/*
 * Checks and requests Android runtime permissions through EasyPermissions, and opens the system or
 * vendor screens where the user can change them. Most request methods follow one pattern. They
 * return true below API 23 or when the matching has-check passes. Otherwise they start a prompt
 * with a rationale and one of the request codes here, then return false and leave the answer to
 * the caller's permission-result callback. Location requests also leave a marker in preferences;
 * isGpsPermissionGranted reads it to tell a permanent denial from a permission never asked.
 * openPermissionSettings picks a settings screen by phone brand and falls back to the standard
 * app-details page.
 */
package app.device.util2;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import app.arms.base.util.context.AppContextHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils2 {

    /**
     * Request codes sent with each prompt. The permission-result callback gets the same code back,
     * so a screen can tell which request is being answered. requestCameraAndStorage takes its code
     * from the caller instead.
     */
    public static final int REQUEST_CAMERA_STORAGE = 100;
    public static final int REQUEST_AUDIO = 101;
    public static final int REQUEST_WRITE_STORAGE = 102;
    public static final int REQUEST_LOCATION = 103;
    public static final int REQUEST_CONTACTS = 105;
    public static final int REQUEST_NETWORK_STATE = 106;
    public static final int REQUEST_PHONE_STATE = 107;
    public static final int REQUEST_CODE_108 = 108;
    public static final int REQUEST_WIFI_SWITCH = 109;
    public static final int REQUEST_BLUETOOTH = 110;



    /**
     * These two arrays are not final, so reassigning them elsewhere changes what every audio or
     * storage check and request uses.
     */
    public static String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
    public static String[] STORAGE_PERMISSIONS =
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * hasLocationPermissions needs both coarse and fine, and requestLocationPermission asks for
     * both together.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static final String[] CONTACTS_PERMISSIONS = new String[]{Manifest.permission.READ_CONTACTS};
    /**
     * Used by hasNetworkPermissions and requestWifiNetworkPermission. Both entries must be granted
     * for the check to pass.
     */
    public static final String[] NETWORK_PERMISSIONS = new String[]{Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE};
    public static final String[] PHONE_STATE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Used by hasWifiPermissions and requestWifiPermission, which ask for state change and state
     * read together.
     */
    public static final String[] WIFI_PERMISSIONS = {Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE};
    public static final String[] BLUETOOTH_PERMISSIONS = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};


    /**
     * A null context gives false rather than reaching EasyPermissions.
     */
    public static boolean hasWifiPermissions(Context context) {
        if (context == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(context, WIFI_PERMISSIONS);
    }

    public static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    public static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    public static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    /**
     * 申请存储空间权限
     *
     * @return
     */
    public static boolean requestStoragePermission(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // Runtime permission prompts start at API 23 (M). Below it, permissions come from the
        // manifest at install, so the method reports true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission(fragment)) {
                // The request goes through the fragment, so the result reaches the fragment's
                // permission callback with REQUEST_WRITE_STORAGE instead of only the activity's.
                EasyPermissions.requestPermissions(fragment, fragment.getString(R.string.request_write_permission_rationale),
                        REQUEST_WRITE_STORAGE, STORAGE_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }


    /**
     * 判断是否有存储空间权限
     *
     * @param fragment
     * @return
     */
    public static boolean hasStoragePermission(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        try {
            // getActivity is null once the fragment is detached. Any exception from the check,
            // including one caused by that null, is treated as not granted.
            if (EasyPermissions.hasPermissions((Context) fragment.getActivity(), STORAGE_PERMISSIONS)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 请求读取设备权限
     *
     * @param activity
     * @return
     */
    public static boolean requestPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPhoneStatePermission(activity)) {
                // On false, the caller waits for REQUEST_PHONE_STATE in its permission callback
                // before reading phone state.
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_read_phone_state_permission_rationale),
                        REQUEST_PHONE_STATE, PHONE_STATE_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断是否有读取设备权限
     *
     * @param activity
     * @return
     */
    public static boolean hasPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (EasyPermissions.hasPermissions((Context) activity, PHONE_STATE_PERMISSIONS)) {
            return true;
        }
        return false;
    }

    /**
     * 判断相机和读写权限
     *
     * @param activity
     * @return
     */
    public static boolean requestCameraAndStoragePermission(Activity activity) {
        // A fixed-code shortcut: REQUEST_CAMERA_STORAGE is passed to requestCameraAndStorage,
        // whose staged camera-then-storage flow applies.
        return requestCameraAndStorage(activity, REQUEST_CAMERA_STORAGE);
    }


    /**
     * 判断是否有相机权限
     *
     * @param activity
     * @return
     */
    public static boolean hasCameraPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Checks camera alone. The camera-and-storage flow pairs this check with
        // hasStoragePermission(Activity).
        if (EasyPermissions.hasPermissions((Context) activity, new String[]{Manifest.permission.CAMERA})) {
            return true;
        }
        return false;
    }


    /**
     * 申请录音权限
     *
     * @param activity
     * @return
     */
    public static boolean requestAudioPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasAudioPermission(activity)) {
                // The rationale comes from a string resource. The result arrives at the activity
                // under REQUEST_AUDIO.
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_audio_permission_rationale),
                        REQUEST_AUDIO, AUDIO_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断录音权限
     *
     * @param context
     * @return
     */
    public static boolean hasAudioPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Takes any Context, so both the Activity and the Fragment audio requests can use it.
        if (EasyPermissions.hasPermissions(context, AUDIO_PERMISSIONS)) {
            return true;
        }
        return false;
    }

    /**
     * 判断蓝牙权限
     *
     * @param context
     * @return
     */
    public static boolean hasBluetoothPermissions(Context context) {
        if (context == null) {
            return false;
        }
        // True only when both Bluetooth and Bluetooth admin are granted.
        return EasyPermissions.hasPermissions(context, BLUETOOTH_PERMISSIONS);
    }

    /**
     * 是否有定位权限
     *
     * @param context
     * @return
     */
    public static boolean hasLocationPermissions(Context context) {
        if (context == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(context, LOCATION_PERMISSIONS);
    }

    /**
     * 是否可以获取GPS权限
     *
     * @param activity
     * @return
     */
    public static boolean isGpsPermissionGranted(Activity activity) {
        if (activity == null) {
            return false;
        }
        // This preference is written by requestLocationPermission when it asks and removed when
        // the permission is already held.
        String setkey = "gps_permission";
        String value = (String) PrefsUtils.getPref(activity, setkey, "", setkey);
        // No marker means location was never requested through this class, so false is returned
        // without asking EasyPermissions.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // True only after a recorded request, when at least one location permission is permanently
        // denied. The marker is needed because a permission that was never requested also gets no
        // rationale from the system and could look permanently denied without it.
        return EasyPermissions.somePermissionPermanentlyDenied(activity, Arrays.asList(LOCATION_PERMISSIONS));
    }

    /**
     * 申请地理位置权限
     *
     * @param activity
     * @return
     */
    public static boolean requestLocationPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasLocationPermissions(activity)) {
                // Records that a location prompt was shown, for isGpsPermissionGranted.
                PrefsUtils.putPref(activity, "gps_permission", "gps_permission", "gps_permission");
                // directRequestPermissions opens the system prompt straight away, with no
                // rationale dialog first, unlike the other request methods here.
                new PermissionRequest.Builder(activity, REQUEST_LOCATION, LOCATION_PERMISSIONS).build()
                        .getHelper().directRequestPermissions(REQUEST_LOCATION, LOCATION_PERMISSIONS);
                return false;
            } else {
                // Once granted, the marker is cleared, so isGpsPermissionGranted returns false
                // again until the next denied request.
                PrefsUtils.removePref(activity, "gps_permission", "gps_permission");
                return true;
            }
        }
        return true;
    }

    /**
     * 请求蓝牙权限
     *
     * @param activity
     * @return
     */
    public static boolean requestBluetoothPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBluetoothPermissions(activity)) {
                // On false, the result comes back under REQUEST_BLUETOOTH.
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.doorlock_ble_state_alert_permission),
                        REQUEST_BLUETOOTH, BLUETOOTH_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 请求WIFI切换权限
     *
     * @param activity
     */
    public static void requestWifiPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike the other request methods, this one neither checks what is already granted nor
        // tests the API level, and returns nothing. The rationale is a fixed Chinese string, so it
        // is not taken from resources.
        EasyPermissions.requestPermissions(activity,
                "需要通过WIFI连接设备,所以申请WIFI切换权限", REQUEST_WIFI_SWITCH, WIFI_PERMISSIONS);
    }

    /**
     * 判断相机和读写权限
     *
     * @param activity
     * @return
     */
    public static boolean requestCameraAndStorage(Activity activity, int requestCode) {
        // A null activity gives false with no prompt, as in the other Activity-based requests.
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Camera is asked first and storage only after camera is granted, so getting both
            // takes two calls. The same request code is used for both prompts, and both storage
            // permissions that the check needs are requested.
            if (!hasCameraPermission(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_camera_permission_rationale),
                        requestCode, new String[]{Manifest.permission.CAMERA});
                return false;
            } else if (!hasStoragePermission(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_write_permission_rationale),
                        requestCode, STORAGE_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断是否有存储空间权限
     *
     * @param activity
     * @return
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The Activity overload checks directly with no try block, unlike the Fragment overload,
        // which has to go through getActivity.
        if (EasyPermissions.hasPermissions((Context) activity, STORAGE_PERMISSIONS)) {
            return true;
        }
        return false;
    }

    /**
     * 申请存储空间权限
     *
     * @param activity
     * @return
     */
    public static boolean requestStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.request_write_permission_rationale),
                        REQUEST_WRITE_STORAGE, STORAGE_PERMISSIONS);
                // The result reaches the activity under REQUEST_WRITE_STORAGE, the same code the
                // Fragment overload uses.
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断网络权限
     *
     * @param activity
     * @return
     */
    public static boolean hasNetworkPermissions(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (EasyPermissions.hasPermissions((Context) activity, NETWORK_PERMISSIONS)) {
            return true;
        }
        return false;
    }

    /**
     * 申请读取通信录权限
     *
     * @return
     */
    public static boolean requestContactsPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasContactsPermission(activity)) {
                // The result comes back under REQUEST_CONTACTS; the caller reads contacts only
                // after a grant.
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_contacts_rationale),
                        REQUEST_CONTACTS, CONTACTS_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断是否有读取通信录权限
     *
     * @param activity
     * @return
     */
    public static boolean hasContactsPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (EasyPermissions.hasPermissions((Context) activity, CONTACTS_PERMISSIONS)) {
            return true;
        }
        return false;
    }


    /**
     * 按手机品牌打开对应的权限设置页面
     *
     * @param context
     */
    public static void openPermissionSettings(Context context) {
        if (context == null) {
            return;
        }
        // Build.BRAND is lower-cased before comparing, so "Xiaomi" and "XIAOMI" both pick the MIUI
        // screen.
        String manufact = Build.BRAND;
        if (TextUtils.equals(manufact.toLowerCase(), "redmi") || TextUtils.equals(manufact.toLowerCase(), "xiaomi")) {
            openMiuiPermissionSettings(context);
        } else if (TextUtils.equals(manufact.toLowerCase(), "meizu")) {
            openMeizuPermissionSettings(context);
        } else if (TextUtils.equals(manufact.toLowerCase(), "huawei") || TextUtils.equals(manufact.toLowerCase(), "honor")) {
            openHuaweiPermissionSettings(context);
        } else {
            // Any other brand gets the standard app-details page. getAppDetailsIntent already adds
            // the new-task flag.
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }

    public static Intent getAppDetailsIntent(Context context) {
        Intent intent = new Intent();
        // The flag is set here so the intent also works when it is started from a non-Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // From API 9 onward, the standard app-details action takes the app as a "package:"
            // URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            // At API 8 and below, the installed-app details activity is opened by its class name,
            // with the package name in an extra.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

    /**
     * 打开miui权限设置中心
     *
     * @param context
     */
    public static void openMiuiPermissionSettings(Context context) {
        try {
            // Each attempt is tried in turn: the first editor activity, then a second editor
            // activity, then the app-details page. Starting a component that doesn't exist throws,
            // which moves the flow to the next catch.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            // Second attempt with the same action and package extra but a different activity
            // class.
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                PageSkipUtils.startIntent(context, intent);
            } catch (Exception e1) {
                PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
            }
        }

    }

    /**
     * 打开魅族权限设置中心
     *
     * @param context
     */
    public static void openMeizuPermissionSettings(Context context) {
        try {
            // Any exception while starting, such as no activity handling this action, is printed
            // and the app-details page is opened instead.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.example.smarthome");
            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }

    /**
     * 打开华为权限设置中心
     *
     * @param context
     */
    public static void openHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An explicit component, so the intent only resolves on devices that have this package
            // and activity. Otherwise the catch opens app details.
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }

    /**
     * 打开应用权限中心
     *
     * @param context
     */
    public static void openAppDetailsSettings(Context context) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from the context held by AppContextHolder, not from the context
        // passed in.
        intent.setData(Uri.fromParts("package", AppContextHolder.getContext().getPackageName(), null));
        // This starts the activity directly, without startIntent, so no FLAG_ACTIVITY_NEW_TASK is
        // added. The context passed in must be an Activity.
        context.startActivity(intent);
    }

    /**
     * 请求网络权限
     *
     * @param activity
     * @return
     */
    public static boolean requestWifiNetworkPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On false, the result arrives under REQUEST_NETWORK_STATE.
            if (!hasNetworkPermissions(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.change_network_state_permission_rationale),
                        REQUEST_NETWORK_STATE, NETWORK_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public static boolean isAutoRotateEnabled(Context ctx) {
        boolean enabled = false;
        try {
            // The setting is 1 when auto-rotate is on. A missing setting is printed and leaves the
            // result false.
            enabled = Settings.System.getInt(ctx.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
        }
        return enabled;
    }


    /**
     * 判断是否开启通知栏权限
     */
    public static Boolean isNotificationEnabled(Context context) {
        // From API 24, NotificationManagerCompat reports the app's notification switch directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 through 23, the per-app op is read through AppOpsManager by reflection.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                // OP_POST_NOTIFICATION is read by reflection. Because it is a static field, the
                // argument passed to get is ignored.
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Notifications count as enabled only when the op mode is MODE_ALLOWED for this
                // uid and package.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Below API 19, or when any reflection step throws, notifications are reported as enabled.
        return true;
    }


    /**
     * 申请录音权限 Fragment 版本
     *
     * @param fragment
     * @return
     */
    public static boolean requestAudioPermissionForFragment(Fragment fragment) {
        // The fragment's context is null when the fragment is detached. That case returns false
        // without asking.
        Context context = fragment == null ? null : fragment.getContext();
        if (fragment == null || context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasAudioPermission(context)) {
                // The request goes through the fragment so its own permission callback receives
                // REQUEST_AUDIO. The check uses the fragment's context.
                EasyPermissions.requestPermissions(fragment, context.getString(R.string.request_audio_permission_rationale),
                        REQUEST_AUDIO, AUDIO_PERMISSIONS);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

}
