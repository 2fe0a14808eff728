/*
 * Connects ConstantCurrentDriverFragment's layout to its fields and routes clicks on five views to
 * the fragment's onClick. The constructor looks up each required view by id, casts it into the
 * matching fragment field, and for clickable views keeps its own reference and installs a
 * debouncing listener. unbind reverses this: it drops the target, nulls every bound field and
 * removes the listeners, and a second call throws.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public class ConstantCurrentDriverFragment_ViewBinding implements Unbinder {
    /**
     * Also marks the bound state: unbind sets it to null and refuses to run when it already is.
     */
    public ConstantCurrentDriverFragment target;

    /**
     * These views are kept separately so unbind can detach listeners after the fragment's fields
     * have already been cleared.
     */
    public View btnStaticView;
    public View btnEditView;
    public View btnDynamicView;
    public View ivSwitchTopView;
    public View ivSwitchView;

    @UiThread
    public ConstantCurrentDriverFragment_ViewBinding(ConstantCurrentDriverFragment target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mGroupFullScreen = Utils.findRequiredViewAsType(source, R.id.group_full_screen, "field 'mGroupFullScreen'", Group.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_static, "field 'mBtnStatic' and method 'onClick'");
        target.mBtnStatic = Utils.castView(view, R.id.btn_static, "field 'mBtnStatic'", TextView.class);
        btnStaticView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its reset runs on
        // the main thread, so a fast double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });;
        view = Utils.findRequiredView(source, R.id.btn_dynamic, "field 'mBtnDynamic' and method 'onClick'");
        target.mBtnDynamic = Utils.castView(view, R.id.btn_dynamic, "field 'mBtnDynamic'", TextView.class);
        btnDynamicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });;
        // These views only fill fields and get no click handling.
        target.mViewDynamicMode = Utils.findRequiredViewAsType(source, R.id.view_dynamic_mode, "field 'mViewDynamicMode'", ImageView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_top, "field 'mIvSwitchTop' and method 'onClick'");
        target.mIvSwitchTop = Utils.castView(view, R.id.iv_switch_top, "field 'mIvSwitchTop'", ImageView.class);
        ivSwitchTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });;
        view = Utils.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onClick'");
        target.mIvSwitch = Utils.castView(view, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
        ivSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });;
        target.mLayoutSwitch = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'mLayoutSwitch'", ConstraintLayout.class);
        target.mTvProfileTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_profile_type_title, "field 'mTvProfileTypeTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_profiles, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'onClick'");
        target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", TextView.class);
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });;
        target.mLayoutProfiles = Utils.findRequiredViewAsType(source, R.id.layout_profiles, "field 'mLayoutProfiles'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConstantCurrentDriverFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


            target.mRootView = null;
            target.mGroupFullScreen = null;
            target.mBtnStatic = null;
            target.mBtnDynamic = null;
            target.mViewDynamicMode = null;
            target.mTvState = null;
            target.mIvSwitchTop = null;
            target.mIvSwitch = null;
            target.mLayoutSwitch = null;
            target.mTvProfileTypeTitle = null;
            target.mRecyclerView = null;
            target.mBtnEdit = null;
            target.mLayoutProfiles = null;


        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the fragment.
        btnStaticView.setOnClickListener(null);
        btnStaticView = null;
        btnDynamicView.setOnClickListener(null);
        btnDynamicView = null;
        ivSwitchTopView.setOnClickListener(null);
        ivSwitchTopView = null;
        ivSwitchView.setOnClickListener(null);
        ivSwitchView = null;
        btnEditView.setOnClickListener(null);
        btnEditView = null;
    }
}
