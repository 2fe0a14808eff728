/*
 * Builds the infrared light control panel. refreshPanel works out the device model, turns it into
 * a command list, and binds each type-0 command to a text key inside panelView. newInstance passes
 * the device id and model in through the argument bundle.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.os.Bundle;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

/**
 * 红外灯光控制面板
 */
public class LightCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {
    public static LightCtrlPanelFragment newInstance(String deviceId, String deviceModel) {
        LightCtrlPanelFragment panelFragment = new LightCtrlPanelFragment();
        Bundle arguments = MeldaDorCtrlBasePanelFragment.newArguments(deviceId, deviceModel);
        panelFragment.setArguments(arguments);
        return panelFragment;
    }

    /**
     * Holds the commands bound by the latest refreshPanel call; onDestroy empties it.
     */
    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_light_panel;
    }

    @Override
    public void refreshPanel() {
        // An id and model from blockDetail replace the ones from the arguments, and with no model
        // at all nothing is bound.
        if (this.blockDetail != null) {
            deviceId = this.blockDetail.getSubjectId();
            deviceModel = this.blockDetail.getSubjectModel();
        }
        if (deviceModel == null) {
            return;
        }
        int virtualId = BaseEditPresenter.virtualTypeToIndex(deviceModel);

        // Clearing first stops repeated refreshes from piling up duplicate commands.
        panelItems.clear();
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), virtualId, false));

        for (ControlCommand cmd : panelItems) {
            // Only type-0 commands are bound, and any other type is skipped.
            switch (cmd.getType()) {
                case 0:
                    bindKeyWithTextView(panelView, cmd);
                    break;
            }
        }
    }

    @Override
    public void reloadDevice() {

    }

    @Override
    public void onDestroy() {
        if (this.panelItems != null) {
            panelItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
