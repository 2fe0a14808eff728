package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.BleFailEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import java.util.HashMap;
import java.util.Map;

import app.lock.cmd.SystemCmds;
import app.lock.ble.impl.BleReqImpl;
import app.device.DeviceRepository;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\f\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 >2\u00020\u0001:\u0001>B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020\n2\u0006\u0010'\u001a\u00020\nJ\u0006\u0010(\u001a\u00020%J\u0006\u0010)\u001a\u00020%J\u0006\u0010*\u001a\u00020%J\u0006\u0010+\u001a\u00020%J\u0006\u0010,\u001a\u00020%J\u0006\u0010-\u001a\u00020%J\u0006\u0010.\u001a\u00020%J\u0006\u0010/\u001a\u00020%J\u0006\u00100\u001a\u00020%J\u0018\u00101\u001a\u00020%2\u0006\u0010'\u001a\u0002022\u0006\u00103\u001a\u000204H\u0016J\u0006\u00105\u001a\u00020%J\u0016\u00106\u001a\u00020%2\u0006\u00107\u001a\u0002082\u0006\u00109\u001a\u000202J\u000e\u0010:\u001a\u00020%2\u0006\u0010;\u001a\u00020\u0018J\u0016\u0010<\u001a\u00020%2\u0006\u00107\u001a\u0002082\u0006\u00109\u001a\u000202J\u0006\u0010=\u001a\u00020%R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R#\u0010\b\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\n0\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\u0007R\u0017\u0010\f\u001a\b\u0012\u0004\u0012\u00020\r0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0007R\u0017\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0007R#\u0010\u0011\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\n0\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0007R\u0017\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\n0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0007R#\u0010\u0015\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\n0\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0007R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R#\u0010\u0019\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\n0\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0007R\u0017\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0007R\u0017\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001e\u0010\u0007R#\u0010\u001f\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020 0\t0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b!\u0010\u0007R\u0017\u0010\"\u001a\b\u0012\u0004\u0012\u00020\n0\u0004\u00a2\u0006\b\n\0\u001a\u0004\b#\u0010\u0007\u00a8\u0006?"}, d2 = {"Lcom/evririo/aqara/device/lock/viewmodel/LockCameraSettingViewModel;", "Lcom/evririo/aqara/device/lock/viewmodel/BaseLockViewModel;", "()V", "awayHomeSwitchLiveData", "Landroidx/lifecycle/MutableLiveData;", "", "getAwayHomeSwitchLiveData", "()Landroidx/lifecycle/MutableLiveData;", "doorRingPushLiveData", "", "", "getDoorRingPushLiveData", "failLiveData", "Lcom/evririo/aqara/device/lock/bean/BleFailEntity;", "getFailLiveData", "highProtectLiveData", "getHighProtectLiveData", "humanStayLiveData", "getHumanStayLiveData", "infraredNightLiveData", "getInfraredNightLiveData", "lockConfigLiveData", "getLockConfigLiveData", "mBaseDevice", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "photoWayLiveData", "getPhotoWayLiveData", "setDataLiveData", "getSetDataLiveData", "setSwitchDataLiveData", "getSetSwitchDataLiveData", "unLockAlarmLiveData", "", "getUnLockAlarmLiveData", "vidioTimeLiveData", "getVidioTimeLiveData", "changeNetProp", "", "key", "value", "getAwayHomeSwitchBle", "getDoorRingPushBle", "getHighProtectBle", "getHumanStayBle", "getInfraredNightBle", "getLockConfigBle", "getPhotoWayBle", "getUnLockAlarmBle", "getVidioTimeBle", "observerUpData", "", "dataEntity", "Lcom/drabevan/blelibrary/ble/ReceiveDataEntity;", "registerBleReports", "setData", "cmdEntity", "Lcom/evririo/aqara/device/lock/bean/CmdEntity;", "paramas", "setDevice", "device", "setSwitchData", "unregisterBleReports", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockCameraSettingViewModel extends BaseLockViewModel {
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public static final LockCameraSettingViewModel.Companion Companion = new LockCameraSettingViewModel.Companion((DefaultConstructorMarker)null);
    public BaseDeviceEntity mBaseDevice = new BaseDeviceEntity();
    @NotNull
    public final MutableLiveData<BleFailEntity> failLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<String> vidioTimeLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Map<String, String>> photoWayLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Map<String, String>> humanStayLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Map<String, Integer>> unLockAlarmLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Map<String, String>> lockConfigLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> highProtectLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Map<String, String>> doorRingPushLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<String> infraredNightLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> setDataLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> setSwitchDataLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<Boolean> awayHomeSwitchLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<String> getVidioTimeLiveData() {
        return this.vidioTimeLiveData;
    }

    public final void registerBleReports() {
        registerBleListener();
    }

    public final void unregisterBleReports() {
        unregisterBleListener();
    }

    public final void setDevice(@NotNull BaseDeviceEntity device) {
        Intrinsics.checkParameterIsNotNull(device, "device");
        this.mBaseDevice = device;
    }

    public final void setData(@NotNull CmdEntity cmdEntity, @NotNull byte[] paramas) {
        Intrinsics.checkParameterIsNotNull(cmdEntity, "cmdEntity");
        Intrinsics.checkParameterIsNotNull(paramas, "paramas");
        BleReqImpl.Companion.getInstance().getSystemImpl().setSystemCmd(cmdEntity, paramas);
    }

    public final void getAwayHomeSwitchBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getHomeAwayEnable();
    }

    @NotNull
    public final MutableLiveData<Boolean> getAwayHomeSwitchLiveData() {
        return this.awayHomeSwitchLiveData;
    }

    public final void getDoorRingPushBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getDoorRingPush();
    }

    @NotNull
    public final MutableLiveData<Map<String, String>> getDoorRingPushLiveData() {
        return this.doorRingPushLiveData;
    }

    @NotNull
    public final MutableLiveData<BleFailEntity> getFailLiveData() {
        return this.failLiveData;
    }

    public final void getHighProtectBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getHighProtect();
    }

    @NotNull
    public final MutableLiveData<Boolean> getHighProtectLiveData() {
        return this.highProtectLiveData;
    }

    public final void getHumanStayBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getHumanStay();
    }

    @NotNull
    public final MutableLiveData<Map<String, String>> getHumanStayLiveData() {
        return this.humanStayLiveData;
    }

    public final void getInfraredNightBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getInfraredNight();
    }

    @NotNull
    public final MutableLiveData<String> getInfraredNightLiveData() {
        return this.infraredNightLiveData;
    }

    public final void getLockConfigBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getLockConfig();
    }

    @NotNull
    public final MutableLiveData<Map<String, String>> getLockConfigLiveData() {
        return this.lockConfigLiveData;
    }

    public final void getPhotoWayBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getPhotoWay();
    }

    @NotNull
    public final MutableLiveData<Map<String, String>> getPhotoWayLiveData() {
        return this.photoWayLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getSetDataLiveData() {
        return this.setDataLiveData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getSetSwitchDataLiveData() {
        return this.setSwitchDataLiveData;
    }

    public final void getUnLockAlarmBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getUnLockAlarm();
    }

    @NotNull
    public final MutableLiveData<Map<String, Integer>> getUnLockAlarmLiveData() {
        return this.unLockAlarmLiveData;
    }

    public final void getVidioTimeBle() {
        BleReqImpl.Companion.getInstance().getSystemImpl().getVidioTime();
    }

    public final void setSwitchData(@NotNull CmdEntity cmdEntity, @NotNull byte[] paramas) {
        Intrinsics.checkParameterIsNotNull(cmdEntity, "cmdEntity");
        Intrinsics.checkParameterIsNotNull(paramas, "paramas");
        BleReqImpl.Companion.getInstance().getSystemImpl().setSystemCmd(cmdEntity, paramas);
    }

    public final void changeNetProp(@NotNull String key, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        HashMap<String, String> param = new HashMap<>();
        param.put(key, value);
        DeviceRepository.getInstance().sendDeviceProps(this.mBaseDevice.getDid(), param, new SetResourceCallback());
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");

        try {
            CmdEntity e = CmdEntity.Companion.fromResponse(dataEntity);
            if(!Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd62()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd54()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd64()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd71()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd23()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd02()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd60()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd03())) {
                if(!Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd72()) && !Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd68())) {
                    if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd63())) {
                        if(dataEntity.getStatus() == 0) {
                            this.vidioTimeLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertGetVidioTime(dataEntity));
                        } else {
                            this.failLiveData.postValue(new BleFailEntity(dataEntity.getStatus(), 1));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd26())) {
                        if(dataEntity.getStatus() == 0) {
                            this.photoWayLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertPhotoWay(dataEntity));
                        } else {
                            this.failLiveData.postValue(new BleFailEntity(dataEntity.getStatus(), 2));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd61())) {
                        if(dataEntity.getStatus() == 0) {
                            this.humanStayLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertHumanStay(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd52())) {
                        if(dataEntity.getStatus() == 0) {
                            this.unLockAlarmLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertUnLockAlarm(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd25())) {
                        if(dataEntity.getStatus() == 0) {
                            this.lockConfigLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertLockConfig(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd57())) {
                        if(dataEntity.getStatus() == 0) {
                            this.highProtectLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertHighProtect(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.Companion.getDoorRingPushCmd())) {
                        if(dataEntity.getStatus() == 0) {
                            this.doorRingPushLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertDoorRingPush(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.Companion.getInfraredNightCmd())) {
                        if(dataEntity.getStatus() == 0) {
                            this.infraredNightLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertInfraredNight(dataEntity));
                        }
                    } else if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd69()) || Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd67())) {
                        if(dataEntity.getStatus() == 0) {
                            this.awayHomeSwitchLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertHomeAwayEnable(dataEntity));
                        }
                    }
                } else if(dataEntity.getStatus() == 0) {
                    this.setSwitchDataLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertSetSystem(dataEntity));
                } else {
                    this.failLiveData.postValue(new BleFailEntity(dataEntity.getStatus(), 4));
                }
            } else {
                if(dataEntity.getStatus() == 0) {
                    this.setDataLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertSetSystem(dataEntity));
                    if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd60())) {
                        this.setSwitchDataLiveData.postValue(BleReqImpl.Companion.getInstance().getSystemImpl().convertSetSystem(dataEntity));
                    }
                } else {
                    this.failLiveData.postValue(new BleFailEntity(dataEntity.getStatus(), 3));
                    if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd60())) {
                        this.failLiveData.postValue(new BleFailEntity(dataEntity.getStatus(), 4));
                    }
                }

                // Refresh the unlock alarm state after this command was answered
                if(Intrinsics.areEqual(e, SystemCmds.INSTANCE.getSysCmd23())) {
                    this.getUnLockAlarmBle();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
