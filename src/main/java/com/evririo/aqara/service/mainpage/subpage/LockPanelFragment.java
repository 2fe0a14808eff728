/*
 * Shows a lock block's name and a one-line state built from its lock attributes, with the power
 * key hidden. reloadDevice runs from onCreateView and from setBlockDetail, and returns until both
 * the block and the views exist. Each "door_lock_state" or "tongue_state" attribute is mapped to a
 * string resource by LockDevice.parseValue2StringId. The resulting texts are joined in attribute
 * order.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

/**
 * The door lock's service panel: the block's name and the lock's state (its "door_lock_state" and
 * "tongue_state" attributes as text); the lock is not operated from here, the full-screen key
 * opens the lock's device page.
 */
public class LockPanelFragment extends BasePanelFragment {
    public TextView nameText;
    public TextView stateText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_state_panel, container, false);
        nameText = view.findViewById(R.id.tv_panel_name);
        stateText = view.findViewById(R.id.tv_panel_state);
        // The shared state-panel layout has a power key that has no use here; GONE also removes
        // the space it would take.
        view.findViewById(R.id.iv_panel_power).setVisibility(View.GONE);
        view.findViewById(R.id.iv_fullscreen).setOnClickListener(v -> {
            if (blockDetail != null) {
                DeviceActivity.startFromPanel(getActivity(), blockDetail);
            }
        });
        reloadDevice();
        return view;
    }

    @Override
    public void setBlockDetail(BlockDetailEntity blockDetail) {
        super.setBlockDetail(blockDetail);
        reloadDevice();
    }

    @Override
    public void reloadDevice() {
        if (blockDetail == null || nameText == null) {
            return;
        }
        nameText.setText(blockDetail.getName());
        StringBuilder state = new StringBuilder();
        // Any other attribute is skipped. For example, if door_lock_state maps to text A and
        // tongue_state to text B, the result is "A | B".
        for (BlockDetailAttrsEntity attr : blockDetail.getAttrs()) {
            if (!"door_lock_state".equals(attr.getAttr()) && !"tongue_state".equals(attr.getAttr())) {
                continue;
            }
            // 0 is "no text" for a value the lock does not name.
            int stringId = LockDevice.parseValue2StringId(attr.getAttr(), attr.getValue());
            if (stringId != 0) {
                // The separator goes only between texts, so a single matching attribute gives
                // plain text.
                if (state.length() > 0) {
                    state.append(" | ");
                }
                state.append(getString(stringId));
            }
        }
        // If no attribute matched, or every value mapped to 0, the no-data text is shown.
        stateText.setText(TextUtils.isEmpty(state) ? getString(R.string.info_no_data_empty) : state.toString());
        // The online state is applied after the texts are set, enabling or disabling the whole
        // view.
        updateDeviceState();
    }
}
