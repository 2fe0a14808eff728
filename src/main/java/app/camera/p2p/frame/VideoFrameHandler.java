/*
 * Narrows FrameHandler to video frames: isValidResponse keeps only entities whose isVideoFrame is
 * true, and the error, progress and response hooks do nothing here.
 */
package app.camera.p2p.frame;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import org.jetbrains.annotations.NotNull;

public abstract class VideoFrameHandler extends FrameHandler {

    @Override
    public void onError(@NotNull Exception e) {

    }

    @Override
    public boolean isValidResponse(@NotNull LockCameraFrameEntity rsp) {
        return rsp.isVideoFrame();
    }

    @Override
    public void onProgress(int result) {

    }

    @Override
    public void onResponse(@NotNull LockCameraFrameEntity rsp) {

    }
}
