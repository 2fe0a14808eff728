/*
 * Attaches AddVerifyFailFragment's four views from the given root and routes retry clicks to
 * onViewClicked; unbind drops the view fields and the click listener.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddVerifyFailFragment_ViewBinding implements Unbinder {
    public AddVerifyFailFragment target;

    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    public View retryView;

    @UiThread
    public AddVerifyFailFragment_ViewBinding(AddVerifyFailFragment target, View source) {
        this.target = target;

        target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
        View view;
        // One lookup serves both the tvReTry field and the click handler, as the description text
        // names.
        view = Utils.findRequiredView(source, com.evririo.aqarahome.R.id.tv_re_try, "field 'tvReTry' and method 'onViewClicked'");
        target.tvReTry = Utils.castView(view, com.evririo.aqarahome.R.id.tv_re_try, "field 'tvReTry'", TextView.class);
        retryView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous
        // one has been handled, then calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mTitleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddVerifyFailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSuccess = null;
        target.tvFailReason = null;
        target.tvReTry = null;
        target.mTitleBar = null;

        // Removing the listener stops a late click from calling onViewClicked on the unbound
        // fragment.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
