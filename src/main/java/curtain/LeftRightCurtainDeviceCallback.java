/*
 * Turns a string ResultCallback into a signal on an RxJava SingleEmitter, emitting the
 * CurtainDevice passed to the constructor when the call succeeds and an ApiException2 built from
 * the error code and message when it fails, so downstream steps get the device itself.
 */
package curtain;

/**
 * Completes the emitter with the curtain device on success.
 */
public class LeftRightCurtainDeviceCallback implements app.device.util2.ResultCallback<String> {
    public final com.evririo.aqara.service.mainpage.subpage.LeftRightCurtainPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;
    public final com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice device;

    public LeftRightCurtainDeviceCallback(com.evririo.aqara.service.mainpage.subpage.LeftRightCurtainPanelFragment fragment,
                                           io.reactivex.SingleEmitter callback,
                                           com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice device) {
        this.fragment = fragment;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccess(String result) {
        // The result string is dropped; subscribers receive the same device object passed to the
        // constructor.
        callback.onSuccess(device);
    }
}
