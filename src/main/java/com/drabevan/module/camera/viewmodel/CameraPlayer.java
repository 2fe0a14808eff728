package com.drabevan.module.camera.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

/**
 * The play state of a camera's live view, as the panel's controls (CameraModeFragment,
 * ControllerFragment) follow it: whether the view is seeking, rendering frames, paused, showing no
 * video (the camera is asleep), in a voice call or recording. The player posts into these; the
 * last frame it rendered is kept for the preset position snapshot.
 */
public class CameraPlayer {

    public final MutableLiveData<Boolean> seekingLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> renderingLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPausedLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> videoOffLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> voiceCallLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> videoRecording = new MutableLiveData<>(false);

    /** The frame last drawn by the player, or null while nothing has been rendered. */
    public volatile Bitmap lastFrame;

    /** A copy of the frame last drawn, so the caller may keep it after the player moves on. */
    public Bitmap captureFrame() {
        Bitmap frame = lastFrame;
        if (frame == null || frame.isRecycled()) {
            return null;
        }
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
