/*
 * Turns page requests from React Native into native screens, events or activity actions. Each
 * request is a ReadableMap holding a "pageName" and an optional nested "params" map.
 * openDetailPage is given an Activity and an optional device entity by its caller and starts the
 * matching screen directly. dispatchPageEvent has neither: it re-posts the same page names on
 * EventBus, or finds its own target through the top activity in ActivityStack or the application
 * context. Dialog and finish work is posted to the MainHandler handler. One RouteUtil is created
 * lazily by companion.getInstance and holds no state of its own.
 */
package reactnative.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.adddevicepage.bean.ThirdServicedataBean;
import com.evririo.aqara.device.adddevicepage.gateway.scan.AddGatewayScanActivity;
import com.evririo.aqara.device.adddevicepage.thirdpartydevice.SonosLoginWebFragment;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.PushVideoActivity;
import com.evririo.aqara.device.lock.CommonRnLockActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddDeviceMainActivity;
import com.evririo.aqara.device.lock.camera.LockCameraActivity;
import com.evririo.aqara.device.rnComponent.CommonRnMessageEvent;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.device.settingWidget.bean.SettingPageDataBean;
import com.evririo.aqara.device.settingpage.view.PwdSetFragment;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.homepagesetting.DeviceHomePageSettingAcitivty;
import com.evririo.aqara.ifttt.automationpage.DeviceAutomationActivity;
import com.evririo.aqara.ifttt.automationpage.DeviceSceneActivity;
import com.evririo.aqara.location.bean.CountryEntity;
import com.evririo.aqara.position.HomeSettingFragment;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import app.account.MainHandler;
import app.device.util2.PermissionUtils2;
import app.react.constants.LockSettingsJumpEvent;
import app.device.lock.util.PrivacyUrlResolver;
import app.device.settingwidget.PageRouter;
import app.device.common.DeviceResourceHelper;
import app.locale.RegionHelper;
import app.home.ui.PositionManager;
import app.ui.dialog.BottomConfigingDialog;
import app.arms.base.util.context.AppContextHolder;
import app.rn.util.ActivityStack;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
* RN的路由转换
*/

public final class RouteUtil {

    /**
     * Filled on the first companion.getInstance call and returned by every later call; it stays
     * null until then.
     */
    public static RouteUtil instance;

