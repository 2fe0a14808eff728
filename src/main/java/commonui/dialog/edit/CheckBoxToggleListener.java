/*
 * Flips the given check box's checked state on each click of whatever view it is attached to, then
 * reports that click to the analytics auto-track helper.
 */
package commonui.dialog.edit;

import android.view.View;
import android.widget.CheckBox;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.Nullable;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    @Override
    @SensorsDataInstrumented
    public final void onClick(@Nullable View it) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
