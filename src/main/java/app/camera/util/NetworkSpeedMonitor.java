/*
 * Reports this app's download speed as text once per second. It samples the per-UID received byte
 * count and delivers each result on the Android main thread.
 */
package app.camera.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class NetworkSpeedMonitor {

    public static long getRxBytes(int uid) {
        return getRxBytesSafe(uid);
    }

    public static long getRxBytesSafe(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        // Devices without per-UID statistics report UNSUPPORTED. Mapping it to 0 keeps that
        // sentinel value out of later byte differences.
        if (bytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return bytes;
    }

    public static Observable<String> observeNetworkSpeed(Context context) {
        return Observable.interval(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    // The sampling state is held in this function instance; a uid of 0 marks the
                    // first tick.
                    public int uid = 0;
                    public long lastRxBytes = 0;
                    public long lastTime = 0;

                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        long diff = 0;
                        // The first tick only records a baseline and emits "0KB/s".
                        if (uid == 0) {
                            uid = context.getApplicationInfo().uid;
                            lastTime = System.currentTimeMillis();
                            lastRxBytes = getRxBytes(uid);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            long currentRxBytes = getRxBytes(uid);
                            // Kilobytes per second, from the byte delta over the elapsed
                            // milliseconds and truncated by the long cast. Example: 51200 bytes
                            // over 1000 ms gives 50 / 1000 * 1000 = 50, which is emitted as
                            // "50KB/s".
                            diff = (long) ((1.0D * (currentRxBytes - lastRxBytes) / 1024) / (currentTime - lastTime) * 1000);
                            lastRxBytes = currentRxBytes;
                            lastTime = currentTime;
                        }
                        return Observable.just(diff + "KB/s");
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
