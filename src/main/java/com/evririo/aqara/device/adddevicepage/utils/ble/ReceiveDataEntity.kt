package com.evririo.aqara.device.adddevicepage.utils.ble

/**
 * One frame a gateway sent over Bluetooth: its flag byte, its command (hex), its status (0 is
 * success) and the payload after the header and CRC.
 */
data class ReceiveDataEntity(
    val flag: Byte,
    val cmd: String,
    val status: Byte,
    val data: ByteArray,
)
