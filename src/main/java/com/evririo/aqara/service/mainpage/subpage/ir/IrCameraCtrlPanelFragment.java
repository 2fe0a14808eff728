/*
 * Shows a camera key for IR devices whose generated key set includes one. refreshPanel syncs the
 * device from blockDetail and builds the keys without AC-state handling. It then inflates the
 * camera stub at the first camera key and binds that key's touch handler and icon.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;

public class IrCameraCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {

    public View cameraView;

    @BindView(R.id.viewstub_camera)
    public ViewStub mViewStubCamera;

    public List<ControlCommand> controlCommands = new ArrayList();

    /**
     * Binds the touch handler and base icon, then sets the camera image inside the panel to the
     * enabled or disabled drawable, depending on the key's availability.
     */
    private void bindCameraKey(View view, ControlCommand controlCommand) {
        bindKeyView(view, controlCommand);
        ((ImageView) view.findViewById(R.id.iv_camera)).setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), "half_fm_device_camera", isKeyAvailable((Integer) controlCommand.getRange().second)));
    }

    public static IrCameraCtrlPanelFragment newInstance(String did, String model) {
        IrCameraCtrlPanelFragment irCameraCtrlPanelFragment = new IrCameraCtrlPanelFragment();
        // The "did" and "model" arguments are read back in the base onCreateView.
        irCameraCtrlPanelFragment.setArguments(MeldaDorCtrlBasePanelFragment.newArguments(did, model));
        return irCameraCtrlPanelFragment;
    }

    @Override
    public void refreshPanel() {
        BlockDetailEntity blockDetailEntity = this.blockDetail;
        if (blockDetailEntity != null) {
            this.deviceId = blockDetailEntity.getSubjectId();
            this.deviceModel = this.blockDetail.getSubjectModel();
        }
        String model = this.deviceModel;
        if (model == null) {
            return;
        }
        int deviceType = BaseEditPresenter.virtualTypeToIndex(model);
        this.controlCommands.clear();
        this.controlCommands.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), deviceType, false));
        for (ControlCommand controlCommand : this.controlCommands) {
            if (controlCommand.getType() != ControlCommand.KIND_CAMERA) {
                continue;
            }
            // A ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later refreshes.
            if (this.cameraView == null) {
                this.cameraView = this.mViewStubCamera.inflate();
            }
            bindCameraKey(this.panelView, controlCommand);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_camera_panel;
    }

    @Override
    public void onDestroy() {
        List<ControlCommand> list = this.controlCommands;
        if (list != null) {
            list.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so a recreated view inflates its new stub.
        this.cameraView = null;
    }
}
