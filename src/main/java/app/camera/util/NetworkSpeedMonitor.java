package app.camera.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

import s.a.b0_2;
import s.a.g0_2;
import s.a.s0.d.a;
import s.a.x0.o_2;

public class NetworkSpeedMonitor {

    public static long getRxBytes(int uid) {
        return getRxBytesSafe(uid);
    }

    public static long getRxBytesSafe(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        // The UNSUPPORTED sentinel is mapped to 0 so the speed arithmetic never uses it as a byte
        // count.
        if (bytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return bytes;
    }

    public static b0_2<String> observeNetworkSpeed(Context context) {
        // Emits once per second. The first tick only records a baseline and emits "0KB/s".
        // Example: 512000 bytes over 1000 ms gives 500KB/s.
        return b0_2.interval(1000, TimeUnit.MILLISECONDS)
                .flatMap(new o_2<Long, g0_2<String>>() {
                    public int uid = 0;
                    public long lastRxBytes = 0;
                    public long lastTime = 0;

                    @Override
                    public g0_2<String> apply(Long aLong) throws Exception {
                        long diff = 0;
                        // A uid of 0 marks the baseline as not yet taken.
                        if (uid == 0) {
                            uid = context.getApplicationInfo().uid;
                            lastTime = System.currentTimeMillis();
                            lastRxBytes = getRxBytes(uid);
                        } else {
                            long currentTime = System.currentTimeMillis();
                            long currentRxBytes = getRxBytes(uid);
                            diff = (long) ((1.0D * (currentRxBytes - lastRxBytes) / 1024) / (currentTime - lastTime) * 1000);
                            lastRxBytes = currentRxBytes;
                            lastTime = currentTime;
                        }
                        return b0_2.just(diff + "KB/s");
                    }
                }).observeOn(a.a());
    }
}
