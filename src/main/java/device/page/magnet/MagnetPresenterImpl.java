/*
 * Presenter for a magnet sub-device. createDevice supplies a fresh MagnetDevice model for the base
 * presenter, and initData only delegates to the base. isOpen reads that model and counts only an
 * open value of exactly 1 as open; any other value reads as closed.
 */
package device.page.magnet;

import android.os.Bundle;

import app.camera.core.BaseSubDevicePresenter;
import com.evririo.aqara.device.devicepage.subdevice.magnet.MagnetDevice;

import java.util.ArrayList;
import java.util.List;

public class MagnetPresenterImpl
        extends BaseSubDevicePresenter<MagnetContract.MagnetView, MagnetDevice>
        implements MagnetContract.MagnetPresenter {
    public List<String> items = new ArrayList<>();

    @Override
    public void initData(Bundle args) {
        super.initData(args);
    }

    @Override
    public MagnetDevice createDevice() {
        return new MagnetDevice();
    }

    @Override
    public boolean isOpen() {
        return this.device.getIsOpen() == 1;
    }
}
