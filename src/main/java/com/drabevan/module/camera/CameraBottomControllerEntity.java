package com.drabevan.module.camera;

/**
 * The row of the LG camera page's bottom controls (screenshot, record, voice call): which buttons
 * are enabled and whether a recording or a voice call is running. LGCameraFragmentV2 sets it,
 * camera.ui.BottomControllerAdapter draws it.
 */
public class CameraBottomControllerEntity {

    private boolean voiceCallEnable;
    private boolean recordVideoEnable;
    private boolean screenshotEnable;
    private boolean recordingVideo;
    private boolean voiceCalling;

    public boolean isVoiceCallEnable() {
        return voiceCallEnable;
    }

    public void setVoiceCallEnable(boolean voiceCallEnable) {
        this.voiceCallEnable = voiceCallEnable;
    }

    public boolean isRecordVideoEnable() {
        return recordVideoEnable;
    }

    public void setRecordVideoEnable(boolean recordVideoEnable) {
        this.recordVideoEnable = recordVideoEnable;
    }

    public boolean isScreenshotEnable() {
        return screenshotEnable;
    }

    public void setScreenshotEnable(boolean screenshotEnable) {
        this.screenshotEnable = screenshotEnable;
    }

    public boolean isRecordingVideo() {
        return recordingVideo;
    }

    public void setRecordingVideo(boolean recordingVideo) {
        this.recordingVideo = recordingVideo;
    }

    public boolean isVoiceCalling() {
        return voiceCalling;
    }

    public void setVoiceCalling(boolean voiceCalling) {
        this.voiceCalling = voiceCalling;
    }
}
