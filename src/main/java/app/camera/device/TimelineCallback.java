/*
 * Completes queryEvents by parsing the reply into a TimelineEventInfoList with fastjson, and turns
 * an HTTP failure into an ApiException2 carrying its code and message rather than a
 * P2pApiException.
 */
package app.camera.device;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfoList;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleObserver;

public class TimelineCallback implements ResultCallback<String> {
    public final SingleObserver emitter;
    public final P2pSessionManager api;

    public TimelineCallback(P2pSessionManager api, SingleObserver emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String data) {
        emitter.onSuccess(JSON.parseObject(data, TimelineEventInfoList.class));
    }

    @Override
    public void onFailed(int code, String msg) {
        emitter.onError(new ApiException2(code, msg));
    }
}
