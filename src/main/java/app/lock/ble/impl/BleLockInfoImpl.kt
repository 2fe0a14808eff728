/*
 * Sends lock information queries over BLE through the repository held by BaseBleReq and decodes
 * the replies. Each instance method sends one command with sendCommandDefault, mostly with an
 * empty payload. The replies arrive elsewhere as ReceiveDataEntity objects and are read by the
 * companion parsers, which need no instance. Those parsers turn status bytes, bit flags, firmware
 * fields and a carriage-return separated text block into a LockStatus, int arrays, a version
 * string and key-value entries.
 */
package app.lock.ble.impl

import android.text.TextUtils
import app.ble2.BleReportManager
import app.ble2.BleUtilsKt
import app.device.lock.push.LockBleManager as LockRepository
import app.device.lock.util.BitUtils
import app.device.lock.util.ByteUtil
import app.lock.cmd.SystemCmds
import com.drabevan.blelibrary.ble.ReceiveDataEntity
import com.evririo.aqara.device.lock.bean.CmdEntity
import com.evririo.aqara.device.lock.bean.DeviceInfoEntity
import com.evririo.aqara.device.lock.bean.LockStatus
import app.lock.cmd.RecordCommandGroup
import java.util.Locale

class BleLockInfoImpl(repo: LockRepository) : BaseBleReq(repo) {

    /**
     * The reply to this query is matched by parseLockStatus through its sysCmd07 branch.
     */
    fun getLockStatus() {
        repo.sendCommandDefault(ByteArray(0), SystemCmds.sysCmd07)
    }


    /**
     * The time is sent as the little-endian bytes that ByteUtil.longToBytesLittle produces.
     */
    fun setLockTime(time: Long) {
        repo.sendCommandDefault(ByteUtil.longToBytesLittle(time), SystemCmds.sysCmd01)
    }


    fun getBatteryInfo() {
        repo.sendCommandDefault(ByteArray(0), SystemCmds.sysCmd70)
    }


    fun getTongueInfo() {
        repo.sendCommandDefault(ByteArray(0), SystemCmds.sysCmd08)
    }

    fun getHomeAwayEnableStatus() {
        repo.sendCommandDefault(ByteArray(0), SystemCmds.sysCmd67)
    }


    fun getFirmwareVersion() {
        repo.sendCommandDefault(ByteArray(0), SystemCmds.sysCmd13)
    }


    /**
     * This query uses the record fetch command, not a system command, and parseDeviceInfo reads
     * the text reply.
     */
    fun getDeviceInfo() {
        repo.sendCommandDefault(ByteArray(0), RecordCommandGroup.recordFetchCmd)
    }
    

    /**
     * A payload of exactly two bytes gives both bytes as ints in order, each widened with toInt
     * and so keeping its sign. Any other length gives [0, 0].
     */
    fun convertBattery(data: ByteArray): IntArray {
        if (data.size == 2) {
            return intArrayOf(data[0].toInt(), data[1].toInt())
        }
        return intArrayOf(0, 0)
    }


