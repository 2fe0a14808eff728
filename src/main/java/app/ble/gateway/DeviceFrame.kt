package app.ble.gateway

import org.bouncycastle.util.encoders.Hex

/**
 * A gateway's Bluetooth advertising frame: the manufacturer id (bytes 5-6, "4c4d" for Lumi), the
 * frame control flags (bytes 7-8, little-endian) and the device's serial number, its product code
 * (bytes 9-12, little-endian, as hex).
 */
class DeviceFrame {

    var lumiManufactureId: String = ""
    var frameControls: ByteArray = byteArrayOf()
    var serialNumber: String = ""

    val isLumiManufacturer: Boolean
        get() = lumiManufactureId.lowercase() == "4c4d"

    /** Reads the frame; a record shorter than 13 bytes leaves everything empty. */
    fun parseFrame(bytes: ByteArray) {
        if (bytes.size >= 13) {
            lumiManufactureId = Hex.toHexString(bytes.copyOfRange(5, 7))
            frameControls = bytes.copyOfRange(7, 9).apply { reverse() }
            serialNumber = Hex.toHexString(bytes.copyOfRange(9, 13).reversedArray())
        }
    }

    /** The frame control flags; valid only for a Lumi frame that carried them. */
    fun decodeStatus(): FrameControls {
        val controls = FrameControls()
        if (frameControls.size != 2) return controls
        val bits = frameControls.joinToString("") {
            Integer.toBinaryString(it.toInt() and 0xff).padStart(8, '0')
        }
        controls.bleVersion = bits.substring(0, 4)
        controls.frameType = bits.substring(4, 6)
        controls.isDeviceBind = bits.substring(6, 7) == "1"
        controls.isFrameEncrypted = bits.substring(7, 8) == "1"
        controls.isHasMacAddress = bits.substring(8, 9) == "1"
        controls.isRequireConnect = bits.substring(9, 10) == "1"
        controls.isNeedRegister = bits.substring(10, 11) == "1"
        controls.priority = bits.substring(11, 13).toInt(2)
        controls.isValid = isLumiManufacturer
        return controls
    }
}
