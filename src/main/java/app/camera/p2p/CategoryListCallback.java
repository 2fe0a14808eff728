/*
 * Adapts a result callback to an RxJava single emitter, so the remote category list fetched
 * through the device repository can feed the add-device repository's loader.
 */
package app.camera.p2p;

import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;

import java.util.List;

import app.net.result.Result;
import app.device.util2.ResultCallback;

import io.reactivex.SingleEmitter;

public class CategoryListCallback implements ResultCallback<List<AddDeviceListCategoryEntitiy>> {
    public final AddDeviceRepository repository;
    public final SingleEmitter emitter;

    public CategoryListCallback(AddDeviceRepository repository,
                                SingleEmitter emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(List<AddDeviceListCategoryEntitiy> addDeviceListCategoryEntitiyList) {
        emitter.onSuccess(Result.success(addDeviceListCategoryEntitiyList));
    }

    @Override
    public void onFailed(int i, String s) {
        // Failure is emitted as an error Result through onSuccess, so the single never errors and
        // the code and message reach the caller as data.
        emitter.onSuccess(Result.error(i, s));
    }
}
