package com.evririo.aqara.device.devicepage.subdevice.sleeping

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.device.ble.BleAccessManager

/**
 * The BLE link of a device page to its device (the sleep monitor's real-time and BLE state rows).
 * Written from its caller, the common widget row: connect and startBle look for the device through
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
