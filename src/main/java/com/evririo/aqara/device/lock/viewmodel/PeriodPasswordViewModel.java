/*
 * Keeps one lock's temporary-password list in step between a remote user store and the lock's
 * Bluetooth interface, and publishes the results through LiveData. A load first fetches the remote
 * entries of type 5 and stores them with the device id. It then asks the lock for its list; the
 * lock's reply arrives in observerUpData, which merges names from the remote entries and uploads
 * any passwords the server lacks before posting the list. A rename goes only to the remote store,
 * while a delete goes to the lock first and removes the remote entry only after a successful
 * reply. The fields mDid, mRemoteDatas and mEntity carry state from a request to the handling of
 * its reply, so a reply is only read correctly after the matching load or delete has set them.
 */
package com.evririo.aqara.device.lock.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;
import app.lock.cmd.SystemCmds;
import app.device.lock.push.UserManagerHelper;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.evririo.aqara.device.lock.event.PasswordChangeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

public final class PeriodPasswordViewModel extends BaseLockViewModel {
    /**
     * Receives the renamed bean once the upload finishes, whether it succeeded or failed.
     */
    @NotNull
    public final MutableLiveData<TempPasswordBean> renameLiveData = new MutableLiveData<>();
    /**
     * Receives the id of a password the lock confirmed as deleted, or -1 when the lock reported a
     * non-zero status.
     */
    @NotNull
    public final MutableLiveData<Integer> deleteLiveData = new MutableLiveData<>();
    /**
     * Password whose deletion is pending; set by delete and read when the lock's delete reply
     * arrives.
     */
    @Nullable
    public TempPasswordBean mEntity;
    /**
     * Remote entries from the last load; null until a remote query succeeds, then used both to
     * name the lock's passwords and as the fallback list.
     */
    @Nullable
    public List<? extends RemoteLocalFingerPasswordsEntity> mRemoteDatas;
    /**
     * Device id from the last load or delete, reused when the lock's replies are handled.
     */
    @NotNull
    public String mDid = "";
    /**
     * Receives the merged password list, the remote-only list after a failed lock reply, or null
     * when the remote query fails.
     */
    @NotNull
    public final MutableLiveData<List<TempPasswordBean>> listLiveData = new MutableLiveData<>();

    /**
     * Results are observed on the main thread, and the subscription is added to the base class's
     * composite disposable.
     */
    private final void loadPasswordRemote(final String did) {
        // the third argument of the remote query is left at its default
        getCompositeDisposable().add(UserManagerHelper.getRemoteUser$default(UserManagerHelper.INSTANCE, did, Integer.valueOf(5), null, 4, null)
                .toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? extends RemoteLocalFingerPasswordsEntity>>() {
                    @Override
                    public final void accept(List<? extends RemoteLocalFingerPasswordsEntity> list) {
                        // The lock is asked for its list only on success, so a failed remote query
                        // never sends a Bluetooth request.
                        PeriodPasswordViewModel.this.loadPasswordBle(did, list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // Posts null rather than an empty list, which sets this failure apart from
                        // the empty lists posted elsewhere.
                        PeriodPasswordViewModel.this.getListLiveData().postValue(null);
                    }
                }));
    }

