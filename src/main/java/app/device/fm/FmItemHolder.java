/*
 * Holds a single FMRadioItemEntity reference in a public field, readable directly or through
 * getItem.
 */
package app.device.fm;

import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

public class FmItemHolder {

    public FMRadioItemEntity item;

    public FmItemHolder(FMRadioItemEntity item) {
        this.item = item;
    }

    public FMRadioItemEntity getItem() {
        return item;
    }
}
