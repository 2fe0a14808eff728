/*
 * Plain mutable holder for one row's text and checked flag, shared by the dialog's list and the
 * binder.
 */
package app.ui.checkable;

public class CheckableItem {

    public String text;

    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
