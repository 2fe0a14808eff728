/*
 * Contract between a player and its callers. It covers lifecycle calls, the state constants, the
 * codec channel that receives frames, and the handler that receives events. The nested listener
 * and Result types describe callbacks and outcomes that players such as P2pPlayer and StubPlayer
 * pass around.
 */
package p2p.player;

import app.resources.ids.P2pMediaPlayer;
import app.media.codec.buffer.CodecChannel;

public interface PlayerControl {
    public interface ActionListener {
        void onStart();

        void onData(Object data);

        void onPause();

        void onStop();
    }

    public interface FrameListener {
        void onFrameType(StreamType type);
    }

    public interface ErrorListener {
        void onError(int code, Exception e);
    }
    /**
     * Gets either a CodeResult or the exception that replaced it.
     */
    public interface ResultListener{
        void onResult(CodeResult r);
        void onException(Exception e);
    }

    /**
     * getState values. STATE_UNKNOWN is also used as an initial error code.
     */
    int STATE_IDLE = 0;
    int STATE_UNKNOWN = -1;
    int STATE_ERROR = -2;
    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;

    void release();

    void start();

    void seek(long position);

    int getState();

    boolean isBuffering();

    int getErrorCode();

    void stop();

    CodecChannel getListener();

    void setListener(CodecChannel listener);

    void setEventHandler(P2pMediaPlayer.EventHandler stateCallback);

    /**
     * Outcome with a typed value, an optional message and an integer type.
     */
    public interface Result<T>{
        public T getValue();
        public String getMessage();
        public int getType();
    }
}
