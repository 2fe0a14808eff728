// Stand-in for XXPermissions' com.hjq.permissions.XXPermissions (getActivity/XXPermissions,
// served only by JitPack, not by Maven Central), with the members the app calls. No system dialog
// is shown: a request answers at once from what the app already holds (granted permissions are
// reported granted, the others denied, not permanently).
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            this.permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = getDenied(context, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, false);
        }
    }

    /** Opens the app's page of the system settings, where the user grants permissions. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean hasPermission(Context context, List<String> permissions) {
        return getDenied(context, permissions).isEmpty();
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermission(context, Arrays.asList(permissions));
    }

    /** No request dialog is ever shown here, so nothing is permanently denied. */
    public static boolean isPermanentDenied(android.app.Activity activity, List<String> permissions) {
        return false;
    }

    public static boolean isPermanentDenied(android.app.Activity activity, String... permissions) {
        return false;
    }

    /** The permissions granted in system settings rather than at run time. */
    public static boolean isSpecial(String permission) {
        return "android.permission.SYSTEM_ALERT_WINDOW".equals(permission)
                || "android.permission.WRITE_SETTINGS".equals(permission)
                || "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)
                || "android.permission.REQUEST_INSTALL_PACKAGES".equals(permission);
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
