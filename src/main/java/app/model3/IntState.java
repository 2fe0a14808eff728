/*
 * Mutable int holder; its one constructor requires an explicit starting value.
 */
package app.model3;

public class IntState {
    /**
     * Neither the constructor nor the setter limits value to these constants.
     */
    public static final int VALUE_1000 = 1000;
    public static final int VALUE_1001 = 1001;

    public int value = 0;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public IntState(int value) {
        this.value = value;
    }
}
