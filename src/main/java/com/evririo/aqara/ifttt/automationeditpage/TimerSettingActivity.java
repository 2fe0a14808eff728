/*
 * Edits a repeating time for an automation in one of two modes, chosen by the viewType extra: a
 * plain timer trigger with one start time, or a linkage time band with a start and an end.
 * onCreate reads the intent extras into the days, startTime and endTime fields, then shows
 * TimerSettingFragment in ll_container. The fragments share those fields with this activity
 * through the public setters and onDaysChanged, and showRepeatDayFragment swaps in
 * ChooseRepeatDayFragment to pick days. onRightClick checks the fields, packs them as "<time>* *
 * <days>" strings, posts the result with the caller's index on the default EventBus, then leaves
 * the page; currentFragment drives the back button.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.fragment.ChooseRepeatDayFragment;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TimerSettingFragment;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.FastClickHelper;
import app.device.util2.PageSkipUtils;
import app.ifttt.actionbuild.ActionItemState;
import app.ifttt.automation.ui.TriggerState;

/**
 * The activity handles both title bar buttons itself: the left one acts as back and the right one
 * (labelled save) commits the result.
 */
public class TimerSettingActivity extends BaseActivity implements TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    public static final int VIEW_TYPE_TIMER = 100;  // 定时器视图
    public static final int VIEW_TYPE_LINKAGE_TIMER = 101;  // 联动计时器视图

    public TitleBar titleBar;
    public View containerView;

    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public TimerSettingFragment timerSettingFragment;
    public ChooseRepeatDayFragment chooseRepeatDayFragment;

    /**
     * Timer trigger being edited; null when the activity is started without one, in which case
     * onRightClick builds a new one on save.
     */
    public TriggerEntity trigger;

    /**
     * Position of the edited item in the caller's list, copied into every posted event; -1 when
     * the intent carries no index.
     */
    public int index;
    /**
     * Comma-separated day values such as "1,2,3,4,5,6,0"; set by readIntentArguments and
     * onDaysChanged, and read by both fragments and by onRightClick.
     */
    public String days = "";
    /**
     * The part of a stored value before its '*', e.g. "30 8" from "30 8* * 1,2"; stays empty until
     * read from the intent or given through setStartTime.
     */
    public String startTime = "";
    public String endTime = "";
    /**
     * Used only in linkage mode: true posts the result as a TriggerState, false as an
     * ActionItemState.
     */
    public boolean isTrigger;
    public int viewType = VIEW_TYPE_TIMER;
    public ActionEntity actionEntity;

    public boolean isFromSecurityEdit = false; // 是否从安防模式编辑和创建进入
    /**
     * With CLEAR_TOP, starting AutomationEditPage returns to an existing instance in the task and
     * closes the activities above it, this one included; from the security flow the page just
     * finishes.
     */
    private void backToEditPage() {
        if (!isFromSecurityEdit) {
            Intent intent = new Intent(this, AutomationEditPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Must run before initViews, since setTitle reads viewType and the first fragment is built
     * from days, startTime and endTime.
     */
    private void readIntentArguments() {
        viewType = getIntent().getIntExtra("viewType",VIEW_TYPE_TIMER);
        index = getIntent().getIntExtra("index", -1);
        trigger = getIntent().getParcelableExtra("value");
        isTrigger = getIntent().getBooleanExtra("isTrigger",false);
        isFromSecurityEdit = getIntent().getBooleanExtra("isFromSecurityEdit", false);  // 是否从安防模式编辑和创建进入

        if(viewType == VIEW_TYPE_TIMER) {
            String params = "";
            if (trigger != null && trigger.getParams() != null && trigger.getParams().size() > 0) {
                params = trigger.getParams().get(0).getValue();
            }
            // With no stored value, all seven day values are preselected and startTime stays
            // empty, so saving first asks for a start time.
            if (TextUtils.isEmpty(params)) {
                days = "1,2,3,4,5,6,0";
            } else {
                // Assumes the "<time>* * <days>" shape: "30 8* * 1,2,3" gives days "1,2,3" (text
                // after the last space) and startTime "30 8" (text before the first '*').
                days = params.substring(params.lastIndexOf(" ")).trim();
                startTime = params.substring(0, params.indexOf("*"));
            }
        } else if(viewType == VIEW_TYPE_LINKAGE_TIMER) {
            // These locals shadow the fields, which is why the assignments below go through this.
            String startTime = getIntent().getStringExtra("startTime");
            String endTime = getIntent().getStringExtra("endTime");
            if (!TextUtils.isEmpty(startTime)) {
                days = startTime.substring(startTime.lastIndexOf(" ")).trim();
                this.startTime = startTime.substring(0, startTime.indexOf("*"));
            }
            // Parsed after the start time, so when both are present the days taken from endTime
            // win.
            if (!TextUtils.isEmpty(endTime)) {
                days = endTime.substring(endTime.lastIndexOf(" ")).trim();
                this.endTime = endTime.substring(0, endTime.indexOf("*"));
            }
            // Neither extra had a value, so days is still "" and falls back to all seven values.
            if(days == null || TextUtils.isEmpty(days.trim())){
                days = "1,2,3,4,5,6,0";
            }
        }
    }

    private void initViews() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);

        titleBar.setTextViewRight(getString(com.evririo.aqara.R.string.save));
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        containerView = findViewById(com.evririo.aqara.R.id.ll_container);

        fragmentManager = getSupportFragmentManager();
        showTimerSettingFragment();
    }

    /**
     * A non-empty "title" extra takes priority over the title picked by mode.
     */
    private void setTitle() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            titleBar.setTextCenter(title);
        } else if(viewType == VIEW_TYPE_TIMER) {
            titleBar.setTextCenter(getString(com.evririo.aqara.R.string.timing));
        } else if(viewType == VIEW_TYPE_LINKAGE_TIMER){
            titleBar.setTextCenter(getString(com.evririo.aqara.R.string.linkage_set_timer));
        } else {
            titleBar.setTextCenter(getString(com.evririo.aqara.R.string.set_time));
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    /**
     * Only acts in linkage mode: it posts empty begin and end bands at the same index, marked
     * checked or selected, then closes the page; in timer mode it does nothing.
     */
    public void clearTimeBand() {
        if(viewType == VIEW_TYPE_LINKAGE_TIMER){
            if(isTrigger){
                TriggerEntity triggerEntity = new TriggerEntity();
                triggerEntity.setBeginTimeBand("");
                triggerEntity.setEndTimeBand("");
                TriggerState triggerState = new TriggerState();
                triggerState.setIndex(index);
                triggerState.setTrigger(triggerEntity);
                triggerState.setChecked(true);
                EventBus.getDefault().post(triggerState);
            } else {
                ActionEntity actionEntity = new ActionEntity();
                actionEntity.setBeginTimeBand("");
                actionEntity.setEndTimeBand("");
                ActionItemState actionItemState = new ActionItemState(actionEntity);
                actionItemState.setPosition(index);
                actionItemState.setSelected(true);
                EventBus.getDefault().post(actionItemState);
            }
            finish();
        }
    }

    /**
     * Stores the chosen days and pushes them into the held timer fragment before switching back to
     * it, since a fragment that already exists keeps the arguments it was created with.
     */
    public void onDaysChanged(String days) {
        this.days = days;
        if (timerSettingFragment != null) {
            timerSettingFragment.setDays(this.days);
        }
        showTimerSettingFragment();
    }

    /**
     * Hides the save button while days are being picked; onBackPressed or onDaysChanged brings
     * back the timer fragment, which shows it again.
     */
    public void showRepeatDayFragment() {
        setTitle();
        titleBar.getTvRight().setVisibility(View.GONE);

        chooseRepeatDayFragment = (ChooseRepeatDayFragment) fragmentManager.findFragmentByTag(ChooseRepeatDayFragment.class.getSimpleName());
        if (chooseRepeatDayFragment == null) {
            chooseRepeatDayFragment = ChooseRepeatDayFragment.newInstance();
        }
        // Reuses the fragment's own arguments bundle when it has one, so the current days are
        // passed in place rather than by replacing the bundle.
        if (chooseRepeatDayFragment.getArguments() == null) {
            Bundle args = new Bundle();
            args.putString("dayValue", this.days);
            chooseRepeatDayFragment.setArguments(args);
        } else {
            chooseRepeatDayFragment.getArguments().putString("dayValue", this.days);
        }

        // commitAllowingStateLoss does not throw if called after the state has been saved, but the
        // swap may then be lost when the activity is restored.
        fragmentManager.beginTransaction().replace(com.evririo.aqara.R.id.ll_container, chooseRepeatDayFragment, ChooseRepeatDayFragment.class.getSimpleName()).commitAllowingStateLoss();
        currentFragment = chooseRepeatDayFragment;
    }

    public void setEndTime(String endTime){
        this.endTime = endTime;
    }

    public void showTimerSettingFragment() {
        setTitle();
        titleBar.getTvRight().setVisibility(View.VISIBLE);


        timerSettingFragment = (TimerSettingFragment) fragmentManager.findFragmentByTag(TimerSettingFragment.class.getSimpleName());
        // Only a fragment not found by tag is built from the current fields; timer mode passes no
        // end time.
        if (timerSettingFragment == null) {
            if(viewType == VIEW_TYPE_TIMER){
                timerSettingFragment = TimerSettingFragment.newInstance(this.days, this.startTime);
            }else{
                timerSettingFragment = TimerSettingFragment.newInstanceWithEndTime(this.days, this.startTime,this.endTime);
            }
        }

        fragmentManager.beginTransaction().replace(com.evririo.aqara.R.id.ll_container, timerSettingFragment, TimerSettingFragment.class.getSimpleName()).commitAllowingStateLoss();
        currentFragment = timerSettingFragment;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitleText(String title) {
        titleBar.setTextCenter(title);
    }

    /**
     * Back does nothing until a fragment is shown; on the timer screen it closes the page, and on
     * the day picker it goes back to the timer screen.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null) {
            return;
        }

        if (currentFragment instanceof TimerSettingFragment) {
            finish();
        } else if (currentFragment instanceof ChooseRepeatDayFragment) {
            showTimerSettingFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evririo.aqara.R.layout.activity_timer_setting);

        readIntentArguments();
        initViews();
    }

    /**
     * The static starters below differ only in the extras they set; those without viewType open
     * timer mode, and those without "value" start with no trigger.
     */
    public static void startFromSecurityEdit(Context context, boolean isFromSecurityEdit) {
        Intent intent = new Intent(context, TimerSettingActivity.class);
        intent.putExtra("isFromSecurityEdit", isFromSecurityEdit);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithTrigger(Context context,TriggerEntity triggerEntity,int index){
        Intent intent = new Intent(context, TimerSettingActivity.class);
        intent.putExtra("value", triggerEntity);
        intent.putExtra("index", index);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithTriggerFromSecurityEdit(Context context,TriggerEntity triggerEntity,int index, boolean isFromSecurityEdit){
        Intent intent = new Intent(context, TimerSettingActivity.class);
        intent.putExtra("value", triggerEntity);
        intent.putExtra("index", index);
        intent.putExtra("isFromSecurityEdit", isFromSecurityEdit);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * A null or empty start or end string here makes readIntentArguments skip that part, leaving
     * the field empty until the user picks a time.
     */
    public static void startLinkageTimer(Context context,String startTime,String endTime,int index,boolean isTrigger){
        Intent intent = new Intent(context, TimerSettingActivity.class);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        intent.putExtra("index", index);
        intent.putExtra("isTrigger", isTrigger);
        intent.putExtra("viewType",VIEW_TYPE_LINKAGE_TIMER);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startLinkageTimerWithTitle(Context context,String startTime,String endTime,int index,boolean isTrigger,String title){
        Intent intent = new Intent(context, TimerSettingActivity.class);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        intent.putExtra("index", index);
        intent.putExtra("isTrigger", isTrigger);
        intent.putExtra("title", title);
        intent.putExtra("viewType",VIEW_TYPE_LINKAGE_TIMER);
        PageSkipUtils.startIntent(context, intent);
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, TimerSettingActivity.class);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onRightClick() {
        if(viewType == VIEW_TYPE_LINKAGE_TIMER){//联动timer
            // Checks run in order (days, start, end) and stop at the first empty field with its
            // own toast.
            if (TextUtils.isEmpty(days)) {
                showToastShort(getString(com.evririo.aqara.R.string.time_setting_repeat_hint));
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                showToastShort(getString(com.evririo.aqara.R.string.time_setting_start_time_hint));
                return;
            }
            if(TextUtils.isEmpty(endTime)){
                showToastShort(getString(com.evririo.aqara.R.string.time_setting_end_time_hint));
                return;
            }
            // Both branches build the same bands, e.g. start "30 8", end "0 18", days "1,2" give
            // "30 8* * 1,2" and "0 18* * 1,2".
            if(isTrigger){
                TriggerEntity triggerEntity = new TriggerEntity();
                triggerEntity.setBeginTimeBand(String.format("%s* * %s",startTime,days));
                triggerEntity.setEndTimeBand(String.format("%s* * %s",endTime,days));
                TriggerState triggerState = new TriggerState();
                triggerState.setIndex(index);
                triggerState.setTrigger(triggerEntity);
                triggerState.setChecked(true);
                EventBus.getDefault().post(triggerState);
                finish();
            } else {
                ActionEntity actionEntity = new ActionEntity();
                actionEntity.setBeginTimeBand(String.format("%s* * %s",startTime,days));
                actionEntity.setEndTimeBand(String.format("%s* * %s",endTime,days));
                ActionItemState actionItemState = new ActionItemState(actionEntity);
                actionItemState.setPosition(index);
                actionItemState.setSelected(true);
                EventBus.getDefault().post(actionItemState);
                finish();
            }
        } else { //自动化timer
            if (TextUtils.isEmpty(days)) {
                showToastShort(getString(com.evririo.aqara.R.string.time_setting_repeat_hint));
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                showToastShort(getString(com.evririo.aqara.R.string.time_setting_start_time_hint));
                return;
            }

            // A trigger created here stays in the field even if the format check below then
            // returns.
            if (trigger == null) {
                trigger = new TriggerEntity();
                trigger.setSubjectModel("app.timer.v1");
                trigger.setSubjectName(getString(com.evririo.aqara.R.string.timing));
                trigger.setTriggerDefinitionId("TD.app.timer.timer");
                trigger.setAppIdAssignType(2);
                trigger.setTriggerName(getString(com.evririo.aqara.R.string.timing));
            }

            // 开始时间格式不正确时不保存
            if (!startTime.matches("\\d+ \\d+ *")) {
                // Returns with no toast and the page stays open; the pattern needs two digit
                // groups split by one space, optionally followed by spaces, e.g. "30 8".
                return;
            }
            // Only the first parameter holds the timer value; an existing one is overwritten in
            // place, and a missing list or parameter is created with timer defaults.
            List<TriggerParams> params = trigger.getParams();
            if (params == null) {
                params = new ArrayList<>();
                trigger.setParams(params);
            }
            TriggerParams triggerParams;
            if (params.size() == 0) {
                triggerParams = new TriggerParams();
                triggerParams.setBusinessType("time");
                triggerParams.setParamId("PD.timer");
                triggerParams.setParamType("3");
                triggerParams.setParamUnit("");
                triggerParams.setParamDesc(getString(com.evririo.aqara.R.string.time));
                params.add(triggerParams);
            } else {
                triggerParams = params.get(0);
            }
            // Same shape that readIntentArguments parses, so the saved value opens again with the
            // same days and time.
            triggerParams.setValue(String.format("%s* * %s", startTime, days));
            String daysStr = FastClickHelper.formatWeekdays(getApplicationContext(), days);
            String timeStr = FastClickHelper.formatCronTime(startTime);
            // The trigger name is rebuilt on each save from the formatted days and time, replacing
            // the default set above.
            trigger.setTriggerName(String.format("%s %s", daysStr, timeStr));

            // Unlike the linkage path, this event is not marked checked, and the page leaves
            // through backToEditPage instead of finish.
            TriggerState triggerState = new TriggerState();
            triggerState.setIndex(index);
            triggerState.setTrigger(trigger);
            EventBus.getDefault().post(triggerState);
            backToEditPage();


        }
    }
}
