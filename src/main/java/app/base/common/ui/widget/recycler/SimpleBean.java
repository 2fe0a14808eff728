package app.base.common.ui.widget.recycler;

/**
 * A row of a simple list: its type, its title, an optional subtitle and icon, and the object the
 * row stands for.
 */
public class SimpleBean {
    private final int type;
    private final String title;
    private final String subtitle;
    private final String icon;
    private Object data;

    public SimpleBean(int type, String title, String subtitle, String icon, Object data) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
