/*
 * Adds or changes a lock password over BLE, then mirrors the result to the server and to the UI.
 * setPassword and changePassword store the request context in fields and send a command to the
 * lock. The lock's replies arrive later in observerUpData, which reads those same fields, so a
 * call must come before its reply. An upload with the new user id goes through setUserIdChange,
 * which either creates the user group on the server or syncs the user list. A successful change
 * reply goes through setChangePassword, which renames the user. Progress reaches the UI through
 * statusData and other listeners through EventBus, and every Rx subscription is held in the
 * composite disposable.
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
import com.evririo.aqara.device.lock.fragment.BleLockAddPasswordFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class AddPasswordViewModel extends BaseLockViewModel {
    /**
     * Written with postValue, so BLE callbacks on any thread can update it. Success paths post
     * status 3, and failures post status 4 with 30 in the second-to-last argument.
     */
    public final MutableLiveData<UserIdStatusEntity> statusData = new MutableLiveData<>();
    /**
     * observerUpData ignores every reply unless this fragment is the top fragment, so while it is
     * null nothing is handled.
     */
    public BleLockAddPasswordFragment mBleLockAddPasswordFragment;
    public String password = "";
    public String typeGroupName = "";
    public String typeName = "";
    /**
     * 2 is the default, and 2 is the only value sent to the lock as COMMON; any other value is
     * sent as ADMINSTRATOR.
     */
    public int mUserPermission = 2;
    public String did = "";
    /**
     * Cast to a byte for the BLE command, so only the low 8 bits reach the lock; for example, 300
     * is sent as 44. The server calls get the full long.
     */
    public long groupId;
    /**
     * Set only by changePassword, and setChangePassword dereferences it, so it must be non-null
     * before a successful change reply arrives.
     */
    public RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity;
    /**
     * When it is non-null and isNew, setUserIdChange creates the user group before syncing;
     * otherwise it syncs directly.
     */
    public UserManageEntity userManageEntity;

    /**
     * Returns the same statusData object, so observers of it see every status, not only the
     * results of the same-template checks.
     */
    @NotNull
    public final MutableLiveData<UserIdStatusEntity> getIsSameTempLiveData() {
        return this.statusData;
    }

    public final void setFragment(@NotNull BleLockAddPasswordFragment bleLockAddPasswordFragment) {
        mBleLockAddPasswordFragment = bleLockAddPasswordFragment;
    }

    /**
     * Builds the display name from the password label and the user code, padded to two digits.
     * With code "7" it is the label plus 07, and with "123" the label plus 123. A non-numeric code
     * makes parseInt throw, and observerUpData catches that. A null entity or an empty user id
     * does nothing.
     */
    private final void setUserIdChange(UserIdStatusEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
            Locale locale = Locale.getDefault();
            Object[] args = {AppContext.get().getString(R.string.password), Integer.parseInt(entity.getUserCode())};
            String formatted = String.format(locale, "%s%02d", Arrays.copyOf(args, args.length));
            typeName = formatted;
            entity.setStatus(3);
            entity.setPassword(password);
            this.statusData.postValue(entity);
            RemoteLocalFingerPasswordsEntity entity2 = RemoteLocalFingerPasswordsEntity.Factory.create(did, 2, groupId,
                    mUserPermission, entity.getUserId(), typeName,
                    entity.getUserCode(), "", true, typeGroupName);

            // On the isNew path, addUserGroup builds its own entity and syncs only after the group
            // is created. The other path syncs entity2 itself, and uploadRemoteUserList rewrites
            // its typeValue first.
            if (userManageEntity != null && userManageEntity.isNew) {
                addUserGroup(did, "" + groupId, typeGroupName, mUserPermission, typeName,
                        entity.getUserId(), entity.getUserCode());
            } else {
                ArrayList<RemoteLocalFingerPasswordsEntity> localFingerPasswordsList = new ArrayList<>();
                localFingerPasswordsList.add(entity2);
                uploadRemoteUserList(did, localFingerPasswordsList);
            }
            // Posted right away, without waiting for the server call to finish, so listeners may
            // get it even if the sync fails.
            EventBus.getDefault().post(entity2);
        }
    }


    /**
     * Only sends the add-user command. The new user id arrives later as a cmd06 upload, which
     * setUserIdChange handles using the fields stored here.
     */
    public final void setPassword(@NotNull String did, @NotNull String typeGroupName,
                                  @NotNull String password, @Nullable Integer userPermission, @Nullable UserManageEntity userManageEntity,
                                  long groupId, @NotNull String typeName) {
        this.userManageEntity = userManageEntity;
        // A null permission is stored as 2 and is sent to the lock as COMMON, because the
        // ternary below checks the stored value.
        mUserPermission = userPermission != null ? userPermission : 2;
        this.did = did;
        this.typeGroupName =typeGroupName;
        this.typeName = typeName;
        this.groupId = groupId;
        this.password = password;
        BleReqImpl.Companion.getInstance().getUserImpl().addUser(new BleUserEntity((byte) groupId,
                AuthType.PASS_WORD, mUserPermission != 2
                ? UserType.ADMINSTRATOR : UserType.COMMON, password).toByteArray());
    }

    /**
     * Stores the same context as setPassword, plus the existing user entity. A successful cmd16
     * reply then reaches setChangePassword, which needs that entity.
     */
    public final void changePassword(@NotNull String did, @NotNull String typeGroupName, @NotNull String password, @Nullable Integer userPermission,
                                     @Nullable UserManageEntity userManageEntity,long groupId, @NotNull String typeName, @Nullable RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity) {
        this.userManageEntity = userManageEntity;
        mUserPermission = userPermission != null ? userPermission : 2;
        this.did = did;
        this.typeGroupName = typeGroupName;
        this.typeName = typeName;
        this.groupId = groupId;
        this.password = password;
        this.remoteLocalFingerPasswordsEntity = remoteLocalFingerPasswordsEntity;
        BleReqImpl.Companion.getInstance().getUserImpl().changePassword(new BleUserEntity((byte) groupId, AuthType.PASS_WORD,
                mUserPermission != 2
                        ? UserType.ADMINSTRATOR : UserType.COMMON, password).changePasswordToByteArray());
    }

    /**
     * Reuses the existing user's typeValue and userCode, so the lock user keeps its identity. Only
     * the name is updated on the server, through setUserName, not by a full list sync.
     */
    private final void setChangePassword() {
        Logger.log("数据接收正确");
        this.statusData.postValue(new UserIdStatusEntity(3, groupId,
                remoteLocalFingerPasswordsEntity.getTypeValue(),
                remoteLocalFingerPasswordsEntity.getUserCode(), password, 0, 32, null));

        RemoteLocalFingerPasswordsEntity entity = RemoteLocalFingerPasswordsEntity.Factory.create(did,
                2, groupId, mUserPermission, remoteLocalFingerPasswordsEntity.getTypeValue(), typeName,
                remoteLocalFingerPasswordsEntity.getUserCode(), "", true, typeGroupName);
        List<RemoteLocalFingerPasswordsEntity> localFingerPasswordsList = new ArrayList<>();
        localFingerPasswordsList.add(entity);
        setUserName(did, entity.getTypeValue(), entity.getTypeName(), groupId);

        EventBus.getDefault().post(entity);
    }

    /**
     * Creates the user group on the server, then syncs one user built from these arguments.
     * typeGroupId must parse as a long; setUserIdChange passes it as a string built from groupId.
     * The permission is sent as its decimal string, for example 2 becomes "2".
     */
    public final void addUserGroup(@NotNull String did, @NotNull String typeGroupId,
                                   @NotNull String typeGroupName, int userPermission, @NotNull String typeName,
                                   @NotNull String typeValue, @NotNull String userCode) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.addUserGroup(did, typeGroupId, typeGroupName, userPermission + "").toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String s) {
                Logger.log("锁用户组添加成功");
                // Posts an empty LongHolder event before the user sync starts.
                EventBus.getDefault().post(new LongHolder());
                ArrayList<RemoteLocalFingerPasswordsEntity> localFingerPasswordsList = new ArrayList<>();
                localFingerPasswordsList.add(RemoteLocalFingerPasswordsEntity.Factory.create(did, 2,
                        Long.parseLong(typeGroupId),
                        userPermission, typeValue, typeName,
                        userCode,
                        "",
                        true,
                        typeGroupName));
                uploadRemoteUserList(did, localFingerPasswordsList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
                // Signals failure with the same status 4 and code 30 that a lock-side error would
                // use.
                statusData.postValue(new UserIdStatusEntity(4, 0, null, null, null, 0, 30, null));
            }
        }));
    }

    /**
     * Sends a rename request with type 2. The result is only logged or printed, so the UI is not
     * told whether the rename failed.
     */
    public final void setUserName(@NotNull String deviceId, @NotNull String typeValue,
                                  @NotNull String typeName, @Nullable Long typeGroupId) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.changeName(2, deviceId, typeValue, typeName, typeGroupId)
                .toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddPasswordViewModel$SetNameSuccessConsumer.INSTANCE,
                        AddPasswordViewModel$SetNameErrorConsumer.INSTANCE));
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        // 仅在添加密码页面处于最上层时处理
        if (Intrinsics.areEqual(mBleLockAddPasswordFragment != null ? mBleLockAddPasswordFragment.getTopFragment()
                : null, mBleLockAddPasswordFragment)) {
            // The reply is parsed twice: first as a response to a command, then as received upload
            // data. A single packet can therefore match either check.
            try {
                CmdEntity entity = CmdEntity.Companion.fromResponse(dataEntity);
                // A cmd01 reply only reports errors, and the lock's status code is passed through.
                // A successful add is seen only through the later cmd06 upload.
                if (Intrinsics.areEqual(entity, UserCmds.INSTANCE.getUserCmd01())) {
                    if (dataEntity.getStatus() != 0) {
                        this.statusData.postValue(new UserIdStatusEntity(4, 0, null, null, null,
                                dataEntity.getStatus(), 30, null));

                    }
                } else if (Intrinsics.areEqual(entity, UserCmds.INSTANCE.getUserCmd16())) {
                    if (dataEntity.getStatus() != 0) {
                        this.statusData.postValue(new UserIdStatusEntity(4, 0, null, null, null,
                                dataEntity.getStatus(), 30, null));

                        // Returning here skips the upload check below. The success branch, by
                        // contrast, falls through to it.
                        return;
                    } else {
                        setChangePassword();
                    }
                }
                entity = CmdEntity.Companion.fromReceiveData(dataEntity);
                // cmd06 carries the id the lock assigned to the new user; it is parsed and handed
                // to setUserIdChange.
                if (Intrinsics.areEqual(entity, UserCmds.INSTANCE.getUserCmd06())) {
                    byte[] uploadData = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                    setUserIdChange(BleReqImpl.Companion.getInstance().getFingerPasswordImpl().parseUserIdStatus(uploadData));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites each entry's typeValue in place with formatTypeValue before sending, so callers
     * that keep a reference to an entry see the formatted value. The result is only logged or
     * printed.
     */
    private final void uploadRemoteUserList(String deviceId, List<RemoteLocalFingerPasswordsEntity> moreList) {
        for (RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity : moreList) {
            remoteLocalFingerPasswordsEntity.setTypeValue(RemoteLocalFingerPasswordsEntity.formatTypeValue(remoteLocalFingerPasswordsEntity
                    .getType(), remoteLocalFingerPasswordsEntity.getTypeValue()));
        }
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.syncUserList(deviceId, moreList).toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddPasswordViewModel$SyncUserSuccessConsumer.INSTANCE,
                        AddPasswordViewModel$SyncUserErrorConsumer.INSTANCE));
    }

}
