/*
 * Drives a corridor-light control screen for one device. It shows an on/off switch and a color
 * picker, sends switch and color commands through ServiceHelper, and keeps the views in step with
 * the device. State comes from three places: the block detail that reloadDevice or loadBlockDetail
 * loads and applyAttrs copies into fields, EventBus pushes handled by onDeviceStatusChange and
 * onDeviceOnlineOfflineEvent, and a delayed poll that sendSwitchCommand schedules through
 * pendingEmitter. The filterFlags, timeStamps and disposables4 maps are all keyed by attribute
 * name; they let a push cancel a pending poll and let only a newer value change switchOn. In full
 * screen, a draggable bottom panel lists scene profiles: tapping one applies its stored color and
 * brightness, and long-pressing one opens its settings.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.ProfilesAdapter;
import com.evririo.aqara.common.ui.colorpicker.BaseColorPickerFragment;
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;
import com.evririo.aqara.device.lock.moresettingpage.ProfilesActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.device.DeviceRepository;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.home.ui.PositionManager;
import app.api.requests.DeviceApi;
import app.device.util2.MainThreadCallback;
import model.AttrHolder;
import app.rallator.codec.ColorUtils;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 走廊灯控制页面.
 * fragment
 */
public class CorridorLightPanelFragment extends BaseColorPickerFragment implements View.OnClickListener {
    public View placeholderView;
    public SpinView onLoading;
    public SpinView offLoading;
    public RelativeLayout controlLayout;
    public ImageView switchImage;
    public ImageView switchImageTop;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * reloadDevice sets this true when it starts a load, and the reply clears it. The 10-second
     * timer reports an error only if the flag is still true when it fires, so a timer that fires
     * after a reply does nothing.
     */
    public boolean timedOut = false;
    /**
     * Holds the reload timer. reloadDevice disposes any earlier timer before starting a new one,
     * so only the latest load can time out.
     */
    public Disposable timeoutDisposable;

    /**
     * Device id used for polling, profiles and the settings screens. It comes from blockDetail
     * when one exists, and from the "did" argument otherwise.
     */
    public String subjectDid;
    public String model;
    public ColorPickerView colorPicker;
    /**
     * True when the block state is 1. It gates the profile buttons, and refreshControls uses it to
     * enable the picker and the switches.
     */
    public boolean online;
    /**
     * On/off state as shown. The value "1" of corridor_light_status means on; any other value
     * means off.
     */
    public boolean switchOn;
    public boolean isFullScreen;
    /**
     * Color last parsed from argb_value or from a profile, after ColorUtils.stripAlpha.
     * sendBrightnessColor sends it together with brightness.
     */
    public int selectedColor;
    /**
     * Set only from a profile's light_level or brightness_level in applyColorJson. When it is
     * positive, a successful color command turns switchOn true.
     */
    public int lightLevel;
    /**
     * Brightness as a fraction of brightness_level over 100. Example: "45" becomes 0.45, and an
     * unparsable value becomes 0.
     */
    public float brightness;
    /**
     * onAttrChanged uses this when a poll reports the light on while brightness is still 0.
     */
    public float defaultBrightness = DEFAULT_BRIGHTNESS;
    public int profileTypeId;
    public int profileCategoryId;
    /**
     * Both factories set this true. It shows the lower switch instead of the top one, shows the
     * info text, lifts the control layout above the title bar, and allows device reloads.
     */
    public boolean showSwitch;
    public FrameLayout bottomPanel;
    public RecyclerView profilesRecycler;
    public TextView bottomProfilesButton;
    public ProfilesAdapter profilesAdapter;

    /**
     * The profiles adapter is built on this list. loadProfiles refills it in place, and the click
     * listeners index it by the tag of the tapped view.
     */
    public List<ProfilesEntity.DefaultCustomActionsBean> customActions = new ArrayList<>();

    /**
     * Both touch listeners share these raw coordinates. moveRawY is reset to the down position, so
     * a tap with no moves counts as zero travel on release.
     */
    public float touchDownX;
    public float touchDownY;
    public float moveRawX;
    public float moveRawY;
    /**
     * Panel height in pixels during a drag. It is always clamped between panelMinHeight and
     * panelMaxHeight before it is applied.
     */
    public float panelHeight;
    public float panelMinHeight;
    public float panelMaxHeight;
    public float screenWidth;//屏幕宽度
    public float screenHeight;//屏幕高度

    /**
     * Decides whether a drag is measured from the min or the max height. It is set on release, and
     * the list's listener also sets it when a drag reaches a bound.
     */
    public int panelState = 0; //0为panel折叠  1为panel展开
    /**
     * Set once a drag on the list moves more than 5 pixels. The list's touch listener returns it,
     * so a dragged gesture is consumed.
     */
    public boolean isMoved;
    public String pendingTag;
    public int pendingIndex;
    /**
     * Emitter captured by the stream built in onAttach. Each attribute name pushed into it
     * schedules one status poll 5 seconds later.
     */
    public ObservableEmitter<String> pendingEmitter;
    /**
     * Static, so every instance shares it. openFullScreen sets it false, and nothing in this class
     * sets it back.
     */
    public static boolean sShowIntro = true;



