/*
 * Shows a bottom popup listing recent alarms, filled by one of two loads. loadAlarmsBySubject
 * turns the last 30 days of alert logs into GuardEvent rows, and loadAlarmsForCard fetches
 * ServiceAlarmLog rows for a service card. Both feed the shared items list behind the
 * MultiTypeAdapter and set a numeric loading state that picks the status text. requestType, set
 * from outside, decides which path the confirm button takes: reloading, submitting the events'
 * linkage ids, or a fetchAlertByKey call through ServiceControlCallback. The entrance link opens a
 * guide, device, automation or chart page depending on entranceType, then dismisses.
 */
package app.alarm.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.GuardEvent;
import com.evririo.aqara.alarming.view.GuardBottomViewBinder;
import com.evririo.aqara.alarming.view.LoadingEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.decoration.TopicDecorationDivider;
import com.evririo.aqara.device.devicepage.DeviceMainActivity;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorControlMainActivity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.ctrlac.HvacControlActivity;
import com.evririo.aqara.device.devicepage.subdevice.vrf.RoomAirCtrlListActivity;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;
import com.evririo.aqara.device.meldador.ctrl.MaxHeightRecyclerView;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityGuideActivity;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;
import com.evririo.aqara.ifttt.servicealarm.binder.ServiceAlarmListBinder;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

import app.alarming.cache.AlarmEventCache;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.PrefsUtils;
import app.device.lock.push.LockDeviceHelper;
import app.camera.p2p.DeviceModelUtils;
import app.camera.p2p.CastHelper;
import app.chart.DeviceModels;
import app.home.ui.PositionManager;
import app.core.client.ifttt.IftttRepository;
import app.push.PushClientManager;
import app.loading.LoadingDialog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import me.drakeet.multitype.Items;

