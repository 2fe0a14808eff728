/*
 * Connects a string-result callback to an RxJava Single. A JSON reply is parsed into a
 * ProfilesEntity and emitted as the success value. A failure's code and message are wrapped in an
 * ApiException2 and passed to onError.
 */
package app.device.callback;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class ProfilesCallback implements ResultCallback<String> {

    public final DeviceViewModel viewModel;
    public final SingleEmitter callback;

    public ProfilesCallback(DeviceViewModel viewModel, SingleEmitter callback) {
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // A null or empty reply does not fail. It emits a freshly constructed ProfilesEntity, so
        // this path still completes with an entity.
        if (data == null || "".equals(data)) {
            callback.onSuccess(new ProfilesEntity());
        } else {
            ProfilesEntity entity = JSON.parseObject(data, ProfilesEntity.class);
            callback.onSuccess(entity);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        ApiException2 exception = new ApiException2(code, message);
        callback.onError(exception);
    }
}
