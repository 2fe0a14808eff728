/*
 * Shows a control page with a custom key and a camera key for the device model passed in the
 * arguments. refreshControls asks BaseEditPresenter for that model's key list, binds each custom
 * or camera command to its view and attaches a callback. Other command kinds are skipped. The
 * camera layout sits in a ViewStub that is inflated the first time it is needed, then reused until
 * the view is destroyed.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.main.core.device.common.BaseEditPresenter;
import app.device.control.command.ControlCommand;

public class CameraCtrlFragment extends MeldaDorCtrlBaseFragment {

    @BindView(R.id.key_custom)
    public View mViewCustom;
    @BindView(R.id.viewstub_camera)
    public ViewStub mViewStubCamera;

    public View cameraView;

    public List<ControlCommand> items = new ArrayList<>();

    public static CameraCtrlFragment newInstance(String deviceId, String model) {
        CameraCtrlFragment fragment = new CameraCtrlFragment();
        fragment.setArguments(createArguments(deviceId, model));
        return fragment;
    }


    @Override
    public void refreshControls() {
        // Without a model no key set can be chosen, so the views are left unbound.
        if (model == null) {
            return;
        }
        int virtualType = BaseEditPresenter.virtualTypeToIndex(model);
        // Clearing first keeps repeated refreshes from piling up duplicate commands.
        items.clear();
        items.addAll(BaseEditPresenter.buildKeys(getActivity(), virtualType));
        for (ControlCommand item : items) {
            int type = item.getType();
            switch (type) {
                case ControlCommand.KIND_CUSTOM: {
                    bindKeyLabel(mViewCustom, item);
                    break;
                }
                case ControlCommand.KIND_CAMERA: {
                    // A ViewStub can be inflated only once, so the inflated view is kept and
                    // reused on later refreshes.
                    if (cameraView == null) {
                        cameraView = mViewStubCamera.inflate();
                    }
                    bindCameraView(cameraView, item);
                    break;
                }
                default:
                    // continue skips setCallback, so only custom and camera commands get a
                    // callback.
                    continue;
            }
            setCallback(item);
        }
    }


    private void bindCameraView(View view, ControlCommand item) {
        bindKeyView(view, item);
        ImageView iconView = view.findViewById(R.id.iv_camera);
        iconView.setImageResource(BaseEditPresenter.getKeyDrawableId(getActivity(), "device_camera", isKeyEnabled(item.getRange().second)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_ctrl_camera, container, false);
        ButterKnife.bind(this, view);
        refreshControls();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old inflated view belonged to the destroyed hierarchy. Clearing it makes the next
        // view inflate its own stub.
        cameraView = null;
    }

    @Override
    public void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }
}
