package app.gateway.model;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

/**
 * Wraps an ItemInfo with selection and enabled flags for a pickable list. Items start unselected,
 * and the constructor sets whether they are enabled.
 */
public class SelectableItem {
    public ItemInfo item;
    public boolean selected = false;
    public boolean enabled = true;

    public SelectableItem(ItemInfo item, boolean enabled) {
        this.item = item;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ItemInfo getItem() {
        return item;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Delegates to the wrapped item, so a null item makes this and getBlock throw.
     */
    public String getSubtitle() {
        return item.getSubtitle();
    }

    public BlockDetailEntity getBlock() {
        return item.getBlock();
    }
}
