/*
 * Pairs a gateway with the user's account through a chain of DeviceRepository calls, where each
 * call's callback starts the next step. queryGatewayInfo fetches and keeps the gateway's settings.
 * startBinding then derives the device id and calls bindGateway. A bind whose first result code is
 * zero or less, 626, or absent goes on to uploadVersion, then uploadTimeZone, then
 * loadGatewayDevices, which hands the matching device to the view through onDeviceFound. The
 * fields did, gatewayInfo, gatewayModel and homeId carry state between these steps, so
 * queryGatewayInfo has to succeed before startBinding can derive a did. queryGatewayInfo,
 * bindGateway, uploadVersion and uploadTimeZone return early when the view is detached or reports
 * isOperating.
 */
package app.device.adddevice.gatewaybind;

import android.annotation.SuppressLint;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.device.adddevicepage.bean.HomeKitDeviceInfo;
import com.evririo.aqara.device.adddevicepage.bean.HomeKitGatewayResult;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.core.common.base.mvp.BasePresenter;
import app.home.ui.PositionManager;
import app.push.PushClientManager;
import app.account.MainHandler;
import app.net.error.RxSchedulers;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.locale.RegionHelper;

import s.a.l_2;

public class GatewayBindPresenter extends BasePresenter<BindContract.BindPresenter> implements BindContract.BindView2 {


    public static final String VALUE_TWO = "2";
    /**
     * Property key under which uploadTimeZone sends the whole-hour offset from
     * getTimezoneOffsetString.
     */
    public static final String GW_TIME_ZONE = "gw_time_zone";
    /**
     * uploadVersion sends this as a property key, with VALUE_TRUE as its value.
     */
    public static final String APP_VERSION = "0.1.85";
    public static final String FIRMWARE_VERSION = "14.10.85";
    public static final String VALUE_ON = "1";
    public static final String VALUE_TRUE = "1";
    public static final String TIME_ZONE_PLUS_8 = "+8";

    /**
     * Gateway id set by resolveDeviceId; bindGateway does nothing while it is empty, and
     * uploadVersion, uploadTimeZone and matchDevice all use it.
     */
    public String did;
    /**
     * First device model containing "lumi.gateway" in gatewayInfo's device list, or "" when that
     * list is empty; loadGatewayDevices filters by it.
     */
    public String gatewayModel;
    /**
     * Set when queryGatewayInfo succeeds; startBinding then fetches the device setting before
     * binding and clears this flag if that fetch succeeds.
     */
    public boolean bindSucceeded = false;
    /**
     * Parsed reply of queryGatewayInfo, null until a non-empty reply arrives; resolveDeviceId and
     * findGatewayModel read it.
     */
    public HomeKitGatewayResult gatewayInfo;
    /**
     * Set by loadHomeId and passed to queryDeviceSettingWithKey; it stays null until loadHomeId
     * succeeds.
     */
    public String homeId = null;

