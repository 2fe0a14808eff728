/*
 * Supplies the text each device-type label in the filter panel shows, which is the item's category
 * name.
 */
package app.popup;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evririo.aqara.device.repository.entity.DeviceTypeInfo;

public class DeviceTypeLabelTextProvider implements LabelsView.LabelTextProvider<DeviceTypeInfo> {
    public final FilterPopupWindow popup;

    /**
     * Holds the filter popup that creates this provider for every successful load of filter data.
     */
    public DeviceTypeLabelTextProvider(FilterPopupWindow frameLayout) {
        this.popup = frameLayout;
    }


    @Override
    public CharSequence getLabelText(TextView label, int position, DeviceTypeInfo info) {
        return info.getCategoryName();
    }
}
