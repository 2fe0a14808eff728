package app.media.p2p.player.engine.renderer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import app.media.codec.format.MediaSource;
import app.player.engine.Clock;
import app.resources.ids.FrameListener;

/**
 * Decodes the video track onto the player's surface: a frame is shown when the clock says its
 * time has come (late frames at once), and the listener hears the picture size and each frame
 * shown.
 */
public class VideoRenderer extends MediaRenderer {
    /** How early (microseconds) a frame may go out before its time. */
    public static final long EARLY_US = 10_000;

    public final Surface surface;
    public final FrameListener listener;
    public boolean renderStarted;

    public VideoRenderer(Clock clock, MediaSource source, MediaCodec codec, MediaFormat format, int trackIndex,
                         Surface surface, FrameListener listener) {
        super(clock, source, codec, format, trackIndex);
        this.surface = surface;
        this.listener = listener;
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat outputFormat) {
        int width = outputFormat.containsKey(MediaFormat.KEY_WIDTH) ? outputFormat.getInteger(MediaFormat.KEY_WIDTH) : 0;
        int height = outputFormat.containsKey(MediaFormat.KEY_HEIGHT) ? outputFormat.getInteger(MediaFormat.KEY_HEIGHT) : 0;
        if (listener != null && width > 0 && height > 0) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    protected boolean onOutputBuffer(int index, MediaCodec.BufferInfo info) {
        long dueUs = clock.getAdjustedTimeUs(info.presentationTimeUs);
        long nowUs = clock.getSystemTimeUs();
        if (dueUs - nowUs > EARLY_US) {
            return false;
        }
        codec.releaseOutputBuffer(index, surface != null);
        if (listener != null) {
            if (!renderStarted) {
                renderStarted = true;
                listener.onRenderStarted();
            }
            listener.onFrameRendered(info.presentationTimeUs);
        }
        return true;
    }

    @Override
    public synchronized void flush() {
        super.flush();
        renderStarted = false;
    }
}
