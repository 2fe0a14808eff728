/*
 * Wraps a raw frame and copies fixed-offset fields out of it in the constructor, but only when it
 * holds at least 13 bytes. parseFrameControls then splits the two control bytes into version,
 * type, flag and priority fields.
 */
package app.ble.frame

import app.crypto.BitUtils
import org.bouncycastle.util.encoders.Hex

class LumiFrame(val bytes: ByteArray) {

  var frameId: Int = 0
  var lumiManufactureId: String = ""
  var frameControls: ByteArray = byteArrayOf()
  var modelId: String = ""

  init {
    // 需要读取到第13个字节（下标12）
    if (bytes.size >= 13) {
      // Bytes 5–6 are hex-encoded in wire order.
      lumiManufactureId = Hex.toHexString(bytes.copyOfRange(5, 7))
      // Bytes 7–8 are reversed, so wire bytes [0x12, 0x34] become [0x34, 0x12].
      frameControls = bytes.copyOfRange(7, 9).apply { reverse() }
      // Bytes 9–12 are reversed before hex encoding, which reads the model id as little-endian.
      modelId = Hex.toHexString(bytes.copyOfRange(9, 13).reversed().toByteArray())
    }
  }

  val isLumiManufacturer: Boolean
    get() = lumiManufactureId.lowercase() == "4c4d".lowercase()

  override fun toString(): String {
    return "LumiFrameData(bytes=${bytes.contentToString()}, frameId=$frameId, lumiManufactureID='$lumiManufactureId', frameControls=${frameControls.contentToString()}, modelId='$modelId')"
  }

  /**
   * 解析FrameControl
   */
  fun parseFrameControls(): FrameControls {
    val frameControl = FrameControls()
    // Frames shorter than 13 bytes leave frameControls empty, so they get default values here.
    if (frameControls.size != 2) return frameControl

    val binaryString = BitUtils.bytesToBinaryString(frameControls)
    // Characters 0–3 are the version and 4–5 the type. Characters 6–10 are single flags, and 11–12
    // are the priority, so "10" gives 2.
    frameControl.bleVersion = binaryString.substring(0, 4)
    frameControl.frameType = binaryString.substring(4, 6)
    frameControl.deviceBind = binaryString.substring(6, 7) == "1"
    frameControl.frameEncrypted = binaryString.substring(7, 8) == "1"
    frameControl.hasMacAddress = binaryString.substring(8, 9) == "1"
    frameControl.requireConnect = binaryString.substring(9, 10) == "1"
    frameControl.needRegister = binaryString.substring(10, 11) == "1"
    frameControl.priority = binaryString.substring(11, 13).toInt(2)

    return frameControl
  }
}
