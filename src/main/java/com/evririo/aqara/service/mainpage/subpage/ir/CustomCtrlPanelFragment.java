package com.evririo.aqara.service.mainpage.subpage.ir;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

/**
 * The service panel of a custom IR remote (keys learned by the user): the remote's half-screen keys
 * that its layout holds, each enabled when the remote has learned it (keyInfos).
 */
public class CustomCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {
    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_custom_panel;
    }

    @Override
    public void refreshPanel() {
        if (deviceModel == null) {
            return;
        }
        panelItems.clear();
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), BaseEditPresenter.virtualTypeToIndex(deviceModel), false));
        for (ControlCommand cmd : panelItems) {
            if (panelView.findViewById(cmd.getRange().first) != null) {
                bindKeyView(panelView, cmd);
            }
        }
    }
}
