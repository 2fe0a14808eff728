/*
 * Shows and drives a device countdown for one property. The user picks a duration on two wheels or
 * with a quick-choice button, then starts, pauses, resumes or cancels it, and watches the
 * remaining time in CountDownView. Each time the page becomes visible, loadCountDownStatus reads
 * the countdown record; when the countdown is idle or finished, loadDeviceState reads the switch
 * state. Server replies set the shared fields countDownState, totalTime, restTime, isOn and
 * isOpenAction, and refreshUi turns them into which group is visible and whether the view's timer
 * runs. ButterKnife binds the views in onCreateView before onViewCreated runs initData and then
 * initViews.
 */
package com.evririo.aqara.device.devicepage.countdown;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.countdown.CountDownView;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.common.base.context.AppContext;
import app.net.error.ApiException2;
import app.device.util2.DateUtils3;
import ui.wheel.ListWheelAdapter;
import app.device.DeviceRepository;

public class DeviceCountDownSetFragment extends BaseFragment {

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.tv_time_choice_1)
    public TextView mTimeChoice1;
    @BindView(R.id.tv_time_choice_2)
    public TextView mTimeChoice2;
    @BindView(R.id.tv_time_choice_3)
    public TextView mTimeChoice3;
    @BindView(R.id.btn_confirm)
    public AppCompatButton mStartBtn;
    @BindView(R.id.group_setting)
    public Group mGroupSetting;
    @BindView(R.id.count_down_view)
    public CountDownView mCountDownView;
    @BindView(R.id.wheel_view_first)
    public WheelView mWheelViewHour;
    @BindView(R.id.wheel_view_second)
    public WheelView mWheelViewMin;
    @BindView(R.id.tv_count_down_desc)
    public TextView mTvCountDownDesc;
    @BindView(R.id.btn_cancel)
    public View mBtnCancel;
    @BindView(R.id.btn_suspend)
    public View mBtnSuspend;
    @BindView(R.id.tv_suspend)
    public TextView mTvSuspend;
    @BindView(R.id.group_show)
    public Group mGroupShow;
    /**
     * Written only by setSelectedHour and setSelectedMinute; the start and description paths read
     * the wheels directly.
     */
    public int selectedHour;
    public int selectedMinute;
    /**
     * Passed to CountDownView. startCountDown sets both to the millisecond time it sent,
     * loadCountDownStatus takes them from the record's countdown and remainingTime, and the idle
     * states reset both to 0.
     */
    public int totalTime;
    public int restTime;
    /**
     * Whether prop currently reads "1" on the device, from loadDeviceState; it picks the
     * description text, and buildControlParams sends the opposite value.
     */
    public boolean isOn;
    /**
     * refreshUi treats 1 and 3 as running, 2 as paused, and 0 and 4 as idle; any other value shows
     * the setting UI without changing isSuspended.
     */
    public int countDownState;
    public String did;
    public String model;
    public String prop;
    public boolean isOpenAction; //当前操作是要打开开关
    /**
     * True in states 1 and 3, when the view's timer runs; a tap on the suspend button then sends
     * action 2, otherwise action 3.
     */
    public boolean isSuspended;
    public TextView tvHint;
    /**
     * 0 gives an hour wheel of 24 items and a minute wheel of 60; any other value gives two
     * 60-item wheels labelled minutes and seconds.
     */
    public int displayMode;
    // 小时数据
    public List<String> hourItems=new ArrayList<>();
    // 分钟数据
    public List<String> minuteItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_count_down_dialog, container, false);
        // Fills the @BindView fields and the @OnClick handler from the inflated layout; every
        // later method relies on these being set.
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the view's ticking while the page is hidden; onSupportVisible later reloads the
        // status, and refreshUi restarts the timer if the countdown is still running.
        mCountDownView.stop();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility, not only the first, so returning to this page resyncs with the
        // device.
        loadCountDownStatus();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first, because the wheel adapters built in initViews take the hour and
        // minute lists it fills.
        initData();
        initViews(view);
    }

    private void initData() {
        // Arguments must be set, as both factories do; prop reads as null for newInstance, which
        // stores no "prop" key.
        did = getArguments().getString("did");
        model = getArguments().getString("model");
        prop = getArguments().getString("prop");

        // Clearing first keeps the lists from doubling when the view is recreated on the same
        // fragment instance.
        hourItems.clear();
        minuteItems.clear();
        if (displayMode == 0) {
            for (int i = 0; i < 24; i++) {
                // Zero-padded labels such as "05"; the wheel index equals the number shown, which
                // the millisecond sums rely on.
                hourItems.add(String.format(Locale.getDefault(),"%02d", i));
            }
            for (int i = 0; i < 60; i++) {
                minuteItems.add(String.format(Locale.getDefault(),"%02d", i));
            }
        } else {
            for (int i = 0; i < 60; i++) {
                hourItems.add(String.format(Locale.getDefault(),"%02d", i));
                minuteItems.add(String.format(Locale.getDefault(),"%02d", i));
            }
        }
    }

    public void initViews(View view) {
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setOnLeftClickListener(() -> onBackPressedSupport());
        mTitleBar.getIvRight().setVisibility(View.GONE);
        mTitleBar.setTextCenter(getString(R.string.title_count_down));
        mWheelViewHour = view.findViewById(R.id.wheel_view_first);
        mWheelViewMin = view.findViewById(R.id.wheel_view_second);
        mWheelViewHour.setTextSize(44);
        mWheelViewHour.setTextColorCenter(getResources().getColor(R.color.black));
        mWheelViewHour.setItemsVisible(5);
        mWheelViewHour.setLabelSize(13);
        mWheelViewHour.setLineSpacingMultiplier(2.5f);
        mWheelViewHour.setIsDrawDivider(false);
        mWheelViewMin.setTextSize(44);
        mWheelViewMin.setTextColorCenter(getResources().getColor(R.color.black));
        mWheelViewMin.setItemsVisible(5);
        mWheelViewMin.setLabelSize(13);
        mWheelViewMin.setLineSpacingMultiplier(2.5f);
        mWheelViewMin.setIsDrawDivider(false);
        // The font is applied only when a context with assets is available; otherwise the wheels
        // keep their default typeface.
        if (getContext() != null && getContext().getAssets() != null) {
            Typeface fontRegular = Typeface.createFromAsset(getContext().getAssets(), "font/Helvetica.ttf");
            mWheelViewHour.setTypeface(fontRegular);
            mWheelViewMin.setTypeface(fontRegular);
        }
        if (displayMode == 0) {
            mWheelViewHour.setLabel(getResources().getString(R.string.hour));
            mWheelViewMin.setLabel(getResources().getString(R.string.minutes));
        } else {
            mWheelViewHour.setLabel(getResources().getString(R.string.minutes));
            mWheelViewMin.setLabel(getResources().getString(R.string.seconds));
        }
        mWheelViewHour.setAdapter(new ListWheelAdapter<>(hourItems));
        mWheelViewMin.setAdapter(new ListWheelAdapter<>(minuteItems));
        // A change on either wheel refreshes the text and enables start when the two indexes sum
        // above 0. For example, 0 h and 5 min sums to 5 and enables it, while 0 and 0 disables it.
        mWheelViewHour.setOnItemSelectedListener(index -> {
            updateCountDownDesc();
            updateStartButton(index + mWheelViewMin.getCurrentItem());
        });
        mWheelViewMin.setOnItemSelectedListener(index -> {
            updateCountDownDesc();
            updateStartButton(index + mWheelViewHour.getCurrentItem());
        });
        // Sleeps one second on whichever thread calls the listener, then on the UI thread reports
        // success by isOpenAction, marks state 4 and rereads the switch state so the next
        // countdown targets the new value.
        mCountDownView.setOnCountDownFinishListener(() -> {
            if (getActivity() != null && isAdded()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getActivity().runOnUiThread(() -> {
                    showToast(getString(isOpenAction ? R.string.open_succeed : R.string.close_succeed));
                    //倒计时结束
                    countDownState = 4;
                    refreshUi();
                    loadDeviceState();
                });
            }
        });
        mTimeChoice1.setText(getString(R.string.time_hint_minute, 10));
        mTimeChoice2.setText(getString(R.string.time_hint_minute, 30));
        mTimeChoice3.setText(getString(R.string.time_hint_minute,60));
    }

    @OnClick({R.id.tv_time_choice_1, R.id.tv_time_choice_2, R.id.tv_time_choice_3, R.id.btn_cancel, R.id.btn_suspend, R.id.btn_confirm})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_choice_1: {
                setQuickTime(10);
            }
            break;
            case R.id.tv_time_choice_2: {
                setQuickTime(30);
            }
            break;
            case R.id.tv_time_choice_3: {
                setQuickTime(60);
            }
            break;
            case R.id.btn_cancel: {
                //取消倒计时
                startCountDown(0, 0);
            }
            break;
            case R.id.btn_suspend: {
                //运行中则暂停(2),否则继续(3)
                changeDeviceState(isSuspended ? 2 : 3);
            }
            break;
            case R.id.btn_confirm: {
                // Converts wheel indexes to milliseconds: 1 h and 30 min gives 3,600,000 +
                // 1,800,000 = 5,400,000.
                int time = mWheelViewHour.getCurrentItem() * 60 * 60 * 1000 + mWheelViewMin.getCurrentItem() * 60 * 1000;
                startCountDown(1, time);
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadCountDownStatus() {
        showLoading4(false);
        DisposableManager.add(DeviceRepository.getInstance()
                .queryJsonArray(did, prop)
                .subscribe(jsonArray -> {
                    dismissLoading();
                    JSONObject jsonObj = null;
                    // Takes the first record whose extraKey matches prop; if none does, the
                    // previous field values stay and refreshUi shows them again.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (TextUtils.equals(prop, jsonObject.getString("extraKey"))) {
                            jsonObj = jsonObject;
                            break;
                        }
                    }
                    if (jsonObj != null) {
                        // getIntValue reads a missing key as 0, so a record without state counts
                        // as idle.
                        totalTime = jsonObj.getIntValue("countdown");
                        restTime = jsonObj.getIntValue("remainingTime");
                        countDownState = jsonObj.getIntValue("state");
                        // Only "1" counts as an open action; any other value, a missing key or a
                        // missing "actions" object counts as close.
                        JSONObject actions = jsonObj.getJSONObject("actions");
                        isOpenAction = actions != null && "1".equals(actions.getString(prop));
                    }
                    // When the countdown is idle or finished, the switch state decides which
                    // action the next countdown takes.
                    if (countDownState == 0 || countDownState == 4) {
                        loadDeviceState();
                    }
                    refreshUi();
                }, e -> {
                    handleError(e);
                }));
    }

    private void loadDeviceState() {
        List<String> list = new ArrayList<>();
        list.add(prop);
        DisposableManager.add(DeviceRepository.getInstance().queryDeviceProps(did, list)
                .subscribe(response -> {
                    // The response is parsed as an object keyed by property name; prop reading "1"
                    // means on, and anything else means off.
                    JSONObject jsonDeviceState = JSON.parseObject(response);
                    if (jsonDeviceState != null) {
                        isOn = "1".equals(jsonDeviceState.getString(prop));
                        // The next countdown does the opposite of the current state, so an on
                        // switch gives a close action.
                        isOpenAction = !isOn;
                        refreshUi();
                    }
                }, e -> {
                    handleError(e);
                }));
    }

    private void updateCountDownDesc() {
        // Uses the same millisecond sum as the confirm button, so the description matches the
        // duration that start would send.
        int time = mWheelViewHour.getCurrentItem() * 60 * 60 * 1000 + mWheelViewMin.getCurrentItem() * 60 * 1000;
        String desc = String.format(getString(isOn ? R.string.device_countdown_close_desc : R.string.device_countdown_open_desc), DateUtils3.formatDuration(AppContext.get(), time));
        mTvCountDownDesc.setText(desc);
    }

    private void updateSuspendButton() {
        mBtnSuspend.setBackgroundResource(isSuspended ? R.drawable.shape_dark_black_ring_1px : R.drawable.shape_blue_ring_1px);
        mTvSuspend.setBackgroundResource(isSuspended ? R.drawable.shape_dark_black_circle_bg : R.drawable.shape_blue_circle_bg);
        mTvSuspend.setText(getString(isSuspended ? R.string.suspend : R.string.launch));
    }

    private void refreshUi() {
        // An empty string fills the format placeholder, so only the open or close wording remains.
        mCountDownView.setDecsText(String.format(getString(isOpenAction ? R.string.device_countdown_open_desc : R.string.device_countdown_close_desc), ""));
        boolean showSettingUi = false;
        switch (countDownState) {
            case 1://进行中
            case 3:
                isSuspended = true;
                updateSuspendButton();
                break;
            case 2://暂停中
                isSuspended = false;
                updateSuspendButton();
                break;
            case 0://未开始或已结束
            case 4:
                isSuspended = false;
                // Idle resets the wheels to 0 h 0 min, which also disables start until the user
                // picks a time.
                totalTime = 0;
                restTime = 0;
                mWheelViewHour.setCurrentItem(0);
                mWheelViewMin.setCurrentItem(0);
                updateStartButton(totalTime);
                showSettingUi = true;
                break;
            default:
                showSettingUi = true;
        }
        updateGroupVisibility(showSettingUi);
        updateCountDownView(isSuspended);
    }

    private void updateGroupVisibility(boolean isSetting) {
        mGroupSetting.setVisibility(isSetting ? View.VISIBLE : View.GONE);
        mGroupShow.setVisibility(isSetting ? View.GONE : View.VISIBLE);
    }

    private void updateCountDownView(boolean isSuspended) {
        mCountDownView.setTotalTime(totalTime);
        mCountDownView.setRestTime(restTime);
        if (isSuspended) {
            // start is called on every refresh while running, with the totals just set, so the
            // view continues from restTime.
            mCountDownView.start();
        } else {
            mCountDownView.stop();
        }
        mCountDownView.invalidate();
    }

    private void setQuickTime(int minutes) {
        // Splits minutes across the wheels: 60 gives 1 h 0 min, and 30 gives 0 h 30 min.
        int hour = minutes / 60;
        int min = minutes % 60;
        mWheelViewHour.setCurrentItem(hour);
        mWheelViewMin.setCurrentItem(min);
    }


    public void setSelectedHour(int selectedLine) {
        // Indexes outside the hour list are ignored, leaving both the field and the wheel
        // unchanged.
        if (selectedLine >= 0 && selectedLine < hourItems.size()) {
            selectedHour = selectedLine;
        } else {
            return;
        }
        this.mWheelViewHour.setCurrentItem(selectedHour);

    }

    public void setSelectedMinute(int selectedLine) {
        selectedMinute = selectedLine;
        this.mWheelViewMin.setCurrentItem(selectedMinute);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (getActivity() != null && isAdded()) {
            // Pops when another page sits below on this back stack, otherwise finishes the host
            // activity. Returning true marks the press as consumed; false is returned only when
            // the fragment is detached.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                pop();
            } else {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * action is 2 to pause or 3 to resume, as onClick passes it; on success the local state
     * becomes that code.
     */
    private void changeDeviceState(int action) {
        DisposableManager.add(DeviceRepository.getInstance().queryByIndex(action, did, prop)
                .subscribe(response -> {
                    //操作成功改变UI状态
                    countDownState = action;
                    // Snapshots the remaining time from the view, so pausing freezes the shown
                    // value and resuming continues from it rather than from the last server value.
                    restTime = mCountDownView.getRestTime();
                    refreshUi();
                }, e -> {
                    handleError(e);
                }));
    }

    private void startCountDown(int action, int time) {
        showLoading4(false);
        // action 1 starts a countdown of time milliseconds, and action 0 cancels with time 0; both
        // send buildControlParams, the value prop should take.
        DisposableManager.add(DeviceRepository.getInstance().queryWithObject(action, time, did, model, prop, buildControlParams())
                .subscribe(response -> {
                    dismissLoading();
                    // After a cancel, the switch state is reread to choose the next action; after
                    // a start, both times become the sent duration, so the view runs from full.
                    if (action == 0) {
                        countDownState = 0;
                        loadDeviceState();
                    } else {
                        countDownState = 1;
                        totalTime = time;
                        restTime = time;
                    }
                    refreshUi();
                }, e -> {
                    handleError(e);
                }));
    }

    private JSONObject buildControlParams() {
        JSONObject paramsJson = new JSONObject();
        // The target value is the opposite of isOn: on sends "0", and off sends "1".
        paramsJson.put(prop, isOn ? "0" : "1");
        return paramsJson;
    }

    private void updateStartButton(int total) {
        mStartBtn.setEnabled(total > 0);
    }

    /**
     * Stores the device entity under "device", which this class does not read, and stores no prop.
     */
    public static DeviceCountDownSetFragment newInstance(String deviceId, String model, BaseDeviceEntity device) {
        DeviceCountDownSetFragment countDownSetFragment = new DeviceCountDownSetFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putString("model", model);
        args.putParcelable("device", device);
        countDownSetFragment.setArguments(args);
        return countDownSetFragment;
    }


    /**
     * The factory that supplies prop, which every query and the parsing of each reply key on.
     */
    public static DeviceCountDownSetFragment newPropInstance(String deviceId, String model, String prop) {
        DeviceCountDownSetFragment countDownSetFragment = new DeviceCountDownSetFragment();
        Bundle args = new Bundle();
        args.putString("did", deviceId);
        args.putString("model", model);
        args.putString("prop", prop);
        countDownSetFragment.setArguments(args);
        return countDownSetFragment;
    }


    public void handleError(Throwable e) {
        // Loading is dismissed before any message, so a failed request does not leave the loading
        // indicator up.
        dismissLoading();
        // ApiException errors are shown with their code. Any other error with a message is shown
        // as a toast.
        if (e instanceof ApiException2) {
            String msg = e.getMessage();
            showError(((ApiException2) e).getCode(), msg);
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            showToast(e.getMessage());
        }
    }

}
