/*
 * Maps selected and unselected to the integer codes 1 and 0.
 */
package app.device.state;

public enum SelectState {
    SELECT(1),
    UN_SELECT(0),
    ;
    public final int state;

    SelectState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }
}
