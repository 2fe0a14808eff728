/*
 * Adapts a string ResultCallback to an RxJava SingleEmitter that completes with the CurtainDevice
 * given at construction, not with the result string, so the caller can carry the device onward
 * once the request succeeds. A failure becomes an ApiException2 holding the code and message.
 */
package curtain;

/**
 * Completes the emitter with the curtain device on success.
 */
public class BitpartiteCurtainDeviceCallback implements app.device.util2.ResultCallback<String> {
    public final com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;
    public final com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice device;

    public BitpartiteCurtainDeviceCallback(com.evririo.aqara.service.mainpage.subpage.BitpartiteCurtainPanelFragment fragment,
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
        // The string result is ignored; success alone triggers the emission of the stored device.
        callback.onSuccess(device);
    }
}
