/*
 * Holds the data for one SpaceItem row: a title with its colour, a background colour, a height, a
 * checked flag and an optional icon resource. ClickableSpaceAdapter reads the title, the colours
 * and the icon when binding.
 */
package app.automation.listener;

public class SpaceItem {
    public int bgColor;
    public int spaceHeight;
    public String title = "";
    public int titleColor;
    /**
     * Starts false and changes only through setChecked.
     */
    public boolean checked = false;
    public int iconRes;

    public SpaceItem(String title, int titleColor, int spaceHeight, int iconRes) {
        this.title = title;
        this.titleColor = titleColor;
        this.spaceHeight = spaceHeight;
        this.iconRes = iconRes;
    }


    /**
     * Leaves iconRes at 0, which ClickableSpaceAdapter reads as no icon, and bgColor at 0 as the
     * other constructor also does.
     */
    public SpaceItem(String title, int titleColor, int spaceHeight) {
        this.title = title;
        this.titleColor = titleColor;
        this.spaceHeight = spaceHeight;
    }


    public int getBgColor() {
        return bgColor;
    }

    public int getSpaceHeight() {
        return spaceHeight;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setSpaceHeight(int spaceHeight) {
        this.spaceHeight = spaceHeight;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
