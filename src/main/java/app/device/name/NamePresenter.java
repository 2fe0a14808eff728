/*
 * Builds the device entity for the model given in the bundle, assigns its did, subscribes to
 * device updates and requests all of its properties, then serves the device name from that entity.
 */
package app.device.name;

import android.os.Bundle;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.HashMap;

import app.device.common.DeviceResourceHelper;
import app.camera.core.BaseSubDevicePresenter;

public class NamePresenter extends BaseSubDevicePresenter<NameContract.NamePresenterView, BaseDeviceEntity> implements NameContract.NameView {
    public HashMap<String, String> params;

    public NamePresenter() {
        params = new HashMap<>();
    }

    @Override
    public BaseDeviceEntity createDevice() {
        return new BaseDeviceEntity();
    }

    @Override
    public String getName() {
        return device.getDeviceName();
    }

    @Override
    public void initData(Bundle bundle) {
        try {
            // The model string selects the concrete class, which needs an accessible no-argument
            // constructor; if creating it fails the exception is only printed and the remaining
            // steps are skipped.
            device = (BaseDeviceEntity) DeviceResourceHelper.getDeviceClass(bundle.getString("model")).newInstance();
            String did = bundle.getString("did");
            device.setDid(did);
            subscribeDeviceUpdates();
            sendAllProps(did, device.getAllPropList());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
