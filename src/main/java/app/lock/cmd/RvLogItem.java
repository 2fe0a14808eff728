/*
 * Holds one list entry as a generic, mutable object: two text lines, five free notes, a payload of
 * type T, two colors, a time, a rank, a position, and the flag, isFirst and isLast marks. Fields
 * are public, and most also have a getter and a setter that touch only that field, so a write
 * through either route is seen by both. Nothing is validated or derived. With no equals or
 * hashCode, two items are equal only when they are the same object.
 */
package app.lock.cmd;

public class RvLogItem<T> {
    public int position;
    public String content;
    public String subContent;
    public String note1;
    public String note2;
    public String note3;
    public String note4;
    public String note5;
    /**
     * Stays null until setData is called. The class never reads it, so any T, null included, is
     * accepted.
     */
    public T data;
    public boolean flag;
    public boolean isFirst;
    public boolean isLast;
    public int color;
    /**
     * Written by setSecondaryColor and read through the public field. Both colors start at 0.
     */
    public int secondaryColor;
    public long time;
    public int rank;

    public int getPosition() {
        return position;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public T getData() {
        return data;
    }

    public String getContent() {
        return content;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    public String getNote5() {
        return note5;
    }

    public int getRank() {
        return rank;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setNote3(String note3) {
        this.note3 = note3;
    }

    public void setNote4(String note4) {
        this.note4 = note4;
    }

    public long getTime() {
        return time;
    }

    public String getNote3() {
        return note3;
    }

    public String getNote1() {
        return note1;
    }

    public String getNote2() {
        return note2;
    }

    public String getNote4() {
        return note4;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public String toString() {
        // Prints six fields, with content under the label logContent. Notes, data, flag, rank,
        // position and secondaryColor are left out, so items that differ only in those print
        // alike. Null text shows as 'null' in quotes: content "Open" with nothing else set gives
        // RvLogItemBean{logContent='Open', isFirst=false, isLast=false, color=0, time=0,
        // subContent='null'}.
        return "RvLogItemBean{" +
                "logContent='" + content + '\'' +
                ", isFirst=" + isFirst +
                ", isLast=" + isLast +
                ", color=" + color +
                ", time=" + time +
                ", subContent='" + subContent + '\'' +
                '}';
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setNote5(String note5) {
        this.note5 = note5;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setContent(String logContent) {
        this.content = logContent;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
