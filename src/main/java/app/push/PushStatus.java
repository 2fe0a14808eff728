/*
 * Stores one int state; the constants name its three values: off 0, on 1, pending 2.
 */
package app.push;

public class PushStatus {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_PENDING = 2;


    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
