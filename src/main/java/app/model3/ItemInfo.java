/*
 * Mutable item record with a title, subtitle, count, description and enabled and visible flags,
 * accessed through plain getters and setters. Each constructor assigns only some fields, and the
 * rest keep their defaults.
 */
package app.model3;

public class ItemInfo {

    /**
     * Both flags start false unless a constructor or setter changes them.
     */
    public boolean enabled = false;
    public boolean visible = false;
    public String title;
    public String subtitle;
    public int count;
    public String description;

    /**
     * Leaves subtitle and description null and count 0.
     */
    public ItemInfo(String title) {
        this.title = title;
    }

    /**
     * Description has no setter; besides writing the public field, only the constructor taking a
     * string, boolean and string assigns it.
     */
    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    /**
     * Title has no setter and is assigned only by the one-argument constructor.
     */
    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves title and description null and visible false.
     */
    public ItemInfo(String subtitle, int count, boolean enabled) {
        this.subtitle = subtitle;
        this.count = count;
        this.enabled = enabled;
    }

    /**
     * Leaves title null, count 0 and enabled false.
     */
    public ItemInfo(String subtitle, boolean visible, String desc) {
        this.subtitle = subtitle;
        this.visible = visible;
        this.description = desc;
    }
}
