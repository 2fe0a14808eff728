/*
 * Cleans up after a home is removed on the server. When it is the current position, the position
 * service is re-initialised, synced, reset and refreshed. The home, its devices, its scenes and
 * its scene entries are then purged locally before the callback receives the result. A failure
 * only forwards an ApiException2 and leaves local data untouched.
 */
package app.home.ui;

import com.evririo.aqara.position.PositionViewModel_bak;

import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import app.camera.p2p.DeviceRepository;
import app.ifttt.dao.IftttRepository;

import s.a.m0;

public class PositionBakRemoveCallback implements ResultCallback<String> {

    public final PositionViewModel_bak viewModel;
    public final m0 callback;
    public final String id;

    public PositionBakRemoveCallback(PositionViewModel_bak viewModel, m0 callback, String id) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onSuccess(String result) {
        if (PositionManager.getDefault().getCurrentPositionValue().equals(id)) {
            // These four service calls run, in this order, only when the removed id is the
            // position in use. Any other removal leaves the service alone.
            PositionManager.getDefault().initService();
            PositionManager.getDefault().syncPositions();
            PositionManager.getDefault().resetService();
            PositionManager.getDefault().refreshPositions();
        }

        PositionViewModel_bak.getRepository(viewModel).removeHome(id);
        // The same id that removed the home also clears the devices, scenes and scene entries
        // stored under it, all before the caller is told of success.
        DeviceRepository.getInstance(viewModel.getApplication()).deleteDevices(id);
        IftttRepository.getInstance(viewModel.getApplication()).removeSceneById(id);
        IftttRepository.getInstance(viewModel.getApplication()).removeSceneEntries(id);
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(int code, String message) {
        callback.onError(new ApiException2(code, message));
    }
}
