package com.evririo.aqara.device.devicepage.subdevice.sleeping

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ble.frame.DeviceJoinState
import app.device.ble.BleAccessManager

/**
 * The BLE link of a device page to its device (the sleep monitor's real-time and BLE state rows).
 * Used by the common widget row: connect and startBle look for the device through
 * the app's BLE layer (BleAccessManager); connection tells whether the device is linked and drops
 * the link.
 */
class CommonBleManager {

    val connection = Connection()

    /** Starts linking the device of the page from context (looks for it over BLE). */
    fun connect(context: Context) {
        BleAccessManager.getInstance().startBleDeviceDiscovery()
    }

    /** Starts the BLE session with the device, looking for it again while it is not linked. */
    fun startBle() {
        if (!connection.isConnected) {
            BleAccessManager.getInstance().startBleDeviceDiscovery()
        }
    }

    private val joinState = MutableLiveData<DeviceJoinState>()

    /**
     * The states of the device's BLE join, as the lock's join step watches them (device info
     * fetched, bound to the gateway, failed). The join frames that report them are in no file, so
     * nothing fills it yet.
     */
    fun joinStateLiveData(): LiveData<DeviceJoinState> = joinState

    /**
     * Binds the device (did) whose BLE info was fetched to the gateway (gatewayDid). The cloud
     * request for it names no path in any file, so the join ends with its error.
     */
    fun bindGateway(did: String, gatewayDid: String, info: ByteArray) {
        joinState.postValue(DeviceJoinState.DataError(-1))
    }

    companion object {
        private val sharedInstance: CommonBleManager by lazy { CommonBleManager() }

        /** The manager the device widget rows share. */
        @JvmStatic
        fun getInstance(): CommonBleManager = sharedInstance
    }

    /** The link to the device, as the app's BLE layer holds it. */
    class Connection {
        val isConnected: Boolean
            get() = BleAccessManager.getInstance().isConnected()

        /** Drops the link or the attempt to make it (stops looking for the device). */
        @SuppressLint("MissingPermission")
        fun disconnect() {
            BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
        }
    }
}
