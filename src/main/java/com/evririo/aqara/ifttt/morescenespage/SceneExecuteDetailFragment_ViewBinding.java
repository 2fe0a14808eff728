/*
 * Butter Knife binding for the scene execution detail fragment. The constructor finds the title
 * bar, the list of scene details and the edit-scene text view in the fragment's root view and
 * assigns them to the fragment's fields. unbind nulls them so the fragment holds no views after
 * teardown.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public final class SceneExecuteDetailFragment_ViewBinding implements Unbinder {
    public SceneExecuteDetailFragment target;

    @UiThread
    public SceneExecuteDetailFragment_ViewBinding(SceneExecuteDetailFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException when its id is missing from the layout or the
        // view has another type, so the layout must contain all three ids.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.detail_title_bar, "field 'mTitleBar'", TitleBar.class);
        target.moreScenesView = Utils.findRequiredViewAsType(source, R.id.rv_scene_execute_detail, "field 'moreScenesView'", RecyclerView.class);
        target.editSceneView = Utils.findRequiredViewAsType(source, R.id.tv_edit_scene, "field 'editSceneView'", TextView.class);
    }

    @Override
    public void unbind() {
        SceneExecuteDetailFragment target = this.target;
        // unbind may run only once per binding. A repeated call throws because the target was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.moreScenesView = null;
        target.editSceneView = null;
    }
}