    @NotNull
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        @NotNull
        public final RouteUtil getInstance() {
            if (instance == null) {
                instance = new RouteUtil();
            }
            return instance;
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


    /**
     * Does nothing unless params has "pageName"; the nested "params" map may be absent, so most
     * branches check it for null and fall back to "" or to the entity. Unknown page names are
     * ignored without a log.
     */
    public final void openDetailPage(@NotNull Activity activity, @NotNull ReadableMap params, @Nullable BaseDeviceEntity entity) {
        if (params.hasKey("pageName")) {
            ReadableMap map = params.getMap("params");
            String pageName = params.getString("pageName");
            if (pageName == null) {
                return;
            }
            switch (pageName) {
                case "DeviceInfoPage":
                    // The online flag is copied from the intent that started the calling activity,
                    // and is false when that extra is missing.
                    SettingPageActivity.startFromRn(activity, entity, true,
                            activity.getIntent().getBooleanExtra("isOnline", false));
                    return;
                case "SceneEditPage":
                    DeviceSceneActivity.launch(activity, entity != null ? entity.getPositionId() : null,
                            entity != null ? entity.getDid() : null);
                    return;
                case "IFTTTPage":
                    DeviceAutomationActivity.start(activity, entity != null ? entity.getDid() : null);
                    return;
                case "ZigbeeSignal":
                    DeviceChartActivity.launchDevicePage(activity, entity);
                    return;
                case "DevicePosition":
                    // The position service is looked up by its ARouter path; if nothing is
                    // registered there it is null and no change is made.
                    IPosition service = ((IPosition) ARouter.getInstance().build("/position/IPosition").navigation());
                    String did;
                    if (map != null && map.hasKey("did")) {
                        did = map.getString("did");
                    } else {
                        did = "";
                    }
                    String curPos;
                    if (map != null && map.hasKey("curPos")) {
                        curPos = map.getString("curPos");
                    } else {
                        curPos = "";
                    }
                    // Both values start as "" when their keys are missing, so this stops only when
                    // both keys are present but hold null; a single null is turned into "" below.
                    if (did == null && curPos == null) {
                        Log.e("RouteUtil", "did  and curPos is Empty!!!!!");
                        return;
                    }
                    if (service != null) {
                        // RoomSelectCallback's handler does nothing with the chosen room, so this
                        // call's effect lies entirely in the position service.
                        service.changePosition(did == null ? "" : did, curPos == null ? "" : curPos, RouteUtil.RoomSelectCallback.INSTANCE);
                    }
                    return;
                case "AddGatewway":
                    BleLockAddDeviceMainActivity.start(activity, entity, Boolean.valueOf(false));
                    return;
                case "HomeCardConfig":
                    DeviceHomePageSettingAcitivty.start(activity,
                            map != null && map.hasKey("did") ? map.getString("did") : "",
                            map != null && map.hasKey("model") ? map.getString("model") : "");
                    return;

                case "PrivatcyPage":
                    String privacyUrl;
                    if (map != null && map.hasKey("privacyUrl")) {
                        privacyUrl = map.getString("privacyUrl");
                    } else {
                        privacyUrl = "";
                    }
                    CountryEntity countryEntity = RegionHelper.getCurrentCountryEntity();
                    String countryCode = countryEntity.getCountryCode();
                    // For the "EU" country code the URL sent from React Native is dropped and the
                    // resolver gets "", so it alone picks the page shown; for example, country
                    // "EU" with privacyUrl "x" calls resolveUrl("").
                    if ("EU".equals(countryCode)) {
                        privacyUrl = "";
                    }
                    String url = PrivacyUrlResolver.INSTANCE.resolveUrl(privacyUrl != null ? privacyUrl : "");
                    SettingWebActivity.startWebUrlHardwareFlag(activity, url, activity.getString(R.string.user_device_privacy_agreement), false);
                    return;
                case "LockAlbum":
                    // Unlike the branches above, this one reads "did", "model" and "type" with no
                    // hasKey or null checks, so the caller must always send them.
                    ReadableNativeMap nativeMap = (ReadableNativeMap) params.getMap("params");
                    String albumDid = nativeMap.getString("did");
                    String model = nativeMap.getString("model");
                    int type = nativeMap.getInt("type");
                    PushVideoActivity.startWithType(activity, albumDid, model, type, false, false, false);
                    break;
                case "RemoteMonitor":
                    ReadableNativeMap paramsMap = (ReadableNativeMap) params.getMap("params");
                    // A device entity is built here from the "did" and "model" in params alone,
                    // instead of using the entity passed in.
                    BaseDeviceEntity cameraDevice = new BaseDeviceEntity();
                    cameraDevice.setDid(paramsMap.getString("did"));
                    cameraDevice.setModel(paramsMap.getString("model"));
                    LockCameraActivity.Companion.start(activity, cameraDevice);
                    break;
                default:
                    return;
            }
        }
    }


    /**
     * Unlike openDetailPage, this needs no activity from its caller: it either forwards the
     * request or finds its own target through ActivityStack or AppContextHolder.
     */
    public final void dispatchPageEvent(@NotNull ReadableMap params) {
        String pageName = params.getString("pageName");
        if (pageName == null) {
            Log.e("RouteUtil", "there is no way to handle the jupm event =  " + params.getString("pageName"));
            return;
        }
        switch (pageName) {
            // These names match routes in openDetailPage; here the whole params map is only posted
            // on the default EventBus as a LockSettingsJumpEvent for whoever subscribes to it.
            case "SceneEditPage":
            case "IFTTTPage":
            case "DeviceInfoPage":
            case "RemoteMonitor":
                EventBus.getDefault().post(new LockSettingsJumpEvent(params));
                return;
            case "PrivatcyPage":
            case "ZigbeeSignal":
            case "LockAlbum":
            case "AddGatewway":
                EventBus.getDefault().post(new LockSettingsJumpEvent(params));
                return;
            case "DevicePosition":
                EventBus.getDefault().post(new LockSettingsJumpEvent(params));
                return;
            case "HomeCardConfig":
                EventBus.getDefault().post(new LockSettingsJumpEvent(params));
                return;
            case "LHDeviceSettingConfigShootView":
                // The dialog is shown only when a CommonLifeHelperListActivity, looked up by its
                // simple class name, is in the stack; otherwise the request is dropped.
                Activity activity = ActivityStack.getInstance().findByClassName(CommonLifeHelperListActivity.class.getSimpleName());
                if (activity != null) {
                    MainHandler.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public final void run() {

                            ReadableNativeMap map = (ReadableNativeMap) params.getMap("params");

                            BottomConfigingDialog dialog = new BottomConfigingDialog(activity);
                            dialog.getTv_title().setText(dialog.getContext().getString(R.string.device_set_popup_title));
                            // A missing "desc" falls back to the default popup text, and a missing
                            // "icon" gives an empty image URL; confirming the dialog just
                            // dismisses it.
                            dialog.getTv_sub_content().setText(map != null && map.getString("desc") != null ? map.getString("desc") : dialog.getContext().getString(R.string.device_set_popup_text));
                            String generalUrl = map != null && map.getString("icon") != null ? map.getString("icon") : "";
                            DeviceResourceHelper.loadImageWithDrawable(dialog.getIv_device_tip(), generalUrl != null ? generalUrl : "", null);
                            dialog.confirm(DismissDialogCallback.INSTANCE);
                            dialog.show();

                        }
                    });
                }
                return;
            case "OpenDeviceSetName":
                MainHandler.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        ReadableNativeMap map = (ReadableNativeMap) params.getMap("params");
                        // The activity at index count - 1 is taken as the top of the stack.
                        Activity activity = ActivityStack.getInstance().getActivityAt(ActivityStack.getInstance().getActivityCount() - 1);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(CommonRnLockActivity.Companion.getRnLockAccessKey(), true);
                        // The rename request is handed back as an activity result: the RN lock
                        // flag, result_type 3 and the "deviceId" are put in the extras, then the
                        // activity is finished so whoever started it for a result receives
                        // RESULT_OK with them.
                        bundle.putInt("result_type", 3);
                        String deviceId = map != null ? map.getString("deviceId") : null;
                        bundle.putString(CommonRnLockActivity.Companion.getDeviceIdKey(), deviceId);
                        intent.putExtras(bundle);
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                return;
            case "loadFinish":
                EventBus.getDefault().post(new CommonRnMessageEvent("loadFinish"));
                return;
            case "QRCodeScanningPage":
                ReadableNativeMap scanParams = (ReadableNativeMap) params.getMap("params");
                // The scanner opens only when the permission helper returns true for the top
                // activity; when it returns false the request ends here with nothing started.
                if (PermissionUtils2.requestCameraAndStoragePermission(ActivityStack.getInstance().getActivityAt(ActivityStack.getInstance().getActivityCount() - 1))) {
                    AddGatewayScanActivity.start(ActivityStack.getInstance().getActivityAt(ActivityStack.getInstance().getActivityCount() - 1), scanParams != null ? scanParams.getString("connectType") : null, true);
                }
                return;
            case "DeviceSettingPage":
                SettingPageDataBean deviceEntity = new SettingPageDataBean();
                ReadableNativeMap settingParams = (ReadableNativeMap) params.getMap("params");
                deviceEntity.setDid(settingParams.getString("did"));
                deviceEntity.setModel(settingParams.getString("model"));
                // The application context from AppContextHolder is used here, not an activity, so
                // the settings list opens with no activity from the caller.
                CommonLifeHelperListActivity.Companion.startWithData(AppContextHolder.getContext(), SettingPageListViewFragment.class, deviceEntity);
                return;
            case "ThirdAuthorizePage":
                ReadableNativeMap authParams = (ReadableNativeMap) params.getMap("params");
                String authUrl = authParams.getString("url");
                String authTitle = authParams.getString("title");
                CommonLifeHelperListActivity.Companion.startWithData(AppContextHolder.getContext(), SonosLoginWebFragment.class, new ThirdServicedataBean(authTitle, authUrl));
                return;
            case "exit":
                MainHandler.getInstance().getHandler().post(RouteUtil.FinishActivityTask.INSTANCE);
                return;
            case "DevicePswSettingPage":
                Bundle bundle = new Bundle();
                ReadableNativeMap pswParams = (ReadableNativeMap) params.getMap("params");
                BaseDeviceEntity pswDeviceEntity = new BaseDeviceEntity();
                pswDeviceEntity.setDid(pswParams.getString("did"));
                pswDeviceEntity.setModel(pswParams.getString("model"));
                // The data field carries a nested JSON object whose nextPage.params.type is "1";
                // the whole entity is then serialized with fastjson and passed to PwdSetFragment
                // under PageRouter.EXTRA_OBJECT_KEY.
                pswDeviceEntity.data = "{\"nextPage\":{\"params\":{\"type\":\"1\"}}}";
                bundle.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(pswDeviceEntity));
                CommonNoTitleBarActivity.Companion companion = CommonNoTitleBarActivity.Companion;
                Context context = AppContextHolder.getContext();
                String name = PwdSetFragment.class.getSimpleName();
                companion.start(context, name, bundle);
                return;
            case "HomeSettingPage":
                PositionManager positionHelper = PositionManager.getDefault();
                // The cached home is made the current home before HomeSettingFragment opens.
                positionHelper.setCurrentHome(PositionManager.getDefault().getHomeCache());
                CommonNoTitleBarActivity.Companion.start(AppContextHolder.getContext(), HomeSettingFragment.class.getSimpleName(), new Bundle());
                return;
            default:
                Log.e("RouteUtil", "there is no way to handle the jupm event =  " + params.getString("pageName"));
                return;
        }
    }

    /**
     * Finishes whatever activity is on top of ActivityStack when it runs; it holds no state, so
     * one INSTANCE is reused for every "exit" request.
     */
    public static final class FinishActivityTask implements Runnable {

        public static final FinishActivityTask INSTANCE = new FinishActivityTask();

        @Override // java.lang.Runnable
        public final void run() {
            Activity activity = ActivityStack.getInstance().getActivityAt(ActivityStack.getInstance().getActivityCount() - 1);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * One-argument Kotlin callback given to the position service; invoke forwards the room to
     * onRoomsSelected and returns Unit.
     */
    public static final class RoomSelectCallback extends Lambda<Unit> implements Function1<RoomsEntity, Unit> {

        public static final RouteUtil.RoomSelectCallback INSTANCE = new RouteUtil.RoomSelectCallback();

        public RoomSelectCallback() {
            super(1);
        }

        @Override
        public Unit invoke(RoomsEntity roomsEntity) {
            onRoomsSelected(roomsEntity);
            return Unit.INSTANCE;
        }

        /**
         * The body is empty, so a selected room, or a null one, has no effect here.
         */
        public final void onRoomsSelected(@Nullable RoomsEntity room) {
        }
    }
}