    companion object {
        /**
         * The response command is checked first. A sysCmd20 response takes its status byte, a
         * sysCmd07 reply takes its first data byte, and anything else gives the default status.
         */
        fun parseLockStatus(dataEntity: ReceiveDataEntity): LockStatus {
            if (CmdEntity.getResponseCmd(dataEntity) == SystemCmds.sysCmd20) {
                return LockStatus.fromValue(dataEntity.status.toInt())
            } else if (CmdEntity.getCmd(dataEntity) == SystemCmds.sysCmd07) {
                return LockStatus.fromValue(dataEntity.data[0].toInt())
            }
            return LockStatus.defaultStatus()
        }


        /**
         * The flags come from the upload data that BleReportManager extracts, not from the raw
         * data array.
         */
        fun parseHomeAwayStatus(dataEntity: ReceiveDataEntity): IntArray {
            return parseBitFlags(BleReportManager.getInstance2().getUploadData(dataEntity))
        }

        /**
         * A non-zero status or fewer than 8 data bytes gives an empty string, so callers get ""
         * for every failure.
         */
        fun parseFirmwareVersion(dataEntity: ReceiveDataEntity): String {
            if (dataEntity.status.toInt() != 0) {
                return ""
            }

            val data = dataEntity.data
            if (data.size < 8) {
                return ""
            }

            // The first eight bytes form four 2-byte fields in order: main, hardware, sub and
            // build number.
            val mainBytes = data.copyOfRange(0, 2)
            val hwBytes = data.copyOfRange(2, 4)
            val subBytes = data.copyOfRange(4, 6)
            val buildNumBytes = data.copyOfRange(6, 8)

            try {
                val mainVersion = ByteUtil.bytesToInt(mainBytes)
                val hwVersion = ByteUtil.bytesToInt(hwBytes)
                val subVersion = ByteUtil.bytesToInt(subBytes)
                val buildNumber = ByteUtil.bytesToInt(buildNumBytes)

                // The build number is zero-padded to four digits. For example, fields decoded as
                // 1, 0, 2 and 15 give "1.0.2_0015".
                val formattedBuild = String.format(Locale.getDefault(), "%04d", buildNumber)

                // 格式：1.0.0_0001
                return "${mainVersion}.${hwVersion}.${subVersion}_${formattedBuild}"
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        fun parseBatteryInfo(dataEntity: ReceiveDataEntity): IntArray {
            return parseBitFlags(dataEntity.data)
        }

        /**
         * Reads bits 6, 4, 2 and 0 of the first byte in that order. An empty array throws here,
         * and this method does not catch it.
         */
        private fun parseBitFlags(bs: ByteArray): IntArray {
            return intArrayOf(
                BitUtils.getBitValue(bs[0], 6), BitUtils.getBitValue(bs[0], 4), BitUtils.getBitValue(bs[0], 2),
                BitUtils.getBitValue(bs[0], 0)
            )
        }


        fun parseDeviceInfo(dataEntity: ReceiveDataEntity): MutableList<DeviceInfoEntity> {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            var data = String(dataEntity.data)
            if (TextUtils.isEmpty(data)) return mutableListOf()
            val language = Locale.getDefault()
            // On a Chinese locale the English labels are swapped for Chinese ones before
            // splitting, so the returned keys come out localized.
            if (TextUtils.equals(language.language, "zh")) {
                data = data.replace("Main Version:", "主版本:")
                data = data.replace("Back Version:", "后面板版本:")
                data = data.replace("Finger Version:", "指纹版本:")
                data = data.replace("Coproc Version:", "前面板版本:")
                data = data.replace("Camera Version:", "摄像头版本:")
                data = data.replace("Audio Version:", "语音版本:")
                data = data.replace("BT MAC:", "蓝牙MAC地址:")
                data = data.replace("HW Version:", "硬件版本:")
                data = data.replace("SN:", "SN号码:")
            }
            BleUtilsKt.logDebug(data, "[BLE]")
            try {
                // Entries are separated by carriage returns only. Empty pieces are skipped, and
                // pieces without a colon are dropped.
                val array = data.split("\r")
                val result: MutableList<DeviceInfoEntity> = arrayListOf()
                for (item in array) {
                    if (!TextUtils.isEmpty(item)) {
                        // This scan finds the first colon, so any later colons stay in the value.
                        var index = -1
                        for (i in item.indices) {
                            if (item[i] == ':') {
                                index = i
                                break
                            }
                        }
                        if (index >= 0) {
                            // Splits at the first colon. A colon with one or more following
                            // characters gives a key and value, and a trailing colon gives an
                            // empty value, e.g. "SN:X" gives "SN" and "X".
                            if (index < item.length - 1) {
                                val firstString = item.substring(0, index)
                                val lastString = item.substring(index + 1, item.length)
                                result.add(DeviceInfoEntity(firstString, lastString))
                            } else if (index == item.length - 1) {
                                val firstString = item.substring(0, index)
                                result.add(DeviceInfoEntity(firstString, ""))
                            }
                        }
                    }
                }
                return result
            } catch (e: Exception) {
                e.printStackTrace()
                return arrayListOf()
            }

        }
    }

}
