/*
 * Holds a title, a subtitle and a time, and both equates and hashes instances by time alone.
 */
package app.lock.cmd;

import java.util.Objects;

public class RvLogTitle {
    public String title;
    public String subTitle;
    public long time;

    /**
     * Sets only the two texts, so time stays 0 until setTime is called. Titles built as ("A", "x")
     * and ("B", "y") are therefore equal until one of them gets a different time.
     */
    public RvLogTitle(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    // Two titles are equal when their timestamps match.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so a subclass instance never equals a plain
        // RvLogTitle, even with the same time.
        if (o == null || RvLogTitle.class != o.getClass()) return false;
        RvLogTitle bean = (RvLogTitle) o;
        return bean.time == time;
    }

    @Override
    public int hashCode() {
        // Uses only time, as equals does. Changing time while the object is a key of a hash map or
        // a member of a hash set leaves it in the wrong bucket; changing the texts does not.
        return Objects.hash(time);
    }

    @Override
    public String toString() {
        return "RvLogTitleBean{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", time=" + time +
                '}';
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
