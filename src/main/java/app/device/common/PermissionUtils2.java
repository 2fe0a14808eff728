/*
 * Checks and requests the draw-over-other-apps permission, and checks runtime permissions. Overlay
 * requests and checks branch first on API level, then on RomUtils' ROM-family tests, and hand off
 * to the matching rom helper class. The first matching test in each if-chain wins, so the order of
 * the tests decides which helper runs when a device matches several. canDrawOverlays is the
 * fallback check, and hasPermissions combines app-op checks with a granted-permission check.
 */
package app.device.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.device.common.rom.CustomCheckRomPermission;
import app.device.common.rom.DefaultPathRomPermission;
import app.device.common.rom.DualPathRomPermission;
import app.device.common.rom.FallbackPathRomPermission;
import app.device.common.rom.RedirectPathRomPermission;
import app.device.common.rom.RomUtils;

public class PermissionUtils2 {
    public static final String TAG = "PermissionUtils";

    /**
     * Custom-check ROMs are tested before the API level, so they use their own check even on API
     * 23 and up. For all other devices the result starts as true. Below API 23 no check is made,
     * and if the reflective call fails the error is logged and true is returned.
     */
    public static boolean canDrawOverlays(Context context) {
        if (RomUtils.isCustomCheckRom()) {
            return CustomCheckRomPermission.checkPermission(context);
        }
        Boolean bool = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                // Settings.canDrawOverlays is reached through reflection, so a missing method or
                // an invocation error goes to the catch block instead of propagating.
                Method method = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                bool = (Boolean) method.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return bool;
    }

    /**
     * Below API 23 each ROM family has its own request path. From API 23 up, the redirect and
     * fallback families share applyFallbackPermission, and unmatched ROMs use
     * applyDefaultPermission. The caller must handle the declared reflection exceptions.
     */
    public static void requestOverlayPermission(Context context) throws NoSuchFieldException, IllegalAccessException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isDualPathRom()) {
                DualPathRomPermission.applyPermission(context);
            } else if (RomUtils.isCustomCheckRom()) {
                CustomCheckRomPermission.applyPermission(context);
            } else if (RomUtils.isFallbackPathRom()) {
                FallbackPathRomPermission.applyPermission(context);
            } else if (RomUtils.isDefaultPathRom()) {
                DefaultPathRomPermission.applyPermission(context);
            } else if (RomUtils.isRedirectPathRom()) {
                RedirectPathRomPermission.applyPermission(context);
            } else {
                RomUtils.applyFallbackPermission(context);
            }
        } else {
            if (RomUtils.isCustomCheckRom()) {
                CustomCheckRomPermission.applyPermission(context);
            } else if (RomUtils.isRedirectPathRom() || RomUtils.isFallbackOnlyRom() || RomUtils.isFallbackPathRom() || RomUtils.isRedirectOnlyRom()) {
                RomUtils.applyFallbackPermission(context);
            } else if (RomUtils.isDualPathRom()) {
                DualPathRomPermission.applyModernPermission(context);
            } else {
                RomUtils.applyDefaultPermission(context);
            }
        }
    }

    /**
     * This is an instance method, unlike the rest, so callers need an object. Below API 23 the ROM
     * family picks the checker, with canDrawOverlays for unmatched ROMs. From API 23 up every
     * device goes to canDrawOverlays.
     */
    public boolean checkOverlayPermission(Context context) {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isDualPathRom()) {
                result = DualPathRomPermission.checkPermission(context);
            } else if (RomUtils.isCustomCheckRom()) {
                result = CustomCheckRomPermission.checkPermission(context);
            } else if (RomUtils.isFallbackPathRom()) {
                result = FallbackPathRomPermission.checkPermission(context);
            } else if (RomUtils.isDefaultPathRom()) {
                result = DefaultPathRomPermission.checkPermission(context);
            } else if (RomUtils.isRedirectPathRom()) {
                result = RedirectPathRomPermission.checkPermission(context);
            } else {
                result = canDrawOverlays(context);
            }
        } else {
            result = canDrawOverlays(context);
        }
        return result;
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);
        return hasPermissions(context, permissions);
    }

    /**
     * Returns true without checking below API 23, and also for an empty list. The loop stops at
     * the first permission found denied.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean result = true;
        for (String permission : permissions) {
            try {
                String op = AppOpsManagerCompat.permissionToOp(permission);
                // Permissions with no app op skip all the checks below, including the grant check,
                // so they cannot make the result false.
                if (TextUtils.isEmpty(op)) {
                    continue;
                }
                // noteOp records an access under this app's own uid. MODE_IGNORED means the op is
                // blocked even if the permission itself is granted.
                int mode = AppOpsManagerCompat.noteOp(context, op, android.os.Process.myUid(), context.getPackageName());

                if (mode == AppOpsManagerCompat.MODE_IGNORED) {
                    result = false;
                    break;
                }
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // A second op check uses Binder.getCallingUid(), and then checkSelfPermission
                // requires an actual grant. All three checks must pass.
                mode = ops.checkOp(AppOpsManager.permissionToOp(permission), Binder.getCallingUid(), context.getPackageName());
                if (mode == AppOpsManagerCompat.MODE_IGNORED) {
                    result = false;
                    break;
                }
                int newPermissionCheck = ContextCompat.checkSelfPermission(context, permission);
                if (newPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }

            } catch (Exception e) {
                // The exception is logged and the loop moves on to the next permission, leaving
                // the result unchanged for this one.
                Log.e(TAG, "[hasPermission] error ", e);
            }
        }
        return result;
    }

}
