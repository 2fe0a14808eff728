/*
 * Binds the ten view fields of StateChartFragment from an inflated layout and clears them again.
 * The constructor finds each id under source and assigns the view to the target's matching field.
 * unbind nulls those same fields and the stored target, so a second unbind throws.
 */
package com.evririo.aqara.device.devicepage.statechart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;

import butterknife.internal.Utils;

public class StateChartFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is how unbind detects a repeated call.
     */
    public StateChartFragment target;

    @UiThread
    public StateChartFragment_ViewBinding(StateChartFragment target, View source) {
        this.target = target;

        // Unlike findRequiredView, findRequiredViewAsType casts the found view to the given class;
        // the quoted string names the field in error messages.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
        // title_bar and view_scroll_shadow are bound as plain Views, with no cast.
        target.mLayoutTitleBar = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.title_bar, "field 'mLayoutTitleBar'");
        target.mIvBackLeft = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.iv_back_left, "field 'mIvBackLeft'", ImageView.class);
        target.mTvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'mTvTitleLeft'", TextView.class);
        target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
        target.mIvChangeOrientation = Utils.findRequiredViewAsType(source, R.id.iv_change_orientation, "field 'mIvChangeOrientation'", ImageView.class);
        target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        // title_bar, iv_back_left and date_radio come from com.evririo.aqarahome.R rather than the
        // module's own R.
        target.mDataRadio = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.date_radio, "field 'mDataRadio'", DatePeriodRadio.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_states, "field 'mRecyclerView'", RecyclerView.class);
        target.mViewScrollShadow = Utils.findRequiredView(source, R.id.view_scroll_shadow, "field 'mViewScrollShadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so its fields can still be cleared after this
        // binding forgets it.
        StateChartFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references means the fragment no longer holds views that are gone.
        target.mRootView = null;
        target.mLayoutTitleBar = null;
        target.mIvBackLeft = null;
        target.mTvTitleLeft = null;
        target.mTvTitleCenter = null;
        target.mIvChangeOrientation = null;
        target.mIvSetting = null;
        target.mDataRadio = null;
        target.mRecyclerView = null;
        target.mViewScrollShadow = null;
    }
}
