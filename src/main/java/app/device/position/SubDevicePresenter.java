package app.device.position;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DevicePositionInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.common.base.mvp.BasePresenter;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.home.ui.PositionManager;

/**
 * Presenter for binding an offline sub-device.
 * <p>
 * Implements SubDeviceBindContract.Presenter: loads the home's devices through DeviceRepository,
 * keeps the offline ones with the same model and parent, loads their positions through
 * PositionManager and binds a selected device.
 */
public class SubDevicePresenter extends BasePresenter<SubDeviceBindContract.View> implements SubDeviceBindContract.Presenter {

    public SubDevicePresenter() {
    }

    /**
     * Load the devices of the current home; on success keep the offline devices matching model
     * and parent device id (other than the current one), show them and load their positions.
     */
    @Override
    public void loadOfflineDevices(final String did, final String model, final String parentDid) {
        String homeId = PositionManager.getDefault().getHomeCache().getHomeId();
        // A null second argument is passed for the home's device query.
        DeviceRepository.getInstance().getHomeDevices(homeId, (String) null, new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> data) {
                ArrayList<BaseDeviceEntity> monitor = new ArrayList<>();
                for (BaseDeviceEntity deviceEntity : data) {
                    // A device is kept only if it is offline, has a non-null parent id, has the
                    // same model and parent, and is not the current device. getModel() and
                    // getDid() are dereferenced unguarded, so a null there throws.
                    if (!deviceEntity.isOnline() &&
                            deviceEntity.getParentDeviceId() != null &&
                            deviceEntity.getModel().equals(model) &&
                            deviceEntity.getParentDeviceId().equals(parentDid) &&
                            !deviceEntity.getDid().equals(did)){
                        monitor.add(deviceEntity);
                    }
                }

                // If the view is already detached, positions are not loaded, which skips an
                // unnecessary request.
                if (viewRef.get() != null) {
                    viewRef.get().showOfflineDevices(monitor);
                    // Positions are requested only after the list is shown, so showPositions
                    // always follows showOfflineDevices.
                    savePositions(monitor);
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (viewRef.get() != null) {
                    viewRef.get().onRequestFailed(code, message);
                }
            }
        });
    }

    /**
     * Bind the selected device to currentDevice via DeviceRepository; report to UI on success
     * or failure.
     */
    @Override
    public void bindDevices(BaseDeviceEntity currentDevice, BaseDeviceEntity selectedDevice) {
        // Only the two device ids are sent; a null entity throws here before any request is made.
        DeviceRepository.getInstance().bindDevice(currentDevice.getDid(), selectedDevice.getDid(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (viewRef.get() != null) {
                    viewRef.get().onBindSuccess();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (viewRef.get() != null) {
                    // The failure code is dropped; the view gets only the message.
                    viewRef.get().showBindError(message);
                }
            }
        });
    }

    /**
     * Load position info for a list of devices using PositionManager and notify UI; failures are ignored.
     */
    private void savePositions(ArrayList<BaseDeviceEntity> devices) {
        // An empty list is still passed on; position failures leave the list shown without
        // positions.
        PositionManager.getDefault().loadDevicePositionsFromList(devices, new MainThreadCallback<List<DevicePositionInfo>>() {
            @Override
            public void onSuccessMain(List<DevicePositionInfo> data) {
                if (viewRef.get() != null) {
                    viewRef.get().showPositions(data);
                }
            }

            @Override
            public void onFailedMain(int code, String message) {

            }
        });
    }

}
