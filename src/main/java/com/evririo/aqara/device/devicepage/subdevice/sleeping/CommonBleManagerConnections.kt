package com.evririo.aqara.device.devicepage.subdevice.sleeping

import app.device.ble.ConnectionFactory
import app.device.ble.DeviceConnection

private val deviceConnections = HashMap<String, DeviceConnection>()

/**
 * The BLE connection of a device model (ConnectionFactory picks it), one per model, so every row
 * of a device page watches the same connection. Used by the sleep record row.
 */
fun CommonBleManager.getDeviceConnection(model: String): DeviceConnection =
    deviceConnections.getOrPut(model) { ConnectionFactory.instance.createConnection(model) }
