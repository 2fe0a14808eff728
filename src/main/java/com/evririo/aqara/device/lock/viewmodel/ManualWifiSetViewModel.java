/*
 * Moves the lock onto a wifi network over Bluetooth and reports progress through
 * connectStatusLiveData. connect fetches a bind key, and setWifiAp builds the credential JSON and
 * asks the lock to open wifi setup. When the lock acknowledges, observerUpData sends that JSON,
 * while a timer polls the wifi status. A successful status report, then a wifi-enable report, lead
 * to bindSuccess. That step writes the cloud props and reads the firmware version, which
 * setVersion then uploads. The three flags mSetWifiSuc, mIsBindPage and mIsBindSuced gate each
 * step so it runs once per attempt, and connectWifiFail resets them.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.event.WifiConnectEvent;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.ble2.BleReportManager;
import app.core.common.base.context.AppContext;
import app.device.DeviceRepository;
import app.lock.ble.impl.BleLockInfoImpl;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.SystemCmds;
import app.device.lock.push.ApiUrls;
import app.device.lock.util.FirmwareVersionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class ManualWifiSetViewModel extends com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel {
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<com.evririo.aqara.device.lock.viewmodel.ManualWifiSetViewModel.ConnectStatus> connectStatusLiveData = new MutableLiveData<>();
    /**
     * Set by bindSuccess; it stops later enable reports from binding a second time.
     */
    public boolean mIsBindSuced;
    /**
     * Set once the lock reports a successful wifi connection; bindSuccess needs it.
     */
    public boolean mSetWifiSuc;
    /**
     * Set by connect and cleared on failure; enable reports only bind while it is true.
     */
    public boolean mIsBindPage;
    /**
     * Used both as the number of timer ticks and to find the last one: 60 ticks, two seconds
     * apart.
     */
    public final long mTimeOut = 60L;
    @org.jetbrains.annotations.Nullable
    public io.reactivex.disposables.Disposable disposable;
    @org.jetbrains.annotations.NotNull
    public java.lang.String mDid = "";
    @org.jetbrains.annotations.NotNull
    public java.lang.String mDeviceName = "";
    @org.jetbrains.annotations.NotNull
    public java.lang.String wifiString = "";
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_SETTING_PROPS = 2;
    @org.jetbrains.annotations.NotNull
    public static final com.evririo.aqara.device.lock.viewmodel.ManualWifiSetViewModel.Companion Companion = new Companion();
    
    public ManualWifiSetViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<com.evririo.aqara.device.lock.viewmodel.ManualWifiSetViewModel.ConnectStatus> getConnectStatusLiveData() {
        return connectStatusLiveData;
    }
    
    @org.jetbrains.annotations.Nullable
    public final io.reactivex.disposables.Disposable getDisposable() {
        return disposable;
    }
    
    public final void setDisposable(@org.jetbrains.annotations.Nullable
    io.reactivex.disposables.Disposable disposable) {
        this.disposable = disposable;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getMDid() {
        return mDid;
    }
    
    public final void setMDid(@org.jetbrains.annotations.NotNull
    java.lang.String did) {
        this.mDid = did;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getMDeviceName() {
        return mDeviceName;
    }
    
    public final void setMDeviceName(@org.jetbrains.annotations.NotNull
    java.lang.String deviceName) {
        this.mDeviceName = deviceName;
    }
    
    public final boolean getMIsBindPage() {
        return mIsBindPage;
    }
    
    public final void setMIsBindPage(boolean isBindPage) {
        this.mIsBindPage = isBindPage;
    }
    
    public final boolean getMSetWifiSuc() {
        return mSetWifiSuc;
    }
    
    public final void setMSetWifiSuc(boolean setWifiSuc) {
        this.mSetWifiSuc = setWifiSuc;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getWifiString() {
        return wifiString;
    }
    
    public final void setWifiString(@org.jetbrains.annotations.NotNull
    java.lang.String wifiString) {
        this.wifiString = wifiString;
    }
    
    @java.lang.Override
    public void observerUpData(@org.jetbrains.annotations.NotNull
    byte[] value, @org.jetbrains.annotations.NotNull
    com.drabevan.blelibrary.ble.ReceiveDataEntity dataEntity) {
        try {
            // The first chain handles command replies. A failed setWifiAp acknowledgement ends the
            // attempt and returns, so the report checks below are skipped. A successful one sends
            // the stored credentials.
            CmdEntity entity = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(entity, SystemCmds.INSTANCE.getSysCmd13())) {
                setVersion(BleLockInfoImpl.Companion.parseFirmwareVersion(dataEntity));
            } else if (Objects.equals(entity, SystemCmds.INSTANCE.getSetWifiApCmd())) {
                if (dataEntity.getStatus() != 0) {
                    String string = AppContext.get().getString(R.string.doorlock_wificonfiguration_failed);
                    connectWifiFail(string);
                    return;
                }
                BleReqImpl.Companion.getInstance().getWifiImpl().sendWifiContent(wifiString);
            } else if (Objects.equals(entity, SystemCmds.INSTANCE.getWifiEnableCmd())) {
                convertWifiEnable(BleReqImpl.Companion.getInstance().getWifiImpl().getWifiEnableStatus(dataEntity));
            }
            // The second chain handles reports pushed by the lock, whether from the polled status
            // request or from the enable upload.
            CmdEntity longEntity = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(longEntity, SystemCmds.INSTANCE.getWifiStatusCmd())) {
                convertWifiStatusReport(BleReqImpl.Companion.getInstance().getWifiImpl().convertWifiStatus(dataEntity));
            } else if (Objects.equals(longEntity, SystemCmds.INSTANCE.getWifiEnableReportCmd())) {
                byte[] bs = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                convertWifiEnable(BleReqImpl.Companion.getInstance().getWifiImpl().convertWifiEnableUpload(bs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void setWifiConfigFail() {
        String string = AppContext.get().getString(R.string.doorlock_wificonfiguration_failed);
        connectWifiFail(string);
    }
    
    /**
     * A success is ignored if it was already handled or if it is a reconnect. That way the event,
     * the SUCCESS status and the prop write fire only once per attempt.
     */
    private final void convertWifiStatusReport(com.evririo.aqara.device.lock.bean.BleWifiStatusEntity entity) {
        if (entity.isSuccess()) {
            if (mSetWifiSuc || entity.reconnect) {
                return;
            }
            mSetWifiSuc = true;
            EventBus.getDefault().post(new WifiConnectEvent().bindSuccess(entity));
            connectStatusLiveData.postValue(new ConnectStatus(STATUS_SUCCESS, null, 2));
            // Writes 0 for this prop now. bindSuccess later writes 1 once wifi is reported
            // enabled.
            HashMap<String, String> map = new HashMap<>();
            map.put("wifi_network_state_amba", String.valueOf(0));
            changeWiFiProps(mDid, map);
        } else {
            // Failure text is chosen in this order: wrong password or poor signal, then low
            // battery, then the lock's own result text.
            String msg;
            if (entity.isConnectFailed()) {
                msg = AppContext.get()
                        .getString(R.string.doorlock_checkwifipwd_or_closeyourmobiletodevice_or_checknetworkstatus);
            } else if (entity.isNotPower()) {
                msg = AppContext.get().getString(R.string.doorlock_battery_low);
            } else {
                msg = entity.results;
            }
            connectWifiFail(msg);
        }
    }
    
    private final void getFirmVersion() {
        BleReqImpl.Companion.getInstance().getInfoImpl().getFirmwareVersion();
    }
    
    /**
     * An invalid version string is dropped and nothing is uploaded. mDid and mDeviceName must be
     * set before this runs, since they go into the same update.
     */
    private final void setVersion(java.lang.String version) {
        if (!FirmwareVersionUtils.isValidFirmwareVersion(version)) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("did", mDid);
        object.put("name", mDeviceName);
        object.put("firmwareVersion", version);
        DeviceRepository.updateDeviceInfo(object, new FirmwareVersionCallback());
    }
    
    /**
     * Flow: post CONNECTING, fetch the bind key, then setWifiAp. If the key request fails, the
     * attempt ends with the generic failure message.
     */
    public final void connect(@org.jetbrains.annotations.NotNull
    java.lang.String ssid, @org.jetbrains.annotations.NotNull
    java.lang.String pass, @org.jetbrains.annotations.NotNull
    java.lang.String aiot_domain, @org.jetbrains.annotations.NotNull
    java.lang.String auth) {
        connectStatusLiveData.postValue(new ConnectStatus(STATUS_CONNECTING, null, 2));
        getCompositeDisposable().add(ApiUrls.INSTANCE.getBindKey().subscribe(new Consumer<String>() {
            @Override
            public final void accept(String json) {
                JSONObject bindKeyJSON = JSON.parseObject(json);
                setWifiAp(ssid, pass, aiot_domain, bindKeyJSON, auth);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                setWifiConfigFail();
            }
        }));
        // Starts polling in parallel with the key request. The timer is the only thing that ends
        // an attempt if the lock never answers.
        timeOut();
        // The flags are reset for a new attempt. This lets a fresh success report and enable
        // report pass their gates again.
        mIsBindPage = true;
        mSetWifiSuc = false;
        mIsBindSuced = false;
    }
    
    private final void setWifiAp(java.lang.String ssid, java.lang.String pass, java.lang.String aiot_domain, com.alibaba.fastjson.JSONObject bindKeyJSON, java.lang.String auth) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ssid", ssid);
        jsonObject.put("pass", pass);
        jsonObject.put("aiot_domain", aiot_domain);
        // The bind key is read from the "bindKey" field of the fetched JSON.
        jsonObject.put("bind_key", String.valueOf(bindKeyJSON.get("bindKey")));
        jsonObject.put("auth", auth);
        wifiString = jsonObject.toJSONString();
        BleReqImpl.Companion.getInstance().getWifiImpl().setWifiAp();
    }
    
    private final void convertWifiEnable(boolean enableStatus) {
        // Binding needs all of these: wifi enabled, a successful connection already reported, an
        // attempt in progress, and no bind done yet.
        if (enableStatus && !mIsBindSuced && mIsBindPage && mSetWifiSuc) {
            bindSuccess();
        }
    }
    
    // Polls the wifi status every two seconds and fails once mTimeOut ticks have passed.
    private final void timeOut() {
        // take(60) emits ticks 0 to 59, starting at once. Ticks 0 to 58 each request a status (59
        // polls), and tick 59, about 118 seconds in, fails the attempt.
        disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS).take(mTimeOut).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                if (tick >= mTimeOut - 1L) {
                    String string = AppContext.get().getString(R.string.doorlock_wifi_information_acquisition_timedout);
                    connectWifiFail(string);
                    return;
                }
                readWifiStatus();
            }
        });
        getCompositeDisposable().add(disposable);
    }
    
    private final void disposeTimeOut() {
        if (disposable != null) {
            // In RxJava, removing from a CompositeDisposable also disposes the item, so this stops
            // the polling timer.
            getCompositeDisposable().remove(disposable);
        }
    }
    
    private final void changeWiFiProps(java.lang.String did, java.util.HashMap<java.lang.String, java.lang.String> data) {
        DeviceRepository.getInstance().sendDeviceProps(did, data, new WifiPropsCallback(data));
    }
    
    public final void readWifiStatus() {
        BleReqImpl.Companion.getInstance().getWifiImpl().getWifiStatus();
    }
    
    private final void bindSuccess() {
        mIsBindSuced = true;
        // Clearing disposes the timer and any pending bind-key subscription, so no timeout fires
        // after a bind. The container stays usable for later adds.
        getCompositeDisposable().clear();
        connectStatusLiveData.postValue(new ConnectStatus(STATUS_SETTING_PROPS, null, 2));
        HashMap<String, String> map = new HashMap<>();
        map.put("wifi_network_state_amba", String.valueOf(1));
        map.put("wifi_network_state", String.valueOf(1));
        changeWiFiProps(mDid, map);
        // The reply comes back as SysCmd13 in observerUpData, which passes it to setVersion.
        getFirmVersion();
    }
    
    /**
     * Stops only the timer. Resetting the flags makes any later enable report do nothing until
     * connect is called again.
     */
    private final void connectWifiFail(java.lang.String failMsg) {
        disposeTimeOut();
        connectStatusLiveData.postValue(new ConnectStatus(STATUS_FAILED, failMsg));
        mIsBindSuced = false;
        mIsBindPage = false;
        mSetWifiSuc = false;
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
    
    /**
     * Status is one of the STATUS_ constants.
     */
    public static final class ConnectStatus {
        public final int status;
        @org.jetbrains.annotations.NotNull
        public final java.lang.String message;
        
        public ConnectStatus(int status, @org.jetbrains.annotations.NotNull
        java.lang.String message) {
            super();
            this.status = status;
            this.message = message;
        }
        
        // Bit 2 of defaultMask replaces the message with an empty string.
        public ConnectStatus(int status, java.lang.String message, int defaultMask) {
            // Every call with mask 2 passes a null message, so the stored message becomes ""
            // rather than null.
            this(status, (defaultMask & 2) != 0 ? "" : message);
        }
        
        public final int getStatus() {
            return status;
        }
        
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getMessage() {
            return message;
        }
    }
}
