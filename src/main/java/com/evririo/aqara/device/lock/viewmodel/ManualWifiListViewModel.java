/*
 * Runs a Bluetooth wifi scan on the lock and exposes its outcome as LiveData. sendData only sends
 * the scan request. The answers arrive later through observerUpData: the scanned network list goes
 * to wifiList, and status codes go to statusData as readable messages. Both use postValue, so
 * responses can be handled off the main thread.
 */
package com.evririo.aqara.device.lock.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.CmdEntity;

import java.util.Objects;

import app.ble2.BleReportManager;
import app.core.common.base.context.AppContext;
import app.device.common.DoorlockErrors;
import app.lock.ble.impl.BleReqImpl;
import app.lock.cmd.LongCommandGroup;
import app.lock.cmd.RecordCommandGroup;

public final class ManualWifiListViewModel extends BaseLockViewModel {
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.util.List<com.evririo.aqara.device.lock.bean.WifiScanResultEntity>> wifiList = new MutableLiveData<>();
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.String> statusData = new MutableLiveData<>();
    
    public ManualWifiListViewModel() {
        super();
    }
    
    @java.lang.Override
    public void observerUpData(@org.jetbrains.annotations.NotNull
    byte[] value, @org.jetbrains.annotations.NotNull
    com.drabevan.blelibrary.ble.ReceiveDataEntity dataEntity) {
        try {
            // A record-head response carries the scan status. Status 53 posts nothing. Status 0
            // posts the "no wifi found" text. Any other status posts the lock's error message for
            // that code.
            if (Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), RecordCommandGroup.INSTANCE.getRecordHeadCmd())) {
                if (dataEntity.getStatus() != 0 && dataEntity.getStatus() != 53) {
                    statusData.postValue(DoorlockErrors.INSTANCE.getErrorMessage(Byte.valueOf((byte) dataEntity.getStatus())));
                } else if (dataEntity.getStatus() == 0) {
                    statusData.postValue(AppContext.get().getString(R.string.doorlock_log_scan_wifi_empty));
                }
            }
            // A long config response carries the scan payload. The upload bytes are taken from the
            // response and parsed into the list of networks.
            if (Objects.equals(CmdEntity.Companion.fromResponse(dataEntity), LongCommandGroup.INSTANCE.getConfigCmd())) {
                byte[] bs = BleReportManager.Companion.getInstance().getUploadData(dataEntity);
                wifiList.postValue(BleReqImpl.Companion.getInstance().getWifiImpl().getWifiListReport(bs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.util.List<com.evririo.aqara.device.lock.bean.WifiScanResultEntity>> getWifiList() {
        return wifiList;
    }
    
    @org.jetbrains.annotations.NotNull
    public final androidx.lifecycle.MutableLiveData<java.lang.String> getStatusData() {
        return statusData;
    }
    
    /**
     * The list does not come back from this call; it arrives in observerUpData.
     */
    public final void sendData() {
        BleReqImpl.Companion.getInstance().getWifiImpl().getWifiList();
    }
}
