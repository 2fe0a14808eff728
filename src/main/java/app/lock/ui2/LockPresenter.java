/*
 * Drives the lock device screen by loading device info, lock attributes, the encrypt (bind) state
 * and the event log, and pushing the results to LockContract.View. initData must run first: it
 * builds the attribute key lists, resets the log paging fields and registers a single observer on
 * the activity-scoped DeviceViewModel log LiveData. That observer records the first and last
 * timestamps of each batch and starts the first loadLogs; loadLogs and loadOlderLogs then query
 * the ranges on either side of those timestamps. queryEncryptState gates loadLockState and
 * loadLogs on a state of 1 and otherwise falls back to a bind flag cached through PrefsUtils. Rx
 * results are filtered on isAttached, and repository callbacks check it before they show anything.
 */
package app.lock.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceRepository;
import app.device.common.LockModelUtils;
import app.core.base.BasePresenter;
import app.device.util2.MainThreadCallback;
import app.device.util2.PrefsUtils;
import app.camera.p2p.DeviceModelUtils;
import app.lock.control.LockDeviceWrapper;
import app.lock.constant.LockLogProps;
import app.bluetooth.gateway.model.DeviceStateHolder;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

public class LockPresenter extends BasePresenter<LockContract.View> implements LockContract.Presenter {

    /**
     * Created afresh by each initData call and filled from the device_info parcelable; the loading
     * methods all read its did, so they depend on initData having run.
     */
    public LockDevice lockDevice;
    /**
     * Obtained from the host activity, so its log LiveData is shared across that activity; the
     * null check in initData keeps a single observer registered.
     */
    public DeviceViewModel viewModel;

    /**
     * Attribute names sent to queryDeviceAttrs for the live lock state; loadLockState reads
     * tongue_state from the response.
     */
    public List<String> propKeys;
    /**
     * Event names used for the log queries; smart lock models get extra names appended from
     * LockLogProps.
     */
    public List<String> logPropKeys;
    /**
     * Set by every failed repository call once the view is attached, and cleared by successful
     * responses that carry data; read through hasBindError.
     */
    public boolean bindError;
    /**
     * Taken from the last fetchDeviceInfo result in refreshDeviceInfo or loadLockState.
     */
    public boolean offline;
    /**
     * Total reported as pair.first by the last accepted loadLogs query; it stays -1 until one
     * arrives.
     */
    public int logCount = -1;
    /** Number of logs in the last batch delivered by the log LiveData. */
    public int loadedLogCount = 0;
    /** Time span of one log query: 90 days. */
    public long logWindowMs = 90L * 24 * 3600 * 1000;
    /**
     * Timestamp of the first entry of the last LiveData batch, or 0 when that batch was empty;
     * loadLogs queries from just after it.
     */
    public long oldestLogTime;
    /**
     * Timestamp of the last entry of the last LiveData batch, or 0 when it was empty;
     * loadOlderLogs queries the window that ends just before it.
     */
    public long newestLogTime;
    /** Whether older logs may still be available. */
    public boolean hasMoreLogs = true;
    /** Set once the first log batch arrived; loadLogs does nothing before that. */
    public boolean firstLoadDone = false;

    /**
     * Prefixed to the did to form the cache key for the encrypt state, keeping it apart from the
     * tongue_state value cached under the bare did.
     */
    public static final String BIND_PREFIX = "bind_";


    /**
     * Batch size passed to requestLogs; loadOlderLogs doubles it, up to a cap of 10000, whenever
     * the last batch filled it.
     */
    public int pageSize = 1000;

