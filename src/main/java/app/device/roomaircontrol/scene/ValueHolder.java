/*
 * Pairs a value of any type with an on or off state; the no-argument constructor leaves the state
 * at STATE_OFF and the value null, and setState accepts any int unchecked.
 */
package app.device.roomaircontrol.scene;

public class ValueHolder<T> {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    public int state = STATE_OFF;
    public T value;

    public ValueHolder() {
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public T getValue() {
        return value;
    }

    public ValueHolder(int state, T value) {
        this.state = state;
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