    /** Shows the remotely stored passwords when the lock did not deliver its own list. */
    private final void getListFail() {
        if (this.mRemoteDatas != null) {
            // Each entry maps typeValue to the id and typeName to the name; for example typeValue
            // "3" with name "Guest" becomes a bean with id 3 named "Guest".
            ArrayList<TempPasswordBean> passwords = new ArrayList<>();
            List<? extends RemoteLocalFingerPasswordsEntity> list = this.mRemoteDatas;
            if (list != null) {
                for (RemoteLocalFingerPasswordsEntity entity : list) {
                    try {
                        TempPasswordBean tempPasswordBean = new TempPasswordBean();
                        // A typeValue that is not a decimal integer throws here; the catch skips
                        // that entry and keeps the rest.
                        tempPasswordBean.setId(Integer.parseInt(entity.getTypeValue()));
                        tempPasswordBean.setName(entity.getTypeName());
                        passwords.add(tempPasswordBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Posted even when every entry was skipped, which gives an empty list.
            this.listLiveData.postValue(passwords);
            return;
        }
        // With no remote data at all, observers still get an empty list rather than no update.
        this.listLiveData.postValue(new ArrayList<>());
    }

    @NotNull
    public final String getMDid() {
        return this.mDid;
    }

    public final void setMDid(@NotNull String did) {
        this.mDid = did;
    }

    @Nullable
    public final List<RemoteLocalFingerPasswordsEntity> getMRemoteDatas() {
        return (List<RemoteLocalFingerPasswordsEntity>) this.mRemoteDatas;
    }

    public final void setMRemoteDatas(@Nullable List<? extends RemoteLocalFingerPasswordsEntity> remoteDatas) {
        this.mRemoteDatas = remoteDatas;
    }

    @Nullable
    public final TempPasswordBean getMEntity() {
        return this.mEntity;
    }

    public final void setMEntity(@Nullable TempPasswordBean entity) {
        this.mEntity = entity;
    }

    @NotNull
    public final MutableLiveData<TempPasswordBean> getRenameLiveData() {
        return this.renameLiveData;
    }

    @NotNull
    public final MutableLiveData<Integer> getDeleteLiveData() {
        return this.deleteLiveData;
    }

    @NotNull
    public final MutableLiveData<List<TempPasswordBean>> getListLiveData() {
        return this.listLiveData;
    }

    /** Keeps the remote list and asks the lock for its temporary passwords. */
    private final void loadPasswordBle(String did, List<? extends RemoteLocalFingerPasswordsEntity> remoteDatas) {
        // Stored before the Bluetooth request so that observerUpData has the device id and the
        // remote entries when the lock answers.
        this.mDid = did;
        this.mRemoteDatas = remoteDatas;
        // Nothing is returned here; the lock's list comes back through observerUpData.
        BleReqImpl.Companion.getInstance().getTempPasswordImpl().getTempPasswordList();
    }

    public final void loadPassword(@NotNull String did) {
        loadPasswordRemote(did);
    }

    /**
     * Only the remote store is updated; the lock itself is not contacted.
     */
    public final void rename(@NotNull String did, @NotNull final TempPasswordBean entity, @NotNull String newName) {
        // Kept so the change event can report both the old and the new name.
        final String oldName = entity.getName();
        // The caller's bean is changed in place before the upload, so it carries newName whatever
        // the outcome.
        entity.setName(newName);
        ArrayList<RemoteLocalFingerPasswordsEntity> remoteEntities = new ArrayList<>();
        RemoteLocalFingerPasswordsEntity remoteEntity = entity.toRemoteEntity(did);
        remoteEntities.add(remoteEntity);
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(did, remoteEntities).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public final void accept(String result) {
                        // Event type 1 carries the bean and its old name and is sent only after a
                        // successful upload.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PasswordChangeEvent(1, entity, oldName));
                        PeriodPasswordViewModel.this.getRenameLiveData().postValue(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable e) {
                        // On failure the bean is posted too, still carrying newName, but no change
                        // event is sent.
                        PeriodPasswordViewModel.this.getRenameLiveData().postValue(entity);
                    }
                }));
    }

    public final void delete(@NotNull String did, @NotNull TempPasswordBean entity) {
        // Stored for the branch of observerUpData that handles the lock's delete reply.
        this.mDid = did;
        this.mEntity = entity;
        // The remote entry is not removed here; that happens only after the lock confirms the
        // delete.
        BleReqImpl.Companion.getInstance().getTempPasswordImpl().deleteTempPassword(entity);
    }

    public final void deleteUser(@NotNull String deviceId, @NotNull List<String> typeValues) {
        // Removes the given type values of type 5 from the remote store; the outcome is only
        // logged, so deleteLiveData does not reflect it.
        getCompositeDisposable().add(UserManagerHelper.INSTANCE.deleteRemoteUser(deviceId, 5, typeValues).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(DeleteUserSuccessConsumer.INSTANCE, ErrorConsumer.INSTANCE));
    }

    /** Gives the lock's passwords their remote names; those the server does not know yet get a default name and are uploaded. */
    private final void upGradeRemotePassword(final String did, List<? extends RemoteLocalFingerPasswordsEntity> remoteDatas, final ArrayList<TempPasswordBean> bleDatas) {
        // Collects the lock passwords that have no matching remote entry, for one batch upload.
        ArrayList<RemoteLocalFingerPasswordsEntity> uploadList = new ArrayList<>();
        Iterator<TempPasswordBean> passwordIterator = bleDatas.iterator();
        while (passwordIterator.hasNext()) {
            // Starts true, so when remoteDatas is null or empty every lock password gets a
            // default name and is uploaded.
            boolean isNew = true;
            TempPasswordBean temppwd = passwordIterator.next();
            if (remoteDatas != null) {
                Iterator<? extends RemoteLocalFingerPasswordsEntity> remoteIterator = remoteDatas.iterator();
                while (remoteIterator.hasNext()) {
                    RemoteLocalFingerPasswordsEntity remote = remoteIterator.next();
                    // The digit check runs first, so entries with non-numeric type values are
                    // passed over before the int comparison, and the first match wins. For
                    // example, lock ids 1 and 2 with one remote entry "1" named "Front door" give
                    // id 1 that name, while id 2 gets a default name and is uploaded.
                    if (TextUtils.isDigitsOnly(remote.getTypeValue()) && temppwd.getId() == remote.getTypeValueInt()) {
                        temppwd.setName(remote.getTypeName());
                        isNew = false;
                        break;
                    }
                    isNew = true;
                }
            }
            if (isNew) {
                // The default name comes from the helper's naming for type 5 and this id.
                temppwd.setName(UserManagerHelper.INSTANCE.getTypeName2(5, temppwd.getId()));
                RemoteLocalFingerPasswordsEntity remoteEntity = temppwd.toRemoteEntity(did);
                uploadList.add(remoteEntity);
            }
        }
        // When anything is uploaded, the list is posted only after the upload ends, with the same
        // beans whether it succeeded or failed.
        if (!uploadList.isEmpty()) {
            getCompositeDisposable().add(UserManagerHelper.INSTANCE.uploadRemoteUser(did, uploadList).toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public final void accept(String result) {
                            PeriodPasswordViewModel.this.getListLiveData().postValue(bleDatas);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                            e.printStackTrace();
                            PeriodPasswordViewModel.this.getListLiveData().postValue(bleDatas);
                        }
                    }));
            return;
        }
        // Nothing needed uploading, so the merged list is posted at once.
        this.listLiveData.postValue(bleDatas);
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        try {
            // Each reply is matched against known commands; any exception, including the
            // NullPointerExceptions below, is caught and only printed.
            CmdEntity cmdEntity = CmdEntity.Companion.fromResponse(dataEntity);
            if (Objects.equals(cmdEntity, RecordCommandGroup.INSTANCE.getRecordSyncCmd())) {
                // A list reply counts as failed unless its status is 0, its payload is exactly 4
                // bytes and the first two bytes are 0; for example a 4-byte payload starting 0, 1
                // falls back to the remote list.
                if (dataEntity.getStatus() != 0 || dataEntity.getData().length != 4 || dataEntity.getData()[0] != 0 || dataEntity.getData()[1] != 0) {
                    getListFail();
                } else {
                    // A well-formed reply of this kind leads to an empty merge, so an empty list
                    // is posted and nothing is uploaded.
                    upGradeRemotePassword(this.mDid, this.mRemoteDatas, new ArrayList<>());
                }
            } else if (Objects.equals(cmdEntity, SystemCmds.INSTANCE.getSysCmd27())) {
                if (dataEntity.getStatus() != 0) {
                    // -1 signals the failure to observers of deleteLiveData.
                    this.deleteLiveData.postValue(-1);
                } else {
                    org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
                    TempPasswordBean tempPasswordBean = this.mEntity;
                    if (tempPasswordBean != null) {
                        // Event type 2 announces the deletion; after it, the id goes to
                        // deleteLiveData and the remote entry is removed by its type value.
                        eventBus.post(new PasswordChangeEvent(2, tempPasswordBean));
                        MutableLiveData<Integer> mutableLiveData = this.deleteLiveData;
                        TempPasswordBean tempPasswordBean2 = this.mEntity;
                        if (tempPasswordBean2 != null) {
                            mutableLiveData.postValue(Integer.valueOf(tempPasswordBean2.getId()));
                            String did = this.mDid;
                            TempPasswordBean tempPasswordBean3 = this.mEntity;
                            if (tempPasswordBean3 != null) {
                                RemoteLocalFingerPasswordsEntity remoteEntity = tempPasswordBean3.toRemoteEntity(this.mDid);
                                deleteUser(did, CollectionsKt.listOf(remoteEntity.getTypeValue()));
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        // If mEntity is null because delete was never called, this exception falls
                        // to the outer catch, so no event, no LiveData update and no remote delete
                        // happen.
                        throw new NullPointerException();
                    }
                }
            }
            // This check runs for every reply, outside the chain above, and parses the command
            // again. The lock's password payload is turned into beans and merged with the stored
            // remote entries.
            if (Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), LongCommandGroup.INSTANCE.getUnlockCmd())) {
                String did = this.mDid;
                List<? extends RemoteLocalFingerPasswordsEntity> list = this.mRemoteDatas;
                upGradeRemotePassword(did, list, BleReqImpl.Companion.getInstance().getTempPasswordImpl().convertTempPasswordList(dataEntity));
            }
        } catch (Exception e) {
            // Errors are swallowed, so a malformed reply may leave every LiveData without an
            // update.
            e.printStackTrace();
        }
    }

    /**
     * Shared error handler for remote deletes; it only prints the stack trace.
     */
    public static final class ErrorConsumer<T> implements Consumer<Throwable> {
        public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

        @Override
        public final void accept(Throwable it) {
            it.printStackTrace();
        }
    }

    /**
     * Shared success handler for remote deletes; it ignores the result and logs one fixed debug
     * message.
     */
    public static final class DeleteUserSuccessConsumer<T> implements Consumer<String> {
        public static final DeleteUserSuccessConsumer INSTANCE = new DeleteUserSuccessConsumer<>();

        @Override
        public final void accept(String result) {
            app.log.Logger.debug(new Object[]{"删除用户成功"});
        }
    }
}
