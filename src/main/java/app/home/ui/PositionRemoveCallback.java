/*
 * Finishes a server-side position removal for an RxJava Single. When the removed id is the current
 * position, the position service is re-initialised, synced, reset and refreshed. The position, its
 * devices, its scenes and its scene entries are then deleted locally. A home-list refresh event is
 * posted, and finally the result is emitted. A failure emits only an ApiException2.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.camera.p2p.DeviceRepository;
import app.home.core.ifttt.data.dao.IftttRepository;

import io.reactivex.SingleEmitter;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class PositionRemoveCallback implements ResultCallback<String> {

    public final PositionViewModel viewModel;
    public final SingleEmitter callback;
    public final String id;

    public PositionRemoveCallback(PositionViewModel viewModel, SingleEmitter callback, String id) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onSuccess(String result) {
        if (PositionManager.getDefault().getCurrentPositionValue().equals(id)) {
            PositionManager.getDefault().initService();
            PositionManager.getDefault().syncPositions();
            PositionManager.getDefault().resetService();
            PositionManager.getDefault().refreshPositions();
        }

        // Everything stored under this id is purged before any listener or subscriber is notified.
        PositionViewModel.getRepository(viewModel).deletePosition(id);
        DeviceRepository.getInstance(viewModel.getApplication()).deleteDevices(id);
        IftttRepository.getInstance(viewModel.getApplication()).removeSceneById(id);
        IftttRepository.getInstance(viewModel.getApplication()).removeSceneEntries(id);
        // Subscribers to this event key receive true after the local purge and before the Single
        // emits, so they observe the removal already applied.
        LiveEventBus.get("/position/_refresh_home_list_data").post(true);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
