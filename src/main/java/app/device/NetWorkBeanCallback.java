/*
 * Turns the response into a NetWorkBean and emits it on an RxJava single. Empty input falls back
 * to a default-constructed bean, and a failure emits an ApiException2 with the code and message.
 */
package app.device;

import android.text.TextUtils;

import app.net.error.ApiException2;
import app.device.util2.JsonUtils;
import app.device.util2.ResultCallback;
import com.evririo.aqara.device.settingpage.view.utils.NetWorkBean;

import io.reactivex.SingleEmitter;

public class NetWorkBeanCallback implements ResultCallback<String> {
    public final SingleEmitter observer;
    public final DeviceRepository commands;

    public NetWorkBeanCallback(DeviceRepository commands, SingleEmitter observer) {
        this.commands = commands;
        this.observer = observer;
    }

    @Override
    public void onSuccess(String data) {
        // TextUtils.isEmpty is true for both null and a zero-length string. Either case skips
        // parsing and emits a new NetWorkBean().
        if (TextUtils.isEmpty(data)) {
            observer.onSuccess(new NetWorkBean());
        } else {
            NetWorkBean networkBeanResult = JsonUtils.parseObject(data, NetWorkBean.class);
            observer.onSuccess(networkBeanResult);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        observer.onError(new ApiException2(code, msg));
    }
}
