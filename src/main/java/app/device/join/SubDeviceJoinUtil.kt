/*
 * Builds and reads the type-length-value byte records used when a ZigBee sub-device joins.
 * zigBeeAccess turns string credentials into five inner records with wrapTlv, then nests them in
 * one outer record. parseDeviceAccessInfo reads a device reply in order, because each field's end
 * comes from the length byte just before it. The parsed fields and a MAC taken from did are
 * returned as a JSONObject.
 */
package app.device.join

import app.crypto.ByteUtil
import com.alibaba.fastjson.JSONObject
import com.drabevan.external.utils.log.Logs
import org.bouncycastle.util.encoders.Hex
import java.util.Locale

object SubDeviceJoinUtil {
    /**
     * 以 [类型, 长度, 值] 的格式封装字段
     * @param type:Byte  字段类型
     * @param bs:ByteArray  值[]
     * @return ByteArray
     */
    private fun wrapTlv(type: Byte, bs: ByteArray): ByteArray {
        // The length is a single byte taken from bs.size, so a 16-byte key becomes 04 10 followed
        // by the key bytes.
        return byteArrayOf(type, bs.size.toByte()) + bs
    }

    /**
     *通过配网凭证信息生成入网配置
     * @param panId:String
     * @param expanId:String
     * @param channel:String
     * @param nwk_key:String
     *@param coorMac  :String
     * @return ByteArray
     */
    fun zigBeeAccess(
        panId: String, expanId: String, channel: String, nwk_key: String, coorMac: String
    ): ByteArray {
        // panId
        val bsPanId = ByteUtil.intToBytesLittleEndian(panId.toDouble().toInt())
        val encodePanId = wrapTlv(0x01, bsPanId)

        // Extended PAN ID
        val bsExtPan = Hex.decode(expanId)
        val encodeExtPan = wrapTlv(0x02, bsExtPan)

        // Channel
        val bsChannel = byteArrayOf(channel.toDouble().toInt().toByte())
        // Only the low byte of the channel number is kept, so "15" gives the record 03 01 0F.
        val encodeChannel = wrapTlv(0x03, bsChannel)

        // Network Key
        val bsKey = Hex.decode(nwk_key)
        val encodeNwkKey = wrapTlv(0x04, bsKey)

        // Coordinator MAC
        val bsMac = Hex.decode(coorMac)
        val encodeMacCoor = wrapTlv(0x05, bsMac)

        val payLoad = encodePanId + encodeExtPan + encodeChannel + encodeNwkKey + encodeMacCoor
        // The outer length byte counts every inner byte, including the inner tags and lengths.
        return wrapTlv(0x03, payLoad)
    }

    /**
     *  设备返回数据格式化
     */
    fun parseDeviceAccessInfo(decodeStr: ByteArray, did: String): JSONObject {
        // 字段结束位置：前一个字节为字段长度
        fun findLength(index: Int): Int {
            require(index in 1..decodeStr.size) { "field index $index out of range, size=${decodeStr.size}" }
            // Returns the exclusive end offset. For example, a length byte of 8 at index 1 makes
            // the field at index 2 end at 10.
            val end = (decodeStr[index - 1].toInt() and 0xff) + index
            require(end <= decodeStr.size) { "field end $end out of range, size=${decodeStr.size}" }
            return end
        }

        // 安装码
        val installCode = Hex.toHexString(decodeStr.copyOfRange(2, findLength(2)))
        // 固件版本（Long类型）
        val fwVerIndex = findLength(2) + 2
        // Adding 2 to the previous end skips this field's type and length bytes. In the example
        // above, the firmware value starts at 12.
        val fwVer = ByteUtil.readLongLittleEndian(
            decodeStr.copyOfRange(fwVerIndex, findLength(fwVerIndex)), 0
        )

        // 硬件版本（Long类型）
        val hdVerIndex = findLength(fwVerIndex) + 2
        val hdVer = ByteUtil.readLongLittleEndian(
            decodeStr.copyOfRange(hdVerIndex, findLength(hdVerIndex)), 0
        )

        // 制造商编码
        val manufacturerCodeIndex = findLength(hdVerIndex) + 2
        val manufacturerCode = ByteUtil.readShortLittleEndian(
            decodeStr.copyOfRange(manufacturerCodeIndex, findLength(manufacturerCodeIndex))
        )

        // 短地址
        val shortAddrIndex = findLength(manufacturerCodeIndex) + 2
        val shortAddr = ByteUtil.readShortLittleEndian(
            decodeStr.copyOfRange(shortAddrIndex, findLength(shortAddrIndex))
        )

        // 型号字符串
        val modelIndex = findLength(shortAddrIndex) + 2
        val model = String(
            decodeStr.copyOfRange(modelIndex, findLength(modelIndex)), Charsets.UTF_8
        )

        // Zigbee版本
        val zbVerIndex = findLength(modelIndex) + 2
        // first() throws if this field is empty, and any bytes after the first are ignored.
        val zbVer = decodeStr.copyOfRange(zbVerIndex, findLength(zbVerIndex)).first().toInt() and 0xff
        // 设备类型
        val devTypeIndex = findLength(zbVerIndex) + 2
        val devType =
            decodeStr.copyOfRange(devTypeIndex, findLength(devTypeIndex)).first().toInt() and 0xff

        // 处理MAC
        var mac = did.substring(did.indexOf(".") + 1)
        // Without a dot, indexOf returns -1 and the whole did is kept. An odd length gets a
        // leading zero.
        if (mac.length % 2 != 0) mac = "0$mac"

        val result = JSONObject()
        result["mac"] = mac.uppercase(Locale.getDefault())
        result["installcode"] = installCode
        // A fwVer of 7 gives "0.0.0_0007".
        result["fwVer"] = "0.0.0_00" + String.format("%02d", fwVer)
        result["hdVer"] = hdVer
        result["manufacturerCode"] = manufacturerCode
        result["shortAddr"] = shortAddr
        result["model"] = model
        result["zbVer"] = zbVer.toDouble()
        result["devType"] = devType
        Logs.d("子设备数据：" + result.toJSONString())
        return result
    }

}
