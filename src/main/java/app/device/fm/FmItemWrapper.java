/*
 * Wraps one FMRadioItemEntity; the constructor stores it without any check, so a null item stays
 * null.
 */
package app.device.fm;

import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

public class FmItemWrapper {

    public FMRadioItemEntity item;

    public FmItemWrapper(FMRadioItemEntity item) {
        this.item = item;
    }

    public FMRadioItemEntity getItem() {
        return item;
    }
}
