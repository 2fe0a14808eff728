package com.evririo.aqara.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.callback.CommonCallback;
import com.evririo.aqara.application.net.exception.MilinkException;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import app.api.requests.ResourceApi;
import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import io.reactivex.Single;

/**
 * The device requests of the firmware pages, by device id. Callbacks are answered on the main
 * thread.
 */
public final class DeviceApiDelegate {

    private static final DeviceApiDelegate INSTANCE = new DeviceApiDelegate();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static DeviceApiDelegate getInstance() {
        return INSTANCE;
    }

    private DeviceApiDelegate() {
    }

    /**
     * The firmware of the device's model: the version the cloud has on record and the upgrade it
     * offers (null when it has none for the model).
     */
    public void getFirmwareInfo(String did, CommonCallback<FirmwareBean> callback) {
        DeviceRepository.getInstance().fetchDeviceInfo(did, new ResultCallback<BaseDeviceEntity>() {
            @Override
            public void onSuccess(BaseDeviceEntity device) {
                DeviceRepository.getInstance().fetchLatestFirmware(device.getModel(), forward(callback));
            }

            @Override
            public void onFailed(int code, String message) {
                MAIN.post(() -> callback.onFailed(code, message));
            }
        });
    }

    /** Whether the device can also be used with the Mi Home app. */
    public void querySupportMiApp(String did, CommonCallback<Boolean> callback) {
        DeviceRepository.getInstance().queryThirdAppSupport(did, forward(callback));
    }

    /** The device's current values of the attributes, as a JSON object of attribute to value. */
    public Single<String> deviceGetStateExtParam(String did, List<String> attrs) {
        return Single.create(emitter -> ResourceApi.queryResources(did, attrs, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject values = new JSONObject();
                JSONArray array = JSON.parseArray(result);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject value = array.getJSONObject(i);
                        values.put(value.getString("attr"), value.getString("value"));
                    }
                }
                emitter.onSuccess(values.toJSONString());
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.tryOnError(new MilinkException(code, message));
            }
        }));
    }

    /** Writes the attributes' values to the device; emits the cloud's answer. */
    public Single<String> deviceSetStateExtParam(String did, Map<String, String> values) {
        return Single.create(emitter -> ResourceApi.writeResource(did, values, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                emitter.onSuccess(result == null ? "" : result);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.tryOnError(new MilinkException(code, message));
            }
        }));
    }

    /** The callback's answer on the main thread, where the pages read it. */
    private static <T> ResultCallback<T> forward(CommonCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                MAIN.post(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailed(int code, String message) {
                MAIN.post(() -> callback.onFailed(code, message));
            }
        };
    }
}