    /**
     * Queries the 90-day window that ends 1 ms before the last batch entry; the subscriber only
     * inspects how many entries came back, to decide whether older logs remain and whether to
     * re-request a larger batch.
     */
    @Override
    public void loadOlderLogs() {
        if (!isAttached()) {
            return;
        }
        // Runs only for a non-empty batch whose last entry is no later than its first (as in a
        // list ordered newest first) while more logs are expected; e.g. with last 1000 and first
        // 5000 the query spans 1000 − logWindowMs to 999.
        if(newestLogTime > 0 && newestLogTime <= oldestLogTime && hasMoreLogs) {
            disposables.add(
                    viewModel.queryLogsPaged(lockDevice.getDid(), logPropKeys, newestLogTime-logWindowMs, newestLogTime-1, 0, false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter((Predicate<Pair<Integer, List<LogEntity>>>) pair -> isAttached())
                            .subscribe(pair -> {
                                // The final element of each result is dropped before counting, so
                                // a result holding exactly one entry counts as empty.
                                if(pair.second!=null && pair.second.size() != 0) {
                                    pair.second.remove(pair.second.size()-1);
                                }
                                // A null list counts as empty.
                                hasMoreLogs = pair.second != null && pair.second.size() != 0;
                                if (!hasMoreLogs) {
                                    viewRef.get().showNoMoreLogs();
                                } else {
                                    // Grows only when the last LiveData batch filled pageSize:
                                    // 1000 → 2000 → 4000 → 8000 → 10000, after which it stays at
                                    // 10000; a new request of that size is then issued.
                                    if(loadedLogCount >= pageSize) {
                                        pageSize = (pageSize*2 <= 10000 ? pageSize*2 : 10000);
                                        viewModel.requestLogs(lockDevice.getDid(), pageSize);
                                    }
                                }
                            }, this::onError)
            );
        } else {
            // Reached after an empty batch (both timestamps are 0) or once hasMoreLogs is false,
            // so repeated calls keep reporting the end.
            viewRef.get().showNoMoreLogs();
        }
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    /**
     * Calls fetchDeviceSetting for the did; on success it deletes the did's local logs, posts a
     * DeviceStateHolder carrying false on the EventBus, and tells the view the device is unbound.
     */
    @Override
    public void unbindDevice() {
        DeviceRepository.getInstance().fetchDeviceSetting(lockDevice.getDid(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                bindError = false;
                disposables.add(
                        Single.create((SingleOnSubscribe<String>) emitter -> {
                            // Runs on Schedulers.io through subscribeOn, so the delete stays off
                            // the thread that delivered the callback.
                            app.camera.p2p.DeviceRepository.getInstance(getContext()).deleteLogs(lockDevice.getDid());
                            // The empty string only signals completion; the subscriber ignores its
                            // value.
                            emitter.onSuccess("");
                        })
                                .hide()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter((Predicate<String>) s -> isAttached())
                                .subscribe(ret -> {
                                    BaseDeviceEntity entity = new BaseDeviceEntity();
                                    entity.setDid(lockDevice.getDid());
                                    // EventBus subscribers receive an entity that carries only the
                                    // did.
                                    EventBus.getDefault().post(new DeviceStateHolder(entity, false));
                                    viewRef.get().onUnbound();
                                })
                );
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (isAttached()) {
                    bindError = true;
                    viewRef.get().showError(code, error);
                }
            }
        });
    }

    @Override
    public boolean hasBindError() {
        return bindError;
    }

    /**
     * Empty, so property change events have no effect on this presenter.
     */
    @Override
    public void onPropChanged(DevicePropChangeEvent event) {
    }

    /**
     * Builds lockDevice and both key lists from the device_info parcelable, resets the paging
     * fields, registers the log observer once, then requests the first pageSize logs.
     */
    @Override
    public void initData(Bundle data) {
        lockDevice = new LockDevice();

        if (data != null) {
            // The parcelable may be absent; only the smart lock check below guards against a null
            // entity.
            BaseDeviceEntity baseDeviceEntity = data.getParcelable("device_info");
            lockDevice.updateFromEntity(baseDeviceEntity);

            propKeys = new ArrayList<>();
            propKeys.add("door_lock_state");
            propKeys.add("tongue_state");
            propKeys.add("door_lock_state");

            propKeys.add("lock_add_uid");
            propKeys.add("clear_user_id");
            propKeys.add("lock_delete_uid");
            propKeys.add("tongue_event");
            propKeys.add("lock_fing_wrong");
            propKeys.add("lock_psw_wrong");

            propKeys.add("lock_alarm");
            propKeys.add("lock_open_uid");
            propKeys.add("invalid_elekey");
            propKeys.add("elekey_verified");
            propKeys.add("lock_control");
            propKeys.add("key_verified_err");
            propKeys.add("key_not_pull");
            propKeys.add("reg_elekey_res");
            propKeys.add("del_elekey_res");
            propKeys.add("clear_elekey_res");
            propKeys.add("restore_fac");
            propKeys.add("door_state");
            propKeys.add("verified_wrong");
            propKeys.add("user_invalid_time_event");

            // Unlike propKeys, this list adds reverse_locked, omits tongue_state and lists
            // door_lock_state once; it is used only for the log queries.
            logPropKeys =  new ArrayList<>();
            logPropKeys.add("door_lock_state");
            logPropKeys.add("lock_add_uid");
            logPropKeys.add("clear_user_id");
            logPropKeys.add("lock_delete_uid");
            logPropKeys.add("tongue_event");
            logPropKeys.add("lock_fing_wrong");
            logPropKeys.add("lock_psw_wrong");

            logPropKeys.add("lock_alarm");
            logPropKeys.add("lock_open_uid");
            logPropKeys.add("invalid_elekey");
            logPropKeys.add("elekey_verified");
            logPropKeys.add("lock_control");
            logPropKeys.add("key_verified_err");
            logPropKeys.add("key_not_pull");
            logPropKeys.add("reg_elekey_res");
            logPropKeys.add("del_elekey_res");
            logPropKeys.add("clear_elekey_res");
            logPropKeys.add("restore_fac");
            logPropKeys.add("reverse_locked");
            logPropKeys.add("door_state");
            logPropKeys.add("verified_wrong");
            logPropKeys.add("user_invalid_time_event");

            // The null check covers a missing parcelable before the model is read.
            if (baseDeviceEntity != null && DeviceModelUtils.isSmartLockModel(baseDeviceEntity.getModel())) {
                logPropKeys.addAll(LockLogProps.INSTANCE.getPropList(baseDeviceEntity.getModel()));
            }
        }

        // Reset before any batch can arrive, so the first batch after this call triggers loadLogs
        // again.
        firstLoadDone = false;
        logCount = -1;
        loadedLogCount = 0;
        oldestLogTime = 0;
        newestLogTime = 0;

        // Without an activity no view model can be obtained, so nothing is requested.
        if (viewRef.get().getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(lockDevice.getDid())) {
            return;
        }
        // Later initData calls reuse this observer, which reads lockDevice and the paging fields
        // at delivery time rather than at registration.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of((FragmentActivity) viewRef.get().getActivity()).get(DeviceViewModel.class);
            viewModel.getLogResult().observe(viewRef.get().getLifecycleOwner(), pair -> {
                // The LiveData is shared across the activity, so batches for other dids are
                // ignored.
                if (pair == null || !pair.first.equals(lockDevice.getDid())) {
                    return;
                }
                List<LogEntity> logs = pair.second;
                // A last entry stamped 2147483647 is a marker, not a log.
                boolean forceNet = logs != null && logs.size() != 0 && logs.get(logs.size()-1).timeStamp == 2147483647;
                // Removing the marker keeps it out of the timestamps and the display; e.g. [a, b,
                // marker] becomes [a, b] with forceNet true.
                if (pair.second != null && pair.second.size() != 0 && (pair.second.get(pair.second.size() - 1).timeStamp == 2147483647)) {
                    pair.second.remove(pair.second.size()-1);
                }
                // An empty batch zeroes the paging fields, which makes loadOlderLogs report no
                // more logs and loadLogs query the whole 90-day window.
                if (pair.second == null || pair.second.isEmpty()) {
                    oldestLogTime = 0L;
                    newestLogTime = 0L;
                    loadedLogCount = 0;
                    // Only the first batch after initData triggers loadLogs; later batches just
                    // update the display.
                    if (!firstLoadDone) {
                        firstLoadDone = true;
                        loadLogs(false, forceNet);
                    }
                    return;
                }
                // loadedLogCount is later compared with pageSize and logCount, and the two
                // timestamps bound the ranges that loadLogs and loadOlderLogs query.
                loadedLogCount = pair.second.size();
                oldestLogTime = pair.second.get(0).getTimeStamp();
                newestLogTime = pair.second.get(pair.second.size()-1).getTimeStamp();
                viewRef.get().showLogs(pair.second, forceNet);
                if (!firstLoadDone) {
                    firstLoadDone = true;
                    loadLogs(false, forceNet);
                }
            });
        }
        // Its result arrives through the observer above, not as a return value.
        viewModel.requestLogs(lockDevice.getDid(), pageSize);
        // Passed propKeys with no callback, so nothing here handles its result.
        DeviceRepository.getInstance().writeCountsUnused(lockDevice.getDid(), propKeys, null);
    }

