/*
 * Wraps one mutable long. The no-argument constructor leaves value at 0 until setValue is called.
 */
package app.bluetooth.gateway.model;

public class LongHolder {
    public long value;

    public long getValue() {
        return value;
    }

    public LongHolder(long value) {
        this.value = value;
    }

    public LongHolder() {
    }

    public void setValue(long value) {
        this.value = value;
    }
}
