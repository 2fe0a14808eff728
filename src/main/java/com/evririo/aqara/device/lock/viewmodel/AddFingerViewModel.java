/*
 * Enrols a fingerprint user on a lock over BLE and then records that user in the cloud. setFinger
 * stores the context fields and sends an add-user command. observerUpData handles each incoming
 * frame: a failed reply to user command 01 posts a failure to statusData, a command 06 report
 * carries the lock-assigned user id, and a command 07 report carries enrolment progress for
 * fingerData. setUserIdChange turns an assigned id into a remote record, creating its group first
 * when needed. All cloud calls are RxJava chains added to the composite disposable and observed on
 * the main thread.
 */
package com.evririo.aqara.device.lock.viewmodel;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.ble2.BleReportManager;
import app.log.Logger;
import app.bluetooth.gateway.model.LongHolder;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.AuthType;
import app.lock.cmd.UserCmds;
import app.lock.cmd.UserType;
import app.device.lock.push.UserManagerHelper;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.AddFingerStatusEntity;
import com.evririo.aqara.device.lock.bean.BleUserEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserIdStatusEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddFingerViewModel extends BaseLockViewModel {

    /**
     * Carries both success and failure results of user-id assignment. postValue lets the BLE
     * callback set it off the main thread.
     */
    public final MutableLiveData<UserIdStatusEntity> statusData = new MutableLiveData<>();
    /**
     * Fed only by parsed command 07 reports; null parses never reach it.
     */
    public final MutableLiveData<AddFingerStatusEntity> fingerData = new MutableLiveData<>();
    /**
     * Decides in setUserIdChange whether the group must be created before uploading.
     */
    public UserManageEntity userManageEntity;
    /**
     * Sent to the lock truncated to a byte, so only the low 8 bits arrive, e.g. 300 becomes 44.
     */
    public long groupId;

    @NotNull
    public final MutableLiveData<UserIdStatusEntity> getAddFingerLiveData() {
        return this.statusData;
    }

    @NotNull
    public final MutableLiveData<AddFingerStatusEntity> getFingerDataLiveData() {
        return this.fingerData;
    }

    /**
     * The byte argument differs by credential type: this class passes 0x01, the NFC class 0x03.
     */
    public final void outFingerAdd() {
        BleReqImpl.Companion.getInstance().getUserImpl().exitAdd(new byte[]{0x01});
    }

    /**
     * Fields are stored before the command is sent because the lock's replies are handled by
     * observerUpData, which reads them. A permission of 2 maps to a common user; any other value,
     * such as 1 or 3, maps to an administrator.
     */
    public final void setFinger(@Nullable UserManageEntity entity,
                                int permission,
                                @NotNull String did,
                                @NotNull String typeGroupName,
                                long groupId,
                                @NotNull String typeName) {
        this.userManageEntity = entity;
        this.mUserPermission = permission;
        this.did = did;
        this.typeGroupName = typeGroupName;
        this.typeName = typeName;
        this.groupId = groupId;
        BleReqImpl.Companion.getInstance()
                .getUserImpl().addUser(new BleUserEntity((byte) groupId, AuthType.FINGER_PRINTS, permission == 2 ?
                UserType.COMMON : UserType.ADMINSTRATOR, "").toByteArray());
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        // Any parse or number-format exception inside is printed and swallowed, so one bad frame
        // does not stop later ones.
        try {
            // The response check and the report check below run independently on every frame, so
            // one frame may match either.
            CmdEntity ble = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(ble, UserCmds.INSTANCE.getUserCmd01())) {
                // A non-zero reply status is posted as a failure with group id 0 and the lock's
                // status as the error code.
                if (dataEntity.getStatus() != 0) {
                    statusData.postValue(new UserIdStatusEntity(6, 0, null, null, null, dataEntity.getStatus(), 30, null));
                }
            }
            CmdEntity real = CmdEntity.Companion.fromReceiveData(dataEntity);
            if (Objects.equals(real, UserCmds.INSTANCE.getUserCmd06())) {
                byte[] bytes = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                UserIdStatusEntity statusEntity = BleReqImpl.Companion.getInstance().getFingerPasswordImpl()
                        .parseUserIdStatus(bytes);
                setUserIdChange(statusEntity);
            } else if (Objects.equals(real, UserCmds.INSTANCE.getUserCmd07())) {
                byte[] bytes = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                AddFingerStatusEntity statusEntity =
                        BleReqImpl.Companion.getInstance().getFingerPasswordImpl().parseAddFingerStatus(bytes);
                if (statusEntity == null) {
                    return;
                }
                fingerData.postValue(statusEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing for a null parse result. An empty user id posts a failure tagged with the
     * current groupId.
     */
    private void setUserIdChange(UserIdStatusEntity dataEntity) {
        if (dataEntity == null)
            return;

        String userId = dataEntity.getUserId();
        if (TextUtils.isEmpty(userId)) {
            statusData.postValue(new UserIdStatusEntity(6, this.groupId, null, null, null, dataEntity.getErrorCode(), 28, null));
        } else {
            // the lock's user id is appended to the name as two digits
            typeName += (String.format("%02d", Integer.parseInt(userId)));
            // The same parsed object is re-tagged and posted, rather than a new one being built.
            dataEntity.setStatus(5);
            statusData.postValue(dataEntity);
            // Record type 1 is used for fingerprints. The group name falls back to typeGroupName
            // when no entity was given.
            RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity =
                    RemoteLocalFingerPasswordsEntity.Factory.create(
                            did, 1, groupId, mUserPermission,
                            dataEntity.getUserId(),
                            typeName,
                            dataEntity.getUserCode(), "",
                            true, userManageEntity != null ? userManageEntity.getName() : typeGroupName);
            // Group 1 never goes through group creation. Otherwise a new entity first creates the
            // group, and the user is uploaded only from its success callback. If creation fails,
            // a failure status is posted and nothing is uploaded.
            if (userManageEntity != null && userManageEntity.isNew && groupId != 1) {
                // The record built above is not used on this path; addUserGroup rebuilds one in
                // its success callback, naming it with typeGroupName instead of the entity's name.
                addUserGroup(did, String.valueOf(groupId), typeGroupName, mUserPermission,
                        dataEntity.getUserId(), typeName, dataEntity.getUserCode());
            } else {
                ArrayList<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
                list.add(remoteLocalFingerPasswordsEntity);
                uploadRemoteUserList(did, list);
            }
            // Posted on both paths straight away, before any upload or group creation has finished
            // or failed.
            EventBus.getDefault().post(remoteLocalFingerPasswordsEntity);
        }
    }

    /**
     * did, typeGroupName and typeName are overwritten by each setFinger call; typeName also grows
     * with every assigned id.
     */
    public String did = "";

    public String typeGroupName = "";

    public String typeName = "";

    // 2 is a common (non-admin) user
    public int mUserPermission = 2;

    /**
     * Each item's typeValue is reformatted in place by formatTypeValue before upload. Success and
     * failure are only logged, so no status reaches the UI from here.
     */
    private void uploadRemoteUserList(final String did, List<RemoteLocalFingerPasswordsEntity> moreList) {
        for (RemoteLocalFingerPasswordsEntity item : moreList) {
            item.setTypeValue(RemoteLocalFingerPasswordsEntity.formatTypeValue(item.getType(), item.getTypeValue()));
        }
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(did, moreList).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SyncSuccessConsumer.instance,
                SyncErrorConsumer.instance));
    }

    /**
     * The permission is sent as its decimal string. On success it posts a LongHolder event, then
     * uploads the user. On failure it posts a failure status with error code 0.
     */
    public final void addUserGroup(@NotNull String did, @NotNull String typeGroupId, @NotNull String
            typeGroupName, int mUserPermission, @NotNull String typeValue,
                                   @NotNull String typeName, @NotNull final String userCode) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.addUserGroup(did, typeGroupId, typeGroupName, mUserPermission + "")
                .toObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String it) {
                        Logger.log("锁用户组添加成功");
                        EventBus.getDefault().post(new LongHolder());
                        List<RemoteLocalFingerPasswordsEntity> moreList = new ArrayList<>();
                        // Long.parseLong undoes the String.valueOf(groupId) done by
                        // setUserIdChange, so the record keeps the original group id.
                        RemoteLocalFingerPasswordsEntity entity = RemoteLocalFingerPasswordsEntity.Factory.create(did, 1, Long.parseLong(typeGroupId), mUserPermission,
                                typeValue,
                                typeName,
                                userCode, "", true, typeGroupName);
                        moreList.add(entity);
                        uploadRemoteUserList(did, moreList);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(new UserIdStatusEntity(6, 0, null, null, null, 0, 30, null));
                    }
                })
        );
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
     * These stateless singletons are shared by every upload subscription in this class.
     */
    static final class SyncSuccessConsumer<T> implements Consumer<String> {
        final static SyncSuccessConsumer instance = new SyncSuccessConsumer();

        SyncSuccessConsumer() {
        }

        @Override
        public final void accept(String it) {
            Logger.log("同步用户成功");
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
}
