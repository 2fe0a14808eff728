/*
 * Builds a ModeEvent carrying one of three mode constants and posts it on the default EventBus,
 * where subscribers read the mode with getMode.
 */
package app.rallator.ircode.event;

import org.greenrobot.eventbus.EventBus;

public class ModeEvent {

    public final static int MODE_FIRST = 0;
    public final static int MODE_SECOND = 1;
    public final static int MODE_THIRD = 2;

    /**
     * An event built without calling setMode carries MODE_SECOND, so postDefaultMode sets
     * MODE_FIRST itself rather than relying on this default.
     */
    public int mode = MODE_SECOND;

    public static void postMode(int mode){
        ModeEvent modeEvent = new ModeEvent();
        modeEvent.setMode(mode);
        EventBus.getDefault().post(modeEvent);
    }

    public static void postDefaultMode(){
        ModeEvent modeEvent = new ModeEvent();
        modeEvent.setMode(MODE_FIRST);
        EventBus.getDefault().post(modeEvent);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
