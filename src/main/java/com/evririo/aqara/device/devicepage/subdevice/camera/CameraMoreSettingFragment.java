/*
 * Runs a multi-page camera settings screen inside one fragment. An integer page type picks which
 * setting rows CameraSettingBuilder builds into a shared Items list, and a MultiTypeAdapter shows
 * that list. Device property values are cached in the values JSON object. Event-bus updates, query
 * callbacks and successful writes all merge into that cache, then the current page is re-rendered
 * from it. A history list of page types drives navigation inside the fragment. Row, switch, slider
 * and button listeners turn input into writes through ResourceApi or DeviceRepository, and an
 * RxJava interval polls SD card status while the storage page is shown.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.fullwidthcell.FullWidthButtonViewBinder;
import com.evririo.aqara.common.ui.memoryspacecell.MemorySpaceItemViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.AbstractMoreSettingFragment;
import com.evririo.aqara.device.settingpage.view.MultiLanguageSelectActivity;
import com.evririo.aqara.device.settingpage.view.SettingPageBeanViewBinder;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.user.minepage.ConditionChooseBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import app.theme.ui.ConditionChoosePopup;
import app.api.requests.ResourceApi;
import app.device.util2.FastClickHelper;
import app.device.util2.JsonUtils;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.NetworkUtils2;
import app.device.util2.ObjectUtils;
import app.device.util2.PrefsUtils;
import app.mainpage.diagnostic.Checkable;
import app.device.DeviceRepository;
import app.camera.presenter.CameraSettingBuilder;
import com.evririo.aqara.device.devicepage.subdevice.camera.event.SettingChangedEvent;
import app.camera.util.CameraLocalStoreUtil;
import app.camera.device.P2pApiException;
import app.camera.device.P2pSessionManager;
import app.camera.device.frame.P2pEvent;
import app.camera.p2p.DeviceModelUtils;
import app.client.core.rx.observer.ApiSingleObserver;
import app.automation.listener.ActionCell;
import app.picker.model.MenuItem;
import app.ui.dialog.CustomAlertDialog;
import app.ui.checkable.CheckableDialog;
import app.ui.picker.TimePickerDialog;
import camera.volume.VolumeItem;
import camera.volume.VolumeAdapter;
import app.ui.storage.StorageUsage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

/**
 * 摄像机更多设置界面
 */
public class CameraMoreSettingFragment extends AbstractMoreSettingFragment implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, Checkable {


    /**
     * Builds the fragment with the device id, model and a starting page type in its arguments.
     * onViewCreated reads "type" back and replaces any value that is not positive with page 1.
     */
    public static CameraMoreSettingFragment newInstanceOfType(String deviceId, String model, int type) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", model);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstanceOfType but without a type, so onViewCreated reads -1 and the screen
     * starts on page 1 (the "more" page).
     */
    public static CameraMoreSettingFragment newInstance(String deviceId, String model) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", deviceId);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the layout resource id used for this fragment's view.
     */
    @Override
    public int resetViewCreated() {
        return R.layout.fragment_camera_more_setting;
    }

    /**
     * Request code handed to callback.onCallback when a page-change row is delegated to the host
     * instead of being rendered here. Plain back or close callbacks in this class pass 0 instead.
     */
    public static final int REQUEST_CODE_SETTING = 153;

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public SettingPageBeanViewBinder binder;

    /**
     * The single row list shared by reference with the adapter. Every render clears and refills
     * it, so a row index stored in a view tag is only valid for the page currently shown.
     */
    public Items items = new Items();

    /**
     * Current page type. renderPage overwrites it on each render, and the title-bar right action,
     * back handling and SD polling all switch on it.
     */
    public int type;

    /**
     * Stack of rendered page types. pushHistory appends on fresh navigation; goBack removes the
     * top and re-renders the entry below it.
     */
    public List<Integer> histories = new ArrayList<>();
    public ConditionChoosePopup popup;
    /**
     * Weekday repeat flags. They are loaded from the cached "tlp" or "detection" object when page
     * 230 or 371 renders, rebuilt from the selected rows by buildRepeatArray, and written back by
     * the right-click save handlers.
     */
    public JSONArray repeat;
    /**
     * Adapter index of the row last clicked through itemClickListener. The choice and time pickers
     * update that row later, so it must be set before either picker opens.
     */
    public int position = -1;
    public CustomAlertDialog sdCardErrorDialog;
    public CustomAlertDialog confirmDialog;
    public CustomAlertDialog mDialogWaiting;
    public CheckableDialog checkableDialog;

    /**
     * Cache of device properties keyed by attribute name. Nested attributes such as "tlp",
     * "detection", "record_mode" and "sdcard_status" hold JSONObjects whose fields are merged
     * into, not replaced wholesale.
     */
    public JSONObject values = new JSONObject();
    /**
     * Row bean from the last click. applyChoice and showTimePicker read its nameIndex, right
     * string and main text.
     */
    public SettingPageBean mBean;
    /**
     * Attribute names gathered by dismissLoadingDelayed. They are queried together with extraKeys;
     * onDestroy clears this list.
     */
    public List<String> settingKeys = new ArrayList<>();
    public List<String> extraKeys = new ArrayList<>();
    public TimePickerDialog pick;


    /**
     * Stores the flag under "tlp_" plus the device id in the "share_data" preferences, so each
     * device keeps its own value. The time-lapse switch writes false after any toggle, which makes
     * isFirstTlpOpen return false from then on.
     */
    public void saveTlpEnabled(boolean enabled) {
        PrefsUtils.putPref(getContext(), name + deviceId, enabled, "share_data");
    }

    public static final String name = "tlp_";

    /**
     * Reads the per-device flag written by saveTlpEnabled. It defaults to true until something has
     * been stored, so the first-open tip shows only before the first toggle.
     */
    public boolean isFirstTlpOpen() {
        return (boolean) PrefsUtils.getPref(getContext(), name + deviceId, true, "share_data");
    }

    //是否已请求格式化SD卡
    public boolean formatRequested = false;

    /**
     * Reads the page type and normalises it before setPageTitle switches on it. A missing argument
     * bundle or key reads as -1, and any value that is not positive becomes 1; for example, a type
     * of 0 shows page 1.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments() == null ? -1 : getArguments().getInt("type", -1);
        this.type = type > 0 ? type : 1;
        setPageTitle();
    }

    /**
     * Sets only the title bar for the starting type. The right text is hidden first, then shown
     * with an add, save or confirm label for pages that need one. Rows are filled later by
     * renderPage, which repeats these title choices for every render.
     */
    private void setPageTitle() {
        titleBar.getTvRight().setVisibility(View.GONE);
        switch (type) {
            case 1:
                titleBar.setTextCenter(getString(R.string.device_page_more));
                break;
            case 2://摄像机设置
                titleBar.setTextCenter(getString(R.string.title_camera_setting));
                break;
            case 3://情景设置
                titleBar.setTextCenter(getString(R.string.title_sence_setting));
                break;
            case 210://睡眠设置
                titleBar.setTextCenter(getString(R.string.title_sleep_setting));
                break;
            case 212:
                titleBar.setTextCenter(getString(R.string.title_regular_sleep));
                titleBar.setTextViewRight(getString(R.string.title_add_regular));
                break;
            case 213:
                titleBar.setTextCenter(getString(R.string.title_set_regular));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 214:
                titleBar.setTextCenter(getString(R.string.title_add_regular));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 215:
                titleBar.setTextCenter(getString(R.string.repeat));
                titleBar.setTextViewRight(getString(R.string.confirm));
                break;
            case 230://延时摄影设置
                titleBar.setTextCenter(getString(R.string.title_time_lapse_photography));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 234:
                titleBar.setTextCenter(getString(R.string.repeat));
                titleBar.setTextViewRight(getString(R.string.confirm));
                break;
            case 5://网络信息
                titleBar.setTextCenter(getString(R.string.title_network_info));
                break;
            case 6://安全设置
                titleBar.setTextCenter(getString(R.string.title_security_setting));
                break;
            case 220://视频设置
                titleBar.setTextCenter(getString(R.string.title_video_setting));
                break;
            case 265://nas存储
                titleBar.setTextCenter(getString(R.string.title_nas_memory));
                break;
            case 260://存储管理
                titleBar.setTextCenter(getString(R.string.title_memory_manage));
                break;
            case 371://录像时间段
                titleBar.setTextCenter(getString(R.string.title_sence_time_frame));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 373://重复
                titleBar.setTextCenter(getString(R.string.repeat));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            default:
                break;
        }
    }

