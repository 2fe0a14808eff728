package com.evririo.aqara.common.ui.simplelist;

/**
 * A plain two-text list row: the title on the left, the subtitle (value) on the right, an optional
 * left icon, and a style code (10 greys the title out).
 */
public class SimpleBean {
    private final int style;
    private final String title;
    public final String icon;
    private final String subtitle;
    private boolean selected;

    public SimpleBean(int style, String title, String icon, String subtitle) {
        this.style = style;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }

    public SimpleBean(int style, String title) {
        this(style, title, null, null);
    }

    /** The row is the chosen one (shown with a check mark). */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
