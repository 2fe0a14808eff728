/*
 * Shows the screen for an air conditioner that has no matched remote, and starts a matching flow
 * when the user taps the match text or icon. The device arrives through refreshDevice and the view
 * through onCreateView, in either order, and the click listeners are bound once both exist. The
 * listener reads the device when it is tapped to choose the flow. While PositionManager reports
 * the position not ready, a tap is refused and an alert is shown instead.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.ACBrandListActivity;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.MatchRemoteControllerActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.camera.p2p.DeviceModelUtils;
import app.home.ui.PositionManager;
import app.ui.dialog.CustomAlertDialog;

public class ACControlNoMatchFragment extends RallaTorBaseCtrlFragment {

    public View rootView;
    public RallaTorDevice device;
    public CustomAlertDialog dialog;

    public int selectedIndex = -1;

    /**
     * Acts only when the host activity is a MatchRemoteControllerActivity; under any other host
     * the call does nothing.
     */
    private void showMatchFragment(MatchBaseFragment fragment) {
        if (getActivity() instanceof MatchRemoteControllerActivity) {
            ((MatchRemoteControllerActivity) getActivity()).showFragment(fragment, true);
        }
    }


    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_match_view).setOnClickListener(matchClickListener);
        view.findViewById(R.id.iv_match_view).setOnClickListener(matchClickListener);
    }

    /**
     * Air conditioner models go to RallaTorMatchActivity with the device serialized as JSON and an
     * index, where -1 means nothing chosen and is sent as 0. Other models go to
     * ACBrandListActivity with only the device id. The click is tracked on every path, including
     * the refused one.
     */
    public View.OnClickListener matchClickListener = view -> {
        if (!PositionManager.getDefault().isPositionReady()) {
            showAlertDialog(getString(R.string.homesetting_administrator_operation));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (DeviceModelUtils.isAirconditionModel(device.getModel())) {
            RallaTorMatchActivity.start(getActivity(), JSON.toJSONString(device), selectedIndex == -1 ? 0 : selectedIndex);
        } else {
            ACBrandListActivity.start(getActivity(), device.getDid());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };


    /**
     * Dismisses any dialog still showing before building a new one, so repeated refusals do not
     * stack dialogs. The OK handler dismisses whatever the field holds when it is tapped, which is
     * the newest dialog.
     */
    private void showAlertDialog(String title) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(title)
                .setOkText(getString(R.string.confirm), click -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(click);
                })
                .build();
        dialog.show();
    }

    @Override
    public void refreshDevice(RallaTorDevice device) {
        this.device = device;
        if (rootView != null) {
            bindClickListeners(rootView);
        }
    }

    @Override
    public boolean resetViewCreated() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ac_contorl_no_match, container, false);
        if (device != null) {
            bindClickListeners(rootView);
        }
        return rootView;
    }

}
