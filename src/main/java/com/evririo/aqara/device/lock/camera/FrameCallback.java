/*
 * Forwards each frame read by the lock camera data source to the MP4 manager, but only while that
 * manager reports it is running. Frames that arrive at any other time are dropped.
 */
package com.evririo.aqara.device.lock.camera;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import app.lockcamera.extractor.LockCameraMediaDataSource;
import com.evririo.aqara.device.lock.camera.controller.mp4.LockCameraMp4Manager;

import org.jetbrains.annotations.NotNull;

public final class FrameCallback implements LockCameraMediaDataSource.OnReadSampleData {
    @Override
    public void onReadSampleData(@NotNull LockCameraFrameEntity frameEntity) {
        if (LockCameraMp4Manager.Companion.getInstance().isRunning()) {
            LockCameraMp4Manager.Companion.getInstance().addFrame(frameEntity);
        }
    }
}
