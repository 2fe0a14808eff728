/*
 * Copies the gallery page's title bar and list views from the inflated layout into the fragment's
 * fields, and clears them again on unbind.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

public class GalleryManageFragment_ViewBinding implements Unbinder {
    public GalleryManageFragment target;

    @UiThread
    public GalleryManageFragment_ViewBinding(GalleryManageFragment target, View source) {
        this.target = target;

        // Both views are required lookups, so a missing id or wrong type throws instead of leaving
        // a null field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mGalleryListView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_gallery, "field 'mGalleryListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryManageFragment target = this.target;
        // A second unbind throws, because the first one drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mGalleryListView = null;
    }
}
