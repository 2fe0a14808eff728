/*
 * Checks and requests runtime permissions through EasyPermissions, and opens a settings screen
 * where the user can grant them by hand. The boolean request methods return true when the
 * permission is already held or the OS is below Android 6 (M). Otherwise they start a request
 * carrying a rationale string and a REQUEST_CODE_* value and return false; the outcome arrives
 * later in the host's permission callback under that code. Most methods return false for a null
 * host. Location requests also write an SPUtils marker that hasLocationPermissionRecorded reads.
 * The settings helpers open a brand-specific screen for a few matched brands and fall back to the
 * standard app-details screen.
 */
package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.drabevan.external.utils.SPUtils;
import com.drabevan.module.camera.R;

import java.util.Arrays;

import app.shared.arms.framework.base.AppServices;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils2 {

    /**
     * MIUI version code.
     */
    public static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";

    /**
     * MIUI version name.
     */
    public static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";

    /**
     * MIUI storage property.
     */
    public static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    /**
     * These codes come back to the host's permission callback, so each must stay distinct from the
     * other request codes that host uses.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_AUDIO = 101;
    public static final int REQUEST_CODE_STORAGE = 102;
    public static final int REQUEST_CODE_GPS = 103;
    public static final int REQUEST_CODE_CONTACTS = 105;
    public static final int REQUEST_CODE_NETWORK = 106;
    public static final int REQUEST_CODE_PHONE_STATE = 107;
    public static final int REQUEST_CODE_OTHER = 108;
    public static final int REQUEST_CODE_WIFI = 109;
    public static final int REQUEST_CODE_PHONE_SMS = 110;

    /**
     * AUDIO_PERMISSIONS and STORAGE_PERMISSIONS are public non-final arrays. Reassigning or
     * editing them changes what every matching check and request in this class asks for.
     */
    public static String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    public static final String[] NETWORK_PERMISSIONS = {Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE};
    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * This set includes READ_PHONE_STATE, so once it is fully granted, hasPhoneStatePermission
     * also returns true.
     */
    public static final String[] PHONE_SMS_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
    public static final String[] WIFI_PERMISSIONS = {Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE};

    public static boolean hasWifiPermissions(Context context) {
        // A null context is treated as not granted.
        if (context == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(context, WIFI_PERMISSIONS);
    }


    /**
     * 请求存储权限
     */
    public static boolean requestStoragePermission(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // Below M, permissions are granted at install time, so the method reports true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(fragment)) {
            // Requesting through the Fragment overload sends the result to the fragment's own
            // permission callback, not the activity's.
            EasyPermissions.requestPermissions(fragment, fragment.getString(R.string.camera_request_write_permission_rationale),
                    REQUEST_CODE_STORAGE, STORAGE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * 是否已有存储权限
     */
    public static boolean hasStoragePermission(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // The check runs against the fragment's host activity. Any exception it throws is counted
        // as not granted.
        try {
            return EasyPermissions.hasPermissions(fragment.getActivity(), STORAGE_PERMISSIONS);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean requestPhoneSmsPermission(Activity activity) {
        // Unlike the other request methods, this one also returns false for a finishing activity,
        // so no dialog is started for it.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPhoneSmsPermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_read_phone_state_permission_rationale),
                    REQUEST_CODE_PHONE_SMS, PHONE_SMS_PERMISSIONS);
            return false;
        }
        return true;
    }

    public static boolean requestPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPhoneStatePermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_read_phone_state_permission_rationale),
                    REQUEST_CODE_PHONE_STATE, PHONE_STATE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public static boolean requestCameraPermission(Activity activity) {
        // Reuses the combined camera-then-storage flow with REQUEST_CODE_CAMERA. A true result
        // therefore means both camera and storage are held.
        return requestCameraAndStoragePermission(activity, REQUEST_CODE_CAMERA);
    }

    /**
     * 请求语音权限
     */
    public static boolean requestAudioPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAudioPermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_audio_permission_rationale),
                    REQUEST_CODE_AUDIO, AUDIO_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * 请求存储权限
     */
    public static boolean requestStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_write_permission_rationale),
                    REQUEST_CODE_STORAGE, STORAGE_PERMISSIONS);
            return false;
        }
        return true;
    }


    public static boolean hasNetworkPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, NETWORK_PERMISSIONS);
    }

    public static boolean hasContactsPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, CONTACTS_PERMISSIONS);
    }

    public static boolean hasLocationPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, LOCATION_PERMISSIONS);
    }

    /**
     * Returns true only when two things hold. First, the marker written by
     * requestLocationPermission is present. Second, EasyPermissions reports at least one location
     * permission as permanently denied ("don't ask again"). Without the marker, the result is
     * false even after a denial.
     */
    public static boolean hasLocationPermissionRecorded(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The value, the key and the preference file are all named "gps_permission". Any non-empty
        // stored value counts as recorded.
        String recorded = (String) SPUtils.get(activity, "gps_permission", "", "gps_permission");
        if (TextUtils.isEmpty(recorded)) {
            return false;
        }
        return EasyPermissions.somePermissionPermanentlyDenied(activity, Arrays.asList(LOCATION_PERMISSIONS));
    }


    public static boolean hasPhoneSmsPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, PHONE_SMS_PERMISSIONS);
    }

    public static boolean hasPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, PHONE_STATE_PERMISSIONS);
    }

    public static boolean hasCameraPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The camera array is built inline on each call; no shared constant holds it.
        return EasyPermissions.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 是否已有存储权限
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(activity, STORAGE_PERMISSIONS);
    }

    public static void requestWifiPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike the other methods, this one always issues the request, with no SDK or
        // already-granted check. It reads the rationale through AppServices' context instead of
        // the activity.
        EasyPermissions.requestPermissions(activity, AppServices.getInstance().getContext().getString(R.string.camera_switch_wifi_need_wifi_permission), REQUEST_CODE_WIFI, WIFI_PERMISSIONS);
    }

    /**
     * 请求 相机和存储权限
     *
     * @param activity           Activity 关联
     * @param cameraPermissoonId 标识ID
     */
    public static boolean requestCameraAndStoragePermission(Activity activity, int cameraPermissoonId) {
        if (activity == null) {
            return false;
        }
        // Only one dialog is started per call, camera first. With neither permission held, the
        // first call asks for CAMERA and returns false, a second call asks for
        // WRITE_EXTERNAL_STORAGE, and a third returns true. Both requests use the caller's id, so
        // the callback cannot tell them apart by code alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_camera_permission_rationale), cameraPermissoonId,
                        new String[]{Manifest.permission.CAMERA});
                return false;
            } else if (!hasStoragePermission(activity)) {
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_write_permission_rationale), cameraPermissoonId,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                return false;
            }
        }
        return true;
    }

    /**
     * 请求定位权限
     */
    public static boolean requestLocationPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The marker is written before the request so that hasLocationPermissionRecorded knows
            // a prompt has been issued. Once location is held, the else branch removes it again.
            if (!hasLocationPermission(activity)) {// 授权失败记录一次
                SPUtils.put(activity, "gps_permission", "gps_permission", "gps_permission");
                EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_request_gps_permission_rationale), REQUEST_CODE_GPS,
                        LOCATION_PERMISSIONS);
                return false;
            } else {
                SPUtils.remove(activity, "gps_permission", "gps_permission");
            }
        }
        return true;
    }

    /**
     * 是否已有语音权限
     */
    public static boolean hasAudioPermission(Context context) {
        if (context == null) {
            return false;
        }
        return EasyPermissions.hasPermissions(context, AUDIO_PERMISSIONS);
    }

    /**
     * 请求联系人权限
     */
    public static boolean requestContactsPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasContactsPermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission_contacts_rationale),
                    REQUEST_CODE_CONTACTS, CONTACTS_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * 打开 miui app permission editor
     *
     * @param context 上下文
     */

    public static void openMiuiPermissionEditor(Context context) {
        Intent intent;
        try {
            // startActivity throws when the named component does not exist. That moves control to
            // the second activity name and, failing that, to the generic app-details screen.
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions" + ".PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());

            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            try {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions" + ".AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                PageSkipUtils.startIntent(context, intent);
            } catch (Exception e1) {
                PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
            }
        }
    }

    public static void openPermissionSettingsByBrand(Context context) {
        if (context == null) {
            return;
        }
        // Build.BRAND is lowercased before comparing, so a matching brand in any letter case is
        // accepted. Brands not listed go straight to the app-details screen.
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase()
                , "xiaomi")) {
            openMiuiPermissionEditor(context);

        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            openMeizuPermissionSettings(context);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            openHuaweiPermissionSettings(context);
        } else {
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }

    public static void openMeizuPermissionSettings(Context context) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // If the vendor action has no handler, the exception is logged and the generic
            // app-details screen opens instead.
            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }


    /**
     * 请求语音权限
     * fragment的权限申请和Activity 的权限申请不之前, fragment内部优先使用自身方法申请权限
     */
    public static boolean requestAudioPermissionForFragment(Fragment fragment) {
        // The context is taken from the fragment, so a fragment with no context yields false. The
        // request goes through the fragment so that its own callback receives the result.
        Context context = fragment != null ? fragment.getContext() : null;
        if (fragment == null || context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAudioPermission(context)) {
            EasyPermissions.requestPermissions(fragment, context.getString(R.string.camera_request_audio_permission_rationale),
                    REQUEST_CODE_AUDIO, AUDIO_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * 打开无界面(应用权限设置页面)
     *
     * @param context 上下文
     * @return {@link Intent}
     */
    public static Intent getAppDetailsIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK is always set, so the intent can be started from a non-activity context;
        // startIntent's own addFlags repeats it harmlessly.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 on, the intent opens ACTION_APPLICATION_DETAILS_SETTINGS with a "package:"
        // Uri for this app. The other branch targets the older settings activity, passing the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // 2.2 之前
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    public static void openHuaweiPermissionSettings(Context context) {
        try {
            Intent intent = new Intent();
            // setFlags replaces any existing flags with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            // A missing component throws here, which leads to the logged fallback to the
            // app-details screen.
            PageSkipUtils.startIntent(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            PageSkipUtils.startIntent(context, getAppDetailsIntent(context));
        }
    }

    public static boolean requestNetworkPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Same pattern as the other requests: below M, or with both network-change permissions
        // already held, it returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasNetworkPermission(activity)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_change_network_state_permission_rationale),
                    REQUEST_CODE_NETWORK, NETWORK_PERMISSIONS);
            return false;
        }
        return true;
    }

}
