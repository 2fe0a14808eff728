/*
 * Turns a MainThreadCallback into an RxJava Single. A failure wraps its code and message in
 * ApiException2 and emits it as the error, and a success emits the device entity.
 */
package app.device.gateway;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.gateway.AddGatewayPresenterForAP;

import app.net.error.ApiException2;
import app.device.util2.MainThreadCallback;
import io.reactivex.SingleEmitter;

public class GatewayApiSubscriber extends MainThreadCallback<BaseDeviceEntity> {
    public final AddGatewayPresenterForAP presenter;
    public final SingleEmitter<BaseDeviceEntity> emitter;

    /**
     * The emitter must come from the Single being created, because each callback outcome ends that
     * Single.
     */
    public GatewayApiSubscriber(AddGatewayPresenterForAP presenter, SingleEmitter<BaseDeviceEntity> s) {
        this.presenter = presenter;
        this.emitter = s;
    }

    @Override
    public void onFailedMain(int code, String error) {
        emitter.onError(new ApiException2(code, error));
    }

    @Override
    public void onSuccessMain(BaseDeviceEntity data) {
        emitter.onSuccess(data);
    }
}
