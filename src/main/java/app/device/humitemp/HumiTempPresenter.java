/*
 * Presents a temperature and humidity sensor by creating its device model and returning the
 * temperature and humidity read from it; initData only defers to the base presenter.
 */
package app.device.humitemp;

import android.os.Bundle;

import app.camera.core.BaseSubDevicePresenter;
import com.evririo.aqara.device.devicepage.subdevice.ht.HumiTempDevice;

public class HumiTempPresenter extends BaseSubDevicePresenter<HumiTempContract.View, HumiTempDevice>
        implements HumiTempContract.Presenter{

    @Override
    public HumiTempDevice createDevice() {
        return new HumiTempDevice();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public int getTemperature() {
        return device.getTemperature();
    }

    @Override
    public int getHumidity() {
        return device.getHumidity();
    }
}
