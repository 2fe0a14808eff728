/*
 * ButterKnife-style binder that fills six view fields of DeviceMainActivity from a view tree: a
 * LinearLayout root, the title bar, a function tab list, a ViewPager2, a FrameLayout for a single
 * fragment and a no-data ConstraintLayout. unbind() nulls them again.
 */
package com.evririo.aqara.device.devicepage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.tabrecycleview.TabRecycleView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class DeviceMainActivity_ViewBinding implements Unbinder {
    public DeviceMainActivity target;

    @UiThread
    public DeviceMainActivity_ViewBinding(DeviceMainActivity target) {
        // With only the activity given, the window's decor view is the search root, so the layout
        // must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceMainActivity_ViewBinding(DeviceMainActivity target, View source) {
        this.target = target;

        target.mControlRoot = Utils.findRequiredViewAsType(source, R.id.control_root, "field 'mControlRoot'", LinearLayout.class);
        // The title bar id comes from the com.evririo.aqarahome R class, while the other ids come
        // from com.evririo.aqara.R.
        target.titleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.mFunctionTab = Utils.findRequiredViewAsType(source, R.id.tab_function, "field 'mFunctionTab'", TabRecycleView.class);
        target.mVpFragmentContainer = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mVpFragmentContainer'", ViewPager2.class);
        // Each lookup fails immediately if its id is missing or the view is of another type, so
        // every one of these six views must exist in the bound layout.
        target.mSingleFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'mSingleFragmentContainer'", FrameLayout.class);
        target.mLayoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'mLayoutNoData'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceMainActivity target = this.target;
        // A second unbind call throws here because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbinding.
        target.mControlRoot = null;
        target.titleBar = null;
        target.mFunctionTab = null;
        target.mVpFragmentContainer = null;
        target.mSingleFragmentContainer = null;
        target.mLayoutNoData = null;
    }
}
