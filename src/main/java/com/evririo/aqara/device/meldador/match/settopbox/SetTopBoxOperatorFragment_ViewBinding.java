/*
 * Assigns the fragment's four view fields from views found by id in the given layout, and unbind
 * clears them again. Each lookup uses findRequiredViewAsType, which fails with the quoted field
 * description when a view is missing or has the wrong type.
 */
package com.evririo.aqara.device.meldador.match.settopbox;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public class SetTopBoxOperatorFragment_ViewBinding implements Unbinder {
    public SetTopBoxOperatorFragment target;

    @UiThread
    public SetTopBoxOperatorFragment_ViewBinding(SetTopBoxOperatorFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mNoDataView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rl_no_gps, "field 'mNoDataView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetTopBoxOperatorFragment target = this.target;
        // unbind works once; a second call throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding the views after unbinding.
        target.mSwipeRefreshLayout = null;
        target.mTitleBar = null;
        target.mRecyclerView = null;
        target.mNoDataView = null;
    }
}
