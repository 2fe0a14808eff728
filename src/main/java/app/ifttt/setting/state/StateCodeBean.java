/*
 * Wraps one int state code. The no-argument constructor leaves it at 0, which is neither
 * CODE_LOADING (1000) nor CODE_DONE (1001).
 */
package app.ifttt.setting.state;

public class StateCodeBean {
    public static final int CODE_LOADING = 1000;
    public static final int CODE_DONE = 1001;

    public int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public StateCodeBean(int value) {
        this.value = value;
    }

    public StateCodeBean() {
    }
}
