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

import l.c.c;
import l.c.g;

/**
 * Binds the fragment's views and routes taps on both bottom buttons to onClick.
 */
public class CustomControllerSettingFragment_ViewBinding implements Unbinder {
    public CustomControllerSettingFragment target;
    public View btnLeftView;

    public View btnRightView;

    @UiThread
    public CustomControllerSettingFragment_ViewBinding(CustomControllerSettingFragment target, View source) {
        this.target = target;
        target.mCustomBtnListView = g.c(source, R.id.custom_button_list, "field 'mCustomBtnListView'", RecyclerView.class);
        View view;
        // The bottom buttons are looked up once and kept, so their click listeners can be removed
        // in unbind.
        view = g.a(source, com.evririo.aqarahome.R.id.btn_left, "field 'mBtnLeft' and method 'onClick'");
        target.mBtnLeft = g.a(view, com.evririo.aqarahome.R.id.btn_left, "field 'mBtnLeft'", ImageView.class);
        btnLeftView = view;
        view.setOnClickListener(new c() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        view = g.a(source, com.evririo.aqarahome.R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
        target.mBtnRight = g.a(view, com.evririo.aqarahome.R.id.btn_right, "field 'mBtnRight'", ImageView.class);
        btnRightView = view;
        view.setOnClickListener(new c() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvBtnLeft = g.c(source, R.id.tv_btn_left, "field 'mTvBtnLeft'", TextView.class);
        target.mTvBtnRight = g.c(source, R.id.tv_btn_right, "field 'mTvBtnRight'", TextView.class);
        target.mTitleBar = g.c(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.noDataView = g.c(source, com.evririo.aqarahome.R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomControllerSettingFragment target = this.target;
        // A second unbind throws. target is set to null first, so unbinding can happen only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCustomBtnListView = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mTvBtnLeft = null;
        target.mTvBtnRight = null;
        target.mTitleBar = null;
        target.noDataView = null;

        // Click listeners are removed so the views stop pointing back at the fragment.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;

        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
