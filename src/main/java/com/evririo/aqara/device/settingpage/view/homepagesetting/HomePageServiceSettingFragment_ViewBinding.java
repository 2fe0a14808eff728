/*
 * Looks up the fragment's title bar, both preview stubs and the settings list in the inflated
 * layout and assigns them to its fields; unbind clears them again. Utils.findRequiredViewAsType
 * fails when an id is missing or the view has another type.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqarahome.R;

import butterknife.internal.Utils;

public class HomePageServiceSettingFragment_ViewBinding implements Unbinder {
    public HomePageServiceSettingFragment target;

    @UiThread
    public HomePageServiceSettingFragment_ViewBinding(HomePageServiceSettingFragment target, View source) {
        this.target = target;

        // The title bar id comes from the aqarahome R class and the others from the aqara one,
        // matching the fragment's @BindView ids.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mCtrlViewStub = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.viewstub_ctrl_example, "field 'mCtrlViewStub'", ViewStub.class);
        target.mInfoViewStub = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.viewstub_info_example, "field 'mInfoViewStub'", ViewStub.class);
        target.mSettingListView = Utils.findRequiredViewAsType(source, com.evririo.aqara.R.id.rv_service_setting_list, "field 'mSettingListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageServiceSettingFragment target = this.target;
        // Unbinding works once: target is nulled first, so a second call throws instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mCtrlViewStub = null;
        target.mInfoViewStub = null;
        target.mSettingListView = null;
    }
}
