/*
 * Shared base for the IFTTT choice screens. Subclasses call initIntentData and then initViews,
 * once a layout with the expected view ids has been set, and override the onSearchClick,
 * onFilterClick and onFilterReset hooks. The build methods create the fixed built-in action and
 * trigger items and choose among them by pageType. A filter tap first collapses the app bar; the
 * offset listener then finishes the tap, or a pending list scroll, once the bar is fully
 * collapsed. showDelayDialog turns a picked time into a delay ActionEntity, posts it on EventBus
 * and closes the screen.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.ui.picker.TimePickerDialog;
import app.ifttt.actionbuild.ActionItemState;
import app.locale.BaseUrlManager;
import app.main.servicecard.EmptyBean;
import app.popup.FilterPopupWindow;
import app.ifttt.actionlist.ActionItem;
import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.Items;

/**
 * 联动选择项共有
 * */
public class BaseIFTTTActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The three page types decide which built-in items buildAutomationActions returns.
     */
    public static final int TYPE_ALL=100;
    public static final int TYPE_DEFAULT=101;
    public static final int TYPE_PUSH=102;

    public String positionId;
    public String positionValue;
    public String positionName;
    /**
     * Device ids from the intent. This is null when the extra is absent.
     */
    public ArrayList<String> didList;

    public TitleBar titleBar;
    public View filterView;

    public NestedScrollView nestedScrollView;
    public RecyclerView headerRecyclerView;
    public RecyclerView recyclerView;
    public BaseMultiTypeAdapter listAdapter;
    public BaseMultiTypeAdapter headerAdapter;
    public Items listItems = new Items();
    public Items headerItems = new Items();

    public FilterPopupWindow popupWindow;
    public TextView filterConditionView;
    public View searchView;
    public AppBarLayout appBarLayout;

    public ViewModelProvider viewModelProvider;
    public IFTTTActionViewModel actionViewModel;
    public Activity activity;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public EmptyBean emptyBean;

    /**
     * buildTriggerActions compares this field with AutomationEditPage.VIEW_TYPE_ALERT, not with
     * the TYPE_ constants, so the field carries values from both sets.
     */
    public int pageType = TYPE_DEFAULT ;

    /**
     * The last offset the app bar reported: 0 when fully expanded and negative as it collapses.
     */
    public int appBarOffset = 0;
    /**
     * -1 means no scroll is pending. A value of 0 or more asks scrollRunnable to scroll to that
     * child once the app bar is fully collapsed.
     */
    public int pendingScrollPosition = -1;

    public IftttIndexBarBinder indexBarBinder;
    /**
     * Set by a filter tap while the bar is still expanded, and cleared when the offset listener
     * opens the filter.
     */
    public boolean pendingFilterClick;
    public OtherViewModel otherViewModel;

    /**
     * Must run before showDelayDialog, which builds its dialog on the activity field set here.
     * positionValue comes from PositionManager's current position, not from the intent.
     */
    public void initIntentData(){
        activity=this;
        positionId = getIntent().getStringExtra("positionId");
        didList = getIntent().getStringArrayListExtra("didList");
        this.positionValue = PositionManager.getDefault().getCurrentPositionValue();
    }

    public void onSearchClick(){}

    public void onFilterReset(){}

    /**
     * Builds all six items on every call. Each ActionEntity has status 1, type holds a drawable
     * resource id, and iconId repeats the subject model. TYPE_ALL returns all six, TYPE_DEFAULT
     * returns four (both push items left out), and TYPE_PUSH returns only the push alarm. Any
     * other pageType returns an empty list.
     */
    public List<ActionItem> buildAutomationActions() {

        List<ActionItem> result = new ArrayList<>();
        ActionItem automationItem = new ActionItem();
        ActionEntity ifttt = new ActionEntity();
        ifttt.setSubjectName(getString(R.string.automation));
        ifttt.setSubjectModel("app.ifttt.v1");
        ifttt.setStatus(1);
        automationItem.type = R.drawable.ic_ifttt_auto;
        automationItem.name = getString(R.string.automation);
        automationItem.iconId = "app.ifttt.v1";
        automationItem.entity = ifttt;

        ActionItem scene = new ActionItem();
        ActionEntity sceneAction = new ActionEntity();
        sceneAction.setSubjectName(getString(R.string.scene));
        sceneAction.setSubjectModel("app.scene.v1");
        sceneAction.setStatus(1);
        scene.entity = sceneAction;
        scene.type = R.drawable.ic_ifttt_scene;
        scene.name = getString(R.string.scene);
        scene.iconId = "app.scene.v1";

        ActionItem alarmItem = new ActionItem();
        ActionEntity alarmEntity = new ActionEntity();
        alarmEntity.setSubjectModel("app.ifttt.service_alert");
        alarmEntity.setSubjectName(getString(R.string.notification_homepage_card_alert));
        alarmEntity.setStatus(1);
        alarmItem.entity = alarmEntity;
        alarmItem.type = R.drawable.ic_ifttt_home_alarm;
        alarmItem.name = getString(R.string.notification_homepage_card_alert);
        alarmItem.iconId = "app.ifttt.service_alert";

        ActionItem pushAlarm = new ActionItem();
        ActionEntity pushAlarmEntity = new ActionEntity();
        pushAlarmEntity.setSubjectModel("app.alert.v1");
        pushAlarmEntity.setSubjectName(getString(R.string.push_alarm_message));
        pushAlarmEntity.setStatus(1);
        pushAlarm.entity = pushAlarmEntity;
        pushAlarm.type = R.drawable.ic_ifttt_push_alarm;
        pushAlarm.name = getString(R.string.push_alarm_message);
        pushAlarm.iconId = "app.alert.v1";

        // Unlike the others, this item sets an action definition id and an action name instead of
        // a subject name.
        ActionItem pushNormal = new ActionItem();
        ActionEntity pushNormalEntity = new ActionEntity();
        pushNormalEntity.setSubjectModel("app.mobilepush.v1");
        pushNormalEntity.setActionDefinitionId("AD.app.mobilepush.message");
        pushNormalEntity.setActionName(getString(R.string.push_normal_message));
        pushNormalEntity.setStatus(1);
        pushNormal.entity = pushNormalEntity;
        pushNormal.type = R.drawable.ic_ifttt_push;
        pushNormal.name = getString(R.string.push_normal_message);
        pushNormal.iconId = "app.mobilepush.v1";

        ActionItem delayItem = new ActionItem();
        ActionEntity delay = new ActionEntity();
        delay.setSubjectModel("AD.delay");
        delay.setSubjectName(getString(R.string.delay));
        delay.setStatus(1);
        delayItem.entity = delay;
        delayItem.type = R.drawable.ic_ifttt_delay;
        delayItem.name = getString(R.string.delay);
        delayItem.iconId = "AD.delay";


        // These are separate ifs, but pageType can match at most one constant, so no item is added
        // twice.
        if (pageType == TYPE_ALL) {
            result.add(automationItem);
            result.add(scene);
            result.add(alarmItem);
            result.add(pushAlarm);
            result.add(pushNormal);
            result.add(delayItem);
        }
        if (pageType == TYPE_DEFAULT) {
            result.add(automationItem);
            result.add(scene);
            result.add(alarmItem);
            result.add(delayItem);
        }
        if(pageType==TYPE_PUSH){
            result.add(pushAlarm);
        }
        return result;
    }

    /**
     * Builds four trigger items. It returns them in the order automation, timing, security guard,
     * then weather, unless pageType equals VIEW_TYPE_ALERT, in which case the list is empty.
     */
    public List<ActionItem> buildTriggerActions() {
        List<ActionItem> result = new ArrayList<>();
        ActionItem automationItem = new ActionItem();
        ActionEntity ifttt = new ActionEntity();
        ifttt.setSubjectName(getString(R.string.automation));
        ifttt.setSubjectModel("app.ifttt.v1");
        ifttt.setStatus(1);
        automationItem.type = R.drawable.ic_ifttt_auto;
        automationItem.name = getString(R.string.automation);
        automationItem.iconId = "app.ifttt.v1";
        automationItem.entity = ifttt;

        ActionItem timing = new ActionItem();
        ActionEntity time = new ActionEntity();
        time.setSubjectName(getString(R.string.timing));
        time.setSubjectModel("app.timer.v1");
        time.setStatus(1);
        timing.type = R.drawable.ic_ifttt_timer;
        timing.name = getString(R.string.timing);
        timing.iconId = "app.timer.v1";
        timing.entity = time;


        ActionItem alarm = new ActionItem();
        ActionEntity securityGuard = new ActionEntity();
        securityGuard.setSubjectName(getString(R.string.security_guard_title));
        securityGuard.setSubjectModel("app.ifttt.alert_home");
        securityGuard.setStatus(1);
        alarm.type = R.drawable.ic_ifttt_security_guard;
        alarm.name = getString(R.string.security_guard_title);
        alarm.iconId = "app.ifttt.alert_home";
        alarm.entity = securityGuard;

        ActionItem cloudWeatherItem = new ActionItem();
        ActionEntity weather = new ActionEntity();
        weather.setSubjectName(getString(R.string.automation_outdoor_weather));
        weather.setSubjectModel("app.weather");
        weather.setStatus(1);
        cloudWeatherItem.type = R.drawable.ic_ifttt_cloud;
        cloudWeatherItem.name = getString(R.string.automation_outdoor_weather);
        cloudWeatherItem.iconId = "app.weather";
        cloudWeatherItem.entity = weather;
        if (pageType != AutomationEditPage.VIEW_TYPE_ALERT) {
            result.add(automationItem);
            result.add(timing);
            result.add(alarm);
            // The weather trigger is offered only when BaseUrlManager reports the China test
            // environment.
            if (BaseUrlManager.getInstance().isChinaTestEnv()){
                result.add(cloudWeatherItem);
            }
        }
        return result;
    }

    /**
     * Calls findViewById for every view, so it must come after the content view is set, or
     * setAdapter and the listener calls fail on null views. Each adapter is backed by its own
     * Items list, so changing listItems and notifying listAdapter updates only the main list.
     */
    public void initViews(){
        emptyBean=new EmptyBean(R.drawable.device_blankpage, getString(R.string.common_no_data),"",false, 48, false);
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        filterView = findViewById(R.id.filter);
        searchView = findViewById(R.id.search);

        filterConditionView = findViewById(R.id.filter_condition);
        appBarLayout = findViewById(R.id.appBarLayout);

        recyclerView = findViewById(com.aqara.module.access.R.id.recyclerview);
        nestedScrollView = findViewById(R.id.nest_scroll_view);

        headerRecyclerView = findViewById(R.id.recycler_header);
        headerAdapter = new BaseMultiTypeAdapter(false);
        listAdapter = new BaseMultiTypeAdapter(true);
        listAdapter.setItems(listItems);
        headerAdapter.setItems(headerItems);
        headerRecyclerView.setAdapter(headerAdapter);
        popupWindow = new FilterPopupWindow(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        filterView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        // The offset i runs from 0 (expanded) to minus the total scroll range (collapsed). For
        // example, i = -150 with a range of 300 gives an offsetRatio of 0.5.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private float offsetRatio = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (BaseIFTTTActivity.this.appBarLayout != null) {
                    offsetRatio = (-i * 1.0f) / appBarLayout.getTotalScrollRange();

                    appBarOffset = i;

                    // Reached only when fully collapsed. With a total range of 0, an offset of 0
                    // also passes. A pending filter tap wins over a pending scroll. The scroll
                    // runs only if its position is within the children laid out so far.
                    if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                        if (pendingFilterClick) {
                            onFilterClick(filterView);
                            pendingFilterClick = false;
                        } else if (pendingScrollPosition >= 0 && pendingScrollPosition < recyclerView.getChildCount()) {
                            nestedScrollView.post(scrollRunnable);
                        }
                    }
                }
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == headerRecyclerView.getBottom()) {
                    View view = filterView;
                }
            }
        });
    }

    /**
     * Skips the work once the activity is destroyed. fling(0) stops any ongoing fling so the
     * smooth scroll is not fought. The item is then rebound, and the position is reset to -1 so
     * the scroll runs once per request.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed()){
                return;
            }
            nestedScrollView.fling(0);
            if (recyclerView.getChildAt(pendingScrollPosition) != null) {
                nestedScrollView.smoothScrollTo(0, (int) recyclerView.getChildAt(pendingScrollPosition).getY());
            }
            listAdapter.notifyItemChanged(pendingScrollPosition);
            pendingScrollPosition = -1;
        }
    };

    /**
     * Moves the bar through its behavior to appBarOffset minus offset. For example, appBarOffset
     * -100 and offset 50 give -150. Nothing is moved when the layout's behavior is not an
     * AppBarLayout.Behavior.
     */
    private void applyAppBarOffset(int offset) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-offset + appBarOffset);
        }
        appBarLayout.setFocusable(true);
    }

    public void onFilterClick(View view) {

    }

    /**
     * A filter tap that comes too soon after the last one is dropped, though the click is still
     * reported to the tracking helper before returning.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            onSearchClick();
        } else if (id == R.id.filter) {
            if (FastClickHelper.isFastClick(view)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The flag is set before the branch. If the list is already scrolled to the header
            // bottom, the filter opens at once and the flag is cleared.
            pendingFilterClick = true;
            // Stores the tapped view so the offset listener can pass it to onFilterClick later.
            filterView = view;
            if (headerRecyclerView.getBottom() == nestedScrollView.getScrollY()) {
                pendingFilterClick = false;
                onFilterClick(view);
            } else {
                // Animates the collapse. onOffsetChanged then sees the full range and opens the
                // filter.
                appBarLayout.setExpanded(false, true);
            }
        }
        // Every click is reported, including ids handled by neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // Removes a scrollRunnable still queued on nestedScrollView so it cannot run after the
        // activity goes away.
        nestedScrollView.removeCallbacks(scrollRunnable);
        super.onDestroy();
    }

    /**
     * The picker returns two strings. The result counts seconds, since it is multiplied by 1000 to
     * get milliseconds for formatDuration, so the left value is minutes. For example, "2" and "30"
     * give 150, shown as a 150000 ms duration. Non-numeric input makes parseInt throw. The event
     * goes to EventBus subscribers, and then this screen finishes.
     */
    public void showDelayDialog(){
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity);
        timePickerDialog.setTitle(getString(R.string.delay));
        timePickerDialog.setOnPairPickListener((left, right) -> {
            int cell = Integer.parseInt(left) * 60 + Integer.parseInt(right);
            ActionEntity delayEntity = new ActionEntity();
            delayEntity.setStatus(1);
            delayEntity.setSubjectModel("AD.delay");
            delayEntity.setDelayType("1");
            delayEntity.setDelayTimeUnit("1");
            delayEntity.setDelayTime(String.valueOf(cell));
            delayEntity.setActionName(getApplicationContext().getString(R.string.delay_later_hint, DateUtils3.formatDuration(getApplicationContext(), (long) cell * 1000)));
            delayEntity.setSubjectName(getResources().getString(R.string.delay));
            EventBus.getDefault().post(new ActionItemState(delayEntity));
            timePickerDialog.dismiss();
            finish();
        });
        timePickerDialog.show();
    }
}
