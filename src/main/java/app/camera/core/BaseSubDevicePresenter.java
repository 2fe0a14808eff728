/*
 * Drives a sub-device page: initData fills a device entity from the bundle's did and model, then
 * subscribeDeviceUpdates refreshes it through DeviceRepository while a ten-second timer reports a
 * timeout to the view if no answer arrives. After a refresh, whether it succeeded or failed, the
 * device's full prop list is queried and kept in allPropList so that onDetach can query it once
 * more before clearing the lists. Separately, prop keys pushed into the emitter created in onInit
 * are delayed five seconds. Unless a key is already marked updated, it triggers a query of
 * getExtraProps, and a value with a newer timestamp goes to onPropUpdated. The waitingForResult
 * flag keeps initData from starting a second refresh while one is pending, and optional EventBus
 * handlers keep the title and online state in step.
 */
package app.camera.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.device.devicepage.subdevice.SubDeviceFragment;
import com.evririo.aqara.device.event.DeviceOnlineOfflineEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.core.common.base.mvp.BasePresenter;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

/**
 * Subclasses supply the entity through createDevice and may override the default hooks
 * getExtraProps, onDeviceReady, onPropFetchEnd, onPropUpdated and isEventBusEnabled.
 */
public abstract class BaseSubDevicePresenter<I extends SubDeviceStateView, M extends BaseDeviceEntity> extends BasePresenter<I> implements SubDevicePageView<I> {
    public M device;
    public Bundle bundle;
    public Disposable timeoutDisposable;
    /**
     * Set only when onInit subscribes to the stream built there and null before that, so pushing
     * keys needs onInit to have run.
     */
    public ObservableEmitter<String> emitter;

    public List<String> subscribedProps = new ArrayList<>();
    public HashMap<String, String> tempValues = new HashMap<>();
    public List<String> allPropList = new ArrayList<>();

    /**
     * True from the start of a refresh in initData until that refresh succeeds, fails or times
     * out.
     */
    public boolean waitingForResult = false;
    // 某种状态是否已经更新过, 避免重复更新
    public Map<String, Boolean> updatingFlags = new HashMap<>();
    // 记录当前状态现在所处的更新时间, 避免不必要的更新
    public Map<String, Long> timestamps = new HashMap<>();

    /**
     * Holds one query per prop key; a new fetch for the same key replaces the entry.
     */
    public Map<String, Disposable> pendingTasks = new HashMap<>();

    /**
     * The base returns null, which makes every emitter-triggered fetch skip its query until a
     * subclass supplies props.
     */
    public List<String> getExtraProps(){
        return null;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The create lambda runs when the chain below subscribes, and that is what assigns the
        // emitter field.
        Observable<String> observable = Observable.create(emitter1 -> emitter = emitter1);
        // Each pushed key waits five seconds before its flag is checked, so a value applied in the
        // meantime cancels the fetch.
        compositeDisposable.add(observable.onTerminateDetach().delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .filter((propKey) -> {
                    // A missing flag counts as not updated; testing for null first also avoids
                    // unboxing a null Boolean.
                    if(updatingFlags.get(propKey) == null || !updatingFlags.get(propKey)){
                        return true;
                    } else {
                        return false;
                    }
                }).subscribe((filteredParams) -> {
                    // Reads the device did when the key is delivered, so device must be set by
                    // then.
                    fetchTimestampedProp(getExtraProps(),device.getDid(),filteredParams);
                }, this::handleError));
    }

    public ObservableEmitter<String> getEmitter(){
        return emitter;
    }

    public List<String> getAllProps(){
        // Dereferences device, so it is only valid after initData has created one.
        return device.getAllPropList();
    }

