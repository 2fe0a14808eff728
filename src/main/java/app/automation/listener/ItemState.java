/*
 * Holds a label, a numeric level and an expanded flag for one entry. Expanded starts false, and
 * level stays 0 unless the two-argument constructor or setLevel sets it.
 */
package app.automation.listener;

public class ItemState {
    public String label;
    public int level;
    public boolean expanded = false;

    public ItemState(String label) {
        this.label = label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ItemState(String label, int level) {
        this.label = label;
        this.level = level;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
