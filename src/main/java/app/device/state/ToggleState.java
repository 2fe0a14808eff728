/*
 * Maps the toggle's two states to 1 and 0, readable as a field or through getState.
 */
package app.device.state;

public enum ToggleState {
    SELECT(1),
    UNSELECT(0),
    ;
    public final int state;

    ToggleState(int state) {
        this.state = state;
    }


    public final int getState() {
        return state;
    }
}
