/*
 * Holds a choice's title with separate enabled and selected flags, both false unless the
 * constructor or a setter changes them; the class only stores them and ties no rule between the
 * two.
 */
package app.checkable.choice;

public class ChoiceItem {

    public boolean enabled = false;

    public String title;

    public boolean selected = false;

    public ChoiceItem(String title, boolean enable, boolean selected){
        this.title = title;
        this.enabled = enable;
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
