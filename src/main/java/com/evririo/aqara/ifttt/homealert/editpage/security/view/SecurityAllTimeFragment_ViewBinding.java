package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

/**
 * @Description SecurityAllTimeFragment's ButterKnife
 */
public final class SecurityAllTimeFragment_ViewBinding implements Unbinder {
    public SecurityAllTimeFragment target;

    @UiThread
    public SecurityAllTimeFragment_ViewBinding(SecurityAllTimeFragment target, View source) {
        this.target = target;
        // The list view comes from this module's R, but the title bar id comes from
        // com.evririo.aqarahome.R; both must exist in the inflated layout or binding throws.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler, "field 'recyclerView'", SlideRecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, com.evririo.aqarahome.R.id.title_bar, "field 'titleBar'", TitleBar.class);


    }

    @Override
    public void unbind() {
        SecurityAllTimeFragment target = this.target;
        // unbind may run only once; after that target is null and a further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.titleBar = null;

    }
}
