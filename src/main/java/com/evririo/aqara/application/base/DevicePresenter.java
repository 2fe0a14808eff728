package com.evririo.aqara.application.base;

import app.core.common.base.mvp.BasePresenter;
import app.core.common.base.mvp.BaseView;

/**
 * The presenter type of the device pages that create their presenter themselves (the DQ1 lock's
 * add-device steps): attached to the page's view between attachView and detachView.
 */
public class DevicePresenter extends BasePresenter<BaseView> {
}
