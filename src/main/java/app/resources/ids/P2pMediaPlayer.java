package app.resources.ids;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
