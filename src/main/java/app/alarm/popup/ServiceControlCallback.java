package app.alarm.popup;

import app.net.error.ApiException2;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;

/**
 * Completes the confirm request; on success a delayed property refresh for the card's device is
 * started first.
 */
public class ServiceControlCallback implements ResultCallback<String> {
    public final GuardAlarmPopup owner;
    public final SingleEmitter emitter;

    public ServiceControlCallback(GuardAlarmPopup owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(String s) {
        // Fire-and-forget on the Rx io scheduler; its result is not used and errors are ignored, and it
        // reads the armed flag and card stored by loadAlarmsForCard.
        DeviceRepository.queryPropsWithDelay(GuardAlarmPopup.isArmed(owner), GuardAlarmPopup.getServiceCard(owner).getSubjectId(), GuardAlarmPopup.getServiceCard(owner).getMpBean().getVersion(), "" + GuardAlarmPopup.getServiceCard(owner).getIndex()).subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> { });
        emitter.onSuccess(s);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        emitter.onError(new ApiException2(errorCode, msg));
    }
}
