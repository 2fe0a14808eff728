/*
 * Shows the triggers a user can pick for an automation: a header of special entries sits above
 * rows loaded through IFTTTActionViewModel. onCreate runs three setup steps in a fixed order.
 * dismissLoadingDelayed reads the intent and builds the view models, initView registers the row
 * binders and picks the title, and showCopyDialog starts the first load and observes its results.
 * Header and row taps open the matching setup page, and a room or type filter reloads the list
 * through loadTriggers.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.R;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.home.binder.EmptyDeviceViewBinder;
import com.evririo.aqara.ifttt.actionlistpage.BaseIFTTTActivity;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionHeaderBinder;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionListBinder;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionViewModel;
import com.evririo.aqara.ifttt.actionlistpage.IftttIndexBarBinder;
import com.evririo.aqara.ifttt.automationeditpage.homealert.HomeAlertAutomationSettingActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.weather.AutomationWeatherActivity;
import com.evririo.aqara.search.ui.CommonSearchRootActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.device.util2.PageSkipUtils;
import app.main.servicecard.EmptyBean;
import app.ifttt.actionlist.ActionItem;

import org.greenrobot.eventbus.ThreadMode;

public class TriggerListActivity extends BaseIFTTTActivity {

    /**
     * Opens the page for a linkage group. linkageGroupId is read back in dismissLoadingDelayed and
     * passed on when a scene or automation header entry is tapped. No viewType is set, so the page
     * is an automation page.
     */
    public static void startForGroup(Context context, String linkageGroupId, ArrayList<String> didList) {
        Intent intent = new Intent(context, TriggerListActivity.class);
        intent.putExtra("linkageGroupId", linkageGroupId);
        intent.putStringArrayListExtra("didList", didList);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the page in alert mode: pageType becomes VIEW_TYPE_ALERT, which picks the alert title
     * and makes loadTriggers load by device id instead of by subject.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TriggerListActivity.class);
        intent.putExtra("viewType", AutomationEditPage.VIEW_TYPE_ALERT);
        PageSkipUtils.startIntent(context, intent);
    }

    public int triggerIndex = 0;
    public String linkageGroupId;
    public static final int REQUEST_CODE = 110;

    /**
     * Routes a header tap by the item's iconId. Taps are ignored when the item has no entity or no
     * iconId, and an iconId outside the listed cases does nothing.
     */
    public IFTTTActionHeaderBinder.OnHeaderItemClickListener headerClickListener = new IFTTTActionHeaderBinder.OnHeaderItemClickListener() {
        @Override
        public void onHeaderClicked(ActionItem item) {
            if (item.entity != null && !TextUtils.isEmpty(item.iconId)) {
                ActionEntity entity = item.entity;
                switch (item.iconId) {
                    case "app.timer.v1":
                        TimerSettingActivity.start(activity);
                        break;
                    case "app.ifttt.v1":
                    case "app.scene.v1": {
                        // The filter type comes from the entity's subject model, not from the
                        // iconId. A subject model of app.ifttt.v1 gives 6 and anything else gives
                        // 2.
                        boolean isMXIFTTT = "app.ifttt.v1".equals(entity.getSubjectModel());
                        int filterType = isMXIFTTT ? 6 : 2;
                        AutomationSceneListActivity.startTriggerList(activity, filterType, linkageGroupId);
                        break;
                    }
                    case "app.weather":
                        PageSkipUtils.startActivity(activity, AutomationWeatherActivity.class);
                        break;
                    case "app.ifttt.alert_home":
                        HomeAlertAutomationSettingActivity.start(activity, null, false);
                        break;
                }
            }
        }
    };

    /**
     * Row clicks carry their entity in the view tag. A view without an ActionEntity tag opens
     * nothing but is still reported to tracking.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof ActionEntity) {
                ActionEntity entity = (ActionEntity) tag;
                TriggerBuildActivity.start(activity, entity.getSubjectModel(),
                        entity.getSubjectId(),
                        entity.getSubjectName(),
                        entity.state,
                        entity.getSubjectType());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onFilterClick(View view) {
        // Posting with zero delay runs the popup after the current main-thread message finishes,
        // not inside the click callback. The search passes the value 5, which is also the only
        // value the filter observer in showCopyDialog handles.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.show(view);
                popupWindow.search(positionId, 5);
            }
        }, 0);
    }

    public boolean isInitialLoad = true;


    /**
     * Despite its name, this step prepares state that later steps need. It must run before
     * initView, which reads pageType for the title, and before showCopyDialog, which uses both
     * view models. A missing viewType extra gives an automation page.
     */
    public void dismissLoadingDelayed() {
        initIntentData();

        pageType = getIntent().getIntExtra("viewType", AutomationEditPage.VIEW_TYPE_AUTOMATION);

        // initView registers the header binder for ArrayList, so this entry is drawn by
        // IFTTTActionHeaderBinder when buildTriggerActions returns an ArrayList.
        headerItems.add(buildTriggerActions());

        linkageGroupId = getIntent().getStringExtra("linkageGroupId");

        otherViewModel = ViewModelProviders.of(this).get(OtherViewModel.class);
        viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        actionViewModel = viewModelProvider.get(IFTTTActionViewModel.class);
        actionViewModel.initData(getApplicationContext());
        otherViewModel.resetTriggerCache();

        // Falls back to the current home when no position is set, so the first load always has a
        // non-empty position if a home is current.
        if (TextUtils.isEmpty(positionId)) {
            positionId = positionValue;
        }
    }

    public void showCopyDialog() {
        // The first load skips any cache (isForceNet true) and has no secondary filter.
        loadTriggers(positionId, "", true);

        // Only the value 5 is handled; any other value leaves both the list and the filter label
        // unchanged.
        otherViewModel.getFilterDevicesLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer) {
                    case 5: {
                        String name = "";
                        String categoryId = "";
                        if (otherViewModel.getTriggerTempRoom() != null) {
                            name = otherViewModel.getTriggerTempRoom().getRoomName();
                            categoryId = otherViewModel.getTriggerTempRoom().getRoomId();
                        }
                        String secondaryName = "";
                        // The room id becomes the lookup key; with no room picked it is empty and
                        // falls back to the current home below.
                        String linkageKey = categoryId;
                        if (otherViewModel.getTriggerTempType() != null) {
                            secondaryName = otherViewModel.getTriggerTempType().getCategoryValue();
                            String typeName = otherViewModel.getTriggerTempType().getCategoryName();
                            // The separator is added only when both parts exist. Room Bedroom with
                            // type Light gives "Bedroom · Light", and a type alone gives "Light".
                            // With neither, the device_list string is used below.
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(typeName)) {
                                name += " · ";
                            }
                            name += typeName;
                        }
                        if (TextUtils.isEmpty(linkageKey)) {
                            linkageKey = TriggerListActivity.this.positionValue;
                        }
                        if (TextUtils.isEmpty(name)) {
                            name = getApplicationContext().getString(R.string.device_list);
                        }
                        filterConditionView.setText(name);

                        // If both the room id and the current home are empty, the label still
                        // changes but no reload happens. Filtered loads allow the cache
                        // (isForceNet false).
                        if (!TextUtils.isEmpty(linkageKey)) {
                            loadTriggers(linkageKey, secondaryName, false);

                        }
                        break;
                    }
                }
            }
        });
        actionViewModel.moreErrorLiveData.observe(this, error -> {
            showError(error.errorCode, error.message);
        });
        actionViewModel.moreActionsLiveData.observe(this, actionItems -> {
            // A null value keeps the current rows. An empty list is replaced by a single
            // emptyBean, so EmptyDeviceViewBinder shows the empty state instead of a blank list.
            if (actionItems == null) {
                return;
            }
            listItems.clear();
            if (actionItems.size() == 0) {
                listItems.add(emptyBean);
            } else {
                listItems.addAll(actionItems);
            }
            listAdapter.notifyDataSetChanged();
        });
    }


    public void initView() {
        initViews();
        // Generic types are erased at run time, so this is ArrayList.class, the key the header
        // adapter matches its item against.
        Class listClass = new ArrayList<>().getClass();
        headerAdapter.register(listClass, new IFTTTActionHeaderBinder(headerClickListener));
        indexBarBinder = new IftttIndexBarBinder(getBaseContext(), this);
        // String rows become index bar entries, EmptyBean rows the empty state, and ActionEntity
        // rows trigger rows wired to itemClickListener.
        listAdapter.register(String.class, indexBarBinder);
        listAdapter.register(EmptyBean.class, new EmptyDeviceViewBinder(null));
        listAdapter.register(ActionEntity.class, new IFTTTActionListBinder(this, itemClickListener));
        recyclerView.setAdapter(listAdapter);

        if (pageType == AutomationEditPage.VIEW_TYPE_ALERT) {
            titleBar.setTextCenter(getResources().getString(R.string.home_alert_add_ifttt_trigger));
        } else if (pageType == 110) {
            titleBar.setTextCenter(getString(R.string.security_guard_trigger_device));
        } else {
            titleBar.setTextCenter(getString(R.string.if_str));
        }
    }

    @Override
    public void onSearchClick() {
        String imgUrl = PositionManager.getDefault().getWallpaperUrl();
        CommonSearchRootActivity.Companion.start(this, imgUrl, positionId, 4, "");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iftttaction);
        // EventBus throws if one subscriber registers twice, so this check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dismissLoadingDelayed();
        initView();
        showCopyDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChangeEvent(DevicePropChangeEvent event) {
        // Only device_i_am events that carry a subject id are handled. The first ActionEntity row
        // with that subject id is flagged and its index stored, and the loop stops there, so later
        // rows with the same id stay unflagged.
        if ("device_i_am".equals(event.getAttr()) && !TextUtils.isEmpty(event.getSubjectId())) {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i) instanceof ActionEntity) {
                    ActionEntity deviceItem = (ActionEntity) listItems.get(i);
                    if (event.getSubjectId().equals(deviceItem.getSubjectId())) {
                        deviceItem.setMatchedDevice(true);
                        pendingScrollPosition = i;
                        break;
                    }
                }
            }

            // pendingScrollPosition is only set on a match, so this collapses the app bar only if a
            // match set it to zero or more.
            if (pendingScrollPosition >= 0) {
                // The second argument animates the collapse. This handler stores the row index but
                // does not scroll the list itself.
                appBarLayout.setExpanded(false, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChangeEvent(ResultEvent event) {
    }


    /**
     * The device id is the first entry of didList, or an empty string when the list is null or
     * empty. Alert pages load by that id and all other pages by subject; both pass triggerIndex,
     * the room or home key, the category value and the cache flag unchanged.
     */
    private void loadTriggers(String linkageKey, String secondaryName, boolean isForceNet) {
        String did = "";
        if (didList != null && didList.size() > 0) {
            did = didList.get(0);
        }
        if (pageType == AutomationEditPage.VIEW_TYPE_ALERT) {
            actionViewModel.loadActionPageByDid(triggerIndex, linkageKey, secondaryName, did, isForceNet);
        } else {
            actionViewModel.loadActionPageBySubject(triggerIndex, linkageKey, secondaryName, did, isForceNet);
        }

    }


}
