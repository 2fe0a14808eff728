/*
 * Plain mutable record for one theme entry: a key and position, display texts and a code, plus a
 * selection flag and index that setSelection updates together.
 */
package app.theme.model;

public class ThemeItem {
    public boolean selected = false;

    public int index = 0;

    public int position;

    public String key;

    public String title;

    public String themeName;

    public String description;

    public String code;

    /**
     * Leaves every reference field null, position at 0, and the selection unset with index 0.
     */
    public ThemeItem() {
    }

    /**
     * Writes the flag and index in one step; nothing checks the index against position or any list
     * bounds.
     */
    public void setSelection(boolean selected, int index) {
        this.selected = selected;
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Sets only the key and position; title, themeName, description and code stay null until their
     * setters run.
     */
    public ThemeItem(String key, int position) {
        this.key = key;
        this.position = position;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
