// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), which no Maven
// registry serves. The AMap service can't be reached here: a started request reports one failed
// fix (ERROR_CODE_FAILURE_LOCATION) to the listener, the way the SDK reports a fix it can't get.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (!started) {
                return;
            }
            AMapLocation location = new AMapLocation("lbs");
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("location service unavailable");
            if (option.isOnceLocation()) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }
}
