/*
 * Shows one device's settings as a RecyclerView list and turns each row's taps, switches, sliders
 * and rename dialogs into device commands, server calls or launches of other screens. onCreate
 * runs initView, which creates the MultiTypeAdapter over items, and then initData, which reads the
 * launch intent and builds rows at once when a model is known. Each onResume calls refresh, which
 * chains loadServices, then loadDeviceInfo (rebuilding rows through buildItems), then
 * loadAttrValues. buildItems records each keyed row's key and position in keyIndexes, and
 * indexOfKey maps keys from server replies and EventBus events back to row positions. activeIndex
 * and selectedBean mark the one row whose command or dialog is in flight until resetSelection
 * releases them.
 */
package com.evririo.aqara.device.settingpage.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.firmware.UpgradeFirmwareActivity;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.UpgradeFirmwareBean;
import com.evririo.aqara.device.devicepage.replace.ReplaceOfflineDeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.CameraMoreSettingControllActivity;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.meldador.bean.MeldaDorInfoEntity;
import com.evririo.aqara.device.lock.activity.BleLockUpgradeFirmwareActivity;
import com.evririo.aqara.device.lock.activity.LockSureBindGatewayActivity;
import com.evririo.aqara.device.lock.hl.RnHLMoreSettingsActivity;
import com.evririo.aqara.device.lock.lockcontrolpage.LockBindEncryptkeyActivity;
import com.evririo.aqara.device.lock.lockcontrolpage.LockControlPageActivity;
import com.evririo.aqara.device.lock.moresettingpage.LockMoreSettingActivity;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.bean.SettingPageBean;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.device.settingpage.view.utils.BaseDeviceBean;
import com.evririo.aqara.ifttt.automationpage.DeviceAutomationActivity;
import com.evririo.aqara.ifttt.automationpage.DeviceSceneActivity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.main.DeviceDiagnosticActivity;
import com.evririo.aqara.main.MainActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import reactnative.utils.ReactBundleUtils;
import app.router.RnLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import app.api.requests.WebUrlBuilder;
import app.api.requests.ServiceRequests;
import app.home.client.base.api.device.MeldaDorApi;
import app.home.client.base.core.ThreadUtils;
import app.net.error.ApiException2;
import app.net.error.RxSchedulers;
import app.home.client.base.event.DeviceDeletedEvent;
import app.device.util2.ResultCallback;
import com.evririo.aqara.base.utils.ClipboardUtils;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.ClearableEditDialog;
import app.home.client.base.util.PageUtils;
import app.device.util2.DateUtils3;
import app.device.DeviceRepository;
import device.list.wrap.DeviceListWrapItem;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.bluetooth.gateway.model.BlockDetailHolder;
import app.home.client.device.event.UpgradeFinishEvent;
import app.home.client.device.lock.ble.BleOpenHelper;
import app.device.lock.util.ToastUtils;
import app.home.client.device.lock.util.VersionUtils;
import app.home.client.device.page.event.CloseSettingPageEvent;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.device.settingpage.SettingPageFactory;
import app.settingpage.callback.SettingPageCallback;
import app.home.client.device.track.SettingTracker;
import app.device.model.ModelUtils;
import com.evririo.aqara.position.PositionInfoChangeEvent;
import app.home.ui.PositionManager;
import app.home.client.thirdparty.util.ThirdAppUtils;
import app.device.ble.BleAccessManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import reactnative.bean.DeviceEntity;

import io.reactivex.Single;

import me.drakeet.multitype.Items;

/**
 * Calls such as showError, showToast, showLoadingDialog and the disposables container are not
 * declared here, so they come from BaseActivity. The page is driven by EventBus events registered
 * in onCreate and by callbacks from DeviceRepository, ServiceHelper and ServiceRequests.
 */
public class SettingPageActivity extends BaseActivity {

    public CustomAlertDialog unbindDialog;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public String deviceId;
    public String deviceName;
    public int subDeviceCount;
    public int deviceIndex;
    public String protocolUrl;
    public BaseDeviceEntity device;
    public SettingPageBean selectedBean;
    public ClearableEditDialog renameDialog;
    public TitleBar titleBar;
    public String extraModel;
    public CustomAlertDialog deleteDialog;
    public CustomAlertDialog deleteDeviceDialog;
    public CustomAlertDialog upgradeDialog;
    public RiskSheetDialog riskSheet;
    public CustomAlertDialog riskDialog;
    public CustomAlertDialog replaceDialog;
    public CustomAlertDialog offlineDialog;
    public CustomAlertDialog bindGatewayDialog;//门锁绑定网关提醒
    public boolean fromRn;
    /**
     * Adapter data in display order: a CommonRvSpaceBean before each section, then that section's
     * SettingPageBean rows, and at the end a spacer, the delete-device String and a closing
     * spacer. Row positions in this list are what keyIndexes stores and what the click handlers
     * read from view tags.
     */
    public Items items = new Items();
    /**
     * Keys whose current values loadAttrValues asks the server for. buildItems clears and refills
     * it from info, power, brightness and switch rows.
     */
    public List<String> attrKeys = new ArrayList<>();
    /**
     * Keys of rows flagged isNeedSubscribe. subscribeAttrs sends them on each refresh once
     * modelReady is true, and onDestroy passes them to unsubscribeAttrs before clearing the list.
     */
    public List<String> subscribeKeys = new ArrayList<>();
    /**
     * Pairs of row key and row position in items, filled by buildItems and searched by indexOfKey.
     * Switch rows use their property name (clickPerformInfo) as key, and the history and replace
     * rows use their own view type number written as a string.
     */
    public List<Pair<String, Integer>> keyIndexes = new ArrayList<>();
    /**
     * Service entities looked up by a row's right string or clickPerformInfo when opening service
     * pages, renaming services, changing icons and toggling home-page display.
     */
    public HashMap<String, BlockDetailEntity> serviceEntities = new HashMap<>();
    /**
     * -1 when idle; otherwise the position of the row whose switch, slider or rename is in
     * progress. The switch, slider and rename handlers return early while it is 0 or more, so a
     * second action on any row is refused until resetSelection sets it back to -1.
     */
    public int activeIndex = -1;
    /**
     * True once rows have been built for a known model. initData sets it when the intent supplies
     * a model, loadDeviceInfo sets it after its own rebuild, and refresh only calls subscribeAttrs
     * after that.
     */
    public boolean modelReady = false;
    /**
     * Set to true when the third-app support query answers true.
     */
    public boolean miAppFlag = false;
    public final String dq1UpgradeActivityName = "com.evririo.aqara.device.lock.activity.Dq1UpgradeFirmwareActivity";
    /**
     * Integer value of wifi_network_state from the last device refresh reply; the BLE lock upgrade
     * row opens its page only when this is 1, and it stays 0 until a reply carries it.
     */
    public int firmwareCheckState = 0;
    /**
     * Shortcut blocks from the last loadServices call, replaced as a whole each time. The
     * home-page settings row does nothing while it is empty and otherwise hands it to the target
     * page as a Parcelable list.
     */
    public ArrayList<BlockDetailEntity> serviceList = new ArrayList<>();

