/*
 * Mutable value holder for one selectable option with a name, id, group, description, position and
 * selected flag, each exposed through a plain getter and setter.
 */
package app.picker.model;

public class SelectOption {
    public String name;
    public int id;
    public int group;
    public String description;
    public boolean selected;
    public int position;

    /**
     * Arguments come in the order name, id, description, position, group, which differs from the
     * field order; selected is not set here and starts false.
     */
    public SelectOption(String name, int id, String description, int position, int group) {
        this.name = name;
        this.description = description;
        this.position = position;
        this.id = id;
        this.group = group;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