    /**
     * Per attribute: true once a fresh value has come from a push or a poll, which makes any
     * waiting poll drop. sendSwitchCommand resets it to false before scheduling a new poll.
     */
    public Map<String, Boolean> filterFlags = new HashMap<>();
    /**
     * Timestamp of the last value applied for each attribute. A push or poll with an equal or
     * older timestamp is ignored.
     */
    public Map<String, Long> timeStamps = new HashMap<>();
    /**
     * In-flight poll for each attribute, so that a push can dispose a poll that has not yet
     * answered.
     */
    public Map<String, Disposable> disposables4 = new HashMap<>();

    /**
     * Builds the fragment from a device id and model. The block detail is fetched later by
     * reloadDevice, which onCreateView reaches through onStateRefresh.
     */
    public static CorridorLightPanelFragment newInstanceByDid(String did, String model, boolean fullScreen) {
        CorridorLightPanelFragment fragment = new CorridorLightPanelFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        args.putBoolean("showSwitch", true);
        args.putBoolean("isFullScreen", fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the block detail under "service_info". Both factories set showSwitch to true and pass
     * on the full-screen flag.
     */
    public static CorridorLightPanelFragment newInstanceByEntity(BlockDetailEntity blockDetailEntity,
                                                                 boolean fullScreen) {
        CorridorLightPanelFragment fragment = new CorridorLightPanelFragment();
        Bundle args = new Bundle();
        args.putParcelable("service_info", blockDetailEntity);
        args.putBoolean("showSwitch", true);
        args.putBoolean("isFullScreen", fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //用于接受设备名称更新
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the delayed poll. Each name given to pendingEmitter waits 5 seconds, moves to the
        // main thread, and is dropped if its filter flag is true, because a push already brought a
        // fresh value. Otherwise subscribeAttrs polls the device. The subscription goes into the
        // inherited disposables container.
        disposables.add(Observable.<String>create(emitter -> pendingEmitter = emitter).onTerminateDetach()
                .delay(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> filterFlags.get(s) == null || !filterFlags.get(s))
                .subscribe(s -> subscribeAttrs(getWatchedAttrs(), subjectDid, s), this::handleError));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDeviceNameEvent(ChangeDeviceNameEvent changeDeviceNameEvent) {
        if (changeDeviceNameEvent == null) {
            return;
        }
        // Only name changes for this device update the title, and only when the fragment is hosted
        // by DeviceActivity.
        if (!changeDeviceNameEvent.getDid().equals(subjectDid)) {
            return;
        }
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().setTextCenter(changeDeviceNameEvent.getName());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
            case R.id.iv_switch_top:
                // Shows the loading spinner with the current switch image, then requests the
                // opposite state: on sends 0 and off sends 1. The spinner is hidden later by a
                // push, by the poll result, or by a failure.
                if (switchOn) {
                    setLoadingState(true);
                    sendSwitchCommand(0);
                } else {
                    setLoadingState(false);
                    sendSwitchCommand(1);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // These two heights bound every drag of the bottom panel.
        panelMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px249);
        panelMinHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px106);
        View view = inflater.inflate(R.layout.fragment_rgb_panel, container, false);
        // Read before bindViews, because it decides the picker size and whether the bottom panel
        // is shown.
        isFullScreen = getArguments().getBoolean("isFullScreen", false);
        // A block detail that is already present supplies the id, model, online flag and attribute
        // values. Otherwise only the id and model come from the arguments, and online stays false
        // until reloadDevice answers.
        if (blockDetail != null) {
            subjectDid = blockDetail.getSubjectId();
            model = blockDetail.getSubjectModel();
            online = blockDetail.getState() == 1;
            applyAttrs();
        } else {
            subjectDid = getArguments().getString("did");
            model = getArguments().getString("model");
        }
        showSwitch = getArguments().getBoolean("showSwitch", false);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: bindViews creates the views that onStateRefresh and
        // refreshControlsDefault touch, and the adapter it builds reads model and the profile ids.
        bindViews(view);
        onStateRefresh();
        refreshControlsDefault();
        return view;
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void onDestroy() {
        checkServiceInfo();
        // The isRegistered check keeps this from acting when onDestroyView has already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (customActions != null) {
            customActions.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        // Only events for this block's device count. With no block detail loaded, the online state
        // is left unchanged.
        if (blockDetail == null) {
            return;
        }
        if (!blockDetail.getSubjectId().equals(event.getDid())) {
            return;
        }
        // Copies the new state into blockDetail as well. refreshControls shows the offline hint
        // from the block state, so the two must agree.
        online = event.isOnline();
        if (event.isOnline()) {
            blockDetail.setState(1);
            dismissOfflineHint();
        } else {
            blockDetail.setState(0);
            showOfflineHint();
        }
        refreshControlsDefault();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStatusChange(AttrHolder attrHolder) {
        if (attrHolder == null) {
            return;
        }
        if (attrHolder.attr == null) {
            return;
        }
        if (blockDetail == null) {
            return;
        }
        if (!blockDetail.getServiceId().equals(attrHolder.attr.getServiceId())) {
            return;
        }
        // Accepts only pushed corridor_light_status values for this block's service whose value is
        // all digits. Other attributes stop here, including the argb_value and brightness_level
        // events this fragment posts itself.
        if (!"corridor_light_status".equals(attrHolder.attr.getAttr())) {
            return;
        }
        if (!TextUtils.isDigitsOnly(attrHolder.attr.getValue())) {
            return;
        }
        // Any matching push clears both spinners, even one older than the last applied value.
        hideLoading();

        String attr = "corridor_light_status";
        // Marking the attribute fresh makes the delayed poll from onAttach drop this name.
        // Disposing the in-flight poll stops an older answer from arriving after this push.
        putFilterFlag(attr, true);
        disposeByKey(attr);

        Long timeStamp = getTimeStamp(attr);

        // Applies the value only when it is newer. Example: with a stored stamp of 2000, a push
        // stamped 1999 or 2000 leaves switchOn unchanged, while 2001 is applied and stored.
        if (timeStamp == null || attrHolder.attr.getTimeStamp() > timeStamp) {
            putTimeStamp(attr, attrHolder.attr.getTimeStamp());

            switchOn = "1".equals(attrHolder.attr.getValue());

            refreshControlsDefault();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads profiles on every resume, not only once, so the list reflects changes made while
        // the fragment was paused.
        loadProfiles();
    }

    @Override
    public void onUserVisibilityChanged(boolean visibleToUser, boolean fromWindowVisibilityChanged) {
        super.onUserVisibilityChanged(visibleToUser, fromWindowVisibilityChanged);
        // Reloads the device only when a window visibility change made the fragment visible, and
        // only on the screen that shows the switch.
        if (fromWindowVisibilityChanged) {
            if (visibleToUser && showSwitch) {
                reloadDevice();
            }
        }
    }

    public void applyColorString(String data) {
        try {
            // A parse failure is printed and leaves selectedColor unchanged, unlike brightness,
            // which falls back to 0.
            int color = ColorUtils.parseIntValue(data);
            selectedColor = ColorUtils.stripAlpha(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyBrightnessString(String data) {
        try {
            // Example: "30" gives 0.3. Any parse failure, including a null value, sets brightness
            // to 0.
            float value = Float.parseFloat(data);
            brightness = value / 100.0f;
        } catch (Exception e) {
            brightness = 0;
        }
    }

    @Override
    public void reloadDevice() {
        // Needs either a block or a device id to know what to load.
        if (blockDetail == null && subjectDid == null) return;

        // Set even when no timer is started, so the flag alone does not mean a timer is running.
        timedOut = true;

        // The timeout is armed only inside DeviceActivity. After 10 seconds with no reply, it
        // reports error code 100 through handleError.
        if (getActivity() != null && getActivity() instanceof DeviceActivity) {
            if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = Single.timer(10000, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (timedOut) {
                            timedOut = false;
                            if (getActivity() != null && isAdded()) {
                                handleError(100, "");
                            }
                        }
                    });
        }

        // Loads by the block's subject id when a block exists and by subjectDid otherwise, so the
        // first load after newInstanceByDid works without a block.
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? subjectDid : blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                // A reply that arrives after the fragment has left its activity is ignored. The
                // timer then checks isAdded itself when it fires.
                if (getContext() == null || !isAdded()) {
                    return;
                }
                timedOut = false;

                if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                    timeoutDisposable.dispose();
                }
                if (getActivity() != null && isAdded()) {
                    // Only the first returned block is used. An empty or null list keeps the
                    // previous block and state.
                    if (data != null && data.size() > 0) {
                        blockDetail = data.get(0);
                        if (blockDetail != null) {
                            online = blockDetail.getState() == 1;
                            if (online) {
                                dismissOfflineHintStatic(CorridorLightPanelFragment.this);
                            } else {
                                showOfflineHintStatic(CorridorLightPanelFragment.this);
                            }
                        }
                        // parseBlockDetail runs first, then applyAttrs copies the status,
                        // brightness and color attributes, and only then are the views refreshed.
                        parseBlockDetail();
                        applyAttrs();
                        refreshControlsFromFragment(CorridorLightPanelFragment.this);
                    }

                }
            }

            @Override
            public void onFailedMain(int errCode, String errMsg) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                timedOut = false;
                if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                    timeoutDisposable.dispose();
                }
                if (getActivity() != null && isAdded()) {
                    // Load failures go to onError2, while the timeout goes to handleError.
                    onError2(errCode, errMsg);
                }
            }
        });
    }

    public boolean isBottomPanelEnabled() {
        return true;
    }

    @Override
    public void openFullScreen() {
        // Clearing sShowIntro before opening DeviceActivity affects every instance, because the
        // field is static.
        sShowIntro = false;
        DeviceActivity.startFromPanel(getActivity(), blockDetail);
        // A zero transition removes the activity-switch animation.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void scheduleDelayedHide() {
        // Settles the last picker change. Brightness dragged to 0 while the light is on turns it
        // off, and any positive brightness is sent as a color with that brightness. Brightness 0
        // while the light is already off sends nothing.
        if (brightness == 0 && switchOn) {
            sendSwitchCommand(0);
        } else if (brightness > 0) {
            sendBrightnessColor(selectedColor, brightness, true);
        }
    }

    @Override
    public void setBlockDetail(BlockDetailEntity entity) {
        // Refreshes the fields and views from the new block. onStateRefresh also starts a device
        // reload when showSwitch is set and the activity is live.
        super.setBlockDetail(entity);
        onStateRefresh();
        refreshControlsDefault();
    }

    /**
     * Attribute that sendSwitchCommand writes. The push, poll and filter code use the same name as
     * a literal.
     */
    public String getAttrName() {
        return "corridor_light_status";
    }

    /**
     * The static helpers from here down forward reads, writes and calls to an instance. Some
     * anonymous callbacks below go through them with CorridorLightPanelFragment.this.
     */
    private static void showOfflineHintStatic(CorridorLightPanelFragment fragment) {
        fragment.showOfflineHint();
    }

    private static void dismissOfflineHintStatic(CorridorLightPanelFragment fragment) {
        fragment.dismissOfflineHint();
    }

    private static void refreshControlsFromFragment(CorridorLightPanelFragment fragment) {
        fragment.refreshControlsDefault();
    }

    private static boolean isOnlineFlagStatic(CorridorLightPanelFragment fragment) {
        return fragment.online;
    }

    private static List getCustomActions(CorridorLightPanelFragment fragment) {
        return fragment.customActions;
    }

    private static ProfilesAdapter getProfilesAdapter(CorridorLightPanelFragment fragment) {
        return fragment.profilesAdapter;
    }

    private static boolean isOnlineFlag(CorridorLightPanelFragment fragment) {
        return fragment.online;
    }

    /**
     * Returns the value it stored, so a call can be used as an expression.
     */
    private static boolean setOnlineFlag(CorridorLightPanelFragment fragment, boolean online) {
        fragment.online = online;
        return online;
    }

    private static boolean setOnlineFlagFrom(CorridorLightPanelFragment fragment, boolean online) {
        fragment.online = online;
        return online;
    }

    private static int getLightLevel(CorridorLightPanelFragment fragment) {
        return fragment.lightLevel;
    }

    private static boolean setSwitchOn(CorridorLightPanelFragment fragment, boolean value) {
        fragment.switchOn = value;
        return value;
    }

    private static void refreshControlsStatic(CorridorLightPanelFragment fragment, boolean onlyHsv) {
        fragment.refreshControls(onlyHsv);
    }

    private static void hideLoadingStatic(CorridorLightPanelFragment fragment) {
        fragment.hideLoading();
    }

    private void bindViews(View view) {

        controlLayout = view.findViewById(R.id.rl_control_layout);
        bottomPanel = view.findViewById(R.id.fl_bottom_panel_view);
        profilesRecycler = view.findViewById(R.id.gv_bottom_profiles);
        onLoading = view.findViewById(R.id.sv_on_loading);
        offLoading = view.findViewById(R.id.sv_off_loading);
        bottomProfilesButton = view.findViewById(R.id.bt_bottom_profiles);
        bottomProfilesButton.setOnClickListener(v -> {
            // Editing profiles needs the device online and a ready position. Otherwise the tap
            // only records analytics, and in the second case it also shows a dialog.
            if (!online) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ProfilesActivity.startEdit(getContext(), subjectDid, model, 1, profileTypeId, profileCategoryId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // When the lower switch is shown, the control layout's bottom margin is set to the title
        // bar height so the controls clear the bar.
        if (showSwitch) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlLayout.getLayoutParams();
            layoutParams.bottomMargin = getTitleBarHeight();
            controlLayout.setLayoutParams(layoutParams);
        }

        infoText = view.findViewById(R.id.tv_color_picker_msg);
        colorPicker = view.findViewById(R.id.picker_view);
        // In full screen the picker is made square, with both sides set to automation_panel_width.
        if (isFullScreen) {
            //设置圆形的宽高
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) colorPicker.getLayoutParams();
            lp.width = (int) this.getResources().getDimension(R.dimen.automation_panel_width);
            lp.height = (int) this.getResources().getDimension(R.dimen.automation_panel_width);
            colorPicker.setLayoutParams(lp);
            infoText.setVisibility(View.VISIBLE);
        }
        switchImage = view.findViewById(R.id.iv_switch);
        switchImageTop = view.findViewById(R.id.iv_switch_top);
        // Exactly one of the two switch images is visible, chosen by showSwitch. Both use this
        // fragment's onClick.
        switchImage.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        switchImageTop.setVisibility(!showSwitch ? View.VISIBLE : View.GONE);
        bottomPanel.setVisibility(isFullScreen && isBottomPanelEnabled() ? View.VISIBLE : View.GONE);
        // This overrides the VISIBLE set above in full screen, so showSwitch alone decides whether
        // the info text shows.
        infoText.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        colorPicker.setColorChangedListener(this.pickerListener);
        colorPicker.setType(1);
        switchImage.setOnClickListener(this);
        switchImageTop.setOnClickListener(this);
        setupTouchListeners();
        // Profiles appear four per row. The adapter receives the click and long-click listeners
        // declared at the end of the class.
        profilesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        profilesRecycler.addItemDecoration(new CommonItemDecoration(getContext(), R.drawable.shape_divider_drawable));
        this.profilesAdapter =
                new ProfilesAdapter(getContext(), model, customActions, 1, itemClickListener, itemLongClickListener);
        profilesAdapter.setDisplayParams(1, profileTypeId, profileCategoryId);
        profilesRecycler.setAdapter(profilesAdapter);
    }

    /**
     * 滑动时候会取消，子view的longPressed
     *
     * @param enable
     */
    private void cancelChildLongPress(boolean enable) {
        // Acts only when the argument is false. It cancels a pending long press on the list's
        // focused child, so dragging the panel does not also open profile settings.
        if (!enable) {
            View childView = profilesRecycler.getFocusedChild();
            if (childView != null) {
                childView.cancelLongPress();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {
        // Dragging the panel changes its height live and snaps it on release. Returning true keeps
        // every touch event on the panel.
        bottomPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        touchDownY = event.getRawY();
                        moveRawY = touchDownY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveRawX = event.getRawX();
                        moveRawY = event.getRawY();

                        if (panelState == 0) {
                            // Height follows the finger from the collapsed or expanded base.
                            // Example: with a min of 100, a touch down at y 800 now at 740 gives
                            // 100 + 60 = 160, which is then clamped to the min–max range.
                            panelHeight = panelMinHeight + touchDownY - moveRawY;
                        } else {
                            panelHeight = panelMaxHeight + touchDownY - moveRawY;
                        }
                        if (panelHeight >= panelMaxHeight) {
                            panelHeight = panelMaxHeight;
                        }
                        if (panelHeight <= panelMinHeight) {
                            panelHeight = panelMinHeight;
                        }
                        setBottomPanelHeight(panelHeight);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release snaps by total travel: more than 100 pixels up expands, more
                        // than 100 down collapses, and anything shorter returns to the height of
                        // the current state. Example: down at 800 and up at 650 gives -150, so the
                        // panel expands.
                        if (moveRawY - touchDownY < -100) {
                            panelHeight = panelMaxHeight;
                            panelState = 1;
                        } else if (moveRawY - touchDownY > 100) {
                            panelHeight = panelMinHeight;
                            panelState = 0;
                        } else {
                            if (panelState == 1) {
                                panelHeight = panelMaxHeight;
                            } else {
                                panelHeight = panelMinHeight;
                            }

                        }

                        setBottomPanelHeight(panelHeight);
                        break;
                }
                return true;
            }
        });
        // Same drag logic on the list, with two differences. Reaching a bound during a move
        // already updates panelState, and the listener returns isMoved, so only drags are consumed
        // and taps still reach the items.
        profilesRecycler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMoved = false;
                        touchDownX = event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        touchDownY = event.getRawY();
                        moveRawY = touchDownY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveRawX = event.getRawX();
                        moveRawY = event.getRawY();
                        if (panelState == 0) {
                            panelHeight = panelMinHeight + touchDownY - moveRawY;
                        } else {
                            panelHeight = panelMaxHeight + touchDownY - moveRawY;
                        }
                        if (panelHeight >= panelMaxHeight) {
                            panelState = 1;
                            panelHeight = panelMaxHeight;
                        }
                        if (panelHeight <= panelMinHeight) {
                            panelState = 0;
                            panelHeight = panelMinHeight;
                        }
                        setBottomPanelHeight(panelHeight);
                        // Travel of more than 5 pixels on either axis counts as a drag and cancels
                        // any pending long press. A 3-pixel jitter leaves the event to the list
                        // and its items.
                        if (Math.abs(moveRawX - touchDownX) > 5 || Math.abs(moveRawY - touchDownY) > 5) {
                            isMoved = true;    //如果差值很大，界定为滚动
                            cancelChildLongPress(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moveRawY - touchDownY < -100) {
                            panelHeight = panelMaxHeight;
                            panelState = 1;
                        } else if (moveRawY - touchDownY > 100) {
                            panelHeight = panelMinHeight;
                            panelState = 0;
                        } else {
                            if (panelState == 1) {
                                panelHeight = panelMaxHeight;
                            } else {
                                panelHeight = panelMinHeight;
                            }

                        }

                        setBottomPanelHeight(panelHeight);
                        break;
                }
                return isMoved;    //滚动过则消费事件，不再交给子View
            }
        });
    }

    private void setBottomPanelHeight(float panelHeight) {
        ViewGroup.LayoutParams lp = bottomPanel.getLayoutParams();
        // The float height is truncated to whole pixels.
        lp.height = (int) panelHeight;
        bottomPanel.setLayoutParams(lp);
    }

    private void setLoadingState(boolean on) {
        // The on state shows the on image with onLoading, and the off state shows the off image
        // with offLoading. hideLoading clears both spinners.
        if (on) {
            updateSwitchImage(true);
            onLoading.setVisibility(View.VISIBLE);
            offLoading.setVisibility(View.GONE);
        } else {
            updateSwitchImage(false);
            onLoading.setVisibility(View.GONE);
            offLoading.setVisibility(View.VISIBLE);
        }
    }

    private void updateSwitchImage(boolean on) {
        if (on) {
            switchImage.setImageResource(R.drawable.light_switchbutton_on);
            switchImageTop.setImageResource(R.drawable.light_switchbutton_on);
        } else {
            switchImage.setImageResource(R.drawable.light_switchbutton_off);
            switchImageTop.setImageResource(R.drawable.light_switchbutton_off);
        }
    }

    private void refreshControls(boolean onlyHsv) {
        // Does nothing without a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Offline disables the picker and the lower switch image; the top image keeps its enabled
        // state.
        if (online) {//online
            hideLoading2();
            colorPicker.setControlEnable(true);
            switchImage.setEnabled(true);
            switchImageTop.setEnabled(true);
        } else {
            colorPicker.setControlEnable(false);
            switchImage.setEnabled(false);
        }
        // When the light is on, onlyHsv true keeps whatever color and brightness the picker
        // already shows. When it is off, brightness is shown as 0.
        if (switchOn) {
            colorPicker.activate();
            updateSwitchImage(true);
            if (!onlyHsv) {
                colorPicker.setSelectedColor(selectedColor);
                colorPicker.setBrightnessRate(brightness);
            }
        } else {
            colorPicker.deactivate();
            updateSwitchImage(false);
            colorPicker.setBrightnessRate(0);
        }
        infoText.setText(getInfoText());

        // The hint follows the block state, not online, so a block with state 0 shows the hint
        // regardless of the online field.
        if (blockDetail != null && blockDetail.getState() == 0) {
            showOfflineHint();
        }
    }

    private void loadBlockDetail() {
        // Same load as reloadDevice, but without the timeout or parseBlockDetail, and failures are
        // ignored.
        ServiceHelper.getInstance().loadBlocksWithAttrs(blockDetail == null ? subjectDid : blockDetail.getSubjectId(), new MainThreadCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccessMain(List<BlockDetailEntity> data) {
                if (isAdded() && getActivity() != null && data != null && data.size() > 0) {
                    blockDetail = data.get(0);
                    if (blockDetail != null) {
                        setOnlineFlag(CorridorLightPanelFragment.this, blockDetail.getState() == 1);
                        if (isOnlineFlag(CorridorLightPanelFragment.this)) {
                            dismissOfflineHintStatic(CorridorLightPanelFragment.this);
                        } else {
                            showOfflineHintStatic(CorridorLightPanelFragment.this);
                        }
                    }
                    applyAttrs();
                    refreshControlsFromFragment(CorridorLightPanelFragment.this);
                }
            }

            @Override
            public void onFailedMain(int errCode, String errMsg) {
            }
        });
    }

    private void showOfflineHint() {
        Activity activity = getActivity();
        // The hint text depends on whether a position is ready, and tapping the hint runs
        // DeviceActivity's title-right action.
        if (activity instanceof DeviceActivity) {
            ((DeviceActivity) activity).
                    getTitleBar().
                    showDeviceOffline(
                            getString(PositionManager.getDefault().isPositionReady()?R.string.device_offline_title: R.string.device_offline_hint),
                            () -> ((DeviceActivity) activity).onTitleRightClick());
        }
    }

    private void dismissOfflineHint() {
        if (getActivity() instanceof DeviceActivity) {
            ((DeviceActivity) getActivity()).getTitleBar().hideDeviceOffline();
        }
    }

    public void applyAttrs() {
        // Starts from an empty list, so a missing block leaves every field unchanged. Attributes
        // not named below are skipped.
        List<BlockDetailAttrsEntity> attrsEntities = new ArrayList<>();
        if (blockDetail != null) {
            attrsEntities = blockDetail.getAttrs();
        }
        for (BlockDetailAttrsEntity attrsEntity : attrsEntities) {
            switch (attrsEntity.getAttr()) {
                case "corridor_light_status":
                    // Only "1" means on; any other value, including "0", means off.
                    switchOn = attrsEntity.getValue().equals("1");
                    break;
                case "brightness_level":
                    applyBrightnessString(attrsEntity.getValue());
                    break;
                case "argb_value":
                    applyColorString(attrsEntity.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    private void onStateRefresh() {
        // Always copies the attributes first. The network reload follows only with a live activity
        // and a visible switch.
        applyAttrs();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!showSwitch) {
            return;
        }
        reloadDevice();
    }

    private void hideLoading() {
        onLoading.setVisibility(View.GONE);
        offLoading.setVisibility(View.GONE);
    }

    private void refreshControlsDefault() {
        refreshControls(false);
    }

    private void sendSwitchCommand(final int on) {
        // Without a block there is no service id to address, so the spinner that onClick showed is
        // hidden at once.
        if (this.blockDetail == null) {
            hideLoading();
            return;
        }
        
        // State 0 means offline; no command is sent and the loading spinner that onClick already
        // showed is hidden.
        if (0 == this.blockDetail.getState()) {
            // do not send commands when state is off-line
            hideLoading();
            return;
        }

        final String attr = getAttrName();

        // Sends "0" or "1" for the status attribute. Success does not change switchOn: it clears
        // the filter flag and schedules the 5-second poll, and that poll's result, or an earlier
        // push, updates the switch.
        ServiceHelper.getInstance().subscribeAttrs(this.blockDetail.getServiceId(), attr, on + "",
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        putFilterFlag("corridor_light_status", false);
                        Emitter<String> emitter = getPendingEmitter();
                        if (emitter != null) {
                            emitter.onNext("corridor_light_status");
                        }
                    }

                    @Override
                    public void onFailedMain(int errCode, String errMsg) {
                        // A failure only hides the spinner; switchOn stays as it was.
                        hideLoadingStatic(CorridorLightPanelFragment.this);
                    }
                });
    }

    /**
     * Does nothing without a block, or when the block's state is 0.
     */
    private void sendBrightnessColor(final int color, final float brightness, final boolean settime) {
        if (this.blockDetail == null) {
            return;
        }

        if (0 == this.blockDetail.getState()) {
            return;
        }

        // The value sent is ColorUtils.alphaPercentString of the color and brightness, the same
        // string that is posted below.
        ServiceHelper.getInstance().subscribeAttrs(this.blockDetail.getServiceId(), "argb_value",
                ColorUtils.alphaPercentString(color, brightness), new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        hideLoading2();
                        // On success the fragment posts argb_value and brightness_level through
                        // EventBus so other listeners see the new values. Its own
                        // onDeviceStatusChange ignores them because they are not the status
                        // attribute.
                        BlockDetailAttrsEntity attrsEntity = new BlockDetailAttrsEntity();
                        attrsEntity.setServiceId(blockDetail.getServiceId());
                        attrsEntity.setSubjectId(blockDetail.getSubjectId());
                        attrsEntity.setAttr("argb_value");
                        attrsEntity.setValue(ColorUtils.alphaPercentString(color, brightness));
                        attrsEntity.setTime(System.currentTimeMillis());
                        EventBus.getDefault().post(new AttrHolder(attrsEntity));
                        BlockDetailAttrsEntity brightnessAttrsEntity = new BlockDetailAttrsEntity();
                        brightnessAttrsEntity.setServiceId(blockDetail.getServiceId());
                        brightnessAttrsEntity.setSubjectId(blockDetail.getSubjectId());
                        brightnessAttrsEntity.setAttr("brightness_level");
                        // Example: brightness 0.456 posts "45", because the cast truncates.
                        brightnessAttrsEntity.setValue(String.valueOf((int) (brightness * 100)));
                        brightnessAttrsEntity.setTime(System.currentTimeMillis());
                        EventBus.getDefault().post(new AttrHolder(brightnessAttrsEntity));
                        // Only a profile with a positive light level turns switchOn on here.
                        // refreshControls(true) then redraws without overwriting the picker's
                        // color or brightness.
                        if (getLightLevel(CorridorLightPanelFragment.this) > 0) {

                            setSwitchOn(CorridorLightPanelFragment.this, true);
                        }
                        refreshControlsStatic(CorridorLightPanelFragment.this, true);
                    }

                    @Override
                    public void onFailedMain(int errCode, String errMsg) {
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        onError2(errCode, errMsg);
                    }
                });

    }

    /**
     * Null until the stream from onAttach is subscribed, which is why sendSwitchCommand checks it.
     */
    public ObservableEmitter<String> getPendingEmitter() {
        return pendingEmitter;
    }

    public void disposeByKey(String key) {
        // Does not remove the entry; a later putDisposable replaces it.
        Disposable disposable = disposables4.get(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Long getTimeStamp(String attr) {
        return timeStamps.get(attr);
    }

    public void putTimeStamp(String attr, long timeStamp) {
        timeStamps.put(attr, timeStamp);
    }

    public void putFilterFlag(String attr, boolean flag) {
        filterFlags.put(attr, flag);
    }

    private void putDisposable(String attr, Disposable disposable) {
        disposables4.put(attr, disposable);
    }

    private void hideLoadingForKey(String key) {
        hideLoading();
    }

    private void subscribeAttrs(List<String> attrs, String did, String attr) {

        // Does nothing for an empty attribute list. The new disposable replaces any earlier one
        // for the same key in disposables4.
        if (attrs == null || attrs.size() <= 0) {
            return;
        }

        // The flag is checked again on the answer, so a push that arrives while the query runs
        // wins over the query.
        putDisposable(attr, DeviceRepository.getInstance()
                .queryDeviceProps(did, attrs)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> filterFlags.get(attr) == null || !filterFlags.get(attr))
                .subscribe(s -> {
                    // Every answer, even an empty one, hides the spinners.
                    hideLoadingForKey(attr);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(s);
                    if (json == null) {
                        return;
                    }
                    // The value is read under the first watched attribute name, and the answer's
                    // timeStamp decides whether it is newer than the stored one.
                    String msg = json.getString(attrs.get(0));
                    long newTimeStamp = json.getLong("timeStamp");

                    // After a value is applied, the flag is set true, so further scheduled polls
                    // for this name are dropped until sendSwitchCommand clears the flag.
                    if (timeStamps.get(attr) == null || newTimeStamp > timeStamps.get(attr)) {
                        onAttrChanged(attr, msg, newTimeStamp);
                        putTimeStamp(attr, newTimeStamp);
                        putFilterFlag(attr, true);
                    }

                }, e -> {
                    // Errors also hide the spinners before they go to handleError.
                    hideLoadingForKey(attr);
                    handleError(e);

                }));
    }

    private void onAttrChanged(String tag, String msg, long t) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        // The switch state is read from the status value returned by the poll.
        switchOn = "1".equals(msg);

        // A light reported on with brightness 0 is shown at defaultBrightness instead, so the
        // picker does not look dark while the switch is on.
        if (switchOn && brightness == 0) {
            brightness = defaultBrightness;
        }

        refreshControlsDefault();
    }

    @Override
    public void onColorSelected() {
    }

    @Override
    public void onColorPicked() {

        // Each picked color is sent at once with the current brightness.
        sendBrightnessColor(selectedColor, brightness, false);

    }

    @Override
    public void onColorTempStart() {

    }

    @Override
    public void onColorTempChanged() {

    }

    @Override
    public void onBrightnessChanged() {
    }

    /**
     * Only the status attribute is polled. subscribeAttrs reads the answer under the first name in
     * this list.
     */
    private List<String> getWatchedAttrs() {
        List<String> list = new ArrayList<>();
        list.add("corridor_light_status");
        return list;
    }


    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's navigation_bar_height dimension by name and returns it in
        // pixels.
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    @SuppressLint("NewApi")
    public static boolean hasNoNavigationKey(Context context) {
        // Returns true only when the device has neither a permanent menu key nor a hardware back
        // key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }


    private void loadProfiles() {
        // isBottomPanelEnabled returns true in this class, so the check matters only to an
        // override.
        if (!isBottomPanelEnabled()) {
            return;
        }
        DeviceApi.queryCustomAction(subjectDid, model, "scene_mode",
                null, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        if (!isAdded() || getActivity() == null) {
                            return;
                        }
                        // Rebuilds the list from the reply, with the default actions first and the
                        // user's own actions after them.
                        ProfilesEntity profilesEntity = JSON.parseObject(data, ProfilesEntity.class);
                        getCustomActions(CorridorLightPanelFragment.this).clear();
                        getCustomActions(CorridorLightPanelFragment.this).addAll(profilesEntity.getDefaultCustomActions());
                        getCustomActions(CorridorLightPanelFragment.this).addAll(profilesEntity.getUserCustomActions());

                        // With fewer than eight entries, a placeholder named with the add string
                        // is appended. Example: 5 defaults plus 2 user actions give 7, so an
                        // eighth entry is added; 8 or more get none.
                        if (getCustomActions(CorridorLightPanelFragment.this).size() < 8) {
                            //增加添加按钮使用占位数据
                            ProfilesEntity.DefaultCustomActionsBean defaultCustomActionsBean = new ProfilesEntity.DefaultCustomActionsBean();
                            defaultCustomActionsBean.setCustomName(Objects.requireNonNull(getContext()).getResources().getString(R.string.add));
                            getCustomActions(CorridorLightPanelFragment.this).add(defaultCustomActionsBean);
                        }
                        getProfilesAdapter(CorridorLightPanelFragment.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedMain(int errCode, String errMsg) {
                        if (!isAdded() || getContext() == null) {
                            return;
                        }
                        onError2(errCode, errMsg);
                    }
                });
    }

    /**
     * The view tag holds the list index. Offline long presses are consumed without effect. An
     * action with an id and an action type other than "0" opens its settings when a position is
     * ready. Every long press returns true.
     */
    public View.OnLongClickListener itemLongClickListener = v -> {
        int pos = (int) v.getTag();
        if (!isOnlineFlag(CorridorLightPanelFragment.this)) {
            return true;
        }
        if (PositionManager.getDefault().isPositionReady()) {
            if (!TextUtils.isEmpty(((ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos)).getActionId())
                    && !"0".equals(((ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos)).getActionType())) {
                ((ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos)).getValue();
                ProfilesActivity.startSettingDefault(getActivity(), subjectDid, model, 1,
                        1,
                        (ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos), blockDetail);
            }
        }
        return true;
    };

    /**
     * Takes the color from light_rgb or argb_value and the level from light_level or
     * brightness_level. A missing color key leaves color at 0, a missing level key keeps the
     * previous lightLevel, and parse errors are swallowed.
     */
    private void applyColorJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        JSONObject json = JSON.parseObject(value);
        int color = 0;
        try {
            if (json.containsKey("light_rgb")) {
                color = json.getIntValue("light_rgb");
            } else if (json.containsKey("argb_value")) {
                color = json.getIntValue("argb_value");
            }

            if (json.containsKey("light_level")) {
                lightLevel = json.getIntValue("light_level");
            } else if (json.containsKey("brightness_level")) {
                lightLevel = json.getIntValue("brightness_level");
            }
        } catch (Exception e) {
        }

        // Example: light_level 80 gives 0.8 before ColorUtils.roundToHundredth. The picker is
        // updated locally and a color command is sent; no switch command is sent.
        brightness = ColorUtils.roundToHundredth(lightLevel / 100.0f);
        selectedColor = ColorUtils.stripAlpha(color);


        colorPicker.setSelectedColor(selectedColor);
        colorPicker.setBrightnessRate(brightness);
        sendBrightnessColor(selectedColor, brightness, false);
    }

    public View.OnClickListener itemClickListener = v -> {
        // The tag gives the index into customActions. An entry with an empty action id opens
        // ProfilesActivity to set it up, which needs a ready position. An entry with an id applies
        // its stored value through applyColorJson.
        int pos = (int) v.getTag();
        if (!online) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;//在离线情况下禁用
        }
        if (TextUtils.isEmpty(((ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos)).getActionId())) {
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ProfilesActivity.startSettingDefault(getActivity(), subjectDid, model, 1,
                    1,
                    (ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos), blockDetail);
        } else {
            applyColorJson(((ProfilesEntity.DefaultCustomActionsBean) getCustomActions(CorridorLightPanelFragment.this).get(pos)).getValue());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
}
