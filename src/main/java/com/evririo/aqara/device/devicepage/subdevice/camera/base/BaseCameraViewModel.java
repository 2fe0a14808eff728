package com.evririo.aqara.device.devicepage.subdevice.camera.base;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models of the camera pages built on BaseCameraActivity, which creates the
 * page's view model from its type argument (CameraViewModelUtil.getViewModel).
 */
public class BaseCameraViewModel extends ViewModel {
}
