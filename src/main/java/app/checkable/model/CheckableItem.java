/*
 * A mutable dialog row: display text plus a checked flag that starts false until set.
 */
package app.checkable.model;

public class CheckableItem {
    public boolean checked;
    public CharSequence text;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
