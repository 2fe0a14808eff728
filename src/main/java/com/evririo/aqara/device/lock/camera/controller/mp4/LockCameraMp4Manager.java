/*
 * Singleton that records frames into an MP4 file by handing two shared queues, frames and their
 * times, to a LockCameraMp4Thread. Callers push into the queues with addFrame and addTimeUs.
 * startRecord creates a new thread over the same queues, stopping any previous one first, and
 * stopRecord cancels it and empties both queues. isRecording and getUsedSeconds query the current
 * thread.
 */
package com.evririo.aqara.device.lock.camera.controller.mp4;

import android.util.Log;

import app.camera.log.CameraLogger;
import app.camera.util.CameraLocalStoreUtil;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import java.io.File;
import java.util.Vector;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockCameraMp4Manager {
    public static final String TAG = "DQ1Mp4Manager";
    /**
     * SYNCHRONIZED mode creates the single instance once, even when several threads make the first
     * call concurrently.
     */
    @NotNull
    public static final Lazy<LockCameraMp4Manager> instanceLazy =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<LockCameraMp4Manager>() {
                @NotNull
                public final LockCameraMp4Manager invoke() {
                    return new LockCameraMp4Manager();
                }
            });
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final LockCameraMp4Manager getInstance() {
            return (LockCameraMp4Manager) instanceLazy.getValue();
        }
    }

    /**
     * Both queues are passed by reference to every recording thread; Vector synchronizes each
     * single add or clear.
     */
    public final Vector<LockCameraFrameEntity> frameBufferQueue = new Vector();
    public final Vector<Long> timeUsQueue = new Vector();
    public LockCameraMp4Thread thread;


    public final void startRecord(@NotNull String did, @Nullable LockCameraMp4Callback callback) {
       Log.d(TAG, "DQ1 startRecord()");

        String videoDirPath = CameraLocalStoreUtil.getVideoDirPath(did);
        // The path is the device's video directory, the platform separator, the getTimestampString
        // result and ".mp4".
        String path = videoDirPath + File.separator + CameraLocalStoreUtil.getTimestampString() + ".mp4";
        // Stopping first cancels the old thread and clears the queues, so the new file starts
        // without frames left from the earlier one.
        if (thread != null) {
            stopRecord();
        }
        LockCameraMp4Thread lockCameraMp4Thread = new LockCameraMp4Thread(path, frameBufferQueue, timeUsQueue, callback);
        thread = lockCameraMp4Thread;
        if (thread != null) {
             lockCameraMp4Thread.start();
        }
    }

    public final void stopRecord() {
      CameraLogger.Companion.getInstance().log("DQ1Mp4Manager", "DQ1 stopRecord()");
        LockCameraMp4Thread lockCameraMp4Thread = thread;
        if (lockCameraMp4Thread != null) {
            if (!lockCameraMp4Thread.isCanceled())
                thread.cancel();
        }
        // The clears discard any frames and times still queued.
        thread = null;
        frameBufferQueue.clear();
        timeUsQueue.clear();
    }

    /**
     * Returns 0 when there is no thread, when it is canceled, or when its video duration is still
     * 0.
     */
    public final int getUsedSeconds() {
        int usedSeconds = 0;
        if (thread != null){
            if (!thread.isCanceled()){
                if (thread.getVDuration() == 0L){
                    CameraLogger.Companion.getInstance().log("DQ1Mp4Manager","not record any video info");
                }else{
                    usedSeconds = thread.getUsedTime();
                }
            }
        }
        return usedSeconds;
    }

    public final boolean isRecording() {
        LockCameraMp4Thread lockCameraMp4Thread = thread;
        return lockCameraMp4Thread != null && !lockCameraMp4Thread.isCanceled();
    }

    /**
     * Frames are queued even while no thread exists and stay until stopRecord clears them, so a
     * startRecord with no prior thread hands them to the new thread.
     */
    public final void addFrame(@NotNull LockCameraFrameEntity frame) {
        try {
            frameBufferQueue.add(frame);
        } catch (Exception e) {
           CameraLogger.Companion.getInstance().logError("DQ1Mp4Manager", e);
        }

    }

    public final void addTimeUs(long timeUs) {
        try {
            timeUsQueue.add(timeUs);
        } catch (Exception e) {
            CameraLogger.Companion.getInstance().logError("DQ1Mp4Manager", e);
        }

    }
}
