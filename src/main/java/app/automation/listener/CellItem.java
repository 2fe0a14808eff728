/*
 * Mutable row model read by CommonCellAdapter, holding a title plus either an icon URL or a switch
 * state, depending on which constructor is used. The adapter shows the icon when the URL is
 * non-empty and reads the switch fields only when it is empty.
 */
package app.automation.listener;

public class CellItem {
    public String title;
    public String iconUrl;
    /**
     * Only setBadge assigns this; neither constructor does, so it starts at 0.
     */
    public int badge;
    public boolean switchOn;
    public boolean showSwitch;

    public CellItem(String title,boolean switchOn, boolean showSwitch) {
        this.title = title;
        this.switchOn = switchOn;
        this.showSwitch = showSwitch;
    }

    public CellItem(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }
}
