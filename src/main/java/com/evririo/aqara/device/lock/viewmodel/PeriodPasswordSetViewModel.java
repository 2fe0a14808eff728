/*
 * Creates a periodic password on the lock over BLE and then saves its name to the server,
 * reporting progress through statusLiveData. createPeriodPassword stores the entity and sends the
 * creation request. observerUpData answers the lock's sysCmd21 reply by sending the encoded
 * password, and on a successful sysCmd22 report calls createPeriodPasswordName to upload the name.
 * The did field set by initStateInfo is the one used for that upload, so initStateInfo should run
 * before the BLE exchange. CreatePeriodPasswordEntity is posted with first argument 2 for a BLE
 * error, 1 after a successful upload and 3 after a failed upload.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.CreatePeriodPasswordEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.event.PasswordChangeEvent;

import java.util.ArrayList;

import app.device.common.DoorlockErrors;
import app.lock.ble.impl.BleReqImpl;
import app.lock.ble.impl.BleTempPasswordImpl;
import app.lock.cmd.SystemCmds;
import app.device.lock.push.UserManagerHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public final class PeriodPasswordSetViewModel extends BaseLockViewModel {

    /**
     * Stays "" until initStateInfo runs; observerUpData passes this field, not a method argument,
     * to createPeriodPasswordName.
     */
    private String did = "";
    /**
     * Set by createPeriodPassword and read by both reply branches of observerUpData, which stop
     * when it is null.
     */
    private TempPasswordBean mEntity;

    /**
     * 创建密码状态
     */
    @NotNull
    private final MutableLiveData<CreatePeriodPasswordEntity> statusLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<CreatePeriodPasswordEntity> getStatusLiveData() {
        return statusLiveData;
    }

    public final void initStateInfo(@NotNull String did) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        this.did = did;
    }

    /**
     * 蓝牙回调初始化
     */
    public final void registerBleReports() {
        registerBleListener();
    }

    /**
     * 释放回调
     */
    public final void unregisterBleReports() {
        unregisterBleListener();
    }

    /**
     * 保存周期性密码名称
     */
    public final void createPeriodPasswordName(@NotNull final String did,
                                               @NotNull final TempPasswordBean entity) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        // The upload API takes a list, so the single entity is converted and wrapped.
        ArrayList<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
        list.add(entity.toRemoteEntity(did));
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(did, list)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    public final void accept(@NotNull String response) {
                        // PasswordChangeEvent(3, entity) is posted on both success and failure, so
                        // subscribers learn of the new password even when saving its name fails.
                        EventBus.getDefault().post(new PasswordChangeEvent(3,entity));
                        statusLiveData.postValue(new CreatePeriodPasswordEntity(1, null, null, null, 14, null));
                    }
                 }, new Consumer<Throwable>() {
                    public final void accept(@NotNull Throwable it) {
                        it.printStackTrace();
                        EventBus.getDefault().post(new PasswordChangeEvent(3,entity));
                        String message;
                        // A null exception message is replaced by "".
                        statusLiveData.postValue(new CreatePeriodPasswordEntity(3, null, null, (message = it.getMessage()) == null ? "" : message, 6, null));
                    }
                }));
    }

    /**
     * 1.创建临时密码
     */
    public final void createPeriodPassword(@NotNull final String did, @NotNull final TempPasswordBean entity, boolean isNew) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        mEntity = entity;
        // Only the creation request goes out here. The password itself is sent later, from
        // observerUpData, once the lock has replied to sysCmd21.
        BleReqImpl.Companion.getInstance().getTempPasswordImpl().createTempPassword(entity, isNew);
    }

    /**
     * 收到蓝牙回调事件
     */
    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        Intrinsics.checkParameterIsNotNull(dataEntity, "dataEntity");
        try {
            // The sysCmd21 reply is matched with fromResponse, while the sysCmd22 report below is
            // matched with fromReceiveData.
            if (Intrinsics.areEqual(CmdEntity.Companion.fromResponse(dataEntity), SystemCmds.INSTANCE.getSysCmd21())) {
                // A non-zero status, or no stored entity, posts state 2 with the DoorlockErrors
                // message for the status narrowed to a byte.
                if (dataEntity.getStatus() != 0 || mEntity == null) {
                    statusLiveData.postValue(new CreatePeriodPasswordEntity(2, null, null, DoorlockErrors.INSTANCE.getErrorMessage((byte) dataEntity.getStatus()), 6, null));
                } else {
                    //发送创建指令
                    BleReqImpl.Companion.getInstance().getTempPasswordImpl().sendTempPassword(BleTempPasswordImpl.Companion.encodeTempPassword(mEntity));
                }
            }
            if (Intrinsics.areEqual(CmdEntity.Companion.fromReceiveData(dataEntity), SystemCmds.INSTANCE.getSysCmd22())) {
                if (dataEntity.getStatus() == 0) {
                    // Reports with fewer than 2 data bytes, or with no stored entity, are dropped
                    // without posting any state.
                    if (dataEntity.getData().length < 2 || mEntity == null) {
                        return;
                    }
                    // The name is uploaded only when convertTempPasswordReport accepts the report
                    // for mEntity.
                    if (BleReqImpl.Companion.getInstance().getTempPasswordImpl().convertTempPasswordReport(dataEntity, mEntity)) {
                        //保存周期性密码名称
                        createPeriodPasswordName(did, mEntity);
                    }
                } else {
                    statusLiveData.postValue(new CreatePeriodPasswordEntity(2, null, null, DoorlockErrors.INSTANCE.getErrorMessage((byte) dataEntity.getStatus()), 6, null));
                }
            }
        } catch (Exception e) {
            // Exceptions from decoding or sending are printed and swallowed, so they do not leave
            // this callback.
            e.printStackTrace();
        }

    }
}
