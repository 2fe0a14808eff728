package app.resources.ids;

import android.view.Surface;

import androidx.annotation.Nullable;

import app.media.codec.buffer.CodecChannel;

/**
 * Playback control surface; implementations may queue these calls onto their own thread.
 */
public interface Player {

    void prepare(String url);

    void setSurface(@Nullable Surface surface);

    boolean setPlayWhenReady(boolean playWhenReady);

    boolean isPlayWhenReady();

    CodecChannel getMediaSource();



    /**
     * Seeks to the specified position.
     *
     * @param positionMs The seek position.
     */
    void seekTo(long positionMs);

    /** Returns the current playback position, in seconds. */
    public long getCurrentPosition();


    void selectVideoTrack(int streamId);
    /**
     * The parameter is a playback speed, not an audio track index.
     */
    void selectAudioTrack(int speed);

    void start();

    void stop();

    void release();
}
