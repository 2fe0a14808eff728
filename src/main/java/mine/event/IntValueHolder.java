package mine.event;

/**
* Simple holder class for an integer value
*/
public class IntValueHolder {
    /**
     * Mutable int wrapper; the presenter posts it on EventBus with the combined badge count.
     */
    public int value = 0;

    public IntValueHolder(int value) {
        this.value = value;
    }

    // Getter
    public int getValue() {
        return value;
    }

    // Setter
    public void setValue(int value) {
        this.value = value;
    }
}
