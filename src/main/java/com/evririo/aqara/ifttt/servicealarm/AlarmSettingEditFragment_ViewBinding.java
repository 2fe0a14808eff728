/*
 * Wires three views from an inflated layout onto an AlarmSettingEditFragment and later releases
 * them, following ButterKnife's Unbinder contract. The constructor does every lookup at once, so
 * it needs the fragment's view to already exist. unbind clears the same three references and works
 * only once per binding.
 */
package com.evririo.aqara.ifttt.servicealarm;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

public class AlarmSettingEditFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; null marks the binding as already cleared.
     */
    private AlarmSettingEditFragment target;

    public AlarmSettingEditFragment_ViewBinding(AlarmSettingEditFragment alarmSettingEditFragment, View view) {
        this.target = alarmSettingEditFragment;
        // A missing id or a view of another type makes the lookup throw, and the quoted field name
        // appears in the error.
        alarmSettingEditFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_2_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        alarmSettingEditFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_room_list, "field 'mRecyclerView'", SlideRecyclerView.class);
        // The title bar id lives in the aqarahome resource class. mTitleBar is a plain Kotlin
        // property (its backing field is private), so it is set through its setter.
        alarmSettingEditFragment.setMTitleBar(Utils.findRequiredViewAsType(view, com.evririo.aqarahome.R.id.title_bar, "field 'mTitleBar'", TitleBar.class));
    }

    @Override
    public void unbind() {
        AlarmSettingEditFragment alarmSettingEditFragment = this.target;
        if (alarmSettingEditFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call on this binding hits the guard above.
        this.target = null;
        alarmSettingEditFragment.mSwipeRefreshLayout = null;
        alarmSettingEditFragment.mRecyclerView = null;
        alarmSettingEditFragment.setMTitleBar(null);
    }
}
