// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location), which no Maven
// registry serves. The AMap service can't be reached here: a started request reports the newest
// last known fix of Android's LocationManager (its enabled providers) to the listener, or, with
// none, one failed fix (ERROR_CODE_FAILURE_LOCATION), the way the SDK reports a fix it can't get.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
            Location fix = lastKnownFix();
            if (fix != null) {
                location.set(fix);
            } else {
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
                location.setErrorInfo("location service unavailable");
            }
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

    /** Ends the client: no request runs and nothing more reaches the listener. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    /** The newest last known fix of the device's enabled location providers; null with none. */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }
}
