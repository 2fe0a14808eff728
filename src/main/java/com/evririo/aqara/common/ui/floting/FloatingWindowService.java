/*
 * Keeps one small overlay view above other apps, shown or removed by the boolean extras of each
 * start intent, and tapping it opens the app's launch activity. The layout params survive between
 * shows, so the view comes back with the same params until a restore request rebuilds or clears
 * them. The view itself is inflated on each show after a hide.
 */
package com.evririo.aqara.common.ui.floting;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;

/**
 * The small floating window kept over other apps while a service authorization runs: the extra
 * "show_floating" shows or hides it, "restroe_floating_position" puts it back at its first place.
 */
public class FloatingWindowService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private WindowManager.LayoutParams params;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            boolean show = intent.getBooleanExtra("show_floating", false);
            boolean restorePosition = intent.getBooleanExtra("restroe_floating_position", false);
            if (show) {
                showFloating(restorePosition);
            } else {
                hideFloating();
                if (restorePosition) {
                    // Clearing the params while hidden makes the next show rebuild them at the
                    // default place.
                    params = null;
                }
            }
        }
        // A killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void showFloating(boolean restorePosition) {
        // Without overlay permission on Android 6 and later, nothing is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        if (params == null || restorePosition) {
            // Android 8 and later need TYPE_APPLICATION_OVERLAY for app overlays, so TYPE_PHONE
            // serves only older systems.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Docked at the right edge, vertically centred.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        if (floatingView == null) {
            floatingView = View.inflate(this, R.layout.floating_window, null);
            floatingView.setOnClickListener(v -> {
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                }
            });
            // The view is added only once, because adding an attached view again throws; later
            // shows only update its layout.
            windowManager.addView(floatingView, params);
        } else {
            windowManager.updateViewLayout(floatingView, params);
        }
    }

    private void hideFloating() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            // Nulling it makes the next show inflate and add a fresh view.
            floatingView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removing the view here keeps it from outliving the service.
        hideFloating();
        super.onDestroy();
    }
}
