/*
 * Mutable holder for one boolean, false unless a constructor argument or the setter changes it.
 */
package app.model3;

public class BooleanState {

    public boolean value = false;


    public BooleanState() {
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public BooleanState(boolean value) {
        this.value = value;
    }
}
