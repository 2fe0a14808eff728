/*
 * Binds the direction-key panel's views into its fragment through ButterKnife-style lookups, on
 * top of the base panel binding. The constructor fills the fields after the parent binding runs,
 * and unbind clears them again before handing off to the parent.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class DirectionKeyCtrlPanelFragment_ViewBinding extends MeldaDorCtrlBasePanelFragment_ViewBinding {

    public DirectionKeyCtrlPanelFragment target;

    @UiThread
    public DirectionKeyCtrlPanelFragment_ViewBinding(DirectionKeyCtrlPanelFragment directionKeyCtrlPanelFragment, View view) {
        super(directionKeyCtrlPanelFragment, view);
        this.target = directionKeyCtrlPanelFragment;
        // Each required lookup throws if the layout lacks the ID, and the AsType variants also
        // check the view's class.
        directionKeyCtrlPanelFragment.mViewDirectionKey = Utils.findRequiredView(view, R.id.viewstub_direction_key, "field 'mViewDirectionKey'");
        directionKeyCtrlPanelFragment.mViewVu = Utils.findRequiredViewAsType(view, R.id.viewstub_vu, "field 'mViewVu'", ConstraintLayout.class);
        directionKeyCtrlPanelFragment.mIvUpdown = Utils.findRequiredViewAsType(view, R.id.iv_updown, "field 'mIvUpdown'", ImageView.class);
    }

    @Override
    public void unbind() {
        DirectionKeyCtrlPanelFragment directionKeyCtrlPanelFragment = this.target;
        if (directionKeyCtrlPanelFragment != null) {
            this.target = null;
            directionKeyCtrlPanelFragment.mViewDirectionKey = null;
            directionKeyCtrlPanelFragment.mViewVu = null;
            directionKeyCtrlPanelFragment.mIvUpdown = null;
            super.unbind();
            return;
        }
        // A second unbind reaches here, because the first one nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
