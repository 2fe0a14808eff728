/*
 * Abstract base for the device's control fragments. Subclasses show refreshed device data and
 * report whether the displayed data should be reset.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;

import app.core.common.base.mvp.BasePresenter2;

public abstract class RallaTorBaseCtrlFragment<T extends BasePresenter2> extends BaseFragment<T> {

    /**
     * 设备数据刷新
     */
    public abstract void refreshDevice(RallaTorDevice device);

    /**
     * 是否重置数据显示
     * @return true重置数据显示 false不重置数据显示
     */
    public abstract boolean resetViewCreated();

}
