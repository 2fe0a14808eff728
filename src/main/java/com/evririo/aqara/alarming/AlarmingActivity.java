/*
 * Shows the pending alarm events in a list while the alarm sound plays, and closes them on the
 * server when the go button is pressed. Events live in the static synchronized pendingEvents. They
 * are filtered to the signed-in user and sorted newest first on each resume and on each posted
 * AlarmingEvent. Submitting sends the distinct linkage ids through IftttApi.closeAlarms and
 * retries failures after a delay. With no user id it starts auto-login, and the resulting
 * AutoLoginEvent restarts the submit. onDestroy clears the shared list and stops the alarm.
 */
package com.evririo.aqara.alarming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.view.AlarmViewBinder;
import com.evririo.aqara.alarming.view.GradientRecyclerview;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.service.AlarmPlayerService;
import com.evririo.aqara.login.event.AutoLoginEvent;
import com.evririo.aqara.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import me.drakeet.multitype.MultiTypeAdapter;

import app.account.MainHandler;
import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.IftttApi;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.push.PushClientManager;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmingActivity extends BaseActivity {
    private static final String commandPath = "/res/submit/command/multi";

    /**
     * Shared with other code that adds events. Any iteration must hold this list's lock, because
     * synchronizedList only guards single calls.
     */
    public static List<AlarmingEvent> pendingEvents = Collections.synchronizedList(new ArrayList<>());
    GradientRecyclerview alarmingList;
    ImageView goButton;
    MultiTypeAdapter adapter;
    /**
     * The remaining attempts. Each failure decrements it before handleError checks it, so 3 allows
     * three calls in all: a failure leaving 2 retries, leaving 1 retries, leaving 0 gives up.
     */
    private int retryCount = 3;
    private Runnable retryRunnable = this::submitAlarmEvents;
    private EventTimeComparator timeComparator = new EventTimeComparator();
    Disposable disposable;
    private boolean shouldGoHome = false;

    public static void launch (Context context) {
        Intent intent = new Intent(context, AlarmingActivity.class);
        intent.putExtra("isCanNotifiedPage", true);
        // NEW_TASK lets this start from a non-Activity context, which Android requires for such
        // callers.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarming);
        AlarmPlayerService.startAlarm(this);
        PushClientManager.getInstance().cancelAlarmNotifications(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A second alarm that re-delivers to the running page still clears its notifications.
        PushClientManager.getInstance().cancelAlarmNotifications(this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEvents();
        // EventBus throws if the same subscriber registers twice, and onStop may have left it
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Drops events owned by another user, but only when a user id is known; with an empty id every
     * event is kept. The adapter gets a copy, so later changes to the shared list from other
     * threads don't reach it unsynchronized.
     */
    public void refreshEvents() {
        List<AlarmingEvent> snapshot;
        synchronized (pendingEvents) {
            ListIterator<AlarmingEvent> iterator = pendingEvents.listIterator();
            while (iterator.hasNext()) {
                AlarmingEvent event = iterator.next();
                if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
                    if (!UserManager.getInstance().getUserInfo().getUserId().equals(event.getUserId())) {
                        iterator.remove();
                    }
                }

            }
            // The comparator orders timestamps descending, so 200 lists before 100.
            Collections.sort(pendingEvents, timeComparator);
            snapshot = new ArrayList<>(pendingEvents);
        }
        adapter.setItems(snapshot);
        adapter.notifyDataSetChanged();
    }

    private void initView() {

        alarmingList = findViewById(R.id.alarming_list);
        goButton = findViewById(R.id.iv_alarm_go);
        adapter = new MultiTypeAdapter();
        adapter.register(AlarmingEvent.class, new AlarmViewBinder());
        alarmingList.setAdapter(adapter);
        goButton.setOnClickListener(this::onGoClick);
    }

    private void onGoClick(View view) {
        // A fresh press restores the full three attempts, even after an earlier run used them up.
        retryCount = 3;
        showLoadingDialog();
        submitAlarmEvents();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void submitAlarmEvents() {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            // The weak reference keeps the pending network callback from holding the activity
            // alive after it closes.
            WeakReference<AlarmingActivity> activityRef = new WeakReference<>(this);
            List<String> allLinkageId;
            synchronized (pendingEvents) {
                allLinkageId = collectLinkageIds(pendingEvents);
            }
            // No linkage ids means nothing to close on the server, so the page just finishes.
            if (allLinkageId.size() == 0) {
                activityRef.get().finishAndGoHome();
                return;
            }
            IftttApi.closeAlarms(allLinkageId, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String response) {
                    if (activityRef != null && activityRef.get() != null) {
                        if (activityRef.get().isDestroyed()) {
                            return;
                        }
                        activityRef.get().finishAndGoHome();
                    }
                }

                @Override
                public void onFailedMain(int errorCode, String errorMessage) {
                    // Decrements through the reference so the count belongs to the live activity.
                    if (activityRef != null && activityRef.get() != null){
                        activityRef.get().retryCount --;
                        activityRef.get().handleError(errorCode, errorMessage);
                    }
                }
            });
        } else {
            openLogin();
        }
    }

    /**
     * 搜集所有事件包含的联动id
     * @param events 报警事件
     * @return List<String> linkageList
     */
    private List<String> collectLinkageIds(List<AlarmingEvent> events) {
        List<String> allLinkageId = new ArrayList<>();
        for (AlarmingEvent event : events) {
            boolean isExist = true;
            for (String it: allLinkageId) {
                if (it.equals(event.getLinkageId())) {
                    isExist = false;
                    break;
                }
            }
            if (isExist && !TextUtils.isEmpty(event.getLinkageId())) {
                allLinkageId.add(event.getLinkageId());
            }
        }
        return allLinkageId;
    }

    private HashMap<String, String> createParamMap(String key) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(key, "0");
        return hashMap;
    }

    private void openLogin() {
        // After login succeeds and the submit finishes, finishAndGoHome then opens MainActivity.
        // The flag also keeps the page registered in onStop so the login result is received.
        shouldGoHome = true;
        UserAccount.autoLogin(this);
    }

    private void handleError(int errorCode, String errorMsg) {
        // Retries go through the shared main handler so onDestroy can cancel a pending one with
        // removeCallbacks.
        if (retryCount > 0) {
            MainHandler.getInstance().getHandler().postDelayed(retryRunnable, 3000);
        } else {
            dismissLoading();
            // Error code 402 ends the page without a toast.
            if(errorCode != 402){
                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private void finishAndGoHome() {
        // Guards against a second finish and a second MainActivity launch when both callbacks
        // paths reach here.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        if (shouldGoHome) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static list so the next launch starts empty, not with events already closed
        // or dismissed.
        pendingEvents.clear();
        // Zeroing the count makes any late failure callback give up, not schedule another retry.
        retryCount = 0;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AlarmPlayerService.stopAlarm(this);
        MainHandler.getInstance().getHandler().removeCallbacks(retryRunnable);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Registered between onResume and onStop, or until onDestroy once login has been opened so
        // its result still arrives. onResume re-reads pendingEvents, so events missed while hidden
        // still appear.
        if (!shouldGoHome && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchEvent(AlarmingEvent event) {
        // A newly posted alarm is already in pendingEvents, so re-reading it shows the new event.
        refreshEvents();
        PushClientManager.getInstance().cancelAlarmNotifications(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoLoginEvent event) {
        // A login result can still arrive after the page has started finishing; it is ignored
        // then.
        if (isFinishing()) {
            return;
        }
        if (event.isSuccess()) {
            // The user id is now set, so submitAlarmEvents takes the network path instead of
            // login.
            retrySubmit();
        } else {
            handleLoginError(event);
        }
    }

    private void retrySubmit() {
        submitAlarmEvents();
    }

    private void handleLoginError(AutoLoginEvent event) {
        if (event.getMessage() != null) {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Raw Comparator, so compare casts both arguments and any element other than AlarmingEvent
     * throws ClassCastException.
     */
    public static class EventTimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareTimeStamp((AlarmingEvent) o1, (AlarmingEvent) o2);
        }

        public int compareTimeStamp(AlarmingEvent event1, AlarmingEvent event2) {
            long stamp1 = event1.getTimeStamp();
            long stamp2 = event2.getTimeStamp();
            return Long.compare(stamp2, stamp1);
        }
    }
}
