/*
 * Player that connects to nothing. Lifecycle calls only post events to the handler and push states
 * to the codec channel, in the same forms P2pPlayer uses, so callers can treat it like a real
 * player. No frames are ever produced. dispatchState lets outside code post any state as event
 * 709.
 */
package p2p.player;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Queue;

import app.resources.ids.P2pMediaPlayer;
import app.media.codec.buffer.CodecChannel;

public class StubPlayer implements PlayerControl {
    public static final String TAG = "d";
    public CodecChannel callback;
    public String name;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public P2pMediaPlayer.EventHandler stateCallback;
    public int speed = STATE_PAUSED;
    public int errorCode = STATE_UNKNOWN;


    public boolean paused = false;
    public Queue<Long> pendingTimestamps = new LinkedList<>();

    public StubPlayer(String name) {
    }

    /**
     * Clears the channel's buffered data if a channel is set.
     */
    private synchronized void clearData() {
        if (callback != null) {
            callback.clearData();
        }
    }

    private void notifyFrame(int state) {
        if (callback != null) {
            callback.setState(state);
        }
    }

    /**
     * State notices use event 709, just as P2pPlayer does.
     */
    private void notifyState(int state) {
        if (stateCallback != null) {
            stateCallback.postEvent(200, 709, state, null);
        }
    }

    private void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }
    private void doNothing(int value) {
    }


    /**
     * Posts 707 when pausing and 708 when resuming, and only when the value changes.
     */
    public synchronized void setPaused(boolean paused) {
        if (paused == this.paused) {
            return;
        }
        if (paused) {
            if (stateCallback != null) {
                stateCallback.postEvent(200, 707, 0, null);
            }
        } else if (stateCallback != null) {
            stateCallback.postEvent(200, 708, 0, null);
        }
        this.paused = paused;
    }


    @Override
    public void release() {
    }

    @Override
    public void start() {
        // Nothing here or elsewhere in the class sets paused back to false, so the stub stays
        // paused after start.
        notifyState(STATE_PLAYING);
        setPaused(true);

        notifyFrame(2);
    }

    @Override
    public int getState() {
        return speed;
    }

    @Override
    public boolean isBuffering() {
        return false;
    }

    public int getErrorCode(){
        return errorCode;
    }


    @Override
    public void stop() {
        // Posts event 709 with STATE_PLAYING, like P2pPlayer.stop, with no stream to end.
        notifyState(STATE_PLAYING);
        notifyFrame(2);
    }

    public void changeDefinition(int definition) {
        // The definition is discarded.
        doNothing(definition);
    }

    @Override
    public void setEventHandler(P2pMediaPlayer.EventHandler stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public CodecChannel getListener() {
        return callback;
    }

    @Override
    public void setListener(CodecChannel listener) {
        this.callback = listener;
    }

    @Override
    public void seek(long seek) {
        // Only pushes state 2 to the channel. The position is ignored and nothing is queued.
        notifyFrame(2);
    }


    /**
     * Lets callers post any state as event 709 without a stream behind it.
     */
    public void dispatchState(int state) {
        notifyState(state);
    }
}
