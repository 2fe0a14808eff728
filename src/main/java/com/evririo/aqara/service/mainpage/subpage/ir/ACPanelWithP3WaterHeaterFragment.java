package com.evririo.aqara.service.mainpage.subpage.ir;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

/**
 * The service panel of a water heater that the P3 air conditioner controller drives by IR: the
 * remote's half-screen keys that its layout holds, each enabled when the remote has the key.
 */
public class ACPanelWithP3WaterHeaterFragment extends MeldaDorCtrlBasePanelFragment {
    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_water_heater_panel;
    }

    @Override
    public void refreshPanel() {
        if (deviceModel == null) {
            return;
        }
        panelItems.clear();
        // the block's model is the controller's (lumi.rallator.acn04): the keys are the water heater's
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), BaseEditPresenter.virtualTypeToIndex("virtual.ir.waterheater"), false));
        for (ControlCommand cmd : panelItems) {
            if (panelView.findViewById(cmd.getRange().first) != null) {
                bindKeyView(panelView, cmd);
            }
        }
    }
}
