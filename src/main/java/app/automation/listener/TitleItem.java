/*
 * Mutable model for a section header. TitleAdapter shows the label, shows the color tag when color
 * is non-zero, and shows the subtitle when it is non-empty; it does not read hint, visible or
 * payload.
 */
package app.automation.listener;

public class TitleItem {
    public String label;
    public String hint;
    public String subtitle;
    public boolean visible;
    public int color;
    public Object payload;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getColor() {
        return color;
    }

    public TitleItem(String label) {
        this.label = label;
    }

    /**
     * A color of 0, which is also what the one-argument constructor leaves, means the header gets
     * no tag background.
     */
    public TitleItem(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }
}
