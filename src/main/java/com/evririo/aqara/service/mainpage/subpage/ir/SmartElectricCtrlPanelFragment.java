/*
 * Builds the smart-appliance control panel, splitting commands between two lazily inflated areas.
 * Type-0 commands go to the main control list and type-1 commands to the additional control list.
 * Each area's ViewStub is inflated at most once per view, and its root is kept in mainCtrlView or
 * subCtrlView. onDestroyView drops both roots so a recreated view inflates its own stubs. Two
 * overrides adjust the base binding: named keys are pointed at key_view_0, and the bound key view
 * is resized to the px98 dimension.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

/**
 * 智能电器
 */
public class SmartElectricCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {

    @BindView(R.id.viewstub_main_control_list)
    public ViewStub mViewStubMainCtrlList;//主控制区
    @BindView(R.id.viewstub_sub_control_list)
    public ViewStub mViewStubSubCtrlList;//附加控制区

    /**
     * Root of the inflated main area. It is null until the first type-0 command arrives, and null
     * again after onDestroyView.
     */
    public View mainCtrlView;
    public View subCtrlView;
    
    public static SmartElectricCtrlPanelFragment newInstance(String deviceId, String deviceModel) {
        SmartElectricCtrlPanelFragment panelFragment = new SmartElectricCtrlPanelFragment();
        Bundle arguments = MeldaDorCtrlBasePanelFragment.newArguments(deviceId, deviceModel);
        panelFragment.setArguments(arguments);
        return panelFragment;
    }

    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_smart_electric_panel;
    }

    @Override
    public void refreshPanel() {
        // Values from blockDetail take priority over the arguments, and with no model neither area
        // is inflated.
        if (this.blockDetail != null) {
            deviceId = this.blockDetail.getSubjectId();
            deviceModel = this.blockDetail.getSubjectModel();
        }
        if (deviceModel == null) {
            return;
        }
        int virtualId = BaseEditPresenter.virtualTypeToIndex(deviceModel);

        // Cleared first so repeated refreshes do not keep duplicate commands.
        panelItems.clear();
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), virtualId, false));

        for (ControlCommand cmd : panelItems) {
            switch (cmd.getType()) {
                case 0:
                    // A ViewStub can only be inflated once, so the inflated root is reused for
                    // every later type-0 command. An area with no commands is never inflated.
                    if (mainCtrlView == null) {
                        mainCtrlView = mViewStubMainCtrlList.inflate();
                    }
                    bindKeyWithTextView(mainCtrlView, cmd);
                    break;
                case 1:
                    // Same lazy rule for the additional area, which type-1 commands fill.
                    if (subCtrlView == null) {
                        subCtrlView = mViewStubSubCtrlList.inflate();
                    }
                    bindKeyWithTextView(subCtrlView, cmd);
                    break;
            }
        }
    }

    @Override
    public void bindKeyWithName(View keyView, ControlCommand control) {
        // Replaces the first element of the range with key_view_0 and keeps the second. setRange
        // changes the passed command, so the new range stays on that object after this call.
        Pair<Integer, Integer> keyPair = new Pair<>(R.id.key_view_0, control.getRange().second);
        control.setRange(keyPair);
        super.bindKeyWithName(keyView, control);
    }

    @Override
    public void bindKeyWithTextView(View keyView, ControlCommand control) {
        super.bindKeyWithTextView(keyView, control);
        // The first element of the range is used as a view id inside keyView. If no such view
        // exists, its size is left unchanged.
        View tmpView = keyView.findViewById(control.getRange().first);
        if (tmpView != null) {
            // Width and height both come from px98, converted to whole pixels, which makes the key
            // square.
            tmpView.getLayoutParams().width = keyView.getContext().getResources().getDimensionPixelOffset(R.dimen.px98);
            tmpView.getLayoutParams().height = keyView.getContext().getResources().getDimensionPixelOffset(R.dimen.px98);
            // Passing the same params object back through setLayoutParams requests a layout pass
            // with the new size.
            tmpView.setLayoutParams(tmpView.getLayoutParams());
        }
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
        // Cleared so the stubs of the next view hierarchy are inflated fresh, instead of reusing
        // roots from the destroyed one.
        mainCtrlView = null;
        subCtrlView = null;
    }
}
