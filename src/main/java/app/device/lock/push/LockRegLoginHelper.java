package app.device.lock.push;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.core.common.base.context.AppContext;
import app.device.util2.NetworkUtils2;
import app.device.util2.PrefsUtils;
import app.ble2.BleData;
import app.ble2.BleLoginStatusHelper;
import app.ble2.BleUtilsKt;
import app.ble2.ObserverManager;
import app.ble2.ObserverRegListener;
import app.device.lock.util.ByteUtil;
import app.device.lock.ble.BleCorePoll;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LockErrorCode;
import app.device.lock.push.LockRegApi;
import app.ble.frame.ErrorCodeMessages;
import app.device.lock.util.RegisterCommand;
import app.camera.p2p.DeviceModelUtils;
import app.log.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.blelibrary.ble.ReceiveRegDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\u000f\n\u0002\u0010\u0005\n\u0002\b\b\u0018\0 >2\u00020\u0001:\u0001>B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002JF\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00042\u0006\u0010\u0010\u001a\u00020\u000b2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\u0007\u001a\u00020\u00042\u000e\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u00062\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0006J\u0006\u0010\u0019\u001a\u00020\u0017J>\u0010\u001a\u001a\u00020\u00172\u0006\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010\u001c\u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\r2\u0006\u0010\u001e\u001a\u00020\r2\u0006\u0010\u001f\u001a\u00020\r2\u0006\u0010 \u001a\u00020\u0004J\b\u0010!\u001a\u00020\u0017H\u0002J\u0016\u0010\"\u001a\u00020\u00172\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010#\u001a\u00020\u0004J\u000e\u0010$\u001a\u00020\u00172\u0006\u0010\u001b\u001a\u00020\u0004J\u0010\u0010%\u001a\u00020\u00172\u0006\u0010&\u001a\u00020'H\u0016J\u0012\u0010(\u001a\u00020\u00172\b\u0010&\u001a\u0004\u0018\u00010'H\u0002J\u000e\u0010)\u001a\u00020\u00172\u0006\u0010*\u001a\u00020\u0004J\u0016\u0010+\u001a\u00020\u00172\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010#\u001a\u00020\u0004J&\u0010,\u001a\u00020\u00172\u0006\u0010\u001b\u001a\u00020\u00042\u0006\u0010-\u001a\u00020\u00042\u0006\u0010.\u001a\u00020\u00042\u0006\u0010/\u001a\u00020\u0004J\u000e\u00100\u001a\u00020\u00172\u0006\u00101\u001a\u00020\u000bJ\u001e\u00102\u001a\u00020\u00172\u0006\u00103\u001a\u00020\u00042\u0006\u00104\u001a\u00020\u00042\u0006\u00105\u001a\u00020\u0004J.\u00106\u001a\u00020\u00172\b\b\u0002\u0010\u001d\u001a\u00020\u000b2\b\b\u0002\u0010 \u001a\u0002072\b\b\u0002\u00108\u001a\u00020\r2\b\b\u0002\u00109\u001a\u000207J\u000e\u0010:\u001a\u00020\u00172\u0006\u0010*\u001a\u00020\u0004J\u0006\u0010;\u001a\u00020\u0017J\u000e\u0010<\u001a\u00020\u00172\u0006\u0010=\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006?", d2 = {"Lcom/evririo/aqara/device/lock/helper/LockRegLoginHelper;",
        "Lcom/drabevan/blelibrary/ble/ObserverRegListener;", "()V", "blueMacAddress", "", "deviceIDLiveData",
        "Landroidx/lifecycle/MutableLiveData;", "did", "disposes", "Lio/reactivex/disposables/CompositeDisposable;",
        "identify", "", "loginType", "", "mHartTime", "", "needRegister", "passCode", "regLoginResultLive",
        "Lcom/evririo/aqara/device/lock/bean/LockRegLoginResultEntity;", "sendHartDisposable",
        "Lio/reactivex/disposables/Disposable;", "autoRegAndLogin", "", "bluetoothAddress", "dispose",
        "getRegPublicKey", "deviceId", "model", "oobEnable", "passcodeLen", "caSupport", "ioCapacity", "initCallBack",
        "loginDeviceVerify", "devicePublicKey", "loginGetPublicKey", "observerRegData", "dataEntity",
        "Lcom/drabevan/blelibrary/ble/ReceiveRegDataEntity;", "processReceiveData", "publicKeyExchange", "cloudPublicKey",
        "regAppVerify", "regDeviceVerify", "deviceConfirm", "deviceRand", "securityCode", "regResult", "success",
        "regVerifyReq", "appConfirm", "appRand", "cloudRand", "register", "", "passwordSize", "isSupportCA", "reqLogin",
        "sendHart", "verifyLogin", "verifyData", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockRegLoginHelper implements ObserverRegListener {

    @NotNull
    public static final String MAC_KEY = "mac";

    @NotNull
    public static final String NONCE_KEY = "nonce";

    @NotNull
    public static final String SESSION_KEY = "sessionKey";
    public boolean identify;
    public boolean needRegister;

    public MutableLiveData<LockRegLoginResultEntity> regLoginResultLive;
    public Disposable sendHartDisposable;

    public CompositeDisposable disposes;

    public String did = "";

    public String passCode = "";

    public MutableLiveData<String> deviceIdLiveData;

    public String blueMactAddress = "";
    public int loginType = LOGIN_TYPE_FIRST;
    public long mHartTime = 25000L;
    public static final int LOGIN_TYPE_FIRST = 1;
    public static final int LOGIN_TYPE_SECOND = 2;

    @NotNull
    public static String deviceModel = "";

    public static final Companion companion = new Companion(null);
    public static volatile LockRegLoginHelper instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        @NotNull
        public final LockRegLoginHelper getInstance() {
            LockRegLoginHelper lockRegLoginHelper = LockRegLoginHelper.instance;
            if (lockRegLoginHelper == null) {
                synchronized (this) {
                    lockRegLoginHelper = LockRegLoginHelper.instance;
                    if (lockRegLoginHelper == null) {
                        lockRegLoginHelper = new LockRegLoginHelper(null);
                        LockRegLoginHelper.instance = lockRegLoginHelper;
                    }
                }
            }
            return lockRegLoginHelper;
        }

        public final void setDeviceModel(@NotNull String model) {
            LockRegLoginHelper.deviceModel = model;
        }

        @NotNull
        public final String getDeviceModel() {
            return LockRegLoginHelper.deviceModel;
        }
    }

    public LockRegLoginHelper() {
        initCallBack();
    }

    public LockRegLoginHelper(DefaultConstructorMarker marker) {
        this();
    }

    public final void autoRegAndLogin(@NotNull String bluetoothAddress, boolean needRegister, boolean identify, @NotNull String did, @Nullable MutableLiveData<LockRegLoginResultEntity> regLoginResultLive, @Nullable MutableLiveData<String> deviceIdLiveData) {
        BleCorePoll mInstance;
        this.regLoginResultLive = regLoginResultLive;
        this.needRegister = needRegister;
        this.identify = identify;
        this.did = did;
        this.deviceIdLiveData = deviceIdLiveData;
        this.blueMactAddress = bluetoothAddress;
        if (!needRegister && identify) {
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.Companion.getStatusConnecting());
            mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
            if (mInstance != null) {
                BleCorePoll.sendRegData$default(mInstance, new byte[0], RegisterCommand.GET_DEVICE_ID.getBytes(), 0L, 4, null);
                return;
            } else {
                return;
            }
        }
        if (needRegister && TextUtils.isEmpty(did)) {
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.Companion.getStatusConnecting());
            mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
            if (mInstance != null) {
                BleCorePoll.sendRegData$default(mInstance, new byte[0], RegisterCommand.GET_DEVICE_ID.getBytes(), 0L, 4, null);
                return;
            } else {
                return;
            }
        }
        if (needRegister) {
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.Companion.getStatusConnecting());
            loginGetPublicKey(did);
            return;
        }
        if (regLoginResultLive != null) {
            String string = AppContext.get().getString(R.string.doorlock_reset_delete_add_again);
            regLoginResultLive.postValue(new LockRegLoginResultEntity(LockErrorCode.DOOR_LOCK_RESET, string));
        }
        EventBus eventBus = EventBus.getDefault();
        String message = AppContext.get().getString(R.string.doorlock_reset_delete_add_again);
        eventBus.post(new LockRegLoginResultEntity(LockErrorCode.DOOR_LOCK_RESET, message));
    }

    private final void initCallBack() {
        ObserverManager.getInstance().addReg(this);
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                return;
            }
        }
        this.disposes = new CompositeDisposable();
    }

    @Override
    public void notifyRegObserver(@NotNull ReceiveRegDataEntity dataEntity) {
        processReceiveData(dataEntity);
    }

    private final void processReceiveData(ReceiveRegDataEntity receiveRegDataEntity) {
        if (receiveRegDataEntity == null) {
            return;
        }
        String cmd = receiveRegDataEntity.getCmd();
        int status = receiveRegDataEntity.getStatus();
        byte[] data = receiveRegDataEntity.getData();
        if (status != 0) {
            Logger.log("状态码有误" + Integer.toHexString(status));
            MutableLiveData<LockRegLoginResultEntity> mutableLiveData = this.regLoginResultLive;
            if (mutableLiveData != null) {
                String errorMessage = ErrorCodeMessages.INSTANCE.getErrorMessage(status);
                mutableLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.STATUS_CODE_ERROR, errorMessage));
            }
            EventBus eventBus = EventBus.getDefault();
            String errorMessage = ErrorCodeMessages.INSTANCE.getErrorMessage(status);
            eventBus.post(new LockRegLoginResultEntity(LockErrorCode.STATUS_CODE_ERROR, errorMessage));
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.GET_DEVICE_ID.getBytes()))) {
            if (!(data.length == 0)) {
                // the last byte of the payload is not part of the device id
                byte[] idBytes = ArraysKt.copyOfRange(data, 0, data.length - 1);
                Charset charset = Charsets.UTF_8;
                this.did = new String(idBytes, charset);
                MutableLiveData<String> idLiveData = this.deviceIdLiveData;
                if (idLiveData != null) {
                    idLiveData.postValue(this.did);
                }
                Logger.log("获取到的设备ID为：" + this.did);
                Logger.log("获取到的设备ID文本为：" + new String(ArraysKt.copyOfRange(data, 0, data.length - 1), Charsets.UTF_8));
                if (!this.needRegister && this.identify) {
                    sendRegisterRequest$default(this, false, (byte) 0, 0, (byte) 0, 15, null);
                    return;
                } else {
                    if (this.needRegister) {
                        loginGetPublicKey(this.did);
                        return;
                    }
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = this.regLoginResultLive;
                    if (resultLiveData != null) {
                        String string = AppContext.get().getString(R.string.doorlock_reset_delete_add_again);
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.DOOR_LOCK_RESET, string));
                    }
                    EventBus eventBus = EventBus.getDefault();
                    String message = AppContext.get().getString(R.string.doorlock_reset_delete_add_again);
                    eventBus.post(new LockRegLoginResultEntity(LockErrorCode.DOOR_LOCK_RESET, message));
                    return;
                }
            }
            Logger.log("did获取异常" + Integer.toHexString(status));
            MutableLiveData<LockRegLoginResultEntity> resultLiveData = this.regLoginResultLive;
            if (resultLiveData != null) {
                String string = AppContext.get().getString(R.string.doorlock_abnormal_obtain_did);
                resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.DID_GET_FAIL, string));
            }
            EventBus eventBus = EventBus.getDefault();
            String message = AppContext.get().getString(R.string.doorlock_abnormal_obtain_did);
            eventBus.post(new LockRegLoginResultEntity(LockErrorCode.DID_GET_FAIL, message));
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.REGISTER_REQ.getBytes()))) {
            if (data == null || data.length < 3) {
                Logger.log("注册参数长度有误");
                return;
            }
            BleData.instance.reset();
            BleData.instance.setOobEnable(data[0] == (byte) 1 && BleData.instance.isOobEnable());
            BleData.instance.setIoCapacity(data[1]);
            BleData bleData = BleData.instance;
            bleData.setPasswordSize(Math.min(bleData.getPasswordSize(), data[2]));
            Logger.log("获取注册参数成功");
            String address = this.blueMactAddress;
            String deviceId = this.did;
            String model = deviceModel;
            int oobEnable = BleData.instance.isOobEnable() ? 1 : 0;
            int passwordSize = BleData.instance.getPasswordSize();
            byte caSupport = BleData.instance.getCaSupport();
            String hexString = Hex.toHexString(new byte[]{data[1]});
            getRegPublicKey(address, deviceId, model, oobEnable, passwordSize, caSupport, hexString);
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.SYNC_ECC_KEY.getBytes()))) {
            BleData.instance.setEccKey(data);
            Logger.log("公钥交换成功");
            regAppVerify(this.did, Hex.toHexString(data));
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.REG_VERIFY_REQ.getBytes()))) {
            // payload: 32 bytes confirm, 16 bytes rand, last 16 bytes verification
            if (data == null || data.length < 48) {
                Logger.log("注册验证数据长度有误");
                return;
            }
            BleData.instance.setRemoteConfirm(CollectionsKt.toByteArray((Collection) ArraysKt.take(data, 32)));
            BleData.instance.setRemoteRand(ArraysKt.copyOfRange(data, 32, 48));
            BleData.instance.setAiotVerification(CollectionsKt.toByteArray((Collection) ArraysKt.takeLast(data, 16)));
            Logger.log("注册验证成功");
            regDeviceVerify(this.did, Hex.toHexString(BleData.instance.getRemoteConfirm()), Hex.toHexString(BleData.instance.getRemoteRand()), Hex.toHexString(BleData.instance.getAiotVerification()));
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.REGISTER_RESULT.getBytes()))) {
            MutableLiveData<LockRegLoginResultEntity> resultLiveData = this.regLoginResultLive;
            if (resultLiveData != null) {
                String string = AppContext.get().getString(R.string.success);
                resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.REG_SUCCESS, string));
                return;
            }
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.START_LOGIN.getBytes()))) {
            if (this.loginType == LOGIN_TYPE_SECOND) {
                Logger.log("二类登陆成功");
                JSONObject parseObject = JSON.parseObject((String) PrefsUtils.getPref(AppContext.get(), this.did + SESSION_KEY, "", "share_data"));
                if (parseObject == null) {
                    // no session stored for the device: the login fails as with no public key
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = this.regLoginResultLive;
                    String failed = AppContext.get().getString(R.string.doorlock_deviceloginobtainedpublickey_failed);
                    if (resultLiveData != null) {
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.GET_PUBKEY_ERROR, failed));
                    }
                    EventBus.getDefault().post(new LockRegLoginResultEntity(LockErrorCode.GET_PUBKEY_ERROR, failed));
                    return;
                }
                String sessionKey = parseObject.getString(SESSION_KEY);
                String nonce = parseObject.getString(NONCE_KEY);
                BleLoginStatusHelper statusHelper = BleLoginStatusHelper.Companion.getInstance();
                statusHelper.setSessionKey(sessionKey);
                BleLoginStatusHelper nonceHelper = BleLoginStatusHelper.Companion.getInstance();
                nonceHelper.setNonce(nonce);
                BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.Companion.getStatusLoginSuccessII());
                EventBus eventBus = EventBus.getDefault();
                String message = AppContext.get().getString(R.string.success);
                eventBus.post(new LockRegLoginResultEntity(LockErrorCode.LOGIN_SUCCESS_II, message));
                startHeartbeat();
            } else {
                BleData.instance.setEccKey(data);
                Logger.log("开始登陆成功");
                loginDeviceVerify(this.did, Hex.toHexString(data));
            }
            return;
        }
        if (Intrinsics.areEqual(cmd, Hex.toHexString(RegisterCommand.VERIFY_LOGIN.getBytes()))) {
            Logger.log("登陆成功");
            BleLoginStatusHelper.Companion.getInstance().setBleStatus(BleLoginStatusHelper.Companion.getStatusLoginSuccess());
            MutableLiveData<LockRegLoginResultEntity> resultLiveData = this.regLoginResultLive;
            if (resultLiveData != null) {
                String string = AppContext.get().getString(R.string.success);
                resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.SUCCESS, string));
            }
            EventBus eventBus = EventBus.getDefault();
            String message = AppContext.get().getString(R.string.success);
            eventBus.post(new LockRegLoginResultEntity(LockErrorCode.SUCCESS, message));
            startHeartbeat();
        }
    }

    public static void sendRegisterRequest$default(LockRegLoginHelper lockRegLoginHelper, boolean oobEnable, byte ioCapacity, int passwordSize, byte caSupport, int mask, Object unused) {
        if ((mask & 1) != 0) {
            oobEnable = BleData.instance.isOobEnable();
        }
        if ((mask & 2) != 0) {
            ioCapacity = BleData.instance.getIoCapacity();
        }
        if ((mask & 4) != 0) {
            passwordSize = BleData.instance.getPasswordSize();
        }
        if ((mask & 8) != 0) {
            caSupport = BleData.instance.getCaSupport();
        }
        lockRegLoginHelper.sendRegisterRequest(oobEnable, ioCapacity, passwordSize, caSupport);
    }

    public final void sendRegisterRequest(boolean oobEnable, byte ioCapacity, int passwordSize, byte caSupport) {
        byte[] request = {oobEnable ? (byte) 1 : (byte) 0, ioCapacity, (byte) passwordSize, caSupport};
        BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
        if (mInstance != null) {
            BleCorePoll.sendRegData$default(mInstance, request, RegisterCommand.REGISTER_REQ.getBytes(), 0L, 4, null);
        }
    }

    public final void getRegPublicKey(@NotNull String blueMacAddress, @NotNull String deviceId, @NotNull String model, int oobEnable, int passcodeLen, int caSupport, @NotNull String ioCapacity) {
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.add(LockRegApi.getRegPublicKey(blueMacAddress, deviceId, model, oobEnable, passcodeLen, caSupport, ioCapacity).toFlowable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    Logger.log("设备注册获取的公钥");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Logger.log("云端接口获取公钥成功");
                    JSONObject jsonObject = JSON.parseObject(result);
                    String cloudPublicKey = jsonObject.getString("cloudPublicKey");
                    LockRegLoginHelper.this.passCode = jsonObject.getString("passcode");
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = LockRegLoginHelper.this.regLoginResultLive;
                    if (resultLiveData != null) {
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.GET_PASSCODE, LockRegLoginHelper.this.passCode));
                    }
                    EventBus.getDefault().post(new LockRegLoginResultEntity(LockErrorCode.GET_PASSCODE, LockRegLoginHelper.this.passCode));
                    LockRegLoginHelper.this.syncEccKey(cloudPublicKey);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = LockRegLoginHelper.this.regLoginResultLive;
                    if (resultLiveData != null) {
                        String string = AppContext.get().getString(R.string.doorlock_deviceregisterobtainedpublickey_failed);
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.REG_DEVICE_VERIFY_ERROR, string));
                    }
                    EventBus eventBus = EventBus.getDefault();
                    String message = AppContext.get().getString(R.string.doorlock_deviceregisterobtainedpublickey_failed);
                    eventBus.post(new LockRegLoginResultEntity(LockErrorCode.REG_DEVICE_VERIFY_ERROR, message));
                }
            }));
        }
    }

    public final void sendVerifyLogin(@NotNull String verifyData) {
        BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
        if (mInstance != null) {
            byte[] bytes = ByteUtil.hexStringToBytes(verifyData);
            BleCorePoll.sendRegData$default(mInstance, bytes, RegisterCommand.VERIFY_LOGIN.getBytes(), 0L, 4, null);
        }
    }

    public final void sendRegVerifyReq(@NotNull String appConfirm, @NotNull String appRand, @NotNull String cloudRand) {
        List arrayList = new ArrayList<>();
        byte[] confirmBytes = ByteUtil.hexStringToBytes(appConfirm);
        arrayList.addAll(ArraysKt.asList(confirmBytes));
        byte[] randBytes = ByteUtil.hexStringToBytes(appRand);
        arrayList.addAll(ArraysKt.asList(randBytes));
        byte[] cloudRandBytes = ByteUtil.hexStringToBytes(cloudRand);
        arrayList.addAll(ArraysKt.asList(cloudRandBytes));
        Logger.log(CollectionsKt.toByteArray((Collection) arrayList).length + "   appConfirm  " + ByteUtil.hexStringToBytes(appConfirm).length + "  appRand  " + ByteUtil.hexStringToBytes(appRand).length + "  cloudRand  " + ByteUtil.hexStringToBytes(cloudRand).length);
        BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
        if (mInstance != null) {
            BleCorePoll.sendRegData$default(mInstance, CollectionsKt.toByteArray((Collection) arrayList), RegisterCommand.REG_VERIFY_REQ.getBytes(), 0L, 4, null);
        }
    }

    public final void regDeviceVerify(@NotNull String deviceId, @NotNull String deviceConfirm, @NotNull String deviceRand, @NotNull String securityCode) {
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.add(LockRegApi.regDeviceVerify(deviceId, deviceConfirm, deviceRand, securityCode).toFlowable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    Logger.log("设备注册设备身份校验" + result);
                    Logger.log("云端接口注册设备身份校验成功");
                    LockRegLoginHelper.this.sendRegisterResult(true);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    LockRegLoginHelper.this.sendRegisterResult(false);
                }
            }));
        }
    }

    public final void sendRegisterResult(boolean success) {
        BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
        if (mInstance != null) {
            // the lock expects 0 for success and 1 for failure
            BleCorePoll.sendRegData$default(mInstance, new byte[]{!success ? (byte) 1 : (byte) 0}, RegisterCommand.REGISTER_RESULT.getBytes(), 0L, 4, null);
        }
    }

    public final void loginGetPublicKey(@NotNull String deviceId) {
        // offline login with a stored session for locks that support it
        if (NetworkUtils2.networkType(AppContext.get()) == NetworkUtils2.TYPE_NONE && DeviceModelUtils.isDacnLockPair(deviceModel)) {
            JSONObject parseObject = JSON.parseObject((String) PrefsUtils.getPref(AppContext.get(), deviceId + SESSION_KEY, "", "share_data"));
            if (parseObject == null) {
                return;
            }
            String sessionKey = parseObject.getString(SESSION_KEY);
            String nonce = parseObject.getString(NONCE_KEY);
            if (!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(nonce)) {
                startLogin("");
                return;
            }
        }
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.add(LockRegApi.getLoginPublicKey(deviceId).toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    Logger.log("设备登录获取公钥" + result);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Logger.log("云端接口登陆公钥获取成功");
                    String cloudPublicKey = JSON.parseObject(result).getString("cloudPublicKey");
                    LockRegLoginHelper.this.startLogin(cloudPublicKey);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = LockRegLoginHelper.this.regLoginResultLive;
                    if (resultLiveData != null) {
                        String string = AppContext.get().getString(R.string.doorlock_deviceloginobtainedpublickey_failed);
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.GET_PUBKEY_ERROR, string));
                    }
                    EventBus eventBus = EventBus.getDefault();
                    String message = AppContext.get().getString(R.string.doorlock_deviceloginobtainedpublickey_failed);
                    eventBus.post(new LockRegLoginResultEntity(LockErrorCode.GET_PUBKEY_ERROR, message));
                }
            }));
        }
    }

    public final void startLogin(@NotNull String cloudPublicKey) {
        if (TextUtils.isEmpty(cloudPublicKey)) {
            this.loginType = LOGIN_TYPE_SECOND;
            BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
            if (mInstance != null) {
                BleCorePoll.sendRegData$default(mInstance, new byte[0], RegisterCommand.START_LOGIN.getBytes(), 0L, 4, null);
                return;
            }
            return;
        }
        this.loginType = LOGIN_TYPE_FIRST;
        byte[] bytes = ByteUtil.hexStringToBytes(cloudPublicKey);
        Logger.log(Integer.valueOf(bytes.length));
        BleCorePoll bleCorePoll = BleCorePoll.Companion.getInstance(AppContext.get());
        if (bleCorePoll != null) {
            BleCorePoll.sendRegData$default(bleCorePoll, bytes, RegisterCommand.START_LOGIN.getBytes(), 0L, 4, null);
        }
    }

    public final void syncEccKey(@NotNull String cloudPublicKey) {
        byte[] bytes = ByteUtil.hexStringToBytes(cloudPublicKey);
        Logger.log(Integer.valueOf(bytes.length));
        BleCorePoll mInstance = BleCorePoll.Companion.getInstance(AppContext.get());
        if (mInstance != null) {
            mInstance.sendRegData(bytes, RegisterCommand.SYNC_ECC_KEY.getBytes(), 30000L);
        }
    }

    public final void regAppVerify(@NotNull String deviceId, @NotNull String devicePublicKey) {
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.add(LockRegApi.regAppVerify(deviceId, devicePublicKey).toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    Logger.log("设备注册app身份校验" + result);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Logger.log("云端接口注册APP身份校验成功");
                    JSONObject appInfo = JSON.parseObject(result);
                    String appConfirm = appInfo.getString("appConfirm");
                    String appRand = appInfo.getString("appRand");
                    String cloudRand = appInfo.getString("cloudRand");
                    LockRegLoginHelper.this.sendRegVerifyReq(appConfirm, appRand, cloudRand);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = LockRegLoginHelper.this.regLoginResultLive;
                    if (resultLiveData != null) {
                        String string = AppContext.get().getString(R.string.doorlock_deviceregisterappidverification);
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.REG_APP_VERIFY_ERROR, string));
                    }
                    EventBus eventBus = EventBus.getDefault();
                    String message = AppContext.get().getString(R.string.doorlock_deviceregisterappidverification);
                    eventBus.post(new LockRegLoginResultEntity(LockErrorCode.REG_APP_VERIFY_ERROR, message));
                }
            }));
        }
    }

    public final void loginDeviceVerify(@NotNull final String deviceId, @NotNull String devicePublicKey) {
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.add(LockRegApi.loginDeviceVerify(deviceId, devicePublicKey).toFlowable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    Logger.log("设备登录设备校验");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    Logger.log("云端接口设备登录设备校验成功");
                    JSONObject keys = JSON.parseObject(result);
                    String verifyData = keys.getString("verifyData");
                    String sessionKey = keys.getString(SESSION_KEY);
                    String nonce = keys.getString(NONCE_KEY);
                    BleLoginStatusHelper statusHelper = BleLoginStatusHelper.Companion.getInstance();
                    statusHelper.setSessionKey(sessionKey);
                    BleLoginStatusHelper nonceHelper = BleLoginStatusHelper.Companion.getInstance();
                    nonceHelper.setNonce(nonce);
                    // keep the session so a later login can skip the cloud
                    Map hashMap = new JSONObject();
                    hashMap.put(SESSION_KEY, sessionKey);
                    hashMap.put(NONCE_KEY, nonce);
                    PrefsUtils.putPref(AppContext.get(), deviceId + SESSION_KEY, hashMap, "share_data");
                    LockRegLoginHelper.this.sendVerifyLogin(verifyData);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    throwable.printStackTrace();
                    MutableLiveData<LockRegLoginResultEntity> resultLiveData = LockRegLoginHelper.this.regLoginResultLive;
                    if (resultLiveData != null) {
                        String string = AppContext.get().getString(R.string.doorlock_deviceloginverfication_failed);
                        resultLiveData.postValue(new LockRegLoginResultEntity(LockErrorCode.LOGIN_DEVICE_VERIFY_ERROR, string));
                    }
                    EventBus eventBus = EventBus.getDefault();
                    String message = AppContext.get().getString(R.string.doorlock_deviceloginverfication_failed);
                    eventBus.post(new LockRegLoginResultEntity(LockErrorCode.LOGIN_DEVICE_VERIFY_ERROR, message));
                }
            }));
        }
    }

    public final void startHeartbeat() {
        Disposable disposable = this.sendHartDisposable;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                return;
            }
        }
        BleUtilsKt.logDefault("启动数据发送计时器心跳包", null, 1, null);
        long period = this.mHartTime;
        this.sendHartDisposable = Observable.interval(period, period, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                // stop the heartbeat once the lock is no longer logged in
                if (!BleLoginStatusHelper.Companion.getInstance().isLoginSuccess() && !BleLoginStatusHelper.Companion.getInstance().isLoginSuccessII()) {
                    Disposable heartbeat = LockRegLoginHelper.this.sendHartDisposable;
                    if (heartbeat != null) {
                        heartbeat.dispose();
                    }
                    LockRegLoginHelper.this.sendHartDisposable = null;
                } else {
                    BleReqImpl.Companion.getInstance().getSystemImpl().setHeartPackage();
                }
            }
        });
    }

    /**
     * Stops the heartbeat that startHeartbeat runs; the next startHeartbeat starts it again.
     */
    public final void stopHeartbeat() {
        Disposable disposable = this.sendHartDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.sendHartDisposable = null;
    }

    public final void dispose() {
        CompositeDisposable compositeDisposable = this.disposes;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        CompositeDisposable compositeDisposable2 = this.disposes;
        if (compositeDisposable2 != null) {
            compositeDisposable2.clear();
        }
        if (this.sendHartDisposable != null) {
            Disposable disposable = this.sendHartDisposable;
            if (!disposable.isDisposed()) {
                Disposable disposable2 = this.sendHartDisposable;
                if (disposable2 != null) {
                    disposable2.dispose();
                }
            }
        }
        ObserverManager.getInstance().removeReg(this);
        instance = null;
    }
}
