/*
 * Presents a device block to a BlockView: it loads the block's detail and writes the power state,
 * the light level and custom attribute content. Each method wraps one async call in an RxJava
 * Single, observes it on the Android main thread and adds its Disposable to the inherited
 * disposables container. Callback-based APIs are bridged through BlockDetailCallback and
 * RawStringCallback, which turn onSuccess/onFailed into an emitter success or an ApiException2
 * error. Each handler returns early if the view reference has been cleared, and only ApiException2
 * failures are passed to showError.
 */
package app.device.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.repository.ServiceHelper;

import java.util.HashMap;
import java.util.List;

import app.client.core.base.mvp.BasePresenter;
import app.net.error.ApiException2;
import app.api.requests.DeviceApi;
import app.device.DeviceRepository;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BlockPresenterImpl extends BasePresenter<DeviceContracts.BlockView> implements DeviceContracts.BlockPresenter {

    public HashMap<String, String> cache = new HashMap<>();

    @Override
    public void loadBlockDetail(String deviceId) {
        // A null or empty id returns at once, with no request and no view callback.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // Single.create defers the service call until subscription. Subscribing here starts the
        // call at once, and the registered disposable lets the base presenter cancel it.
        disposables.addDisposable(Single.create((SingleOnSubscribe<List<BlockDetailEntity>>) emitter -> {
            ServiceHelper.getInstance().loadBlocksWithAttrs(deviceId, new BlockDetailCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockDetailEntities -> {
                    // The view may detach while the request runs, so the result is dropped once
                    // viewRef no longer holds it.
                    if (viewRef.get() == null) {
                        return;
                    }
                    // Only the first entity is shown. A null or empty list leaves the view
                    // unchanged, and no error is reported.
                    if (blockDetailEntities != null && blockDetailEntities.size() > 0) {
                        BlockDetailEntity detail = (BlockDetailEntity) blockDetailEntities.get(0);
                        viewRef.get().showBlockDetail(detail);
                    }
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    // Other throwable types reach this handler but produce no view callback.
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void setLightLevel(String deviceId, int lightLevel) {
        // The level is sent as its decimal string under the light_level key, e.g. 75 becomes "75".
        disposables.addDisposable(DeviceRepository.getInstance().setPropRx(deviceId, "light_level", String.valueOf(lightLevel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    // The requested level is echoed back; the value emitted by setPropRx is not
                    // read.
                    viewRef.get().showLightLevel(lightLevel);
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void setPowerStatus(String deviceId, boolean powerStatus) {
        // The boolean is encoded as "1" for true and "0" for false under power_status.
        disposables.addDisposable(DeviceRepository.getInstance().setPropRx(deviceId, "power_status", powerStatus ? "1" : "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().showPowerStatus(powerStatus);
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void updateDeviceData(String deviceId, JSONObject attributeContent) {

        // RawStringCallback emits the write's string result. That string is ignored, and success
        // alone triggers showUpdated.
        disposables.addDisposable(Single.create((SingleOnSubscribe<Object>) emitter -> {
            DeviceApi.writeCustomAction(deviceId, attributeContent, new RawStringCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().showUpdated();
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());

                    }
                }));


    }
}
