/*
 * Adapts a ResultCallback for an alarm edit entity to an RxJava SingleEmitter. A success passes
 * the entity to onSuccess, and a failure wraps its code and message in ApiException2 and sends it
 * to onError. A Single ends on its first signal, so only one callback per subscription takes
 * effect.
 */
package n.v.c.r.alarm;

import com.evririo.aqara.ifttt.servicealarm.AlarmSettingListFragment;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;

import io.reactivex.SingleEmitter;

public class AlarmSettingListCallback implements ResultCallback<ServiceAlarmEditEntity> {
    public final SingleEmitter delegate;
    public final AlarmSettingListFragment fragment;

    public AlarmSettingListCallback(AlarmSettingListFragment fragment, SingleEmitter delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ServiceAlarmEditEntity serviceAlarmEditEntity) {
        delegate.onSuccess(serviceAlarmEditEntity);
    }

    @Override
    public void onFailed(int i, String s) {
        delegate.onError(new ApiException2(i, s));
    }
}
