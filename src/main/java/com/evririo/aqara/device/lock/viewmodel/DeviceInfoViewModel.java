/*
 * Asks the lock for its device information and turns the matching reply into a list for the page.
 * loadDeviceInfo registers for frames and sends the request. observerUpData keeps only the reply
 * to the record fetch command and posts the parsed lines. onDestroy stops listening, so a later
 * load must register again.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.DeviceInfoEntity;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Objects;

import app.lock.ble.impl.BleLockInfoImpl;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.RecordCommandGroup;

/**
 * The lock's device information page: asks the lock for its information text over Bluetooth and
 * posts its lines (title and content) when the reply comes.
 */
public final class DeviceInfoViewModel extends BaseLockViewModel {
    private final MutableLiveData<List<DeviceInfoEntity>> deviceInfoList = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<List<DeviceInfoEntity>> getDeviceInfoList() {
        return deviceInfoList;
    }

    /**
     * Registering again is needed after onDestroy has unregistered; registerBleListener skips the
     * add when this model is already in the observer list, so repeated loads never double the
     * callbacks.
     */
    public final void loadDeviceInfo() {
        registerBleListener();
        BleReqImpl.Companion.getInstance().getInfoImpl().getDeviceInfo();
    }

    @Override
    public void observerUpData(@NotNull byte[] value, @NotNull ReceiveDataEntity dataEntity) {
        // Frames of every other command are ignored; postValue lets the list be handed to the page
        // from whatever thread delivers the frame.
        if (Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), RecordCommandGroup.INSTANCE.getRecordFetchCmd())) {
            deviceInfoList.postValue(BleLockInfoImpl.Companion.parseDeviceInfo(dataEntity));
        }
    }

    @Override
    public void onDestroy() {
        unregisterBleListener();
    }
}
