/*
 * Creates an empty MutableLiveData for a UiState-wrapped list of LAN devices, distinct on each
 * invoke, with no initial value set.
 */
package com.evririo.aqara.viewmodel

import androidx.lifecycle.MutableLiveData
import app.crypto.UiState
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity

object LanDeviceResultLiveDataFactory : () -> MutableLiveData<UiState<List<LANDeviceEntity>>> {
    override fun invoke(): MutableLiveData<UiState<List<LANDeviceEntity>>> {
        return MutableLiveData()
    }
}
