/*
 * Shows an air conditioner block's name and the state decoded from its "ac_state" attribute, and
 * turns the unit on or off by writing that attribute back. onCreateView binds the views and calls
 * reloadDevice, and setBlockDetail calls it too. reloadDevice returns until both the block and the
 * views exist, so whichever of the two arrives last fills the panel. reloadDevice parses acState
 * from the attributes and refreshState renders it. togglePower sends a new value through
 * ServiceHelper and, on success, stores it in acState and renders again.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.service.repository.ServiceHelper;

import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.rallator.codec.AcStatusCodec;

/**
 * The air conditioner controller's service panel: the block's name, the state packed in its
 * "ac_state" attribute (off, or mode and temperature) and a power key that writes the same state
 * with only the power changed; the full-screen key opens the device page.
 */
public class AirConditionerPanelFragment extends BasePanelFragment {
    public TextView nameText;
    public TextView stateText;
    public ImageView powerButton;
    /**
     * The last "ac_state" value; -1 while the block has reported none.
     */
    public long acState = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_state_panel, container, false);
        nameText = view.findViewById(R.id.tv_panel_name);
        stateText = view.findViewById(R.id.tv_panel_state);
        powerButton = view.findViewById(R.id.iv_panel_power);
        powerButton.setOnClickListener(v -> togglePower());
        view.findViewById(R.id.iv_fullscreen).setOnClickListener(v -> {
            if (blockDetail != null) {
                DeviceActivity.startFromPanel(getActivity(), blockDetail);
            }
        });
        reloadDevice();
        return view;
    }

    @Override
    public void setBlockDetail(com.drabevan.module.camera.lg.entity.BlockDetailEntity blockDetail) {
        super.setBlockDetail(blockDetail);
        reloadDevice();
    }

    @Override
    public void reloadDevice() {
        if (blockDetail == null || nameText == null) {
            return;
        }
        nameText.setText(blockDetail.getName());
        // Reset first, so a block without a numeric "ac_state" shows no data instead of the
        // previous block's state. If several attributes match, the last numeric one wins.
        acState = -1;
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            // Only values DateUtils3.isNumeric accepts reach Long.parseLong; any other value
            // leaves acState at -1.
            if ("ac_state".equals(attr.getAttr()) && DateUtils3.isNumeric(attr.getValue())) {
                acState = Long.parseLong(attr.getValue());
            }
        }
        refreshState();
        updateDeviceState();
    }

    public void refreshState() {
        // -1 means nothing was reported: show the no-data text and leave the power key unselected.
        if (acState < 0) {
            stateText.setText(R.string.info_no_data_empty);
            powerButton.setSelected(false);
            return;
        }
        boolean isOn = AcStatusCodec.isOn(acState);
        if (!isOn) {
            stateText.setText(R.string.ctrl_close);
        } else {
            // When on, the text is the mode, a space, the temperature and the unit suffix, all
            // read from the packed value by AcStatusCodec.
            stateText.setText(getString(AcStatusCodec.getModeStringRes(acState)) + " "
                    + AcStatusCodec.getTemperature(acState) + getString(R.string.temperature_suffix));
        }
        powerButton.setSelected(isOn);
    }

    public void togglePower() {
        // Without a known state there is nothing to flip, so a tap does nothing.
        if (blockDetail == null || acState < 0) {
            return;
        }
        // The new value is built from the current acState with its power flag inverted.
        String value = AcStatusCodec.withIsOn(!AcStatusCodec.isOn(acState), acState);
        ServiceHelper.AttrUpdateRequest request = new ServiceHelper.AttrUpdateRequest(blockDetail.getServiceId(), "ac_state", value);
        ServiceHelper.getInstance().subscribeBlock(request, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // On failure acState is left as it was, so the panel keeps showing the old state.
                AirConditionerPanelFragment.this.onError2(code, msg);
            }

            @Override
            public void onSuccessMain(String result) {
                // Local state changes only after the write succeeds, and it takes the value that
                // was sent. stateText stays null until onCreateView has run, hence the check.
                acState = Long.parseLong(value);
                if (stateText != null) {
                    refreshState();
                }
            }
        });
    }
}
