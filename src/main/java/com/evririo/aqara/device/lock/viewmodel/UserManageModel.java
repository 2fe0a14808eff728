/*
 * Builds and publishes the grouped member list for a door lock and keeps the cloud copy of users
 * and user groups in step with the lock. Loading starts at queryUserGroup, which fetches the group
 * list; getRemoteUserList then fetches members and either groups them directly through
 * showRemoteData or caches them and asks the lock over BLE for its own list. Lock replies arrive
 * in observerUpData, which matches each reply to a command and continues that flow, for example
 * deleting a group or member in the cloud once the lock confirms. Pending BLE operations keep
 * their context in fields such as curEntity, mType, mTypeValue, mResultList and mUserGroupList, so
 * each request must set them before its reply arrives. Results reach the UI through three LiveData
 * objects: the grouped list, error messages and numeric status codes.
 */
package com.evririo.aqara.device.lock.viewmodel;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.AddUserStatusEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserGroupEntity;
import com.evririo.aqara.device.lock.bean.UserListEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.orhanobut.logger.Logger;
import app.ble2.BleReportManager;
import app.ble2.BleUtilsKt;
import app.core.common.base.context.AppContext;
import app.bluetooth.gateway.model.LongHolder;
import app.bluetooth.gateway.model.UpgradeTask;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.UserCmds;
import app.lock.ble.impl.BleReqImpl;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.ByteUtil;
import app.device.lock.util.ToastUtils;
import app.camera.p2p.DeviceModelUtils;
import app.device.common.DoorlockErrors;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every cloud request is added to the base class's getCompositeDisposable, and lock replies come
 * in through the overridden observerUpData hook.
 */
public final class UserManageModel extends BaseLockViewModel {
    /**
     * Plain copy of the grouped list that was last built. setUser, setResult and showRemoteData
     * clear it and refill it each time they post to userLists.
     */
    public List<UserManageEntity> userManagerList = new ArrayList<>();
    /**
     * Grouped member list observed by the UI. Several callbacks edit the list instance held here
     * in place and then post that same instance again to trigger a refresh.
     */
    public final MutableLiveData<List<UserManageEntity>> userLists = new MutableLiveData<>();
    /**
     * Cloud device id used by every UserManagerHelper call. It is set through setDeviceId or
     * getNameListAndCheck and must be set before loading starts.
     */
    public String mDeviceId = "";
    /**
     * Lock model stored by queryUserGroup. DeviceModelUtils.isDacnLock tests it to decide whether
     * NFC cards (type 3) are queried and shown.
     */
    public String mModel = "";
    /**
     * Type value of the member whose BLE delete is pending. The UserCmd03 reply in observerUpData
     * reads it to delete the same member in the cloud.
     */
    public String mTypeValue = "";
    /**
     * Receives the message of any failed cloud request. updateRemoteGroupPermission also posts
     * here when its local update throws.
     */
    public final MutableLiveData<String> statusData = new MutableLiveData<>();
    /**
     * Numeric outcome codes as used in this class: 1/2 group rename success or failure, 3/4 member
     * rename success or failure, 5 BLE member delete confirmed, 6 cloud member delete failed, 7
     * name already taken in the group.
     */
    public final MutableLiveData<AddUserStatusEntity> addStatusData = new MutableLiveData<>();
    /**
     * 添加、修改成员的模型
     */
    public UserManageEntity curEntity;
    /**
     * 1 表示指纹，2 表示密码
     */
    public int mType;
    /**
     * Cloud members cached by loadUserListBle. The BLE list reply compares the lock's own list
     * against them; null is treated as an empty list.
     */
    public List<RemoteLocalFingerPasswordsEntity> mResultList;
    /**
     * Cloud groups cached together with mResultList for the same BLE comparison.
     */
    public List<UserGroupEntity> mUserGroupList;

    public UserManageModel() {
    }

