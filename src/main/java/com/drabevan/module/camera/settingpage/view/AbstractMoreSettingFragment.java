/*
 * Base for settings fragments. It inflates the layout a subclass supplies, reads the device id and
 * model from its arguments, then runs the subclass's view, listener and data hooks in that order.
 * Subclasses fill cells with their rows, and refreshCellCorners restyles the visible ones as a
 * single rounded group.
 */
package com.drabevan.module.camera.settingpage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.common.ui.cell.CommonCell;
import com.drabevan.external.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多设置界面抽象
 */
public abstract class AbstractMoreSettingFragment extends BaseFragment {

    public View rootView;
    public List<CommonCell> cells;
    public List<String> tags;
    public String deviceId;
    public String deviceModel;

    /**
     * Both lists start empty, so subclasses can add to them from initViews without null checks.
     */
    public AbstractMoreSettingFragment() {
        tags = new ArrayList<>();
        cells = new ArrayList<>();
    }

    /**
     * 初始化布局ID
     *
     * @return 布局文件资源id
     */
    public abstract int getLayoutResId();

    /**
     * 初始化布局组件
     */
    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    /**
     * Stores the values under the keys "did" and "model", which onCreateView reads back. A
     * fragment created without this bundle fails there.
     */
    public static Bundle newArguments(String deviceId, String deviceModel) {
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", deviceModel);
        return bundle;
    }

    /**
     * Works only on visible cells: the first gets a top shadow, each earlier one gets a bottom
     * line, and the last gets a bottom shadow with no line. Hidden cells are left untouched. For A
     * visible, B gone, C visible and D gone, A gets the top shadow. Reaching C gives A its line,
     * and after the loop C gets the bottom shadow.
     */
    public void refreshCellCorners() {
        int newBottomIndex = 0;
        boolean newTopCell = false;
        for (int i = 0; i < cells.size(); i++) {
            CommonCell currentCell = cells.get(i);
            if (currentCell.getVisibility() != View.VISIBLE) {
                continue;
            }

            currentCell.setShadowBottomVisible(false);

            if (!newTopCell) {
                currentCell.setShadowTopVisible(true);
                newTopCell = true;
            } else {
                cells.get(newBottomIndex).setLineBottomVisible(true);
                currentCell.setShadowTopVisible(false);
            }
            // When the final list entry is visible it is also the last visible cell, so it is
            // closed here and the step after the loop is skipped.
            if (i == cells.size() - 1) {
                currentCell.setLineBottomVisible(false);
                currentCell.setShadowBottomVisible(true);
                return;
            }
            newBottomIndex = i;
        }

        if (!newTopCell) {
            return;
        }

        // Last visible cell
        CommonCell lastCell = cells.get(newBottomIndex);
        lastCell.setLineBottomVisible(false);
        lastCell.setShadowBottomVisible(true);
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated before the hooks run, so initViews can look up views in rootView.
        rootView = inflater.inflate(getLayoutResId(), container, false);

        deviceId = getArguments().getString("did");
        deviceModel = getArguments().getString("model");

        initViews();
        initListeners();
        initData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (tags != null) tags.clear();
        super.onDestroy();
    }
}
