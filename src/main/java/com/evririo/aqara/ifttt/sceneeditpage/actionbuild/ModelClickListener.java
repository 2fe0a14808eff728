/*
 * Click handler for one model option in an ACStatusActionFragmentPro option sheet. On click it
 * resets the fragment's value map to just "is_on" = 0, has the fragment build its UI for this
 * model, and closes the fragment's sheet dialog if one is present.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild;

import android.view.View;

import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.dialog.OptionDialog;

public final class ModelClickListener implements View.OnClickListener {
    public final ACIntervalParamsEntity.ModelsBean model;
    public final ACStatusActionFragmentPro fragment;
    public final OptionDialog.OptionDialogBuilder builder;

    public ModelClickListener(ACIntervalParamsEntity.ModelsBean modelsBean, ACStatusActionFragmentPro aCStatusActionFragmentPro, OptionDialog.OptionDialogBuilder optionDialogBuilder) {
        this.model = modelsBean;
        this.fragment = aCStatusActionFragmentPro;
        this.builder = optionDialogBuilder;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {

        // Clearing first drops values set for the previous model, so only "is_on" is in the map
        // when buildUIElement runs.
        this.fragment.mValueMap.clear();
        this.fragment.mValueMap.put("is_on", 0);
        this.fragment.buildUIElement(this.model);
        // The sheet dialog may be absent; it is dismissed only when present.
        OptionDialog dialog = this.fragment.getMSheetsDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
