package app.player.engine;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Choreographer;
import android.view.WindowManager;

/**
 * A class designed to smooth out the clock drift when running video playback synchronized between a
 * media stream and the device's internal clock.
 */
@TargetApi(16)
public final class FrameTimer {

    /**
     * Passing this constant as the refresh rate to the constructor disables vsync snapping.
     */
    public static final double NO_REFRESH_RATE = -1;

    /**
     * Number of consecutive samples used for calculating average drift
     */
    public static final int MIN_SAMPLES = 6;

    // 每次帧回调后重新注册回调的延迟
    public static final long FRAME_DELAY_MS = 500;

    /**
     * Maximum amount of video drift allowed in nano seconds
     */
    public static final long MAX_DRIFT_NS = 20000000; // 20ms

    /**
     * Percent of a refresh interval after which a frame counts as late, e.g. 16.67ms at 60Hz gives
     * about 13.3ms.
     */
    public static final long LATE_PERCENT = 80L;

    /**
     * Interval between display refreshes, in nanoseconds.
     */
    public final long refreshIntervalNs;

    public final long lateThresholdNs;

    public final boolean useVsync;

    public final ChoreographerThread vsync;

    public boolean running;

    /**
     * Block start presentation time
     */
    public long baseFrameUs;

    /**
     * Block start system clock time
     */
    public long baseSystemUs;

    public long frameCount;

    /**
     * The presentation time of the last frame
     */
    public long lastFrameTimeUs;

    /**
     * Last adjusted time for a frame time
     */
    public long lastAdjustedUs;

    /**
     * Base adjusted presentation time
     */
    public long baseAdjustedUs;


    /**
     * Create a FrameTimer without vsync snapping.
     *
     */
    public FrameTimer() {
        this(NO_REFRESH_RATE);
    }

    /**
     * Create a FrameTimer using the default display's refresh rate as the playback clock.
     *
     * @param context used to get the default device's refresh rate.
     */
    public FrameTimer(Context context) {
        this(getRefreshRate(context));
    }

    /**
     * Create a FrameTimer using the passed system's refresh rate as the playback clock.
     *
     * @param refreshRate value of the device's refresh rate in Hz or FrameTimer.NO_REFRESH_RATE
     */
    public FrameTimer(double refreshRate) {
        // Only the exact sentinel disables vsync; any other value, including zero, enables it.
        useVsync = (refreshRate != NO_REFRESH_RATE);
        if (useVsync) {
            vsync = ChoreographerThread.getInstance();
            // Now that we know what the refresh rate is, calculate the interval in
            // nanoseconds between each frame.
            this.refreshIntervalNs = (long) (1E9 / refreshRate);
            this.lateThresholdNs = refreshIntervalNs * LATE_PERCENT / 100L;
        } else {
            this.vsync = null;
            this.refreshIntervalNs = -1;
            this.lateThresholdNs = -1;
        }
    }

    public void stopVsync () {
        if(useVsync) {
            vsync.requestUnregister();
        }
    }

    public void startVsync() {
        // Forces the next adjustTime call to re-anchor its base times.
        this.running = false;
        if(useVsync) {
            vsync.requestRegister();
        }
    }

    public long getRefreshIntervalNs() {
        return this.refreshIntervalNs;
    }

    /**
     * Adjusts a frame's presentation time to the system clock, smoothing drift by averaging
     * over consecutive frames and snapping to vsync when available.
     *
     * @param presentationTimeUs presentation time of a frame in microseconds
     * @param systemTimeNs the current system clock time in nano seconds
     * @return adjusted system clock time in nano seconds
     */
    public long adjustTime(long presentationTimeUs, long systemTimeNs) {
        long resultUs;
        // Despite the name, this value and the bases below are in nanoseconds, like systemTimeNs.
        long thisAdjustedUs = presentationTimeUs * 1000;
        if (running) {
            // Repeated calls for the same frame do not add a sample.
            if (presentationTimeUs != lastFrameTimeUs) {
                frameCount++;
                baseAdjustedUs = lastAdjustedUs;
            }
            if (frameCount >= MIN_SAMPLES) {
                // Averages elapsed presentation time over frameCount frames from the block's base,
                // smoothing jitter once at least MIN_SAMPLES frames are seen.
                thisAdjustedUs = baseAdjustedUs + (thisAdjustedUs - baseFrameUs) / frameCount;
                // Drift over 20ms drops the smoothed value and falls back to the raw system time.
                if (isOutOfSync(thisAdjustedUs, systemTimeNs)) {
                    thisAdjustedUs = presentationTimeUs * 1000;
                    resultUs = systemTimeNs;
                    running = false;
                } else {
                    resultUs = baseSystemUs - baseFrameUs + thisAdjustedUs;
                }
            } else {
                if (isOutOfSync(thisAdjustedUs, systemTimeNs)) {
                    running = false;
                }
                resultUs = systemTimeNs;
            }
        } else {
            resultUs = systemTimeNs;
        }
        // Starts a new averaging block anchored at this frame and the current system time.
        if (!running) {
            baseFrameUs = presentationTimeUs * 1000;
            baseSystemUs = systemTimeNs;
            frameCount = 0;
            running = true;
            onFrame();
        }
        lastFrameTimeUs = presentationTimeUs;
        lastAdjustedUs = thisAdjustedUs;

        // Snapping only happens once a vsync timestamp has been seen; zero means none yet or
        // unregistered.
        if (vsync != null && vsync.lastFrameTimeNanos != 0) {
            // Snap to the nearest vsync time
            resultUs = snapToInterval(resultUs, vsync.lastFrameTimeNanos, refreshIntervalNs);
        }

        return resultUs;
    }

