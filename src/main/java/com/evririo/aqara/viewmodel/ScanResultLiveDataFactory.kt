/*
 * Gives a new, empty MutableLiveData that carries the UiState of a list of Wi-Fi scan results.
 */
package com.evririo.aqara.viewmodel

import android.net.wifi.ScanResult
import androidx.lifecycle.MutableLiveData
import app.crypto.UiState

object ScanResultLiveDataFactory : () -> MutableLiveData<UiState<List<ScanResult>>> {
    override fun invoke(): MutableLiveData<UiState<List<ScanResult>>> {
        return MutableLiveData()
    }
}
