/*
 * Mutable holder for what the lock screen displays: one of the STATE_ codes, the wrapped device
 * and a text, each kept in a public field that also has a plain accessor.
 */
package app.lock.ui2;

import app.lock.control.LockDeviceWrapper;

public class LockDisplayState {

    public static final int STATE_NONE = 100;
    public static final int STATE_DEFAULT = 101;
    public static final int STATE_LOADING = 102;
    public static final int STATE_ERROR = 103;
    /**
     * Starts at STATE_DEFAULT; the setter accepts any int, not only the STATE_ codes.
     */
    public int state = STATE_DEFAULT;
    public LockDeviceWrapper device;
    public String text;


    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public LockDeviceWrapper getDevice() {
        return device;
    }

    public void setDevice(LockDeviceWrapper device) {
        this.device = device;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
