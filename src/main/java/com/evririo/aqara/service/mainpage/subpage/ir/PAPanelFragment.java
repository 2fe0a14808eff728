/*
 * Builds the PA control panel from the command list for the device model. Type-0 commands become
 * text keys in panelView. A type-6 command reveals the volume control, may swap its icon, and
 * binds the key through the volume layout's parent. The volume views are assigned by
 * PAPanelFragment_ViewBinding, so mVolumeLayout must be bound before a type-6 command is handled.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

/**
 * PA控制面板
 */
public class PAPanelFragment extends MeldaDorCtrlBasePanelFragment {

    @BindView(R.id.fl_vertical_volume)
    public RelativeLayout mVolumeLayout;// 音量
    @BindView(R.id.v_volume_start)
    public View mVolumeStartView;// 音量开始
    @BindView(R.id.v_volume_end)
    public View mVolumeEndView;// 音量结束

    public static PAPanelFragment newInstance(String deviceId, String deviceModel) {
        PAPanelFragment panelFragment = new PAPanelFragment();
        Bundle arguments = MeldaDorCtrlBasePanelFragment.newArguments(deviceId, deviceModel);
        panelFragment.setArguments(arguments);
        return panelFragment;
    }

    /**
     * Refilled on each refreshPanel call and emptied in onDestroy.
     */
    public List<ControlCommand> panelItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_pa_panel;
    }

    @Override
    public void refreshPanel() {
        // Values from blockDetail override the id and model from the arguments, and without a
        // model the panel stays unbound.
        if (this.blockDetail != null) {
            deviceId = this.blockDetail.getSubjectId();
            deviceModel = this.blockDetail.getSubjectModel();
        }
        if (deviceModel == null) {
            return;
        }
        int virtualId = BaseEditPresenter.virtualTypeToIndex(deviceModel);

        // Clearing before refilling keeps repeated refreshes from holding duplicate commands.
        panelItems.clear();
        panelItems.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), virtualId, false));

        for (ControlCommand cmd : panelItems) {
            switch (cmd.getType()) {
                case 0:
                    bindKeyWithTextView(panelView, cmd);
                    break;
                case 6:
                    // The volume control is shown only when the list contains a type-6 command.
                    // Otherwise it keeps whatever visibility the layout gives it.
                    mVolumeLayout.setVisibility(View.VISIBLE);
                    // The second value of the command's range is cast to Integer and checked with
                    // isKeyAvailable. When the key counts as available, the volume icon switches
                    // to the volume2 drawable.
                    if (isKeyAvailable((Integer) cmd.getRange().second)) {
                        ImageView imageView = mVolumeLayout.findViewById(R.id.iv_volume);
                        imageView.setImageResource(R.drawable.half_fm_device_volume2_default);
                    }
                    View parent = (View) mVolumeLayout.getParent();
                    // bindKeyView gets the container around the volume layout, not the volume
                    // layout itself.
                    bindKeyView(parent, cmd);
                    break;
            }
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
    }
}
