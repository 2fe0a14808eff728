/*
 * Plain holder for one profile attribute: a name, value, type and unit, plus an optional label and
 * key. Every field is read and written through getters and setters that do no checks.
 */
package app.profiles.info;

public class ProfileInfo {
    private String label;
    private String unit;
    private String type;
    private String key;
    private String value;
    private String name;

    public ProfileInfo() {
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /**
     * Fields not passed here, label and key, stay null until their setters are called. The no-arg
     * constructor leaves every field null.
     */
    public ProfileInfo(String name, String value, String type, String unit) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
