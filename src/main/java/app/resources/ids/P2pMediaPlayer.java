package app.resources.ids;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.media.codec.buffer.CodecChannel;
import app.player.engine.MediaCodecPlayer;

/**
 * The camera's P2P media player as its engine reports to it: the engine (a PlayerControl such as
 * P2pPlayer/StubPlayer, the MediaCodecPlayer decoder) posts its events through the player's
 * EventHandler, which hands them, on the main thread, to the listeners the player's owner set
 * (VoiceCallViewModel): video size (what 5), info (what 200: buffering 701/704/705, stream mode
 * 702, bitrate 709 ...) and errors (what 100, e.g. -1004 with the play state and error code).
 */
public class P2pMediaPlayer {

    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;

    public interface SizeListener {
        void onVideoSizeChanged(P2pMediaPlayer mp, int width, int height);
    }

    public interface BoolListener {
        boolean onInfo(P2pMediaPlayer mp, int what, int extra);
    }

    public interface ExtraListener {
        boolean onError(P2pMediaPlayer mp, int what, int extra, Object obj);
    }

    private SizeListener sizeListener;
    private BoolListener boolListener;
    private ExtraListener extraListener;

    public final EventHandler eventHandler = new EventHandler(Looper.getMainLooper());

    private Player engine;
    private Context context;
    private Surface surface;
    private boolean muted;
    private long position;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Opens the address P2pUrlBuilder built (p2p://did?password=...): the engine of the
     * device named there reports to this player's event handler.
     */
    public void prepare(String url) {
        release();
        engine = new MediaCodecPlayer(context, null, eventHandler);
        engine.setSurface(surface);
        engine.setPlayWhenReady(muted);
        engine.prepare(url);
    }

    public void start() {
        if (engine != null) {
            engine.start();
        }
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    public void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (engine != null) {
            engine.setSurface(surface);
        }
    }

    /** The playback position (ms) last sought to; -1 is live. */
    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long timeMs) {
        position = timeMs;
        if (engine != null) {
            engine.seekTo(timeMs);
        }
    }

    /** Mutes (true) or unmutes the sound; returns whether the player took it. */
    public boolean setPlayWhenReady(boolean mute) {
        muted = mute;
        return engine == null || engine.setPlayWhenReady(mute);
    }

    public boolean isMuted() {
        return muted;
    }

    public void selectVideoTrack(int definition) {
        if (engine != null) {
            engine.selectVideoTrack(definition);
        }
    }

    public void selectAudioTrack(int track) {
        if (engine != null) {
            engine.selectAudioTrack(track);
        }
    }

    /** The handler the player's events arrive on (main thread). */
    public Handler getStreamHandler() {
        return eventHandler;
    }

    /** The engine's packet buffer the recorder reads from, or null when none is open. */
    public CodecChannel getMediaSource() {
        return engine != null ? engine.getMediaSource() : null;
    }

    public void setSizeListener(SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setBoolListener(BoolListener listener) {
        this.boolListener = listener;
    }

    public void setExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }

    /** Carries the engine's events to the player's listeners on the main thread. */
    public class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        /** Posts one event: what (size, info, error), its two values and an object. */
        public void postEvent(int what, int arg1, int arg2, Object obj) {
            sendMessage(obtainMessage(what, arg1, arg2, obj));
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEDIA_SET_VIDEO_SIZE:
                    if (sizeListener != null) {
                        sizeListener.onVideoSizeChanged(P2pMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                case MEDIA_INFO:
                    if (boolListener != null) {
                        boolListener.onInfo(P2pMediaPlayer.this, msg.arg1, msg.arg2);
                    }
                    break;
                case MEDIA_ERROR:
                    if (extraListener != null) {
                        extraListener.onError(P2pMediaPlayer.this, msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
