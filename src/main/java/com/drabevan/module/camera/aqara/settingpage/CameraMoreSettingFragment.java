/*
 * Shows and edits a camera's settings as a stack of list pages inside one fragment, switching
 * pages in place instead of opening new fragments. The current page number lives in settingType,
 * and buildItems turns the shared settingJson into adapter rows through CameraPageFactory. Opening
 * a page calls refreshItems, which asks the activity-scoped view model for fresh properties and
 * rebuilds at once from the cached JSON; each later property emission replaces settingJson and
 * rebuilds again. Row clicks, switches, sliders and dialogs write changes through saveSetting into
 * viewModel.writeProps. typeStack records the pages visited so the back arrow and back key can
 * step back out.
 */
package com.drabevan.module.camera.aqara.settingpage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.arms.base.util.context.AppContextHolder;
import com.evririo.aqara.device.devicepage.subdevice.camera.event.SettingChangedEvent;
import app.camera.constants.CameraModels;
import camera.gallery.manage.CameraPageFactory;
import app.device.util.CameraLocalStore;
import app.device.util2.FastClickHelper;
import app.model2.MediaItem;
import app.layout.LayoutSpacing;
import camera.checkable.CheckableDialog;
import picker.dialog.TimePicker;
import camera.volume.VolumeAdapter;
import camera.volume.VolumeItem;
import app.mask.state.LayoutConfig;
import app.device.util.NetworkUtil;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import commonui.dialog.edit.CustomAlertDialog;
import com.app.ui.loading.LoadingDialog;
import com.drabevan.commonui.cell.CommonCell;
import com.drabevan.commonui.dialog.ActionSheetEntity;
import com.drabevan.commonui.dialog.PublicCheckableDialog;
import com.drabevan.external.utils.CommonUtils;
import com.drabevan.external.utils.SPUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.drabevan.module.camera.R;
import com.drabevan.module.camera.aqara.settingpage.viewmodel.CameraMoreSettingViewModel;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import com.drabevan.module.camera.settingpage.view.AbstractMoreSettingFragment;
import com.drabevan.module.camera.settingpage.view.SettingPageBeanViewBinder;
import com.drabevan.module.camera.ui.adapter.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.ui.dialog.ActionItemsDialog;
import com.drabevan.module.camera.ui.fullwidthcell.FullWidthButtonViewBinder;
import com.drabevan.module.camera.ui.memoryspacecell.MemorySpaceItemViewBinder;
import com.drabevan.module.camera.ui.titlebar.TitleBar;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.evririo.aqara.device.devicepage.subdevice.camera.GalleryManageFragment;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles title bar clicks itself. The left arrow steps back one page through goBack, and the
 * right text runs the save path in onRightClick for pages that show a save button.
 */
