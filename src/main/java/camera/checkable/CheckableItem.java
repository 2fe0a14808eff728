/*
 * Mutable row model with a display label and a checked flag; CheckableDialog flips the flag and
 * CheckableAdapter reads it to choose the checkbox image.
 */
package camera.checkable;

public class CheckableItem {
    private String label;
    private boolean checked;

    public CheckableItem() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
