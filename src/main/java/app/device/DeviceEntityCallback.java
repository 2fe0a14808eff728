/*
 * Delivers a device entity on an RxJava single through the MainThreadCallback hooks. A success
 * emits a new BaseDeviceEntity filled from the received one, and a failure emits an ApiException2
 * with the code and message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import io.reactivex.SingleEmitter;

public class DeviceEntityCallback extends MainThreadCallback<BaseDeviceEntity> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public DeviceEntityCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onFailedMain(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }

    @Override
    public void onSuccessMain(BaseDeviceEntity data) {
        // A fresh instance is filled through updateFromEntity and emitted, so the subscriber gets
        // a different object from the one passed in.
        BaseDeviceEntity deviceEntity = new BaseDeviceEntity();
        deviceEntity.updateFromEntity(data);
        observer.onSuccess(deviceEntity);
    }
}
