/*
 * Holds the playback state and the listeners shared by codec channels, and leaves queueing to
 * subclasses. The output listener is only stored here, for subclasses to call.
 */
package app.media.codec.buffer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCodecChannel implements CodecChannel {

    /**
     * Volatile, so getState sees the latest write without locking. It starts as buffering until a
     * subclass switches it to playing.
     */
    public volatile int state =STATE_BUFFERING;
    public List<StateListener> stateListeners= new ArrayList<>();

    public PacketListener outputListener=null;
    @Override
    public void setOutputListener(PacketListener outputListener) {
        this.outputListener = outputListener;
    }

    @Override
    public void removeStateListener(StateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public synchronized void setState(int state) {
        this.state = state;
        for(StateListener stateListener:stateListeners){
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public void addStateListener(StateListener stateListener) {
         this.stateListeners.add(stateListener);
    }

}
