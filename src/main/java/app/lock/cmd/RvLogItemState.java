/*
 * Holds the state of one list entry as plain mutable data: a count, a title, a subtitle, content,
 * a tag, a position and four flags. Each of the ten fields is public and has a getter and a setter
 * that touch only that field. Nothing checks ranges or derives one value from another. The class
 * defines no equals or hashCode, so instances compare by identity.
 */
package app.lock.cmd;

public class RvLogItemState {
    public int count;
    public String title;
    public String subtitle;
    public String content;
    /**
     * The only field that starts true. selected, expanded and loading start false, count and
     * position start at 0, and the texts start null.
     */
    public boolean visible = true;
    public boolean selected;
    public boolean expanded = false;
    public boolean loading = false;
    public String tag;
    public int position;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
