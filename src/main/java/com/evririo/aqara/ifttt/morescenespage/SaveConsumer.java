/*
 * Handles a successful save on the scene edit page. If access$getBlockRequestBean returns null,
 * the page finishes at once. Otherwise it first sends that entity through the home view model's
 * blockSort and finishes only when the sort succeeds. Finishing dismisses loading, saves and
 * resets state with the stored flag, posts an event, and sets the activity result to OK with
 * close_home_edit_window. It then either reloads or exits. A failed sort logs a failure event and
 * passes the error to the fragment.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.app.Activity;
import android.content.Intent;

import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.statistics.Statistics;

import app.event.UnusedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class SaveConsumer<T>
implements Consumer<String> {
    public final MoreScenesFragment fragment;
    /**
     * Passed unchanged to saveAndReset on both finishing paths.
     */
    public final boolean resetStatus;

    public SaveConsumer(MoreScenesFragment moreScenesFragment, boolean bl) {
        this.fragment = moreScenesFragment;
        this.resetStatus = bl;
    }

    @Override
    public final void accept(String result) {
        // The result string is ignored. Because this event is logged before the null check, a
        // successful sort logs it a second time.
        Statistics.trackEvent("Scene_edit$Save$Result", "msg1", "\u6210\u529f");
        BlockSortRequestEntity entity = MoreScenesFragment.access$getBlockRequestBean(this.fragment, false);
        if (entity == null) {
            this.fragment.dismissLoading();
            MoreScenesFragment.access$saveAndReset(this.fragment, this.resetStatus);
            EventBus.getDefault().post(new UnusedEvent());
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("close_home_edit_window", true));
            }
            // When judgeBack2LastPage returns false the page stays open and reloads through
            // initData; when true the activity exits.
            if (!MoreScenesFragment.access$judgeBack2LastPage(this.fragment)) {
                MoreScenesFragment.access$initData(this.fragment);
                return;
            }
            MoreScenesFragment.access$exitActivity(this.fragment);
            return;
        }
        // the block order changed as well, so save it before finishing
        MoreScenesFragment.access$getDisposables$p(this.fragment).add(MoreScenesFragment.access$getHomeViewModel(this.fragment).blockSort(entity).observeOn(AndroidSchedulers.mainThread()).subscribe(saved -> {
            // As in the path above, the activity result is set here before finishing.
            this.fragment.dismissLoading();
            MoreScenesFragment.access$saveAndReset(this.fragment, this.resetStatus);
            Statistics.trackEvent("Scene_edit$Save$Result", "msg1", "\u6210\u529f");
            EventBus.getDefault().post(new UnusedEvent());
            Activity savedActivity = this.fragment.getActivity();
            if (savedActivity != null) {
                savedActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("close_home_edit_window", true));
            }
            if (!MoreScenesFragment.access$judgeBack2LastPage(this.fragment)) {
                MoreScenesFragment.access$initData(this.fragment);
                return;
            }
            MoreScenesFragment.access$exitActivity(this.fragment);
        }, throwable -> {
            // Loading is dismissed on failure too, but state is not reset and no activity result
            // is set, so the page stays in edit mode.
            this.fragment.dismissLoading();
            JSONObject object = new JSONObject();
            object.put("msg1", "\u5931\u8d25");
            object.put("msg2", throwable.getCause());
            Statistics.trackEvent("Scene_edit$Save$Result", object);
            this.fragment.handleError(throwable);
        }));
    }
}
