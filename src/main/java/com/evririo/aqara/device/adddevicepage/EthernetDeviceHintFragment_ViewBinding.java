/*
 * Connects EthernetDeviceHintFragment to its layout. The constructor fills the fragment's titleBar
 * field and sends clicks on the next button to viewOnClick. unbind undoes both and can run only
 * once per binding.
 */
package com.evririo.aqara.device.adddevicepage;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

public final class EthernetDeviceHintFragment_ViewBinding implements Unbinder {
    public EthernetDeviceHintFragment target;
    public View btnNextView;

    @UiThread
    public EthernetDeviceHintFragment_ViewBinding(final EthernetDeviceHintFragment target, View source) {
        this.target = target;
        // Throws if the id is missing from source, naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        this.btnNextView = Utils.findRequiredView(source, R.id.btn_next, "method 'viewOnClick'");
        // The debouncing listener drops rapid repeat clicks, so one quick double tap does not open
        // the search page twice.
        this.btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.viewOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        EthernetDeviceHintFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.titleBar = null;
            // Removing the listener drops the last reference it holds to the fragment.
            this.btnNextView.setOnClickListener(null);
            this.btnNextView = null;
        }
    }
}
