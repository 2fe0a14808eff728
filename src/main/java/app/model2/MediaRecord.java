package app.model2;

public class MediaRecord {
    public boolean flag;
    public int index;
    public int priority;
    public String title;
    public String subtitle;
    public int position;

    public MediaRecord(String str, int i, String str2, int position2, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.position = position2;
        this.index = i;
        this.priority = i2;
    }

    public int getIndex() {
        return this.index;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setPriority(int i) {
        this.priority = i;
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

    public void setIndex(int i) {
        this.index = i;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setFlag(boolean z) {
        this.flag = z;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }
}