@Route(path = "/camera/AqaraCameraMoreSettingFragment")
public class CameraMoreSettingFragment extends AbstractMoreSettingFragment implements
        TitleBar.LeftClickListener,
        TitleBar.RightClickListener {
    public static final int ITEM_COUNT_LIMIT = 153;
    /**
     * Prefix of a per-device boolean in the "share_data" preferences, keyed as prefix plus
     * deviceId. It records whether the first-time time-lapse hint still has to be shown.
     */
    public static final String TLP_PREFIX = "tlp_";

    /**
     * Obtained from the activity's ViewModelProvider in initViewModel, so it is shared with other
     * fragments of the same activity rather than owned by this one.
     */
    public CameraMoreSettingViewModel viewModel;
    public LoadingDialog loadingDialog;
    /**
     * Set after the time-lapse page (230) or the detection time-frame page (371) is saved. The
     * next successful write result then calls onLeftClick, which goes back one page and clears the
     * flag.
     */
    public boolean waitingForSave;
    public PublicCheckableDialog customDayDialog;
    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public SettingPageBeanViewBinder settingBinder;
    public ActionItemsDialog actionDialog;
    public CheckableDialog settingPageHolder;
    public TimePicker timePickerDialog;
    /**
     * Row last tapped in itemClickListener. dialogClickListener, showActionDialog and
     * showTimePicker all read it, so they expect a tap to have happened first.
     */
    public SettingPageBean selectedBean;
    /**
     * Number of the page now shown, set by buildItems and onViewCreated. It picks the save branch
     * in onRightClick and whether onSupportVisible refreshes. For example 1 is the main menu, 260
     * storage and 234, 373 and 504 the repeat-day pages.
     */
    public int settingType;
    public CustomAlertDialog sdCardErrorDialog;
    public CustomAlertDialog tipDialog;
    public CustomAlertDialog cancelDialog;
    /**
     * Seven 0/1 day flags in device order. Going by the mapping in showDayPicker, index 0 is
     * Sunday and indexes 1 to 6 are Monday to Saturday. buildItems loads it from the tlp,
     * detection or time_sleep child, the day picker and collectRepeatDays replace it, and
     * onRightClick writes it back.
     */
    public JSONArray repeatDays;
    /**
     * Subscription of the SD card status poll. scheduleSdCardPoll keeps at most one active at a
     * time.
     */
    public Disposable refreshSubscription;
    /**
     * Backing list shared with the adapter through setItems. It is cleared and refilled for each
     * page, and view tags hold positions into it.
     */
    public Items items = new Items();
    /**
     * History of page numbers, oldest first. recordType pushes each number only once and goBack
     * pops the last one.
     */
    public ArrayList<Integer> typeStack = new ArrayList<>();
    /**
     * Position of the row last tapped; -1 until the first tap. The time wheel callback reads the
     * row at this position, so the list must not be rebuilt while the picker is open.
     */
    public int clickedIndex = -1;
    public boolean formatPending = false;
    public List<String> settingKeys = new ArrayList<>();
    /**
     * Latest device properties. Top-level keys name properties, and some keys such as detection,
     * tlp, time_sleep, record_mode and sdcard_status hold child objects. Each view model emission
     * replaces it, and SettingChangedEvent merges changes into it.
     */
    public JSONObject settingJson = new JSONObject();

    /**
     * The view tag carries the adapter position of the row. Every exit, including the early
     * returns, reports the click to the analytics helper before leaving. Taps that FastClickHelper
     * flags are dropped.
     */
    public View.OnClickListener itemClickListener = v -> {
        if (FastClickHelper.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        clickedIndex = (int) v.getTag();
        selectedBean = (SettingPageBean) items.get(clickedIndex);
        SettingPageBean bean = (SettingPageBean) items.get(clickedIndex);
        // Inside this block, "break handled" skips the action dialog below, while a plain break
        // out of the outer switch falls through to the 372 check and showActionDialog.
        handled:
        {
            switch (bean.getItemViewType()) {
                case SettingPageBean.TYPE_PAGE_CHANGE:
                    // isDeviceOnline returns true, so this check and the other online checks in
                    // the listeners never stop a tap.
                    if (bean.getNameIndex() == 371 && !isDeviceOnline()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (bean.getNameIndex() == 223) {
                        // The rotate page receives the current image_flip value. getIntValue
                        // yields 0 when the key is absent.
                        start((ISupportFragment) ARouter.getInstance().build("/camera/AqaraCameraRotateSettingFragment")
                                .withString("did", deviceId)
                                .withString("model", deviceModel)
                                .withInt("flipMode", settingJson.getIntValue("image_flip"))
                                .navigation());
                        break handled;
                    }
                    if (bean.getNameIndex() == 4) {
                        start(GalleryManageFragment.newInstance(deviceId, deviceModel));
                        break handled;
                    }
                    if (bean.getNameIndex() == 310) {
                        if (!isDeviceOnline()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // If settingJson has no detection child, nothing opens, but the tap still
                        // counts as handled.
                        JSONObject detection = settingJson.getJSONObject("detection");
                        if (detection != null) {
                            JSONArray detectRegion = detection.getJSONArray("detect_region");
                            String json;
                            // The region array is passed on as JSON text, or as an empty string
                            // when detection has no detect_region.
                            if (detectRegion != null) {
                                json = detectRegion.toString();
                            } else {
                                json = "";
                            }
                            start(SenceAreaSettingFragment.newInstance(deviceId, deviceModel, json));
                        }
                        break handled;
                    }
                    switch (bean.getNameIndex()) {
                        case 234:
                        case 373:
                        case 504:
                            // The day picker needs exactly seven flags. A missing array, or one of
                            // any other length such as five, becomes seven 1s before the picker
                            // opens.
                            if (repeatDays == null || repeatDays.size() != 7) {
                                initRepeatDays(true);
                            }
                            showDayPicker(repeatDays);
                            // For 234 the flow goes on to showActionDialog. buildSheetEntities has
                            // no options for 234, so no sheet appears. 373 and 504 return here.
                            if (bean.getNameIndex() != 234) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            break;
                        // Opens the sleep-protection page (500) by querying time_sleep and
                        // rebuilding.
                        case 500:
                            if (isDeviceOnline()) {
                                refreshItems(bean.getNameIndex());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        case 401:
                            start(SetPwdFragment.newOpenInstance(deviceId, deviceModel));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        case 402:
                            start(SetPwdFragment.newCloseInstance(deviceId, deviceModel));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        // The presence of the 402 row on the current page is taken as "password is
                        // on". Only then is the change-password screen opened; otherwise a hint
                        // toast appears.
                        case 403:
                            boolean isOpen = false;
                            for (Object o : items) {
                                if (o instanceof SettingPageBean && ((SettingPageBean) o).getNameIndex() == 402) {
                                    isOpen = true;
                                    break;
                                }
                            }
                            if (isOpen) {
                                start(SetPwdFragment.newModifyInstance(deviceId, deviceModel));
                            } else {
                                showToast(getString(R.string.camera_set_pwd));
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        // Any other page-change row uses its own nameIndex as the page number. For
                        // example, tapping row 220 queries the image properties and rebuilds the
                        // list as page 220.
                        default:
                            refreshItems(bean.getNameIndex());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                    }
                    break;
                // shouldShowAction returns false, so taps on the body of a switch row do nothing
                // here. The toggle itself goes through switchListener.
                case SettingPageBean.TYPE_SWITCH:
                    if (shouldShowAction(bean.getNameIndex())) {
                        reloadSettings(bean.getNameIndex(), false, false);
                    }
                    break handled;
                // Bottom-choice rows only break out of the switch, so they reach showActionDialog
                // below.
                case SettingPageBean.TYPE_SHOW_BOTTOM_CHOICES:
                    break;
                case SettingPageBean.TYPE_SHOW_TIME_PICKER:
                    showTimePicker(bean.getNameIndex());
                    break handled;
                // Multi-choice rows are the day rows of the repeat pages. They toggle only
                // locally, and collectRepeatDays reads them when the page is saved.
                case SettingPageBean.TYPE_MULTI_CHOICES:
                    bean.setSelected(!bean.isSelected());
                    adapter.notifyItemChanged(clickedIndex);
                    break handled;
                default:
                    break handled;
            }
            if (bean.getNameIndex() == 372 && !isDeviceOnline()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showActionDialog(bean.getNameIndex());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * The new value is the opposite of the row's rightString, where "1" means on. For cases that
     * set key, a single "0" or "1" string is written to that property after the switch, and the
     * row itself is left unchanged here.
     */
    public CommonCell.SwitchClickListener switchListener = new CommonCell.SwitchClickListener() {
        @Override
        public void onSwitchClick(View v, boolean checked) {
            int index = (int) v.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(index);
            Map<String, Object> param = new HashMap<>();
            String key = null;
            switch (bean.getNameIndex()) {
                case 201:
                    key = "led_enable";
                    break;
                case 202:
                    // 202 is a local setting with no device write. Protection is enabled when the
                    // row was not "1", and then the label flips.
                    NetworkUtil.setGprsProtectEnabled(!"1".equals(bean.getRightString()));
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyItemChanged(index);
                    break;
                case 210:
                    key = "set_video";
                    break;
                case 221:
                    key = "osd_enable";
                    break;
                case 222:
                    // The lens-correction property name depends on the model, matching the name
                    // queried in refreshItems and initListeners.
                    if (CameraModels.isGwakrModel(deviceModel)) {
                        key = "ldc_new";
                    } else {
                        key = "ldc";
                    }
                    break;
                case 231:
                    String rightString = bean.getRightString();
                    // The hint appears only when turning on while the stored flag is still true.
                    // Any toggle, in either direction, stores false afterwards, so the hint is
                    // shown at most once per device.
                    if ("0".equals(rightString) && isTlpFirstOpen()) {
                        showToast(getString(R.string.camera_tip_tlp_open_first_time));
                    }
                    bean.setRightString("1".equals(rightString) ? "0" : "1");
                    adapter.notifyItemChanged(index);
                    // The time-lapse switch is not written here. onRightClick on page 230 sends it
                    // as "enable" together with the times and days.
                    saveTlpState(false);
                    break;
                case 264:
                    // The new cover value is flipped from settingJson, not from the row. A missing
                    // record_mode reads as 0, so 1 is sent, and only the cover field goes under
                    // record_mode.
                    param.put("cover", getOrCreateChild(settingJson, "record_mode").getIntValue("cover") == 1 ? 0 : 1);
                    saveSetting("record_mode", null, param, false);
                    break;
                case 301:
                    if (!isDeviceOnline()) {
                        return;
                    }
                    // Only motion_detect goes under the detection key. The device receives a
                    // one-field child map instead of the whole detection object.
                    param.put("motion_detect", getOrCreateChild(settingJson, "detection").getIntValue("motion_detect") == 1 ? 0 : 1);
                    saveSetting("detection", null, param, false);
                    break;
                case 340:
                    if (!isDeviceOnline()) {
                        return;
                    }
                    param.put("motion_push", getOrCreateChild(settingJson, "detection").getIntValue("motion_push") == 1 ? 0 : 1);
                    saveSetting("detection", null, param, false);
                    break;
                case 360:
                    // Voice detection and voice push are set together to the same flipped value.
                    // For example, voice_detect 1 sends voice_detect 0 and voice_push 0.
                    int value = getOrCreateChild(settingJson, "detection").getIntValue("voice_detect");
                    param.put("voice_detect", value == 1 ? 0 : 1);
                    param.put("voice_push", value == 1 ? 0 : 1);
                    saveSetting("detection", null, param, false);
                    break;
                case 501:
                    // The sleep-protection switch flips only locally. onRightClick on page 500
                    // sends it as "enable".
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyItemChanged(index);
                    break;
                default:
                    break;
            }
            // Single-value write for the keyed cases. For example, a row showing "1" sends "0"
            // under its key.
            if (!TextUtils.isEmpty(key)) {
                saveSetting(key, "1".equals(bean.getRightString()) ? "0" : "1", null, false);
            }
        }
    };

    /**
     * Taps on a row's right text are ignored.
     */
    public CommonCell.TvRightClickListener noopListener = v -> {
    };

    /**
     * Only the slider whose order is 250 saves anything. Gwakr models use saveCameraVolume, and
     * others send the progress as a string under camera_volume.
     */
    public VolumeAdapter.VolumeChangeListener sliderListener = (item, progress) -> {
        if (item.getOrder() == 250) {
            if (CameraModels.isGwakrModel(deviceModel)) {
                saveCameraVolume(progress);
            } else {
                saveSetting("camera_volume", String.valueOf(progress), null, false);
            }
        }
    };

    /**
     * Taps on the storage space cell are only reported to analytics.
     */
    public View.OnClickListener memoryClickListener = v -> SensorsDataAutoTrackHelper.trackViewOnClick(v);

    /**
     * The MediaItem id picks the action. 270 asks to reboot, and 266 asks to format the SD card
     * only while the item is enabled. Both writes happen only after confirming in
     * showConfirmDialog.
     */
    public View.OnClickListener fullWidthClickListener = v -> {
        int index = (int) v.getTag();
        MediaItem item = (MediaItem) items.get(index);
        switch (item.getId()) {
            case 270:
                showConfirmDialog(getString(R.string.camera_tip_reboot_device), item.getId(), getString(R.string.camera_confirm));
                break;
            case 266:
                if (item.isEnabled()) {
                    formatPending = true;
                    showConfirmDialog(getString(R.string.camera_tip_format_sd_card), item.getId(), getString(R.string.camera_reset_confirm));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Options of the action sheet now open, in the same order as its rows, so the dialog's "which"
     * indexes into this list directly.
     */
    public List<ActionSheetEntity> actionSheetEntities = new ArrayList<>();

    /**
     * Applies the option picked in the action sheet to the setting of the row that opened it.
     * Clicks from other dialog types, fast repeats and missing options are ignored apart from
     * analytics.
     */
    public DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (FastClickHelper.isFastClick(CameraMoreSettingFragment.this)) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            if (!(dialog instanceof ActionItemsDialog)) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            ActionSheetEntity item = actionSheetEntities.get(which);
            if (item == null) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            Map<String, Object> param = new HashMap<>();
            // The setting is chosen by the nameIndex of selectedBean, the row that opened the
            // sheet, not by the dialog.
            int itemIndex = selectedBean.getNameIndex();
            switch (itemIndex) {
                case 263:
                    // Entity values are numeric strings parsed with Integer.valueOf. For example,
                    // choosing the 5-minute alarm interval sends alarm_peroid 300 inside
                    // detection.
                    param.put("mode", Integer.valueOf(item.getValue()));
                    saveSetting("record_mode", null, param, false);
                    break;
                case 225:
                    // Video mode and IR cut send the option value string itself rather than a
                    // child map.
                    saveSetting("video_mode", item.getValue(), null, false);
                    break;
                case 224:
                    saveSetting("ir_cut", item.getValue(), null, false);
                    break;
                case 372:
                    param.put("alarm_peroid", Integer.valueOf(item.getValue()));
                    saveSetting("detection", null, param, false);
                    break;
                case 370:
                    param.put("voice_sensivity", Integer.valueOf(item.getValue()));
                    saveSetting("detection", null, param, false);
                    break;
                case 330:
                    param.put("motion_sensivity", Integer.valueOf(item.getValue()));
                    saveSetting("detection", null, param, false);
                    break;
                // The power-rate choice (226) only updates the row label; no property is written.
                case 226:
                    selectedBean.setRightString(item.getTitle());
                    adapter.notifyItemChanged(clickedIndex);
                    break;
                default:
                    break;
            }
            actionDialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    };

    /**
     * Creates the array if it is null and leaves a seven-element array as it is. Any other length
     * is cleared and refilled with seven copies of the flag. Because it works in place, an array
     * that came from settingJson is rewritten inside settingJson too.
     */
    private void initRepeatDays(boolean selected) {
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
     * Rebuilds the options for the row; with no options, no sheet is shown. The preselected row is
     * the option whose title equals the row's rightString, or 0 when none matches. For example,
     * "60Hz" selects index 1.
     */
    private void showActionDialog(int index) {
        actionSheetEntities.clear();
        actionSheetEntities = buildSheetEntities(index);
        if (actionSheetEntities.size() == 0) {
            return;
        }
        String[] dialogItems = new String[actionSheetEntities.size()];
        int selectedIndex = 0;
        for (int i = 0; i < actionSheetEntities.size(); i++) {
            dialogItems[i] = actionSheetEntities.get(i).getTitle();
            // selectedBean.rightString must not be null here, since equals is called on it.
            if (selectedBean.rightString.equals(actionSheetEntities.get(i).getTitle())) {
                selectedIndex = i;
            }
        }

        actionDialog = new ActionItemsDialog.Builder()
                .setTitle(getDialogTitle(index))
                .addItems(dialogItems)
                .setSelectedIndex(selectedIndex)
                .setActionStyle(100)
                .setItemClickListener(dialogClickListener)
                .build();
        actionDialog.show(getParentFragmentManager(), "actionItemsDialog");
    }

    /**
     * Falls back to a default when the row's data is empty or not digits:digits. Rows 233 and 503
     * use "18:00" and all others "08:00". An empty 503 row therefore opens the wheel at hour 18,
     * minute 0.
     */
    private void showTimePicker(int index) {
        String data = selectedBean.getData();
        if (TextUtils.isEmpty(data) || !data.matches("\\d+:\\d+")) {
            if (index == 233 || index == 503) {
                data = "18:00";
            } else {
                data = "08:00";
            }
        }

        String[] split = data.split(":");
        if (split.length == 2) {
            // The hour goes through FastClickHelper.normalizeHour before parsing; the minute is
            // parsed as it is.
            showTimeWheel(Integer.valueOf(FastClickHelper.normalizeHour(split[0])), Integer.valueOf(split[1]), selectedBean.getMainInfo());
        }
    }

    /**
     * Returns the first SettingPageBean in the current page whose nameIndex matches, or null when
     * the list is empty or has no match.
     */
    @Nullable
    private SettingPageBean findBeanByNameIndex(int nameIndex) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (Object o : items) {
            if (o instanceof SettingPageBean) {
                SettingPageBean bean = (SettingPageBean) o;
                if (bean.getNameIndex() == nameIndex) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Each entity pairs a display title with the value string that dialogClickListener writes.
     * Rows not listed get an empty list, which suppresses the sheet.
     */
    private List<ActionSheetEntity> buildSheetEntities(int index) {
        List<ActionSheetEntity> sheetEntities = new ArrayList<>();
        switch (index) {
            case 263:
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.videoModeText(getResources(), 0),
                        "0"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.videoModeText(getResources(), 1),
                        "1"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.videoModeText(getResources(), 2),
                        "2"
                ));
                break;
            case 225:
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.videoCodecText(0),
                        "0"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.videoCodecText(1),
                        "1"
                ));
                break;
            case 224:
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.autoChangeText(getResources(), 0),
                        "0"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.autoChangeText(getResources(), 1),
                        "1"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.autoChangeText(getResources(), 2),
                        "2"
                ));
                break;
            // Labels show minutes while values are the minutes times 60. For example, 3 is shown
            // and "180" is stored.
            case 372:
                sheetEntities.add(new ActionSheetEntity(
                        String.format(getResources().getString(R.string.camera_time_hint_minute), 3),
                        "180"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        String.format(getResources().getString(R.string.camera_time_hint_minute), 5),
                        "300"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        String.format(getResources().getString(R.string.camera_time_hint_minute), 10),
                        "600"
                ));
                break;
            case 330:
            // Motion (330) and voice (370) sensitivity share the same three labels and values.
            case 370:
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.motionSensitivityText(getResources(), 0),
                        "0"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.motionSensitivityText(getResources(), 1),
                        "1"
                ));
                sheetEntities.add(new ActionSheetEntity(
                        CameraPageFactory.motionSensitivityText(getResources(), 2),
                        "2"
                ));
                break;
            case 226:
                sheetEntities.add(new ActionSheetEntity("50Hz", "0"));
                sheetEntities.add(new ActionSheetEntity("60Hz", "1"));
                break;
        }
        return sheetEntities;
    }

    /**
     * Title of the action sheet for a row; rows not listed get an empty title.
     */
    private String getDialogTitle(int type) {
        String title = "";
        switch (type) {
            case 263:
                title = getString(R.string.camera_title_video_mode);
                break;
            case 225:
                title = getString(R.string.camera_title_video_codec_format);
                break;
            case 224:
                title = getString(R.string.camera_choose_trigger_relationships);
                break;
            case 226:
                title = getString(R.string.camera_title_power_rate);
                break;
            case 372:
                title = getString(R.string.camera_title_warning_time_interval);
                break;
            case 330:
            case 370:
                title = getString(R.string.camera_title_sence_sensitivity);
                break;
        }
        return title;
    }

    /**
     * Picks the property keys a page needs and queries them, then rebuilds at once from the cached
     * settingJson. The fresh values arrive later through the view model and rebuild again. Pages
     * with no keys, such as 1 or 265, are only rebuilt. For example, 260 queries sdcard_status and
     * record_mode through the direct query path.
     */
    private void refreshItems(int type) {
        List<String> keys = new ArrayList<>();
        switch (type) {
            case 210:
                keys.add("set_video");
                break;
            case 3:
                keys.add("detection");
                break;
            case 371:
                keys.add("detection");
                break;
            case 260:
                keys.add("sdcard_status");
                keys.add("record_mode");
                break;
            case 500:
                keys.add("time_sleep");
                break;
            case 230:
                keys.add("tlp");
                break;
            case 5:
                keys.add("network_info");
                break;
            case 2:
                keys.add("led_enable");
                keys.add("tlp");
                if (CameraModels.isGwakrModel(deviceModel)) {
                    keys.add("camera_volume_new");
                } else {
                    keys.add("camera_volume");
                }
                keys.add("set_video");
                break;
            case 220:
                keys.add("osd_enable");
                if (CameraModels.isGwakrModel(deviceModel)) {
                    keys.add("ldc_new");
                } else {
                    keys.add("ldc");
                }
                keys.add("ir_cut");
                keys.add("video_mode");
                keys.add("image_flip");
                break;
        }
        if (keys.size() > 0) {
            submitKeys(keys, type, false);
        }
        Logs.d("biu biu biu biu ---->>> remove extra code");
        reloadSettings(type, false, false);
    }

    /**
     * Pushes a page number only if it is not already in the history, so returning to an earlier
     * page does not add a second entry.
     */
    private void recordType(int type) {
        for (Integer recorded : typeStack) {
            if (recorded == type) {
                return;
            }
        }
        typeStack.add(type);
    }

    /**
     * null gives "" and text without a colon is returned unchanged. Otherwise the hour is
     * normalized and only the first two fields are kept, so "a:b:c" becomes the normalized a, then
     * ":b".
     */
    private String normalizeTime(String time) {
        if (time == null) {
            return "";
        }
        if (!time.contains(":")) {
            return time;
        }
        String[] parts = time.split(":");
        parts[0] = FastClickHelper.normalizeHour(parts[0]);
        return parts[0] + ":" + parts[1];
    }

    /**
     * Without a "type" argument, onViewCreated falls back to page 1.
     */
    public static CameraMoreSettingFragment newInstance(String did, String model) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void hideLoading() {
        loadingDialog.hide();
    }

    //检测摄像头锁定状态
    private void loadSettings() {
        // Only the password page (type 6) is built here; for every other page the method returns
        // without touching the list.
        if (settingType == 6) {
            items.clear();
        } else {
            return;
        }
        // A cached lock operation of 1 or 2 shows the password-on page and 3 the password-off
        // page. Any other value shows the off page first and then asks the device.
        // onSupportInvisible resets the cache to -1, so the next visit queries again.
        int cache = CameraLocalStore.getLockOperation(getActivity(), deviceId);
        if (cache == 1 || cache == 2) {
            items.addAll(CameraPageFactory.buildPasswordPage(getResources(), true));
        } else if (cache == 3) {
            items.addAll(CameraPageFactory.buildPasswordPage(getResources(), false));
        } else {
            items.addAll(CameraPageFactory.buildPasswordPage(getResources(), false));
            P2pCameraApi2.getInstance().getPasswordState(deviceId)
                    .as(AutoDispose.autoDisposable(getMScopeProvider()))
                    .subscribe(ret -> {
                        // The answer can arrive after the fragment has left the screen, so nothing
                        // is touched unless it is still attached.
                        if (isAdded() && getActivity() != null) {
                            items.clear();
                            // A device answer of 1 means the password is on. Either answer is also
                            // stored through CameraLocalStore.
                            if (ret == 1) {
                                titleBar.hideStateAnimated();
                                items.addAll(CameraPageFactory.buildPasswordPage(getResources(), true));
                                CameraLocalStore.setPwdEnabled(getActivity(), deviceId, true);
                            } else {
                                if (titleBar.getStateType() == 16) {
                                    titleBar.showSuccess();
                                } else {
                                    titleBar.hideStateAnimated();
                                }
                                items.addAll(CameraPageFactory.buildPasswordPage(getResources(), false));
                                CameraLocalStore.setPwdEnabled(getActivity(), deviceId, false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, throwable -> {
                        {
                            // Failures are shown to the user, together with a retry link that
                            // reloads this page; P2P connection failures carry their own message.
                            P2pConnectorRespond responds = throwable instanceof P2pConnectException
                                    ? ((P2pConnectException) throwable).getConnectorRespond() : null;
                            if (isAdded() && getActivity() != null) {

                                // The retry link shows loading and calls loadSettings again, so
                                // settingType must still be 6 for the retry to rebuild anything.
                                titleBar.showFailWithLink(responds == null ? getString(R.string.camera_error_500) : responds.getErrorMsg(),
                                        getString(R.string.camera_try_again),
                                        () -> {
                                            if (isAdded() && getActivity() != null) {
                                                titleBar.showLoading();
                                                loadSettings();
                                            }
                                        });
                                FastClickHelper.reportError(responds == null ? getString(R.string.camera_error_500) : responds.getErrorMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Copies the selected flags of the page's SettingPageBean rows, in row order, into seven
     * slots, skipping any other item types. The page must hold at most seven such rows, in the
     * order of the repeat array. For example, the first and third selected give [1,0,1,0,0,0,0],
     * which is then parsed into a new JSONArray.
     */
    private void collectRepeatDays() {
        int[] days = new int[7];
        int index = 0;
        for (Object o : items) {
            if (!(o instanceof SettingPageBean)) {
                continue;
            }
            SettingPageBean bean = (SettingPageBean) o;
            days[index] = bean.isSelected() ? 1 : 0;
            index++;
        }
        repeatDays = JSON.parseArray(Arrays.toString(days));
    }

    /**
     * Sets the title for the page before data arrives. The right text is hidden first and shown
     * again only for the pages that onRightClick saves, so a previous page's save button does not
     * linger.
     */
    private void updateTitle() {
        titleBar.getTvRight().setVisibility(View.GONE);
        switch (settingType) {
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
        }
    }

    /**
     * Dismisses any earlier instance first so only one SD card error dialog is showing.
     */
    private void showSdCardError() {
        if (sdCardErrorDialog != null && sdCardErrorDialog.isShowing()) {
            sdCardErrorDialog.dismiss();
        }
        sdCardErrorDialog = new CustomAlertDialog.Builder(getActivity())
                .withTitle(getString(R.string.camera_tip_sd_card_state_error))
                .withOkTextAndListener(getString(R.string.camera_hint_i_know), view -> {
                    sdCardErrorDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        sdCardErrorDialog.show();
    }

    /**
     * Re-labels the end-time row after its start changes: 502 pairs with 503 and 232 with 233. The
     * end data must be digits:digits, and it is passed to getTimeHour12Str as "minute hour". When
     * the end is earlier than the new start, the next-day hint is prefixed, so start "23:00" with
     * end "07:30" shows the hint before the formatted time.
     */
    private void updateLinkedTime(int type, String value) {
        SettingPageBean endBean = null;
        if (type == 502) {
            endBean = findBeanByNameIndex(503);
        } else if (type == 232) {
            endBean = findBeanByNameIndex(233);
        }
        if (endBean == null || endBean.getData() == null || endBean.getData().isEmpty()) {
            return;
        }
        String timeValue = endBean.getData();
        String[] parts = timeValue.split(":");
        if (parts.length != 2 || !TextUtils.isDigitsOnly(parts[0]) || !TextUtils.isDigitsOnly(parts[1])) {
            return;
        }
        String time = CommonUtils.Companion.getTimeHour12Str(AppContextHolder.getContext(), parts[1] + " " + parts[0]);
        endBean.setRightString(getNextDayHint(value, endBean.getData()) + time);
        adapter.notifyItemChanged(items.indexOf(endBean));
    }

    /**
     * Works on the page rows from CameraPageFactory.findPage, not on the items list. For an end
     * time (233), the next-day text is prefixed when compareTime(start, candidate) is negative.
     * For a start time (232), the end row's label is rebuilt with or without that prefix, and the
     * whole list is refreshed because the end row's position is not looked up here.
     */
    private String adjustNextDay(int index, String candidate) {
        if (index == 233) {
            SettingPageBean start = CameraPageFactory.findPage(232);
            if (FastClickHelper.compareTime(start.getRightString(), candidate) < 0) {
                candidate = getResources().getString(R.string.camera_next_day) + candidate;
            }
        }
        if (index == 232) {
            SettingPageBean end = CameraPageFactory.findPage(233);
            String endStr = end.getRightString();
            String[] endParts = endStr.split(":");
            String endText;
            if (FastClickHelper.compareTime(candidate, endStr) < 0) {
                endParts[0] = FastClickHelper.normalizeHour(endParts[0]);
                endText = getResources().getString(R.string.camera_next_day) + endParts[0] + ":" + endParts[1];
            } else {
                endParts[0] = FastClickHelper.normalizeHour(endParts[0]);
                endText = endParts[0] + ":" + endParts[1];
            }
            end.setRightString(endText);
            adapter.notifyDataSetChanged();
        }
        return candidate;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.camera_fragment_camera_more_setting;
    }

    /**
     * Registers the property names this fragment works with. The lens-correction and volume names
     * depend on whether the model is a Gwakr model, matching the names used in refreshItems and
     * the listeners.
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
            settingKeys.add("camera_volume_new");
        } else {
            tags.add("ldc");
            settingKeys.add("camera_volume");
        }
        tags.add("video_mode");
        tags.add("detection");
        tags.add("tlp");
        tags.add("time_sleep");
        tags.add("network_info");
        tags.add("live_channel");
        tags.add("playback_channel");
        settingKeys.add("set_video");
        settingKeys.add("alarm_volume");
    }

    /**
     * Each item class gets its own binder, and the adapter shares the items list, so later clear
     * and addAll calls only need a notify.
     */
    @Override
    public void initViews() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        loadingDialog = LoadingDialog.create(getContext());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter();
        adapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());

        // The binder receives the row-click, switch and right-text listeners, so the listeners
        // above handle every SettingPageBean row.
        settingBinder = new SettingPageBeanViewBinder(itemClickListener, switchListener, noopListener, null);
        settingBinder.setAnimateProgress(false);

        adapter.register(VolumeItem.class, new VolumeAdapter(sliderListener, true));
        adapter.register(LayoutSpacing.class, new MemorySpaceItemViewBinder(memoryClickListener));
        adapter.register(MediaItem.class, new FullWidthButtonViewBinder(fullWidthClickListener));
        adapter.register(SettingPageBean.class, settingBinder);
        adapter.register(LayoutConfig.class, new CommonRvSpaceBeanViewBinder());
        adapter.setItems(items);

        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getResLayoutId() {
        return R.layout.camera_fragment_camera_more_setting;
    }

    /**
     * Defaults to true when nothing has been stored for the device yet.
     */
    public boolean isTlpFirstOpen() {
        return (boolean) SPUtils.get(getContext(), TLP_PREFIX + deviceId, true, "share_data");
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = new ViewModelProvider(getActivity()).get(CameraMoreSettingViewModel.class);

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // though the view model outlives it.
        viewModel.getCurrentPropsValueLiveData().observe(getViewLifecycleOwner(), result -> {
            // The result is turned into JSON text and parsed into a new object, replacing
            // settingJson wholesale. Any changes held only in the old object are replaced by the
            // device values before the current page is rebuilt.
            String json = JsonsKt.toJson(result);
            titleBar.showSuccess();
            settingJson = JSON.parseObject(json);
            reloadSettings(settingType, false, false);
        });

        // Only a successful write while waitingForSave is set goes back a page. Failed writes
        // leave the user on the page.
        viewModel.getWriteResLiveData().observe(getViewLifecycleOwner(), result -> {
            if (result.isSuccess() && waitingForSave) {
                onLeftClick();
            }
        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                showRefreshing();
            } else {
                hideLoading();
            }
        });

        // Empty messages are ignored. Others are toasted with the application context, so a toast
        // can still show after the view is gone.
        viewModel.getShowErrorMsgLiveData().observe(getViewLifecycleOwner(), errorMsg -> {
            if (TextUtils.isEmpty(errorMsg)) {
                return;
            }
            Toast.makeText(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Always consumes the back key and routes it through goBack, so inner pages step back before
     * the activity finishes.
     */
    @Override
    public boolean onBackPressedSupport() {
        onLeftClick();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Route parameters are injected before the base class's onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears the page history, keys and rows and stops listening for setting events before the
     * base teardown.
     */
    @Override
    public void onDestroy() {
        if (typeStack != null) {
            typeStack.clear();
        }
        if (settingKeys != null) {
            settingKeys.clear();
        }
        if (items != null) {
            items.clear();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Top-level values are copied into settingJson, and child values are
     * merged only when settingJson already has that child; otherwise they are dropped. The current
     * page is then rebuilt. The detection event that onRightClick posts for page 371 reaches this
     * fragment too, updating its own copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChangedEvent(SettingChangedEvent event) {
        if (settingJson == null) {
            return;
        }
        if (event.getValues().size() > 0) {
            for (String key : event.getValues().keySet()) {
                settingJson.put(key, event.getValues().get(key));
            }
        }
        if (event.getChildValues().size() > 0 && settingJson.getJSONObject(event.getChildKey()) != null) {
            JSONObject jsonObject = settingJson.getJSONObject(event.getChildKey());
            for (String key : event.getChildValues().keySet()) {
                jsonObject.put(key, event.getChildValues().get(key));
            }
            settingJson.put(event.getChildKey(), jsonObject);
        }
        reloadSettings(settingType, false, true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Clears the cached lock operation so loadSettings asks the device again next time.
        CameraLocalStore.setLockOperation(getActivity(), deviceId, -1);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Every page except 230 and 500 is refreshed each time the fragment becomes visible. Those
        // two are refreshed once from onViewCreated, and coming back to them does not rebuild
        // their rows.
        switch (settingType) {
            case 2:
            case 3:
                refreshItems(settingType);
                break;
            case 230:
            case 500:
                break;
            default:
                refreshItems(settingType);
                break;
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle arguments = getArguments();
        int type = -1;
        if (arguments != null) {
            // A missing argument bundle or a missing or non-positive "type" ends up as page 1.
            type = getArguments().getInt("type", -1);
        }
        settingType = type <= 0 ? 1 : type;
        updateTitle();
        if (settingType == 230 || settingType == 500) {
            refreshItems(settingType);
        }
    }

    public void saveTlpState(boolean value) {
        SPUtils.put(getContext(), TLP_PREFIX + deviceId, value, "share_data");
    }

    private void showRefreshing() {
        loadingDialog.showMessage("正在刷新");
    }

    /**
     * Returns the next-day text when end is earlier than start, comparing minutes since midnight.
     * For example, "22:00" to "06:00" gives 1320 and 360, so the hint is returned. Empty or
     * malformed input returns "".
     */
    private String getNextDayHint(String startTime, String endTime) {
        String hint = "";
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return hint;
        }

        String separator = ":";
        String[] endParts = endTime.split(separator);
        String[] startParts = startTime.split(separator);
        if (endParts.length != 2 || !TextUtils.isDigitsOnly(endParts[0]) || !TextUtils.isDigitsOnly(endParts[1])) {
            return hint;
        }
        if (startParts.length != 2 || !TextUtils.isDigitsOnly(startParts[0]) || !TextUtils.isDigitsOnly(startParts[0])) {
            return hint;
        }
        int startMinutes = 60 * Integer.parseInt(startParts[0]) + Integer.parseInt(startParts[1]);
        int endMinutes = 60 * Integer.parseInt(endParts[0]) + Integer.parseInt(endParts[1]);
        if (endMinutes < startMinutes) {
            // 次日
            hint = AppContextHolder.getContext().getResources().getString(R.string.camera_next_day);
        }
        return hint;
    }

    public static CameraMoreSettingFragment newInstanceWithType(String did, String model, int type) {
        CameraMoreSettingFragment fragment = new CameraMoreSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("model", model);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the current rows from settingJson as it stands, without querying the device.
     */
    private void reloadSettings(int type, boolean addHistory, boolean toRefresh) {
        buildItems(settingJson, type, addHistory, toRefresh);
    }

    /**
     * Goes back one page or finishes the activity, and drops any pending wait for a save result.
     */
    @Override
    public void onLeftClick() {
        goBack(settingJson);
        waitingForSave = false;
    }

    /**
     * A null JSON leaves the list and settingType untouched. Otherwise the rows are cleared,
     * settingType becomes the requested page, and the page is filled from the JSON.
     */
    private void buildItems(JSONObject jsonObject, int type, boolean addHistory, boolean toRefresh) {
        if (jsonObject == null) {
            return;
        }
        titleBar.hideStateAnimated();
        items.clear();
        settingType = type;
        titleBar.getTvRight().setVisibility(View.GONE);
        JSONObject child;
        switch (type) {
            case 1:
                items.addAll(CameraPageFactory.buildCameraMenu(getResources()));
                titleBar.setTextCenter(getString(R.string.camera_device_page_more));
                break;
            case 2:
                items.addAll(CameraPageFactory.buildVideoPage(deviceModel, getResources(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_camera_setting));
                break;
            case 3:
                items.addAll(CameraPageFactory.buildScenePage(getContext(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_sence_setting));
                break;
            case 5:
                items.addAll(CameraPageFactory.buildNetworkPage(getResources(), jsonObject, deviceId));
                titleBar.setTextCenter(getString(R.string.camera_title_network_info));
                break;
            case 6:
                titleBar.setTextCenter(getString(R.string.camera_title_change_pwd_setting));
                loadSettings();
                break;
            case 210:
                items.addAll(CameraPageFactory.buildSleepPage(getResources(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_sleep_setting));
                break;
            case 220:
                items.addAll(CameraPageFactory.buildImagePage(getResources(), jsonObject, deviceModel));
                titleBar.setTextCenter(getString(R.string.camera_title_video_setting));
                break;
            case 230:
                // repeatDays points at the array inside the tlp child when one exists.
                // initRepeatDays then forces seven entries in place, or creates seven 1s when
                // there is none.
                repeatDays = getOrCreateChild(settingJson, "tlp").getJSONArray("repeat");
                initRepeatDays(true);
                items.addAll(CameraPageFactory.buildTimeLapsePage(getContext(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_time_lapse_photography));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 234:
                // getOrCreateChild may return a new, unattached object, so the updated child is
                // put back into the JSON. Start and end come from the time-lapse page rows, and
                // the end time is normalized.
                child = getOrCreateChild(settingJson, "tlp");
                child.put("starttime", CameraPageFactory.findPage(232).getRightString());
                child.put("endtime", normalizeTime(CameraPageFactory.findPage(233).getRightString()));
                jsonObject.put("tlp", child);
                items.addAll(CameraPageFactory.buildRepeatPage(getResources(), child.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 260:
                items.addAll(CameraPageFactory.buildStoragePage(getResources(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_memory_manage));
                // sdstatus 2 keeps polling, 3 shows the error dialog without polling, and any
                // other value stops polling.
                boolean shouldRefresh = false;
                child = getOrCreateChild(settingJson, "sdcard_status");
                if (child != null && child.getIntValue("sdstatus") == 2) {
                    shouldRefresh = true;
                } else if (child != null && child.getIntValue("sdstatus") == 3) {
                    shouldRefresh = false;
                    showSdCardError();
                } else {
                    shouldRefresh = false;
                }
                // The 10 becomes the poll's initial delay in milliseconds, since the interval uses
                // TimeUnit.MILLISECONDS for both delays.
                scheduleSdCardPoll(shouldRefresh, 10);
                break;
            case 265:
                items.addAll(CameraPageFactory.buildBackupPage(getResources()));
                titleBar.setTextCenter(getString(R.string.camera_title_nas_memory));
                break;
            case 371:
                // The detection page loads repeatDays without padding it. The day picker pads it
                // when opened from row 373.
                repeatDays = getOrCreateChild(settingJson, "detection").getJSONArray("repeat");
                items.addAll(CameraPageFactory.buildDetectionPage(AppContextHolder.getContext(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_title_sence_time_frame));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 373:
                child = getOrCreateChild(settingJson, "detection");
                child.put("starttime", CameraPageFactory.findPage(232).getRightString());
                child.put("endtime", normalizeTime(CameraPageFactory.findPage(233).getRightString()));
                jsonObject.put("detection", child);
                items.addAll(CameraPageFactory.buildRepeatPage(getResources(), child.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 500:
                repeatDays = getOrCreateChild(settingJson, "time_sleep").getJSONArray("repeat");
                initRepeatDays(true);
                items.addAll(CameraPageFactory.buildSleepProtectionPage(getApplicationContext(), jsonObject));
                titleBar.setTextCenter(getString(R.string.camera_protection_period_setting_title));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
            case 504:
                child = getOrCreateChild(settingJson, "time_sleep");
                child.put("starttime", CameraPageFactory.findPage(502).getRightString());
                child.put("endtime", normalizeTime(CameraPageFactory.findPage(503).getRightString()));
                jsonObject.put("time_sleep", child);
                items.addAll(CameraPageFactory.buildRepeatPage(getResources(), child.getJSONArray("repeat")));
                titleBar.setTextCenter(getString(R.string.camera_repeat));
                titleBar.setTextViewRight(getString(R.string.camera_save));
                break;
        }
        // Leaving the storage page stops any SD card poll.
        if (type != 260) {
            scheduleSdCardPoll(false, 0);
        }

        recordType(type);
        // The shadow line under the title is drawn only when the first row is not a LayoutConfig
        // spacer.
        titleBar.setmShowShadowLine(items.size() > 0 && !(items.get(0) instanceof LayoutConfig));
        adapter.notifyDataSetChanged();
    }

    /**
     * Gwakr models write volume as two properties in one call. For example, progress 40 sends
     * camera_volume_new "40" with alarm_time_length "0".
     */
    private void saveCameraVolume(int volume) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("camera_volume_new", String.valueOf(volume));
        payload.put("alarm_time_length", "0");
        viewModel.writeProps(deviceId, payload);
    }

    /**
     * Starting is skipped while a poll is already running, so repeated rebuilds of page 260 do not
     * stack timers. Passing false disposes the running poll.
     */
    private void scheduleSdCardPoll(boolean shouldPoll, int delaySeconds) {
        if (shouldPoll) {
            if (refreshSubscription == null || refreshSubscription.isDisposed()) {
                refreshSubscription =
                        Observable.interval(delaySeconds, 5000L, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(AutoDispose.autoDisposable(getMScopeProvider()))
                                .subscribe(tick -> {
                                    // Each 5-second tick queries sdcard_status directly. The
                                    // result comes back through the view model and rebuilds the
                                    // current page, which stops the poll once the status is no
                                    // longer 2.
                                    List<String> keys = new ArrayList<>();
                                    keys.add("sdcard_status");
                                    submitKeysWithFlag(keys, 260, true, false);
                                }, throwable -> {

                                });
            }
        } else {
            if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
                refreshSubscription.dispose();
            }
        }
    }

    /**
     * Pops the current page and rebuilds the one below it; with one or no entries left, the
     * activity finishes. For example, history [1, 2, 220] becomes [1, 2] and page 2 is rebuilt.
     */
    private void goBack(JSONObject jsonObject) {
        Logs.d("biu biu -----mItemTypeStack->>", typeStack);
        if (typeStack.size() > 1) {
            typeStack.remove(typeStack.size() - 1);
            int lastType = typeStack.get(typeStack.size() - 1);
            buildItems(jsonObject, lastType, true, false);
        } else {
            getActivity().finish();
        }
    }

    private void submitKeys(List<String> keys, int type, boolean isLoadingMore) {
        submitKeysWithFlag(keys, type, isLoadingMore, true);
    }

    /**
     * Copies the keys so the caller's list is not handed to the view model. The storage page (260)
     * uses the direct query and every other page the normal one.
     */
    private void submitKeysWithFlag(List<String> keys, int type, boolean extra, boolean withDetail) {
        List<String> requestKeys = new ArrayList<>(keys);
        if (type == 260) {
            viewModel.queryPropsDirect(deviceId, requestKeys);
        } else {
            viewModel.queryProps(deviceId, requestKeys);
        }
    }

    private void saveSetting(String setting, Object data, Map<String, Object> objectMap, boolean fromList) {
        saveSettingInternal(setting, data, objectMap, fromList, true);
    }

    /**
     * The payload always has one entry under the setting name: the map when it is non-empty,
     * otherwise the plain value. For example, ("detection", null, {motion_push: 1}) sends
     * {"detection": {motion_push: 1}}, and ("led_enable", "0", null) sends {"led_enable": "0"}.
     */
    private void saveSettingInternal(String setting, Object data, Map<String, Object> objectMap, boolean fromList, boolean waitForResult) {
        Map<String, Object> payload = new HashMap<>();
        if (objectMap != null && objectMap.size() > 0) {
            JSONObject param = new JSONObject();
            for (String key : objectMap.keySet()) {
                param.put(key, objectMap.get(key));
            }
            payload.put(setting, objectMap);
        } else {
            payload.put(setting, data);
        }
        "format_sd".equals(setting);
        viewModel.writeProps(deviceId, payload);
    }

    /**
     * Dialog rows run Monday to Sunday while the flag array starts with Sunday, so row i reads
     * flag i+1 and the Sunday row reads flag 0. For example, [1,1,0,0,0,0,0] checks Sunday and
     * Monday. Any array that is not exactly seven long leaves every row unchecked.
     */
    private void showDayPicker(JSONArray selected) {
        List<PublicCheckableDialog.CheckableItem> dayItems = new ArrayList<>();
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_monday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_tuesday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_wednesday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_thursday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_friday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_saturday), false));
        dayItems.add(new PublicCheckableDialog.CheckableItem(getString(R.string.camera_sunday), false));

        if (selected != null && selected.size() == 7) {
            for (int i = 0; i < selected.size(); i++) {
                if (i == 6) {
                    dayItems.get(i).setChecked(selected.getIntValue(0) == 1);
                } else {
                    dayItems.get(i).setChecked(selected.getIntValue(i + 1) == 1);
                }
            }
        }
        customDayDialog = new PublicCheckableDialog(getActivity());
        customDayDialog.setTitle(getString(R.string.camera_customer));
        customDayDialog.setItems(dayItems);
        customDayDialog.refreshState();
        // Each tap only redraws the dialog's check state; nothing is stored until confirm.
        customDayDialog.setOnItemClickListener((position, holder) -> customDayDialog.refreshState());
        customDayDialog.setOnConfirmListener(holders -> {
            customDayDialog.dismiss();
            // Confirm maps the rows back the same way: Monday to Saturday fill slots 1 to 6 and
            // Sunday fills slot 0.
            int[] days = new int[7];
            for (int i = 0; i < holders.size(); i++) {
                int s = ((PublicCheckableDialog.CheckableItem) holders.get(i)).isChecked() ? 1 : 0;
                if (i == 6) {
                    days[0] = s;
                } else {
                    days[i + 1] = s;
                }
            }
            String dayStr = FastClickHelper.formatRepeatDays(AppContextHolder.getContext(), days);
            repeatDays = JSON.parseArray(Arrays.toString(days));
            // Only the first repeat row (504, 234 or 373) on the page gets the new label;
            // repeatDays already holds the flags.
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                if (!(o instanceof SettingPageBean)) {
                    continue;
                }
                SettingPageBean bean = (SettingPageBean) o;
                if (bean.getNameIndex() == 504
                        || bean.getNameIndex() == 234
                        || bean.getNameIndex() == 373) {
                    bean.rightString = dayStr;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        });
        customDayDialog.show();
    }

    // 设置时间滚轮
    private void showTimeWheel(int defaultHour, int defaultMin, String subTitle) {
        // The picker needs a live activity, so nothing opens while it is absent or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        timePickerDialog = new TimePicker(getActivity(), 1);
        //设置标题
        timePickerDialog.setTitleText(subTitle);

        timePickerDialog.setFirstIndexUnchecked(defaultHour);
        timePickerDialog.setSecondIndexUnchecked(defaultMin);
        timePickerDialog.setTwoValueListener((hour, minute) -> {
            int hourValue = Integer.parseInt(hour);
            // Builds "minute hour " with a trailing space before formatting. For example, hour 7
            // and minute 30 give "30 7 ".
            String value = String.format("%d %d ", Integer.parseInt(minute), hourValue);
            SettingPageBean sb = (SettingPageBean) items.get(clickedIndex);
            String formatted = FastClickHelper.formatCronTime(value);
            int keyIndex = sb.getNameIndex();
            if (keyIndex == 232 || keyIndex == 233) {
                // Start and end times of page 230 also pass through adjustNextDay, which may
                // prefix the next-day text or re-label the end row.
                formatted = adjustNextDay(keyIndex, formatted);
            }
            sb.setRightString(formatted);
            // Both label and data are set, because onRightClick reads the picked times from the
            // data.
            sb.setData(formatted);
            adapter.notifyItemChanged(clickedIndex);
            timePickerDialog.dismiss2();
        });
        timePickerDialog.show();
    }

    /**
     * Cancel just closes the dialog. Confirm writes reboot (270) or format_sd (266) with value "1"
     * and then closes it. Any earlier tip dialog is dismissed first.
     */
    private void showConfirmDialog(String title, int type, String okButtonTxt) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new CustomAlertDialog.Builder(getActivity())
                .withTitle(title)
                .withLeftTextAndListener(getString(R.string.camera_cancel), view -> {
                    tipDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .withRightTextAndListener(okButtonTxt, view -> {
                    switch (type) {
                        case 270:
                            saveSettingInternal("reboot", "1", null, false, true);
                            break;
                        case 266:
                            saveSetting("format_sd", "1", null, false);
                            break;
                    }
                    tipDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        tipDialog.show();
    }

    /**
     * Confirm only flips the row's label locally and redraws; nothing is written to the device
     * here.
     */
    private void showTlpConfirm(SettingPageBean bean) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new CustomAlertDialog.Builder(getActivity())
                .withTitle(getString(R.string.camera_video_off_on_tlp_on_tips))
                .withLeftTextAndListener(getString(R.string.camera_cancel), view -> {
                    tipDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .withRightTextAndListener(getString(R.string.camera_confirm), view -> {
                    bean.setRightString("1".equals(bean.getRightString()) ? "0" : "1");
                    adapter.notifyDataSetChanged();
                    tipDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        tipDialog.show();
    }

    @Override
    public void onRightClick() {
        // The code treats n as a minute gap, adding 1440 when negative to wrap past midnight. A
        // gap of 0 to 14 is rejected with a toast. For example, n = -1430 becomes 10 and is
        // rejected, while n = -600 becomes 840 and is accepted.
        if (settingType == 230) {
            JSONObject child = getOrCreateChild(settingJson, "tlp");
            String endTime = CameraPageFactory.findPage(233).getData();
            String startTime = CameraPageFactory.findPage(232).getData();
            endTime = normalizeTime(endTime);
            int n = FastClickHelper.compareTime(startTime, endTime);
            if (n >= 0 && n < 15) {
                //开始时间和结束时间相隔至少15分钟
                Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
            } else {
                if (n < 0) {
                    n += 24 * 60;
                    if (n < 15) {
                        //开始时间和结束时间相隔至少15分钟
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                child.put("enable", CameraPageFactory.findPage(231).isOn() ? 1 : 0);
                child.put("endtime", endTime);
                child.put("starttime", startTime);
                child.put("repeat", repeatDays);
                // The whole tlp child is sent, including enable, times and repeat days. Setting
                // waitingForSave makes a successful write return to the previous page.
                saveSettingInternal("tlp", child, null, true, false);
                waitingForSave = true;
            }
        } else if (settingType == 371) {
            // The detection time frame rejects only identical start and end times. After writing,
            // it posts the change so this fragment's own settingJson takes the new values.
            Map<String, Object> objectMap = new HashMap<>();
            String endTime = CameraPageFactory.findPage(233).getData();
            String startTime = CameraPageFactory.findPage(232).getData();
            int n = FastClickHelper.compareTime(startTime, endTime);
            if (n == 0) {
                Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_same_time), Toast.LENGTH_LONG).show();
                return;
            }
            objectMap.put("endtime", normalizeTime(endTime));
            objectMap.put("starttime", startTime);
            objectMap.put("repeat", repeatDays);
            saveSetting("detection", null, objectMap, true);
            SettingChangedEvent event = new SettingChangedEvent();
            event.setChildValues("detection", objectMap);
            EventBus.getDefault().post(event);
            waitingForSave = true; // 记录，方便跳出
        } else if (settingType == 234) {
            // The repeat page for time-lapse writes nothing to the device. It stores the days in
            // settingJson and repeatDays, and the time-lapse page's save then sends them.
            collectRepeatDays();
            JSONObject child = getOrCreateChild(settingJson, "tlp");
            child.put("repeat", repeatDays);
            settingJson.put("tlp", child);
            goBack(settingJson);
        } else if (settingType == 500) {
            // The same 15-minute rule as the time-lapse page applies. No waitingForSave is set
            // here, so a successful write leaves the user on this page.
            JSONObject child = getOrCreateChild(settingJson, "time_sleep");
            String endTime = CameraPageFactory.findPage(503).getData();
            String startTime = CameraPageFactory.findPage(502).getData();
            endTime = normalizeTime(endTime);
            int n = FastClickHelper.compareTime(startTime, endTime);
            if (n >= 0 && n < 15) {
                //开始时间和结束时间相隔至少15分钟
                Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
            } else {
                if (n < 0) {
                    n += 24 * 60;
                    if (n < 15) {
                        //开始时间和结束时间相隔至少15分钟
                        Toast.makeText(AppContextHolder.getContext(), getString(R.string.camera_tip_min_minutes), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                child.put("enable", CameraPageFactory.findPage(501).isOn() ? 1 : 0);
                child.put("endtime", endTime);
                child.put("starttime", CameraPageFactory.findPage(502).getData());
                child.put("repeat", repeatDays);
                saveSettingInternal("time_sleep", child, null, true, false);
            }
        } else if (settingType == 373) {
            // Like the time-lapse repeat page, it stores the days only locally for the detection
            // page to save.
            collectRepeatDays();
            JSONObject child = getOrCreateChild(settingJson, "detection");
            child.put("repeat", repeatDays);
            settingJson.put("detection", child);
            goBack(settingJson);
        } else if (settingType == 504) {
            // Stores the days only locally; the sleep-protection page's save sends them.
            collectRepeatDays();
            JSONObject child = getOrCreateChild(settingJson, "time_sleep");
            child.put("repeat", repeatDays);
            settingJson.put("time_sleep", child);
            goBack(settingJson);
        }
    }

    /**
     * Returns the existing child, or a new empty one that is not attached to the parent. Callers
     * that need the change kept must put it back themselves.
     */
    private JSONObject getOrCreateChild(JSONObject parent, String key) {
        JSONObject child = parent.getJSONObject(key);
        if (child == null) {
            child = new JSONObject();
        }
        return child;
    }

    /**
     * Returns false for every row, so switch-row body taps never rebuild the page.
     */
    private boolean shouldShowAction(int index) {
        return false;
    }

    private boolean isRepeatEditable(int index) {
        return index != 234 && index != 373;
    }

    /**
     * Returns true, so the online checks in the listeners never block an action.
     */
    private boolean isDeviceOnline() {
        return true;
    }

    @Override
    public void initData() {
    }
}
