/*
 * Reads a CubeDevice's status for a named property and returns it as an int. The device comes from
 * createDevice, and initData defers entirely to BaseSubDevicePresenter.
 */
package app.ui.cube;

import android.os.Bundle;
import android.text.TextUtils;

import app.camera.core.BaseSubDevicePresenter;

import com.evririo.aqara.device.devicepage.subdevice.cube.CubeDevice;

public class CubePresenter extends BaseSubDevicePresenter<CubeContract.CubePresenterApi, CubeDevice> implements CubeContract.CubeView {

    @Override
    public CubeDevice createDevice() {
        return new CubeDevice();
    }

    @Override
    public int getState(String propName) {
        // A null or empty name returns 0. Otherwise the stored status string is parsed, so a
        // missing or non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(propName)) {
            return Integer.parseInt(this.device.getStatusByPropName(propName));
        }
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
}
