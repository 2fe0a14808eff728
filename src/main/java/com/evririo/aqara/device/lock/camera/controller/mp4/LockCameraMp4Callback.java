/*
 * Receives recording lifecycle events: start, stop, an integer error code, and the finished MP4
 * path.
 */
package com.evririo.aqara.device.lock.camera.controller.mp4;

import org.jetbrains.annotations.NotNull;

public interface LockCameraMp4Callback {
    void onStarted();

    void onStopped();

    void onError(int errCode);

    void onFinished(@NotNull String mp4FilePath);
}
