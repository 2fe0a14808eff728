/*
 * Wraps one mutable int. The class itself never compares value against MODE_TWO or MODE_THREE.
 */
package app.bluetooth.gateway.model;

public class IntHolder {
    public int value;

    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
