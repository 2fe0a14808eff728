/*
 * Shows a multi-level camera settings screen inside one RecyclerView, swapping its rows by
 * page-type codes instead of opening a new fragment for most sub-pages. Device property values
 * live in the fastjson object settings, which the view model's props LiveData replaces and
 * SettingChangedEvent posts patch; buildPage turns it into rows through CameraSettingPages.
 * fetchSettingKeys asks the view model for a page's keys and renders from what is held, while
 * typeStack records visited pages so back returns one level. Edits from taps, switches, sheets,
 * pickers and the week dialog reach the device through sendSetting and viewModel.writeProps.
 */
package com.drabevan.module.camera.lg.settingpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.arms.base.util.context.AppContextHolder;
import com.evririo.aqara.device.devicepage.subdevice.camera.event.SettingChangedEvent;
import app.camera.constants.CameraModels;
import app.camera.settings.pages.CameraSettingPages;
import app.device.util.CameraLocalStore;
import app.device.util2.FastClickHelper;
import app.model2.MediaItem;
import app.layout.LayoutSpacing;
import camera.checkable.CheckableDialog;
import picker.dialog.TimePicker;
import app.mask.state.LayoutConfig;
import camera.volume.VolumeAdapter;
import camera.volume.VolumeItem;
import app.device.util.NetworkUtil;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import commonui.dialog.edit.CustomAlertDialog;
import commonui.dialog.edit.Hour12PickerDialog;
import com.app.ui.loading.LoadingDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.common.service.myguard.IMyGuard;
import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.commonui.dialog.ActionSheetEntity;
import com.drabevan.commonui.dialog.PublicCheckableDialog;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.CommonUtils;
import com.drabevan.external.utils.SPUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.lg.settingpage.viewmodel.CameraMoreSettingViewModel;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import com.drabevan.module.camera.settingpage.view.AbstractMoreSettingFragment;
import com.drabevan.module.camera.settingpage.view.SettingPageBeanViewBinder;
import com.drabevan.module.camera.ui.adapter.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.ui.dialog.ActionItemsDialog;
import com.drabevan.module.camera.ui.fullwidthcell.FullWidthButtonViewBinder;
import com.drabevan.module.camera.ui.memoryspacecell.MemorySpaceItemViewBinder;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.evririo.aqara.device.devicepage.subdevice.camera.SenceAreaSettingFragment;
import com.evririo.aqara.device.devicepage.subdevice.camera.pwd.SetPwdFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/camera/LGCameraMoreSettingFragment")
public class CameraMoreSettingFragment extends AbstractMoreSettingFragment implements TitleBar.LeftClickListener, TitleBar.RightClickListener {
    /**
     * Joined with deviceId to form the per-device preference key that isTlpFirstTime reads and
     * saveTlpState writes, so each camera keeps its own first-time flag.
     */
    public static final String TLP_PREF_PREFIX = "tlp_";
    public static final int DEFAULT_TYPE_CODE = 153;

    /**
     * Backing list of the adapter, cleared and refilled by buildPage and loadSettingsData; the
     * click listeners read rows back by the index stored in each view's tag, so that index must
     * match a position in this list.
     */
    public Items items = new Items();
    /**
     * Each page type appears at most once, in visiting order, because pushPageType skips
     * duplicates; saveSettings drops the last entry and rebuilds the one below it, or finishes the
     * activity when only one entry is left.
     */
    public ArrayList<Integer> typeStack = new ArrayList<>();//setting page route log
    /**
     * Set from the arguments in onViewCreated, where values of 0 or less become 1, and overwritten
     * by every buildPage call; onRightClick, onSupportVisible and loadSettingsData branch on it.
     */
    public int pageType;// current setting page type flag(int code)
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public SettingPageBeanViewBinder settingBinder;
    public ActionItemsDialog actionDialog;
    public PublicCheckableDialog weekDialog;
    /**
     * Seven 0/1 repeat flags with index 0 for Sunday and 1 to 6 for Monday to Saturday, as
     * showWeekDialog maps them; written by buildPage, collectSelectedDays and the week dialog, and
     * copied into the saved JSON by onRightClick.
     */
    public JSONArray repeatDays;
    public CheckableDialog settingRepository;
    public TimePicker cameraRepository;
    /**
     * Row last tapped in itemClickListener; showSheetDialog, showTimePicker and
     * dialogClickListener read it, so they only work after a tap has set it.
     */
    public SettingPageBean currentBean;
    public LoadingDialog loadingDialog;
    /**
     * Index of currentBean in items, -1 until the first tap; the time picker writes its result
     * back into the row at this index.
     */
    public int clickedPosition = -1;
    public boolean formatting = false;
    public CustomAlertDialog tipDialog;
    public CustomAlertDialog sdErrorDialog;
    public CustomAlertDialog errorDialog;
    public CameraMoreSettingViewModel viewModel;
    public List<String> extraKeys = new ArrayList<>();
    /**
     * Replaced as a whole when the view model publishes values and patched in place by
     * SettingChangedEvent and the save flows; while it is null, buildPage returns without
     * rendering.
     */
    public JSONObject settings = new JSONObject();//setting json
    /**
     * Subscription of the storage-page polling interval; scheduleSdCardPolling starts a new one
     * only when none is live and disposes it when asked to stop.
     */
    public Disposable refreshDisposable;
    /**
     * Filled by ARouter.inject in onCreate; when it stays null, onSupportVisible fetches pages 2
     * and 3 without asking for the status first.
     */
    @Autowired(name = "/myguard/IMyGuard")
    public IMyGuard myGuard;
    /**
     * Stays -1 until queryMyGuardStatus succeeds; a value of 1 makes checkEditable refuse schedule
     * and detection edits and makes page 3 start with a hint row.
     */
    public int myGuardStatus = -1;