    /**
     * Gives the signed whole-hour UTC offset at the current instant, so daylight saving is
     * included; integer division drops the minutes, so UTC+5:30 (19,800,000 ms) gives "+5",
     * UTC-3:30 gives "-3" and UTC gives "+0".
     */
    public String getTimezoneOffsetString() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        String offset = (offsetInMillis >= 0 ? "+" : "-") + Math.abs(offsetInMillis / (60 * 60 * 1000));
        return offset;
    }


    /**
     * Asks the server for the gateway setting by model, firmware version and homeId; a non-empty
     * reply is parsed into gatewayInfo, sets bindSucceeded, picks gatewayModel, starts a time-zone
     * sync and schedules the view's timeout check.
     */
    @Override
    public void queryGatewayInfo(final String model, final String firmware_version) {

        if (!isViewAttached()) {
            return;
        }
        if (getView().isOperating()) {
            return;
        }
        DeviceRepository.getInstance().queryDeviceSettingWithKey(model, firmware_version, homeId, new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                // An empty reply ends the call with no retry, unlike a failure.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                if (!isViewAttached()) {
                    return;
                }

                gatewayInfo = JSON.parseObject(data, HomeKitGatewayResult.class);
                bindSucceeded = true;

                findGatewayModel();

                syncTimeZone();
                scheduleDelayedCheck();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // Retries after 2 s with no limit, so repeated failures keep sending requests
                // until the view detaches or reports isOperating.
                if (isViewAttached()) {
                    MainHandler.getInstance().getHandler().postDelayed(() -> queryGatewayInfo(model, firmware_version), 2000);
                }
            }
        });
    }


    /**
     * If gatewayInfo is null, did keeps its previous value, so binding starts only if did was
     * already set; bindGateway(2) allows two retries.
     */
    @Override
    public void startBinding() {
        resolveDeviceId();

        if (TextUtils.isEmpty(did)) {
            // 如果没有 did，就不初始化了
            return;
        }

        // After a successful queryGatewayInfo the device setting is fetched once before binding;
        // bindGateway runs whether that fetch succeeds or fails.
        if (bindSucceeded) {
            DeviceRepository.getInstance().fetchDeviceSetting(did, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {
                    bindSucceeded = false;
                    bindGateway(2);
                }

                @Override
                public void onFailedMain(int resultCode, String message) {
                    bindGateway(2);
                }
            });
        }
        else {
            bindGateway(2);
        }

    }

    @Override
    public boolean hasGatewayInfo() {
        return gatewayInfo != null;
    }

    /**
     * Starts from the current position value and replaces it with the cached home's id whenever a
     * current room is set; the reply becomes homeId and the view gets setBindSuccess(true), while
     * a failure reports false and leaves homeId unchanged.
     */
    @Override
    public void loadHomeId() {
        String roomId = PositionManager.getDefault().getCurrentPositionValue();
        if (PositionManager.getDefault().getCurrentRoom() != null) {
            roomId = PositionManager.getDefault().getHomeCache().getHomeId();
        }

        DeviceRepository.getInstance().fetchBindKey(roomId, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String homeId) {
                if (viewRef.get() != null) {
                    GatewayBindPresenter.this.homeId = homeId;
                    viewRef.get().setBindSuccess(true);
                }
            }

            @Override
            public void onFailedMain(int resultCode, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().setBindSuccess(false);
                }
            }
        });
    }

    /**
     * Sends one bind request for did; retries counts the extra attempts allowed after a transport
     * failure, so bindGateway(2) makes at most three requests, each sent at once with no delay.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindGateway(final int retries) {
        if (!isViewAttached()) {
            return;
        }
        if (getView().isOperating()) {
            return;
        }

        if (TextUtils.isEmpty(did)) {
            // 如果没有 did，就不初始化了
            return;
        }

        BindUserWithHomeKit bindUserWithHomeKit = buildBindRequest();

        DeviceRepository.getInstance().bindUserWithHomeKit(bindUserWithHomeKit, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // An empty body is reported as error 624 and is not retried.
                if (TextUtils.isEmpty(data)) {
                    if (viewRef.get() != null) {
                        viewRef.get().showError(624, 1);
                    }

                    return;
                }
                try {
                    List<BindGatewayResult> results = JSON.parseArray(data, BindGatewayResult.class);

                    // Only the first result is read: code 626 or any code of zero or less counts
                    // as bound and starts uploadVersion(8), as does an empty list; code 3, for
                    // example, goes to showError(3, 1).
                    if (results.size() > 0) {
                        BindGatewayResult result = results.get(0);
                        if (result.getCode() <= 0 || result.getCode() == 626) {
                            uploadVersion(8);
                        }
                        else {
                            int errorCode = result.getCode();
                            if (viewRef.get() != null) {
                                viewRef.get().showError(errorCode, 1);
                            }

                        }

                    }
                    else {
                        uploadVersion(8);
                    }
                } catch (Exception e) {
                    // A body that does not parse as a JSON array of results is also reported as
                    // error 624.
                    if (viewRef.get() != null) {
                        viewRef.get().showError(624, 1);
                    }
                }
            }

            @Override
            public void onFailedMain(int resultCode, String message) {

                // The condition holds for retries of 1 and up, so the last attempt runs with
                // retries 0 and then reports the failure.
                if (retries - 1 >= 0) {
                    bindGateway(retries - 1);
                }
                else {
                     if (viewRef.get() != null) {
                        // On the final failure, result code 20 is not shown to the view; every
                        // other code is.
                        if (resultCode != 20) {
                            viewRef.get().showError(resultCode, 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a request with a single DeviceInfo for did, holding the push client id, UI language,
     * last known coordinates (empty strings when there are none), a room position when one is
     * found, and the GMT time-zone text.
     */
    private BindUserWithHomeKit buildBindRequest() {
        BindUserWithHomeKit kit = new BindUserWithHomeKit();
        List<BindUserWithHomeKit.DeviceInfo> dids = new ArrayList<>();
        BindUserWithHomeKit.DeviceInfo didInfo = new BindUserWithHomeKit.DeviceInfo();
        didInfo.setClientId(PushClientManager.getInstance().getClientId());
        didInfo.setDid(did);
        Locale locale = this.getContext().getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        didInfo.setLang(lang);
        Location lastKnownLocation = RegionHelper.getLastKnownLocation(this.getContext());
        didInfo.setLatitude(lastKnownLocation == null ? "" : "" +  lastKnownLocation.getLatitude());
        didInfo.setLongitude(lastKnownLocation == null ? "" : "" + lastKnownLocation.getLongitude());
        RoomsEntity roomsEntity = PositionManager.getDefault().getCurrentRoom();
        HomeEntity homeEntity = PositionManager.getDefault().getHomeCache();
        // The current room wins when it has an id; otherwise the cached home's rooms are searched,
        // which needs getRooms() to be non-null.
        if (roomsEntity != null && roomsEntity.getRoomId() != null) {
            didInfo.setPositionId(roomsEntity.getRoomId());
            didInfo.setPositionType("room");
        }
        else if (homeEntity != null && homeEntity.getRooms().size() > 0){
            // 优先选默认房间，否则取第一个有 id 的房间
            RoomsEntity defaultRoom = null;
            for (RoomsEntity room : homeEntity.getRooms()) {
                if (room.getRoomId() == null) {
                    continue;
                }
                if (room.isDefault()) {
                    defaultRoom = room;
                    break;
                }
                else if (defaultRoom == null) {
                    defaultRoom = room;
                }
            }
            // If no room had an id, the request carries no position id or type.
            if (defaultRoom != null) {
                didInfo.setPositionId(defaultRoom.getRoomId());
                didInfo.setPositionType("room");
            }
        }
        String timeZoneStr = getTimeZoneText();
        didInfo.setTimeZone(timeZoneStr);
        dids.add(didInfo);
        kit.setDids(dids);
        return kit;
    }

    /**
     * An id that already contains "lumi" is kept as it is; any other id is read as hex and
     * rewritten in lowercase without leading zeros, so "00158D0001" becomes "lumi.158d0001", and
     * an id that is not hex or exceeds Long.MAX_VALUE throws NumberFormatException to
     * startBinding.
     */
    private void resolveDeviceId() {
        if (gatewayInfo == null) {
            return;
        }
        String did = gatewayInfo.getGateway_info().getDevice_id();
        if (!did.contains("lumi")) {
            did = "lumi." + Long.toHexString(Long.parseLong(did, 16));
        }
        this.did = did;
    }

    /**
     * Formats the local zone for the bind request; Date.getTimezoneOffset() returns UTC minus
     * local time in minutes, so zones east of UTC are negative, and both hours and minutes come
     * from that value.
     */
    public static String getTimeZoneText() {
        final Date date = new Date();
        int hours = date.getTimezoneOffset() / 60;
        int minutes = Math.abs(date.getTimezoneOffset() % 60);

        String minutesStr = minutes != 0 ? ":" + minutes : "";
        String time1 = hours != 0 ? Math.abs(hours) + minutesStr : "";
        // A non-zero offset gets its sign (hours < 0 is east of UTC, so UTC+8 gives "GMT+8"); a
        // zero offset gives "GMT".
        String timeZone = !TextUtils.isEmpty(time1) ? (hours < 0 ? "+" : "-") + ((Math.abs(hours) < 10 && minutes != 0) ? "0" : "") + time1 : time1;
        // Example: UTC+5:30 gives -330, so hours -5 and minutes 30, time1 "5:30", and a
        // single-digit hour with minutes gets a leading 0, giving "GMT+05:30"; UTC-10 gives 600
        // and "GMT-10".
        String timeFinal = "GMT" + timeZone;
        return timeFinal;
    }

    /**
     * Needs gatewayInfo to be set; a null or empty device list sets "", while a list with no
     * "lumi.gateway" model leaves gatewayModel as it was.
     */
    private void findGatewayModel() {
        List<HomeKitDeviceInfo> deviceInfos = gatewayInfo.getDevice_list();
        if (deviceInfos != null && deviceInfos.size() > 0) {
            for (HomeKitDeviceInfo deviceInfo : deviceInfos) {
                String model = deviceInfo.getModel();
                if (!TextUtils.isEmpty(model)) {
                    if (model.contains("lumi.gateway")) {
                        this.gatewayModel = deviceInfo.getModel();
                        return;
                    }

                }
            }

        }
        else {
            this.gatewayModel = "";
        }

    }


    /**
     * Reads the home id from PositionManager, not from the homeId field; a failure, or a list with
     * no matching did, ends the chain without any view callback.
     */
    private void loadGatewayDevices() {
        String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
        DeviceRepository.getInstance().loadDevicesByModel(homeId, gatewayModel, new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> data) {
                if (!isViewAttached()) {
                    return;
                }
                BaseDeviceEntity baseDeviceEntity = matchDevice(data, did);

                if (baseDeviceEntity != null) {
                    getView().onDeviceFound(baseDeviceEntity);
                }
            }

            @Override
            public void onFailedMain(int resultCode, String message) {

            }
        });
    }

    /**
     * Neither outcome is acted on, so no step of the bind chain waits for this sync.
     */
    @Override
    public void syncTimeZone() {
        DeviceRepository.getInstance().syncTimeZone(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }


    /**
     * Sends gw_time_zone for did and then loads the gateway's devices; a failure retries every 2 s
     * while retries remain and the view is idle, so uploadTimeZone(3) makes at most four sends.
     * Once retries run out or the view is busy, it still moves on to loadGatewayDevices.
     */
    private void uploadTimeZone(final int retries) {
        if (!isViewAttached()) {
            return;
        }
        if (getView().isOperating()) {
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put(GW_TIME_ZONE, getTimezoneOffsetString());

        DeviceRepository.getInstance().sendDeviceProps(did, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                loadGatewayDevices();
            }

            @Override
            public void onFailedMain(int resultCode, String message) {
                if (retries > 0 && getView() != null && !getView().isOperating()) {

                    if (isViewAttached()) {
                        MainHandler.getInstance().getHandler().postDelayed(() -> uploadTimeZone(retries - 1), 2000);
                    }
                }
                else {
                    loadGatewayDevices();
                }
            }
        });
    }







    /**
     * Works like uploadTimeZone but with the APP_VERSION property; uploadVersion(8) makes at most
     * nine sends 2 s apart, then goes on to uploadTimeZone(3) whether the last send succeeded or
     * failed.
     */
    private void uploadVersion(int retries) {
        if (!isViewAttached()) {
            return;
        }
        if (getView().isOperating()) {
            return;
        }
        HashMap<String, String> props = new HashMap<>();
        props.put(APP_VERSION, VALUE_TRUE);

        DeviceRepository.getInstance().sendDeviceProps(did, props, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                uploadTimeZone(3);
            }

            @Override
            public void onFailedMain(int resultCode, String message) {
                if (retries > 0 && getView() != null && !getView().isOperating()) {

                    if (isViewAttached()) {
                        MainHandler.getInstance().getHandler().postDelayed(() -> uploadVersion(retries - 1), 2000);
                    }
                }
                else {
                    uploadTimeZone(3);
                }
            }
        });
    }





    // 1.5 秒后让界面检查是否超时
    @SuppressLint("CheckResult")
    private void scheduleDelayedCheck() {
        // One-shot timer on RxSchedulers.singleSchedulers(), handed to disposables; the result of
        // isTimeout is not used here, and the attach check covers a view that leaves during the
        // wait.
        disposables.b(l_2.r(1500L, TimeUnit.MILLISECONDS).a(RxSchedulers.singleSchedulers()).subscribe(l -> {
            if (isViewAttached()) {
                getView().isTimeout();
            }
        }));
    }

    /**
     * Returns the first entity whose did equals the given one, or null; list and did must both be
     * non-null.
     */
    private BaseDeviceEntity matchDevice(List<BaseDeviceEntity> list, String did) {
        for (BaseDeviceEntity entity : list) {
            if (did.equals(entity.getDid())) {
                return entity;
            }
        }
        return null;
    }
}