    /**
     * Updates the device name, the offline flag and bindError from fetchDeviceInfo; an offline
     * device also gets an error with code -1 and the offline_device text.
     */
    @Override
    public void refreshDeviceInfo() {
        DeviceRepository.getInstance().fetchDeviceInfo(lockDevice.getDid(), new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onSuccessMain(BaseDeviceEntity result) {
                if (!isAttached()) {
                    return;
                }
                if (!result.isOnline()) {
                    viewRef.get().showError(-1, viewRef.get().getActivity().getResources().getString(R.string.offline_device));
                }
                bindError = false;
                offline = !result.isOnline();
                viewRef.get().setDeviceName(result.getDeviceName());
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (!isAttached()) {
                    return;
                }
                viewRef.get().showError(code, error);
                bindError = true;
            }
        });
    }

    /**
     * Sends two independent requests, device info and the propKeys attributes; nothing orders
     * their callbacks, and each updates the view on its own.
     */
    @Override
    public void loadLockState() {
        DeviceRepository.getInstance().fetchDeviceInfo(lockDevice.getDid(), new MainThreadCallback<BaseDeviceEntity>() {
            @Override
            public void onSuccessMain(BaseDeviceEntity result) {
                if (!isAttached()) {
                    return;
                }
                // Smart lock models get no offline hint here.
                if (!DeviceModelUtils.isSmartLockModel(result.getModel())) {
                    if (!result.isOnline()) {
                        viewRef.get().showError(-1, viewRef.get().getActivity().getResources().getString(R.string.offline_device));
                    }
                }
                bindError = false;
                offline = !result.isOnline();
                viewRef.get().setDeviceName(result.getDeviceName());
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (!isAttached()) {
                    return;
                }
                viewRef.get().showError(code, error);
                bindError = true;
            }
        });

        // Every attached success shows a new LockDeviceWrapper, whether or not the response
        // contains tongue_state.
        DeviceRepository.getInstance().queryDeviceAttrs(lockDevice.getDid(), propKeys, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                if (!isAttached()) {
                    return;
                }
                // An empty response shows what lockDevice already holds and leaves bindError
                // unchanged.
                if (TextUtils.isEmpty(response)) {
                    viewRef.get().showLockStatus(new LockDeviceWrapper(lockDevice));
                    return;
                }
                bindError = false;
                lockDevice.updatePropFromJSONStr(response);
                JSONObject jsonObject = JSON.parseObject(response);
                String tongueState = jsonObject.getString("tongue_state");
                if (!TextUtils.isEmpty(tongueState) && !TextUtils.isEmpty(lockDevice.getDid())) {
                    // A non-empty tongue_state is cached under the bare did so that
                    // loadTongueState can replay it after a later failed query.
                    PrefsUtils.putPref(viewRef.get().getActivity(), lockDevice.getDid(), tongueState, "device_cache_file");
                }
                if (TextUtils.isEmpty(tongueState)) {
                    viewRef.get().showLockStatus(new LockDeviceWrapper(lockDevice));
                    return;
                }
                LockDeviceWrapper lockDeviceWrapper = new LockDeviceWrapper(lockDevice);
                viewRef.get().showLockStatus(lockDeviceWrapper);
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (!isAttached()) {
                    return;
                }
                // On failure the cached tongue_state is shown instead.
                bindError = true;
                loadTongueState();
            }
        });
    }

    /**
     * Defaults to an empty string when nothing has been cached for the did.
     */
    private void loadTongueState() {
        String value = (String) PrefsUtils.getPref(viewRef.get().getActivity(), lockDevice.getDid(), "", "device_cache_file");
        updateLockProp(value, "tongue_state");
    }

    /**
     * Fallback for when the live encrypt_state cannot be used: a cached "1" loads the lock state,
     * and any other value (default "0") shows encrypt state 0.
     */
    private void loadBindStatus() {
        if (viewRef == null) {
            return;
        }
        String bindObject = (String) PrefsUtils.getPref(viewRef.get().getActivity(), BIND_PREFIX + lockDevice.getDid(), "0", "device_cache_file");
        boolean bindSuc = "1".equals(bindObject);
        if (bindSuc) {
            loadLockState();
        } else {
            viewRef.get().showEncryptState(0);
        }
    }

    /**
     * Applies one property to lockDevice and shows it, choosing the hint by lock type: lock_lock
     * for anti-tongue or square locks, lock_unlock otherwise.
     */
    private void updateLockProp(String value, String propName) {
        lockDevice.updateSingleDeviceProp(propName, value);
        LockDeviceWrapper deviceWrapper = new LockDeviceWrapper(lockDevice);
        if (deviceWrapper.isAntiTongueLock() || deviceWrapper.isSquareLock()) {
            deviceWrapper.setLockStatusHintStrId(R.string.lock_lock);
        } else {
            deviceWrapper.setLockStatusHintStrId(R.string.lock_unlock);
        }
        viewRef.get().showLockStatus(deviceWrapper);
    }

    /**
     * Queries logs newer than the first batch entry up to now and uses only the reported total;
     * calls made before the first LiveData batch arrives are dropped.
     */
    @Override
    public void loadLogs(boolean forceRefresh, boolean forceNet) {
        if (!firstLoadDone || lockDevice == null) {
            return;
        }
        // Each call assumes older logs may exist again, which re-enables loadOlderLogs.
        hasMoreLogs = true;
        long beginTs;
        if (forceRefresh) {
            // logWindowMs is 7,776,000,000 ms, computed in long arithmetic; e.g. at now =
            // 10,000,000,000 the query starts at 2,224,000,001 after the +1 below.
            beginTs = System.currentTimeMillis() - logWindowMs;
        } else {
            // Query from just after the first cached log's time, or over the whole window when nothing is cached.
            beginTs = oldestLogTime;
            // Zero here means the last batch was empty.
            if (beginTs <= 0) {
                beginTs = System.currentTimeMillis() - logWindowMs;
            }
        }
        // The +1 excludes the first entry's own timestamp, so that entry is not counted again.
        disposables.add(
                viewModel.queryLogsPaged(lockDevice.getDid(), logPropKeys, 1L + beginTs, System.currentTimeMillis(), 0, forceNet)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter((Predicate<Pair<Integer, List<LogEntity>>>) pair -> isAttached())
                        .subscribe(pair -> {
                            // A result ending in the marker stamp leaves logCount unchanged.
                            if (pair.second.size() != 0 && (pair.second.get(pair.second.size() - 1).timeStamp == 2147483647)) {
                                return;
                            }
                            logCount = pair.first;
                            // A total below the loaded batch size, e.g. logCount 5 with 20 loaded,
                            // tells the view there is nothing more to load.
                            if (logCount < loadedLogCount) {
                                viewRef.get().showNoMoreLogs();
                            }
                            // With nothing reported and nothing loaded, an empty list is shown
                            // explicitly, because the observer calls showLogs only for non-empty
                            // batches.
                            if (logCount <= 0 && loadedLogCount == 0) {
                                viewRef.get().showLogs(new ArrayList<>(), forceNet);
                            }
                        }, this::onError)
        );
    }

    /**
     * Reads encrypt_state: "1" loads the lock state and logs, other digit strings only show the
     * state, and missing or non-digit values fall back to the cached flag; acn04 and smart lock
     * models are treated as "1". isFirst is passed to loadLogs as forceNet.
     */
    @Override
    public void queryEncryptState(boolean isFirst) {
        List<String> tempList = new ArrayList<>();
        tempList.add("encrypt_state");
        DeviceRepository.getInstance().queryDeviceAttrs(lockDevice.getDid(), tempList, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String response) {
                if (!isAttached()) {
                    return;
                }
                // An empty response still loads logs and the cached tongue_state, then reports
                // error code 1000.
                if (TextUtils.isEmpty(response)) {
                    loadLogs(false, isFirst);
                    loadTongueState();
                    viewRef.get().showError(1000, "load bind info error");
                    return;
                }
                bindError = false;
                JSONObject jsonObject = JSON.parseObject(response);
                String bindStatus = jsonObject.getString("encrypt_state");
                if (LockModelUtils.isLockAcn04(lockDevice.getModel())) {
                    bindStatus = "1";
                }
                if (DeviceModelUtils.isSmartLockModel(lockDevice.getModel())) {
                    bindStatus = "1";
                }
                // Only an all-digit value is cached and parsed; e.g. "1" is stored under
                // BIND_PREFIX + did and shows encrypt state 1.
                if (!TextUtils.isEmpty(bindStatus) && TextUtils.isDigitsOnly(bindStatus)){
                    PrefsUtils.putPref(viewRef.get().getActivity(), BIND_PREFIX + lockDevice.getDid(), bindStatus, "device_cache_file");
                    int encryptState = Integer.parseInt(bindStatus);
                    viewRef.get().showEncryptState(encryptState);
                    if ("1".equals(bindStatus)) {
                        loadLockState();
                        loadLogs(false, isFirst);
                    }
                } else {
                    loadBindStatus();
                }
            }

            @Override
            public void onFailedMain(int code, String error) {
                if (!isAttached()) {
                    return;
                }
                // Failure shows the error and then falls back to the cached bind flag.
                bindError = true;
                viewRef.get().showError(code, error);
                loadBindStatus();
            }
        });
    }

    /**
     * Clears both key lists before super.onDestroy, then sends one last queryDeviceAttrs for the
     * did with propKeys (empty if it was set) and no callback.
     */
    @Override
    public void onDestroy() {
        if (propKeys != null) {
            propKeys.clear();
        }
        if (logPropKeys != null) {
            logPropKeys.clear();
        }
        super.onDestroy();
        DeviceRepository.getInstance().queryDeviceAttrs(lockDevice.getDid(), propKeys, null);
    }

    /**
     * Empty, so text events are ignored.
     */
    @Override
    public void onEventText(String text) {

    }
}