    public void onFrame() {
    }

    private boolean isOutOfSync(long thisAdjustedNs, long systemTimeNs) {
        // Compares elapsed presentation time with elapsed system time since the block start.
        long ideal = thisAdjustedNs - baseFrameUs;
        long real = systemTimeNs - baseSystemUs;
        long drift = real - ideal;
        return Math.abs(drift) > MAX_DRIFT_NS;
    }

    /**
     * Snap provided time to the closest interval given the base time and the interval.
     *
     * @param timeToSnap time to be snapped as close as possible to an interval
     * @param baseTime base time
     * @param interval interval time
     * @return the snapped value
     */
    public static long snapToInterval(long timeToSnap, long baseTime, long interval) {
        long timeDelta = timeToSnap - baseTime;
        // Integer division truncates toward zero, so times before baseTime still land on a valid
        // grid point after the adjustment below.
        long timeStep = timeDelta / interval;
        long previous;
        // System time rounded backwards to the last vsync.
        if (timeToSnap <= (previous = baseTime + timeStep * interval)) {
            previous -= interval;
        }
        long next = previous + interval;
        // Ties go to the earlier vsync; e.g. base 0, interval 10, time 15 gives 10.
        return next - timeToSnap >= timeToSnap - previous ? previous : next;
    }

    public static final class ChoreographerThread implements Choreographer.FrameCallback, Handler.Callback {

        public static final int MSG_INIT = 0;
        public static final int MSG_ADD_CALLBACK = 1;
        public static final int MSG_REMOVE_CALLBACK = 2;

        /**
         * Shared by all FrameTimers; registration is reference counted across them.
         */
        public static final ChoreographerThread INSTANCE = new ChoreographerThread();

        public final HandlerThread thread;
        public final Handler handler;

        public Choreographer choreographer;
        public int callbackCount;

        public volatile long lastFrameTimeNanos;

        public ChoreographerThread() {
            thread = new HandlerThread("ChoreographerOwner:Handler");
            thread.start();
            handler = new Handler(thread.getLooper(), this);
            // Choreographer.getInstance is per-Looper, so it must be created on this thread.
            handler.sendEmptyMessage(MSG_INIT);
        }

        public static ChoreographerThread getInstance() {
            return INSTANCE;
        }

        public void requestRegister() {
            handler.sendEmptyMessage(MSG_ADD_CALLBACK);
        }

        public void requestUnregister() {
            handler.sendEmptyMessage(MSG_REMOVE_CALLBACK);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            lastFrameTimeNanos = frameTimeNanos;
            // Re-arms itself 500ms later instead of every vsync, so lastFrameTimeNanos is only a
            // periodic reference point.
            choreographer.postFrameCallbackDelayed(this, FRAME_DELAY_MS);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    initChoreographer();
                    return true;
                case MSG_ADD_CALLBACK:
                    registerCallback();
                    return true;
                case MSG_REMOVE_CALLBACK:
                    unregisterCallback();
                    return true;
            }
            return false;
        }

        private void initChoreographer() {
            choreographer = Choreographer.getInstance();
        }

        private void registerCallback() {
            // Only the first registration posts the callback; later ones just count.
            if (++callbackCount == 1) {
                choreographer.postFrameCallback(this);
            }
        }

        private void unregisterCallback() {
            // The last unregister stops callbacks and clears the timestamp so snapping stops.
            if (--callbackCount == 0) {
                choreographer.removeFrameCallback(this);
                lastFrameTimeNanos = 0;
            }
        }
    }

    public static double getRefreshRate(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the sentinel when there is no default display, which disables vsync.
        if (wm.getDefaultDisplay() != null) {
            return wm.getDefaultDisplay().getRefreshRate();
        }
        // A valid refresh rate was not found.
        return NO_REFRESH_RATE;
    }
}
