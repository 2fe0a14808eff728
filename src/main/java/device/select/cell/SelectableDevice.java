/*
 * Pairs a device entity with a mutable selection flag for one checkbox row of the selection list.
 */
package device.select.cell;

import com.evririo.aqara.application.base.BaseDeviceEntity;

public class SelectableDevice {
    /**
     * Public, so it can be changed without setSelected.
     */
    public boolean selected;
    public BaseDeviceEntity entity;
    public SelectableDevice(boolean selected,BaseDeviceEntity entity){
        this.selected = selected;
        this.entity = entity;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public BaseDeviceEntity getEntity() {
        return entity;
    }

    public void setEntity(BaseDeviceEntity entity) {
        this.entity = entity;
    }
}
