/*
 * Mutable holder for a media entry's name, id, size and enabled flag, with plain getters and
 * setters that do no validation.
 */
package app.model2;

public class MediaItem {
    public String name;
    public int id;
    public int size;
    public boolean enabled;

    /**
     * Sets all four fields directly, so a null name is stored as given.
     */
    public MediaItem(String name, int id, int size, boolean enabled) {
        this.name = name;
        this.id = id;
        this.size = size;
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setSize(int size) {
        this.size = size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
