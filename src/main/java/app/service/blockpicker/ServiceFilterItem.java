/*
 * Holds one picker row: a name, an icon path, a selected flag and the entity it stands for. create
 * fills these from a BlockDetailEntity, with the icon path taken from
 * AssetPathHelper.getOnIconPath of the entity's icon id, and leaves the item unselected. The
 * selected flag starts false and is set later by the selection logic.
 */
package app.service.blockpicker;

import android.content.Context;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import app.device.util2.AssetPathHelper;

public class ServiceFilterItem {

    public String name;

    public String iconUrl;

    public boolean selected;

    /**
     * Kept as Object, but the picker casts it back to BlockDetailEntity and compares it against
     * the selected list.
     */
    public Object data;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Object getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public static ServiceFilterItem create(Context context, BlockDetailEntity data) {
        ServiceFilterItem filterItem = new ServiceFilterItem();
        filterItem.setName(data.getName());
        filterItem.setIconUrl(AssetPathHelper.getOnIconPath(data.getIconId()));
        filterItem.setData(data);
        return filterItem;
    }
}
