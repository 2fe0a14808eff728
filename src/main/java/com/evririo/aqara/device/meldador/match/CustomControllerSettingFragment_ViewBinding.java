/*
 * Connects the fragment's annotated fields and click handler to views in its inflated layout and
 * detaches them again. The constructor looks up each required view by id and assigns it to the
 * fragment; the two bottom button views also get listeners that forward to the fragment's onClick.
 * unbind nulls every bound field and listener and may run only once, because a second call finds
 * no target and throws.
 */
package com.evririo.aqara.device.meldador.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomControllerSettingFragment_ViewBinding implements Unbinder {
    public CustomControllerSettingFragment target;
    /**
     * References to the two clickable views are kept so unbind can remove their listeners.
     */
    public View btnLeftView;

    public View btnRightView;

    @UiThread
    public CustomControllerSettingFragment_ViewBinding(CustomControllerSettingFragment target, View source) {
        this.target = target;
        target.mCustomBtnListView = Utils.findRequiredViewAsType(source, R.id.custom_button_list, "field 'mCustomBtnListView'", RecyclerView.class);
        View view;
        // Each lookup fails with a message naming the field when the layout lacks the view,
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.btn_left, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = Utils.castView(view, com.evririo.aqarahome.R.id.btn_left, "field 'mBtnLeft'", ImageView.class);
        btnLeftView = view;
        // ButterKnife's debouncing listener forwards the click to the fragment's onClick, which
        // then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = Utils.castView(view, com.evririo.aqarahome.R.id.btn_right, "field 'mBtnRight'", ImageView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvBtnLeft = Utils.findRequiredViewAsType(source, R.id.tv_btn_left, "field 'mTvBtnLeft'", TextView.class);
        target.mTvBtnRight = Utils.findRequiredViewAsType(source, R.id.tv_btn_right, "field 'mTvBtnRight'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.noDataView = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind throw instead of silently doing nothing.
        CustomControllerSettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCustomBtnListView = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mTvBtnLeft = null;
        target.mTvBtnRight = null;
        target.mTitleBar = null;
        target.noDataView = null;

        // Removing the listeners keeps the views from holding on to the fragment after unbinding.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;

        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
