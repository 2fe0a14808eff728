/*
 * Binds the profile edit fragment's six view fields by ID and routes clicks on the name cell, icon
 * cell and delete button to the fragment's onClick. The three clickable views are kept so unbind
 * can remove their listeners. unbind clears the fragment's fields and this object's references,
 * and a second call throws.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ColorPlateProfileEditFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    public ColorPlateProfileEditFragment target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    public View viewProfileName;
    public View viewProfileIcon;
    public View viewDelete;

    @UiThread
    public ColorPlateProfileEditFragment_ViewBinding(final ColorPlateProfileEditFragment target, View source) {
        this.target = target;

        View view;
        // title_bar is resolved through the imported R, while the other IDs use
        // com.evririo.aqara.R; the required-view lookups fail with an error naming the field when
        // a view is absent.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName' and method 'onClick'");
        target.mCellProfileName = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_name, "field 'mCellProfileName'", CommonCell.class);
        viewProfileName = view;
        // ButterKnife's debouncing listener drops repeated clicks in quick succession before they
        // reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon' and method 'onClick'");
        target.mCellProfileIcon = Utils.castView(view, com.evririo.aqara.R.id.cell_profile_icon, "field 'mCellProfileIcon'", CommonCell.class);
        viewProfileIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.tv_light_state, "field 'mTvLightState'", TextView.class);
        target.mLayoutLightState = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.layout_light_state, "field 'mLayoutLightState'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
        target.mBtnDelete = Utils.castView(view, com.evririo.aqara.R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ColorPlateProfileEditFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first is what makes a second unbind throw.
        this.target = null;

        target.mTitleBar = null;
        target.mCellProfileName = null;
        target.mCellProfileIcon = null;
        target.mTvLightState = null;
        target.mLayoutLightState = null;
        target.mBtnDelete = null;

        // Removing the listeners stops the views from holding on to the fragment through the inner
        // classes.
        viewProfileName.setOnClickListener(null);
        viewProfileName = null;
        viewProfileIcon.setOnClickListener(null);
        viewProfileIcon = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
