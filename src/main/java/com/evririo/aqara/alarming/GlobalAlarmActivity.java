/*
 * Shows incoming alarm events in a small dialog-style window pinned near the top of the screen,
 * one alarm category at a time, and lets the user ignore, confirm or browse them. Each launch
 * intent names a category and carries either a single event or a linkage group id. A single event
 * is filtered to the current user, sorted newest first and added to AlarmEventCache; for a group
 * id, the last 30 days of alert logs are fetched and cached instead. The adapter renders
 * alarmList, which each handler changes before notifying it, and isViewingList switches between
 * the latest event with an unread badge and every cached event of the category. Confirming reports
 * the category's alarms to the server and clears its cache entries; the window also closes on
 * back, ignore, failed EventBus results, or shortly after it stops being the top activity.
 */
package com.evririo.aqara.alarming;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;
import com.evririo.aqara.alarming.event.Message;
import com.evririo.aqara.alarming.view.AlarmViewBinder;
import com.evririo.aqara.alarming.view.AqaraHubAlarmViewBinder;
import com.evririo.aqara.alarming.view.GuardViewBinder;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.decoration.TopicDecorationDivider;
import com.evririo.aqara.device.meldador.ctrl.MaxHeightRecyclerView;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityGuideActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.PositionManager;
import app.push.PushClientManager;
import app.alarming.cache.AlarmEventCache;
import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.IftttApi;
import app.api.requests.ResourceApi;
import app.device.util2.PageSkipUtils;
import app.device.util2.PrefsUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.DateUtils3;
import app.ruler.adapter.util.DisplayUtils;
import app.core.client.ifttt.IftttRepository;
import app.login.model.ApiResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;

