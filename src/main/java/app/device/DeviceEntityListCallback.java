/*
 * Parses a JSON array response into a list of BaseDeviceEntity and emits it on an RxJava single
 * through the MainThreadCallback hooks. A failure emits an ApiException2 that carries the code and
 * message.
 */
package app.device;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import io.reactivex.SingleEmitter;

import java.util.List;

public class DeviceEntityListCallback extends MainThreadCallback<String> {

    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public DeviceEntityListCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onFailedMain(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }

    @Override
    public void onSuccessMain(String data) {
        // fastjson binds each array element to a BaseDeviceEntity by its field names.
        List<BaseDeviceEntity> resultList = JSON.parseArray(data, BaseDeviceEntity.class);
        observer.onSuccess(resultList);
    }
}
