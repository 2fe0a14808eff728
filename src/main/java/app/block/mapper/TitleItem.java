/*
 * Holds the text, colour, list position and divider flag of one section-title row, which
 * ServiceTitleBinder reads when it draws that row.
 */
package app.block.mapper;

/**
 * 标题item
 */
public class TitleItem {
    public String title;
    /**
     * 0 means unset, and ServiceTitleBinder then uses its white colour resource, so a colour value
     * of exactly 0 can never be applied.
     */
    public int textColor = 0;
    /**
     * -1 stays here when the one-argument constructor is used.
     */
    public int position = -1;
    public TitleItem(String title, int position) {
        this.title = title;
        this.position = position;
    }

    /**
     * Read directly by ServiceTitleBinder; hides the left vertical line when false.
     */
    public boolean showDivider = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public TitleItem(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
