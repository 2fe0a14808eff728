/*
 * Adapts a ResultCallback<String> to an RxJava ObservableEmitter. Each success value is emitted
 * with onNext, and a failure ends the stream with onError, wrapping the code and message in an
 * ApiException2. The fragment passed in is kept in a public field.
 */
package app.camera.widget;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import com.evririo.aqara.device.devicepage.subdevice.multichanneldevice.MultiChannelDeviceControlFragment;

import io.reactivex.ObservableEmitter;

public class ControlCallback implements ResultCallback<String> {
    public final MultiChannelDeviceControlFragment fragment;
    public final ObservableEmitter<String> emitter;

    public ControlCallback(MultiChannelDeviceControlFragment fragment,
                           ObservableEmitter<String> e) {

        this.fragment = fragment;
        this.emitter = e;
    }

    @Override
    public void onSuccess(String d) {
        this.emitter.onNext(d);
    }

    @Override
    public void onFailed(int code, String msg) {
        this.emitter.onError(new ApiException2(code, msg));
    }
}
