/*
 * Presenter for a motion sub-device. createDevice supplies a fresh MotionDevice model for the base
 * presenter, and initData only delegates to the base. isMotionActive treats only a motion value of
 * exactly 1 as active; every other value reads as inactive.
 */
package device.page.motion;

import android.os.Bundle;

import app.camera.core.BaseSubDevicePresenter;
import com.evririo.aqara.device.devicepage.subdevice.motion.MotionDevice;

import java.util.ArrayList;
import java.util.List;

public class MotionPresenterImpl extends BaseSubDevicePresenter<MotionContract.MotionView, MotionDevice> implements MotionContract.MotionPresenter {

    public List<String> items = new ArrayList<>();

    @Override
    public void initData(Bundle args) {
        super.initData(args);
    }

    @Override
    public MotionDevice createDevice() {
        return new MotionDevice();
    }

    @Override
    public boolean isMotionActive() {
        return device.getMotion() == 1;
    }
}
