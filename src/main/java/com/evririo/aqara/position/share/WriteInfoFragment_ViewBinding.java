/*
 * Looks up the title bar and text field in the fragment's root view and assigns them to a
 * WriteInfoFragment, which ButterKnife.bind creates this binding for. unbind nulls both fields and
 * throws IllegalStateException on a second call.
 */
package com.evririo.aqara.position.share;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public class WriteInfoFragment_ViewBinding implements Unbinder {

    public WriteInfoFragment target;

    @UiThread
    public WriteInfoFragment_ViewBinding(WriteInfoFragment target, View source) {
        this.target = target;

        // Either lookup throws if its id is missing from source or the view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mEtInfo = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.et_info, "field 'mEtInfo'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteInfoFragment target = this.target;
        // target doubles as the bound flag, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mEtInfo = null;
    }
}