    /**
     * 点击事件 用以跳转
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (device == null) {
                return;
            }
            // The view tag holds the row's position in items, so it indexes straight into items;
            // the cast assumes a SettingPageBean sits at that position.
            int index = (Integer) view.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(index);
            SettingTracker.trackClick(bean.mainInfo);
            switch (bean.getItemViewType()) {
                case SettingPageBean.TYPE_PAGE_CHANGE:
                    try {
                        // 跳转信息可带 "#" 后缀，用于指定目标页内的入口
                        String[] infos = bean.getClickPerformInfo().split("#");
                        // The suffix is stripped from the bean itself, so only the first click on
                        // a row sees it. For example
                        // "...CameraMoreSettingControllActivity#gallery_manager" leaves the class
                        // name in the bean and "gallery_manager" in infos[1]; later clicks on the
                        // same row get a one-element array.
                        bean.setClickPerformInfo(infos[0]);
                        // Class.forName resolves the stored class name; an unknown name lands in
                        // the empty catch below and the click does nothing.
                        Intent intent = new Intent(SettingPageActivity.this, Class.forName(bean.getClickPerformInfo()));
                        // The gallery_manager entry opens camera settings with itemIndex 4 and the
                        // device extras, and skips every check below, including the offline check.
                        if (bean.getClickPerformInfo().equals(CameraMoreSettingControllActivity.class.getName())
                                && infos.length > 1 && "gallery_manager".equals(infos[1])) {
                            intent.putExtra("itemIndex", 4);
                            intent.putExtra("did", deviceId);
                            intent.putExtra("model", device.getModel());
                            intent.putExtra("entity", device);
                            intent.putExtra("device_info", device);
                            startActivity(intent);
                            return;
                        }
                        // Only non-gateway devices are checked here: when such a device is
                        // offline, the two more-settings pages are blocked with the offline dialog
                        // instead of opening.
                        if (needsOfflineCheck() && !device.isOnline()
                                && (MoreSettingActivity.class.getName().equals(bean.getClickPerformInfo())
                                || CameraMoreSettingControllActivity.class.getName().equals(bean.getClickPerformInfo()))) {
                            showOfflineDialog();
                            return;
                        }
                        if (LockMoreSettingActivity.class.getName().equals(bean.getClickPerformInfo())) {
                            // When the lock's encrypt_state property reads "0", the bind-key
                            // dialog is shown instead of opening the page.
                            if (device != null && "0".equals(device.getStatusByPropName("encrypt_state"))) {
                                showBindKeyDialog(device.getDid());
                                return;
                            }
                            // Reached from the RN page with this one lock model, the RN
                            // more-settings screen is loaded first. If the loader reports it did
                            // not open, the native intent built above is started with the usual
                            // four extras as a fallback; the return stops the default path from
                            // also starting it.
                            if (fromRn && device != null && "lumi.lock.acn04".equals(device.getModel())) {
                                Intent rnIntent = new Intent(SettingPageActivity.this, RnHLMoreSettingsActivity.class);
                                rnIntent.putExtra("entrance", "MoreSettings");
                                RnLoader.getInstance()
                                        .createLoader(ReactBundleUtils.getCurrentLoadType(),
                                                new DeviceEntity(device.getDid(), device.getDeviceName(), device.getModel()),
                                                disposables)
                                        .setTargetIntent(rnIntent, null)
                                        .load(SettingPageActivity.this, (opened, message) -> {
                                            if (!opened) {
                                                intent.putExtra("did", deviceId);
                                                intent.putExtra("model", device.getModel());
                                                intent.putExtra("entity", device);
                                                intent.putExtra("device_info", device);
                                                startActivity(intent);
                                            }
                                        });
                                return;
                            }
                        } else if (DeviceHomePageSettingAcitivty.class.getName().equals(bean.getClickPerformInfo())) {
                            if (serviceList.size() == 0) {
                                return;
                            }
                            intent.putParcelableArrayListExtra("serviceList", serviceList);
                        }
                        // Default path for page rows: the target gets the device id, the model and
                        // the device entity under both entity and device_info.
                        intent.putExtra("did", deviceId);
                        intent.putExtra("model", device.getModel());
                        intent.putExtra("entity", device);
                        intent.putExtra("device_info", device);
                        startActivity(intent);
                    } catch (ClassNotFoundException ex) {
                    }
                    break;
                case SettingPageBean.TYPE_AUTOMATION:
                    openAutomation();
                    break;
                case SettingPageBean.TYPE_SHOW_CHANGE_DIALOG:
                case SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG:
                    // Ignored while another row's action holds activeIndex. Otherwise the position
                    // and bean are recorded so renameConfirmListener knows which row to update and
                    // which key to write.
                    if (activeIndex >= 0) {
                        return;
                    }
                    activeIndex = index;
                    selectedBean = bean;
                    showRenameDialog(bean.getItemViewType());
                    break;
                case SettingPageBean.TYPE_GATEWAY_WIFI_MSG:
                    openGatewayNetworkInfo();
                    break;
                case SettingPageBean.TYPE_SCENE:
                    openDeviceScenes();
                    break;
                case SettingPageBean.TYPE_DEVICE_BASE_INFO:
                    // Only the serial-number row reacts to a tap: its shown value, already reduced
                    // and upper-cased by loadDeviceInfo, is copied to the clipboard.
                    if ("serial_number".equals(bean.getUpdateKey())) {
                        ClipboardUtils.copyText(SettingPageActivity.this, bean.getRightString());
                        SettingPageActivity.this.showToast(getString(R.string.common_copy_already));
                    }
                    break;
                case SettingPageBean.TYPE_DEVICE_INFO_AND_JUMP:
                    try {
                        // These checks run in order and the first that matches ends the click:
                        // chart page (zigbee signal on a device with no parent id shows the
                        // bind-gateway dialog), firmware upgrade while offline, BLE lock upgrade
                        // with Bluetooth off, and BLE lock upgrade while firmwareCheckState is not
                        // 1.
                        if (TextUtils.equals(bean.getClickPerformInfo(), DeviceChartActivity.class.getName())) {
                            if (bean.getUpdateKey().equals("zigbee_signal")
                                    && TextUtils.isEmpty(device.getParentDeviceId())) {
                                showBindGatewayDialog();
                                return;
                            }
                            DeviceChartActivity.launchDevicePage(SettingPageActivity.this, device);
                            return;
                        }
                        if (!device.isOnline() && UpgradeFirmwareActivity.class.getName().equals(bean.getClickPerformInfo())) {
                            showOfflineDialog();
                            return;
                        }
                        if (!BleAccessManager.getInstance().isBleEnabled()
                                && BleLockUpgradeFirmwareActivity.class.getName().equals(bean.getClickPerformInfo())) {
                            BleOpenHelper.INSTANCE.requestOpen(SettingPageActivity.this);
                            return;
                        }
                        if (BleLockUpgradeFirmwareActivity.class.getName().equals(bean.getClickPerformInfo())
                                && firmwareCheckState != 1) {
                            ToastUtils.showToast(getString(R.string.doorlock_not_configure_wifi));
                            return;
                        }
                        String clickPerformInfo = bean.getClickPerformInfo();
                        // Any target whose class name contains ChangeRoomProActivity is replaced
                        // by the position picker obtained through ARouter, given the device id and
                        // current position id; its result callback returns null and does nothing
                        // here.
                        if (clickPerformInfo.contains("ChangeRoomProActivity")) {
                            IPosition iPosition = (IPosition) ARouter.getInstance().build("/position/IPosition").navigation();
                            iPosition.changePosition(deviceId, device.getPositionId(), entity -> null);
                            return;
                        }
                        Intent intent = new Intent(SettingPageActivity.this, Class.forName(clickPerformInfo));
                        // Every row except gateway_belong_to opens its target for this device with
                        // the full extra set, including parent id, firmware version, position and
                        // privacy agreement URL.
                        if (!bean.getUpdateKey().equals("gateway_belong_to")) {
                            intent.putExtra("did", deviceId);
                            intent.putExtra("device_info", device);
                            intent.putExtra("model", device.getModel());
                            intent.putExtra("parentId", device.getParentDeviceId());
                            intent.putExtra("deviceName", device.getDeviceName());
                            intent.putExtra("isSubDevice", !TextUtils.isEmpty(device.getParentDeviceId()));
                            intent.putExtra("currentVersion", device.getFirmwareVersion());
                            intent.putExtra("curPos", device.getPositionId());
                            intent.putExtra("protocolUrl", device.getPrivacyAgreementUrl());
                            startActivity(intent);
                            return;
                        }
                        // For the gateway_belong_to row: a gateway gets only its own entity; a
                        // device with no parent id opens nothing; otherwise the parent's id, model
                        // and name are passed, and a target equal to this class reopens the
                        // settings page for the parent through startWithName.
                        if (CastHelper.isGateway(device.getModel())) {
                            intent.putExtra("device_info", device);
                            startActivity(intent);
                            return;
                        }
                        if (TextUtils.isEmpty(device.getParentDeviceId())) {
                            return;
                        }
                        String parentDeviceId = device.getParentDeviceId();
                        String parentModel = device.getParentModel();
                        String parentDeviceName = device.getParentDeviceName();
                        if (!TextUtils.equals(bean.getClickPerformInfo(), SettingPageActivity.class.getName())) {
                            intent.putExtra("did", parentDeviceId);
                            intent.putExtra("model", parentModel);
                            intent.putExtra("deviceName", parentDeviceName);
                            startActivity(intent);
                            return;
                        }
                        startWithName(SettingPageActivity.this, parentDeviceId, parentDeviceName, parentModel);
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO:
                case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON:
                    // selectedBean is kept so that a later icon-change event with count 100 can
                    // find this row and its cached service entity.
                    selectedBean = bean;
                    openServicePage(bean);
                    break;
                case SettingPageBean.TYPE_JUMP_HISTORY_PAGE:
                    openServiceHistory(bean);
                    break;
                case SettingPageBean.TYPE_JUMP_ENERGY_STATISTICS:
                    openPowerPage(bean);
                    break;
                case SettingPageBean.TYPE_JUMP_CURRENT_POWER:
                    openConsumptionPage(bean);
                    break;
                case SettingPageBean.TYPE_SUPPORT_MI_APP:
                    // The row's right string holds its state: resetThirdAppState writes "0",
                    // markThirdAppSupported writes "1", and clearThirdAppState writes "" while a
                    // check runs, so a tap during a check falls to default and does nothing. For
                    // "0", firmware at 1.3.0 or newer starts a support query that opens the risk
                    // dialog on success; older firmware looks for an upgrade instead.
                    String rightString = bean.getRightString();
                    switch (rightString) {
                        case "0":
                            if (isVersionSupported(device.getFirmwareVersion())) {
                                clearThirdAppState();
                                checkThirdAppSupport(true);
                            } else {
                                clearThirdAppState();
                                checkFirmwareForThirdApp(bean);
                            }
                            break;
                        case "1":
                            showThirdAppRiskDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                case SettingPageBean.TYPE_DEVICE_HISTORY:
                    openDeviceWebPage();
                    break;
                case SettingPageBean.TYPE_DEVICE_REPLACE:
                    ReplaceOfflineDeviceActivity.start(SettingPageActivity.this, device.getDid(), device.getModel());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 删除设备
     */
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (device == null) {
                return;
            }
            if (deleteDeviceDialog == null) {
                // Built once and reused, so the content text is chosen at first build from whether
                // the device has a parent id and is not re-evaluated on later taps.
                deleteDeviceDialog = new CustomAlertDialog.Builder(SettingPageActivity.this)
                        .setTitle(getString(R.string.remove_accessory_tips))
                        .setContent(getString(TextUtils.isEmpty(device.getParentDeviceId())
                                ? R.string.device_delete_hub_confirm_tips : R.string.device_delete_confirm_tips))
                        .setContentGravity(Gravity.CENTER)
                        .setLeftText(getString(R.string.cancel), v1 -> {
                            deleteDeviceDialog.dismiss();
                        })
                        .setRightText(getString(R.string.delete_device), v12 -> {
                            deleteDeviceDialog.dismiss();
                            // The dialog is dismissed before deletion starts so the loading dialog
                            // shown by deleteDevice is not hidden behind it.
                            deleteDevice();
                        })
                        .build();
            }
            deleteDeviceDialog.show();
        }
    };

    /**
     * Unlike the switch and rename handlers this does not check activeIndex; it overwrites the
     * selection with the tapped row and sends the value at once through submitSelection.
     */
    public CommonCell.OnTvRightClickListener itemSelectListener = view -> {
        if (device == null) {
            return;
        }
        int index = activeIndex = (Integer) view.getTag();
        submitSelection(selectedBean = (SettingPageBean) items.get(index));
    };

    public CommonCell.OnSwitchClickListener cellCheckedListener = new CommonCell.OnSwitchClickListener() {
        @Override
        public void onSwitchChanged(View cellV, boolean isChecked) {
            if (device == null) {
                return;
            }
            // A toggle while another action is pending is ignored. Otherwise the row becomes the
            // selection before dispatch, because sendSwitchCommand and toggleShowOnHomepage read
            // activeIndex and selectedBean rather than taking the row as an argument.
            if (activeIndex >= 0) {
                return;
            }
            int index = (Integer) cellV.getTag();
            SettingPageBean bean = (SettingPageBean) items.get(index);
            activeIndex = index;
            selectedBean = bean;
            switch (bean.getItemViewType()) {
                case SettingPageBean.TYPE_SWITCH:
                    toggleSwitch(isChecked);
                    break;
                case SettingPageBean.TYPE_SHOW_ON_HOME_PAGE:
                    toggleShowOnHomepage(isChecked);
                    break;
            }
        }
    };

    /**
     * 滑动逻辑事件
     */
    public SettingPageBeanViewBinder.OnSlideListener sliderChangeListener = (index, bean, progress) -> {
        SettingPageBean settingPageBean = (SettingPageBean) items.get(index);
        // Forwards the row position and new value to onSlide, which decides whether a brightness
        // command is sent.
        onSlide(index, progress);
    };

    /**
     * 重命名操作回调
     */
    public ClearableEditDialog.OnRightClickListener renameConfirmListener = new ClearableEditDialog.OnRightClickListener() {
        @Override
        public void onRightClick(String text) {
            // Input arriving after the page is destroyed is dropped before any validation or
            // server call.
            if (PageUtils.isPageDestroyed((Object) SettingPageActivity.this)) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                SettingPageActivity.this.showError(-1, getString(R.string.name_can_not_null));
                return;
            }
            // DateUtils3.isNameValid decides the allowed characters; an empty name and an invalid
            // one get different error texts and leave the dialog open.
            if (!DateUtils3.isNameValid(text)) {
                SettingPageActivity.this.showError(-1, getString(R.string.accessory_dialog_limit_character));
                return;
            }
            // Captured in a local so the device-name callbacks still reach this row even if
            // selectedBean is cleared or replaced before they run.
            SettingPageBean a = selectedBean;
            if ("tag_device_name".equals(a.getUpdateKey())) {
                // The device-name row renames through DeviceRepository. Both callbacks post to the
                // main handler before touching views; success also updates the title, the entity
                // and the row, then posts ChangeDeviceNameEvent with deviceIndex from the launch
                // intent (-1 when absent).
                DeviceRepository.getInstance().renameDevice(deviceId, text, new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        ThreadUtils.getInstance().getMainHandler().post(() -> {
                            SettingPageActivity.this.showError(code, message);
                            if (renameDialog != null) {
                                renameDialog.dismiss();
                            }
                            resetSelection();
                        });
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (a != null) {
                            ThreadUtils.getInstance().getMainHandler().post(() -> {
                                a.setRightString(text);
                                titleBar.setTextCenter(text);
                                device.setDeviceName(text);
                                adapter.notifyItemChanged(activeIndex);
                                if (renameDialog != null) {
                                    renameDialog.dismiss();
                                }
                                resetSelection();
                                EventBus.getDefault().post(new ChangeDeviceNameEvent(device.getDid(), deviceIndex, text));
                            });
                        }
                    }
                });
                return;
            }
            // Other rename rows name a block: clickPerformInfo goes to setBlockAttr with the new
            // text. On success a device-name dialog row rewrites one "&"-separated segment of the
            // title by its name index, while a service row renames the cached BlockDetailEntity;
            // both then post BlockDetailHolder with count 101.
            ServiceHelper.getInstance().setBlockAttr(selectedBean.getClickPerformInfo(), text, null, new ResultCallback<String>() {
                @Override
                public void onFailed(int s, String b) {
                    SettingPageActivity.this.dismissLoadingDialog();
                    resetSelection();
                }

                @Override
                public void onSuccess(String o) {
                    SettingPageBean current = selectedBean;
                    if (current == null) {
                        return;
                    }
                    current.setRightString(text);
                    if (selectedBean.getItemViewType() == SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG) {
                        device.setDeviceName(text);
                        updateTitleName(text, selectedBean.getNameIndex());
                    }
                    adapter.notifyDataSetChanged();
                    if (renameDialog != null) {
                        renameDialog.dismiss();
                    }
                    BlockDetailEntity entity = serviceEntities.get(selectedBean.getClickPerformInfo());
                    if (entity != null && selectedBean.getItemViewType() != SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG) {
                        entity.setName(text);
                    }
                    EventBus.getDefault().post(new BlockDetailHolder(101, entity));
                    resetSelection();
                }
            });
        }
    };

    /**
     * Cancelling the dialog releases the selection so the next rename, switch or slide is
     * accepted.
     */
    public DialogInterface.OnCancelListener renameCancelListener = dialog -> {
        renameDialog.dismiss();
        resetSelection();
    };

    /**
     * The left button behaves like a cancel: dismiss and release the selection.
     */
    public ClearableEditDialog.OnLeftClickListener renameDismissListener = value -> {
        renameDialog.dismiss();
        resetSelection();
    };

    public TitleBar.OnRightClickListener titleMoreListener = new TitleBar.OnRightClickListener() {
        @Override
        public void onRightClick() {
            ActionItemsDialog dialog = new ActionItemsDialog.Builder()
                    .style(101)
                    .title(getString(R.string.device_page_more))
                    .style(101)
                    .addItem(R.drawable.position, getString(R.string.change_position))
                    .addItem(R.drawable.delete, getString(R.string.delete))
                    .build();
            dialog.setOnItemClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Item positions follow the order of addItem calls above: 0 is change
                    // position, 1 is delete.
                    switch (which) {
                        case 0:
                            // The position picker comes from ARouter by path and receives the
                            // device id and its current position id; the result callback does
                            // nothing here.
                            IPosition iPosition = (IPosition) ARouter.getInstance().build("/position/IPosition").navigation();
                            iPosition.changePosition(device.getDid(), device.getPositionId(), entity -> null);
                            dialogInterface.dismiss();
                            break;
                        case 1:
                            showDeleteDialog();
                            dialogInterface.dismiss();
                            break;
                        case 2:
                            dialogInterface.dismiss();
                            break;
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        }
    };

    /**
     * Built once and reused; confirm starts deleteDevice and then closes the dialog.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.delete_dialog_title))
                    .setRightText(getString(R.string.delete_dialog_confirm), v -> {
                        deleteDevice();
                        deleteDialog.dismiss();
                    })
                    .setLeftText(getString(R.string.cancel), v -> {
                        deleteDialog.dismiss();
                    })
                    .build();
        }
        deleteDialog.show();
    }

    /**
     * Built once, so the title chosen from whether the device is a gateway is fixed at first
     * build. Confirm opens ReplaceOfflineDeviceActivity for this device.
     */
    private void showReplaceDialog() {
        if (replaceDialog == null) {
            replaceDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(CastHelper.isGateway(device.getModel())
                            ? R.string.replace_gateway_confirm_dialog_hint
                            : R.string.replace_sub_device_confirm_dialog_hint))
                    .setLeftText(getString(R.string.update_dialog_cancel), v -> {
                        replaceDialog.dismiss();
                    })
                    .setRightText(getString(R.string.yes), v -> {
                        replaceDialog.dismiss();
                        ReplaceOfflineDeviceActivity.start(this, device.getDid(), device.getModel());
                    })
                    .build();
        }
        replaceDialog.show();
    }

    //未联网提示
    private void showOfflineDialog() {
        // Built once and reused; it has a single confirm button that only closes it.
        if (offlineDialog == null) {
            offlineDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.hint_device_offline_title))
                    .setOkText(getString(R.string.confirm), v -> {
                        offlineDialog.dismiss();
                    })
                    .build();
        }
        offlineDialog.show();
    }

    //门锁绑定网关提示
    private void showBindGatewayDialog() {
        // Built once; confirm opens LockSureBindGatewayActivity with this device and false as the
        // third argument.
        if (bindGatewayDialog == null) {
            bindGatewayDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.doorlock_no_data_bind_hub_first))
                    .setLeftText(getString(R.string.cancel), v -> {
                        bindGatewayDialog.dismiss();
                    })
                    .setRightText(getString(R.string.doorlock_gateway_bind), v -> {
                        bindGatewayDialog.dismiss();
                        LockSureBindGatewayActivity.start(this, device, false);
                    })
                    .build();
        }
        bindGatewayDialog.show();
    }

    /**
     * An offline device gets a toast and the selection is released so the next toggle is accepted;
     * the switch itself is not re-bound here.
     */
    private void toggleSwitch(boolean isChecked) {
        if (!device.isOnline()) {
            PageUtils.showOfflineToast(this);
            resetSelection();
            return;
        }
        sendSwitchCommand(isChecked);
    }

    /**
     * 查询指标使用对应的订阅能力
     */
    private void subscribeAttrs() {
        // Nothing is sent when no row asked for subscription. Failures are shown through
        // showError; success is silent.
        if (subscribeKeys.size() > 0) {
            DeviceRepository.getInstance().writeCountsUnused(deviceId, subscribeKeys, new ResultCallback<String>() {
                @Override
                public void onFailed(int s, String b) {
                    SettingPageActivity.this.showError(s, b);
                }

                @Override
                public void onSuccess(String o) {
                }
            });
        }
    }

    /**
     * Shown adds the block to the device's position through ServiceRequests.addBlock, hidden
     * removes it through ServiceHelper. On success the row's right string becomes its on or off
     * value, and, when canEditHomepage allows, the cached entity's flag is set and
     * BlockDetailHolder with count 102 is posted. Both outcomes clear the row's loading state and
     * release the selection.
     */
    private void toggleShowOnHomepage(boolean show) {
        showLoadingState(selectedBean, activeIndex);
        HashMap<String, String> data = new HashMap<>();
        data.put(selectedBean.getClickPerformInfo(), show ? selectedBean.getOnValue() : selectedBean.getOffValue());
        if (show) {
            ServiceRequests.addBlock(device.getPositionId(), selectedBean.getClickPerformInfo(), new ResultCallback<String>() {
                @Override
                public void onFailed(int s, String b) {
                    SettingPageActivity.this.showError(s, b);
                    cancelLoadingState(selectedBean, activeIndex);
                    resetSelection();
                }

                @Override
                public void onSuccess(String o) {
                    SettingPageBean current = selectedBean;
                    if (current != null) {
                        current.setRightString(current.getOnValue());
                        if (canEditHomepage()) {
                            BlockDetailEntity entity = serviceEntities.get(selectedBean.getClickPerformInfo());
                            if (entity != null) {
                                entity.setShowOnHomepage(true);
                                EventBus.getDefault().post(new BlockDetailHolder(102, entity));
                            }
                        }
                        cancelLoadingState(selectedBean, activeIndex);
                    }
                    resetSelection();
                }
            });
        } else {
            ServiceHelper.getInstance().remove(device.getPositionId(), selectedBean.getClickPerformInfo(), new ResultCallback<String>() {
                @Override
                public void onFailed(int s, String b) {
                    SettingPageActivity.this.showError(s, b);
                    cancelLoadingState(selectedBean, activeIndex);
                    resetSelection();
                }

                @Override
                public void onSuccess(String o) {
                    SettingPageBean current = selectedBean;
                    if (current != null) {
                        current.setRightString(current.getOffValue());
                        if (canEditHomepage()) {
                            BlockDetailEntity entity = serviceEntities.get(selectedBean.getClickPerformInfo());
                            if (entity != null) {
                                entity.setShowOnHomepage(false);
                                EventBus.getDefault().post(new BlockDetailHolder(102, entity));
                            }
                        }
                        cancelLoadingState(selectedBean, activeIndex);
                    }
                    resetSelection();
                }
            });
        }
    }

    /**
     * 消除指标使用的订阅能力
     */
    private void unsubscribeAttrs() {
        if (subscribeKeys.size() > 0) {
            // The result is ignored: no callback is passed.
            DeviceRepository.getInstance().unsubscribeAttrs(deviceId, subscribeKeys, null);
        }
    }

    /**
     * Failures other than code 602 show a toast, and every failure writes "0" back to the row. A
     * true answer sets miAppFlag and, when firmware is 1.3.0 or newer, writes "1" and optionally
     * opens the risk dialog; a false answer writes "0". Both callbacks do nothing once the
     * activity is destroyed.
     */
    private void checkThirdAppSupport(final boolean showDialog) {
        DeviceRepository.getInstance().queryThirdAppSupport(device.getDid(), new ResultCallback<Boolean>() {
            @Override
            public void onFailed(int state, String err) {
                if (!SettingPageActivity.this.isDestroyed()) {
                    if (state != 602) {
                        Toast.makeText(getApplicationContext(), getString(R.string.get_miot_info_fail), Toast.LENGTH_SHORT).show();
                    }
                    resetThirdAppState();
                }
            }

            @Override
            public void onSuccess(Boolean value) {
                if (!SettingPageActivity.this.isDestroyed()) {
                    if (value) {
                        miAppFlag = true;
                        if (isVersionSupported(device.getFirmwareVersion())) {
                            markThirdAppSupported(showDialog);
                        }
                    } else {
                        resetThirdAppState();
                    }
                }
            }
        });
    }

    /**
     * The gateway check comes first, so a model that both checks accept gets the gateway text;
     * anything else falls back to the generic text.
     */
    private String getOfflineDescription(String model) {
        if (CastHelper.isGateway(model)) {
            return getString(R.string.gateway_offline_decs);
        }
        if (CastHelper.isElectricityModel(model)) {
            return getString(R.string.device_with_electricity_offline_decs);
        }
        return getString(R.string.device_others_offline_decs);
    }

    /**
     * This compares the dot-separated parts as numbers, so "1.10.0" counts as newer than "1.3.0".
     * An empty or null version counts as unsupported.
     */
    private boolean isVersionSupported(String firmwareVersion) {
        if (TextUtils.isEmpty(firmwareVersion)) {
            return false;
        }
        String[] parts = firmwareVersion.split("\\.");
        long[] min = {1, 3, 0};
        // Parts are compared left to right against 1.3.0 and the first differing part decides.
        // "1.2.9" stops at 2 < 3 and fails, "2.0" stops at 2 > 1 and passes, and "1.3" reads its
        // missing third part as 0, equals every minimum part and passes after the loop.
        for (int i = 0; i < min.length; i++) {
            long part = versionPart(parts, i);
            if (part != min[i]) {
                return part > min[i];
            }
        }
        return true;
    }

    private static long versionPart(String[] parts, int i) {
        // Keeps only the leading digits of the part, so "0beta" reads as 0, and a part with no
        // leading digit or an index past the end also reads as 0. Long.parseLong still throws for
        // a digit run too long for a long.
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Posts DeviceDeletedEvent so other screens can drop the device, then starts MainActivity;
     * this activity itself is not finished here.
     */
    private void goHome() {
        dismissLoadingDialog();
        EventBus.getDefault().post(new DeviceDeletedEvent());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * On server success the device's local logs are deleted on the io scheduler and goHome runs on
     * the main thread whether that deletion succeeded or threw. On failure the loading dialog is
     * hidden and the server message is shown on the UI thread.
     */
    private void deleteDevice() {
        showLoadingDialog();
        DeviceRepository.getInstance().deleteDevice(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // Adding the task to disposables ties it to the base activity's container.
                disposables.add(Single.create((io.reactivex.SingleOnSubscribe<Object>) emitter -> {
                    app.camera.p2p.DeviceRepository.getInstance(SettingPageActivity.this).deleteLogs(deviceId);
                    emitter.onSuccess("");
                }).onTerminateDetach().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> goHome(), throwable -> goHome()));
            }

            @Override
            public void onFailed(int s, String b) {
                ThreadUtils.runOnUiThread(() -> {
                    dismissLoadingDialog();
                    SettingPageActivity.this.showToast(b);
                });
            }
        });
    }

    /**
     * 打开智能联动界面
     */
    private void openAutomation() {
        DeviceAutomationActivity.start(this, deviceId);
    }

    private void openDeviceWebPage() {
        SettingWebActivity.startDeviceHistory(this, deviceId, device.getModel(), device.getDeviceName(), null);
    }

    /**
     * 跳转到网关网络信息界面
     */
    private void openGatewayNetworkInfo() {
        // The bean carries only the device id; PageSkipUtils passes it as the default argument of
        // the network-info page.
        BaseDeviceBean bean = new BaseDeviceBean();
        bean.setDid(deviceId);
        PageSkipUtils.startActivityWithDefaultArg(this, GatewayNetWorkMsgActivity.class, bean);
    }

    private void openDeviceScenes() {
        DeviceSceneActivity.start(this, device.getPositionId(), deviceId);
    }

    /**
     * Decided by the type of the currently selected position: type 0 allows, type 1 allows only
     * when the current position id equals the device's position id, and any other type refuses. A
     * null device refuses.
     */
    private boolean canEditHomepage() {
        if (device == null) {
            return false;
        }
        int positionType = PositionManager.getDefault().getPositionType(PositionManager.getDefault().getCurrentPositionId());
        if (positionType != 0) {
            return positionType == 1 && PositionManager.getDefault().getCurrentPositionId().equals(device.getPositionId());
        }
        return true;
    }

    private void clearThirdAppState() {
        // Writes "" so taps on the row are ignored while a support check or firmware lookup runs.
        int miAppIndex = indexOfKey("support_mi_app");
        if (miAppIndex >= 0) {
            ((SettingPageBean) items.get(miAppIndex)).setRightString("");
        }
        adapter.notifyItemChanged(miAppIndex);
    }

    private boolean needsOfflineCheck() {
        // Gateways are exempt from the offline block on the more-settings pages.
        return !CastHelper.isGateway(device.getModel());
    }

    private void resetThirdAppState() {
        // Writes "0", the state in which a tap starts a new check.
        int miAppIndex = indexOfKey("support_mi_app");
        if (miAppIndex >= 0) {
            ((SettingPageBean) items.get(miAppIndex)).setRightString("0");
        }
        adapter.notifyItemChanged(miAppIndex);
    }

    /**
     * The callback-style loadShortcutBlocks is wrapped in a Single; SettingPageCallback bridges it
     * to the emitter. AutoDispose cancels the chain at ON_DESTROY so its handlers never run on a
     * destroyed page. Errors become a retry banner, with the ApiException2 code or -1 for other
     * throwables.
     */
    private void loadServices() {
        Single.create((io.reactivex.SingleOnSubscribe<List<BlockDetailEntity>>) emitter -> {
            ServiceHelper.getInstance().loadShortcutBlocks(deviceId, new SettingPageCallback(this, emitter));
        }).compose(RxSchedulers.singleSchedulers()).onTerminateDetach()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(list -> {
                    // Cleared and refilled rather than replaced, so the same list object is kept
                    // for later intents.
                    serviceList.clear();
                    serviceList.addAll(list);
                    // Device info is fetched only after services arrive, so a service failure
                    // leaves the page as it was and shows the retry banner instead.
                    loadDeviceInfo();
                }, throwable -> showLoadError(throwable instanceof ApiException2 ? ((ApiException2) throwable).getCode() : -1,
                        throwable.getMessage()));
    }

    private void loadDeviceInfo() {
        titleBar.showLoadingState();
        // This model is swapped for a RallaTorDevice that keeps only the id and model; other
        // fields of the earlier entity are not carried over.
        if ("lumi.rallator".equals(device.getModel())) {
            String model = device.getModel();
            device = new RallaTorDevice();
            device.setDid(deviceId);
            device.setModel(model);
        } else if (device.getModel().contains("virtual.ir")) {
            // virtual.ir models drop device_lqi from the requested properties.
            device.getAllPropList().remove("device_lqi");
        }
        // Requesting wifi_network_state lets the reply below fill firmwareCheckState.
        device.getAllPropList().add("wifi_network_state");
        DeviceRepository.getInstance().refreshDeviceWithProps(device, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed only when non-empty; getIntValue yields 0 when the key is
                // absent.
                if (!TextUtils.isEmpty(result) && JSON.parseObject(result) != null) {
                    JSONObject object = JSON.parseObject(result);
                    firmwareCheckState = object.getIntValue("wifi_network_state");
                }
                buildItems(device);
                adapter.notifyDataSetChanged();
                // Offline devices get an offline banner whose tap opens diagnostics with a
                // BlockDetailEntity carrying the device id and model; online devices get the state
                // view hidden unless its type is 32. Both are posted to the UI thread and skipped
                // once destroyed.
                if (!device.isOnline()) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        titleBar.showDeviceOffline(getString(R.string.device_offline_title), () -> {
                            BlockDetailEntity entity = new BlockDetailEntity();
                            entity.setSubjectId(device.getDid());
                            entity.setSubjectModel(device.getModel());
                            DeviceDiagnosticActivity.start(SettingPageActivity.this, entity);
                        });
                    });
                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        if (titleBar.getStateType() != 32) {
                            titleBar.hideState();
                            titleBar.hideState();
                        }
                    });
                }
                // A sub-device of a hub that is not an electricity model, or a hub itself, clears
                // modelReady so rows are built a second time below, now with the refreshed device.
                // Other devices rebuild here only if no rows were built before. modelReady ends
                // true either way.
                if (ModelUtils.isHubModel(device.getParentModel()) && !CastHelper.isElectricityModel(device.getModel())) {
                    modelReady = false;
                } else if (ModelUtils.isHubModel(device.getModel())) {
                    modelReady = false;
                }
                if (!modelReady) {
                    buildItems(device);
                    adapter.notifyDataSetChanged();
                    modelReady = true;
                }
                // The firmware row shows the refreshed version, except that a gateway whose
                // version fails VersionUtils.isValid shows an empty string.
                int firmwareIndex = indexOfKey("firmwareVersion");
                if (firmwareIndex >= 0) {
                    SettingPageBean bean = (SettingPageBean) items.get(firmwareIndex);
                    bean.setRightString(device.getFirmwareVersion());
                    if (CastHelper.isGateway(device.getModel()) && !VersionUtils.isValid(device.getFirmwareVersion())) {
                        bean.setRightString("");
                    }
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        adapter.notifyItemChanged(firmwareIndex);
                    });
                }
                // Initial third-app state: firmware at 1.3.0 or newer writes "" and starts a
                // silent support query, which later writes "1" or "0"; older firmware writes "0"
                // directly.
                if (ModelUtils.isThirdAppModel(device.getModel())) {
                    int miAppIndex = indexOfKey("support_mi_app");
                    if (miAppIndex >= 0) {
                        SettingPageBean bean = (SettingPageBean) items.get(miAppIndex);
                        boolean flag = isVersionSupported(device.getFirmwareVersion());
                        bean.setRightString(flag ? "" : "0");
                        if (flag) {
                            checkThirdAppSupport(false);
                        }
                        ThreadUtils.runOnUiThread(() -> {
                            if (SettingPageActivity.this.isDestroyed()) {
                                return;
                            }
                            adapter.notifyItemChanged(miAppIndex);
                        });
                    }
                }
                // Filled only for devices with a parent id. A gateway gets a different label, and
                // a description resource id of 0 leaves the current text unchanged.
                int zigbeeIndex = indexOfKey("zigbee_signal");
                if (zigbeeIndex >= 0 && !TextUtils.isEmpty(device.getParentDeviceId())) {
                    SettingPageBean bean = (SettingPageBean) items.get(zigbeeIndex);
                    if (CastHelper.isGateway(device.getModel())) {
                        bean.setMainInfo(getString(R.string.home_device_diagnosis_zigbee_signal));
                    }
                    int indexResId = device.getDescriptionByZigbeeLevel();
                    if (indexResId != 0) {
                        bean.setRightString(getString(indexResId));
                    }
                    adapter.notifyItemChanged(zigbeeIndex);
                }
                // Only the part after the last dot is shown, upper-cased: an id "lumi.158d0001"
                // shows as "158D0001", and an id with no dot is upper-cased whole.
                int serialNumberIndex = indexOfKey("serial_number");
                if (serialNumberIndex >= 0) {
                    SettingPageBean a = (SettingPageBean) items.get(serialNumberIndex);
                    String finalDid = device.getDid();
                    if (finalDid.contains(".")) {
                        String[] splitD = finalDid.split("\\.");
                        finalDid = splitD[splitD.length - 1];
                    }
                    a.setRightString(finalDid.toUpperCase());
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        adapter.notifyItemChanged(serialNumberIndex);
                    });
                }
                int deviceNameIndex = indexOfKey("tag_device_name");
                if (deviceNameIndex >= 0) {
                    ((SettingPageBean) items.get(deviceNameIndex)).setRightString(device.getDeviceName());
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        titleBar.setTextCenter(device.getDeviceName());
                        adapter.notifyItemChanged(deviceNameIndex);
                    });
                }
                // A non-numeric count from the server leaves subDeviceCount as it was, which
                // starts from the intent extra or 0.
                int subIndex = indexOfKey("subdevice_count");
                if (subIndex >= 0) {
                    if (DateUtils3.isNumeric(device.getDeviceCount())) {
                        subDeviceCount = Integer.parseInt(device.getDeviceCount());
                    }
                    ((SettingPageBean) items.get(subIndex)).setRightString("" + subDeviceCount);
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        adapter.notifyItemChanged(subIndex);
                    });
                }
                int parentIndex = indexOfKey("gateway_belong_to");
                if (parentIndex >= 0) {
                    ((SettingPageBean) items.get(parentIndex)).setRightString(device.getParentDeviceName());
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        adapter.notifyItemChanged(parentIndex);
                    });
                }
                int positionIndex = indexOfKey("position_belong_to");
                if (positionIndex >= 0) {
                    ((SettingPageBean) items.get(positionIndex)).setRightString(device.getPositionName());
                    ThreadUtils.runOnUiThread(() -> {
                        if (SettingPageActivity.this.isDestroyed()) {
                            return;
                        }
                        adapter.notifyItemChanged(positionIndex);
                    });
                }
                // Attribute values are queried last so they land on the rows just rebuilt above.
                loadAttrValues();
            }

            @Override
            public void onFailed(int code, String error) {
                showLoadError(code, error);
            }
        });
    }

    /**
     * Fills brand text from a separate query for virtual devices of this kind; failures and
     * unparsable replies leave the rows as they are.
     */
    private void loadMeldaDorInfo() {
        MeldaDorApi.queryDeviceInfo(device.getDid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (SettingPageActivity.this.isDestroyed()) {
                    return;
                }
                MeldaDorInfoEntity entity = JSON.parseObject(data, MeldaDorInfoEntity.class);
                if (entity == null) {
                    return;
                }
                // Only the first IR-device row keyed brandName is updated, then the loop stops; IR
                // rows with other keys are skipped by continue.
                for (Object item : items) {
                    if (item instanceof SettingPageBean) {
                        SettingPageBean bean = (SettingPageBean) item;
                        if (bean.getItemViewType() == SettingPageBean.TYPE_IR_DEVICE) {
                            switch (bean.getUpdateKey()) {
                                case "brandName":
                                    bean.setRightString(entity.getBrandName());
                                    break;
                                default:
                                    continue;
                            }
                            adapter.notifyItemChanged(items.indexOf(item));
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailed(int s, String b) {
            }
        });
    }

    /**
     * Releases the single-action lock taken by the switch, slider and rename handlers.
     */
    private void resetSelection() {
        activeIndex = -1;
        selectedBean = null;
    }

    /**
     * 开关命令
     *
     * @param isOn 目标开关状态
     */
    public void sendSwitchCommand(final boolean isOn) {
        // Reads the row from activeIndex, so a caller must set it first, as cellCheckedListener
        // does. A row that is not a switch only releases the selection.
        final SettingPageBean a = (SettingPageBean) items.get(activeIndex);
        if (a.getItemViewType() != SettingPageBean.TYPE_SWITCH) {
            resetSelection();
            return;
        }
        showLoadingState(a, activeIndex);
        HashMap<String, String> data = new HashMap<>();
        // One property is sent: the row's property name mapped to its on or off value, for example
        // a key with value "1" when switched on if the on value is "1".
        data.put(a.getClickPerformInfo(), isOn ? a.getOnValue() : a.getOffValue());
        DeviceRepository.getInstance().sendDeviceProps(deviceId, data, new ResultCallback<String>() {
            @Override
            public void onFailed(int s, String b) {
                SettingPageActivity.this.showError(s, b);
                cancelLoadingState(a, activeIndex);
                resetSelection();
            }

            @Override
            public void onSuccess(String o) {
                if (selectedBean != null) {
                    // An empty current value returns early after clearing the loading state and
                    // the selection.
                    if (TextUtils.isEmpty(selectedBean.getRightString())) {
                        cancelLoadingState(a, activeIndex);
                        resetSelection();
                        return;
                    }
                    try {
                        // The shown value is flipped by comparing numbers with the off value: with
                        // off "0" and on "1", a current "1" becomes "0" and a current "0" becomes
                        // "1". Non-numeric values throw into the empty catch and leave the row
                        // untouched.
                        if (Integer.parseInt(selectedBean.getRightString()) > Integer.parseInt(selectedBean.getOffValue())) {
                            selectedBean.setRightString(selectedBean.getOffValue());
                        } else {
                            selectedBean.setRightString(selectedBean.getOnValue());
                        }
                        cancelLoadingState(a, activeIndex);
                    } catch (Exception ex) {

                    }
                }
                resetSelection();
            }
        });
    }

    /**
     * 滑动命令
     *
     * @param value 滑动后的值
     */
    public void sendSlideCommand(final int value) {
        // Only brightness rows send; the value goes out as a decimal string under the row's update
        // key.
        if (selectedBean.getItemViewType() != SettingPageBean.TYPE_BRIGHTNESS) {
            resetSelection();
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put(selectedBean.getUpdateKey(), "" + value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId, data, new ResultCallback<String>() {
            @Override
            public void onFailed(int s, String b) {
                int index = activeIndex;
                resetSelection();
                SettingPageActivity.this.showError(s, b);
                // The row is re-bound on failure so the slider shows the stored value again; the
                // position check keeps the notify within the current list.
                if (index >= 0 && index <= items.size() - 1) {
                    adapter.notifyItemChanged(index);
                }
            }

            @Override
            public void onSuccess(String o) {
                // Stored as the plain number, without the postfix loadAttrValues adds when it
                // fills the same row.
                selectedBean.setRightString("" + value);
                resetSelection();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchEvent(CloseSettingPageEvent event) {
        // Finishes the page on request from elsewhere, unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Two steps: the sheet is built once, and its action shows a risk notice that is also built
     * once and cannot be cancelled by tapping outside. Agreeing launches the external app by
     * explicit component; any exception falls back to that package's store page through
     * openMarket.
     */
    public void showThirdAppRiskDialog() {
        if (isDestroyed()) {
            return;
        }
        if (riskSheet == null) {
            riskSheet = new RiskSheetDialog(this, v -> {
                riskSheet.dismiss();
                if (riskDialog == null) {
                    riskDialog = new CustomAlertDialog.Builder(this)
                            .setTitle(getString(R.string.user_data_risk_note))
                            .setContent(getString(R.string.user_data_risk_note_tips))
                            .setLeftText(getString(R.string.cancel), v1 -> {
                                riskDialog.dismiss();
                            })
                            .setRightText(getString(R.string.agree_continue), v12 -> {
                                riskDialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setComponent(new ComponentName("com.xiaomi.smarthome", "com.xiaomi.smarthome.SmartHomeMainActivity"));
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    openMarket(this, "com.xiaomi.smarthome");
                                }
                            })
                            .setCancelable(false)
                            .build();
                }
                riskDialog.show();
            });
        }
        riskSheet.show();
    }

    public void initData() {
        // The intent key is "formRN" as written by startFromRn; deviceIndex defaults to -1 and
        // subDeviceCount to 0.
        fromRn = getIntent().getBooleanExtra("formRN", false);
        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("did");
        subDeviceCount = getIntent().getIntExtra("subDeviceCount", 0);
        deviceIndex = getIntent().getIntExtra("index", -1);
        protocolUrl = getIntent().getStringExtra("protocolUrl");

        // A fresh entity is built from the intent; the device_info extra only supplies the model
        // when the model extra is empty.
        device = new BaseDeviceEntity();
        device.setDid(deviceId);
        device.setPrivacyAgreementUrl(protocolUrl);
        String model = getIntent().getStringExtra("model");
        Object info = getIntent().getExtras() != null ? getIntent().getExtras().get("device_info") : null;
        if (TextUtils.isEmpty(model) && info instanceof BaseDeviceEntity) {
            model = ((BaseDeviceEntity) info).getModel();
        }
        device.setModel(model);
        // With a known model the rows appear at once; otherwise they wait for loadDeviceInfo, and
        // modelReady stays false so refresh does not subscribe yet.
        if (!TextUtils.isEmpty(device.getModel())) {
            buildItems(device);
            adapter.notifyDataSetChanged();
            modelReady = true;
        }
    }

    /**
     * Linear scan where the first matching key wins. Positions come from the last buildItems, so
     * items must not be reordered without rebuilding.
     */
    public int indexOfKey(String updateKey) {
        for (Pair<String, Integer> data : keyIndexes) {
            if (data.first.equals(updateKey)) {
                return data.second;
            }
        }
        return -1;
    }

    /**
     * Must run before initData, which calls buildItems and notifies this adapter.
     */
    public void initView() {
        titleBar = (TitleBar) findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(titleMoreListener);
        recyclerView = (RecyclerView) findViewById(com.drabevan.commonui.R.id.rv_items);
        adapter = new MultiTypeAdapter();
        adapter.setItems(items);
        // SettingPageBean rows get all four handlers; spacers use their own binder.
        adapter.register(SettingPageBean.class, new SettingPageBeanViewBinder(itemClickListener, cellCheckedListener, itemSelectListener, sliderChangeListener));
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        // The only String in items is the delete-device text added by buildItems, so this binder
        // draws the delete row.
        adapter.register(String.class, new DeleteDeviceViewBinder(deleteClickListener));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilt on each call. Both buttons read the field and clear it, so a second tap after
     * dismissal does nothing. Bind opens LockBindEncryptkeyActivity for the lock with
     * LockControlPageActivity's request code.
     */
    public void showBindKeyDialog(String lockDid) {
        unbindDialog = new CustomAlertDialog.Builder(this)
                .setContent(getString(R.string.lock_unbind_quit_hint2))
                .setCancelable(true)
                .setLeftText(getString(android.R.string.cancel), v -> {
                    Dialog dialog = unbindDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        unbindDialog = null;
                    }
                })
                .setRightText(getString(R.string.bind), v -> {
                    Dialog dialog = unbindDialog;
                    if (dialog == null) {
                        return;
                    }
                    dialog.dismiss();
                    unbindDialog = null;
                    LockBindEncryptkeyActivity.start(this, lockDid, LockControlPageActivity.bindRequestCode);
                })
                .build();
        unbindDialog.show();
    }

    /**
     * Called on every resume and from the retry banner: services and device info are reloaded, and
     * attribute subscription is sent only once rows exist.
     */
    public void refresh() {
        loadServices();
        if (modelReady) {
            subscribeAttrs();
        }
    }

    public void loadAttrValues() {
        // Values are written by row type: switches get the raw value, info, power and brightness
        // rows get it followed by their postfix, so "42" with a postfix " W" shows "42 W". Keys
        // with no row are skipped.
        if (attrKeys.size() > 0) {
            DeviceRepository.getInstance().queryDeviceAttrs(deviceId, attrKeys, new ResultCallback<String>() {
                @Override
                public void onFailed(int s, String b) {
                    SettingPageActivity.this.showError(s, b);
                }

                @Override
                public void onSuccess(String o) {
                    JSONObject data = JSON.parseObject(o);
                    for (String key : data.keySet()) {
                        int index = indexOfKey(key);
                        if (index >= 0) {
                            SettingPageBean bean = (SettingPageBean) items.get(index);
                            switch (bean.getItemViewType()) {
                                case SettingPageBean.TYPE_SHOW_INFO:
                                case SettingPageBean.TYPE_SHOW_AND_JUMP:
                                case SettingPageBean.TYPE_JUMP_CURRENT_POWER:
                                case SettingPageBean.TYPE_BRIGHTNESS:
                                    bean.setRightString(data.getString(key) + bean.getRightStringPostfix());
                                    break;
                                case SettingPageBean.TYPE_SWITCH:
                                    bean.setRightString(data.getString(key));
                                    break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Virtual devices of this kind also fetch brand info, whether or not any attributes were
        // queried.
        if (CastHelper.isVirtualMeldaDor(device.getModel())) {
            loadMeldaDorInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so the subscribers below assume events arrive only
        // after initView.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting_page);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unsubscribing comes before subscribeKeys is cleared, otherwise the keys would be gone.
        unsubscribeAttrs();
        if (attrKeys != null) {
            attrKeys.clear();
        }
        if (subscribeKeys != null) {
            subscribeKeys.clear();
        }
        if (keyIndexes != null) {
            keyIndexes.clear();
        }
        if (serviceEntities != null) {
            serviceEntities.clear();
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        // Only events for this device change the title bar; online hides the state view, offline
        // shows the banner that opens diagnostics.
        if (event != null && event.getDid().equals(device.getDid())) {
            if (event.isOnline()) {
                titleBar.hideState();
                titleBar.hideState();
            } else {
                titleBar.showDeviceOffline(getString(R.string.device_offline_title), () -> {
                    BlockDetailEntity entity = new BlockDetailEntity();
                    entity.setSubjectId(event.getDid());
                    entity.setSubjectModel(event.getModel());
                    DeviceDiagnosticActivity.start(this, entity);
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // Events for other devices are ignored.
        if (!deviceId.equals(event.getSubjectId())) {
            return;
        }
        int cIndex = indexOfKey(event.getAttr());
        if (cIndex >= 0) {
            SettingPageBean bean = (SettingPageBean) items.get(cIndex);
            if (bean.getItemViewType() == SettingPageBean.TYPE_SWITCH) {
                // Switch rows ignore pushes while any action is pending, so a stale push cannot
                // overwrite a value being sent; identical values skip the re-bind.
                if (activeIndex != -1) {
                    return;
                }
                if (event.getValue().equals(bean.getRightString())) {
                    return;
                }
                bean.setRightString(event.getValue());
                adapter.notifyItemChanged(cIndex);
            }
            // Power rows take the pushed value plus their postfix, as loadAttrValues does.
            if (bean.getItemViewType() == SettingPageBean.TYPE_JUMP_CURRENT_POWER) {
                bean.setRightString(event.getValue() + bean.getRightStringPostfix());
                adapter.notifyItemChanged(cIndex);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionInfoChangeEvent(PositionInfoChangeEvent event) {
        // The room name, id and position are updated only when the room row exists.
        if (event.roomsEntity != null) {
            int roomIndex = indexOfKey("position_belong_to");
            if (roomIndex >= 0) {
                ((SettingPageBean) items.get(roomIndex)).setRightString(event.roomsEntity.getRoomName());
                adapter.notifyItemChanged(roomIndex);
                device.setPositionId(event.roomsEntity.getRoomId());
                device.setPositionName(event.roomsEntity.getRoomName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs refresh on every resume, so returning from a child screen reloads the page.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceInfoChangeEvent(BlockDetailHolder event) {
        // Count 100 carries a new icon for the selected service row; its cached entity is found by
        // the row's right string. Count 102 copies the home-page flag onto the same cached entity
        // when it exists.
        if (event.getCount() == 100) {
            if (selectedBean != null && event.getBlock() != null) {
                serviceEntities.get(selectedBean.getRightString()).setIconId(event.getBlock().getIconId());
                selectedBean.setIconName(event.getBlock().getIconId());
                int sIndex = items.indexOf(selectedBean);
                if (sIndex >= 0 && sIndex < items.size()) {
                    adapter.notifyItemChanged(sIndex);
                }
            }
        } else if (event.getCount() == 102 && selectedBean != null && event.getBlock() != null
                && serviceEntities.get(selectedBean.getRightString()) != null) {
            serviceEntities.get(selectedBean.getRightString()).setShowOnHomepage(event.getBlock().isShowOnHomepage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeFinish(UpgradeFinishEvent event) {
        if (!event.isFinish()) {
            return;
        }
        // A finished upgrade writes the new version to the row and the entity, then re-checks
        // third-app support when that app is installed, the model qualifies and it does not
        // contain "lumi.gateway.ira".
        int index = indexOfKey("firmwareVersion");
        if (index >= 0) {
            //同步当前版本
            ((SettingPageBean) items.get(index)).setRightString(event.getResult());
            adapter.notifyItemChanged(index);
        }
        device.setFirmwareVersion(event.getResult());
        if (ThirdAppUtils.isAppInstalled(this) && ModelUtils.isThirdAppModel(device.getModel())
                && device.getModel() != null && !device.getModel().contains("lumi.gateway.ira")) {
            checkThirdAppSupport(false);
        }
    }

    private void onSlide(int line, int value) {
        if (line < 0 && line > items.size() - 1) {
            return;
        }
        // Refused when there is no device or another action is pending. Offline re-binds the row
        // so the slider returns, shows a toast and releases the selection.
        BaseDeviceEntity entity = device;
        if (entity == null) {
            return;
        }
        if (activeIndex >= 0) {
            return;
        }
        if (!entity.isOnline()) {
            adapter.notifyItemChanged(line);
            PageUtils.showOfflineToast(this);
            resetSelection();
            return;
        }
        // The slid row becomes the selection that sendSlideCommand reads.
        activeIndex = line;
        selectedBean = (SettingPageBean) items.get(activeIndex);
        sendSlideCommand(value);
    }

    public void buildItems(BaseDeviceEntity entity) {
        // Rows, attrKeys and keyIndexes are rebuilt from scratch, so positions always match the
        // new list. SettingPageFactory returns rows grouped by section title, and each section is
        // preceded by a spacer.
        items.clear();
        attrKeys.clear();
        keyIndexes.clear();
        Map<String, List<SettingPageBean>> map = SettingPageFactory.getSettingPages(getApplicationContext(), entity);
        for (String title : map.keySet()) {
            CommonRvSpaceBean space = new CommonRvSpaceBean(true, true, "");
            items.add(space);
            for (SettingPageBean bean : map.get(title)) {
                items.add(bean);
                switch (bean.getItemViewType()) {
                    case SettingPageBean.TYPE_SHOW_INFO:
                    case SettingPageBean.TYPE_SHOW_AND_JUMP:
                    case SettingPageBean.TYPE_JUMP_CURRENT_POWER:
                    case SettingPageBean.TYPE_BRIGHTNESS:
                        // 需要读取数值的指标
                        if (!TextUtils.isEmpty(bean.getUpdateKey())) {
                            attrKeys.add(bean.getUpdateKey());
                        }
                        // The position is recorded even for an empty key, while attrKeys only gets
                        // non-empty keys.
                        keyIndexes.add(new Pair<>(bean.getUpdateKey(), items.size() - 1));
                        if (bean.isNeedSubscribe()) {
                            subscribeKeys.add(bean.getUpdateKey());
                        }
                        break;
                    case SettingPageBean.TYPE_SWITCH:
                        // 开关项以属性名作为索引
                        attrKeys.add(bean.getClickPerformInfo());
                        keyIndexes.add(new Pair<>(bean.getClickPerformInfo(), items.size() - 1));
                        if (bean.isNeedSubscribe()) {
                            subscribeKeys.add(bean.getClickPerformInfo());
                        }
                        break;
                    case SettingPageBean.TYPE_SHOW_CHANGE_DIALOG:
                    case SettingPageBean.TYPE_CHANGE_DEVICE_NAME_DIALOG:
                    case SettingPageBean.TYPE_DEVICE_BASE_INFO:
                    case SettingPageBean.TYPE_DEVICE_INFO_AND_JUMP:
                    case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO:
                    case SettingPageBean.TYPE_SHOW_ON_HOME_PAGE:
                    case SettingPageBean.TYPE_JUMP_WITH_SERVICE_INFO_AND_ICON:
                    case SettingPageBean.TYPE_SUPPORT_MI_APP:
                    case SettingPageBean.TYPE_DEVICE_BASE_INFO_LONGCLICK: //单选设置项
                    case SettingPageBean.TYPE_RIGHT_FILL_TEXT: //单选设置项
                        // Rows of these types are only located later by key, not queried for
                        // values.
                        keyIndexes.add(new Pair<>(bean.getUpdateKey(), items.size() - 1));
                        break;
                    case SettingPageBean.TYPE_DEVICE_HISTORY:
                        keyIndexes.add(new Pair<>(String.valueOf(SettingPageBean.TYPE_DEVICE_HISTORY), items.size() - 1));
                        break;
                    case SettingPageBean.TYPE_DEVICE_REPLACE:
                        keyIndexes.add(new Pair<>(String.valueOf(SettingPageBean.TYPE_DEVICE_REPLACE), items.size() - 1));
                        break;
                    default:
                        break;
                }
            }
        }
        // The trailing spacer, delete text and spacer are added after every section.
        items.add(new CommonRvSpaceBean(true, true));
        items.add(getString(R.string.delete_device));
        items.add(new CommonRvSpaceBean(true, false));
    }

    private void showRenameDialog(int itemViewType) {
        // Service-name rows get a description line, device-name rows an empty one; the field
        // starts with the current value.
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.rename))
                .setDescription(itemViewType == SettingPageBean.TYPE_SHOW_CHANGE_DIALOG ? getString(R.string.setting_service_name_desc_title) : "")
                .setText(selectedBean.getRightString())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        renameDialog.setRightClickListener(renameConfirmListener);
        renameDialog.setOnCancelListener(renameCancelListener);
        renameDialog.setLeftClickListener(renameDismissListener);
        renameDialog.show();
    }

    public static void startWithProtocol(Context context, String did, String model, String protocolUrl) {
        // Models flagged by CastHelper open the list-fragment page with just id and model; others
        // clear the repository listener and start this activity with the protocol URL.
        if (CastHelper.supportsNoModelByAppView(model, "detail")) {
            SettingPageDataBean bean = new SettingPageDataBean();
            bean.setDid(did);
            bean.setModel(model);
            CommonLifeHelperListActivity.startWithData(context, SettingPageListViewFragment.class, bean);
            return;
        }
        Intent intent = new Intent(context, SettingPageActivity.class);
        DeviceRepository.getInstance().setListener((DeviceListWrapItem) null);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("protocolUrl", protocolUrl);
        PageSkipUtils.startIntent(context, intent);
    }

    private void checkFirmwareForThirdApp(final SettingPageBean bean) {
        DeviceRepository.getInstance().fetchLatestFirmware(device.getModel(), new ResultCallback<FirmwareBean>() {
            @Override
            public void onFailed(int s, String b) {
                if (!SettingPageActivity.this.isFinishing()) {
                    resetThirdAppState();
                }
            }

            @Override
            public void onSuccess(FirmwareBean firmware) {
                // The row returns to "0" on success before the finishing check, so it is usable
                // again whatever the outcome.
                resetThirdAppState();
                if (SettingPageActivity.this.isFinishing()) {
                    return;
                }
                if (firmware == null) {
                    return;
                }
                String currentVersion = device.getFirmwareVersion();
                UpgradeFirmwareBean upgradeFirmware = firmware.getUpgradeFirmware();
                if (upgradeFirmware == null) {
                    return;
                }
                String latestVersion = upgradeFirmware.getFirmwareVersion();
                // An empty or null current version counts as older; the upgrade dialog shows only
                // when the installed version is older than 1.3.0 and the latest one is not.
                if (!isVersionSupported(currentVersion) && isVersionSupported(latestVersion)) {
                    showUpgradeDialog(bean);
                }
            }
        });
    }

    private void markThirdAppSupported(boolean showDialog) {
        // Writes "1", after which a tap opens the risk dialog directly.
        int miAppIndex = indexOfKey("support_mi_app");
        if (miAppIndex >= 0) {
            ((SettingPageBean) items.get(miAppIndex)).setRightString("1");
        }
        adapter.notifyItemChanged(miAppIndex);
        if (showDialog) {
            showThirdAppRiskDialog();
        }
    }

    private void openServiceHistory(SettingPageBean bean) {
        try {
            Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
            ArrayList<BlockDetailEntity> services = new ArrayList<>();
            // For each update key the first entity whose service type, or service type plus "_"
            // plus iid, matches is added: key "temp_2" matches an entity of type "temp" with iid
            // 2. Keys with no match add nothing.
            for (String updateKey : bean.getUpdateKeys()) {
                for (Map.Entry<String, BlockDetailEntity> entry : serviceEntities.entrySet()) {
                    String iidServiceType = String.format("%s_%s", entry.getValue().getServiceType(),
                            Integer.valueOf(entry.getValue().getIid()));
                    if (entry.getValue().getServiceType().equals(updateKey) || iidServiceType.equals(updateKey)) {
                        services.add(entry.getValue());
                        break;
                    }
                }
            }
            intent.putParcelableArrayListExtra("services", services);
            intent.putExtra("name", device.getDeviceName());
            intent.putExtra("isHistory", true);
            startActivity(intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    public static void start(Context context, String did, String model) {
        // Starts with no parent model and no device name.
        startWithParent(context, did, model, null, null);
    }

    public static void startWithParent(Context context, String did, String model, String parentModel, String deviceName) {
        // Flagged models open the list-fragment page with id, model, parent model and name; others
        // start this activity.
        if (CastHelper.supportsNoModelByAppView(model, "detail")) {
            SettingPageDataBean bean = new SettingPageDataBean();
            bean.setDid(did);
            bean.setModel(model);
            bean.setParentModel(parentModel);
            bean.setDeviceName(deviceName);
            CommonLifeHelperListActivity.startWithData(context, SettingPageListViewFragment.class, bean);
            return;
        }
        Intent intent = new Intent(context, SettingPageActivity.class);
        DeviceRepository.getInstance().setListener((DeviceListWrapItem) null);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("parentModel", parentModel);
        intent.putExtra("deviceName", deviceName);
        PageSkipUtils.startIntent(context, intent);
    }

    private void submitSelection(SettingPageBean bean) {
        HashMap<String, String> data = new HashMap<>();
        // The row's property name is written with this device's id as value, sent to the parent
        // when there is one, else to the device itself. Either outcome releases the selection.
        data.put(bean.getClickPerformInfo(), deviceId);
        String parentDeviceId = device.getParentDeviceId();
        String targetDid = TextUtils.isEmpty(parentDeviceId) ? deviceId : parentDeviceId;
        DeviceRepository.getInstance().sendDeviceProps(targetDid, data, new ResultCallback<String>() {
            @Override
            public void onFailed(int s, String b) {
                resetSelection();
                SettingPageActivity.this.showError(s, b);
            }

            @Override
            public void onSuccess(String o) {
                resetSelection();
            }
        });
    }

    private void showUpgradeDialog(SettingPageBean bean) {
        // Built once, so the bean used by the upgrade button is the one passed on the first call.
        if (upgradeDialog == null) {
            upgradeDialog = new CustomAlertDialog.Builder(this)
                    .setTitle(getString(R.string.upgrade_new_version_support_mi_app))
                    .setRightText(getString(R.string.upgrade), v -> {
                        upgradeDialog.dismiss();
                        try {
                            Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
                            intent.putExtra("did", deviceId);
                            intent.putExtra("deviceName", device.getDeviceName());
                            startActivity(intent);
                        } catch (ClassNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    })
                    .setLeftText(getString(R.string.cancel), v -> {
                        upgradeDialog.dismiss();
                    })
                    .build();
        }
        upgradeDialog.show();
    }

    private void openPowerPage(SettingPageBean bean) {
        try {
            Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
            intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Power);
            intent.putExtra("did", device.getDid());
            intent.putExtra("deviceName", device.getDeviceName());
            startActivity(intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * 标题按 "&" 分段展示时，只替换指定段的名字
     *
     * @param newName  新的名字
     * @param position 分段下标
     */
    private void updateTitleName(String newName, int position) {
        // Only the given segment is replaced: "Lamp&Fan" with position 1 and "Heater" becomes
        // "Lamp&Heater". An out-of-range position rejoins the title unchanged, and trailing empty
        // segments are dropped by split.
        String[] split = titleBar.getTextCenter().split("&");
        if (position >= 0 && position <= split.length - 1) {
            split[position] = newName;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : split) {
            sb.append(str + "&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String finalName = sb.toString();
        titleBar.setTextCenter(finalName);
        // The joined title becomes the device name and is broadcast with deviceIndex.
        device.setDeviceName(finalName);
        EventBus.getDefault().post(new ChangeDeviceNameEvent(device.getDid(), deviceIndex, finalName));
    }

    private void showLoadingState(SettingPageBean bean, int pos) {
        // The binder draws the row from this state string, so the row is re-bound after setting
        // it.
        bean.setLoadingState("loading");
        adapter.notifyItemChanged(pos);
    }

    public static void startWithName(Context context, String did, String deviceName, String model) {
        // Flagged models open the list-fragment page with id and model; others start this activity
        // with the name.
        if (CastHelper.supportsNoModelByAppView(model, "detail")) {
            SettingPageDataBean bean = new SettingPageDataBean();
            bean.setDid(did);
            bean.setModel(model);
            CommonLifeHelperListActivity.startWithData(context, SettingPageListViewFragment.class, bean);
            return;
        }
        DeviceRepository.getInstance().setListener((DeviceListWrapItem) null);
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("model", model);
        PageSkipUtils.startIntent(context, intent);
    }

    private void showLoadError(int code, String message) {
        TitleBar.OnRetryListener retryListener = () -> refresh();
        ThreadUtils.runOnUiThread(() -> {
            if (isDestroyed()) {
                return;
            }
            // Code 20 gets the network-error text with an underlined retry; any other code gets
            // the generic retry. Both retries call refresh.
            if (code == 20) {
                titleBar.showUnderlinedRetry(getString(R.string.network_error_please),
                        getString(R.string.try_again), retryListener);
            } else {
                titleBar.showFailRetry(retryListener);
            }
        });
    }

    private void openServicePage(SettingPageBean bean) {
        try {
            // The service entity is found by the row's right string; the icon page opens only when
            // it exists, other pages get the entity, possibly null, as serviceInfo.
            if (ChangeIconActivity.class.getName().equals(bean.getClickPerformInfo())) {
                BlockDetailEntity entity = serviceEntities.get(bean.getRightString());
                if (entity != null) {
                    ChangeIconActivity.start(this, entity);
                }
            } else {
                Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
                intent.putExtra("serviceInfo", serviceEntities.get(bean.getRightString()));
                startActivity(intent);
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static void startFromRn(Context context, BaseDeviceEntity entity, boolean fromRn, boolean isOnline) {
        // Unlike the other launchers this always starts this activity, with the entity and the RN
        // flag, and uses context.startActivity directly.
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("did", entity.getDid());
        intent.putExtra("device_info", entity);
        intent.putExtra("isOnline", isOnline);
        intent.putExtra("formRN", fromRn);
        context.startActivity(intent);
    }

    public static void startWithIndex(Context context, String did, String deviceName, String model, int subDeviceCount, int deviceIndex) {
        // Flagged models pass the device index to the list-fragment page; others start this
        // activity with name, count and index.
        if (CastHelper.supportsNoModelByAppView(model, "detail")) {
            SettingPageDataBean bean = new SettingPageDataBean();
            bean.setDid(did);
            bean.setModel(model);
            bean.setIndexOfDevice(deviceIndex);
            CommonLifeHelperListActivity.startWithData(context, SettingPageListViewFragment.class, bean);
            return;
        }
        DeviceRepository.getInstance().setListener((DeviceListWrapItem) null);
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("model", model);
        intent.putExtra("subDeviceCount", subDeviceCount);
        intent.putExtra("index", deviceIndex);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithEntity(Context context, BaseDeviceEntity entity) {
        if (entity == null) {
            return;
        }
        // The entity goes in as device_info, from which initData reads the model.
        if (CastHelper.supportsNoModelByAppView(entity.getModel(), "detail")) {
            SettingPageDataBean bean = new SettingPageDataBean();
            bean.setDid(entity.getDid());
            bean.setModel(entity.getModel());
            CommonLifeHelperListActivity.startWithData(context, SettingPageListViewFragment.class, bean);
            return;
        }
        Intent intent = new Intent(context, SettingPageActivity.class);
        intent.putExtra("did", entity.getDid());
        intent.putExtra("device_info", entity);
        PageSkipUtils.startIntent(context, intent);
    }

    private void openPowerAttrPage(SettingPageBean bean, String attr) {
        // Like openPowerPage, plus the attribute name as the attr extra.
        try {
            Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
            intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Power);
            intent.putExtra("did", device.getDid());
            intent.putExtra("deviceName", device.getDeviceName());
            intent.putExtra("attr", attr);
            startActivity(intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    private void openConsumptionPage(SettingPageBean bean) {
        // Opens the power-consumption web page type with did, model and name.
        try {
            Intent intent = new Intent(this, Class.forName(bean.getClickPerformInfo()));
            intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Wat);
            intent.putExtra("did", device.getDid());
            intent.putExtra("model", device.getModel());
            intent.putExtra("deviceName", device.getDeviceName());
            startActivity(intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    public static void openMarket(Context context, String packageName) {
        // Builds a market details URI for the package; a missing store app is caught and only
        // logged.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            PageSkipUtils.startIntent(context, intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void cancelLoadingState(SettingPageBean bean, int pos) {
        // Marks the row's loading as cancelled and re-binds it so the loading indicator is
        // cleared.
        bean.setLoadingState("loading_CANCEL");
        adapter.notifyItemChanged(pos);
    }
}
