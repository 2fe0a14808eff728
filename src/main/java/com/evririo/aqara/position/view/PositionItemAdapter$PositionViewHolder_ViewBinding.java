/*
 * Looks up the row's five child views by id and stores them in a PositionViewHolder's public
 * fields, then sets those fields back to null on unbind.
 */
package com.evririo.aqara.position.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class PositionItemAdapter$PositionViewHolder_ViewBinding implements Unbinder {
    public PositionItemAdapter.PositionViewHolder target;

    @UiThread
    public PositionItemAdapter$PositionViewHolder_ViewBinding(PositionItemAdapter.PositionViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing, and the typed lookups also throw if the view is
        // not of the given class, so a layout lacking any of these five views fails as soon as the
        // holder is built.
        target.mainInfo = Utils.findRequiredViewAsType(source, R.id.tv_main_info, "field 'mainInfo'", TextView.class);
        target.rightImageView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightImageView'", ImageView.class);
        target.subInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'subInfoTextView'", TextView.class);
        target.mLineHorizontal = Utils.findRequiredView(source, R.id.line_horizontal, "field 'mLineHorizontal'");
        target.mShadowBottomView = Utils.findRequiredView(source, R.id.bottom_line, "field 'mShadowBottomView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        PositionItemAdapter.PositionViewHolder target = this.target;
        // A second unbind fails here rather than nulling the fields again; target is cleared
        // before the fields, so any later call sees the cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainInfo = null;
        target.rightImageView = null;
        target.subInfoTextView = null;
        target.mLineHorizontal = null;
        target.mShadowBottomView = null;
    }
}
