/*
 * Binds the three views of MoreScenesFragment and releases them again. The constructor looks up
 * each view by id in the given root view and stores it in the fragment's fields. unbind then
 * clears them so the fragment no longer holds the view tree. Construct it after the fragment's
 * view exists, and call unbind once; a second call throws.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import butterknife.internal.Utils;

public final class MoreScenesFragment_ViewBinding
implements Unbinder {
    public MoreScenesFragment target;

    @UiThread
    public MoreScenesFragment_ViewBinding(MoreScenesFragment moreScenesFragment, View view) {
        this.target = moreScenesFragment;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // puts the quoted field name in that error.
        moreScenesFragment.moreScenesView = Utils.findRequiredViewAsType(view, R.id.rv_more_scenes, "field 'moreScenesView'", RecyclerView.class);
        moreScenesFragment.mTitleBar = Utils.findRequiredViewAsType(view, R.id.more_scene_title_bar, "field 'mTitleBar'", TitleBar.class);
        // This id comes from a separate library's R class, not the app's own.
        moreScenesFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, com.drabevan.commonui.R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MoreScenesFragment moreScenesFragment = this.target;
        if (moreScenesFragment != null) {
            this.target = null;
            moreScenesFragment.moreScenesView = null;
            moreScenesFragment.mTitleBar = null;
            moreScenesFragment.mSwipeRefreshLayout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
