/*
 * Fills the eight view fields of one scene row's MoreScenesItemViewBinder.ViewHolder from the
 * row's root view and clears them again. The constructor must run before the holder's fields are
 * read, since they stay null until then. unbind nulls target first and then every field, so the
 * holder drops its view references. A second unbind finds target already null and throws
 * IllegalStateException.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import butterknife.internal.Utils;

public final class MoreScenesItemViewBinder$ViewHolder_ViewBinding
implements Unbinder {
    public MoreScenesItemViewBinder.ViewHolder target;

    @UiThread
    public MoreScenesItemViewBinder$ViewHolder_ViewBinding(MoreScenesItemViewBinder.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // Each lookup fails fast with an exception naming the field if the row layout lacks that
        // id or holds a view of another type. A layout change that removes any of these views
        // breaks binding here rather than later.
        viewHolder.deleteOrAddIcon = Utils.findRequiredViewAsType(view, R.id.iv_delete_or_add, "field 'deleteOrAddIcon'", ImageView.class);
        viewHolder.sceneIcon = Utils.findRequiredViewAsType(view, R.id.iv_scene_icon, "field 'sceneIcon'", ImageView.class);
        viewHolder.execLoadingView = Utils.findRequiredViewAsType(view, R.id.sv_scene_exec_view, "field 'execLoadingView'", SpinView.class);
        viewHolder.statusIcon = Utils.findRequiredViewAsType(view, R.id.iv_status_icon, "field 'statusIcon'", ImageView.class);
        viewHolder.sceneName = Utils.findRequiredViewAsType(view, R.id.tv_scene_name, "field 'sceneName'", TextView.class);
        viewHolder.gotoDetail = Utils.findRequiredViewAsType(view, R.id.tv_goto_detail, "field 'gotoDetail'", TextView.class);
        viewHolder.executeIcon = Utils.findRequiredViewAsType(view, R.id.iv_execute_icon, "field 'executeIcon'", ImageView.class);
        viewHolder.dragIcon = Utils.findRequiredViewAsType(view, R.id.iv_drag_icon, "field 'dragIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        MoreScenesItemViewBinder.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            // Target was cleared just before this, so a call that arrives during this clearing
            // also counts as a repeat.
            viewHolder.deleteOrAddIcon = null;
            viewHolder.sceneIcon = null;
            viewHolder.execLoadingView = null;
            viewHolder.statusIcon = null;
            viewHolder.sceneName = null;
            viewHolder.gotoDetail = null;
            viewHolder.executeIcon = null;
            viewHolder.dragIcon = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
