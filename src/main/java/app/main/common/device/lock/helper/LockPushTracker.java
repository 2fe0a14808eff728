package app.main.common.device.lock.helper;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.evririo.aqara.R;

import app.device.lock.util.ToastUtils;
import app.device.util2.PermissionUtils2;

/**
 * Follows a lock screen's BLE actions: a click made while the lock is not ready (no permission,
 * Bluetooth off, not logged in) is kept and run once the login succeeds; while it waits for the
 * connection the action is in progress. Failures drop the kept click and tell the user.
 */
public final class LockPushTracker {
    private static View pendingView;
    private static View.OnClickListener pendingListener;
    private static boolean inProgress;
    private static boolean active;

    private LockPushTracker() {
    }

    public static boolean isInProgress() {
        return inProgress;
    }

    /**
     * A lock screen is shown: it starts with nothing kept.
     */
    public static void start() {
        active = true;
        clearPending();
    }

    /**
     * The screen is left for now: a kept click is no longer waited for.
     */
    public static void pause() {
        clearPending();
    }

    /**
     * The screen is gone.
     */
    public static void release() {
        active = false;
        clearPending();
    }

    public static void trackClick(View view, View.OnClickListener listener) {
        pendingView = view;
        pendingListener = listener;
    }

    public static void trackPermissionDenied(Activity activity) {
        clearPending();
        PermissionUtils2.requestBluetoothPermission(activity);
    }

    public static void onBleNotOpened() {
        clearPending();
        show(R.string.lock_ble_not_opened);
    }

    /**
     * The lock is still connecting: the kept click waits for the login.
     */
    public static void onBleNotReady() {
        if (pendingListener != null) {
            inProgress = true;
        }
        show(R.string.lock_ble_connecting);
    }

    public static void onLoginSuccess() {
        View view = pendingView;
        View.OnClickListener listener = pendingListener;
        clearPending();
        if (active && listener != null) {
            listener.onClick(view);
        }
    }

    public static void onBleDisconnected() {
        clearPending();
        show(R.string.lock_ble_disconnected);
    }

    public static void onLoginError() {
        clearPending();
        show(R.string.lock_ble_login_failed);
    }

    public static void onScanError() {
        clearPending();
        show(R.string.lock_ble_not_found);
    }

    private static void clearPending() {
        pendingView = null;
        pendingListener = null;
        inProgress = false;
    }

    private static void show(int messageId) {
        if (active) {
            ToastUtils.showToastResWithDuration(messageId, Toast.LENGTH_SHORT);
        }
    }
}
