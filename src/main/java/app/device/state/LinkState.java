/*
 * Maps linked and unlinked to the integer codes 1 and 0.
 */
package app.device.state;

public enum LinkState {
    LINKED(1),
    UNLINKED(0),
    ;
    public final int state;

    LinkState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

}