public class GuardAlarmPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Passed to setRequestType, this value selects the service-card path in onClick; it is also
     * handed to the ServiceAlarmListBinder.
     */
    public static final int REQUEST_CODE_SERVICE = 1001;

    /**
     * Values for entranceType; each one chooses both the entrance label built in buildEntranceText
     * and the page the link opens.
     */
    public static final int MODE_SECURITY_GUIDE = 1;
    public static final int MODE_AUTOMATION = 2;
    public static final int MODE_DEVICE_CONTROL = 3;
    public static final int MODE_AC_CONTROL = 4;

    public Context context;
    public Activity activity;
    public ImageView closeButton;
    public TextView confirmButton;
    public MaxHeightRecyclerView recyclerView;
    public TextView entranceText;
    public MultiTypeAdapter adapter;
    /**
     * Backs the adapter directly, so a change here reaches the screen only after
     * notifyDataSetChanged.
     */
    public Items items;
    public boolean hideEntranceTip;
    public ImageView loadingIcon;
    public TextView statusText;
    /**
     * Shared state code: -1 at start, 5 once a list is shown, 4 for an empty result, and 1, 2 or 3
     * after load errors; onClick reads it to choose between confirming and reloading.
     */
    public final LoadingEntity loadingEntity;
    public LoadingDialog loadingDialog;
    public boolean controlMode;
    public ObjectAnimator rotateAnimator;
    public boolean armed;
    /**
     * controlMode, armed and serviceCard are kept so a reload from the confirm button repeats the
     * same request, and so ServiceControlCallback can read them through the static accessors.
     */
    public MainPageServiceCardItemBean serviceCard;
    public ServiceAlarmListBinder listBinder;
    /**
     * Subject id of the last loadAlarmsBySubject call, reused when the confirm button reloads.
     */
    public String pendingSubjectId;
    /**
     * Replaced by each load. dismiss disposes it, and RxJava disposes anything added to a disposed
     * container at once, so confirming works only after a fresh load.
     */
    public CompositeDisposable disposables;
    /**
     * Stays -1 until setRequestType is called; any value other than REQUEST_CODE_SERVICE sends the
     * confirm button down the subject path.
     */
    public int requestType = -1;
    public int entranceType = -1;

    /**
     * The context must be an Activity for the loading dialog and showAtBottom to work; any other
     * context leaves activity null.
     */
    public GuardAlarmPopup(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        items = new Items();
        setAnimationStyle(R.style.anim_dialog_bottom);
        View itemContentView = View.inflate(context, R.layout.dialog_global_alarm_bottom, null);
        closeButton = (ImageView) itemContentView.findViewById(R.id.iv_close_btn);
        confirmButton = (TextView) itemContentView.findViewById(R.id.confirm_alarm);
        recyclerView = (MaxHeightRecyclerView) itemContentView.findViewById(R.id.rv_item_content);
        entranceText = (TextView) itemContentView.findViewById(R.id.tv_event_entrance);
        loadingIcon = (ImageView) itemContentView.findViewById(R.id.iv_loading_status_icon);
        statusText = (TextView) itemContentView.findViewById(R.id.tv_loading_status_tips);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        entranceText.setOnClickListener(this);
        // White divider of px12 height, skipped before the first row.
        TopicDecorationDivider decorationDivider = new TopicDecorationDivider(context.getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px12), context.getResources().getColor(com.drabevan.arn.R.color.white));
        decorationDivider.setExcludeFirst(true);
        adapter = new MultiTypeAdapter(items);
        // Kept in a field so the loads can later set its gravity and edit mode.
        listBinder = new ServiceAlarmListBinder(null, REQUEST_CODE_SERVICE, Gravity.CENTER, -1);
        adapter.register(ServiceAlarmLog.class, listBinder);
        adapter.register(GuardEvent.class, new GuardBottomViewBinder(context));
        recyclerView.addItemDecoration(decorationDivider);
        recyclerView.setAdapter(adapter);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(itemContentView);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Starts at state -1, which updateLoadingState treats like a shown list by hiding the
        // status text.
        loadingEntity = new LoadingEntity(-1, "");
    }

    /**
     * These static accessors let the callbacks and the mapping function in queryGuardEvents read
     * the popup's fields.
     */
    public static Context getContext(GuardAlarmPopup popup) {
        return popup.context;
    }

    public static boolean isArmed(GuardAlarmPopup popup) {
        return popup.armed;
    }

    public static MainPageServiceCardItemBean getServiceCard(GuardAlarmPopup popup) {
        return popup.serviceCard;
    }

    /**
     * Dismisses only while the activity is still alive and the dialog is showing.
     */
    private void dismissDialog() {
        if (activity != null && !activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void hideLoading() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        loadingIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a fresh dialog on each call rather than reusing loadingDialog.
     */
    private void showLoadingDialog() {
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = new LoadingDialog(activity);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * The animator is built once and then reused: one full turn per 1000 ms, linear, repeating
     * until hideLoading ends it.
     */
    private void startLoadingAnimation() {
        statusText.setText("");
        statusText.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    @Override
    public void dismiss() {
        // Disposing first stops pending loads and confirm requests from touching the popup after
        // it closes.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }

        if (items != null && items.size() > 0) {
            items.clear();
        }
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat click is dropped but still reported to the tracker, as every other click
        // is at the end.
        if (FastClickHelper.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close_btn: {
                dismiss();
                break;
            }
            case R.id.confirm_alarm: {
                // state 5: the alarm list is shown, so confirm it; otherwise load it again
                if (loadingEntity != null && loadingEntity.getState() == 5) {
                    if (requestType == REQUEST_CODE_SERVICE) {
                        // On the service path confirming goes through fetchAlertByKey, not a
                        // reload.
                        retryLoadAlarms();
                    } else {
                        disableLinkages();
                    }
                } else {
                    if (requestType == REQUEST_CODE_SERVICE) {
                        loadAlarmsForCard(serviceCard, armed, controlMode);
                    } else {
                        loadAlarmsBySubject(pendingSubjectId, hideEntranceTip);
                    }
                }
                break;
            }
            case R.id.tv_event_entrance: {
                // The ENTER_SECURITY_GUIDE preference in the share_data file, default false, opens
                // HomeAlertActivity when true and SecurityGuideActivity otherwise.
                if (entranceType == MODE_SECURITY_GUIDE) {
                    Boolean enter = (Boolean) PrefsUtils.getPref(context, "ENTER_SECURITY_GUIDE", false, "share_data");
                    if (enter) {
                        HomeAlertActivity.startAlternate(context);
                    } else {

                        SecurityGuideActivity.start(context);
                    }
                } else if (entranceType == MODE_DEVICE_CONTROL || entranceType == MODE_AUTOMATION || entranceType == MODE_AC_CONTROL) {
                    navigateToDevice(v, serviceCard);
                }
                // Every entrance click closes the popup, even when entranceType is still -1 and no
                // page opened.
                dismiss();
                break;
            }

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * ApiException2 codes 20 and 100 and any non-API error change the shown state; other API codes
     * keep the old state and just turn the button into retry.
     */
    private void onLoadError(Throwable error) {
        // The button is shown on every error so the user can retry.
        confirmButton.setVisibility(View.VISIBLE);
        if (error instanceof ApiException2) {
            ApiException2 error1 = (ApiException2) error;
            if (error1.getCode() == 20) {
                loadingEntity.setState(2);
            } else if (error1.getCode() == 100) {
                loadingEntity.setState(3);
            }
            // For API codes other than 20 or 100 the state stays as before; for example, a 5 left
            // from an earlier success keeps the status text hidden.
            updateLoadingState(loadingEntity);
            adapter.notifyDataSetChanged();
        } else {
            // Non-API errors land here as state 1, including a NumberFormatException from a bad
            // time stamp in queryGuardEvents.
            loadingEntity.setState(1);
            updateLoadingState(loadingEntity);
        }
        confirmButton.setText(context.getString(R.string.retry));
    }

    /**
     * Each call disposes the old container before replacing it, so an earlier load still in flight
     * cannot update the list.
     */
    public void loadAlarmsBySubject(String value, boolean hideEntranceTip) {
        items.clear();
        // hideEntranceTip and the subject id are stored so the confirm button can repeat this call
        // with the same arguments.
        this.hideEntranceTip = hideEntranceTip;
        if (hideEntranceTip) {
            entranceText.setVisibility(View.GONE);
        } else {
            entranceText.setVisibility(View.VISIBLE);
            entranceType = MODE_SECURITY_GUIDE;
            entranceText.setText(buildEntranceText(entranceType));
        }
        // The button stays hidden while loading and after an empty result; only a non-empty list
        // or an error shows it.
        confirmButton.setVisibility(View.INVISIBLE);
        pendingSubjectId = value;
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
        startLoadingAnimation();
        disposables.add(queryGuardEvents(value)
                .subscribe(guardEvents -> {
                    if (guardEvents != null && !guardEvents.isEmpty()) {
                        confirmButton.setVisibility(View.VISIBLE);
                        loadingEntity.setState(5);
                        updateLoadingState(loadingEntity);
                        // Gravity is set on the ServiceAlarmLog binder: a single entry is
                        // centered, and two or more are aligned to START.
                        listBinder.setGravity(guardEvents.size() > 1 ? Gravity.START : Gravity.CENTER);

                        items.clear();
                        items.addAll(guardEvents);
                    } else {
                        loadingEntity.setState(4);
                        updateLoadingState(loadingEntity);
                    }
                    // The refresh runs on both branches, so an empty result also clears the rows
                    // removed at the top.
                    adapter.notifyDataSetChanged();
                    confirmButton.setText(context.getString(R.string.common_alert_confirm_btn));
                }, throwable -> {
                    onLoadError(throwable);
                }));

    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Fetches alert logs for the 30 days ending now and maps each one into a GuardEvent; the map
     * runs on the main thread because observeOn comes before it.
     */
    public Single<List<GuardEvent>> queryGuardEvents(String value) {
        long curr = System.currentTimeMillis();
        // 30L keeps the product in long arithmetic: 30*24*60*60*1000 is 2,592,000,000, which would
        // overflow an int.
        return IftttRepository.getInstance().fetchAlertLogs(value, "", String.valueOf(curr - 30L * 24 * 60 * 60 * 1000), String.valueOf(curr), 50, 0, 1).onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<HomeAlertLogEntity>, List<GuardEvent>>() {
                    @Override
                    public List<GuardEvent> apply(List<HomeAlertLogEntity> homeAlertLogEntities) throws Exception {
                        List<GuardEvent> result = new ArrayList<>();
                        if (homeAlertLogEntities != null && homeAlertLogEntities.size() > 0) {
                            for (HomeAlertLogEntity entity : homeAlertLogEntities) {
                                GuardEvent event = new GuardEvent();
                                // An empty time stamp formats as 0; a non-numeric one throws, and
                                // the Single reports that as an error.
                                event.setDate(DateUtils3.formatDate(GuardAlarmPopup.getContext(GuardAlarmPopup.this), TextUtils.isEmpty(entity.getTimeStamp()) ? 0 : Long.parseLong(entity.getTimeStamp())));
                                event.setPositionId(entity.getMessages().getPositionId());
                                event.setTimeStamp(entity.getTimeStamp());
                                event.setTimeZone(entity.getMessages().getTimeZone());
                                event.setTriggerDefinitionName(entity.getMessages().getTriggerDefinitionName());
                                event.setTriggerPositionName(entity.getMessages().getTriggerPositionName());
                                event.setTriggerSubjectName(entity.getMessages().getTriggerSubjectName());
                                event.setLinkageName(entity.getName());
                                event.setLinkageId(entity.getLinkageId());
                                event.setUserId(entity.getMessages().getUserId());
                                // The whole messages object is kept on the event as well as the
                                // copied fields.
                                event.messages = entity.getMessages();
                                result.add(event);
                            }
                        }
                        return result;
                    }
                });
    }

    /**
     * Collects each distinct non-empty linkage id from the GuardEvent rows, in first-seen order,
     * and submits them in one request; for example, ids A, A, empty, B give [A, B].
     */
    private void disableLinkages() {
        JSONArray jsonArray = new JSONArray();
        if (items != null && items.size() > 0) {
            Set<String> linkageSet = new HashSet<>();
            for (Object item : items) {
                if (item instanceof GuardEvent) {
                    GuardEvent guardEvent = (GuardEvent) item;
                    if (!TextUtils.isEmpty(guardEvent.getLinkageId()) && !linkageSet.contains(guardEvent.getLinkageId())) {
                        linkageSet.add(guardEvent.getLinkageId());
                        jsonArray.add(guardEvent.getLinkageId());
                    }
                }

            }
        }
        // With no ids there is nothing to send, so the popup just closes.
        if (jsonArray.size() == 0) {
            this.dismiss();
            return;
        }
        // On failure the popup stays open and the button offers a retry.
        disposables.add(IftttRepository.getInstance().submitArray(jsonArray).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            // On success, pending position notifications and cached guard events are cleared
            // before the popup closes.
            PushClientManager.getInstance().cancelPositionNotifications(context);
            AlarmEventCache.getInstance().clearGuardEvents();
            GuardAlarmPopup.this.dismiss();
        }, throwable -> {
            confirmButton.setText(context.getString(R.string.retry));
        }));
    }

    /**
     * Requires loadAlarmsForCard to have run, since it reads serviceCard and adds to the container
     * that call created. ServiceControlCallback completes the Single after starting its delayed
     * props query; success closes the popup and failure relabels the button.
     */
    private void retryLoadAlarms() {
        disposables.add(Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttRepository.getInstance().fetchAlertByKey(serviceCard.getSubjectId(), "" + serviceCard.getIndex()
                    , new ServiceControlCallback(GuardAlarmPopup.this, emitter));
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> GuardAlarmPopup.this.dismiss(), throwable -> {
            confirmButton.setText(context.getString(R.string.retry));
        }));

    }

    /**
     * serviceCard must be non-null: it picks the entrance type and is read by buildEntranceText,
     * so the fields are stored before the text is built.
     */
    public void loadAlarmsForCard(MainPageServiceCardItemBean serviceCard, boolean armed, boolean controlMode) {
        items.clear();
        confirmButton.setVisibility(View.INVISIBLE);
        this.controlMode = controlMode;
        this.serviceCard = serviceCard;
        this.armed = armed;
        // Control mode always wins and gives AC control; otherwise a switch card gives device
        // control and any other card gives automation.
        if (controlMode) {
            entranceType = MODE_AC_CONTROL;
        } else {
            entranceType = serviceCard.getMpBean().isSwitch() ? MODE_DEVICE_CONTROL : MODE_AUTOMATION;
        }

        if (listBinder != null) {
            // Edit mode is on only for AC control.
            listBinder.setEditMode(entranceType == GuardAlarmPopup.MODE_AC_CONTROL);
        }
        entranceText.setText(buildEntranceText(entranceType));
        disposables = new CompositeDisposable();
        startLoadingAnimation();
        // Success mirrors loadAlarmsBySubject: state 5 and a visible button for a non-empty list,
        // state 4 for an empty one.
        disposables.add(queryAlarmLogs(this.serviceCard.getSubjectId(), "" + this.serviceCard.getIndex()).subscribe(serviceAlarmLogs -> {
            if (serviceAlarmLogs != null && !serviceAlarmLogs.isEmpty()) {
                loadingEntity.setState(5);
                confirmButton.setVisibility(View.VISIBLE);
                updateLoadingState(loadingEntity);
                listBinder.setGravity(serviceAlarmLogs.size() > 1 ? Gravity.START : Gravity.CENTER);

                items.clear();
                items.addAll(serviceAlarmLogs);
            } else {
                loadingEntity.setState(4);
                updateLoadingState(loadingEntity);
            }
            adapter.notifyDataSetChanged();
            confirmButton.setText(context.getString(R.string.common_alert_confirm_btn));
        }, throwable -> {
            onLoadError(throwable);
        }));

    }

    /**
     * Joins the look label, a space and a type-specific part: the guard title for
     * MODE_SECURITY_GUIDE and the card description for the other three modes. An unknown type such
     * as -1 leaves only the label and a trailing space.
     */
    public String buildEntranceText(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.common_look));
        sb.append(" ");
        switch (type) {
            case MODE_SECURITY_GUIDE:
                sb.append(context.getString(R.string.security_guard_title));
                break;
            case MODE_AUTOMATION:
            case MODE_DEVICE_CONTROL:
            case MODE_AC_CONTROL: {
                sb.append(serviceCard.getDesc());
                break;
            }
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Casts context to Activity, so the popup must be built with one. The dim is applied after
     * showing because setBackgroundAlpha needs the popup's window to exist.
     */
    public void showAtBottom() {
        this.showAtLocation(((Activity) context).getWindow().getDecorView().getRootView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.4f);
    }

    /**
     * name is the card index as a string; the request runs on io and its result is delivered on
     * the main thread.
     */
    public Single<List<ServiceAlarmLog>> queryAlarmLogs(String subjectId, String name) {
        return Single.create((SingleOnSubscribe<List<ServiceAlarmLog>>) emitter -> {
            IftttRepository.getInstance().fetchServiceAlarmLogs(subjectId, name, new AlarmLogCallback(GuardAlarmPopup.this, emitter));
        }).compose(RxSchedulers.<List<ServiceAlarmLog>>singleSchedulers()).onTerminateDetach();
    }

    /**
     * 设置窗口外黑色背景透明度
     *
     * @param bgAlpha 透明度
     */
    private void setBackgroundAlpha(Float bgAlpha) {
        // The root view of the shown popup is its window view, whose layout params are
        // WindowManager params; updating them with FLAG_DIM_BEHIND darkens what lies behind by the
        // given amount, for example 0.4 from showAtBottom.
        View contentView = getContentView().getRootView();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) contentView.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = bgAlpha;
        windowManager.updateViewLayout(contentView, params);
    }

    /**
     * Builds a device entity from the card, marked online unless the card is disabled, and
     * dispatches on the next-page action of the first UI element. With no element or an empty
     * action, nothing opens.
     */
    private void navigateToDevice(View v, MainPageServiceCardItemBean item) {
        BlockDetailEntity blockDetailEntity = item.getMpBean().buildBlockDetailEntity();
        blockDetailEntity.setName(item.getDesc());
        BaseDeviceEntity baseDeviceEntity = new BaseDeviceEntity();
        baseDeviceEntity.setDid(item.getMpBean().getSubjectId());
        baseDeviceEntity.setModel(item.getMpBean().getSubjectModel());
        baseDeviceEntity.setDeviceName(item.getMpBean().getDeviceName());
        baseDeviceEntity.setIsOnline(!item.getMpBean().isDisable());
        UIElement uiElement = serviceCard.getMpBean().getUiElement().get(0);
        if (uiElement == null || TextUtils.isEmpty(uiElement.getNextPageAction())) {
            return;
        }
        switch (uiElement.getNextPageAction()) {

            // Checks run in order and the first match wins: lock devices, models without control
            // support, rallator models that are not air conditioners, the listed HVAC models, VRV
            // models, sensors or remotes, then virtual IR; anything else opens DeviceActivity.
            case "homepage_push_control_page": {
                //跳转控制页面
                if (LockDeviceHelper.INSTANCE.isLockDevice(baseDeviceEntity.getModel())) {
                    LockDeviceHelper.INSTANCE.doJump(context, baseDeviceEntity, false);
                    return;
                }
                if (CastHelper.isNoModelSupported(item.getMpBean().getSubjectModel(), "control")) {
                    DeviceMainActivity.start(context, baseDeviceEntity);
                    return;
                }

                String model = baseDeviceEntity.getModel();
                if (model.contains("lumi.rallator") && !DeviceModelUtils.isAirconditionModel(model)) {
                    RallaTorControlMainActivity.start(context, baseDeviceEntity.getDid(), baseDeviceEntity.getDeviceName(), baseDeviceEntity.getModel(), 0, 0);
                    return;
                }
                if (model.contains("lumi.ctrl_hvac")
                        || model.contains("lumi.airrtc.tcpco2ecn01")
                        || model.contains("lumi.airrtc.tcpecn01")
                        || model.contains("lumi.airrtc.tcpecn02")) {
                    HvacControlActivity.start(context, baseDeviceEntity.getDid(), baseDeviceEntity.getDeviceName(), baseDeviceEntity.getModel());
                    return;
                }

                if (DeviceModelUtils.isVrvModel(model)) {
                    RoomAirCtrlListActivity.startForDevice(context, baseDeviceEntity.getDid(), baseDeviceEntity.getModel(), baseDeviceEntity.getDeviceName());
                    return;
                }

                if (CastHelper.isSensorOrRemoteModel(baseDeviceEntity.getModel())) {
                    // Without a ready position, nothing opens for a sensor or remote.
                    if (!PositionManager.getDefault().isPositionReady()) return;

                    // A supported sensor opens only the settings page.
                    SettingPageActivity.startWithIndex(context, baseDeviceEntity.getDid(), baseDeviceEntity.getDeviceName(), baseDeviceEntity.getModel(), 0, 0);
                    return;
                }

                if (DeviceModels.isVirtualIrModel(model)) {

                    // The options, when present, are parsed into the type; otherwise it stays -1.
                    int type = -1;
                    if (item.getMpBean().getOptions() != null) {
                        type = FastClickHelper.parseInt(item.getMpBean().getOptions());
                    }

                    MeldaDorCtrlActivity.startWithDevice(context, baseDeviceEntity.getDid(), baseDeviceEntity.getModel(), baseDeviceEntity.getDeviceName(), type);
                } else {
                    DeviceActivity.startWithDevice(context, baseDeviceEntity);
                }
                break;
            }
            case "homepage_push_automation_page": {
                //跳转联动创建页面
                AutomationEditPage.startEditLinkage(context, baseDeviceEntity.getDid(), item.getDesc());
                break;
            }
            case "homepage_push_curve_page": {
                //跳转曲线页面
                DeviceChartActivity.launchBlockDetailWithCurve(context, blockDetailEntity, item.getMpBean().curve);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the spinner and then stops it at once in every branch, so the call only settles the
     * status text. States 1 and 2 show the network-exception text, 3 the request-error text and 4
     * the no-content text; any other state, such as 5 or -1, hides the text.
     */
    private void updateLoadingState(LoadingEntity stateEntity) {
        startLoadingAnimation();
        if (stateEntity.getState() == 2 || stateEntity.getState() == 1) {
            hideLoading();
            statusText.setText(context.getString(R.string.common_network_exception));
        } else if (stateEntity.getState() == 3) {
            hideLoading();
            statusText.setText(context.getString(R.string.filter_request_error_tips));
        } else if (stateEntity.getState() == 4) {
            hideLoading();
            statusText.setText(context.getString(R.string.home_no_content));
        } else {
            hideLoading();
            statusText.setText("");
            statusText.setVisibility(View.GONE);
        }
    }


}
