/*
 * Bridges a MainThreadCallback for a BaseDeviceEntity to an RxJava SingleEmitter through its
 * onSuccessMain and onFailedMain hooks.
 */
package ir;

/**
 * Emits the device type on success.
 */
public class IrAcDeviceCallback extends app.device.util2.MainThreadCallback<com.evririo.aqara.application.base.BaseDeviceEntity> {
    public final com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment;
    public final io.reactivex.SingleEmitter callback;

    public IrAcDeviceCallback(com.evririo.aqara.service.mainpage.subpage.ir.IrAcCtrlPanelFragment fragment, io.reactivex.SingleEmitter callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailedMain(int errorCode, String errorMessage) {
        // Error code and message travel to subscribers inside an ApiException2.
        callback.onError(new app.net.error.ApiException2(errorCode, errorMessage));
    }

    @Override
    public void onSuccessMain(com.evririo.aqara.application.base.BaseDeviceEntity result) {
        // Emits only the entity's type, not the entity, so subscribers receive whatever getType
        // returns.
        callback.onSuccess(result.getType());
    }
}
