package app.ui.widget.item;

/**
 * A plain list row: a title with an optional left icon (a resource or a URL) and an optional
 * right icon next to the arrow.
 */
public class CellItem {

    public String title;
    public int iconRes;
    public String iconUrl;
    public int rightIconRes;
    public String rightIconUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }
}
