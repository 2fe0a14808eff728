/*
 * Bridges a callback-style alarm log fetch into an RxJava Single. queryAlarmLogs in
 * GuardAlarmPopup hands this to the repository with its emitter. Success forwards the list, and
 * failure becomes an ApiException2 carrying the code and message.
 */
package app.alarm.popup;

import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;

import java.util.List;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class AlarmLogCallback implements ResultCallback<List<ServiceAlarmLog>> {
    public final GuardAlarmPopup owner;
    public final SingleEmitter emitter;

    public AlarmLogCallback(GuardAlarmPopup owner, SingleEmitter resultCallback) {
        this.owner = owner;
        this.emitter = resultCallback;
    }

    @Override
    public void onSuccess(List<ServiceAlarmLog> serviceAlarmLogs) {
        emitter.onSuccess(serviceAlarmLogs);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }
}