    /**
     * Collects the attributes the settings pages can show and queries them in one call. The model
     * checks choose the lens-correction and volume keys. For example, a model matching
     * isCameraGwagl02Or03 adds "ldc_new", "system_volume" and "gateway_language" but no
     * "camera_volume"; a model matching neither check adds "ldc" and "camera_volume".
     */
    @Override
    public void dismissLoadingDelayed() {
        extraKeys.add("sdcard_status");
        extraKeys.add("ir_cut");
        extraKeys.add("image_flip");
        extraKeys.add("led_enable");
        extraKeys.add("record_mode");
        extraKeys.add("osd_enable");
        if (DeviceModelUtils.isCameraGwakr(deviceModel)) {
            extraKeys.add("ldc_new");
            settingKeys.add("camera_volume_new");
        } else if (DeviceModelUtils.isCameraGwagl02Or03(deviceModel)) {
            extraKeys.add("ldc_new");
            settingKeys.add("system_volume");
            settingKeys.add("gateway_language");
        } else {
            extraKeys.add("ldc");
            settingKeys.add("camera_volume");
        }
        extraKeys.add("video_mode");
        extraKeys.add("detection");
        extraKeys.add("tlp");
        extraKeys.add("network_info");
        extraKeys.add("live_channel");
        extraKeys.add("playback_channel");
        settingKeys.add("set_video");
        settingKeys.add("alarm_volume");

        // This local list named values shadows the cache field, so the field is not touched here.
        List<String> values = new ArrayList<>();
        values.addAll(extraKeys);
        values.addAll(settingKeys);
        // No callback is passed, so this query's result does not reach the values cache through
        // this method.
        DeviceRepository.getInstance().queryWhenAllowed(deviceId, values, null);
    }

