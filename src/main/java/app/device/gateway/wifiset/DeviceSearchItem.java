/*
 * Mutable state for the search row: whether searching is in progress and the hint shown, which
 * starts empty.
 */
package app.device.gateway.wifiset;

/**
 * @description: wifi搜索中标识的item
 */
public class DeviceSearchItem {

    public boolean searching = false;
    public String hint = "";

    public DeviceSearchItem(boolean searching) {
        this.searching = searching;
    }

    public String getHint() {
        return hint;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }
}
