/*
 * Abstract base for a device settings page. onCreateView inflates the layout id given by
 * resetViewCreated, reads the device id, model and device info from the arguments, then calls
 * initData, dismissLoadingDelayed and initListeners in that order. Subclasses put their rows in
 * cells, and updateCellSelection restyles the visible ones.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMoreSettingFragment extends BaseFragment {
    public List<String> stringItems = new ArrayList<>();
    /**
     * Rows in list order, which is the order updateCellSelection styles them in.
     */
    public List<CommonCell> cells = new ArrayList<>();
    public String deviceModel;
    public String deviceId;
    public View rootView;

    // Among the visible cells, the first gets the top shadow, the last gets the bottom shadow
    // and every cell before another visible one shows its bottom line.
    public void updateCellSelection() {
        // Example: A visible, B gone, C visible. A gets the top shadow and becomes lastCell. B is
        // skipped. C turns on A's bottom line, clears its own top shadow and, being the last
        // index, gets the bottom shadow and returns.
        boolean hasSelected = false;
        CommonCell lastCell = null;
        for (int i = 0; i < cells.size(); i++) {
            CommonCell cell = cells.get(i);
            if (cell.getVisibility() != View.VISIBLE) {
                continue;
            }
            cell.setShadowBottomVisible(false);
            if (!hasSelected) {
                cell.setShadowTopVisible(true);
                lastCell = cell;
                hasSelected = true;
            } else {
                lastCell.setLineBottomVisible(true);
                cell.setShadowTopVisible(false);
                lastCell = cell;
            }
            // The early return only fires when the final list entry is visible. Otherwise the
            // block after the loop finishes the last visible cell.
            if (i == cells.size() - 1) {
                cell.setLineBottomVisible(false);
                cell.setShadowBottomVisible(true);
                return;
            }
        }

        // lastCell stays null when no cell is visible, so nothing is changed.
        if (lastCell != null) {
            lastCell.setLineBottomVisible(false);
            lastCell.setShadowBottomVisible(true);
        }

    }

    @Override
    public void onDestroy() {
        if (stringItems != null) {
            stringItems.clear();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(resetViewCreated(), container, false);
        // Arguments must be set before the view is created, as getArguments() is used without a
        // null check. createArguments sets did and model but not device_info, so deviceEntity is
        // null unless the caller adds that key.
        deviceId = getArguments().getString("did");
        deviceModel = getArguments().getString("model");
        deviceEntity = getArguments().getParcelable("device_info");
        initData();
        dismissLoadingDelayed();
        initListeners();
        return rootView;
    }


    public abstract void initListeners();

    public abstract void dismissLoadingDelayed();

    public abstract void initData();

    public abstract int resetViewCreated();

    /**
     * Builds the keys that onCreateView reads.
     */
    public static Bundle createArguments(String deviceId, String model) {
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", model);
        return bundle;
    }
}
