package app.model2;

public class MediaItem {
    public String name;
    public int id;
    public int size;
    public boolean enabled;

    public MediaItem(String str, int i, int i2, boolean z) {
        this.name = str;
        this.id = i;
        this.size = i2;
        this.enabled = z;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getSize() {
        return this.size;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getId() {
        return this.id;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