    /**
     * Sets no type argument, so onViewCreated falls back to page 1.
     */
    public static CameraMoreSettingFragment newInstance(String did, String model) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens straight on the given page type; a type of 0 or less still falls back to page 1 in
     * onViewCreated.
     */
    public static CameraMoreSettingFragment newInstanceWithType(String did, String model, int type) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both layout hooks of the base class return the same layout resource.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.camera_fragment_camera_more_setting;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_fragment_camera_more_setting;
    }

    @Override
    public void initData() {

    }

    /**
     * Fills the inherited tags list and extraKeys with property keys rather than attaching
     * listeners; the lens-correction and volume keys get their new-style names when
     * CameraModels.isGwakrModel matches the model.
     */
    @Override
    public void initListeners() {
        tags.add("sdcard_status");
        tags.add("ir_cut");
        tags.add("image_flip");
        tags.add("led_enable");
        tags.add("record_mode");
        tags.add("osd_enable");
        if (CameraModels.isGwakrModel(deviceModel)) {
            tags.add("ldc_new");
            extraKeys.add("camera_volume_new");
        } else {
            tags.add("ldc");
            extraKeys.add("camera_volume");
        }
        tags.add("video_mode");
        tags.add("detection");
        tags.add("tlp");
        tags.add("time_sleep");
        tags.add("network_info");
        tags.add("live_channel");
        tags.add("playback_channel");

        extraKeys.add("set_video");
        extraKeys.add("alarm_volume");

    }

    @Override
    public void initViews() {
        // The title bar's left and right buttons lead to onLeftClick (go up one level) and
        // onRightClick (save the current schedule or repeat page).
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        loadingDialog = LoadingDialog.create(getContext());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter();
        adapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());
        // The click, switch and right-text listeners passed here are instance field initialisers,
        // so they already exist when this runs.
        settingBinder = new SettingPageBeanViewBinder(itemClickListener, cellListener, emptyCellListener, null);
        settingBinder.setAnimateProgress(false);

        // Volume rows report slider changes to valueChangeListener, which only acts on the item
        // with order 250.
        adapter.register(VolumeItem.class, new VolumeAdapter(valueChangeListener, true));

        adapter.register(LayoutSpacing.class, new MemorySpaceItemViewBinder(trackClickListener));
        // Full-width button rows (format and reboot) go to fullWidthClickListener, which reads the
        // clicked MediaItem by the index in the view tag.
        adapter.register(MediaItem.class, new FullWidthButtonViewBinder(fullWidthClickListener));
        adapter.register(SettingPageBean.class, settingBinder);
        adapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());
        // The adapter holds the same Items instance that buildPage mutates, which is why buildPage
        // only clears, refills and notifies instead of handing over a new list.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Scoped to this fragment, so the same view model survives the page switches that happen
        // inside it.
        viewModel = new ViewModelProvider(this).get(CameraMoreSettingViewModel.class);
        viewModel.getCurrentPropsValueLiveData().observe(getViewLifecycleOwner(), oriMap -> {
            // Serialising the map to text and parsing it back gives settings a fastjson JSONObject
            // tree, which the getJSONObject and getJSONArray calls elsewhere read.
            String jsonStr = JsonsKt.toJson(oriMap);
            titleBar.showSuccess();
            settings = JSON.parseObject(jsonStr);
            // Each result re-renders whatever page is current; for page 260 that also reaches
            // scheduleSdCardPolling again, which is why polling is started only once.
            refreshPage(pageType, false, false);

        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), showLoading -> {
            if (showLoading) {
                showRefreshLoading();
            } else {
                hideLoading();
            }
        });
        viewModel.getShowErrorMsgLiveData().observe(getViewLifecycleOwner(), s -> {
            // Empty or null messages are ignored, so the view model can clear the message without
            // a blank toast.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            Toast.makeText(AppContextHolder.getContext(), s, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // The system back key is always consumed and routed through the internal page stack, so it
        // returns one level before leaving the activity.
        onLeftClick();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills the @Autowired myGuard field from the router before the rest of creation runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only when it has not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the page stack, key list and rows, then unregisters from EventBus before the base
        // class tears down.
        if (typeStack != null) {
            typeStack.clear();
        }
        if (extraKeys != null) {
            extraKeys.clear();
        }
        if (items != null) {
            items.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChangedEvent(SettingChangedEvent event) {
        // Events that arrive while settings is null are dropped without rendering.
        if (settings != null) {
            if (event.getValues().size() > 0) {
                for (String key : event.getValues().keySet()) {
                    settings.put(key, event.getValues().get(key));
                }
            }
            if (event.getChildValues().size() > 0) {
                // When settings has no object under childKey, the child values are discarded
                // rather than creating the object.
                if (settings.getJSONObject(event.getChildKey()) != null) {
                    JSONObject jsonObject = settings.getJSONObject(event.getChildKey());
                    for (String key : event.getChildValues().keySet()) {
                        jsonObject.put(key, event.getChildValues().get(key));
                    }
                    settings.put(event.getChildKey(), jsonObject);
                }
            }
            refreshPage(pageType, false, true);
        }
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Resets the stored lock operation to -1, which loadSettingsData treats as unknown, so the
        // next visit to page 6 asks the camera for its password state again.
        CameraLocalStore.setLockOperation(getActivity(), deviceId, -1);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Pages 2 and 3 first refresh myGuardStatus so their rows and checkEditable see the
        // current value; a failed stream still fetches, and pages 230 and 500 are fetched only
        // from onViewCreated, not on each return.
        if (pageType == 2 || pageType == 3) {
            if (myGuard != null) {
                myGuard.queryMyGuardStatus(deviceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(getMScopeProvider()))
                        .subscribe(rsp -> {
                            if (rsp.status == ApiResponseWithJava.Status.SUCCESS) {
                                // The response data is cast to Integer; a status of 1 locks
                                // editing through checkEditable.
                                myGuardStatus = (Integer) rsp.data;
                                fetchSettingKeys(pageType);
                            } else if (rsp.isNetworkError()) {

                            } else if (rsp.isApiError()) {

                            }
                        }, e -> {
                            fetchSettingKeys(pageType);
                        });
            } else {
                fetchSettingKeys(pageType);
            }
        } else if (pageType != 230 && pageType != 500)
            fetchSettingKeys(pageType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument bundle or type reads as -1; that and 0 both fall back to 1, the main
        // page.
        int type = getArguments() != null ? getArguments().getInt("type", -1) : -1;
        if (type <= 0) {
            type = 1;//main page
        }
        pageType = type;
        // Sets the title and right text before any data arrives; buildPage later sets the same
        // values when rendering.
        updateTitle();
        if (pageType == 230 || pageType == 500)
            fetchSettingKeys(pageType);

    }

    @Override
    public void onLeftClick() {
        // Writes nothing to the device; saveSettings only pops typeStack and rebuilds the previous
        // page, or finishes the activity on the last page.
        saveSettings(settings);
    }

    @Override
    public void onRightClick() {
        // Handles the right title button, which buildPage shows only on pages 230, 234, 371, 373,
        // 500 and 504; the repeat pages store the ticked days and go back, while the schedule
        // pages validate the times and write them.
        switch (pageType) {
            case 234:
                // collectSelectedDays reads the selected state of the day rows currently in items,
                // so this page must still be showing them.
                collectSelectedDays();
                // getOrCreateObject may return a detached new object, so it is put back into
                // settings explicitly.
                JSONObject tlpJson = getOrCreateObject(settings, "tlp");
                tlpJson.put("repeat", repeatDays);
                settings.put("tlp", tlpJson);
                saveSettings(settings);
                break;
            case 230:
                JSONObject timeLapseJson = getOrCreateObject(settings, "tlp");
                // Times are read through CameraSettingPages.getSettingItem: 231 is the enable
                // switch, 232 the start row and 233 the end row.
                String endTime = CameraSettingPages.getSettingItem(233).getData();
                String beginTime = CameraSettingPages.getSettingItem(232).getData();
                String normalizedEnd = normalizeTime(endTime);
                // Taking the result as a minute difference, as the 1440 wrap implies, any window
                // shorter than 15 minutes is refused, crossing midnight or not; e.g. -1430 becomes
                // 10 and is refused.
                int timeDiff = FastClickHelper.compareTime(beginTime, normalizedEnd);
                if (timeDiff >= 0 && timeDiff < 15) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                    return;
                }
                if (timeDiff < 0) {
                    timeDiff += 1440;
                    if (timeDiff < 15) {
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The switch row stores its state as the right string "1" or "0", converted here
                // to the integer the device gets; the end time is normalised, the start time is
                // sent as read.
                timeLapseJson.put("enable", CameraSettingPages.getSettingItem(231).isOn() ? 1 : 0);
                timeLapseJson.put("endtime", normalizedEnd);
                timeLapseJson.put("starttime", beginTime);
                timeLapseJson.put("repeat", repeatDays);

                // Sends the whole tlp object as one value and stays on the page; settings is
                // refreshed later through the view model.
                sendSetting("tlp", timeLapseJson, null, true, false);
                break;
            case 504:
                collectSelectedDays();
                JSONObject sleepRepeatJson = getOrCreateObject(settings, "time_sleep");
                sleepRepeatJson.put("repeat", repeatDays);
                settings.put("time_sleep", sleepRepeatJson);
                saveSettings(settings);
                break;
            case 373:
                collectSelectedDays();
                JSONObject motionRepeatJson = getOrCreateObject(settings, "detection");
                motionRepeatJson.put("repeat", repeatDays);
                settings.put("detection", motionRepeatJson);
                saveSettings(settings);
                break;
            case 371:
                // Unlike pages 230 and 500 there is no 15-minute minimum; only identical start and
                // end times are refused, and windows crossing midnight are accepted.
                HashMap<String, Object> motionEntry = new HashMap<>();
                String motionEnd = CameraSettingPages.getSettingItem(233).getData();
                String motionBegin = CameraSettingPages.getSettingItem(232).getData();
                int motionDiff = FastClickHelper.compareTime(motionBegin, motionEnd);
                if (motionDiff == 0) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_same_time), Toast.LENGTH_LONG).show();
                    return;
                }
                motionEntry.put("endtime", normalizeTime(motionEnd));
                motionEntry.put("starttime", motionBegin);
                motionEntry.put("repeat", repeatDays);
                // Passing the map as nested entries sends just these three fields under detection
                // instead of the whole detection object.
                saveDetailSetting("detection", null, motionEntry, true);

                // The event lets onSettingChangedEvent merge the same fields into settings'
                // existing detection object and re-render the page.
                SettingChangedEvent motionEvent = new SettingChangedEvent();
                motionEvent.setChildValues("detection", motionEntry);
                EventBus.getDefault().post(motionEvent);
                break;
            case 500:
                // Mirrors the time-lapse save for the time_sleep object, reading the switch from
                // item 501, the start from 502 and the end from 503.
                JSONObject protectionJson = getOrCreateObject(settings, "time_sleep");
                String protectionEnd = CameraSettingPages.getSettingItem(503).getData();
                String protectionBegin = CameraSettingPages.getSettingItem(502).getData();
                String normalizedProtectionEnd = normalizeTime(protectionEnd);
                int protectionDiff = FastClickHelper.compareTime(protectionBegin, normalizedProtectionEnd);
                if (protectionDiff >= 0 && protectionDiff < 15) {
                    Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                    return;
                }
                if (protectionDiff < 0) {
                    protectionDiff += 1440;
                    if (protectionDiff < 15) {
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                protectionJson.put("enable", CameraSettingPages.getSettingItem(501).isOn() ? 1 : 0);
                protectionJson.put("endtime", normalizedProtectionEnd);
                protectionJson.put("starttime", CameraSettingPages.getSettingItem(502).getData());
                protectionJson.put("repeat", repeatDays);

                sendSetting("time_sleep", protectionJson, null, true, false);
                break;
            default:
                break;
        }
    }

    private void sendSetting(String key, Object value, Map<String, Object> nestedEntries, boolean forceRefresh, boolean skipPolling) {
        // Builds a one-entry payload keyed by key, e.g. key detection with {motion_push: 0}
        // becomes {"detection": {"motion_push": 0}}, while key led_enable with "1" becomes
        // {"led_enable": "1"}.
        Map<String, Object> payload = new HashMap<>();
        // A null or empty nested map falls back to the plain value, so callers pass null for
        // whichever of the two they do not use.
        if (nestedEntries != null && nestedEntries.size() > 0) {
            JSONObject nestedJson = new JSONObject();
            for (String entryKey : nestedEntries.keySet()) {
                nestedJson.put(entryKey, nestedEntries.get(entryKey));
            }
            payload.put(key, nestedEntries);
        } else {
            payload.put(key, value);
        }
        boolean isSdFormat = "format_sd".equals(key);
        // Results come back through the view model's LiveData, not through a return value.
        viewModel.writeProps(deviceId, payload);

    }

    private void fetchSettingKeys(int type) {
        // Maps a page type to the device keys it shows and queries them when there are any;
        // itemClickListener also passes a row's nameIndex here, so the row number doubles as the
        // page type to open.
        List<String> requestKeys = new ArrayList<>();
        switch (type) {
            case 2:
                requestKeys.add("led_enable");
                requestKeys.add("tlp");
                // Volume uses the new-style key on models for which CameraModels.isGwakrModel is
                // true, matching the key chosen in initListeners.
                if (CameraModels.isGwakrModel(deviceModel)) {
                    requestKeys.add("camera_volume_new");
                } else {
                    requestKeys.add("camera_volume");
                }
                requestKeys.add("set_video");
                break;
            case 3:
                requestKeys.add("detection");
                break;
            case 5:
                requestKeys.add("network_info");
                break;
            case 210:
                requestKeys.add("set_video");
                break;
            case 220:
                requestKeys.add("osd_enable");
                if (CameraModels.isGwakrModel(deviceModel)) {
                    requestKeys.add("ldc_new");
                } else {
                    requestKeys.add("ldc");
                }
                requestKeys.add("ir_cut");
                requestKeys.add("video_mode");
                requestKeys.add("image_flip");
                break;
            case 230:
                requestKeys.add("tlp");
                break;
            case 260:
                requestKeys.add("sdcard_status");
                requestKeys.add("record_mode");
                break;
            case 371:
                requestKeys.add("detection");
                break;
            case 500:
                requestKeys.add("time_sleep");
                break;
            default:
                break;
        }
        // Types with no keys, such as 1, 6 and 265, skip the query and only render.
        if (requestKeys.size() > 0) {
            requestSettings(requestKeys, type, false, true);
        }
        Logs.d("biu biu biu biu ---->>> remove extra code");
        // Renders right away from the current settings, so the page first shows held values and is
        // drawn again when the queried values arrive.
        refreshPage(type, false, false);
    }

    private void refreshPage(int type, boolean isPool, boolean skipPolling) {
        // Always renders from the field settings; saveSettings calls buildPage directly with its
        // own object.
        buildPage(settings, type, isPool, skipPolling);
    }

    private void buildPage(JSONObject settings, int type, boolean isPool, boolean skipPolling) {
        // A null snapshot leaves the current rows and title untouched.
        if (settings == null) return;
        //每次渲染页面的时候都要刷新记录页面类型
        titleBar.hideStateAnimated();
        items.clear();
        // Back navigation in saveSettings relies on this assignment to make the popped type the
        // current page.
        pageType = type;
        // The right text is hidden by default and only the schedule and repeat cases turn it back
        // on.
        titleBar.getTvRight().setVisibility(View.GONE);
        switch (type) {
            case 1:
                items.addAll(CameraSettingPages.buildMainMenuPage(getResources()));
                titleBar.setTextCenter(getString(R.string.camera_device_page_more));
                break;
            case 2:
                items.addAll(CameraSettingPages.buildCameraSettingPage(deviceModel, getResources(), settings));
                titleBar.setTextCenter(getString(R.string.camera_title_camera_setting));
                break;
            case 3:
                // The hint row is added first, so the shadow line check at the end of this method
                // hides the line while the row is shown.
                if (myGuardStatus == 1) {
                    LayoutConfig layoutConfig = new LayoutConfig(false, false, getString(R.string.camera_myguard_on_alert_main_hint));
                    layoutConfig.setWidth(-2);
                    layoutConfig.setLineCount(1);
                    layoutConfig.setGravity(getResources().getColor(android.R.color.white));
                    layoutConfig.setScale(getResources().getDimension(R.dimen.px20));
                    layoutConfig.setMaxWidth(getResources().getColor(android.R.color.black));
                    items.add(layoutConfig);
                }
                items.addAll(CameraSettingPages.buildMotionScenePage(getContext(), settings));

                titleBar.setTextCenter(getString(R.string.camera_title_sence_setting));
                break;
            case 5:
                items.addAll(CameraSettingPages.buildNetworkInfoPage(getResources(), settings, deviceId));
                titleBar.setTextCenter(getString(R.string.camera_title_network_info));
                break;
            case 6:
                titleBar.setTextCenter(getString(R.string.camera_title_change_pwd_setting));
                // Page 6 rows come from the stored lock operation or the camera, not from
                // settings.
                loadSettingsData();
                break;
            case 210:
                items.addAll(CameraSettingPages.buildSleepPage(getResources(), settings));
                titleBar.setTextCenter(getString(R.string.camera_title_sleep_setting));
                break;
            case 220:
                items.addAll(CameraSettingPages.buildImageSettingPage(getResources(), settings, deviceModel));
                titleBar.setTextCenter(getString(R.string.camera_title_video_setting));
                break;
            case 230:
                // The stored repeat array may be null or of another length; ensureRepeatDays then
                // sets seven 1s, while a seven-entry array is kept.
                repeatDays = getOrCreateObject(this.settings, "tlp").getJSONArray("repeat");
                ensureRepeatDays(true);
                items.addAll(CameraSettingPages.buildTimeLapsePage(getContext(), settings));
                titleBar.setTextCenter(getString(R.string.camera_title_time_lapse_photography));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 234:
                JSONObject tlpJson = getOrCreateObject(this.settings, "tlp");
                // Copies the start and end rows' shown values into tlp so the schedule is kept in
                // settings while the repeat rows replace the time rows.
                tlpJson.put("starttime", CameraSettingPages.getSettingItem(232).getRightString());
                tlpJson.put("endtime", normalizeTime(CameraSettingPages.getSettingItem(233).getRightString()));
                settings.put("tlp", tlpJson);
                items.addAll(CameraSettingPages.buildRepeatDaysPage(getResources(), tlpJson.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 260:
                items.addAll(CameraSettingPages.buildSdCardPage(getResources(), settings));
                titleBar.setTextCenter(getString(R.string.camera_title_memory_manage));
                JSONObject sdJson = getOrCreateObject(this.settings, "sdcard_status");
                // Polling runs while sdstatus is 2; a status of 3 shows the error dialog and turns
                // polling off, and a missing field reads as 0, which needs neither.
                boolean needPoll = (sdJson != null && sdJson.getIntValue("sdstatus") == 2);
                if (sdJson != null && sdJson.getIntValue("sdstatus") == 3) {
                    showSdCardError();
                    needPoll = false;
                }
                // First query after 10 ms, then every 5000 ms until scheduleSdCardPolling is
                // called with false.
                scheduleSdCardPolling(needPoll, 10);
                break;
            case 265:
                items.addAll(CameraSettingPages.buildStoragePage(getResources()));
                titleBar.setTextCenter(getString(R.string.camera_title_nas_memory));
                break;
            case 371:
                // The detection schedule page takes repeatDays from settings without
                // ensureRepeatDays; the week dialog fills it when it is missing or not seven long.
                repeatDays = getOrCreateObject(this.settings, "detection").getJSONArray("repeat");
                items.addAll(CameraSettingPages.buildMotionSchedulePage(AppContextHolder.getContext(), settings));
                items.add(new LayoutConfig(false, false, getString(R.string.camera_myguard_on_detction_hint)));
                titleBar.setTextCenter(getString(R.string.camera_title_sence_time_frame));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 373:
                JSONObject motionJson = getOrCreateObject(this.settings, "detection");
                motionJson.put("starttime", CameraSettingPages.getSettingItem(232).getRightString());
                motionJson.put("endtime", normalizeTime(CameraSettingPages.getSettingItem(233).getRightString()));
                settings.put("detection", motionJson);
                items.addAll(CameraSettingPages.buildRepeatDaysPage(getResources(), motionJson.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 500:
                repeatDays = getOrCreateObject(this.settings, "time_sleep").getJSONArray("repeat");
                ensureRepeatDays(true);
                items.addAll(CameraSettingPages.buildProtectionPeriodPage(getApplicationContext(), settings));
                titleBar.setTextCenter(getString(R.string.camera_protection_period_setting_title));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 504:
                JSONObject sleepJson = getOrCreateObject(this.settings, "time_sleep");
                sleepJson.put("starttime", CameraSettingPages.getSettingItem(502).getRightString());
                sleepJson.put("endtime", normalizeTime(CameraSettingPages.getSettingItem(503).getRightString()));
                settings.put("time_sleep", sleepJson);
                items.addAll(CameraSettingPages.buildRepeatDaysPage(getResources(), sleepJson.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            default:
                break;
        }
        // Any page other than 260 stops polling, so leaving the storage page ends the status
        // queries.
        if (type != 260) {
            scheduleSdCardPolling(false, 0);
        }
        // Recording after the switch keeps typeStack ending with the page just drawn, which
        // saveSettings pops.
        pushPageType(type);
        // The shadow line shows only when there are rows and the first one is not a LayoutConfig
        // hint or spacer.
        titleBar.setmShowShadowLine(items.size() > 0 && !(items.get(0) instanceof LayoutConfig));
        adapter.notifyDataSetChanged();
    }

    private void scheduleSdCardPolling(boolean enable, int initialDelay) {
        if (enable) {
            // Every query result re-renders page 260 and calls back here, so without this check
            // each result would stack another interval.
            if (refreshDisposable == null || refreshDisposable.isDisposed()) {
                refreshDisposable = io.reactivex.Observable.interval(initialDelay, 5000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(getMScopeProvider()))
                        .subscribe(
                                aLong -> {
                                    List<String> requestKeys = new ArrayList<>();
                                    requestKeys.add("sdcard_status");
                                    // Type 260 makes requestSettings use queryPropsDirect for each
                                    // tick.
                                    requestSettings(requestKeys, 260, true, false);
                                },
                                throwable -> {
                                }
                        );
            }
        } else if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * SETTING ITEM click listener
     */
    public View.OnClickListener itemClickListener = view -> {
        // Taps repeated too quickly are only tracked; otherwise the row found by the view tag's
        // index is handled by its view type: page rows navigate, choice rows open a sheet, time
        // rows open the picker and day rows toggle selection.
        if (FastClickHelper.isFastClick(view)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The tag is read as the row's index into items and also kept in clickedPosition for the
        // dialogs that write back into the row.
        int index = (int) view.getTag();
        clickedPosition = index;
        currentBean = ((SettingPageBean) items.get(index));
        SettingPageBean bean = (SettingPageBean) items.get(index);
        int nameIndex = bean.getNameIndex();
        switch (bean.getItemViewType()) {
            case SettingPageBean.TYPE_PAGE_CHANGE:
                // Opening the detection schedule page is refused while myGuardStatus is 1.
                if (nameIndex == 371 && !checkEditable()) {
                    break;
                }
                if (nameIndex == 223) {
                    Postcard postcard = ARouter.getInstance().build("/camera/LGCameraRotateSettingFragment");
                    postcard.withString("did", deviceId);
                    postcard.withString("model", deviceModel);
                    // getIntValue returns 0 when image_flip is absent, so the rotate page then
                    // opens with flip mode 0.
                    postcard.withInt("flipMode", settings.getIntValue("image_flip"));
                    start((ISupportFragment) postcard.navigation());
                } else if (nameIndex == 310) {
                    if (checkEditable()) {
                        // The area page opens only when settings holds a detection object; its
                        // region goes across as the JSON text of detect_region, or "" when that
                        // array is missing.
                        JSONObject motionObject = settings.getJSONObject("detection");
                        if (motionObject != null) {
                            JSONArray regionArray = motionObject.getJSONArray("detect_region");
                            String region = regionArray != null ? regionArray.toString() : "";
                            start(SenceAreaSettingFragment.newInstance(deviceId, deviceModel, region));
                        }
                    }
                } else if (nameIndex == 234 || nameIndex == 373 || nameIndex == 504) {
                    // The local copy shadows the field; when it is missing or not seven long,
                    // ensureRepeatDays fills the field with seven 1s, which is why the dialog is
                    // given this.repeatDays.
                    JSONArray repeatDays = this.repeatDays;
                    if (repeatDays == null || repeatDays.size() != 7) {
                        ensureRepeatDays(true);
                    }
                    showWeekDialog(this.repeatDays);
                    if (nameIndex == 234) {
                        // the time-lapse repeat item also goes on to the action sheet
                        showSheetDialog(nameIndex);
                    }
                } else if (nameIndex == 500) {
                    if (checkEditable()) {
                        fetchSettingKeys(nameIndex);
                    }
                } else if (nameIndex == 401) {
                    start(SetPwdFragment.newOpenInstance(deviceId, deviceModel));
                } else if (nameIndex == 402) {
                    start(SetPwdFragment.newCloseInstance(deviceId, deviceModel));
                } else if (nameIndex == 403) {
                    // verification needs the item 402 on the current page
                    boolean hasPwd = false;
                    // Scans every row for nameIndex 402; when none is found a toast is shown
                    // instead of opening the modify screen.
                    for (Object item : items) {
                        if (item instanceof SettingPageBean) {
                            SettingPageBean tempBean = (SettingPageBean) item;
                            if (tempBean.getNameIndex() == 402) {
                                hasPwd = true;
                                break;
                            }
                        }
                    }
                    if (hasPwd) {
                        start(SetPwdFragment.newModifyInstance(deviceId, deviceModel));
                    } else {
                        showToast(getString(R.string.camera_set_pwd));
                    }
                } else {
                    // Any other page row opens the page whose type equals its nameIndex, e.g. row
                    // 260 queries sdcard_status and record_mode and shows the storage page.
                    fetchSettingKeys(nameIndex);
                }
                break;
            case SettingPageBean.TYPE_SWITCH:
                if (isHiddenIndex(nameIndex)) {
                    refreshPage(nameIndex, false, false);
                }
                break;
            case SettingPageBean.TYPE_SHOW_BOTTOM_CHOICES:
                // The alarm interval sheet is refused while myGuardStatus is 1.
                if (nameIndex == 372 && !checkEditable()) {
                    break;
                }
                showSheetDialog(nameIndex);
                break;
            case SettingPageBean.TYPE_SHOW_TIME_PICKER:
                showTimePicker(nameIndex);
                break;
            case SettingPageBean.TYPE_MULTI_CHOICES:
                // Only the row's selected flag changes here; collectSelectedDays reads it when the
                // page is saved.
                bean.setSelected(!bean.isSelected());
                adapter.notifyItemChanged(index);
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };
    /**
     * SETTING ITEM switch state listener
     */
    public CommonCell.SwitchClickListener cellListener = new CommonCell.SwitchClickListener() {
        @Override
        public void onSwitchClick(View view, boolean isOn) {
            // Switch rows map their nameIndex to a device key; plain keys are sent at the end as
            // the inverse of the row's right string, nested toggles flip a field read from
            // settings, and rows 202, 231 and 501 only change local state.
            int position = (int) view.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(position);
            int id = bean.getNameIndex();
            String key = null;
            Map<String, Object> nestedMap = new HashMap<>();
            JSONObject detectionJson;
            switch (id) {
                case 201:
                    key = "led_enable";
                    break;
                case 202:
                    // Toggles a local network setting through NetworkUtil and flips the row, with
                    // no write to the device.
                    NetworkUtil.setGprsProtectEnabled(!("1".equals(bean.getRightString())));
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyItemChanged(position);
                    break;
                case 210:
                    key = "set_video";
                    break;
                case 221:
                    key = "osd_enable";
                    break;
                case 222:
                    if (CameraModels.isGwakrModel(deviceModel)) {
                        key = "ldc_new";
                    } else {
                        key = "ldc";
                    }
                    break;
                case 231:
                    String currentState = bean.getRightString();
                    // The hint toast shows only when switching on while the per-device flag is
                    // still true; saveTlpState(false) then clears the flag, and the enable value
                    // itself is sent on Save from item 231.
                    if ("0".equals(currentState) && isTlpFirstTime()) {
                        showToast(getString(R.string.camera_tip_tlp_open_first_time));
                    }
                    bean.setRightString("1".equals(currentState) ? "0" : "1");
                    adapter.notifyItemChanged(position);
                    saveTlpState(false);
                    break;
                case 264:
                    detectionJson = getOrCreateObject(settings, "record_mode");
                    int coverState = detectionJson.getIntValue("cover");
                    // getIntValue gives 0 for a missing field, so an absent cover flag is sent as
                    // 1; e.g. cover 1 sends {"record_mode": {"cover": 0}}.
                    nestedMap.put("cover", coverState == 1 ? 0 : 1);
                    saveDetailSetting("record_mode", null, nestedMap, false);
                    break;
                case 301:
                    // Motion detection and motion push cannot be toggled while myGuardStatus is 1.
                    if (checkEditable() == false) {
                        return;
                    }
                    detectionJson = getOrCreateObject(settings, "detection");
                    int motionDetect = detectionJson.getIntValue("motion_detect");
                    nestedMap.put("motion_detect", motionDetect == 1 ? 0 : 1);
                    saveDetailSetting("detection", null, nestedMap, false);
                    break;
                case 340:
                    if (checkEditable() == false) {
                        return;
                    }
                    detectionJson = getOrCreateObject(settings, "detection");
                    int motionPush = detectionJson.getIntValue("motion_push");
                    nestedMap.put("motion_push", motionPush == 1 ? 0 : 1);
                    saveDetailSetting("detection", null, nestedMap, false);
                    break;
                case 360:
                    detectionJson = getOrCreateObject(settings, "detection");
                    int isVoiceDetection = detectionJson.getIntValue("voice_detect");
                    nestedMap.put("voice_detect", isVoiceDetection == 1 ? 0 : 1);
                    // voice_push is set to the same new value as voice_detect in one write.
                    nestedMap.put("voice_push", isVoiceDetection == 1 ? 0 : 1);
                    saveDetailSetting("detection", null, nestedMap, false);
                    break;
                case 501:
                    // Flips only the row; page 500's Save reads this state through
                    // getSettingItem(501).
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyItemChanged(position);
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(key)) {
                // The value sent is the inverse of the shown state: right string "1" sends "0",
                // any other string sends "1".
                String value = !"1".equals(bean.getRightString()) ? "1" : "0";
                saveDetailSetting(key, value, null, false);
            }
        }
    };
    /**
     * no-op cell click listener
     */
    public CommonCell.TvRightClickListener emptyCellListener = view -> {
    };
    /**
     * memory space item click listener, only tracks the click
     */
    public View.OnClickListener trackClickListener = view -> {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };
    /**
     * camera volume listener
     */
    public VolumeAdapter.VolumeChangeListener valueChangeListener = (item, progress) -> {
        // Only the volume item with order 250 is written; models for which
        // CameraModels.isGwakrModel is true go through saveCameraVolume, others send camera_volume
        // as the progress text.
        if (item.getOrder() == 250) {
            if (CameraModels.isGwakrModel(deviceModel)) {
                saveCameraVolume(progress);
            } else {
                saveDetailSetting("camera_volume", String.valueOf(progress), null, false);
            }
        }
    };
    /**
     * format sd & reboot btn
     */
    public View.OnClickListener fullWidthClickListener = view -> {
        // Reboot and format only open a confirmation here; showConfirmDialog performs the write on
        // confirm, and format is offered only when the item is enabled.
        int index = (Integer) view.getTag();
        MediaItem item = (MediaItem) items.get(index);
        int id = item.getId();
        switch (id) {
            case 270:
                String tip = getString(R.string.camera_tip_reboot_device);
                String text = getString(R.string.camera_confirm);
                showConfirmDialog(tip, item.getId(), text);
                break;
            case 266:
                if (item.isEnabled()) {
                    formatting = true;
                    String formatTip = getString(R.string.camera_tip_format_sd_card);
                    String resetConfirmText = getString(R.string.camera_reset_confirm);
                    showConfirmDialog(formatTip, item.getId(), resetConfirmText);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Options of the open action sheet, indexed by the which argument in dialogClickListener, so
     * it must be the list showSheetDialog built for that sheet.
     */
    public List<ActionSheetEntity> sheetEntities = new ArrayList<>();
    /**
     * cell item click dialog listener
     */
    public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // Repeated clicks, clicks from other dialog types and missing entries are only
            // tracked; otherwise the option value is written according to currentBean's nameIndex,
            // e.g. the 372 entry "300" sends {"detection": {"alarm_peroid": 300}}.
            if (FastClickHelper.isFastClick(CameraMoreSettingFragment.this)) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            if (!(dialog instanceof ActionItemsDialog)) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            ActionSheetEntity entity = sheetEntities.get(which);
            if (entity == null) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            Map<String, Object> detailsMap = new HashMap<>();
            switch (currentBean.getNameIndex()) {
                case 263:
                    // Integer.parseInt works because buildSheetEntities gives these sheets only
                    // numeric value strings.
                    detailsMap.put("mode", Integer.parseInt(entity.getValue()));
                    saveDetailSetting("record_mode", null, detailsMap, false);
                    break;
                case 225:
                    saveDetailSetting("video_mode", entity.getValue(), null, false);
                    break;
                case 224:
                    saveDetailSetting("ir_cut", entity.getValue(), null, false);
                    break;
                case 330:
                    detailsMap.put("motion_sensivity", Integer.parseInt(entity.getValue()));
                    saveDetailSetting("detection", null, detailsMap, false);
                    break;
                case 370:
                    detailsMap.put("voice_sensivity", Integer.parseInt(entity.getValue()));
                    saveDetailSetting("detection", null, detailsMap, false);
                    break;

                case 372:
                    detailsMap.put("alarm_peroid", Integer.parseInt(entity.getValue()));
                    saveDetailSetting("detection", null, detailsMap, false);
                    break;
                case 226:
                    // The power rate choice only changes the row's text and sends nothing.
                    currentBean.setRightString(entity.getTitle());
                    adapter.notifyItemChanged(clickedPosition);
                    break;
                default:
                    break;
            }
            actionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    private void ensureRepeatDays(boolean selected) {
        // Creates the array when absent; any array not exactly seven long is cleared and refilled
        // with seven equal flags, e.g. [1, 0] becomes seven 1s when selected is true, while a
        // seven-entry array is kept as it is.
        if (repeatDays == null) {
            repeatDays = new JSONArray();
        }
        if (repeatDays.size() != 7) {
            repeatDays.clear();
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
            repeatDays.add(selected ? 1 : 0);
        }
    }

    /**
     * create setting action sheet
     */
    private void showSheetDialog(int type) {
        // Builds the options for the row's nameIndex, shows nothing when there are none, and
        // preselects the option whose title equals currentBean's right text, or the first one when
        // no title matches.
        sheetEntities.clear();
        int index = 0;
        // The field now points to the fresh list, which dialogClickListener reads when an option
        // is picked.
        sheetEntities = buildSheetEntities(type);
        if (sheetEntities.size() == 0) return;
        String[] sheetArray = new String[sheetEntities.size()];
        for (int i = 0; i < sheetEntities.size(); i++) {
            sheetArray[i] = sheetEntities.get(i).getTitle();
            if (currentBean.rightString.equals(sheetEntities.get(i).getTitle())) {
                index = i;
            }
        }
        actionDialog = new ActionItemsDialog.Builder().setTitle(getSheetTitle(type)).addItems(sheetArray).setSelectedIndex(index).setActionStyle(100).setItemClickListener(dialogClickListener).build();
        actionDialog.show(getParentFragmentManager(), "actionItemsDialog");
    }

    /**
     * Returns "" for null and a colon-free value unchanged; otherwise the hour goes through
     * FastClickHelper.normalizeHour and only the first two parts are kept, e.g. "9:05:00" becomes
     * the normalised hour plus ":05".
     */
    private String normalizeTime(String time) {
        if (time == null) {
            return "";
        }
        // A value without a colon is returned unchanged. Only the hour part goes through
        // FastClickHelper.trimLeadingZero.
        if (!time.contains(":")) {
            return time;
        }
        String[] parts = time.split(":");
        // 获取小时部分
        String hour = parts[0];
        hour = FastClickHelper.normalizeHour(hour);
        // 重新组合小时和分钟部分
        return hour + ":" + parts[1];
    }

    private void showTimePicker(int type) {
        // Data that is empty or not digits:digits falls back to 18:00 for the end rows 233 and 503
        // and to 08:00 for any other row; the picker is titled with the row's main text.
        String data = currentBean.getData();
        if (TextUtils.isEmpty(data) || !data.matches("\\d+:\\d+")) {
            switch (type) {
                case 233:
                case 503:
                    data = "18:00";
                    break;
                default:
                    data = "08:00";
            }
        }
        String[] splitArray = data.split(":");
        if (splitArray.length == 2) {
            // For valid data the split gives two parts, e.g. "12:30" opens the picker at
            // normalizeHour("12") and minute 30.
            int hour = Integer.valueOf(FastClickHelper.normalizeHour(splitArray[0]));
            int minute = Integer.valueOf(splitArray[1]);
            showTimeDialog(hour, minute, currentBean.getMainInfo());
        }
    }

    /**
     * detail sheet setting items
     *
     * @param type
     * @return
     */
    private List<ActionSheetEntity> buildSheetEntities(int type) {
        // Each entry pairs a shown title with the value string dialogClickListener sends; for 372
        // the values are the minute counts times 60, e.g. 3 minutes gives "180", and 370 and 330
        // share the same three levels.
        List<ActionSheetEntity> list = new ArrayList<>();
        switch (type) {
            case 263:
                list.add(new ActionSheetEntity(CameraSettingPages.videoModeText(getResources(), 0), "0"));
                list.add(new ActionSheetEntity(CameraSettingPages.videoModeText(getResources(), 1), "1"));
                list.add(new ActionSheetEntity(CameraSettingPages.videoModeText(getResources(), 2), "2"));
                break;
            case 226:
                list.add(new ActionSheetEntity("50Hz", "0"));
                list.add(new ActionSheetEntity("60Hz", "1"));
                break;
            case 225:
                list.add(new ActionSheetEntity(CameraSettingPages.codecName(0), "0"));
                list.add(new ActionSheetEntity(CameraSettingPages.codecName(1), "1"));
                break;
            case 372:
                list.add(new ActionSheetEntity(getResources().getString(R.string.camera_alert_setting_frequency_always), "0"));
                list.add(new ActionSheetEntity(String.format(getResources().getString(R.string.camera_time_hint_minute), 3), "180"));
                list.add(new ActionSheetEntity(String.format(getResources().getString(R.string.camera_time_hint_minute), 5), "300"));
                list.add(new ActionSheetEntity(String.format(getResources().getString(R.string.camera_time_hint_minute), 10), "600"));


                break;
            case 224:
                list.add(new ActionSheetEntity(CameraSettingPages.irCutModeText(getResources(), 0), "0"));
                list.add(new ActionSheetEntity(CameraSettingPages.irCutModeText(getResources(), 1), "1"));
                list.add(new ActionSheetEntity(CameraSettingPages.irCutModeText(getResources(), 2), "2"));
                break;
            case 370:
            case 330:
                list.add(new ActionSheetEntity(CameraSettingPages.sensitivityLabel(getResources(), 0), "0"));
                list.add(new ActionSheetEntity(CameraSettingPages.sensitivityLabel(getResources(), 1), "1"));
                list.add(new ActionSheetEntity(CameraSettingPages.sensitivityLabel(getResources(), 2), "2"));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * title of the action sheet for a setting item
     *
     * @param type
     * @return
     */
    private String getSheetTitle(int type) {
        // Types without a case give an empty title.
        String title = "";
        switch (type) {
            case 263:
                title = getString(R.string.camera_title_video_mode);
                break;
            case 225:
                title = getString(R.string.camera_title_video_codec_format);
                break;
            case 226:
                title = getString(R.string.camera_title_power_rate);
                break;
            case 372:
                title = getString(R.string.camera_title_warning_time_interval);
                break;
            case 370:
                title = getString(R.string.camera_title_sence_sensitivity);
                break;
            case 224:
                title = getString(R.string.camera_choose_trigger_relationships);
                break;
            case 330:
                title = getString(R.string.camera_motion_detection_sensitivity);
                break;
            default:
                break;
        }
        return title;
    }

    private JSONObject getOrCreateObject(JSONObject source, String key) {
        // A missing key yields a new empty object that is not stored in source, so callers that
        // need the change kept put it back themselves.
        JSONObject jsonObject = source.getJSONObject(key);
        return jsonObject == null ? new JSONObject() : jsonObject;
    }

    private void collectSelectedDays() {
        // Writes each SettingPageBean's selected flag into the next slot, so the page must hold no
        // more than seven such rows; e.g. only the first and last ticked gives [1, 0, 0, 0, 0, 0,
        // 1].
        int[] days = new int[7];
        int index = 0;
        for (Object item : items) {
            if (item instanceof SettingPageBean) {
                days[index++] = ((SettingPageBean) item).isSelected() ? 1 : 0;
            }
        }
        repeatDays = JSON.parseArray(Arrays.toString(days));
    }

    private boolean isHiddenIndex(int nameIndex) {
        return false;
    }

    private boolean isVisibleIndex(int nameIndex) {
        if (nameIndex != 234 && nameIndex != 373) {
            return true;
        }
        return false;
    }

    /**
     * records the page type on the navigation stack once
     */
    private void pushPageType(int pageType) {
        // Skips types already present, e.g. with [1, 2], rendering 2 again leaves [1, 2], and
        // going back from 2 removes it and renders 1 without pushing it twice.
        for (Integer type : typeStack) {
            if (type == pageType) {
                return;
            }
        }
        typeStack.add(pageType);
    }

    private void showRefreshLoading() {
        loadingDialog.showMessage("\u6b63\u5728\u5237\u65b0");
    }

    private void hideLoading() {
        loadingDialog.hide();
    }

    private void showSdCardError() {
        // Dismisses a shown error dialog before creating a new one, so repeated renders of page
        // 260 with status 3 do not stack dialogs.
        if (sdErrorDialog != null && sdErrorDialog.isShowing()) {
            sdErrorDialog.dismiss();
        }
        sdErrorDialog = new CustomAlertDialog.Builder(getActivity()).withTitle(getString(R.string.camera_tip_sd_card_state_error)).withOkTextAndListener(getString(R.string.camera_hint_i_know), view -> {
            sdErrorDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).build();
        sdErrorDialog.show();
    }

    private void loadSettingsData() {
        // Works only while page 6 is current; a stored operation of 1 or 2 shows the password-on
        // rows, 3 shows the off rows, and any other value shows the off rows and asks the camera.
        if (pageType != 6) {
            return;
        }
        items.clear();
        int operation = CameraLocalStore.getLockOperation(getActivity(), deviceId);
        if (operation == 1 || operation == 2) {
            items.addAll(CameraSettingPages.buildPasswordPage(getResources(), true));
        } else if (operation == 3) {
            items.addAll(CameraSettingPages.buildPasswordPage(getResources(), false));
        } else {
            items.addAll(CameraSettingPages.buildPasswordPage(getResources(), false));
            // The result arrives asynchronously, so the fragment checks it is still attached
            // before touching rows, the title bar or the store.
            P2pCameraApi2.getInstance().getPasswordState(deviceId).as(AutoDispose.autoDisposable(getMScopeProvider())).subscribe(status -> {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                items.clear();
                if (status == 1) {
                    titleBar.hideStateAnimated();
                    items.addAll(CameraSettingPages.buildPasswordPage(getResources(), true));
                    // Stores the camera's answer so later visits can use the local value.
                    CameraLocalStore.setPwdEnabled(getActivity(), deviceId, true);
                } else {
                    if (titleBar.getStateType() == 16) {
                        titleBar.showSuccess();
                    } else {
                        titleBar.hideStateAnimated();
                    }
                    items.addAll(CameraSettingPages.buildPasswordPage(getResources(), false));
                    CameraLocalStore.setPwdEnabled(getActivity(), deviceId, false);
                }
                adapter.notifyDataSetChanged();
            }, throwable -> {

                {
                    // Uses the connector's error message when the failure is a P2pConnectException
                    // with a response, otherwise the generic error string.
                    P2pConnectorRespond connectorRespond = throwable instanceof P2pConnectException
                            ? ((P2pConnectException) throwable).getConnectorRespond() : null;
                    if (isAdded() && getActivity() != null) {
                        String errorText = getString(R.string.camera_error_500);
                        if (connectorRespond != null) {
                            errorText = connectorRespond.getErrorMsg();
                        }
                        // The retry link shows loading and runs this method again, which repeats
                        // the camera query when the operation is still unknown.
                        titleBar.showFailWithLink(errorText, getString(R.string.camera_try_again), () -> {
                            if (isAdded() && getActivity() != null) {
                                titleBar.showLoading();
                                loadSettingsData();
                            }

                        });
                        FastClickHelper.reportError(errorText);
                    }
                }
            });
        }
    }

    private boolean checkEditable() {
        // A status of 1 shows the hint toast and refuses the edit; -1 and any other value allow
        // it.
        if (myGuardStatus == 1) {
            String msg = getString(R.string.camera_myguard_on_edit_item_hint);
            showToast(msg);
            return false;
        }
        return true;
    }

    private void updateTitle() {
        // Keeps the same titles and Save text as buildPage for each type, so both need to change
        // together.
        titleBar.getTvRight().setVisibility(View.GONE);
        switch (pageType) {
            case 1:
                titleBar.setTextCenter(getString(R.string.camera_device_page_more));
                break;
            case 2:
                titleBar.setTextCenter(getString(R.string.camera_title_camera_setting));
                break;
            case 3:
                titleBar.setTextCenter(getString(R.string.camera_title_sence_setting));
                break;
            case 5:
                titleBar.setTextCenter(getString(R.string.camera_title_network_info));
                break;
            case 6:
                titleBar.setTextCenter(getString(R.string.camera_title_change_pwd_setting));
                break;
            case 210:
                titleBar.setTextCenter(getString(R.string.camera_title_sleep_setting));
                break;
            case 220:
                titleBar.setTextCenter(getString(R.string.camera_title_video_setting));
                break;
            case 230:
                titleBar.setTextCenter(getString(R.string.camera_title_time_lapse_photography));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 234:
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 260:
                titleBar.setTextCenter(getString(R.string.camera_title_memory_manage));
                break;
            case 265:
                titleBar.setTextCenter(getString(R.string.camera_title_nas_memory));
                break;
            case 371:
                titleBar.setTextCenter(getString(R.string.camera_title_sence_time_frame));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 373:
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 500:
                titleBar.setTextCenter(getString(R.string.camera_protection_period_setting_title));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            default:
                break;
        }
    }

    private void saveSettings(JSONObject json) {
        // The JSON is only passed on to buildPage; nothing is written to the device here.
        Logs.d("biu biu -----mItemTypeStack->>", typeStack);
        // With more than one entry the last one is removed and the new last one is rendered, e.g.
        // [1, 2, 220] renders 2; with one entry the activity finishes.
        if (typeStack.size() > 1) {
            typeStack.remove(typeStack.size() - 1);
            buildPage(json, typeStack.get(typeStack.size() - 1), true, false);
        } else {
            getActivity().finish();
        }
    }

    private void requestSettings(List<String> keys, int type, boolean skipQuery, boolean poll) {
        // The keys are copied so the request does not see later changes to the caller's list.
        final List<String> requestKeys = new ArrayList<>(keys);
        // Storage status goes through queryPropsDirect and other pages through queryProps; both
        // return values through the props LiveData.
        if (type == 260) {
            viewModel.queryPropsDirect(deviceId, requestKeys);
        } else {
            viewModel.queryProps(deviceId, requestKeys);
        }
    }

    private void sendKeys(List<String> keys, int type, boolean skipQuery) {
        requestSettings(keys, type, skipQuery, true);
    }

    private void saveCameraVolume(int progress) {
        // The volume and alarm_time_length "0" go to the camera in one write, with the volume sent
        // as text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("camera_volume_new", String.valueOf(progress));
        params.put("alarm_time_length", "0");

        viewModel.writeProps(deviceId, params);
    }

    private void saveDetailSetting(String key, Object primary, Map<String, Object> details, boolean skipQuery) {
        // Forwards to sendSetting with skipPolling true; a non-empty details map takes precedence
        // over primary.
        sendSetting(key, primary, details, skipQuery, true);
    }

    public void saveTlpState(boolean value) {
        // Stored in the share_data preferences, so the flag outlives this fragment.
        SPUtils.put(getContext(), TLP_PREF_PREFIX + deviceId, value, "share_data");
    }

    public boolean isTlpFirstTime() {
        // Defaults to true when nothing is stored, so the hint toast appears until the first
        // time-lapse toggle writes false.
        return (boolean) SPUtils.get(getContext(), TLP_PREF_PREFIX + deviceId, true, "share_data");
    }

    private void showWeekDialog(JSONArray array) {
        // The dialog lists Monday first while repeatDays starts with Sunday, so Monday to Saturday
        // map to indexes 1 to 6 and Sunday to 0; e.g. [1, 1, 0, 0, 0, 0, 0] ticks Sunday and
        // Monday.
        List<PublicCheckableDialog.CheckableItem> days = new ArrayList<>();
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_monday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_tuesday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_wednesday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_thursday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_friday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_saturday), false));
        days.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_sunday), false));
        // An array that is null or not seven long leaves every day unticked.
        if (array != null && array.size() == 7) {
            for (int i = 0; i < array.size(); i++) {
                if (i == 6) {
                    days.get(i).setChecked(array.getIntValue(0) == 1);
                } else {
                    days.get(i).setChecked(array.getIntValue(i + 1) == 1);
                }
            }
        }
        weekDialog = new PublicCheckableDialog(getActivity());
        weekDialog.setTitle(getString(R.string.camera_customer));
        weekDialog.setItems(days);
        weekDialog.refreshState();
        // Each tick redraws the check marks through refreshState.
        weekDialog.setOnItemClickListener((i, a) -> weekDialog.refreshState());
        weekDialog.setOnConfirmListener((list) -> {
            weekDialog.dismiss();
            // Converts back to Sunday-first order, e.g. ticking only Saturday, item 5, sets
            // dayArr[6] and yields [0, 0, 0, 0, 0, 0, 1].
            int[] dayArr = new int[7];
            for (int i = 0; i < list.size(); i++) {
                int checked = ((PublicCheckableDialog.CheckableItem) list.get(i)).isChecked() ? 1 : 0;
                if (i == 6) {
                    dayArr[0] = checked;
                } else {
                    dayArr[i + 1] = checked;
                }
            }
            // The summary text goes to the first row with nameIndex 504, 234 or 373, and the loop
            // stops after updating it.
            String repeat = FastClickHelper.formatRepeatDays(AppContextHolder.getContext(), dayArr);
            repeatDays = JSON.parseArray(Arrays.toString(dayArr));
            for (int j = 0; j < items.size(); j++) {
                Object item = items.get(j);
                if (item instanceof SettingPageBean) {
                    SettingPageBean bean = (SettingPageBean) item;
                    if (bean.getNameIndex() == 504 || bean.getNameIndex() == 234 || bean.getNameIndex() == 373) {
                        bean.rightString = repeat;
                        adapter.notifyItemChanged(j);
                        break;
                    }
                }
            }
        });
        weekDialog.show();
    }

    private void showTimeDialog(int hour, int minute, String title) {
        // Returns when the activity is gone or finishing, before any dialog is built.
        if (getActivity() == null || getActivity().isFinishing()) return;
        Hour12PickerDialog hour12PickerDialog = new Hour12PickerDialog(getActivity());
        hour12PickerDialog.setTitleText(title);
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.public_time_am));
        list.add(getString(R.string.public_time_pm));
        hour12PickerDialog.setPeriodItems(list);
        hour12PickerDialog.setTime(hour, minute);
        hour12PickerDialog.setOnHour12Listener((dateItemLabel, hoursWheelItemLabel, minuteWheelItemLabel) -> {
            // A period value of 2 leaves the row unchanged.
            if (((Integer) dateItemLabel.getValue()) == 2) {
                return null;
            }
            // The 12-hour helper takes minute before hour, while the stored data keeps hour:minute
            // unpadded, e.g. 7 and 5 give "7:5".
            String timeStr = String.format("%d %d ", minuteWheelItemLabel.getValue(), hoursWheelItemLabel.getValue());
            String normalTimeStr = hoursWheelItemLabel.getValue() + ":" + minuteWheelItemLabel.getValue();
            // Writes into the row showTimePicker was opened for, found again through
            // clickedPosition.
            SettingPageBean bean = (SettingPageBean) items.get(clickedPosition);
            String amTime = CommonUtils.Companion.getTimeHour12Str(getActivity(), timeStr);
            switch (bean.getNameIndex()) {
                case 503:
                case 233:
                    // End rows get a next-day prefix when they are earlier than their start row; a
                    // new start time instead refreshes the end row's prefix through
                    // updateTimeRight.
                    amTime = buildTimeSuffix(bean.getNameIndex(), normalTimeStr) + amTime;
                    break;
                case 502:
                case 232:
                    updateTimeRight(bean.getNameIndex(), normalTimeStr);
                    break;
                default:
                    break;
            }

            bean.setRightString(amTime);
            bean.setData(normalTimeStr);
            adapter.notifyItemChanged(clickedPosition);
            hour12PickerDialog.dismiss();
            return null;
        });

        hour12PickerDialog.show();
    }

    private void updateTimeRight(int type, String currentTime) {
        // After a start time changes, redraws the matching end row (503 for 502, 233 for 232) with
        // a recomputed next-day prefix; an end row that is missing, empty or not digits:digits is
        // left alone.
        SettingPageBean relatedBean = null;
        if (type == 502) {
            relatedBean = findBeanByIndex(503);
        } else if (type == 232) {
            relatedBean = findBeanByIndex(233);
        }
        if (relatedBean == null || relatedBean.getData() == null || relatedBean.getData().isEmpty())
            return;
        String[] timeParts = relatedBean.getData().split(":");
        if (timeParts.length != 2 || !TextUtils.isDigitsOnly(timeParts[0]) || !TextUtils.isDigitsOnly(timeParts[1]))
            return;
        // Reorders "H:M" into "M H" to match the minute-first text showTimeDialog passes to the
        // 12-hour helper.
        String endTimeStr = timeParts[1] + " " + timeParts[0];
        String endTimeAmStr = CommonUtils.Companion.getTimeHour12Str(AppContextHolder.getContext(), endTimeStr);
        endTimeAmStr = buildNextDaySuffix(currentTime, relatedBean.getData()) + endTimeAmStr;
        relatedBean.setRightString(endTimeAmStr);
        adapter.notifyItemChanged(items.indexOf(relatedBean));
    }

    /**
     * Returns the first SettingPageBean with the given nameIndex, or null when the list is empty
     * or has no such row.
     */
    @Nullable
    private SettingPageBean findBeanByIndex(int id) {
        if (items == null || items.isEmpty()) return null;
        for (Object obj : items) {
            if (obj instanceof SettingPageBean) {
                SettingPageBean bean = (SettingPageBean) obj;
                if (bean.getNameIndex() == id) {
                    return bean;
                }
            }
        }
        return null;
    }

    private String buildTimeSuffix(int type, String data) {

        // Only end rows get a suffix; 233 is compared with start row 232 and 503 with 502, and a
        // missing start row gives "".
        if (type != 233 && type != 503) {
            return "";
        }
        SettingPageBean bean = null;
        if (type == 233) {
            bean = findBeanByIndex(232);
        } else {
            bean = findBeanByIndex(502);
        }
        if (bean != null) {
            return buildNextDaySuffix(bean.getData(), data);

        }

        return "";
    }

    private String buildNextDaySuffix(String timeStr, String data) {
        // Compares minutes since midnight and returns the next-day text when the end is earlier
        // than the begin, e.g. begin "22:00" gives 1320 and end "6:30" gives 390; equal times,
        // empty input or other formats give "".
        if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(data)) return "";
        String[] newTimeParts = data.split(":");
        String[] timeParts = timeStr.split(":");
        if (newTimeParts.length == 2 && TextUtils.isDigitsOnly(newTimeParts[0]) && TextUtils.isDigitsOnly(newTimeParts[1]) && timeParts.length == 2 && TextUtils.isDigitsOnly(timeParts[0]) && TextUtils.isDigitsOnly(timeParts[0])) {
            int beginNum = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);
            int endNum = Integer.parseInt(newTimeParts[0]) * 60 + Integer.parseInt(newTimeParts[1]);
            if (endNum < beginNum) {
                return AppContextHolder.getContext().getResources().getString(R.string.camera_next_day);
            }
        }
        return "";
    }

    private void showConfirmDialog(String tip, int id, String confirmText) {
        // The confirmation shares errorDialog with other prompts, so a shown one is dismissed
        // first; cancel only closes it, while confirm sends format_sd "1" for 266 or reboot "1"
        // for 270 and then closes it.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new CustomAlertDialog.Builder(getActivity()).withTitle(tip).withLeftTextAndListener(getString(R.string.camera_cancel), view -> {
            errorDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).withRightTextAndListener(confirmText, view -> {

            switch (id) {
                case 266:
                    saveDetailSetting("format_sd", "1", null, false);
                    break;
                case 270:
                    sendSetting("reboot", "1", null, false, true);
                default:
                    break;
            }

            errorDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).build();
        errorDialog.show();
    }

    private void showTlpDialog(SettingPageBean bean) {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new CustomAlertDialog.Builder(getActivity()).withTitle(getString(R.string.camera_video_off_on_tlp_on_tips)).withLeftTextAndListener(getString(R.string.camera_cancel), view -> {
            errorDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).withRightTextAndListener(getString(R.string.camera_confirm), view -> {
            bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
            adapter.notifyDataSetChanged();
            errorDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }).build();
        errorDialog.show();
    }

}
