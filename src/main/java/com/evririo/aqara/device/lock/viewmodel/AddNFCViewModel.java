/*
 * Enrols an NFC card user on a lock over BLE and records it in the cloud, following the
 * fingerprint flow but with a few differences. setDid must be called separately, since setNFC does
 * not take the device id. observerUpData handles only the add-user reply and the command 06 id
 * report; there is no progress report. The group id comes from the lock's report, and the card's
 * name is built from a localized label plus the user code. Failures are posted with tag 8.
 */
package com.evririo.aqara.device.lock.viewmodel;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.ble2.BleReportManager;
import app.log.Logger;
import app.core.common.base.context.AppContext;
import app.bluetooth.gateway.model.LongHolder;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.AuthType;
import app.lock.cmd.UserCmds;
import app.lock.cmd.UserType;
import app.device.lock.push.UserManagerHelper;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.BleUserEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserIdStatusEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddNFCViewModel extends BaseLockViewModel {

    /**
     * Holds both success results and failures. It is set with postValue because BLE callbacks may
     * arrive off the main thread.
     */
    public final MutableLiveData<UserIdStatusEntity> statusData = new MutableLiveData<>();
    public String did = "";
    public String groupName = "";
    public UserManageEntity userManageEntity;

    @NotNull
    public final MutableLiveData<UserIdStatusEntity> getAddNFCLiveData() {
        return this.statusData;
    }

    // 1 is an admin, anything else a common user
    public int permission = 2;

    /**
     * Passes 0x03 where the fingerprint class passes 0x01.
     */
    public final void outFingerAdd() {
        BleReqImpl.Companion.getInstance()
                .getUserImpl().exitAdd(new byte[]{0x03});
    }

    /**
     * did is set only here and is read when the remote record is built, so it must be set before
     * the lock reports an id.
     */
    public final void setDid(@NotNull String did) {
        this.did = did;
    }

    /**
     * Only permission 1 maps to an administrator here. The fingerprint class tests for 2 instead,
     * so a value of 3 is an administrator there but a common user here. groupId is truncated to a
     * byte and is not stored; the record later uses the group id from the lock's report.
     */
    public final void setNFC(@Nullable UserManageEntity entity, long groupId, @NotNull String typeGroupName, int permission) {
        this.groupName = typeGroupName;
        this.permission = permission;
        this.userManageEntity = entity;
        BleReqImpl.Companion.getInstance()
                .getUserImpl().addUser(new BleUserEntity((byte) groupId, AuthType.NFC, permission == 1 ?
                UserType.ADMINSTRATOR : UserType.COMMON, "").toByteArray());
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        try {
            CmdEntity ble = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(ble, UserCmds.INSTANCE.getUserCmd01())) {
                // A non-zero status posts a failure with group id 0 and the lock's status as the
                // error code.
                if (dataEntity.getStatus() != 0) {
                    statusData.postValue(new UserIdStatusEntity(8, 0, null, null, null, dataEntity.getStatus(), 30, null));
                }
            }
            CmdEntity real = CmdEntity.Companion.fromReceiveData(dataEntity);
            if (Objects.equals(real, UserCmds.INSTANCE.getUserCmd06())) {
                byte[] bytes = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                UserIdStatusEntity statusEntity = BleReqImpl.Companion.getInstance().getFingerPasswordImpl()
                        .parseUserIdStatus(bytes);
                setUserIdChange(statusEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUserIdChange(final UserIdStatusEntity dataEntity) {
        if (dataEntity == null)
            return;

        String userId = dataEntity.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // Unlike the fingerprint class, an empty id reports group 0 and code 30, the same as a
            // rejected add-user reply.
            statusData.postValue(new UserIdStatusEntity(8, 0, null, null, null, dataEntity.getErrorCode(), 30, null));
        } else {
            dataEntity.setStatus(7);
            statusData.postValue(dataEntity);
            // Uses the user code, not the user id, padded to two digits; for example, code "5"
            // gives the label followed by "05". A non-numeric code throws and is caught in
            // observerUpData.
            final String displayName = String.format(Locale.getDefault(), "%s%02d",
                    AppContext.get().getString(R.string.doorlock_nfc_card), Integer.parseInt(dataEntity.getUserCode()));
            final RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity =
                    RemoteLocalFingerPasswordsEntity.Factory.create(did, 3, dataEntity.getUserGroupId(), permission,
                            dataEntity.getUserId(),
                            displayName,
                            dataEntity.getUserCode(),
                            "", true, groupName);

            // There is no group-1 exception here. When the group is new, the EventBus event is
            // posted only after the group has been created, and a failure posts the report's error
            // code.
            if (userManageEntity != null && userManageEntity.isNew) {
                getCompositeDisposable().add(UserManagerHelper.INSTANCE.addUserGroup(did,
                        String.valueOf(dataEntity.getUserGroupId()),
                        groupName,
                        permission + ""
                )
                .toObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String it) {
                        Logger.log("锁用户组添加成功");
                        // Announces the new group before the user upload starts.
                        EventBus.getDefault().post(new LongHolder());
                        ArrayList<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
                        list.add(remoteLocalFingerPasswordsEntity);
                        uploadRemoteUserList(did, list);
                        EventBus.getDefault().post(remoteLocalFingerPasswordsEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(new UserIdStatusEntity(8, 0, null, null, null, dataEntity.getErrorCode(), 30, null));
                    }
                }));
            } else {
                ArrayList<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
                list.add(remoteLocalFingerPasswordsEntity);
                uploadRemoteUserList(did, list);
                EventBus.getDefault().post(remoteLocalFingerPasswordsEntity);
            }

        }

    }

    static final class ErrorHandler<T> implements Consumer<Throwable> {
        final static ErrorHandler instance = new ErrorHandler();

        ErrorHandler() {
        }

        @Override
        public final void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Success is only logged; the UI status was already posted before the upload began.
     */
    static final class SyncSuccessConsumer<T> implements Consumer<String> {
        final static SyncSuccessConsumer instance = new SyncSuccessConsumer();

        SyncSuccessConsumer() {
        }

        @Override
        public final void accept(String it) {
            Logger.log("同步NFC到云端成功");
        }
    }

    static final class SyncErrorConsumer<T> implements Consumer<Throwable> {
        final static SyncErrorConsumer instance = new SyncErrorConsumer();

        SyncErrorConsumer() {
        }

        @Override
        public final void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reformats each typeValue in place before uploading. Results are only logged and never touch
     * statusData.
     */
    private void uploadRemoteUserList(final String did, List<RemoteLocalFingerPasswordsEntity> moreList) {
        for (RemoteLocalFingerPasswordsEntity item : moreList) {
            item.setTypeValue(RemoteLocalFingerPasswordsEntity.formatTypeValue(item.getType(), item.getTypeValue()));
        }
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(did, moreList).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SyncSuccessConsumer.instance,
                SyncErrorConsumer.instance));
    }
}
