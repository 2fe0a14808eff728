/*
 * Supplies the text each room label in the filter panel shows, which is the room's name.
 */
package app.popup;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.evririo.aqara.device.repository.entity.RoomSearchInfo;

public class RoomLabelTextProvider implements LabelsView.LabelTextProvider<RoomSearchInfo> {
    public final FilterPopupWindow popup;

    /**
     * Holds the filter popup that creates this provider for every successful load.
     */
    public RoomLabelTextProvider(FilterPopupWindow frameLayout) {
        this.popup = frameLayout;
    }


    @Override
    public CharSequence getLabelText(TextView label, int position, RoomSearchInfo info) {
        return info.getRoomName();
    }
}
