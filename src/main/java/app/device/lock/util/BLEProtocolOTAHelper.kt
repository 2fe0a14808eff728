/*
 * Handles the app side of a BLE firmware update with a lock. Outgoing data is encrypted with the
 * key and IV held in otaEntity. Replies are sorted by their hex header, decrypted where needed and
 * reduced to a numeric status. One shared instance is set up through init(), which must run before
 * encryptionData or decryptionData, because both dereference otaEntity with !!. getResultStatus
 * calls decryptionData and then protocolAnalysis, and decryptionData also sets isShouldStopUpdate,
 * while @Synchronized serializes those calls on the shared instance.
 */
package app.device.lock.util

import android.text.TextUtils
import com.evririo.aqara.device.lock.bean.OTAEntity
import app.device.lock.util.log
import java.util.Locale

/**
 * BLE协议OTA固件升级辅助工具类
 *
 * 功能说明：
 * 1. 处理BLE协议下的固件加解密逻辑
 * 2. 管理OTA升级过程中的状态和数据
 * 3. 提供固件版本校验功能
 * 4. 处理远程锁端返回的升级状态
 *
 * 数据包头：
 * - 5A 00 80 加密发送包头
 * - 5A FF 加密后最后一包
 * - DA 00 未加密回复包头
 * - DA 80 加密回复包头
 *
 * @property otaEntity OTA升级实体类，包含升级所需的配置信息
 * @property isRemoteCallBack 远程锁端是否已回调
 * @property currentProcess 当前升级进度
 * @property currentFragmentSize 当前分片大小
 * @property currentPackageIndex 当前包索引
 * @property currentFragmentIndex 当前分片索引
 * @property resultWithDecryptiton 解密结果数据
 * @property currentVersion 当前固件版本
 * @property crcHex CRC校验值
 * @property isShouldStopUpdate 是否应该停止更新
 */
class BLEProtocolOTAHelper {

    // OTA升级实体配置
    var otaEntity: OTAEntity? = null

    /**
     * 解析解密后的数据包
     * 取数据十六进制字符串的前两位作为结果码
     *
     * @param remoteData 解密后的数据
     * @return 结果码，解析失败时返回-1
     */
    private fun protocolAnalysis(remoteData: ByteArray): Int {
        // The first byte's two hex digits are read as a decimal number: a payload starting 0x05
        // gives "05" and then 5. A byte such as 0x0A gives "0A", which throws, and an empty array
        // makes substring throw; both cases return -1.
        return try {
            // 将远程数据转换为十六进制字符串
            val resultHex = OtaCrypto.toHex(remoteData)
            // 使用substring的第一个参数时，表示从哪个位置开始截取
            // 使用第二个参数时，表示结束的位置（不包括该位置的值）
            val result = resultHex.substring(0, 2)
            result.toInt()
        } catch (e: Exception) {
            e.stackTrace
            -1
        }
    }

    /**
     * 获取远程数据包的命令类型
     *
     * @param remoteData 远程返回的数据
     * @return 命令类型（第4个字节），数据为空时返回-1
     */
    fun getTypeFromRemote(remoteData: ByteArray?): Int {
        return when {
            remoteData == null -> -1
            else -> {
                // The array must hold at least 4 bytes or indexing throws. Byte.toInt() keeps the
                // sign, so a command byte of 0x80 or higher comes back negative, e.g. 0x90 gives
                // -112.
                val cmd = remoteData[3].toInt()
                cmd
            }
        }
    }

    /**
     * Holds the lock's result codes, the packet header strings, the state and command numbers, and
     * the single shared instance.
     */
    companion object {
        // 升级过程中的错误码定义
        const val RESULT_SUCCESS = 0                   // 操作成功
        const val RESULT_BLE_CRC_ERROR = 1             // 蓝牙CRC校验失败
        const val RESULT_FIRMWARE_CRC_ERROR = 2        // 固件CRC校验失败
        const val RESULT_DATA_LENGTH_ERROR = 3         // 数据长度错误
        const val RESULT_LOW_BATTERY = 4               // 电量不足
        const val RESULT_DECRYPT_FAILED = 5            // 解密失败
        const val RESULT_RANDOM_TIMEOUT = 6            // 随机数超时
        const val RESULT_RANDOM_MISMATCH = 7           // 随机数不匹配
        const val RESULT_FIRMWARE_LENGTH_ERROR = 8     // 固件长度错误
        const val RESULT_FRAGMENT_SEQUENCE_ERROR = 9   // 分片顺序错误

        // 数据包头部常量
        const val PREFIX_PLAIN_SEND_HEADER = "5A0000"
        /**
         * Header constants are compared against uppercased hex strings, so their letters must stay
         * uppercase to match.
         */
        const val PREFIX_ENCRYPTED_SEND_HEADER = "5A0080"  // 加密发送包头
        const val PREFIX_LAST_PACKET = "5AFF"              // 最后一包数据
        const val PREFIX_PLAIN_REPLY_HEADER = "DA00"       // 未加密回复包头
        const val PREFIX_ENCRYPTED_REPLY_HEADER = "DA80"   // 加密回复包头

        // 升级状态常量
        const val STATE_INIT = 0                 // 初始状态
        const val STATE_VERSION_CHECK = 1        // 版本验证
        const val STATE_KEY_EXCHANGE = 2         // 密钥交换
        const val STATE_TRANSFER = 3             // 数据传输

        // 命令类型常量
        const val CMD_VERSION = 1        // 版本验证命令
        const val CMD_KEY = 2            // 密钥交换命令
        const val CMD_DATA = 3           // 数据传输命令
        const val CMD_VERIFY = 4         // 完整性验证命令
        const val CMD_FINISH = 5         // 完成升级命令
        const val CMD_ABORT = 6          // 中止升级命令
        const val MAX_CMD = 7            // 最大命令值

        // 单例实例
        private val INSTANCE = BLEProtocolOTAHelper()

        // 获取单例实例
        fun getInstance(): BLEProtocolOTAHelper = INSTANCE

        // 初始化OTA配置
        fun init(otaEntity: OTAEntity): BLEProtocolOTAHelper {
            // A later init call replaces the entity on the same instance, so every holder of
            // getInstance() sees the new key and IV.
            getInstance().otaEntity = otaEntity
            return getInstance()
        }
    }