    /**
     * Finds the title bar and recycler view and registers one binder per row class. The
     * SettingPageBean binder gets the click, switch and right-text listeners defined below.
     * Because the adapter holds items by reference, later code mutates items and only calls
     * notify.
     */
    @Override
    public void initData() {
        titleBar = (TitleBar) rootView.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(com.drabevan.module.chart.R.id.recycler_view);
        adapter = new MultiTypeAdapter();
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        binder = new SettingPageBeanViewBinder(itemClickListener, switchClickListener, tvRightClickListener, null);
        binder.setShowArrow(false);
        adapter.register(VolumeItem.class, new VolumeAdapter(sliderListener, true));
        adapter.register(StorageUsage.class, new MemorySpaceItemViewBinder(memoryClickListener));
        adapter.register(MenuItem.class, new FullWidthButtonViewBinder(fullWidthClickListener));
        adapter.register(SettingPageBean.class, binder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Starts fetching the voice language list, which refreshes the static voiceLanguages list when
     * it returns.
     */
    @Override
    public void initListeners() {
        loadVoiceLanguages();
    }

    /**
     * Registers for EventBus events once. The isRegistered guard matters because EventBus throws
     * when the same subscriber is registered twice.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears the cached lists, stops SD card polling so the interval stops querying after
     * destruction, and unregisters from EventBus before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (histories != null) {
            histories.clear();
        }
        if (settingKeys != null) {
            settingKeys.clear();
        }
        if (items != null) {
            items.clear();
        }
        setSdCardPolling(false, 0);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles a property change pushed for a device. Events for other devices are ignored. A
     * JSON-object value is merged field by field into the cached object: cached detection
     * {motion_detect:1, motion_push:0} plus a change of {motion_push:1} gives {motion_detect:1,
     * motion_push:1}. Any other value replaces the cached entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChangeEvent(DevicePropChangeEvent event) {
        if (!TextUtils.equals(deviceId, event.getSubjectId())) {
            return;
        }
        if (values == null) {
            return;
        }
        if (JsonUtils.isJsonObject(event.getValue())) {
            JSONObject changed = JsonUtils.parseJsonObject(event.getValue());
            // getOrCreateObject returns a detached object when the attribute is missing, so the
            // put after the loop is what stores it.
            JSONObject current = getOrCreateObject(values, event.getAttr());
            for (String key : changed.keySet()) {
                current.put(key, changed.get(key));
            }
            values.put(event.getAttr(), current);
        } else {
            values.put(event.getAttr(), event.getValue());
        }
        // Passes vitualOrChange true, so the current page redraws without pushing a new history
        // entry.
        renderPage(values, type, false, true);
    }

    /**
     * Merges a settings change posted on the bus. Flat values are copied first. Child values are
     * merged only into an existing child object; unlike onDevicePropChangeEvent, a missing child
     * is not created. The page is then redrawn without touching history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChangedEvent(SettingChangedEvent event) {
        if (values != null) {
            if (event.getValues().size() > 0) {
                for (String key : event.getValues().keySet()) {
                    values.put(key, event.getValues().get(key));
                }
            }
            if (event.getChildValues().size() > 0 && values.getJSONObject(event.getChildKey()) != null) {
                JSONObject child = values.getJSONObject(event.getChildKey());
                for (String key : event.getChildValues().keySet()) {
                    child.put(key, event.getChildValues().get(key));
                }
                values.put(event.getChildKey(), child);
            }
            refreshPage(type, false, true);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    /**
     * The static firstLaunch flag gates reloading. The page is queried again on becoming visible
     * only while the flag is true, and the flag is then set back to true. The page 371 save clears
     * it, so exactly one reload is skipped; a failed write sets it back to true.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (CameraMoreSettingControllActivity.firstLaunch) {
            loadPage(type);
        }
        CameraMoreSettingControllActivity.firstLaunch = true;
    }

    /**
     * On pages allowed to use the host callback, back is handed to the host with code 0. The
     * repeat pages 215, 234 and 373 always go back inside the fragment, so the weekday edits
     * return to their parent page.
     */
    @Override
    public void onLeftClick() {
        if (canUseCallback(type)) {
            if (callback != null) {
                callback.onCallback(0, null);
                return;
            }
        }
        goBack(values);
    }

    /**
     * Performs the right-hand title action for the current page: save, confirm or add.
     */
    @Override
    public void onRightClick() {
        switch (type) {
            case 230: {
                JSONObject jsonObject = getOrCreateObject(values, "tlp");
                // Takes the end-time row text through normalizeTime, because that row can carry
                // the next-day label added by adjustTimeValue; the start text is used as shown.
                String endTime = normalizeTime(CameraSettingBuilder.getItemById(233).getRightString());
                String mStartText = CameraSettingBuilder.getItemById(232).getRightString();
                int timesub = FastClickHelper.compareTime(mStartText, endTime);
                // A negative difference is treated as crossing midnight and has a day of minutes
                // (1440) added. Any span under 15 minutes then blocks the save. For example, -1430
                // becomes 10 and is rejected, while -1400 becomes 40 and is accepted.
                if (timesub >= 0 && timesub < 15) {
                    Toast.makeText(getContext(), getString(R.string.tip_min_minutes), Toast.LENGTH_LONG).show();
                    break;
                } else if (timesub < 0) {
                    timesub = timesub + 24 * 60;
                    if (timesub < 15) {
                        Toast.makeText(getContext(), getString(R.string.tip_min_minutes), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // The enable value is the time-lapse switch row's "0" or "1" text parsed to an
                // Integer. This page's switch only flips the row, so this save is what sends it to
                // the device.
                jsonObject.put("enable", Integer.valueOf(CameraSettingBuilder.getItemById(231).getRightString()));
                jsonObject.put("endtime", endTime);
                jsonObject.put("starttime", CameraSettingBuilder.getItemById(232).getRightString());
                jsonObject.put("repeat", repeat);
                // goBackafter is true, so on success a host callback returns with code 0 instead
                // of this page being redrawn.
                saveSetting("tlp", jsonObject, null, true);
            }
            break;
            case 215://新增-重复中点击确定
            case 234://设置-重复中点击确定
                // Repeat flags come from the selected rows. Page 234 creates the "tlp" object if
                // it is missing, while page 215 only updates one that already exists. goBack then
                // re-renders the parent page from the updated cache.
                buildRepeatArray();
                if (type == 234) {
                    JSONObject jsonObject = getOrCreateObject(values, "tlp");
                    jsonObject.put("repeat", repeat);
                    values.put("tlp", jsonObject);
                } else if (values.getJSONObject("tlp") != null) {
                    values.getJSONObject("tlp").put("repeat", repeat);
                }
                goBack(values);
                break;
            case 371://录像时间段中点击保存
                Map<String, Object> props = new HashMap<>();
                String endTime = CameraSettingBuilder.getItemById(233).getRightString();
                String mStartText = CameraSettingBuilder.getItemById(232).getRightString();
                // Rejects a range whose start and end compare equal. Otherwise it saves only the
                // three detection fields and posts them on the bus as child values of "detection".
                if (FastClickHelper.compareTime(mStartText, endTime) == 0) {
                    Toast.makeText(getContext(), getString(R.string.tip_same_time), Toast.LENGTH_LONG).show();
                    break;
                }
                props.put("endtime", normalizeTime(endTime));
                props.put("starttime", mStartText);
                props.put("repeat", repeat);

                saveSetting("detection", null, props, true);
                // Clearing firstLaunch makes the next onSupportVisible skip one reload, so the
                // page does not query over the values just sent.
                CameraMoreSettingControllActivity.firstLaunch = false;
                SettingChangedEvent event = new SettingChangedEvent();
                event.setChildValues("detection", props);
                EventBus.getDefault().post(event);
                break;
            case 373://设置-重复中点击保存
                // Stores the new flags in the cached "detection" object, creating it if needed,
                // and re-renders the parent page. Nothing is written to the device here; the page
                // 371 save sends it.
                buildRepeatArray();
                JSONObject configure = getOrCreateObject(values, "detection");
                configure.put("repeat", repeat);
                values.put("detection", configure);
                goBack(values);
                break;
            case 212://定时中点击添加定时
                // Opens the add page (214) as fresh navigation, which pushes it onto the history.
                refreshPage(214, false, false);
                break;
            case 213://设置-定时中点击保存
            case 214: //新增-定时中点击保存
                goBack(values);
                break;
            default:
                break;
        }
    }

    /**
     * Returns "" for null and returns text without a colon unchanged. Otherwise the hour part is
     * passed through normalizeHour and joined with the first minute part; any further colon parts
     * are dropped. For example, "a:b:c" becomes normalizeHour("a") + ":b".
     */
    private String normalizeTime(String text) {
        if (text == null) {
            return "";
        }
        if (!text.contains(":")) {
            return text;
        }
        String[] split = text.split(":");
        split[0] = FastClickHelper.normalizeHour(split[0]);
        return split[0] + ":" + split[1];
    }

    /**
     * Lets the host consume back inside nested pages. When more than one history entry exists and
     * the page may use the callback, it navigates back and returns true; otherwise it returns
     * false and leaves back to the caller.
     */
    @Override
    public boolean isChecked() {
        if (!canUseCallback(type) && histories.size() > 1) {
            goBack(values);
            return true;
        }
        return false;
    }

    private void pushHistory(int type) {
        histories.add(type);
    }

    //返回上一个页面，无历史时关闭界面
    private void goBack(JSONObject propValues) {
        if (histories.size() > 1) {
            histories.remove(histories.size() - 1);
            renderPage(propValues, histories.get(histories.size() - 1), true, false);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Rebuilds the page for a type from a value cache. history marks a render coming from goBack,
     * and vitualOrChange marks a redraw of the same page; only when both are false is the type
     * pushed onto the history. A null cache returns before anything is cleared. An unknown type
     * produces an empty list.
     */
    private void renderPage(JSONObject propValues, int type, boolean history, boolean vitualOrChange) {
        if (propValues == null) {
            return;
        }
        titleBar.resetState();
        //清除原数据
        items.clear();
        this.type = type;
        //默认隐藏菜单
        titleBar.getTvRight().setVisibility(View.GONE);
        switch (type) {
            case 1://更多
                items.addAll(CameraSettingBuilder.buildMainSettings(getResources()));
                titleBar.setTextCenter(getString(R.string.device_page_more));
                break;
            case 2://摄像机设置
                items.addAll(CameraSettingBuilder.buildCameraSettings(deviceModel, getResources(), propValues));
                titleBar.setTextCenter(getString(R.string.title_camera_setting));
                break;
            case 3://情景设置
                items.addAll(CameraSettingBuilder.buildSenceSettings(getContext(), propValues));
                titleBar.setTextCenter(getString(R.string.title_sence_setting));
                break;
            case 210://睡眠设置
                items.addAll(CameraSettingBuilder.buildSleepSettings(getResources(), propValues));
                titleBar.setTextCenter(getString(R.string.title_sleep_setting));
                break;
            case 212:
                items.addAll(CameraSettingBuilder.buildSleepTimeSettings(getResources()));
                titleBar.setTextCenter(getString(R.string.title_regular_sleep));
                titleBar.setTextViewRight(getString(R.string.title_add_regular));
                break;
            case 213:
                items.addAll(CameraSettingBuilder.buildNightTimeSettings(getResources()));
                titleBar.setTextCenter(getString(R.string.title_set_regular));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 214:
                items.addAll(CameraSettingBuilder.buildDefaultNightSettings(getResources()));
                titleBar.setTextCenter(getString(R.string.title_add_regular));
                titleBar.setTextViewRight(getString(R.string.save));
                break;
            case 215:
                items.addAll(CameraSettingBuilder.buildRepeatDaysSettings(getResources(), null));
                titleBar.setTextCenter(getString(R.string.repeat));
                titleBar.setTextViewRight(getString(R.string.confirm));
                break;
            case 230: {
                // The object always comes from getOrCreateObject, so its repeat flags load into
                // the field before the time-lapse rows are built.
                JSONObject tlp = getOrCreateObject(values, "tlp");
                if (tlp != null) {
                    repeat = tlp.getJSONArray("repeat");
                    items.addAll(CameraSettingBuilder.buildTimeLapseSettings(getContext(), propValues));
                    titleBar.setTextCenter(getString(R.string.title_time_lapse_photography));
                    titleBar.setTextViewRight(getString(R.string.save));
                }
            }
            break;
            case 234: {
                JSONObject detection = getOrCreateObject(values, "tlp");
                // Copies the current start and end row texts into "tlp" before showing the day
                // rows, so those unsaved edits come back with the parent page. The cached repeat
                // array preselects the days.
                detection.put("starttime", CameraSettingBuilder.getItemById(232).getRightString());
                detection.put("endtime", normalizeTime(CameraSettingBuilder.getItemById(233).getRightString()));
                propValues.put("tlp", detection);
                items.addAll(CameraSettingBuilder.buildRepeatDaysSettings(getResources(), detection.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.set_repeat_time));
                titleBar.setTextViewRight(getString(R.string.confirm));
            }
            break;
            case 5://网络信息
                items.addAll(CameraSettingBuilder.buildNetworkInfoSettings(getResources(), propValues, deviceId));
                titleBar.setTextCenter(getString(R.string.title_network_info));
                break;
            case 6://安全设置
                titleBar.setTextCenter(getString(R.string.title_security_setting));
                // The password rows are filled asynchronously by loadSettings; the notify at the
                // end of this render shows the initial list first.
                loadSettings();
                break;
            case 220://视频设置
                items.addAll(CameraSettingBuilder.buildImageSettings(getResources(), propValues, this.deviceModel));
                titleBar.setTextCenter(getString(R.string.title_video_setting));
                break;
            case 265://nas存储
                items.addAll(CameraSettingBuilder.buildStorageSettings(getResources()));
                titleBar.setTextCenter(getString(R.string.title_nas_memory));
                break;
            case 260://存储管理
                items.addAll(CameraSettingBuilder.buildSdcardSettings(getResources(), propValues));
                titleBar.setTextCenter(getString(R.string.title_memory_manage));
                JSONObject storageObj = getOrCreateObject(values, "sdcard_status");
                boolean status = false;
                // A status of 2 marks row 261 as loading and keeps polling. A status of 3 shows
                // the error dialog. Any other value cancels the loading state.
                if (storageObj.getIntValue("sdstatus") == 2) {
                    status = true;
                } else if (storageObj.getIntValue("sdstatus") == 3) {
                    showSdCardError();
                }
                CameraSettingBuilder.getItemById(261).setLoadingState(status ? "loading" : "loading_CANCEL");
                // Passing status means a render whose status is no longer 2 stops the timer. In
                // that way each polling tick decides whether polling continues.
                setSdCardPolling(status, 10);
                break;
            case 371: {
                repeat = getOrCreateObject(values, "detection").getJSONArray("repeat");
                items.addAll(CameraSettingBuilder.buildDetectionSettings(getContext(), propValues));
                titleBar.setTextCenter(getString(R.string.title_sence_time_frame));
                titleBar.setTextViewRight(getString(R.string.save));
            }
            break;
            case 373: {
                JSONObject detection = getOrCreateObject(values, "detection");
                detection.put("starttime", CameraSettingBuilder.getItemById(232).getRightString());
                detection.put("endtime", normalizeTime(CameraSettingBuilder.getItemById(233).getRightString()));
                propValues.put("detection", detection);
                items.addAll(CameraSettingBuilder.buildRepeatDaysSettings(getResources(), detection.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.set_repeat_time));
                titleBar.setTextViewRight(getString(R.string.confirm));
            }
            break;
            default:
                break;
        }

        // Leaving the storage page always stops polling, so only page 260 keeps the interval
        // alive.
        if (type != 260) {
            setSdCardPolling(false, 0);
        }
        if (!history && !vitualOrChange) {
            pushHistory(type);
        }
        //判断是否需要显示标题阴影
        titleBar.setmShowShadowLine(items.size() > 0 && !(items.get(0) instanceof ActionCell));
        adapter.notifyDataSetChanged();
    }


    @SuppressLint("AutoDispose")
    private void setSdCardPolling(boolean open, int time) {
        if (open) {
            if (timerDisposable == null || timerDisposable.isDisposed()) {
                timerDisposable = Flowable.interval(time, 5000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((aLong) -> {
                            List<String> keys = new ArrayList<>();
                            keys.add("sdcard_status");
                            queryProps(keys, 260, true, false);
                        });
            }
        } else {
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
        }
    }

    /**
     * The single polling subscription. It is null until polling is first opened.
     */
    public Disposable timerDisposable;

    /**
     * 显示SD卡错误
     */
    private void showSdCardError() {

        // A shown instance is dismissed first, so repeated renders of the storage page replace the
        // dialog instead of stacking new ones.
        if (sdCardErrorDialog != null && sdCardErrorDialog.isShowing()) {
            sdCardErrorDialog.dismiss();
        }
        sdCardErrorDialog = new CustomAlertDialog.Builder(getActivity())
                .setContent(getString(R.string.tip_sd_card_state_error))
                .setOkText(getString(R.string.hint_i_know), view -> {
                    sdCardErrorDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        sdCardErrorDialog.show();
    }

    //根据页面类型查询需要的属性后刷新页面
    private void loadPage(int pageType) {
        List<String> keys = new ArrayList<>();
        switch (pageType) {
            case 2:
                keys.add("led_enable");
                keys.add("tlp");
                if (DeviceModelUtils.isCameraGwakr(deviceModel)) {
                    keys.add("camera_volume_new");
                } else if (DeviceModelUtils.isCameraGwagl02Or03(deviceModel)) {
                    keys.add("system_volume");
                    keys.add("gateway_language");
                } else {
                    keys.add("camera_volume");
                }
                keys.add("set_video");
                break;
            case 3:
            case 371:
                keys.add("detection");
                break;
            case 5:
                keys.add("network_info");
                break;
            case 210:
                keys.add("set_video");
                break;
            case 220:
                keys.add("osd_enable");
                if (!DeviceModelUtils.isCameraGwakr(deviceModel) && !DeviceModelUtils.isCameraGwagl02Or03(deviceModel)) {
                    keys.add("ldc");
                } else {
                    keys.add("ldc_new");
                }
                keys.add("ir_cut");
                keys.add("video_mode");
                keys.add("image_flip");
                break;
            case 230:
                keys.add("tlp");
                break;
            case 260:
                keys.add("sdcard_status");
                keys.add("record_mode");
                break;
            default:
                break;
        }
        if (keys.size() > 0) {
            queryItems(keys, pageType, false);
        }
        if (keys.size() == 0) {
            refreshPage(pageType, false, false);
        }
    }

    /**
     * Queries for navigation, so refreshOnly is false and the resulting render pushes history.
     */
    private void queryItems(List<String> keys, int viewType, boolean refreshOnly) {
        queryProps(keys, viewType, refreshOnly, true);
    }


    private void queryProps(List<String> props, int newViewType, boolean refreshOnly, boolean fromUserAction) {
        // Copies the keys so the callback and its retry keep the list as it was at call time.
        List<String> keys = new ArrayList<>(props);
        // The storage page reads the camera directly (queryDeviceAttrsDirect); every other page uses
        // queryPropsJson. Both answer one JSON object of attr -> value, parsed below.
        if (newViewType == 260) {
            DeviceRepository.getInstance().queryDeviceAttrsDirect(deviceId, props,
                    createQueryCallback(keys, newViewType, refreshOnly, fromUserAction));
        } else {
            DeviceRepository.getInstance().queryPropsJson(deviceId, props,
                    createQueryCallback(keys, newViewType, refreshOnly, fromUserAction));
        }
    }

    /**
     * Builds the handler shared by both query paths. On success it copies each requested key from
     * the parsed reply into the cache and renders newViewType when it is positive. A key missing
     * from the reply is put as null, replacing any cached value.
     */
    private MainThreadCallback<String> createQueryCallback(List<String> keys, final int newViewType, final boolean refreshOnly, final boolean fromUserAction) {
        return new MainThreadCallback<String>() {

            // Re-runs the same query with the same arguments. It is offered only for failure code
            // 612.
            public TitleBar.OnRetryListener retryListener = () -> queryProps(keys, newViewType, refreshOnly, fromUserAction);

            @Override
            public void onSuccessMain(String data) {
                // The reply can arrive after the fragment has detached, so nothing touches views
                // unless the fragment is still added.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (data != null) {
                    titleBar.showSuccessState();
                    JSONObject resultMap = JSON.parseObject(data);
                    if (values == null) {
                        values = new JSONObject();
                    }
                    for (String id : keys) {
                        values.put(id, resultMap.get(id));
                    }

                    if (newViewType > 0) {
                        refreshPage(newViewType, false, refreshOnly);
                    }
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // The page is still rendered from the cached values, so navigation succeeds and
                // the error appears in the title bar. Code 612 offers a retry; any other code
                // shows the message without one.
                refreshPage(newViewType, false, refreshOnly);
                if (code == 612) {
                    titleBar.showFailAnimatedRetry(getString(R.string.tip_no_response_and_retry), retryListener);
                } else {
                    titleBar.showFailAnimatedRetry(msg, null);
                }

            }
        };
    }


    /**
     * Always renders from the values field; history and vitualOrChange are passed on to renderPage
     * unchanged.
     */
    private void refreshPage(int newViewType, boolean history, boolean vitualOrChange) {
        renderPage(values, newViewType, history, vitualOrChange);
    }


    /**
     * Writes a property without a loading indicator.
     */
    private void saveSetting(String prop, Object value, Map<String, Object> keyValues, boolean goBackafter) {
        saveSettingInternal(prop, value, keyValues, goBackafter, false);
    }

    /**
     * Writes one property. When keyValues is non-empty, only those sub-fields are sent as a JSON
     * object; for example, prop "detection" with {motion_push:1} sends {"motion_push":1}.
     * Otherwise value is sent as given. The retry closure captures the original arguments, so a
     * retry resends the same value.
     */
    private void saveSettingInternal(String prop, Object value, Map<String, Object> keyValues, boolean goBackafter, boolean showLoading) {
        Object savingValue = value;
        if (keyValues != null && keyValues.size() > 0) {
            JSONObject keyValuesSets = new JSONObject();
            for (String key : keyValues.keySet()) {
                keyValuesSets.put(key, keyValues.get(key));
            }
            savingValue = keyValuesSets;
        }
        if (showLoading) {
            showLoading4(false);
        }
        ResourceApi.writeResourceValue(deviceId, prop, savingValue, new MainThreadCallback<String>() {

            public TitleBar.OnRetryListener retryListener = () -> saveSettingInternal(prop, value, keyValues, goBackafter, showLoading);

            @Override
            public void onFailedMain(int code, String msg) {
                // Reopens the reload gate before the isAdded check, so it is restored even when
                // the fragment has already detached.
                CameraMoreSettingControllActivity.firstLaunch = true;
                if (!isAdded() || getContext() == null) {
                    return;
                }

                // Re-renders from the unchanged cache, which puts rows changed by the user back to
                // the last known value.
                refreshPage(type, false, true);
                if (showLoading) {
                    dismissLoading();
                }

                if (code == 612) {
                    titleBar.showFailAnimatedRetry(getString(R.string.tip_no_response_and_retry), retryListener);
                } else {
                    titleBar.showFailAnimatedRetry(msg, null);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (!isAdded() || getContext() == null) {
                    return;
                }
                if (showLoading) {
                    dismissLoading();
                    showToast(getString(R.string.set_success));
                }

                // Sub-field writes merge into the cached object and keep its other fields. For
                // example, cached detection {motion_detect:1, motion_push:0} after writing
                // {motion_push:1} holds both fields with motion_push 1. A plain write replaces the
                // entry.
                if (keyValues != null && keyValues.size() > 0) {
                    JSONObject resultMap = getOrCreateObject(values, prop);
                    for (String key : keyValues.keySet()) {
                        resultMap.put(key, keyValues.get(key));
                    }
                    values.put(prop, resultMap);
                } else {
                    values.put(prop, value);
                }
                //如果用户点击了具有回调的按钮, 特殊处理直接返回到第二层
                if (goBackafter && callback != null) {
                    callback.onCallback(0, null);
                } else {
                    refreshPage(type, false, true);
                }
            }
        });
    }

    @SuppressLint("AutoDispose")
    private void sendDeviceSettings(HashMap<String, String> map, int volume) {
        disposables.add(Single.create((SingleOnSubscribe<String>) singleEmitter ->
                DeviceRepository.getInstance().sendDeviceProps(deviceId, map, new CameraSettingCallback(this, singleEmitter)))
                .filter((Predicate<String>) o -> isAdded())
                .subscribe((o) -> {
                    if (isAdded() && getContext() != null) {
                        if (DeviceModelUtils.isCameraGwagl02Or03(deviceModel)) {
                            values.put("system_volume", String.valueOf(volume));
                        } else {
                            values.put("camera_volume_new", String.valueOf(volume));
                        }
                        refreshPage(type, false, true);
                    }
                }, (error) -> {
                    handleError(error);
                    refreshPage(type, false, true);
                }));
    }

    /**
     * Fast repeated clicks are only reported to analytics and ignored. The view tag holds the
     * adapter index, and position and mBean are recorded before dispatch so the pickers can find
     * the row later.
     */
    public View.OnClickListener itemClickListener = view -> {
        if (FastClickHelper.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int index = (int) view.getTag();
        position = index;
        mBean = (SettingPageBean) items.get(index);
        SettingPageBean bean = (SettingPageBean) items.get(index);
        switch (bean.getItemViewType()) {
            case SettingPageBean.TYPE_PAGE_CHANGE:
                // With a host callback and a type allowed to use it, the page is not rendered
                // here. Type 240 opens language selection with the cached "gateway_language". Type
                // 403 with empty click info shows a toast. Any other type goes to the host under
                // REQUEST_CODE_SETTING with the cache serialised as JSON text.
                if (callback != null && canUseCallback(bean.getNameIndex())) {
                    Bundle bundle = new Bundle();
                    int nameIndex = bean.getNameIndex();
                    if (nameIndex == 240) {
                        if (ObjectUtils.isNotNull(values)) {
                            String language = values.getString("gateway_language");
                            MultiLanguageSelectActivity.start(getActivity(), language, deviceId);
                        }
                    } else if (nameIndex == 403 && TextUtils.isEmpty(bean.getClickPerformInfo())) {
                        Toast.makeText(getActivity(), R.string.title_open_pw, Toast.LENGTH_SHORT).show();
                    } else {
                        bundle.putInt("type", bean.getNameIndex());
                        bundle.putString("propValues", values.toString());
                        callback.onCallback(REQUEST_CODE_SETTING, bundle);
                    }
                } else {
                    // Without a host callback, navigation stays inside this fragment: the new
                    // page's attributes are queried and it is pushed onto history.
                    loadPage(bean.getNameIndex());
                }
                break;
            case SettingPageBean.TYPE_SWITCH:
                // Only row 213's switch navigates, to page 213; other switch rows do nothing on a
                // plain row click.
                if (isSaveRepeat(bean.getNameIndex())) {
                    refreshPage(bean.getNameIndex(), false, false);
                }
                break;
            case SettingPageBean.TYPE_SHOW_BOTTOM_CHOICES:
                showChoicePicker(bean.getNameIndex(), bean.getRightString());
                break;
            case SettingPageBean.TYPE_SHOW_TIME_PICKER:
                showTimePicker(bean.getNameIndex());
                break;
            case SettingPageBean.TYPE_MULTI_CHOICES:
                // Multi-choice rows toggle only locally; buildRepeatArray reads their state when
                // the page is confirmed.
                bean.setSelected(!bean.isSelected());
                adapter.notifyItemChanged(index);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Maps a switch row to a write. For cases that only set prop, the row's current "0" or "1"
     * text is flipped and written at the end. Nested toggles flip one sub-field based on the
     * cached value. The cache changes only after a write succeeds, and the redraw after success or
     * failure shows the stored state.
     */
    public CommonCell.OnSwitchClickListener switchClickListener = new CommonCell.OnSwitchClickListener() {
        @Override
        public void onSwitchChanged(View v, boolean isChecked) {
            int i = (int) v.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(i);
            String prop = null;
            HashMap<String, Object> props = new HashMap<>();
            switch (bean.getNameIndex()) {
                case 201:
                    prop = "led_enable";
                    break;
                case 202:
                    // Row 202 only flips a local flag through NetworkUtils2 and the row text;
                    // nothing is written to the device.
                    NetworkUtils2.setGprsProtected(!"1".equals(bean.getRightString()));
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyItemChanged(i);
                    break;
                case 210:
                    prop = "set_video";
                    break;
                case 221: //画面显示
                    prop = "osd_enable";
                    break;
                case 222://镜头光学畸变校正
                    prop = DeviceModelUtils.isCameraGwakr(deviceModel) || DeviceModelUtils.isCameraGwagl02Or03(deviceModel) ? "ldc_new" : "ldc";
                    break;
                case 231://延时摄影
                    String rightString = bean.getRightString();
                    // Shows the first-time tip when the switch goes from "0" to on before any
                    // toggle has been recorded. The row only flips locally and is saved by the
                    // page's right-hand save action.
                    if ("0".equals(rightString) && isFirstTlpOpen()) {
                        showToast(getString(R.string.tip_tlp_open_first_time));
                    }
                    bean.setRightString("1".equals(rightString) ? "0" : "1");
                    adapter.notifyItemChanged(i);
                    // Records that the tip has been shown for this device, so isFirstTlpOpen
                    // returns false afterwards.
                    saveTlpEnabled(false);
                    break;
                case 264://录像循环覆盖
                    JSONObject obj = getOrCreateObject(values, "record_mode");
                    // Writes the opposite of the cached cover flag: a cached 1 sends 0, and
                    // anything else, including a missing object, sends 1.
                    props.put("cover", obj.getIntValue("cover") == 1 ? 0 : 1);
                    saveSetting("record_mode", null, props, false);
                    break;
                case 301://动态侦测
                    JSONObject jsonObject = getOrCreateObject(values, "detection");
                    props.put("motion_detect", jsonObject.getIntValue("motion_detect") == 1 ? 0 : 1);
                    saveSetting("detection", null, props, false);
                    break;
                case 340://移动侦测推送
                    JSONObject detection = getOrCreateObject(values, "detection");
                    props.put("motion_push", detection.getIntValue("motion_push") == 1 ? 0 : 1);
                    saveSetting("detection", null, props, false);
                    break;
                case 360://声音侦测
                    JSONObject voiceConfig = getOrCreateObject(values, "detection");
                    int result = voiceConfig.getIntValue("voice_detect");
                    props.put("voice_detect", result == 1 ? 0 : 1);
                    // Both sub-fields are written to the same value, the opposite of the cached
                    // voice_detect. For example, a cached 1 sends voice_detect 0 and voice_push 0.
                    props.put("voice_push", result == 1 ? 0 : 1);
                    saveSetting("detection", null, props, false);
                    break;
                default:
                    break;
            }
            // Only the simple attribute cases set prop; self-handled cases leave it null and skip
            // this write.
            if (!TextUtils.isEmpty(prop)) {
                saveSetting(prop, "1".equals(bean.getRightString()) ? "0" : "1", null, false);
            }
        }
    };

    //显示确认弹窗
    private void showConfirmDialog(String msg, int iconType) {

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(getActivity())
                .setContent(msg)
                .setLeftText(getString(R.string.cancel), view -> {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.confirm), view -> {
                    switch (iconType) {
                        case 266: //格式SD卡
                            saveSetting("format_sd", "1", null, false);
                            // Starts polling 100 ms after the format request, so the storage page
                            // picks up the card's status changes without waiting a full interval.
                            setSdCardPolling(true, 100);
                            break;
                        case 270:
                            // The reboot write shows a loading indicator and a success toast,
                            // unlike the format write.
                            saveSettingInternal("reboot", "1", null, false, true);
                            break;
                        default:
                            break;
                    }
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        confirmDialog.show();
    }

    /**
     * Asks for confirmation, then flips the given row's right string between "0" and "1" and
     * redraws the whole list. Nothing is sent to the device.
     */
    private void showTlpConfirm(SettingPageBean bean) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomAlertDialog.Builder(getActivity())
                .setContent(getString(R.string.camera_video_off_on_tlp_on_tips))
                .setLeftText(getString(R.string.cancel), view -> {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.confirm), view -> {
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyDataSetChanged();
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        confirmDialog.show();
    }

    /**
     * Handles only the camera volume slider (order 250) and picks the write path by model. gwakr
     * models send "camera_volume_new" through sendDeviceProps. gwagl02Or03 models send
     * "system_volume" the same way. All other models write "camera_volume" through ResourceApi.
     */
    public VolumeAdapter.VolumeChangeListener sliderListener = (sliderItem, value) -> {
        switch (sliderItem.getOrder()) {
            case 250: {//摄像机音量
                if (DeviceModelUtils.isCameraGwakr(deviceModel)) {
                    saveCameraVolume(value);
                } else if (DeviceModelUtils.isCameraGwagl02Or03(deviceModel)) {
                    saveSystemVolume(value);
                } else {
                    saveSetting("camera_volume", String.valueOf(value), null, false);
                }
            }
            break;
            default:
                break;
        }
    };

    /**
     * 系统音量
     */
    private void saveSystemVolume(int value) {
        // Sends the system volume together with fixed "alarm_time_length" and "music_index" values
        // in one device-properties call.
        HashMap<String, String> map = new HashMap<>();
        map.put("system_volume", String.valueOf(value));
        map.put("alarm_time_length", "0");
        map.put("music_index", "10");
        sendDeviceSettings(map, value);
    }

    /**
     * 摄像机音量
     */
    private void saveCameraVolume(int value) {
        // Sends the camera volume together with a fixed "alarm_time_length" of "0" in one
        // device-properties call.
        HashMap<String, String> map = new HashMap<>();
        map.put("camera_volume_new", String.valueOf(value));
        map.put("alarm_time_length", "0");
        sendDeviceSettings(map, value);
    }


    public CommonCell.OnTvRightClickListener tvRightClickListener = view -> {

    };


    /**
     * Only reports the click to analytics.
     */
    public View.OnClickListener memoryClickListener = view -> {

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Dispatches full-width buttons by icon id. The format button (266) acts only while enabled,
     * and both it and the reboot button (270) open a confirm dialog instead of writing directly.
     */
    public View.OnClickListener fullWidthClickListener = view -> {

        int index = (int) view.getTag();
        MenuItem item = (MenuItem) items.get(index);
        switch (item.getIcon()) {
            case 266:
                if (item.isEnabled()) {
                    formatRequested = true;
                    showConfirmDialog(getString(R.string.tip_format_sd_card), item.getIcon());
                }
                break;
            case 270:
                showConfirmDialog(getString(R.string.tip_reboot_device), item.getIcon());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    //选择字符串的picker
    private void showChoicePicker(int type, String value) {
        List<ConditionChooseBean> contacts = new ArrayList<>();
        //根据类型加载不同的数据
        if (value == null) {
            value = "";
        }
        switch (type) {
            case 224:
                String level_0 = CameraSettingBuilder.actionModeText(getResources(), 0);
                contacts.add(new ConditionChooseBean(level_0, "0", value.equals(level_0)));
                String level_1 = CameraSettingBuilder.actionModeText(getResources(), 1);
                contacts.add(new ConditionChooseBean(level_1, "1", value.equals(level_1)));
                String level_2 = CameraSettingBuilder.actionModeText(getResources(), 2);
                contacts.add(new ConditionChooseBean(level_2, "2", value.equals(level_2)));
                break;
            case 225: {//视频模式
                String general = CameraSettingBuilder.videoCodecText(0);
                contacts.add(new ConditionChooseBean(general, "0", value.equals(general)));
                String water = CameraSettingBuilder.videoCodecText(1);
                contacts.add(new ConditionChooseBean(water, "1", value.equals(water)));
            }
            break;
            case 226:
                contacts.add(new ConditionChooseBean("50Hz", "0", "50Hz".equals(value)));
                contacts.add(new ConditionChooseBean("60Hz", "1", "60Hz".equals(value)));
                break;
            case 263://录像模式
                String alarmMode = CameraSettingBuilder.videoModeText(getResources(), 0);
                contacts.add(new ConditionChooseBean(alarmMode, "0", value.equals(alarmMode)));
                String mode = CameraSettingBuilder.videoModeText(getResources(), 2);
                // For type 263 the options are listed in the order 0, 2, 1, while each keeps its
                // own value code.
                contacts.add(new ConditionChooseBean(mode, "2", value.equals(mode)));
                String normal = CameraSettingBuilder.videoModeText(getResources(), 1);
                contacts.add(new ConditionChooseBean(normal, "1", value.equals(normal)));
                break;
            case 330://运动检测灵敏度
            case 370: {//声音检测灵敏度
                String low = CameraSettingBuilder.sensitivityText(getResources(), 0);
                contacts.add(new ConditionChooseBean(low, "0", value.equals(low)));
                String middle = CameraSettingBuilder.sensitivityText(getResources(), 1);
                contacts.add(new ConditionChooseBean(middle, "1", value.equals(middle)));
                String height = CameraSettingBuilder.sensitivityText(getResources(), 2);
                contacts.add(new ConditionChooseBean(height, "2", value.equals(height)));
            }
            break;
            case 372: {//警报时长
                String three = String.format(getResources().getString(R.string.time_hint_minute), 3);
                contacts.add(new ConditionChooseBean(three, "180", value.equals(three)));
                String five = String.format(getResources().getString(R.string.time_hint_minute), 5);
                contacts.add(new ConditionChooseBean(five, "300", value.equals(five)));
                String ten = String.format(getResources().getString(R.string.time_hint_minute), 10);
                contacts.add(new ConditionChooseBean(ten, "600", value.equals(ten)));
            }
            break;
            default:
                break;
        }

        // Types without options return before the popup is created, so nothing is shown.
        if (contacts.size() == 0) {
            return;
        }
        // The popup is created once and reused. Items, title and listener are set again on every
        // call.
        if (popup == null) {
            popup = new ConditionChoosePopup(getContext());
        }
        popup.setMultiSelect(false);
        popup.setTitle(R.string.security_alarm_time_length);
        // The selection is applied through mBean, the clicked row, not through this method's type
        // parameter.
        popup.setOnItemSelectListener((position, bean) -> {
            applyChoice(bean);
        });
        popup.setItems(contacts);
        popup.show();
    }

    @SuppressLint("AutoDispose")
    private void loadSettings() {
        if (type != 6) {
            return;
        }
        items.clear();
        items.addAll(CameraSettingBuilder.buildPasswordSettings(getResources(), false));
        // onTerminateDetach drops references to the upstream and the lambdas once the stream ends.
        disposables.add(P2pSessionManager.getInstance().requestSign(deviceId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(p2pSignature -> {
                    if (CameraMoreSettingFragment.this.isAdded() && CameraMoreSettingFragment.this.getActivity() != null) {
                        titleBar.showSuccessState();
                        items.clear();
                        items.addAll(CameraSettingBuilder.buildPasswordSettings(getResources(), false));
                        CameraLocalStoreUtil.setPasswordEnabled(getActivity(), deviceId, false);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    if (throwable instanceof P2pApiException) {
                        P2pEvent p2pEvent = ((P2pApiException) throwable).getError();

                        if (CameraMoreSettingFragment.this.isAdded() && CameraMoreSettingFragment.this.getActivity() != null) {

                            if (p2pEvent != null && p2pEvent.getCode() == 1703) {
                                titleBar.showSuccessState();
                                items.clear();
                                items.addAll(CameraSettingBuilder.buildPasswordSettings(getResources(), true));
                                CameraLocalStoreUtil.setPasswordEnabled(getActivity(), deviceId, true);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A null P2P error falls back to the generic error string. The
                                // retry runs only while the fragment is still added and shows the
                                // loading state first.
                                titleBar.showUnderlinedRetry(p2pEvent == null ? getString(R.string.error_500) : p2pEvent.getMessage(),
                                            getString(R.string.try_again), () -> {
                                        if (CameraMoreSettingFragment.this.isAdded() && CameraMoreSettingFragment.this.getActivity() != null) {
                                            titleBar.showLoadingState();
                                            loadSettings();
                                        }
                                    });

                            }
                        }
                    }
                }));
    }

    // 可选语言
    public static ArrayList<VoiceLanguageEntity> voiceLanguages = new ArrayList<>(Arrays.asList(
            new VoiceLanguageEntity("1", "中文"),
            new VoiceLanguageEntity("2", "English")));

    @SuppressLint("AutoDispose")
    private void loadVoiceLanguages() {
        DeviceRepository.getInstance().queryVoiceLanguages(deviceId)
                .subscribe(new ApiSingleObserver<List<VoiceLanguageEntity>>() {

                    @Override
                    public void onSuccess(List<VoiceLanguageEntity> data) {
                        if (ListUtils.isNotEmpty(data)) {
                            List<VoiceLanguageEntity> list = new ArrayList<>(data);
                            if (ListUtils.isNotEmpty(list)) {
                                voiceLanguages.clear();
                                voiceLanguages.addAll(list);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        CameraMoreSettingFragment.this.onError2(code, msg);
                    }
                });
    }

    //按照应用条件进行处理,更新prop值
    private void applyChoice(ConditionChooseBean dto) {

        // A fast repeat selection returns before the write, and the popup is left open.
        if (FastClickHelper.isFastClick(this)) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        switch (mBean.getNameIndex()) {
            case 224:
                saveSetting("ir_cut", dto.getValue(), null, false);
                break;
            case 225: //视频模式
                saveSetting("video_mode", dto.getValue(), null, false);
                break;
            case 226:
                mBean.setRightString(dto.getTitle());
                adapter.notifyItemChanged(position);
                break;
            case 263://录像模式
                maps.put("mode", Integer.valueOf(dto.getValue()));
                saveSetting("record_mode", null, maps, false);
                break;
            case 330://运动检测灵敏度
                maps.put("motion_sensivity", Integer.valueOf(dto.getValue()));
                saveSetting("detection", null, maps, false);
                break;
            case 370: {
                maps.put("voice_sensivity", Integer.valueOf(dto.getValue()));
                saveSetting("detection", null, maps, false);
            }
            break;
            case 372:
                maps.put("alarm_peroid", Integer.valueOf(dto.getValue()));
                saveSetting("detection", null, maps, false);
                break;
            default:
                break;
        }
        // The popup closes after any selection that passes the fast-click check, including
        // unmatched rows.
        popup.dismiss();
    }

    //根据当前列表中各项的选中状态生成重复数组
    private void buildRepeatArray() {
        int[] flags = new int[7];
        int i = 0;
        for (Object item : items) {
            if (item instanceof SettingPageBean) {
                flags[i] = ((SettingPageBean) item).isSelected() ? 1 : 0;
                i++;
            }
        }
        // Arrays.toString produces text such as "[1, 0, 1, 0, 0, 0, 0]", which fastjson parses
        // into a JSONArray of integers.
        repeat = JSON.parseArray(Arrays.toString(flags));
    }

    /**
     * True only for row 213, whose switch click opens the page for editing a timer.
     */
    private boolean isSaveRepeat(int type) {
        return type == 213;
    }

    /**
     * False for the repeat pages 215, 234 and 373. These must stay in this fragment's history so
     * their edits reach the parent page through goBack.
     */
    private boolean canUseCallback(int type) {
        return type != 215 && type != 234 && type != 373;
    }

    /**
     * The new object made for a missing key is not stored in data, so callers that want to keep it
     * must put it back themselves.
     */
    private JSONObject getOrCreateObject(JSONObject data, String key) {
        JSONObject jsonObject = data.getJSONObject(key);
        return jsonObject == null ? new JSONObject() : jsonObject;
    }

    /**
     * Splits the clicked row's "hour:minute" text to preset the picker. Text without a colon
     * raises an index error; minute then becomes "" and hour stays "", and both reach
     * FastClickHelper.toInt.
     */
    private void showTimePicker(int nameIndex) {
        String time = mBean.getRightString();
        String hour = "";
        String minute;
        try {
            String[] split = time.split(":");
            String first = split[0];
            minute = split[1];
            hour = first;
        } catch (Exception e) {
            minute = "";
        }
        //弹出时间选择的弹窗
        showTimeDialog(FastClickHelper.toInt(FastClickHelper.normalizeHour(hour)),
                FastClickHelper.toInt(minute), mBean.getMainInfo());

    }

    //显示TimePicker
    private void showTimeDialog(int hour, int minute, String title) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        pick = new TimePickerDialog(getActivity(), "", true, 1, 0, true);
        pick.setTitle(title);
        pick.setFirstIndex(hour);
        pick.setSecondIndex(minute);
        pick.setOnPairPickListener((snd, tsn) -> {
            int mHour = Integer.parseInt(snd);
            int mMinute = Integer.parseInt(tsn);
            // The pair is formatted minute first. For example, 7:05 becomes "5 7 " before
            // formatCronTime turns it into the row text.
            String time = String.format("%d %d ", mMinute, mHour);
            SettingPageBean dto = (SettingPageBean) items.get(position);
            String tString = FastClickHelper.formatCronTime(time);
            int nameIndex = dto.getNameIndex();
            // Only the start (232) and end (233) rows need the next-day adjustment.
            if (nameIndex == 232 || nameIndex == 233) {
                tString = adjustTimeValue(nameIndex, tString);
            }
            //要展示的文字
            dto.setRightString(tString);
            adapter.notifyItemChanged(position);
            pick.dismiss();
        });
        pick.show();
    }

    /**
     * Keeps the next-day label on the end row consistent with the start row. When the end time is
     * set and compareTime reports a negative difference against the start (end earlier, as the
     * comment below says), the label is prefixed. For example, start 22:00 with end 06:00 shows
     * the label before 06:00.
     */
    private String adjustTimeValue(int nameIndex, String tString) {
        // 截止时间比开始时间早，等于隔天了
        if (nameIndex == 233) {
            if (FastClickHelper.compareTime(CameraSettingBuilder.getItemById(232).getRightString(), tString) < 0) {
                tString = getResources().getString(R.string.next_day) + tString;
            }
        }
        if (nameIndex == 232) {//开始时间改变时，同步更新结束时间的隔天显示
            SettingPageBean settingPageBean = CameraSettingBuilder.getItemById(233);
            String rightString = settingPageBean.getRightString();
            // The end row's text may already carry the label. Its hour part goes through
            // normalizeHour before the text is rebuilt with or without the label.
            String[] split = rightString.split(":");
            String text;
            if (FastClickHelper.compareTime(tString, rightString) < 0) {
                split[0] = FastClickHelper.normalizeHour(split[0]);
                text = getResources().getString(R.string.next_day) + split[0] + ":" + split[1];
            } else {
                split[0] = FastClickHelper.normalizeHour(split[0]);
                text = split[0] + ":" + split[1];
            }
            // The end row is updated directly and the whole list is redrawn, because the row being
            // edited is the start row and its position is different.
            settingPageBean.setRightString(text);
            adapter.notifyDataSetChanged();
        }
        return tString;
    }

}