    public void subscribeDeviceUpdates(){
        // Disposing the earlier timer keeps only one timeout live when refreshes are repeated.
        if(timeoutDisposable != null && !timeoutDisposable.isDisposed()){
            timeoutDisposable.dispose();
        }
        timeoutDisposable = Single.timer(10000,TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(e -> {
                    // A timeout is reported only if neither callback cleared the flag within ten
                    // seconds; the view then receives code 100 with an empty message.
                    if(waitingForResult){
                        waitingForResult = false;
                        if(isViewAttached()){
                            getAttachedView().onCommandResult(100,"");
                        }
                    }
                });
        DeviceRepository.getInstance().refreshDeviceWithProps(device, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                // Stopping the timer first keeps a timeout report from following this real result;
                // the success path does the same.
                if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
                    timeoutDisposable.dispose();
                }
                if (isViewAttached()) {
                    getAttachedView().onCommandResult(code, msg);
                    // The prop query still runs after a failed refresh, but only while a view is
                    // attached.
                    subscribeAllProps();
                }
                // Cleared even with no view attached so a later initData can start a refresh
                // again.
                waitingForResult = false;
            }

            @Override
            public void onSuccessMain(String s) {
                if(timeoutDisposable != null && !timeoutDisposable.isDisposed()){
                    timeoutDisposable.dispose();
                }
                if(isViewAttached()){
                    // onDeviceReady runs before the view redraws, so subclass setup done there is
                    // visible to onDeviceDataUpdated.
                    onDeviceReady();
                    getAttachedView().onDeviceDataUpdated();
                    if(!device.isOnline()){
                        getAttachedView().showOfflineState();
                    }
                    subscribeAllProps();
                }
                waitingForResult = false;
            }
        });
    }

    public void onPropFetchEnd(String propKey){}

    public void onPropUpdated(String propKey, String propValue, long timestamp){}

    public void cancelTask(String key) {
        // Disposes without removing the entry; because putPendingTask replaces entries, only the
        // most recent task for a key can be cancelled this way.
        Disposable disposable = pendingTasks.get(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void putTimestamp(String keyName, long timestamp){
        timestamps.put(keyName,timestamp);
    }

    public Long getTimestamp(String key){
        return timestamps.get(key);
    }

    private void putPendingTask(String key, Disposable task){
        pendingTasks.put(key,task);
    }
    /**
     * Queries props and applies the value of propKey when the props hold it, else the first
     * prop's; results are dropped once the key is marked as updated or the view is detached.
     */
    private void fetchTimestampedProp(List<String> prop, String did, String propKey) {
        if(prop!=null && prop.size()>0) {
            Disposable task = DeviceRepository.getInstance().queryDeviceProps(did, prop).toFlowable().observeOn(AndroidSchedulers.mainThread()).filter((Predicate<String>) (result) -> {
                        // Re-checking the flag here drops a result when another fetch already
                        // applied a value for this key during the query.
                        if(isViewAttached() && (updatingFlags.get(propKey) == null || !updatingFlags.get(propKey))){
                            return true;
                        } else {
                            return false;
                        }
                    }).subscribe(s -> {
                        // Called for every result that passes the filter, empty or not, and on
                        // error, but not for a dropped result.
                        onPropFetchEnd(propKey);
                        if(!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSON.parseObject(s);
                            if(jsonObject != null) {
                                // With props ["a", "b"] and key "c" the value is read from "a";
                                // with key "b" it is read from "b".
                                String value = jsonObject.getString(prop.contains(propKey) ? propKey : prop.get(0));
                                long timestamp = jsonObject.getLong("timeStamp");
                                // Only strictly newer values are applied: with 1000 stored, an
                                // incoming 1000 is ignored while 1001 is applied and stored.
                                if (timestamps.get(propKey) == null || timestamp > timestamps.get(propKey)) {
                                    onPropUpdated(propKey, value, timestamp);
                                    putTimestamp(propKey, timestamp);
                                    // Marking the key stops further emitter-triggered fetches for
                                    // it until setUpdating(key, false).
                                    setUpdating(propKey, true);
                                }
                            }
                        }
                    },
                    throwable -> {
                        onPropFetchEnd(propKey);
                        handleError(throwable);
                    });
            // Stored under the key so cancelTask can dispose it.
            putPendingTask(propKey, task);
        }

    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle is stored even when a refresh is already pending and the rest of the call
        // does nothing.
        this.bundle = bundle;
        if(!waitingForResult) {
            waitingForResult = true;
            if (device == null) {
                // createDevice runs only while no device exists, so later calls reuse the same
                // entity.
                device = createDevice();
            }
            if (device == null) {
                // Resetting the flag before throwing lets a later call try again.
                waitingForResult = false;
                throw new IllegalArgumentException("device can't be null");
            }
            device.setDid(bundle.getString("did"));
            String model = bundle.getString("model");
            // Without a model entry the entity keeps whatever model createDevice gave it.
            if(model != null){
                device.setModel(model);
            }

            subscribeDeviceUpdates();
            if(isEventBusEnabled()) {
                // The check keeps a repeated initData from registering the same subscriber twice.
                if(!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
        }
    }

    public boolean isEventBusEnabled(){
        return false;
    }

    public void onDeviceReady(){

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeDeviceNameEvent(ChangeDeviceNameEvent event) {
        if ( event == null ) {
            return;
        }
        // The title changes only when the event's did matches this device and the view is a
        // SubDeviceFragment hosted by a DeviceActivity.
        if(!TextUtils.isEmpty(device.getDid()) && device.getDid().equals(event.getDid()) && getAttachedView() instanceof SubDeviceFragment){
            FragmentActivity activity = ((SubDeviceFragment) getAttachedView()).getActivity();
            if(activity instanceof DeviceActivity){
                ((DeviceActivity) activity).getTitleBar().setTextCenter(event.getName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceOnlineOfflineEvent(DeviceOnlineOfflineEvent event) {
        if ( !isViewAttached() ) {
            return;
        }
        // Events that arrive before a device exists, or that are for other devices, are ignored.
        if ( device == null || !device.getDid().equals( event.getDid() ) ) {
            return;
        }
        // The state is written to the entity first so that later reads of device.isOnline match
        // what the fragment was told.
        device.setIsOnline( event.isOnline() );
        if ( getAttachedView() instanceof SubDeviceFragment ) {
            ((SubDeviceFragment) getAttachedView()).onOnlineChanged( event.isOnline() );
        }
    }

    public void requestProps(String did, String ... props) {
        DeviceRepository.getInstance().queryWhenAllowed(did, this.subscribedProps, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    public void sendAllProps(String did, List<String> props) {
        DeviceRepository.getInstance().queryWhenAllowed(did, this.allPropList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    public void setUpdating(String statusKey, boolean isUpdating){
        // Setting false lets the onInit stream fetch this key again on its next push.
        updatingFlags.put(statusKey, isUpdating);
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public ArrayMap<String, String> getDeviceStatusMap() {
        if(device != null){
            return device.getDeviceStatusMap();
        }
        // Null before initData has created a device.
        return null;
    }

    public void setRequestedProps(String did, String ... props){
        // Earlier keys are discarded; the new list holds the given keys in order, duplicates
        // included.
        this.subscribedProps.clear();
        for (String key:props) {
            this.subscribedProps.add(key);
        }
        DeviceRepository.getInstance().queryWhenAllowed(did, subscribedProps, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Loads every prop of the device again (as on init), for a page that refreshes them all.
     */
    public void loadAllProps() {
        subscribeAllProps();
    }

    private void subscribeAllProps(){
        // Nothing is queried when the device reports no props.
        if(getAllProps() != null && getAllProps().size() > 0){
            // Remembered so onDetach can query the same props again.
            allPropList = getAllProps();
            sendAllProps(device.getDid(),getAllProps());
        }
    }

    /**
     * Called from initData only while device is null; a null return makes initData throw.
     */
    @NonNull
    public abstract M createDevice();

    /**
     * Called from {@link BaseSubDevicePresenter#onDetach()}.
     */
    public void sendAllPropsOnResume(String did, List<String> props) {
        DeviceRepository.getInstance().queryWhenAllowed(did, this.allPropList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching before initData has created a device throws.
        if(device == null){
            throw new IllegalArgumentException("device can't be null");
        }
        if(allPropList != null && allPropList.size() > 0){
            // Placed before the clearing below so the list it is handed still holds the props.
            sendAllPropsOnResume(device.getDid(),allPropList);
        }
        if(isEventBusEnabled()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        if(subscribedProps != null){
            subscribedProps.clear();
        }
        if(allPropList != null){
            allPropList.clear();
        }
        if(tempValues != null){
            tempValues.clear();
        }
    }
}
