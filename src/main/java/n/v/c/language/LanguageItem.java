/*
 * Holds one selectable language entry as public fields: an id, a display name, a code and a
 * selected flag, each with a getter and a setter.
 */
package n.v.c.language;

public class LanguageItem {

    public int id;
    public String name;
    public String code;
    /**
     * LanguageAdapter reads this to decide whether a row's selection icon is visible.
     */
    public boolean selected;

    public LanguageItem(int id, String name, String code, boolean selected) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
