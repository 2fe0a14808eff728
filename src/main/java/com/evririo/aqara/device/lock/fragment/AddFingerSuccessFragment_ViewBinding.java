/*
 * Connects AddFingerSuccessFragment's name field, title text and label list to views looked up by
 * id in the given root, and clears those fields again in unbind.
 */
package com.evririo.aqara.device.lock.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.R;

import butterknife.internal.Utils;

public class AddFingerSuccessFragment_ViewBinding implements Unbinder {
    public AddFingerSuccessFragment target;

    @UiThread
    public AddFingerSuccessFragment_ViewBinding(AddFingerSuccessFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all three views.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEditText'", EditText.class);
        target.mTvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'mTvUserTitle'", TextView.class);
        target.mRvNameNotice = Utils.findRequiredViewAsType(source, R.id.rv_name_notice, "field 'mRvNameNotice'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFingerSuccessFragment target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mTvUserTitle = null;
        target.mRvNameNotice = null;
    }
}
