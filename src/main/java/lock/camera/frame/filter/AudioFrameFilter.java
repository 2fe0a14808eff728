/*
 * Accepts lock camera frames as valid only when they are audio frames; the error and response
 * callbacks only check their argument for null, and the progress callback does nothing.
 */
package lock.camera.frame.filter;

import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import app.camera.p2p.frame.FrameHandler;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public abstract class AudioFrameFilter extends FrameHandler
{

    @Override
    public boolean isValidResponse(@NotNull LockCameraFrameEntity rsp) {
        Intrinsics.checkNotNullParameter(rsp, "rsp");
        // Validity rests only on the frame's audio flag; no other field is checked.
        return rsp.isAudioFrame();
    }

    @Override
    public synchronized void onError(@NotNull Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public synchronized void onResponse(@NotNull LockCameraFrameEntity rsp) {
        Intrinsics.checkNotNullParameter(rsp, "rsp");
    }

    @Override
    public synchronized void onProgress(int dataSize) {
    }
}
