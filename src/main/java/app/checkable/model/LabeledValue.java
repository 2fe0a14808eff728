/*
 * Pairs a display label with an int value and a selected flag that starts false; the setters
 * change each field in place without any checks.
 */
package app.checkable.model;

public class LabeledValue {
    public int value;
    public String label;
    public boolean selected = false;

    public LabeledValue(String label, int value) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
