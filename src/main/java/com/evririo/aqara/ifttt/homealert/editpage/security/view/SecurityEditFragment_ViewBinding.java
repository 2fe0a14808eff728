/*
 * ButterKnife binder for SecurityEditFragment that sets the tab layout, slide list and title bar
 * from the inflated view, and clears all three in unbind. The title bar id comes from
 * com.evririo.aqarahome.R, while the other two come from this module's R. Each lookup throws if
 * its view is missing or has the wrong type.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.tabLayout.indicator.IndicatorTabLayout;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * @Description SecurityEditFragment's ButterKnife
 */
public final class SecurityEditFragment_ViewBinding implements Unbinder {
    public SecurityEditFragment target;

    @UiThread
    public SecurityEditFragment_ViewBinding(SecurityEditFragment target, View source) {
        this.target = target;
        // Order matters only for which missing view is reported first; each required lookup stops
        // binding at the first failure.
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tablayout'", IndicatorTabLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'recyclerView'", SlideRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'titleBar'", TitleBar.class);


    }

    @Override
    public void unbind() {
        SecurityEditFragment target = this.target;
        // Guards against a second unbind; target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.recyclerView = null;
        target.titleBar = null;

    }
}
