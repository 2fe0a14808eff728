package com.drabevan.module.camera.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.module.player.surface.P2pVideoView;

/**
 * The play state of a camera's live view, as the panel's controls (CameraModeFragment,
 * ControllerFragment) follow it: whether the view is seeking, rendering frames, paused, showing no
 * video (the camera is asleep), in a voice call or recording. The panel posts its player's state
 * into these and hands on the player's live view, whose last frame is the preset position snapshot.
 */
public class CameraPlayer {

    public final MutableLiveData<Boolean> seekingLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> renderingLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> isPausedLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> videoOffLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> voiceCallLiveData = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> videoRecording = new MutableLiveData<>(false);

    /** The live view the player draws on (the panel hands it on), or null while there is none. */
    public volatile P2pVideoView videoView;

    /** A copy of the frame last drawn, so the caller may keep it after the player moves on. */
    public Bitmap captureFrame() {
        P2pVideoView view = videoView;
        Bitmap frame = view != null ? view.getBitmapOfView() : null;
        if (frame == null || frame.isRecycled()) {
            return null;
        }
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
