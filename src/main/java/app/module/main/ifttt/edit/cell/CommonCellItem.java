package app.module.main.ifttt.edit.cell;

import app.automation.listener.CellItem;

/**
 * A plain row of the scene editor, drawn by CommonCellAdapter: either the scene's icon row (title
 * and the icon's id, which the adapter shows as the row's icon) or a switch row.
 */
public class CommonCellItem extends CellItem {

    public CommonCellItem(String title, String iconId) {
        super(title, iconId);
    }

    public CommonCellItem(String title, boolean switchOn, boolean showSwitch) {
        super(title, switchOn, showSwitch);
    }

    public String getIconId() {
        return getIconUrl();
    }

    public void setIconId(String iconId) {
        setIconUrl(iconId);
    }
}