public class GlobalAlarmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; startAlarmWithData and startPositionAlarm write them and handleIntent
     * reads them, so changing one side alone breaks delivery.
     */
    public static String DATA_EXTRA = "key_data";
    public static String ALARM_TYPE_EXTRA = "alarm_type";
    public static String LINKAGE_GROUP_ID_EXTRA = "linkageGroupId";
    /**
     * Backing list shared by reference with the adapter; it is created in initEventBus, which
     * onCreate runs before initViews so the adapter never receives null. Every change must be
     * followed by a notify call to redraw.
     */
    public List<Object> alarmList;
    /**
     * Category currently shown: one of "ifttt_alarming", "ifttt_position_alarming" or
     * "aqara_hub_alert", the values switched on in showIntentAlarm, showUnreadAlarms and
     * showCopyDialog.
     */
    public String alarmType;
    public CountDownTimer countDownTimer;
    /**
     * True once the user opened the full unread list; new events are then added on top instead of
     * replacing the single shown event, and the unread badge is left alone.
     */
    public boolean isViewingList = false;
    /**
     * Guards the countdown's end: clearing it lets a running timer expire without closing the
     * window.
     */
    public boolean isCountingDown = false;
    public boolean shouldResetList = true;
    /**
     * Set by the back key so the delayed check queued in onPause does not call finish a second
     * time.
     */
    public boolean isBackPressed = false;
    public View rootContainer;
    public MultiTypeAdapter adapter;
    public TextView titleView;
    public TextView ignoreButton;
    public TextView confirmButton;
    public TextView viewLogButton;
    public MaxHeightRecyclerView recyclerView;
    public TextView unreadCountView;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String linkageGroupId;
    public View bottomContainer;
    /**
     * Orders events newest first by comparing the second timestamp to the first; e.g. times 100
     * and 200 give Long.compare(200, 100) = 1, so 200 sorts ahead. Null and unknown types count as
     * 0 and sort after any event with a positive time.
     */
    public Comparator<Object> eventComparator = (o1, o2) -> {
        long o1Time = getEventTimestamp(o1);
        long o2Time = getEventTimestamp(o2);
        return Long.compare(o2Time, o1Time);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_alarm);
        setDialogWindowLayout(getResources().getDimensionPixelSize(R.dimen.px400));
        // The list must exist before initViews builds the adapter on it, and the views must exist
        // before handleIntent fills them, so this order is required.
        initEventBus();
        initViews();
        handleIntent();
        bindClickListeners();
    }

    private void setDialogWindowLayout(int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window spans the screen width minus 28dp, keeps the height of its content, and is
        // pinned to the top.
        getWindow().getAttributes().width = dm.widthPixels - DisplayUtils.dpToPx(28.0F);
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.TOP);

        // Light dimming behind the window and a transparent background, so only the layout's own
        // shape shows.
        getWindow().setDimAmount(0.1f);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // Moves the window down from the top edge by the px44 dimension.
        params.y = getResources().getDimensionPixelSize(R.dimen.px44);
        getWindow().setAttributes(params);
    }

    private void initEventBus() {
        alarmList = new ArrayList<>();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        adapter = new MultiTypeAdapter(alarmList);
        rootContainer = findViewById(R.id.container);
        titleView = findViewById(R.id.alarm_title);
        ignoreButton = findViewById(R.id.ignore_alarm);
        confirmButton = findViewById(R.id.confirm_alarm);
        viewLogButton = findViewById(R.id.view_alarm_log);
        recyclerView = findViewById(R.id.rv_item_content);
        unreadCountView = findViewById(R.id.unread_count);
        bottomContainer = findViewById(R.id.bottom_container);
        bottomContainer.setVisibility(View.VISIBLE);
        TopicDecorationDivider dividerItemDecoration = new TopicDecorationDivider(
                getResources().getDimensionPixelSize(R.dimen.px18),
                getResources().getColor(R.color.white));
        dividerItemDecoration.setDrawTop(true).setDrawBottom(true);
        viewLogButton.setText(getString(R.string.common_look) + ">");
        // Each event class needs its own binder; an item of an unregistered class in alarmList
        // would make MultiTypeAdapter fail to bind it.
        adapter.register(AlarmingEvent.class, new AlarmViewBinder());
        adapter.register(GuardEvent.class, new GuardViewBinder(getApplicationContext()));
        adapter.register(AqaraHubAlarmEvent.class, new AqaraHubAlarmViewBinder());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // Touches that reach the container itself are consumed here, while FLAG_NOT_TOUCH_MODAL
        // below lets touches outside the window pass to whatever lies behind it.
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏蔽一切事件。
                return true;
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    private void bindClickListeners() {
        unreadCountView.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        viewLogButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the extras of this new intent instead of those from
        // the first launch.
        setIntent(intent);
        // Stops a pending countdown from closing the window once a new alarm arrives.
        isCountingDown = false;
        bottomContainer.setVisibility(View.VISIBLE);
        setDialogWindowLayout(-1);
        handleIntent();
    }

    private void handleIntent() {
        String receivedAlarmType = getIntent().getStringExtra(ALARM_TYPE_EXTRA);
        linkageGroupId = getIntent().getStringExtra(LINKAGE_GROUP_ID_EXTRA);
        // A non-empty category that differs from the current one discards the old events and
        // leaves list mode; the same or an empty category keeps the list. E.g. showing guard
        // events and then receiving "ifttt_alarming" clears alarmList first.
        if (!TextUtils.isEmpty(receivedAlarmType) && !TextUtils.equals(receivedAlarmType, alarmType)) {
            alarmList.clear();
            alarmType = receivedAlarmType;
            isViewingList = false;
            shouldResetList = true;
        } else {
            shouldResetList = false;
        }
        // Covers the first launch, when no category has been set yet.
        if (TextUtils.isEmpty(alarmType)) {
            alarmType = receivedAlarmType;
        }
        if (TextUtils.equals(alarmType, "ifttt_position_alarming")) {
            viewLogButton.setVisibility(View.VISIBLE);
        } else {
            viewLogButton.setVisibility(View.GONE);
        }
        // A linkage group id means the events come from the server log query instead of the
        // intent's data extra.
        if (TextUtils.isEmpty(linkageGroupId)) {
            showIntentAlarm();
        } else {
            loadAlarmLogs();
        }
    }

    @SuppressLint("AutoDispose")
    private void loadAlarmLogs() {
        if (TextUtils.isEmpty(linkageGroupId)) return;
        // Only a non-empty result is shown; errors, including a failed timestamp parse in
        // queryAlarmLogs, are ignored and leave the window unchanged.
        disposables.add(queryAlarmLogs(linkageGroupId).subscribe(guardEvents -> {
            if (guardEvents != null && guardEvents.size() > 0) {
                loadGuardEvents(guardEvents);
            }
        }, throwable -> {
        }));
    }

    public void loadGuardEvents(List<GuardEvent> guardEvents) {
        viewLogButton.setVisibility(View.GONE);
        // The fetched logs replace every cached guard event, so the badge count reflects only this
        // query.
        AlarmEventCache.getInstance().clearGuardEvents();
        Collections.sort(guardEvents, eventComparator);
        AlarmEventCache.getInstance().addGuardEvents(guardEvents);
        // Only the newest log is put in the list; e.g. 4 logs add one event and, outside list
        // mode, a badge for 4 via updateUnreadCount. guardEvents is non-empty here because
        // loadAlarmLogs checks it.
        alarmList.add(0, guardEvents.get(0));
        Collections.sort(alarmList, eventComparator);
        updateUnreadCount();
        adapter.notifyDataSetChanged();
    }

    private boolean isTopActivity() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task and compares the class name of its top activity with
        // this class.
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos == null || taskInfos.size() == 0) return false;
        ComponentName cn = taskInfos.get(0).topActivity;
        return TextUtils.equals(GlobalAlarmActivity.class.getName(), cn.getClassName());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.alarm_dialog_push_in_top, R.anim.alarm_dialog_push_out_top);
    }

    private void showIntentAlarm() {
        // The data extra is cast to the class that matches the category; any other category shows
        // nothing.
        switch (alarmType) {
            case "ifttt_alarming":
                showIftttAlarm((AlarmingEvent) getIntent().getSerializableExtra(DATA_EXTRA));
                break;
            case "ifttt_position_alarming":
                showGuardAlarm((GuardEvent) getIntent().getSerializableExtra(DATA_EXTRA));
                break;
            case "aqara_hub_alert":
                showHubAlarm((AqaraHubAlarmEvent) getIntent().getSerializableExtra(DATA_EXTRA));
                break;
        }
    }

    private void showIftttAlarm(AlarmingEvent iftttEvent) {
        // Outside list mode only the incoming event is shown; in list mode it is added on top of
        // the events already listed.
        if (!isViewingList) {
            alarmList.clear();
        }
        alarmList.add(0, iftttEvent);
        adapter.notifyDataSetChanged();
        titleView.setText(R.string.notification_ifttt_alert);
        viewLogButton.setVisibility(View.GONE);
        // Removes alarm events whose user id differs from the logged-in user; other event types
        // are kept.
        Iterator iterator = alarmList.listIterator();
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof AlarmingEvent && (!TextUtils.equals(((AlarmingEvent) o).getUserId(), userId))) {
                iterator.remove();
            }
        }
        Collections.sort(alarmList, eventComparator);
        AlarmEventCache.getInstance().addAlarmingEvent(iftttEvent);
        // The badge appears only when the cache holds two or more alarm events; e.g. 3 cached
        // shows the unread tips formatted with 3, while 1 hides it.
        if (!isViewingList) {
            int unReadCount = AlarmEventCache.getInstance().getAlarmingEvents().size();
            if (unReadCount <= 1) {
                unreadCountView.setVisibility(View.GONE);
            } else {
                unreadCountView.setVisibility(View.VISIBLE);
                String label = String.format(getString(R.string.notification_unread_tips), unReadCount);
                unreadCountView.setText(label);
            }
        }

        if (isViewingList) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showGuardAlarm(GuardEvent guardEvent) {
        if (!isViewingList) {
            alarmList.clear();
        }
        alarmList.add(0, guardEvent);
        adapter.notifyDataSetChanged();
        titleView.setText(R.string.notification_type_home_alert);
        // The log link is offered only when the event's position name matches the current default
        // position.
        if (TextUtils.equals(guardEvent.getPositionName(), PositionManager.getDefault().getPositionDescription())) {
            viewLogButton.setVisibility(View.VISIBLE);
        } else {
            viewLogButton.setVisibility(View.GONE);
        }
        Iterator iterator = alarmList.listIterator();
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof GuardEvent && (!TextUtils.equals(((GuardEvent) o).getUserId(), userId))) {
                iterator.remove();
            }
        }
        Collections.sort(alarmList, eventComparator);
        AlarmEventCache.getInstance().addGuardEvent(guardEvent);
        updateUnreadCount();
    }

    private void showHubAlarm(AqaraHubAlarmEvent hubAlarmEvent) {
        // The event is appended rather than prepended, and the list is not cleared first; the
        // later sort still puts it in time order.
        alarmList.add(hubAlarmEvent);
        adapter.notifyDataSetChanged();
        titleView.setText(hubAlarmEvent.getTitle());
        viewLogButton.setVisibility(View.GONE);
        Iterator iterator = alarmList.listIterator();
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            if (o instanceof AqaraHubAlarmEvent && (!TextUtils.equals(((AqaraHubAlarmEvent) o).getUserId(), userId))) {
                iterator.remove();
            }
        }
        Collections.sort(alarmList, eventComparator);
        AlarmEventCache.getInstance().addHubAlarmEvent(hubAlarmEvent);
        if (!isViewingList) {
            int unReadCount = AlarmEventCache.getInstance().getHubAlarmEvents().size();
            if (unReadCount <= 1) {
                unreadCountView.setVisibility(View.GONE);
            } else {
                String label = String.format(getString(R.string.notification_unread_tips), unReadCount);
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(label);
            }
        }
        if (isViewingList) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the guard-event cache, so it serves the guard and log paths; more than one cached
     * event shows the badge, otherwise it is hidden.
     */
    private void updateUnreadCount() {
        if (!isViewingList) {
            int unReadCount = AlarmEventCache.getInstance().getGuardEvents().size();
            if (unReadCount <= 1) {
                unreadCountView.setVisibility(View.GONE);
            } else {
                String label = String.format(getString(R.string.notification_unread_tips), unReadCount);
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(label);
            }
        }
        // In list mode the list itself changes instead of the badge, so the adapter is refreshed.
        if (isViewingList) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks a deliberate close so the onPause check does not finish again.
            isBackPressed = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Checks 200ms later, after another activity has had time to come to the front; if back
        // was not pressed and this window is no longer on top, it closes instead of staying hidden
        // behind.
        mainHandler.postDelayed(() -> {
            if (!isBackPressed && !isTopActivity()) {
                finish();
            }
        }, 200);
    }

    /**
     * Null and unrecognised objects count as 0, the oldest possible time.
     */
    private long getEventTimestamp(Object object) {
        if (object == null) {
            return 0;
        }
        long time = 0;
        if (object instanceof AlarmingEvent) {
            time = ((AlarmingEvent) object).getTimeStamp();
        } else if (object instanceof GuardEvent) {
            time = ((GuardEvent) object).getTimeStamp();
        } else if (object instanceof AqaraHubAlarmEvent) {
            time = ((AqaraHubAlarmEvent) object).getTimeStamp();
        }
        return time;
    }

    private void onAlarmMessage() {
    }

    @Override
    public void onDestroy() {
        // Unregistering and cancelling the timer here keeps EventBus posts and the countdown from
        // reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelTimer();
        super.onDestroy();
    }

    private void startTimer() {
        // Any earlier timer is cancelled first so only one countdown runs.
        cancelTimer();
        isCountingDown = true;
        //倒计时5秒自动消失
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A new intent or opening the unread list clears isCountingDown, so expiry then
                // leaves the window open.
                if (isCountingDown) {
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            // Nulling the field makes a repeated call a no-op.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * EventBus delivers ApiResult posts on the main thread; a failed result shows its message, if
     * any, and closes the window, while a successful one calls onAlarmMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApiResult apiResult) {
        // Results arriving while the window is already closing are ignored.
        if (isFinishing()) return;
        if (apiResult.isSuccess()) {
            onAlarmMessage();
        } else {
            showErrorMessage(apiResult);
        }
    }

    private void showErrorMessage(ApiResult apiResult) {
        if (apiResult.getMessage() != null) {
            Toast.makeText(this, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ignore_alarm:
                finish();
                break;
            case R.id.view_alarm_log:
                openSecurityGuide();
                break;
            case R.id.unread_count:
                showUnreadAlarms();
                break;
            case R.id.confirm_alarm:
                showCopyDialog();
                break;
            default:
                break;
        }

        // Reports every click to the analytics SDK after handling it, including views with
        // unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showUnreadAlarms() {
        // Entering list mode cancels auto-close and hides the badge, then replaces the shown
        // events with every cached event of the current category.
        isCountingDown = false;
        isViewingList = true;
        unreadCountView.setVisibility(View.GONE);
        if (TextUtils.equals(alarmType, "ifttt_alarming")) {
            alarmList.clear();
            alarmList.addAll(AlarmEventCache.getInstance().getAlarmingEvents());
        } else if (TextUtils.equals(alarmType, "ifttt_position_alarming")) {
            alarmList.clear();
            alarmList.addAll(AlarmEventCache.getInstance().getGuardEvents());
        } else if (TextUtils.equals(alarmType, "aqara_hub_alert")) {
            alarmList.clear();
            alarmList.addAll(AlarmEventCache.getInstance().getHubAlarmEvents());
        }
        adapter.notifyDataSetChanged();
    }

    private void openSecurityGuide() {
        // The preference in the "share_data" store defaults to false, so without a stored value
        // the guide page opens.
        Boolean enter = (Boolean) PrefsUtils.getPref(getApplicationContext(), "ENTER_SECURITY_GUIDE", false, "share_data");
        if (enter) {
            HomeAlertActivity.startAlternate(this);
        } else {
            SecurityGuideActivity.start(this);
        }
        // The alarm window closes whichever page was opened.
        finish();
    }

    /**
     * 清除警报
     */
    @SuppressLint("AutoDispose")
    public void confirmGuardAlarms() {
        // Without a user id this starts auto login and stops; nothing is sent.
        if (!checkUserLogin()) return;
        JSONArray linkageIds = new JSONArray();
        if (alarmList == null || alarmList.size() == 0) {
            finish();
            return;
        }
        // Collects each non-empty guard linkage id once, in list order; e.g. ids A, A, empty, B
        // send [A, B].
        Set<String> idSet = new HashSet<>();
        for (Object o : alarmList) {
            if (o instanceof GuardEvent) {
                GuardEvent event = (GuardEvent) o;
                if (!TextUtils.isEmpty(event.getLinkageId()) && !idSet.contains(event.getLinkageId())) {
                    idSet.add(event.getLinkageId());
                    linkageIds.add(event.getLinkageId());
                }
            }
        }
        showLoadingDialog();
        // On success the position notifications and the guard cache are cleared and the window
        // closes; on failure only the loading dialog is dismissed, so the user can retry.
        disposables.add(IftttRepository.getInstance().submitArray(linkageIds).observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseResult -> {
                    PushClientManager.getInstance().cancelPositionNotifications(GlobalAlarmActivity.this.getApplicationContext());
                    AlarmEventCache.getInstance().clearGuardEvents();
                    dismissLoadingDialog();
                    finish();
                }, throwable -> {
                    dismissLoadingDialog();
                }));
    }

    private void showCopyDialog() {
        // Confirmation dispatches by category; any other category does nothing.
        if (TextUtils.equals(alarmType, "ifttt_alarming")) {
            confirmIftttAlarms();
        } else if (TextUtils.equals(alarmType, "ifttt_position_alarming")) {
            confirmGuardAlarms();
        } else if (TextUtils.equals(alarmType, "aqara_hub_alert")) {
            confirmHubAlarms();
        }
    }

    private boolean checkUserLogin() {
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        // An empty id means no session; autoLogin is started and callers must stop.
        if (TextUtils.isEmpty(userId)) {
            UserAccount.autoLogin(this);
            return false;
        }
        return true;
    }

    private void confirmIftttAlarms() {
        if (!checkUserLogin()) return;
        // With nothing to confirm the window closes at once.
        if (alarmList == null || alarmList.size() == 0) {
            finish();
            return;
        }
        Set<String> idSet = new HashSet<>();
        List<String> linkageIds = new ArrayList<>();
        for (Object o : alarmList) {
            if (o instanceof AlarmingEvent) {
                AlarmingEvent event = (AlarmingEvent) o;
                if (!TextUtils.isEmpty(event.getLinkageId()) && !idSet.contains(event.getLinkageId())) {
                    idSet.add(event.getLinkageId());
                    linkageIds.add(event.getLinkageId());
                }
            }
        }
        showLoadingDialog();
        // Success clears notifications and the alarm cache; both success and failure close the
        // window.
        IftttApi.closeAlarms(linkageIds, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String iftttSimpleDeviceInfoApiResult) {
                PushClientManager.getInstance().cancelNotifications(GlobalAlarmActivity.this.getApplicationContext(), false);
                PushClientManager.getInstance().cancelAlarmNotifications(GlobalAlarmActivity.this.getApplicationContext());
                AlarmEventCache.getInstance().clearAlarmingEvents();
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                dismissLoadingDialog();
                finish();
            }
        });
    }

    private void confirmHubAlarms() {
        // No login check here, and an empty list simply returns without closing the window.
        if (alarmList == null || alarmList.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("alarm_status", "0");
        List<String> models = new ArrayList<>();
        // Device ids are not deduplicated; each hub event adds its own entry.
        for (Object o : alarmList) {
            if (o instanceof AqaraHubAlarmEvent) {
                models.add(((AqaraHubAlarmEvent) o).getDid());
            }
        }
        for (String model : models) {
            // Writes alarm_status "0" to each device; both callbacks ignore the result.
            ResourceApi.writeResource(model, params, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String deviceInfoApiResult) {
                }

                @Override
                public void onFailedMain(int code, String msg) {
                }
            });
        }
        // The cache is cleared right after the requests are issued, without waiting for their
        // results, and the window stays open.
        AlarmEventCache.getInstance().clearHubAlarmEvents();
    }

    public Single<List<GuardEvent>> queryAlarmLogs(String linkageId) {
        // The query window ends now and starts 30 days earlier: 30 × 24 × 60 × 60 × 1000 =
        // 2,592,000,000 ms, with both bounds passed as decimal strings.
        long endTime = System.currentTimeMillis();
        return IftttRepository.getInstance()
                .fetchAlertLogs(linkageId, "", "" + (endTime - 30L * 24 * 60 * 60 * 1000), "" + endTime, 50, 0, 1)
                .hide().observeOn(AndroidSchedulers.mainThread()).map(new Function<List<HomeAlertLogEntity>, List<GuardEvent>>() {
                    @Override
                    public List<GuardEvent> apply(List<HomeAlertLogEntity> homeAlertLogEntities) throws Exception {
                        List<GuardEvent> guardEvents = new ArrayList<>();
                        if (homeAlertLogEntities != null && homeAlertLogEntities.size() > 0) {
                            for (HomeAlertLogEntity homeAlertLog : homeAlertLogEntities) {
                                GuardEvent event = new GuardEvent();
                                // An empty timestamp formats as time 0; a non-numeric one makes
                                // Long.parseLong throw, which fails the Single.
                                event.setDate(DateUtils3.formatDate(GlobalAlarmActivity.this.getApplicationContext(), TextUtils.isEmpty(homeAlertLog.getTimeStamp()) ? 0 : Long.parseLong(homeAlertLog.getTimeStamp())));
                                event.setPositionId(homeAlertLog.getMessages().getPositionId());
                                event.setTimeStamp(homeAlertLog.getTimeStamp());
                                event.setTimeZone(homeAlertLog.getMessages().getTimeZone());
                                event.setTriggerDefinitionName(homeAlertLog.getMessages().getTriggerDefinitionName());
                                event.setTriggerPositionName(homeAlertLog.getMessages().getTriggerPositionName());
                                event.setTriggerSubjectName(homeAlertLog.getMessages().getTriggerSubjectName());
                                event.setLinkageName(homeAlertLog.getName());
                                event.setLinkageId(homeAlertLog.getLinkageId());
                                event.setUserId(homeAlertLog.getMessages().getUserId());
                                guardEvents.add(event);
                            }
                        }
                        return guardEvents;
                    }
                });


    }


    public static void startAlarmWithData(Context context, String alarmSource, Serializable data) {
        // Posts a Message titled with the alarm source to EventBus before opening the window.
        Message message = new Message();
        message.setTitle(alarmSource);
        EventBus.getDefault().post(message);
        Intent intent = new Intent(context, GlobalAlarmActivity.class);
        intent.putExtra("isCanNotifiedPage", true);
        intent.putExtra(DATA_EXTRA, data);
        intent.putExtra(ALARM_TYPE_EXTRA, alarmSource);
        // NEW_TASK lets a non-activity context, such as a service, start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startPositionAlarm(Context context, String linkageGroupId) {
        Intent intent = new Intent(context, GlobalAlarmActivity.class);
        intent.putExtra("isCanNotifiedPage", true);
        // No data extra is set; the group id makes handleIntent fetch the logs instead.
        intent.putExtra(ALARM_TYPE_EXTRA, "ifttt_position_alarming");
        intent.putExtra(LINKAGE_GROUP_ID_EXTRA, linkageGroupId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

}
