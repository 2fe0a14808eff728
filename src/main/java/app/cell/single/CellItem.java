/*
 * Mutable data for one row of the cell list; CellAdapter reads its title, checked flag and icon
 * when binding.
 */
package app.cell.single;

import com.evririo.aqara.R;

public class CellItem {

    public String title;
    /**
     * Defaults to the check mipmap and is shown only while checked is true.
     */
    public int icon = R.mipmap.check;
    public boolean checked;
    public boolean enabled;
    public Object tag;

    public CellItem(String title) {
        this.title = title;
    }

    /**
     * The one-argument constructor leaves checked false, so that row starts with no icon.
     */
    public CellItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