    // 是否应该停止升级
    var isShouldStopUpdate = false

    // 当前升级状态码
    private val stateCode = 0

    /**
     * 验证命令是否有效
     * @param cmd 命令码
     * @return 是否有效
     */
    fun isValidCmd(cmd: Int): Boolean {
        // The range is inclusive on both ends, so 1 through 7 pass and 0 or 8 fail.
        return cmd in 1..MAX_CMD
    }

    /**
     * 获取远程返回的执行结果
     *
     * @param result 远程返回的数据
     * @return 执行结果码
     */
    @Synchronized
    fun getResultStatus(result: ByteArray?): Int {
        if (result == null) {
            return -1
        }

        var status = -1
        // Uppercasing makes prefix tests match the constants whatever case toHex returns.
        val ByteHexStr = OtaCrypto.toHex(result).uppercase(Locale.US)
        when {
            // 最后一包不处理
            ByteHexStr.startsWith(PREFIX_LAST_PACKET) -> {
                status = -1
            }
            // 未加密回复包头且结果码为06
            ByteHexStr.startsWith("DA0006") -> {
                status = 6
            }
            else -> {
                // 解密后解析结果
                val decryptionData = decryptionData(result)
                // If decryptionData returns null, status stays -1.
                decryptionData?.let {
                    status = protocolAnalysis(it)
                }
            }
        }
        return status
    }

    /**
     * 对升级数据进行加密
     * 使用AES加密，密钥和初始化向量来自otaEntity
     *
     * @param localData 待加密的本地数据
     * @return 加密后的数据
     */
    @Synchronized
    fun encryptionData(localData: ByteArray): ByteArray {
        val utLog: Any = "加密前的数据大小：" + log(localData.size)
        val entity = otaEntity!!
        // Key and IV come from the entity passed to init; without init, the !! above throws
        // NullPointerException.
        val encryptedData: ByteArray = OtaCrypto.encryptCcm(entity.AesKey, entity.expandedIv, localData)
        val utLog1: Any = "加密后的数据大小：" + log(encryptedData.size)
        return encryptedData
    }

    var resultWithDecryptiton: ByteArray? = null

