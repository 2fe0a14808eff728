/*
 * Turns a single byte into its two-character hex text with Bouncy Castle, so 0x0F gives "0f".
 */
package app.device.ble

import org.bouncycastle.util.encoders.Hex

class ByteToHexConverter : (Byte) -> String {
    companion object {
        val instance = ByteToHexConverter()
    }

    fun toHexString(b: Byte): String {
        return Hex.toHexString(byteArrayOf(b))
    }

    override fun invoke(p1: Byte): String {
        return toHexString(p1)
    }
}
