package app.throttle;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Rate-limits work per key: tryAcquire grants a key once, then again only after the timeout has
 * passed since the last grant. remove forgets a key so its next tryAcquire is granted at once.
 */
public class TimedThrottle<K> {
    private final Map<K, Long> timestamps = new HashMap<>();
    private final long timeout;

    public TimedThrottle(int timeout, TimeUnit timeUnit) {
        this.timeout = timeUnit.toMillis(timeout);
    }

    public synchronized boolean tryAcquire(K key) {
        Long lastAcquired = timestamps.get(key);
        long now = SystemClock.uptimeMillis();
        if (lastAcquired == null || now - lastAcquired > timeout) {
            timestamps.put(key, now);
            return true;
        }
        return false;
    }

    public synchronized void remove(K key) {
        timestamps.remove(key);
    }
}
