/*
 * Mutable item record with a title, subtitle, count, priority and enabled and visible flags, read
 * and written through plain getters and setters. Each constructor assigns only some fields, and
 * the rest keep their defaults.
 */
package app.model3;

public class ExtendedItemInfo {

    /**
     * Both flags start false and priority starts at 0 unless a constructor or setter changes them.
     */
    public boolean enabled = false;
    public boolean visible = false;
    public int priority = 0;
    public String title;
    public String subtitle;
    public int count;

    /**
     * Leaves subtitle null, count 0 and priority 0.
     */
    public ExtendedItemInfo(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    /**
     * Title has no setter, so apart from writing the public field it is set only here by the
     * one-argument constructor.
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
     * Leaves title null, visible false and priority 0.
     */
    public ExtendedItemInfo(String subtitle, int count, boolean enabled) {
        this.subtitle = subtitle;
        this.count = count;
        this.enabled = enabled;
    }

    /**
     * Only this constructor assigns priority, which has no setter; title stays null, count 0 and
     * enabled false.
     */
    public ExtendedItemInfo(String subtitle, boolean visible, int priority) {
        this.subtitle = subtitle;
        this.visible = visible;
        this.priority = priority;
    }
}
