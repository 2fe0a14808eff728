/*
 * Mutable holder for a record's title, subtitle, index, position, priority and a boolean flag,
 * with plain getters and setters that do no validation.
 */
package app.model2;

public class MediaRecord {
    public boolean flag;
    public int index;
    public int priority;
    public String title;
    public String subtitle;
    public int position;

    /**
     * The parameter order (title, index, subtitle, position, priority) differs from the field
     * order, so callers must match it with care; flag is not set here and stays false until
     * setFlag is called.
     */
    public MediaRecord(String title, int index, String subtitle, int position, int priority) {
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.index = index;
        this.priority = priority;
    }

    public int getIndex() {
        return this.index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
