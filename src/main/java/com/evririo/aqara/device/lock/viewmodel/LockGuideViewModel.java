package com.evririo.aqara.device.lock.viewmodel;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.GuideNotifyData;
import com.evririo.aqara.device.lock.bean.LockStatus;
import com.evririo.aqara.device.lock.bean.LogEntity;

import app.lock.cmd.SystemCmds;
import app.lock.ble.impl.BleLockInfoImpl;
import app.lock.ble.impl.BleLogImpl;
import app.lock.ble.impl.BleReqImpl;
import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 $2\u00020\u0001:\u0001$B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0016\u001a\u00020\u000eJ\u0018\u0010\u0017\u001a\u00020\u00182\u0006\u0010\r\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001bH\u0016J\u0012\u0010\u001c\u001a\u00020\u00182\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0002J\u000e\u0010\u001f\u001a\u00020\u00182\u0006\u0010 \u001a\u00020!J\u0012\u0010\"\u001a\u00020\u00182\b\u0010\u001d\u001a\u0004\u0018\u00010#H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\r\u001a\u00020\u000e@BX\u0082\u000e\u00a2\u0006\b\n\0\"\u0004\b\u0010\u0010\u0011R\u0017\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u000e0\u0013\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006%"}, d2 = {"Lcom/evririo/aqara/device/lock/viewmodel/LockGuideViewModel;", "Lcom/evririo/aqara/device/lock/viewmodel/BaseLockViewModel;", "()V", "lockStatusReloadCount", "", "mBaseDevice", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "getMBaseDevice", "()Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "setMBaseDevice", "(Lcom/evririo/aqara/application/base/BaseDeviceEntity;)V", "myHandler", "Landroid/os/Handler;", "value", "Lcom/evririo/aqara/device/lock/bean/GuideNotifyData;", "notifyData", "setNotifyData", "(Lcom/evririo/aqara/device/lock/bean/GuideNotifyData;)V", "notifyLiveData", "Landroidx/lifecycle/MutableLiveData;", "getNotifyLiveData", "()Landroidx/lifecycle/MutableLiveData;", "getNotifyData", "observerUpData", "", "", "dataEntity", "Lcom/drabevan/blelibrary/ble/ReceiveDataEntity;", "setLockStatus", "data", "Lcom/evririo/aqara/device/lock/bean/LockStatus;", "setNewGuideStatus", "did", "", "setUploadLog", "Lcom/evririo/aqara/device/lock/bean/LogEntity;", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockGuideViewModel extends BaseLockViewModel {
    public static final Companion Companion = new Companion(null);
    public static final int MSG_WHAT_RETRY = 1;
    public static final long RETRY_DELAY_MS = 500;
    public int lockStatusReloadCount;
    public final Handler myHandler;
    @NotNull
    public BaseDeviceEntity mBaseDevice = new BaseDeviceEntity();
    @NotNull
    public final MutableLiveData<GuideNotifyData> notifyLiveData = new MutableLiveData<>();
    public GuideNotifyData notifyData = new GuideNotifyData();

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public LockGuideViewModel() {
        super();
        this.myHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // Reload the lock status once for all updates received since the last reload
                if (message.what == MSG_WHAT_RETRY && lockStatusReloadCount > 0) {
                    lockStatusReloadCount = 0;
                    BleReqImpl.Companion.getInstance().getInfoImpl().getLockStatus();
                }
                return true;
            }
        });
    }

    @NotNull
    public final BaseDeviceEntity getMBaseDevice() {
        return this.mBaseDevice;
    }

    @NotNull
    public final GuideNotifyData getNotifyData() {
        GuideNotifyData value = this.notifyLiveData.getValue();
        return value == null ? new GuideNotifyData() : value;
    }

    @NotNull
    public final MutableLiveData<GuideNotifyData> getNotifyLiveData() {
        return this.notifyLiveData;
    }

    public final void setMBaseDevice(@NotNull BaseDeviceEntity mBaseDevice) {
        Intrinsics.checkParameterIsNotNull(mBaseDevice, "<set-?>");
        this.mBaseDevice = mBaseDevice;
    }

    private final void setNotifyData(GuideNotifyData value) {
        this.notifyData = value;
        this.notifyLiveData.postValue(this.notifyData);
    }

    public final void setNewGuideStatus(@NotNull String did) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        getCompositeDisposable().add(DeviceRepository.getInstance().setPropRx(did, "user_guide", String.valueOf(1)).subscribe(new SetGuideStatusConsumer(did)));
    }

    private final void setUploadLog(LogEntity data) {
        if (data != null) {
            GuideNotifyData guideNotifyData = this.notifyData;
            guideNotifyData.logEntityChange = true;
            guideNotifyData.logEntityList.add(data);
            this.notifyLiveData.postValue(this.notifyData);
        }
    }

    private final void setLockStatus(LockStatus data) {
        if (data != null) {
            GuideNotifyData guideNotifyData = this.notifyData;
            guideNotifyData.lockStatusChange = true;
            guideNotifyData.lockStatusList.add(data);
            this.notifyLiveData.postValue(this.notifyData);
        }
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");
        try {
            if (Intrinsics.areEqual(CmdEntity.Companion.fromResponse(dataEntity), SystemCmds.INSTANCE.getSysCmd07())) {
                setLockStatus(BleLockInfoImpl.Companion.parseLockStatus(dataEntity));
            }
            CmdEntity cmd = CmdEntity.Companion.fromResponse(dataEntity);
            if (Intrinsics.areEqual(cmd, SystemCmds.INSTANCE.getSysCmd20())) {
                setLockStatus(BleLockInfoImpl.Companion.parseLockStatus(dataEntity));
            } else if (Intrinsics.areEqual(cmd, SystemCmds.INSTANCE.getSysCmd09())) {
                this.lockStatusReloadCount++;
                this.myHandler.sendEmptyMessageDelayed(MSG_WHAT_RETRY, RETRY_DELAY_MS);
            } else if (Intrinsics.areEqual(cmd, SystemCmds.INSTANCE.getSysCmd28()) || Intrinsics.areEqual(cmd, SystemCmds.INSTANCE.getSysCmd29())) {
                String model = this.mBaseDevice.getModel();
                Intrinsics.checkExpressionValueIsNotNull(model, "mBaseDevice.model");
                setUploadLog(BleLogImpl.Companion.parseLog(dataEntity, model));
                this.lockStatusReloadCount++;
                this.myHandler.sendEmptyMessageDelayed(MSG_WHAT_RETRY, RETRY_DELAY_MS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