    /**
     * 对远程数据进行解密
     * 根据不同的包头使用对应的解密策略：
     * - DA 00: 不需要解密 未加密回复包头
     * - DA 80: 需要解密 加密回复包头
     * - 5A 00 80: 需要解密 加密发送包头
     * - 5A FF: 需要解密 最后一包
     *
     * @param remoteData 待解密的远程数据
     * @return 解密后的数据，无法处理时返回null
     */
    @Synchronized
    fun decryptionData(remoteData: ByteArray?): ByteArray? {
        // 数据长度检查
        if (remoteData!!.size > 50) return null
        var newData: ByteArray? = null
        // Data longer than 50 bytes has already returned null, and null input throws at the !!.
        // The header branches do not overlap, so only one runs per packet.
        val ByteHexStr = OtaCrypto.toHex(remoteData).uppercase(Locale.US)
        when {
            ByteHexStr.startsWith(PREFIX_ENCRYPTED_REPLY_HEADER) -> {
                log("BleProtocolOTAHelper 加密回复包头： DA80")
                // 加密回复包头处理
                val dst = OtaCrypto.fromHex(ByteHexStr.substring(4))
                val entity = otaEntity!!
                // The !! throws if decryption returns null, and the exception leaves this method.
                val newData = OtaCrypto.decryptCcm(entity.AesKey, entity.expandedIv, dst)!!
                // The decrypted bytes are returned only when they are shorter than the input.
                // Otherwise control falls through to the final return, which yields null.
                if (newData.size < dst.size) {
                    // Encrypted replies set the stop flag to true, while the 5A0080 and 5AFF
                    // branches set it to false.
                    isShouldStopUpdate = true
                    return newData
                }
            }
            ByteHexStr.startsWith(PREFIX_PLAIN_REPLY_HEADER) -> {
                log("BleProtocolOTAHelper 未加密回复包头： DA00")
                // 未加密回复包头处理
                if (remoteData.size > 2) {
                    isShouldStopUpdate = true
                    newData = OtaCrypto.fromHex(ByteHexStr.substring(4))
                }
            }
            ByteHexStr.startsWith(PREFIX_ENCRYPTED_SEND_HEADER) -> {
                log("BleProtocolOTAHelper 加密发送包头： 5A0080")
                // 加密发送包头处理
                val dst = OtaCrypto.fromHex(ByteHexStr.substring(6))
                val entity = otaEntity!!
                val newData = OtaCrypto.decryptCcm(entity.AesKey, entity.expandedIv, dst)!!
                if (newData.size < dst.size) {
                    isShouldStopUpdate = false
                    return newData
                }
            }
            ByteHexStr.startsWith(PREFIX_LAST_PACKET) -> {
                log("BleProtocolOTAHelper 加密后最后一包： 5AFF")
                // 最后一包处理
                val dst = OtaCrypto.fromHex(ByteHexStr.substring(4))
                val entity = otaEntity!!
                val newData = OtaCrypto.decryptCcm(entity.AesKey, entity.expandedIv, dst)!!
                if (newData.size < dst.size) {
                    isShouldStopUpdate = false
                    return newData
                }
            }
        }
        // Only the DA00 branch assigns this variable, so any header not listed above returns null.
        return newData
    }

    var isRemoteCallBack = false    // 远程是否返回标识
    private val currentVersion: String? = null  // 当前固件版本号
    private val crcHex: String? = null      // CRC校验值
    private val currentProcess = 0    // 当前升级进度
    private val currentFragmentSize = 0  // 当前分包大小
    private val currentPackageIndex = 0     // 当前包索引
    private val currentFragmentIndex = 0    // 当前分包顺序

    /**
     * 获取错误代码对应的错误描述
     *
     * @param errorCode 错误结果码
     * @return 错误描述文本
     */
    fun getErrorStrFromLock(errorCode: Int): String {
        // Codes outside 0..9, such as -1 from getResultStatus, return an empty string.
        var error = ""
        when (errorCode) {
            RESULT_SUCCESS -> error = "操作成功"
            RESULT_BLE_CRC_ERROR -> error = "蓝牙CRC校验失败"
            RESULT_FIRMWARE_CRC_ERROR -> error = "固件CRC校验失败"
            RESULT_DATA_LENGTH_ERROR -> error = "数据长度有误"
            RESULT_LOW_BATTERY -> error = "电量低不允许升级"
            RESULT_DECRYPT_FAILED -> error = "解密失败"
            RESULT_RANDOM_TIMEOUT -> error = "随机数超时"
            RESULT_RANDOM_MISMATCH -> error = "随机数不匹配"
            RESULT_FIRMWARE_LENGTH_ERROR -> error = "固件长度错误"
            RESULT_FRAGMENT_SEQUENCE_ERROR -> error = "碎片序号错误"
        }
        return error
    }

    /**
     * 检查是否可以进行固件升级
     *
     * @param responseData 远程返回的数据
     * @param newVersion 新版本号
     * @return 是否可以升级
     */
    fun isCanUpdate(responseData: ByteArray, newVersion: String): Boolean {
        val strCMD = OtaCrypto.toHex(responseData)
        // Byte 0 is a flag, bytes 1–2 a little-endian version and bytes 3–10 eight more bytes. A
        // response shorter than 11 bytes makes arraycopy throw. For example, version bytes 01 02
        // read as 0x0201 = 513.
        val flag: Byte = responseData[0]
        val versionBytes = ByteArray(2)
        System.arraycopy(responseData, 1, versionBytes, 0, versionBytes.size)
        val intHVer: Int = OtaCrypto.readShortLittleEndian(versionBytes).toInt()
        val byte3 = ByteArray(8)
        System.arraycopy(responseData, 3, byte3, 0, byte3.size)
        if (flag.toInt() == 0) {
            log("BleProtocolOTAHelper 目前远端的固件版本： $currentVersion")
        }
        log("BleProtocolOTAHelper 目前远端的固件版本： $currentVersion")
        // The result is true only when newVersion equals currentVersion under TextUtils.equals;
        // otherwise it is false.
        if (TextUtils.equals(newVersion, currentVersion)) {
            log("BleProtocolOTAHelper 允许升级： $currentVersion")
            return true
        }
        return false
    }
}
