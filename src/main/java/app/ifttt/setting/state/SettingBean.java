/*
 * Holds a settings row with a type, label and description. The constants name kinds 1 to 3, but
 * nothing limits type to them. The no-argument constructor leaves type at 2, which is KIND_TWO,
 * and both constructors start label and description non-null.
 */
package app.ifttt.setting.state;

public class SettingBean {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public int type = 2;
    public String label = "";
    public String description = "";

    public SettingBean(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SettingBean() {
    }
}
