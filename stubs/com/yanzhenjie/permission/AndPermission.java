// Stand-in for AndPermission (com.yanzhenjie:permission), which no registry we reach serves. Only
// what the app uses: the overlay (draw over other apps) request. It asks the system whether the app
// may draw overlays: granted calls onGranted; otherwise the rationale runs (its executor checks
// again) or, with none, onDenied.
package com.yanzhenjie.permission;

import android.content.Context;
import android.provider.Settings;

public final class AndPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public OverlayRequest overlay() {
            return new OverlayRequest(context);
        }
    }

    public static final class OverlayRequest {
        private final Context context;
        private Rationale<Void> rationale;
        private Action<Void> granted;
        private Action<Void> denied;

        OverlayRequest(Context context) {
            this.context = context;
        }

        public OverlayRequest rationale(Rationale<Void> rationale) {
            this.rationale = rationale;
            return this;
        }

        public OverlayRequest onGranted(Action<Void> granted) {
            this.granted = granted;
            return this;
        }

        public OverlayRequest onDenied(Action<Void> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            if (Settings.canDrawOverlays(context)) {
                callback(granted);
            } else if (rationale != null) {
                rationale.showRationale(context, null, new RequestExecutor() {
                    @Override
                    public void execute() {
                        callback(Settings.canDrawOverlays(context) ? granted : denied);
                    }

                    @Override
                    public void cancel() {
                        callback(denied);
                    }
                });
            } else {
                callback(denied);
            }
        }

        private void callback(Action<Void> action) {
            if (action != null) {
                action.onAction(null);
            }
        }
    }
}
