/*
 * Butter Knife binding for the scene detail row holder. The constructor looks up the separator,
 * result icon and two text views inside the row view by id and writes them into the holder's
 * fields. unbind clears those fields again and may be called once per binding.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;

public final class SceneDetailItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
    public SceneDetailItemViewBinder.ViewHolder target;

    @UiThread
    public SceneDetailItemViewBinder$ViewHolder_ViewBinding(SceneDetailItemViewBinder.ViewHolder target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException, naming the field in the given text, when
        // the id is absent from the row layout.
        target.spaceLineView = Utils.findRequiredView(source, R.id.space_line_view, "field 'spaceLineView'");
        // The AsType lookups also fail with IllegalStateException when the found view is not of
        // the requested class.
        target.sceneExecIcon = Utils.findRequiredViewAsType(source, R.id.iv_scene_exec_icon, "field 'sceneExecIcon'", ImageView.class);
        target.detailContentView = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'detailContentView'", TextView.class);
        target.detailDescView = Utils.findRequiredViewAsType(source, R.id.tv_detail_desc, "field 'detailDescView'", TextView.class);
    }

    @Override
    public void unbind() {
        SceneDetailItemViewBinder.ViewHolder target = this.target;
        // A second unbind lands here because the target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so the binding stops referencing
        // the holder even if clearing is interrupted.
        this.target = null;

        target.spaceLineView = null;
        target.sceneExecIcon = null;
        target.detailContentView = null;
        target.detailDescView = null;
    }
}
