/*
 * Keeps a door lock's NFC card users (type 3) in step between the server and the lock over BLE,
 * and reports progress to the UI through LiveData. getRemoteUserList fetches the server's type 3
 * users, and loadUserLists stores them in mNFCList and then asks the lock for its list. The lock's
 * reply arrives in observerUpData, which keeps only type 3 entries and hands both lists to
 * parseUserData to reconcile them. bleDeleteUser remembers its entity in
 * remoteLocalFingerPasswordsEntity so that the lock's delete reply can remove the same user from
 * the server. Server results are observed on the main thread, and every subscription is added to
 * the base class's composite disposable.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.AddUserStatusEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.core.common.base.context.AppContext;
import app.device.common.DoorlockErrors;
import app.lock.ble.impl.BleFingerPasswordImpl;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.UserCmds;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.ByteUtil;
import app.device.lock.util.ToastUtils;
import app.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public final class NFCManageModel extends BaseLockViewModel {
    /**
     * Entity from the last bleDeleteUser call. observerUpData reads its typeValue when the lock
     * confirms a delete, so it must be set before that reply arrives; it starts as an empty
     * entity.
     */
    public RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity = RemoteLocalFingerPasswordsEntity.Factory.createEmpty();
    public final MutableLiveData<List<RemoteLocalFingerPasswordsEntity>> userLists = new MutableLiveData<>();
    public String mDeviceId = "";
    public final String FORMATE_TIME = "yyyy/MM/dd HH:mm";
    public final MutableLiveData<String> statusData = new MutableLiveData<>();
    public final MutableLiveData<AddUserStatusEntity> addStatusData = new MutableLiveData<>();
    /**
     * Server-side NFC list from the last loadUserLists call. It is null until then, and
     * observerUpData treats null as an empty list, so every NFC entry on the lock would be
     * uploaded and none deleted.
     */
    public List<RemoteLocalFingerPasswordsEntity> mNFCList;

    /**
     * Sends the lock a delete for this user, after ByteUtil.intToBytesLittle2 turns the entity's
     * int type value into a byte array. The server copy is removed only later, in observerUpData,
     * and only once the reply's status is 0.
     */
    public final void bleDeleteUser(@NotNull RemoteLocalFingerPasswordsEntity entity) {
        this.remoteLocalFingerPasswordsEntity = entity;
        BleFingerPasswordImpl wifiImpl = BleReqImpl.Companion.getInstance().getFingerPasswordImpl();
        byte[] bytes = ByteUtil.intToBytesLittle2(entity.getTypeValueInt());
        wifiImpl.sendUserIdCommand(bytes);
    }

    @NotNull
    public final MutableLiveData<String> getStatusLiveData() {
        return this.statusData;
    }

    @NotNull
    public final MutableLiveData<AddUserStatusEntity> getAddStatusLiveData() {
        return this.addStatusData;
    }

    @NotNull
    public final MutableLiveData<List<RemoteLocalFingerPasswordsEntity>> getUsesListLiveData() {
        return this.userLists;
    }

    public final void setDeviceId(@NotNull String did) {
        this.mDeviceId = did;
    }

    /**
     * Pushes entries that exist only on the lock to the server. Success is only logged, while a
     * failure posts the error message to statusData.
     */
    public final void uploadRemoteUserList(@NotNull List<RemoteLocalFingerPasswordsEntity> moreList) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(this.mDeviceId, moreList).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                Logger.debug(new Object[]{"同步用户成功"});
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
                NFCManageModel.this.statusData.postValue(throwable.getMessage());
            }
        }));
    }

    /**
     * Requests the server's users of type 3, the NFC type used throughout this class, and passes a
     * mutable copy of the result to loadUserLists. Errors go to statusData.
     */
    public final void getRemoteUserList() {
        getCompositeDisposable().add(UserManagerHelper.getRemoteUser$default(UserManagerHelper.INSTANCE, this.mDeviceId, Integer.valueOf(3), null, 4, null).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<? extends RemoteLocalFingerPasswordsEntity>>() {
            @Override
            public final void accept(List<? extends RemoteLocalFingerPasswordsEntity> list) {
                NFCManageModel.this.loadUserLists(new ArrayList<>(list));
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
                NFCManageModel.this.statusData.postValue(throwable.getMessage());
            }
        }));
    }

    /**
     * Stores the server list before requesting the lock's list, so mNFCList is already set when
     * the lock's reply reaches observerUpData.
     */
    public final void loadUserLists(@NotNull List<RemoteLocalFingerPasswordsEntity> resultList) {
        this.mNFCList = resultList;
        BleReqImpl.Companion.getInstance().getFingerPasswordImpl().requestFingerPasswordList();
    }

    // Entries found only locally are uploaded; NFC entries found only remotely are deleted.
    private final void parseUserData(List<RemoteLocalFingerPasswordsEntity> remoteLocalList, List<RemoteLocalFingerPasswordsEntity> resultList) {
        // remoteLocalList is the lock's NFC list and resultList is the server's, with entries
        // matched by the entity's equals. A matching server entry lends its typeName to the lock
        // entry, so the list shown keeps names that were set on the server.
        List<RemoteLocalFingerPasswordsEntity> arrayList = new ArrayList<>();
        List<String> removedValues = new ArrayList<>();
        for (RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity : remoteLocalList) {
            for (RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity2 : resultList) {
                if (Objects.equals(remoteLocalFingerPasswordsEntity2, remoteLocalFingerPasswordsEntity)) {
                    remoteLocalFingerPasswordsEntity.setTypeName(remoteLocalFingerPasswordsEntity2.getTypeName());
                }
            }
            // A lock-only NFC entry gets a default name: the localized NFC card label plus the
            // user code padded to two digits. For example, user code "7" gives the label followed
            // by "07", while "123" stays "123". A non-numeric or null code throws inside the try,
            // so that entry is neither renamed nor uploaded.
            if (!resultList.contains(remoteLocalFingerPasswordsEntity)) {
                try {
                    if (remoteLocalFingerPasswordsEntity.getType() == 3) {
                        Locale locale = Locale.getDefault();
                        Object[] objArr = new Object[2];
                        objArr[0] = AppContext.get().getString(R.string.doorlock_nfc_card);
                        String userCode = remoteLocalFingerPasswordsEntity.getUserCode();
                        objArr[1] = Integer.valueOf(Integer.parseInt(userCode));
                        Object format = String.format(locale, "%s%02d", Arrays.copyOf(objArr, objArr.length));
                        remoteLocalFingerPasswordsEntity.setTypeName((String) format);
                    }
                    arrayList.add(remoteLocalFingerPasswordsEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Server NFC entries that the lock no longer holds are collected by typeValue so they can
        // be deleted on the server.
        for (RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity3 : resultList) {
            if (remoteLocalFingerPasswordsEntity3.getType() == 3) {
                if (!remoteLocalList.contains(remoteLocalFingerPasswordsEntity3)) {
                    String typeValue = remoteLocalFingerPasswordsEntity3.getTypeValue();
                    removedValues.add(typeValue);
                }
            }
        }
        // The lock's list is posted as the one shown before the upload and delete calls finish.
        // Each of those calls runs only when it has at least one entry.
        this.userLists.postValue(remoteLocalList);
        if (arrayList.size() > 0) {
            uploadRemoteUserList(arrayList);
        }
        if (removedValues.size() > 0) {
            deleteUser(removedValues);
        }
    }

    /**
     * Renames a type 3 user on the server. addStatusData receives status 3 with the new name on
     * success, or status 4 on failure.
     */
    public final void setUserName(@NotNull String typeValue, @NotNull String typeName) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.changeName(3, this.mDeviceId, typeValue, typeName, null).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                Logger.debug(new Object[]{"设置名称成功"});
                NFCManageModel.this.addStatusData.postValue(new AddUserStatusEntity(3, typeName, null, 4, null));
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
                NFCManageModel.this.addStatusData.postValue(new AddUserStatusEntity(4, null, null, 6, null));
            }
        }));
    }

    /**
     * Deletes the given type values of type 3 from the server, posting status 5 on success and 6
     * on failure. Both the reconciliation in parseUserData and a confirmed lock-side delete use
     * it.
     */
    public final void deleteUser(@NotNull List<String> typeValues) {
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.deleteRemoteUser(this.mDeviceId, 3, typeValues).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                Logger.debug(new Object[]{"删除用户成功"});
                NFCManageModel.this.addStatusData.postValue(new AddUserStatusEntity(5, null, null, 6, null));
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                throwable.printStackTrace();
                NFCManageModel.this.addStatusData.postValue(new AddUserStatusEntity(6, null, null, 6, null));
            }
        }));
    }

    /**
     * Handles each BLE reply from the lock. The command is rebuilt from the reply and compared
     * with known commands, and any exception, including a parsing error, is caught and only
     * printed.
     */
    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        try {
            CmdEntity cmdEntity = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(cmdEntity, UserCmds.INSTANCE.getUserCmd03())) {
                int status = dataEntity.getStatus();
                // Status 0 means the lock removed the user. Status 5 is posted here, and
                // deleteUser posts it again if the server delete succeeds. Any other status is
                // shown as a toast with the DoorlockErrors message, and the server copy is kept.
                if (status == 0) {
                    this.addStatusData.postValue(new AddUserStatusEntity(5, null, null, 6, null));
                    List<String> arrayList = new ArrayList<>();
                    arrayList.add(this.remoteLocalFingerPasswordsEntity.getTypeValue());
                    deleteUser(arrayList);
                } else {
                    ToastUtils.showToast(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) status)));
                }
            } else if (Objects.equals(cmdEntity, RecordCommandGroup.INSTANCE.getRecordIndexCmd())) {
                // A reply to the record index command empties the shown list.
                this.userLists.postValue(new ArrayList<>());
            }
            // This check stands apart from the chain above, so it runs for every reply. The reply
            // to this command carries the lock's user list, which the finger-password helper
            // parses.
            if (Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), LongCommandGroup.INSTANCE.getRebootCmd())) {
                BleReqImpl bleReqImpl = BleReqImpl.Companion.getInstance();
                List parseRemoteFingerPasswords = bleReqImpl.getFingerPasswordImpl().parseRemoteFingerPasswords(dataEntity, this.mDeviceId);
                if (parseRemoteFingerPasswords != null) {
                    // Only type 3 entries are kept, so the lock's other user types never reach
                    // parseUserData.
                    Iterable<RemoteLocalFingerPasswordsEntity> iterable = (Iterable) parseRemoteFingerPasswords;
                    Collection nfcEntries = new ArrayList();
                    for (Object entry : iterable) {
                        if (((RemoteLocalFingerPasswordsEntity) entry).getType() == 3) {
                            nfcEntries.add(entry);
                        }
                    }
                    parseRemoteFingerPasswords = (List) nfcEntries;
                } else {
                    parseRemoteFingerPasswords = null;
                }
                List<RemoteLocalFingerPasswordsEntity> lockUsers = new ArrayList<>();
                if (parseRemoteFingerPasswords != null) {
                    lockUsers.addAll(parseRemoteFingerPasswords);
                    List<RemoteLocalFingerPasswordsEntity> nfcList = this.mNFCList;
                    if (nfcList == null) {
                        nfcList = new ArrayList<>();
                    }
                    parseUserData(lockUsers, nfcList);
                } else {
                    // When the reply cannot be parsed into a list, the shown list is emptied and
                    // no sync with the server takes place.
                    this.userLists.postValue(new ArrayList<>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