    /**
     * 添加一个成员组
     */
    public void addUserGroup(@NotNull final String typeGroupId, @NotNull final String typeGroupName, @NotNull final String typeGroup) {
        //检测到已经存在在用户列表中就返回，不然就提交数据
        List<UserManageEntity> list = userLists.getValue();
        // Pre-check against the posted list. Ids are compared as text, so "1" matches a group
        // whose id is 1L.
        boolean isContains = false;
        if (list != null) {
            for (UserManageEntity entity : list) {
                if (TextUtils.equals(String.valueOf(entity.getId()), typeGroupId)) {
                    isContains = true;
                }
            }
        }
        if (isContains) return;
        // The cloud call runs first. The local list is touched only in the success callback on the
        // main thread.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.addUserGroup(mDeviceId, typeGroupId, typeGroupName, typeGroup)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("锁用户组添加成功");
                        EventBus.getDefault().post(new LongHolder());
                        // A second check in case the group appeared while the request was in
                        // flight. It relies on UserManageEntity.equals, with a fresh entity built
                        // from the same id, name and type.
                        List<UserManageEntity> list = userLists.getValue();
                        boolean isContains = false;
                        if (list != null) {
                            long miniGroupId = Long.parseLong(typeGroupId);
                            isContains = list.contains(new UserManageEntity(miniGroupId, typeGroupName, Integer.parseInt(typeGroup), new ArrayList<>(), new ArrayList<>()));
                        }
                        if (isContains) return;
                        // Only group "1" is inserted into the local list here. Other new groups
                        // show up in the local list only after the next full load.
                        if (TextUtils.equals(typeGroupId, "1")) {
                            List<UserManageEntity> currentList = userLists.getValue();
                            if (currentList != null) {
                                long miniGroupId = Long.parseLong(typeGroupId);
                                currentList.add(new UserManageEntity(miniGroupId, typeGroupName, Integer.parseInt(typeGroup), new ArrayList<>(), new ArrayList<>()));
                            }
                            // Posts the same list instance back so observers see the in-place add.
                            // If getValue is null, null is posted.
                            userLists.postValue(userLists.getValue());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));
    }

    /**
     * 远端锁用户组修改名称
     *
     * @param typeGroupId   组类型
     * @param typeGroupName 组名称
     * @param permission    权限
     */
    public void changeUserGroupName(@NotNull final String typeGroupId, @NotNull final String typeGroupName, @NotNull final String permission) {

        // Renames the group in the cloud. updateRemoteGroupPermission uses this same helper call
        // to change the permission.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.changeUserGroupName(mDeviceId, typeGroupId, typeGroupName, permission)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("锁用户组名称修改成功");
                        // Code 1 together with the new name lets the UI update its title. Any
                        // failure posts code 2 instead.
                        addStatusData.postValue(new AddUserStatusEntity(1, typeGroupName));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        addStatusData.postValue(new AddUserStatusEntity(2));
                    }
                }));
    }

    /**
     * 将一个完整的锁用户列表上传后台
     */
    public void uploadRemoteUserList(@NotNull List<RemoteLocalFingerPasswordsEntity> moreList) {

        // Success is ignored. Only failures are reported, through statusData.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(mDeviceId, moreList)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));

    }

    /**
     * Deletes the given groups in the cloud, then drops them from the local list. The list must
     * hold at least one id, because the first id is read in the success callback.
     */
    public void deleteUserGroup(@NotNull final List<String> typeGroupIds) {

        getCompositeDisposable().add(UserManagerHelper.INSTANCE.deleteGroup(mDeviceId, typeGroupIds)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("锁用户组删除成功");
                        // Only the first id is broadcast on the EventBus, even when several groups
                        // were deleted. An empty list throws here, and that callback then stops.
                        EventBus.getDefault().post(new LongHolder(Long.parseLong(typeGroupIds.get(0))));
                        // Matches are collected first and removed afterwards, because removing
                        // while iterating the same list would throw
                        // ConcurrentModificationException.
                        List<UserManageEntity> removeList = new ArrayList<>();
                        List<UserManageEntity> list = userLists.getValue();
                        if (list != null) {
                            for (UserManageEntity entity : list) {
                                for (String typeGroupId : typeGroupIds) {
                                    // Every id is parsed as a long on each comparison. A
                                    // non-numeric id throws NumberFormatException inside the
                                    // callback.
                                    if (entity.getId() == Long.parseLong(typeGroupId)) {
                                        removeList.add(entity);
                                    }
                                }
                            }
                        }
                        List<UserManageEntity> currentList = userLists.getValue();
                        if (currentList != null) {
                            currentList.removeAll(removeList);
                        }
                        userLists.postValue(userLists.getValue());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));
    }

    /**
     * Reconciles the lock's members (local) with the cloud's members and groups, this variant
     * keeping NFC cards. Cloud names are copied onto matching local entries. Local entries unknown
     * to the cloud get default names and are queued for upload. Cloud entries missing on the lock
     * are queued for deletion. Local entries are grouped by typeGroupId, and cloud groups with no
     * members are queued for deletion, except group 1. setResult then publishes the result and
     * sends the cloud changes.
     */
    private void parseUserDataNFC(List<RemoteLocalFingerPasswordsEntity> local, List<RemoteLocalFingerPasswordsEntity> remoteList,
                                  List<UserGroupEntity> userGroupList) {
        BleUtilsKt.logDefault("parseUserData userGroupList " + userGroupList, null, 1, null);
        List<UserManageEntity> manageEntityList = new ArrayList<>();
        List<RemoteLocalFingerPasswordsEntity> uploadList = new ArrayList<>();
        List<UserGroupEntity> uploadGroupList = new ArrayList<>();
        HashMap<Integer, ArrayList<String>> deleteListMap = new HashMap<>();
        List<String> deleteUserGroupList = new ArrayList<>();
        //在云端找不到的要命名上传的，需要本地命名后的数据传入本地
        for (RemoteLocalFingerPasswordsEntity localUserEntity : local) {
            // Matching uses RemoteLocalFingerPasswordsEntity.equals, so which fields make two
            // entries the same is decided there. A match replaces the lock-side names with the
            // cloud names.
            for (RemoteLocalFingerPasswordsEntity remoteUserBean : remoteList) {
                //云端比较版块更新本地名称
                if (remoteUserBean.equals(localUserEntity)) {
                    //更新 typeName 和 groupName
                    localUserEntity.setTypeName(remoteUserBean.getTypeName());
                    localUserEntity.setTypeGroupName(remoteUserBean.getTypeGroupName());
                }
            }
            // No cloud match: a default name is built by type. Types other than 1, 2 and 3 keep
            // whatever typeName they already had.
            if (!remoteList.contains(localUserEntity)) {
                switch (localUserEntity.getType()) {
                    case 1:
                        localUserEntity.setTypeName(AppContext.get().getString(R.string.doorlock_thumb));
                        break;
                    case 2:
                        // The user code is zero-padded to two digits: userCode "7" gives the
                        // password label followed by "07", and "123" stays "123". A non-numeric
                        // code throws NumberFormatException.
                        localUserEntity.setTypeName(String.format(Locale.getDefault(), "%s%02d",
                                AppContext.get().getString(R.string.password),
                                Integer.parseInt(localUserEntity.getUserCode())));
                        break;
                    case 3:
                        localUserEntity.setTypeName(String.format(Locale.getDefault(), "%s%02d",
                                AppContext.get().getString(R.string.doorlock_nfc_card),
                                Integer.parseInt(localUserEntity.getUserCode())));
                        break;
                }
                String groupName;
                // Group 1 gets the fixed "my group" label. Any other group gets the add-user title
                // formatted with its id.
                long typeGroupId = localUserEntity.getTypeGroupId();
                if (typeGroupId == 1L) {
                    groupName = AppContext.get().getString(R.string.doorlock_my_group_name);
                } else {
                    groupName = AppContext.get().getString(R.string.doorlock_add_use_title, localUserEntity.getTypeGroupId());
                }
                localUserEntity.setTypeGroupName(groupName);
                uploadList.add(localUserEntity);
            }
            //找不到远端已存在的就要上传本地的
            boolean isContain = false;
            // Checks whether the cloud already knows this entry's group, comparing the cloud id
            // string with the long id turned into text.
            for (UserGroupEntity remoteUserGroup : userGroupList) {
                if (TextUtils.equals(remoteUserGroup.getTypeGroupId(), localUserEntity.getTypeGroupId() + "")) {
                    isContain = true;
                }
            }
            if (!isContain) {
                try {
                    String groupName = localUserEntity.getTypeGroupId() == 1L ?
                            AppContext.get().getString(R.string.doorlock_my_group_name)
                            : AppContext.get().getString(R.string.doorlock_add_use_title, localUserEntity.getTypeGroupId());
                    // One UserGroupEntity is queued per local entry whose group is missing in the
                    // cloud. Three members of an unknown group 4 therefore queue group 4 three
                    // times, and setResult calls addUserGroup for each.
                    uploadGroupList.add(new UserGroupEntity(mDeviceId, localUserEntity.getTypeGroupId() + "",
                            groupName, localUserEntity.getTypeGroup() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //  云端找不到本地的，需要删除的
        for (RemoteLocalFingerPasswordsEntity remoteUserBean : remoteList) {
            if (!local.contains(remoteUserBean)) {
                if (!deleteListMap.containsKey(remoteUserBean.getType())) {
                    deleteListMap.put(remoteUserBean.getType(), new ArrayList<>());
                }
                ArrayList<String> deleteList = deleteListMap.get(remoteUserBean.getType());
                if (deleteList != null) {
                    deleteList.add(remoteUserBean.getTypeValue());
                }
            }
        }

        //本地数据按组放到一起
        for (RemoteLocalFingerPasswordsEntity localUserEntity : local) {
            // Fresh one-element lists are made per entry. When the entry starts a new group, these
            // lists become that group's lists; otherwise their contents are appended to the
            // existing group.
            List<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
            List<RemoteLocalFingerPasswordsEntity> passwordList = new ArrayList<>();
            List<RemoteLocalFingerPasswordsEntity> nfcList = new ArrayList<>();
            switch (localUserEntity.getType()) {
                case 1:
                    list.add(localUserEntity);
                    break;
                case 2:
                    passwordList.add(localUserEntity);
                    break;
                case 3:
                    nfcList.add(localUserEntity);
                    break;
            }
            boolean isContains = false;
            // Merges into the group with the same id. The null checks skip a kind whose list was
            // never set.
            for (UserManageEntity remoteEntity : manageEntityList) {
                if (remoteEntity.getId() == localUserEntity.getTypeGroupId()) {
                    if (remoteEntity.getPasswordList() != null) {
                        remoteEntity.getPasswordList().addAll(passwordList);
                    }
                    if (remoteEntity.getFingerList() != null) {
                        remoteEntity.getFingerList().addAll(list);
                    }
                    if (remoteEntity.getNfcList() != null) {
                        remoteEntity.getNfcList().addAll(nfcList);
                    }
                    isContains = true;
                }
            }
            // The first entry of a group creates it, taking the group's name and type from that
            // entry.
            if (!isContains) {
                //计算名称
                if (localUserEntity.getTypeGroupId() == 1L) {
                    localUserEntity.setTypeGroupName(AppContext.get().getString(R.string.doorlock_my_group_name));
                }
                UserManageEntity entity = new UserManageEntity(localUserEntity.getTypeGroupId(),
                        localUserEntity.getTypeGroupName(),
                        localUserEntity.getTypeGroup(),
                        passwordList, list);

                // The NFC list is not part of the constructor, so it is attached separately.
                entity.setNfcList(nfcList);
                manageEntityList.add(entity);
            }
        }

        //取得同步的锁组信息 ,并补充管理员列表
        for (UserGroupEntity remoteUserGroup : userGroupList) {
            boolean isContain = false;
            for (UserManageEntity remoteEntity : manageEntityList) {
                // Long.parseLong throws if a cloud group id is not numeric. Nothing inside this
                // method catches that.
                if (Long.parseLong(remoteUserGroup.getTypeGroupId()) == remoteEntity.getId()) {
                    isContain = true;
                }
            }
            if (!isContain) {
                if (TextUtils.equals(remoteUserGroup.getTypeGroupId(), "1")) {
                    String name = AppContext.get().getString(R.string.doorlock_my_group_name);
                    manageEntityList.add(new UserManageEntity(1L, name, 1, new ArrayList<>(), new ArrayList<>()));
                }
            }
            if (!isContain && !TextUtils.equals(remoteUserGroup.getTypeGroupId(), "1")) {
                deleteUserGroupList.add(remoteUserGroup.getTypeGroupId());
            }
        }
        // Publishes the grouped list and sends all queued cloud changes.
        setResult(manageEntityList, uploadList, uploadGroupList, deleteListMap, deleteUserGroupList);
    }

    /**
     * Handles the list the lock reported. An empty list posts an empty group list and skips any
     * reconciliation or cloud update. Otherwise UserManagerHelper.parseUserDataNFC builds the
     * grouped list, with NFC handling switched by the model check. Any exception is printed and
     * nothing is posted.
     */
    private void setUser(List<RemoteLocalFingerPasswordsEntity> local, List<RemoteLocalFingerPasswordsEntity> remoteList,
                         List<UserGroupEntity> userGroupList) {
        try {
            if (local.isEmpty()) {
                userLists.postValue(new ArrayList<UserManageEntity>());
                return;
            }
            UserListEntity entity = UserManagerHelper.INSTANCE.parseUserDataNFC(mDeviceId, local, remoteList, userGroupList, DeviceModelUtils.isDacnLock(mModel));
            userManagerList.clear();
            // userManagerList and userLists both receive the same data list.
            userManagerList.addAll(entity.getDataList());
            userLists.postValue(entity.getDataList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the target group in curEntity so the UserCmd09 reply can read its name, then sends
     * the permission change to the lock.
     */
    public void changeUserPermission(@NotNull final String typeGroupId, @NotNull String typeGroupName, int permission) {
        curEntity = new UserManageEntity(Long.parseLong(typeGroupId), typeGroupName, permission, new ArrayList<>(), new ArrayList<>());
        // Payload is [group id, flag]. Permission 1 sends 0x01 and any other value sends 0x02.
        // Byte.parseByte throws for ids above 127 or non-numeric ids, and then nothing is sent.
        BleReqImpl.Companion.getInstance().getFingerPasswordImpl().sendModifyFinger(new byte[]{Byte.parseByte(typeGroupId),
                (byte) (permission == 1 ? 0x01 : 0x02)});
    }

    /**
     * Caches the cloud data for the comparison, then asks the lock for its list. The reply is
     * handled in observerUpData.
     */
    public void loadUserListBle(@NotNull List<RemoteLocalFingerPasswordsEntity> resultList,
                                @NotNull List<UserGroupEntity> userGroupList) {
        this.mResultList = resultList;
        this.mUserGroupList = userGroupList;
        BleReqImpl.Companion.getInstance().getFingerPasswordImpl().requestFingerPasswordList();
    }

    /**
     * Same reconciliation as parseUserDataNFC but for fingerprints and passwords only. Type 3
     * entries are removed from the lock's list first, so they are neither uploaded nor grouped.
     * Cloud NFC entries, which are then absent locally, are queued for deletion.
     */
    private void parseUserData(List<RemoteLocalFingerPasswordsEntity> local,
                               List<RemoteLocalFingerPasswordsEntity> remoteList,
                               List<UserGroupEntity> userGroupList) {
        BleUtilsKt.logDefault("parseUserData userGroupList " + userGroupList, null, 1, null);
        List<UserManageEntity> manageEntityList = new ArrayList<>();
        List<RemoteLocalFingerPasswordsEntity> uploadList = new ArrayList<>();
        List<UserGroupEntity> uploadGroupList = new ArrayList<>();
        HashMap<Integer, ArrayList<String>> deleteListMap = new HashMap<>();
        List<String> deleteUserGroupList = new ArrayList<>();

        // 排除nfc数据
        List<RemoteLocalFingerPasswordsEntity> nfcList = new ArrayList<>();
        for (RemoteLocalFingerPasswordsEntity item : local) {
            if (item.getType() == 3) nfcList.add(item);
        }
        // Removes from the list passed in, so the caller's list loses its NFC entries too.
        local.removeAll(nfcList);

        //在云端找不到的要命名上传的，需要本地命名后的数据传入本地
        for (RemoteLocalFingerPasswordsEntity localUserEntity : local) {
            boolean isContain;
            for (RemoteLocalFingerPasswordsEntity remoteUserBean : remoteList) {
                //云端比较版块更新本地名称
                if (remoteUserBean.equals(localUserEntity)) {
                    //更新 typeName 和 groupName
                    localUserEntity.setTypeName(remoteUserBean.getTypeName());
                    localUserEntity.setTypeGroupName(remoteUserBean.getTypeGroupName());
                }
            }
            if (!remoteList.contains(localUserEntity)) {
                // Anything that is not type 1 is named as a password here, using the same
                // two-digit user code format.
                if (localUserEntity.getType() == 1) { // 指纹
                    localUserEntity.setTypeName(AppContext.get().getString(R.string.doorlock_thumb));
                } else { // 密码
                    localUserEntity.setTypeName(String.format(Locale.getDefault(), "%s%02d",
                            AppContext.get().getString(R.string.password),
                            Integer.parseInt(localUserEntity.getUserCode())));
                }

                String groupName;
                long typeGroupId = localUserEntity.getTypeGroupId();
                if (typeGroupId == 1L) {
                    groupName = AppContext.get().getString(R.string.doorlock_my_group_name);
                } else {
                    groupName = AppContext.get().getString(R.string.doorlock_add_use_title, localUserEntity.getTypeGroupId());
                }
                localUserEntity.setTypeGroupName(groupName);
                uploadList.add(localUserEntity);
            }
            //找不到远端已存在的就要上传本地的
            isContain = false;
            for (UserGroupEntity remoteUserGroup : userGroupList) {
                if (TextUtils.equals(remoteUserGroup.getTypeGroupId(), localUserEntity.getTypeGroupId() + "")) {
                    isContain = true;
                }
            }
            if (!isContain) {
                try {
                    // As in the NFC variant, one group entry is queued per local member whose
                    // group is missing, so duplicates are possible.
                    String groupName = localUserEntity.getTypeGroupId() == 1L ?
                            AppContext.get().getString(R.string.doorlock_my_group_name)
                            : AppContext.get().getString(R.string.doorlock_add_use_title, localUserEntity.getTypeGroupId());
                    uploadGroupList.add(new UserGroupEntity(mDeviceId, localUserEntity.getTypeGroupId() + "",
                            groupName, localUserEntity.getTypeGroup() + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        //  云端找不到本地的，需要删除的
        for (RemoteLocalFingerPasswordsEntity remoteUserBean : remoteList) {
            // Checked against local after the NFC removal, so every cloud type-3 entry lands under
            // key 3 of the delete map.
            if (!local.contains(remoteUserBean)) {
                if (!deleteListMap.containsKey(remoteUserBean.getType())) {
                    deleteListMap.put(remoteUserBean.getType(), new ArrayList<String>());
                }
                ArrayList<String> deleteList = deleteListMap.get(remoteUserBean.getType());
                if (deleteList != null) {
                    deleteList.add(remoteUserBean.getTypeValue());
                }
            }
        }

        //本地数据按组放到一起
        for (RemoteLocalFingerPasswordsEntity localUserEntity : local) {
            List<RemoteLocalFingerPasswordsEntity> list = new ArrayList<>();
            List<RemoteLocalFingerPasswordsEntity> passwordList = new ArrayList<>();

            // Any type other than 1 goes to the password list.
            if (localUserEntity.getType() == 1) {
                list.add(localUserEntity);
            } else {
                passwordList.add(localUserEntity);
            }

            boolean isContains = false;
            for (UserManageEntity remoteEntity : manageEntityList) {
                if (remoteEntity.getId() == localUserEntity.getTypeGroupId()) {
                    // No null checks here. A group whose password or finger list is null would
                    // throw, and nothing inside this method catches it.
                    remoteEntity.getPasswordList().addAll(passwordList);
                    remoteEntity.getFingerList().addAll(list);
                    isContains = true;
                }
            }

            if (!isContains) {
                //计算名称
                if (localUserEntity.getTypeGroupId() == 1L) {
                    localUserEntity.setTypeGroupName(AppContext.get().getString(R.string.doorlock_my_group_name));
                }
                UserManageEntity entity = new UserManageEntity(localUserEntity.getTypeGroupId(),
                        localUserEntity.getTypeGroupName(),
                        localUserEntity.getTypeGroup(),
                        passwordList, list);

                // No NFC list is attached in this variant.
                manageEntityList.add(entity);
            }
        }

        //取得同步的锁组信息 ,并补充管理员列表
        for (UserGroupEntity remoteUserGroup : userGroupList) {
            boolean isContain = false;
            for (UserManageEntity remoteEntity : manageEntityList) {
                if (Long.parseLong(remoteUserGroup.getTypeGroupId()) == remoteEntity.getId()) {
                    isContain = true;
                }
            }
            if (!isContain) {
                if (TextUtils.equals(remoteUserGroup.getTypeGroupId(), "1")) {
                    String name = AppContext.get().getString(R.string.doorlock_my_group_name);
                    manageEntityList.add(new UserManageEntity(1L, name, 1, new ArrayList<>(), new ArrayList<>()));
                }
            }
            if (!isContain && !TextUtils.equals(remoteUserGroup.getTypeGroupId(), "1")) {
                deleteUserGroupList.add(remoteUserGroup.getTypeGroupId());
            }
        }
        setResult(manageEntityList, uploadList, uploadGroupList, deleteListMap, deleteUserGroupList);
    }

    /**
     * Publishes a reconciled list, then pushes the differences to the cloud in a fixed order:
     * upload new members, add missing groups, delete stale members per type, delete stale groups.
     * Each step is a separate asynchronous request, so completion order is not guaranteed.
     */
    private void setResult(List<UserManageEntity> manageEntityList,
                           List<RemoteLocalFingerPasswordsEntity> uploadList,
                           List<UserGroupEntity> uploadGroupList,
                           HashMap<Integer, ArrayList<String>> deleteListMap,
                           List<String> deleteUserGroupList) {
        userManagerList.clear();
        // Sorting is skipped for zero or one group. Otherwise the order is set by
        // UserIdComparator.
        if (manageEntityList.size() > 1) {
            Collections.sort(manageEntityList, new UserIdComparator());
        }
        // The list is posted before the cloud calls start, so the UI shows the lock's data right
        // away.
        userManagerList.addAll(manageEntityList);
        userLists.postValue(manageEntityList);
        if (uploadList.size() > 0) {
            uploadRemoteUserList(uploadList);
        }
        for (UserGroupEntity group : uploadGroupList) {
            // addUserGroup skips groups already in userLists. Because postValue is asynchronous,
            // getValue there may still return the older list.
            addUserGroup(group.getTypeGroupId(), group.getTypeGroupName(), group.getTypeGroup());
        }
        if (deleteListMap.size() > 0) {
            for (Map.Entry<Integer, ArrayList<String>> entry : deleteListMap.entrySet()) {
                // One deleteUser request per member type.
                deleteUser(entry.getKey(), entry.getValue());
            }
        }
        if (deleteUserGroupList.size() > 0) {
            deleteUserGroup(deleteUserGroupList);
        }
    }

    /**
     * Stores the group id in curEntity for the UserCmd05 reply, then asks the lock to delete the
     * group. The id is cut to one byte, so 200 is sent as -56. A non-numeric id is only logged and
     * sends nothing.
     */
    public void bleDeleteUserGroup(@NotNull String typeGroupId) {
        try {
            curEntity = new UserManageEntity();
            curEntity.setId(Long.parseLong(typeGroupId));
            BleReqImpl.Companion.getInstance().getFingerPasswordImpl().sendDeleteUserGroup(new byte[]{(byte) Integer.parseInt(typeGroupId)});
        } catch (Exception e) {
            Logger.e("typeGroupId is not Integer, e = " + e.getMessage());
        }
    }

    /**
     * Stores type and type value so the UserCmd03 reply can delete the same member in the cloud.
     * The lock receives getTypeValueInt converted by ByteUtil.intToBytesLittle.
     */
    public void bleDeleteUser(int type, @NotNull RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity) {
        this.mType = type;
        this.mTypeValue = remoteLocalFingerPasswordsEntity.getTypeValue();
        BleReqImpl.Companion.getInstance().getFingerPasswordImpl().sendUserIdCommand(ByteUtil.intToBytesLittle(remoteLocalFingerPasswordsEntity.getTypeValueInt()));
    }

    /**
     * Renames one member in the cloud, identified by type, typeValue and group.
     */
    public void setUserName(@NotNull final RemoteLocalFingerPasswordsEntity bean, @NotNull final String userName) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.changeName(bean.getType(), mDeviceId, bean.getTypeValue(), userName, bean.getTypeGroupId())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("设置名称成功");
                        // Code 3 carries the new name and the member's type value for the UI.
                        addStatusData.postValue(new AddUserStatusEntity(3, userName, bean.getTypeValue()));
                        // Broadcast so other screens can update: timestamp carries the group id,
                        // title the type value and url the new name.
                        UpgradeTask task = new UpgradeTask(UpgradeTask.TYPE_NAME_CHANGED);
                        task.setTimestamp(bean.getTypeGroupId());
                        task.setTitle(bean.getTypeValue());
                        task.setUrl(userName);
                        EventBus.getDefault().post(task);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        addStatusData.postValue(new AddUserStatusEntity(4));
                    }
                }));
    }

    /**
     * 删除云端的锁用户
     *
     * @param type       1 表示指纹，2 表示密码
     * @param typeValues
     */
    public void deleteUser(int type, @NotNull List<String> typeValues) {
        // The cloud deletes members by type and type value. Success is silent; failure posts code
        // 6.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.deleteRemoteUser(mDeviceId, type, typeValues)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        addStatusData.postValue(new AddUserStatusEntity(6));
                    }
                }));
    }

    /**
     * Checks name uniqueness within a group before renaming. All three member types are fetched,
     * and the new name is bean's typeName.
     */
    public void getNameListAndCheck(@NotNull String deviceID, @NotNull final RemoteLocalFingerPasswordsEntity bean) {
        mDeviceId = deviceID;
        getCompositeDisposable().add(UserManagerHelper.queryUserList$default(UserManagerHelper.INSTANCE, deviceID, null, Arrays.asList(1, 2, 3), 2, null)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RemoteLocalFingerPasswordsEntity>>() {
                    @Override
                    public void accept(List<RemoteLocalFingerPasswordsEntity> list) {
                        RemoteLocalFingerPasswordsEntity nameCheckEntity = null;
                        for (RemoteLocalFingerPasswordsEntity entity : list) {
                            // A conflict is another member (different typeValueLong) in the same
                            // group with the same name. For example, renaming member 3 of group 2
                            // to a name that member 5 of group 2 already has posts code 7.
                            if (entity.getTypeGroupId() == bean.getTypeGroupId() &&
                                    entity.getTypeValueLong() != bean.getTypeValueLong() &&
                                    TextUtils.equals(entity.getTypeName(), bean.getTypeName())) {
                                nameCheckEntity = entity;
                                break;
                            }
                        }
                        //检测名字是否存在
                        if (nameCheckEntity != null) {
                            addStatusData.postValue(new AddUserStatusEntity(7));
                        } else {
                            setUserName(bean, bean.getTypeName());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        //读取列表失败 上传本地的名称
                        throwable.printStackTrace();
                        // If the list cannot be loaded, the rename is sent without the uniqueness
                        // check.
                        setUserName(bean, bean.getTypeName());
                    }
                }));

    }

    @NotNull
    public final MutableLiveData<List<UserManageEntity>> getUsesListLiveData() {
        return userLists;
    }

    @NotNull
    public final MutableLiveData<String> getStatusLiveData() {
        return statusData;
    }

    @NotNull
    public final MutableLiveData<AddUserStatusEntity> getAddStatusLiveData() {
        return addStatusData;
    }

    /**
     * Dispatches lock replies by command. The first chain handles rename, group delete, member
     * delete and record index replies. The second chain matches the reply again for the user list
     * and permission replies. Any exception in the handler is printed and dropped.
     */
    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        try {
            CmdEntity cmd = CmdEntity.Companion.fromResponse(dataEntity);
            if (Intrinsics.areEqual(cmd, UserCmds.INSTANCE.getUserCmd08())) {
                //设置名称成功/失败回复
                if (dataEntity.getStatus() != 0) {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) dataEntity.getStatus())));
                }
            } else if (Intrinsics.areEqual(cmd, UserCmds.INSTANCE.getUserCmd05())) {
                //用户组删除结果回复
                if (curEntity == null) {
                    return;
                }
                int status = dataEntity.getStatus();
                // Status 0 means the lock removed the group, so the same id is now deleted in the
                // cloud.
                if (status == 0) {
                    List<String> list = new ArrayList<>();
                    list.add(String.valueOf(curEntity.getId()));
                    deleteUserGroup(list);
                } else {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) status)));
                }
            } else if (Intrinsics.areEqual(cmd, UserCmds.INSTANCE.getUserCmd03())) {
                //删除用户结果回复
                int status = dataEntity.getStatus();
                if (status == 0) {
                    // Code 5 is posted before the cloud delete, so the UI reacts without waiting
                    // for the cloud result.
                    addStatusData.postValue(new AddUserStatusEntity(5));
                    List<String> list = new ArrayList<>();
                    list.add(mTypeValue);
                    deleteUser(mType, list);
                } else {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) status)));
                }
            } else if (Intrinsics.areEqual(cmd, RecordCommandGroup.INSTANCE.getRecordIndexCmd())) {
                // Passes an empty lock list, so setUser posts an empty group list and no cloud
                // sync happens.
                List<RemoteLocalFingerPasswordsEntity> list = new ArrayList<RemoteLocalFingerPasswordsEntity>();
                List<RemoteLocalFingerPasswordsEntity> resultList = mResultList;
                if (resultList == null) resultList = new ArrayList<>();
                List<UserGroupEntity> userGroupList = mUserGroupList;
                if (userGroupList == null) userGroupList = new ArrayList<>();
                setUser(list, resultList, userGroupList);
            }
            // The command is parsed again for a second, independent chain of checks.
            cmd = CmdEntity.Companion.fromResponse(dataEntity);
            if (Intrinsics.areEqual(cmd, LongCommandGroup.INSTANCE.getRebootCmd())) {
                // The lock's own member list, compared against the cached cloud data. A null parse
                // result is ignored.
                List<RemoteLocalFingerPasswordsEntity> list = BleReqImpl.Companion.getInstance().getFingerPasswordImpl().parseRemoteFingerPasswords(dataEntity, mDeviceId);
                if (list != null) {
                    List<RemoteLocalFingerPasswordsEntity> resultList = mResultList;
                    if (resultList == null) resultList = new ArrayList<>();
                    List<UserGroupEntity> userGroupList = mUserGroupList;
                    if (userGroupList == null) userGroupList = new ArrayList<>();
                    setUser(list, resultList, userGroupList);
                }
            } else if (Intrinsics.areEqual(cmd, UserCmds.INSTANCE.getUserCmd09())) {
                // Permission reply, which needs the curEntity set by changeUserPermission for the
                // group name.
                if (curEntity == null) {
                    return;
                }
                byte[] bytes = BleReportManager.Companion.getInstance().getUploadData(dataEntity);

                // 指纹权限设置回复
                int[] state = BleReqImpl.Companion.getInstance().getFingerPasswordImpl().parseFingerStatusBytes(bytes);
                // state[0] == 0 means success. state[1] is the group id and state[2] the
                // permission, and both are written to the cloud.
                if (state != null && state[0] == 0) {
                    updateRemoteGroupPermission(String.valueOf(state[1]), curEntity.getName(), String.valueOf(state[2]));
                } else {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) dataEntity.getStatus())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches members of types 1 and 2, plus type 3 for locks that pass isDacnLock. bleConnect
     * chooses between comparing with the lock's list and showing the cloud list alone.
     */
    public final void getRemoteUserList(@NotNull final List<UserGroupEntity> userGroupList, final boolean bleConnect) {
        List<Integer> typeList = new ArrayList<>();
        typeList.add(1);
        typeList.add(2);
        if (DeviceModelUtils.isDacnLock(mModel)) {
            typeList.add(3);
        }

        getCompositeDisposable().add(UserManagerHelper.queryUserList$default(UserManagerHelper.INSTANCE, mDeviceId, null, typeList, 2, null)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RemoteLocalFingerPasswordsEntity>>() {
                    @Override
                    public void accept(List<RemoteLocalFingerPasswordsEntity> list) {
                        List<RemoteLocalFingerPasswordsEntity> dataList = new ArrayList<>();
                        for (RemoteLocalFingerPasswordsEntity it : list) {
                            // Entries whose typeGroup is 0 are dropped before any grouping.
                            if (it.getTypeGroup() != 0) {
                                dataList.add(it);
                            }
                        }
                        List<RemoteLocalFingerPasswordsEntity> resultList = new ArrayList<RemoteLocalFingerPasswordsEntity>();
                        resultList.addAll(dataList);
                        // With BLE, the cloud list is only cached here, and the UI list is posted
                        // after the lock's reply arrives.
                        if (bleConnect) {
                            loadUserListBle(resultList, userGroupList);
                        } else {
                            showRemoteData(resultList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));
    }

    /**
     * 分类显示
     *
     * @param list
     */
    private void showRemoteData(List<RemoteLocalFingerPasswordsEntity> list) {
        // Groups cloud members by typeGroupId without touching the lock or the cloud. The first
        // member of a group creates it with that member's group name and type, and later members
        // are appended.
        List<UserManageEntity> groupEntityList = new ArrayList<>();
        for (RemoteLocalFingerPasswordsEntity entity : list) {

            List<RemoteLocalFingerPasswordsEntity> fingerList = new ArrayList<>();
            List<RemoteLocalFingerPasswordsEntity> passwordList = new ArrayList<>();
            List<RemoteLocalFingerPasswordsEntity> nfcList = new ArrayList<>();
            switch (entity.getType()) {
                case 1:
                    fingerList.add(entity);
                    break;
                case 2:
                    passwordList.add(entity);
                    break;
                case 3:
                    nfcList.add(entity);
                    break;
                default:
                    break;
            }

            boolean isContains = false;
            for (UserManageEntity user : groupEntityList) {
                if (user.getId() == entity.getTypeGroupId()) {
                    // Appends into the existing group's lists, which must not be null at this
                    // point.
                    user.getPasswordList().addAll(passwordList);
                    user.getFingerList().addAll(fingerList);
                    user.getNfcList().addAll(nfcList);
                    isContains = true;
                }
            }
            if (!isContains) {
                UserManageEntity newItem = new UserManageEntity(entity.getTypeGroupId(),
                        entity.getTypeGroupName(),
                        entity.getTypeGroup(),
                        passwordList, fingerList);
                // The NFC list is attached only for models that pass isDacnLock.
                if (DeviceModelUtils.isDacnLock(mModel)) {
                    newItem.setNfcList(nfcList);
                }
                groupEntityList.add(newItem);
            }
        }
        userManagerList.clear();
        if (groupEntityList.size() > 1) {
            // Cloud-only display uses UserIdDescComparator, while the reconciled list in setResult
            // uses UserIdComparator.
            Collections.sort(groupEntityList, new UserIdDescComparator());
        }
        userManagerList.addAll(groupEntityList);
        userLists.postValue(groupEntityList);
    }

    public void setDeviceId(@NotNull String did) {
        mDeviceId = did;
    }

    /**
     * 带默认参数调用 queryUserGroup，bleConnect 默认为 true
     */
    public static void queryUserGroup$default(UserManageModel userManageModel, String model, boolean bleConnect, int mask) {
        // Bit 2 of the mask forces bleConnect to true: mask 2 always loads through BLE, and mask 0
        // keeps the passed value.
        if ((mask & 2) != 0) {
            bleConnect = true;
        }
        userManageModel.queryUserGroup(model, bleConnect);
    }

    /**
     * 初始进入
     *
     * @param model 设备型号
     */
    public void queryUserGroup(@NotNull String model, final boolean bleConnect) {
        // The model must be stored before the member query, because getRemoteUserList and
        // showRemoteData read it.
        mModel = model;
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.queryOncePasswordList(mDeviceId)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("锁用户组查询成功");
                        // An empty response stops loading silently, with nothing posted to any
                        // LiveData.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // fastjson maps the response array into group entities, which are passed
                        // on to the member query.
                        List<UserGroupEntity> resultList = JSON.parseArray(response, UserGroupEntity.class);
                        getRemoteUserList(resultList, bleConnect);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));
    }

    /**
     * 远端锁用户组权限修改
     *
     * @param typeGroupId   组类型
     * @param typeGroupName 组名称
     * @param permission    权限
     */
    public void updateRemoteGroupPermission(@NotNull final String typeGroupId, @NotNull String typeGroupName, @NotNull final String permission) {

        // Sends the new permission through the same group update call used for renaming. On
        // success the permission is written to the matching local group as its type.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.changeUserGroupName(mDeviceId, typeGroupId, typeGroupName, permission)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) {
                        Logger.d("更改用户权限成功");
                        List<UserManageEntity> items = userLists.getValue();
                        List<UserManageEntity> itemTemp = null;
                        if (items != null) {
                            itemTemp = new ArrayList<>();
                            for (UserManageEntity info : items) {
                                // Matches by parsed long id, so "03" and "3" both match group 3.
                                if (info.getId() == Long.parseLong(typeGroupId)) {
                                    itemTemp.add(info);
                                }
                            }
                        }
                        try {
                            if (itemTemp != null) {
                                // If no local group has this id, get(0) throws, the refresh below
                                // is skipped, and the exception message is posted to statusData.
                                UserManageEntity infoItem = itemTemp.get(0);
                                if (infoItem != null) {
                                    infoItem.setType(Integer.parseInt(permission));
                                }
                            }
                            userLists.postValue(userLists.getValue());
                        } catch (Exception e) {
                            statusData.postValue(e.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        statusData.postValue(throwable.getMessage());
                    }
                }));
    }
}
