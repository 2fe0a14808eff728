/*
 * Click handler for one wind-speed option of ACStatusActionFragmentPro. On click it stores its
 * value under "wind_speed" in the fragment's value map, copies its text into the caption of the
 * matching row, redraws only that row, and closes the sheet dialog if one is present.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.view.View;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


import app.ui.dialog.OptionDialog;
import app.ui.widget.item.ActionItemBean;

public final class WindSpeedClickListener implements View.OnClickListener {
    public final Integer value;
    public final String text;
    public final ACStatusActionFragmentPro fragment;
    public final OptionDialog.OptionDialogBuilder builder;

    public WindSpeedClickListener(Integer value, String text, ACStatusActionFragmentPro fragment, OptionDialog.OptionDialogBuilder builder) {
        this.value = value;
        this.text = text;
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {

        this.fragment.mValueMap.put("wind_speed", this.value);
        RecycleActionBean actionBean = this.fragment.findItemByAction("wind_speed");
        // The caption is set only when the found row is an ActionItemBean; otherwise only the
        // value map changes.
        if (actionBean instanceof ActionItemBean) {
            ((ActionItemBean) actionBean).setCaption(this.text);
        }
        // Only this row is redrawn, located by its position in the fragment's shown items.
        this.fragment.getMAdapter().notifyItemChanged(this.fragment.getMShowItems().indexOf(actionBean));
        OptionDialog dialog = this.fragment.getMSheetsDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
