/*
 * Mutable value holder for one menu entry, with a title, an icon id, a sort key and enabled and
 * checked flags, read and written through plain getters and setters.
 */
package app.picker.model;

public class MenuItem {
    public String title;
    public int icon;
    public int sort;
    public boolean enabled;
    public boolean checked;

    /**
     * checked is not a constructor argument and stays false until setChecked is called.
     */
    public MenuItem(String title, int icon, int sort, boolean enabled) {
        this.title = title;
        this.icon = icon;
        this.sort = sort;
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getIcon() {
        return icon;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
