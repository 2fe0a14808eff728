/*
 * Turns a ResultCallback that yields a list of service alarm log entries into SingleEmitter
 * signals. The list goes to onSuccess, and a failure's code and message become an ApiException2
 * passed to onError. The emitter accepts one terminal signal only.
 */
package n.v.c.r.alarm;

import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmDialog;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;

import java.util.List;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class ServiceAlarmLogCallback implements ResultCallback<List<ServiceAlarmLog>> {
    public final SingleEmitter delegate;
    public final ServiceAlarmDialog dialog;

    public ServiceAlarmLogCallback(ServiceAlarmDialog fragment, SingleEmitter delegate) {
        this.dialog = fragment;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(List<ServiceAlarmLog> logs) {
        delegate.onSuccess(logs);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        delegate.onError(new ApiException2(errorCode, msg));
    }
}
