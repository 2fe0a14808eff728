/*
 * Drives a ControlView: it sets the light level, stops a sequence by application id, runs a rename
 * request, writes custom action data and sends a full control command. Each call is wrapped in an
 * RxJava Single through a small callback class that maps onSuccess/onFailed to the emitter. The
 * Single is observed on the main thread and registered with the inherited disposables. Results
 * reach the view only while it is still attached, and failures reach it only as ApiException2.
 * Rename and sendControlCommand also post a SceneConfig event on EventBus.
 */
package app.device.profile;

import com.alibaba.fastjson.JSONObject;

import app.client.core.base.mvp.BasePresenter;
import app.net.error.ApiException2;
import app.api.requests.DeviceApi;
import app.model3.SceneConfig;
import app.device.DeviceRepository;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ControlPresenterImpl extends BasePresenter<DeviceContracts.ControlView> implements DeviceContracts.ControlPresenter {

    @Override
    public void setLightLevel(String deviceId, int value) {
        // The value is sent as a decimal string under light_level. On success the view is asked to
        // refresh instead of being handed the new value.
        disposables.addDisposable(DeviceRepository.getInstance().setPropRx(deviceId, "light_level", String.valueOf(value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (viewRef.get() == null) {
                        return;
                    }

                    viewRef.get().onRefresh();

                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void delete(String applicationId) {
        // Deletion is carried out by stopping the sequence for this application id. DeleteCallback
        // turns the outcome into the Single's success or an ApiException2.
        disposables.addDisposable(Single.create((SingleOnSubscribe<Object>) emitter -> {
            DeviceApi.stopSequence(applicationId, new DeleteCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().onRefresh();
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void rename(String subId, String name) {

        disposables.addDisposable(Single.create((SingleOnSubscribe<Object>) emitter -> {
            // RenameCallback turns the outcome of this request into the Single's success or an
            // ApiException2.
            DeviceApi.deleteCustomAction(subId, new RenameCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The event is posted before the view check, so EventBus subscribers are
                    // notified even after this view detaches. It carries the constant 100 and the
                    // name passed to rename.
                    EventBus.getDefault().post(new SceneConfig(100, name));
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().onDone();
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void updateData(String deviceId, JSONObject data) {
        disposables.addDisposable(Single.create((SingleOnSubscribe<Object>) emitter -> {
            // DataUpdateCallback emits the write's string result. The view learns only that the
            // write succeeded, through onControlSuccess.
            DeviceApi.writeCustomAction(deviceId, data, new DataUpdateCallback(this, emitter));
        }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().onControlSuccess();
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }

    @Override
    public void sendControlCommand(String className, String source, String type, String unit, String devId, String desc, String name, String value, String attrId, int index, String scType) {
        disposables.addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
            // setCustomAction takes the arguments in a different order from this method's
            // parameters: type, unit, devId, source, className, desc, value, name, attrId, index,
            // scType.
            DeviceApi.setCustomAction(type, unit, devId, source, className, desc, value, name, attrId, index, scType, new ControlCallback(this, emitter));
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The event is posted on every success, before the view check, with the
                    // constant 100 and the command name.
                    EventBus.getDefault().post(new SceneConfig(100, name));

                    if (viewRef.get() == null) {
                        return;
                    }
                    // index selects the view callback: 1 reports a plain success, and any other
                    // value, e.g. 0 or 2, passes the raw result string to onResult.
                    if (index == 1) {
                        viewRef.get().onControlSuccess();

                    } else {
                        viewRef.get().onResult(result);
                    }
                }, throwable -> {
                    if (viewRef.get() == null) {
                        return;
                    }
                    if (throwable instanceof ApiException2) {
                        viewRef.get().showError(((ApiException2) throwable).getCode(), throwable.getMessage());
                    }
                }));
    }
}
