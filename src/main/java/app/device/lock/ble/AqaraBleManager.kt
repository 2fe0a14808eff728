/*
 * Runs an OTA update over BLE on top of BleManager: it accepts a device only with the service and
 * both characteristics, asks for a larger MTU and subscribes to notifications. The first 35-byte
 * notification while no AES key exists starts the handshake, which writes an agreement packet and
 * the compressed EC public key and loads the image file into otaEntity. Every later notification
 * goes to otaGetResult, which decrypts it, keeps otaEntity.cmd and currentOatStatus current and
 * picks the next packet for BleOTASender or the event for the listener. The lateinit fields file,
 * otaRandom, newVersion, currentVersionFromAPI and the listener must be set before notifications
 * arrive, or Kotlin throws UninitializedPropertyAccessException.
 */
package app.device.lock.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import app.device.lock.util.ota
import app.device.lock.util.OtaCrypto
import com.evririo.aqara.device.lock.ble.BleOTAProcessListener
import app.device.lock.util.BLEProtocolOTAHelper
import app.device.lock.util.BleOTASender
import app.device.lock.util.ByteUtil
import app.device.lock.util.CrcUtils as Crc16Utils
import com.evririo.aqara.device.lock.bean.OTAEntity
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.callback.MtuCallback
import no.nordicsemi.android.ble.callback.SuccessCallback
import no.nordicsemi.android.ble.data.Data
import org.bouncycastle.jce.interfaces.ECPublicKey

class AqaraBleManager(context: Context) : BleManager(context) {

    lateinit var bleHelper: BLEProtocolOTAHelper

    lateinit var file: File
    lateinit var otaRandom: String
    lateinit var newVersion: String

    /**
     * Every library log line goes to ota.log; the priority is dropped, so all levels are logged
     * alike.
     */
    override fun log(priority: Int, message: String) = ota.log(message)

    var writeChar: BluetoothGattCharacteristic? = null
    var notifyChar: BluetoothGattCharacteristic? = null
    lateinit var otaEntity: OTAEntity
    val OTA_SERVICE_UUID: UUID
    val OTA_NOTIFY_UUID: UUID
    val OTA_WRITE_UUID: UUID
    /**
     * Holds the decrypted payload of the latest reply that was decrypted; steps 1, 4 and 7 read it
     * after otaGetResult sets it.
     */
    private var decryption: ByteArray? = null
    var cutIndex: Int? = 0
    /**
     * Stays true until a command 1 reply sends the first start request; it decides whether later
     * command 1 replies send a start request or only report progress or an error.
     */
    var isFirstLoad: Boolean = true

    private lateinit var otaProcessListener: BleOTAProcessListener
    lateinit var currentVersionFromAPI: String

    init {
        // 准备服务和特征值 UUID
        OTA_SERVICE_UUID = UUID.fromString("0000ff60-2333-5b1e-9d7c-c687fd2f04f2")
        OTA_NOTIFY_UUID = UUID.fromString("0000ff64-2333-5b1e-9d7c-c687fd2f04f2")
        OTA_WRITE_UUID = UUID.fromString("0000ff63-2333-5b1e-9d7c-c687fd2f04f2")
    }

    fun setOTAProcessListener(listener: BleOTAProcessListener) {
        otaProcessListener = listener
    }

    override fun getGattCallback(): BleManager.BleManagerGattCallback {
        return object : BleManager.BleManagerGattCallback() {
            /**
             * Both characteristics are stored even when some are missing, so they may be null; the
             * device is accepted only when all three are found.
             */
            override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                val service: BluetoothGattService? = gatt.getService(OTA_SERVICE_UUID)

                writeChar = service?.getCharacteristic(OTA_WRITE_UUID)
                notifyChar = service?.getCharacteristic(OTA_NOTIFY_UUID)

                // Writes go out without waiting for a response from the device.
                writeChar?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

                return (service != null
                        && writeChar != null
                        && notifyChar != null)
            }

            override fun initialize() {
                super.initialize()


                // A new OTAEntity is made on each initialize, so keys and progress from an earlier
                // connection are dropped.
                otaEntity = OTAEntity()

                this@AqaraBleManager.requestMtu(512)
                    .with(object : MtuCallback {
                        override fun onMtuChanged(device: BluetoothDevice, i: Int) {
                            // Keeps 5 bytes of the negotiated MTU out of the payload size; e.g.
                            // 512 gives mutSize 507, and a device that settles on 247 gives 242.
                            otaEntity.mutSize = i - 5
                        }
                    }
                    )
                    .enqueue()

                this@AqaraBleManager.setNotificationCallback(notifyChar).with(object : DataReceivedCallback {
                    override fun onDataReceived(device: BluetoothDevice, data: Data) {
                        ota.log("收到数据：$data")

                        // 第一次通讯，建立secret key
                        if (data.size() == 35 && otaEntity.AesKey == null) {
                            // Handshake branch, taken only for a 35-byte notification while no AES
                            // key exists; initOTAParams must run first, as the key pair read below
                            // comes from otaEntity.
                            otaEntity.initOTAParams(data.value)
                            otaEntity.cmd = 6
                            BLEProtocolOTAHelper.init(otaEntity)


                            val cuwAgree = byteArrayOf(0xda.toByte(), 0x00.toByte(), 0x06.toByte(), 0xff.toByte(), 0xff.toByte(), 0x00.toByte(), 0x00.toByte(), 0x00.toByte())

                            // The agreement bytes are written as they are, before the public key,
                            // not through BleOTASender.
                            write(cuwAgree)

                            var encodedPublicKey: ByteArray? = null
                            val publicKey: ECPublicKey = (otaEntity.keyPair.public) as ECPublicKey
                            // getEncoded(true) gives the Bouncy Castle compressed point form of
                            // the public key.
                            encodedPublicKey = publicKey.q.getEncoded(true)

                            BleOTASender(encodedPublicKey, otaEntity.cmd.toByte(), false, otaEntity, otaProcessListener)// 开始发送otatype 0x06
                            bleHelper = BLEProtocolOTAHelper.init(otaEntity)

                            // Loading the image here means a missing or empty file throws inside
                            // the notification callback, after the key has already been sent.
                            otaEntity.otaData = readFileInPath(file)

                        } else if (otaEntity.AesKey != null) {
                            // Once the key exists, every notification is treated as a step reply,
                            // whatever its size.
                            otaGetResult(data.value)
                        }
                    }

                }
                )
                // Enabling is enqueued after the MTU request, so the MTU change is handled first;
                // the success and failure callbacks do nothing.
                this@AqaraBleManager.enableNotifications(notifyChar)
                    .done(SuccessCallback { })
                    .fail(FailCallback { _, _ -> })
                    .enqueue()

            }

            override fun onServicesInvalidated() {

                writeChar = null
                notifyChar = null

                // otaEntity is lateinit, so the check avoids a throw when services vanish before
                // initialize ran; clearing the key makes the next 35-byte notification start a new
                // handshake.
                if (hasOtaEntity()) {
                    otaEntity.setAesKey(null)
                }
            }
            fun hasOtaEntity(): Boolean {
                // 判断 otaEntity 是否已经初始化
                return this@AqaraBleManager::otaEntity.isInitialized
            }
        }
    }

    fun write(byteArray: ByteArray) {
        // The 10 ms sleep is queued right before each write, spacing out packets in the request
        // queue.
        sleep(10L).enqueue()
        writeCharacteristic(writeChar, byteArray)
            .done(SuccessCallback { })
            .fail(FailCallback { _, _ -> })
            .enqueue()
    }


    // Handles a reply of the device and continues the OTA steps according to its command
    fun otaGetResult(result: ByteArray?) {
        // A type that isValidCmd rejects leaves cmd as it was, so the when below then runs the
        // step of the last valid command.
        val type = bleHelper.getResultStatus(result)
        if (bleHelper.isValidCmd(type)) {
            otaEntity.cmd = type
        }
        val resultTest: String = OtaCrypto.toHex(result).uppercase(Locale.US)

        // Command 6 replies are not decrypted; for others a null result drops the reply, and only
        // a payload longer than 2 bytes updates currentOatStatus.
        if (type != 6) {
            decryption = bleHelper.decryptionData(result)
            if (decryption == null) return

            decryption?.let {
                val decryptionStr = OtaCrypto.toHex(it)
                if (it.size > 2) {
                    val statue = bleHelper.getTypeFromRemote(it)
                    otaEntity.currentOatStatus = statue
                }
            }
        }

        when (otaEntity.cmd) {
            1 -> {
                // Only replies whose raw hex starts with 5AFF are handled; e.g. a decrypted reply
                // 02 05 … gives module 2 and cutIndex 5.
                if (resultTest.startsWith("5AFF")) {
                    // first byte of the decrypted reply is the upgrade state, the second one the fragment index
                    val module: Int = OtaCrypto.toHex(decryption).substring(0, 2).toInt(16)
                    val old_version = ByteUtil.byteArrayToVersion(decryption)
                    // Only module 1 compares versions: a different version means a new upload, the
                    // same one a resume; any other module always starts anew.
                    val toUpdate: Boolean = if (module == 1) old_version != currentVersionFromAPI else true
                    cutIndex = OtaCrypto.toHex(decryption).substring(2, 4).toInt(16)
                    otaEntity.cutIndex = cutIndex as Int
                    if (old_version == currentVersionFromAPI && module == 0) {
                        otaProcessListener.onError(module)
                        return
                    }
                    // Module 2 sends a full-size start request once, on the first reply, and later
                    // module 2 replies only report progress.
                    if (module == 2 && !isFirstLoad) {
                        otaProcessListener.onDataProgress(otaEntity.currentOatStatus, type)
                        return
                    }
                    if (module == 2) {
                        isFirstLoad = false
                        val start_crypt = requestStartOta(ByteUtil.ConvertVersionToByteArray(newVersion), otaEntity.otaData.size, toUpdate)
                        BleOTASender(start_crypt, 2.toByte(), true, otaEntity, otaProcessListener)
                        return
                    }
                    val size: Int
                    if (!toUpdate) {
                        // Example: a 100000-byte image with cutIndex 3 leaves 100000 − 3·4·1024 =
                        // 87712 bytes to send.
                        otaEntity.isBreakpoint = !toUpdate
                        // resume after the fragments of 4 KB the device already has
                        size = otaEntity.otaData.size - (cutIndex!! * 4 * 1024)
                    } else {
                        size = otaEntity.otaData.size
                    }
                    // After the first start, a nonzero module re-arms isFirstLoad so another start
                    // request goes out, while module 0 reports an error.
                    if (!isFirstLoad && module != 0x00) {
                        isFirstLoad = true
                    } else if (!isFirstLoad && module == 0x00) {
                        otaProcessListener.onError(module)
                        return
                    }
                    val newVersionArr = ByteUtil.ConvertVersionToByteArray(newVersion)
                    if (isFirstLoad) {
                        val startCrypt = requestStartOta(newVersionArr, size, toUpdate)
                        BleOTASender(startCrypt, 2.toByte(), true, otaEntity, otaProcessListener)
                        isFirstLoad = false
                    }
                }
            }
            2 -> {
                val currentOatStatus = otaEntity.currentOatStatus
                // Status 0 raises no progress event; with isShouldStopUpdate set, the whole image
                // is handed to BleOTASender under command 7, and any exception is only printed.
                if (currentOatStatus != 0) {
                    otaProcessListener.onDataProgress(currentOatStatus, currentOatStatus)
                }

                if (bleHelper.isShouldStopUpdate && currentOatStatus == 0) {
                    try {
                        BleOTASender(otaEntity.otaData, 7.toByte(), true, otaEntity, otaProcessListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4 -> {
                if (!bleHelper.isShouldStopUpdate && resultTest.startsWith("5AFF")) {
                    // Bytes become signed Ints, so a value above 127 arrives negative, e.g. 0xC8
                    // as -56; codes 1 and 3 go to onRssiRead, 2 to onDataProgress, and codes
                    // outside 0–3 are ignored.
                    val errorCode = decryption!![0].toInt()
                    val progress = decryption!![1].toInt()
                    if (errorCode == 0) {
                        otaProcessListener.onError(errorCode)
                    } else if (errorCode == 1) {
                        otaProcessListener.onRssiRead(progress)
                    } else if (errorCode == 3) {
                        otaProcessListener.onRssiRead(progress)
                    } else if (errorCode == 2) {
                        otaProcessListener.onDataProgress(errorCode, type)
                    }
                }
            }
            5 -> {
                // Status 0 reports completion and then sends an empty payload under command 1; any
                // other status is passed on as progress.
                if (otaEntity.currentOatStatus == 0) {
                    otaProcessListener.onComplete()
                    BleOTASender("".toByteArray(), 1.toByte(), true, otaEntity, otaProcessListener)
                } else {
                    otaProcessListener.onDataProgress(otaEntity.currentOatStatus, otaEntity.currentOatStatus)
                }
            }
            6 -> {
                // otaRandom must be a hex string; its bytes get a CRC16 appended and go out under
                // command 5.
                val random = OtaCrypto.fromHex(otaRandom)
                val crypt = Crc16Utils.appendCrc16(random, random.size, false)

                BleOTASender(crypt, 5.toByte(), true, otaEntity, otaProcessListener)
            }
            7 -> {
                val fragmentCallback = otaEntity.fragmentCallback
                // Compares the index in the second decrypted byte with lastFragmentSign; e.g. a
                // reply 00 03 … gives index 3, and onResult(0) follows only when it differs and
                // isLastFragment is false.
                if (bleHelper.isShouldStopUpdate && otaEntity.currentOatStatus == 0) {
                    val fragmentIndex = OtaCrypto.toHex(decryption).substring(2, 4).toInt(16)
                    val fragmentCount = otaEntity.otaData.size / 4096
                    val lastFragmentIndex = OtaCrypto.toHex(BleOTASender.lastFragmentSign).toInt(16)
                    val isFragmentConfirmed = fragmentIndex == lastFragmentIndex || otaEntity.isLastFragment
                    if (!isFragmentConfirmed) {
                        fragmentCallback?.onResult(0)
                    }
                } else if (otaEntity.retryFailed) {
                    otaProcessListener.onDataProgress(1, type)
                } else {
                    otaProcessListener.onDataProgress(1, type)
                    fragmentCallback?.onResult(1)
                }
            }
        }
    }


    /**
     * Layout: the version bytes, then one byte, 1 for a resume or 0 for a new start, then the
     * bytes of intToBytesLittle4(packageSize).
     */
    private fun requestStartOta(version: ByteArray, packageSize: Int, isStartNew: Boolean): ByteArray {
        val byteList: MutableList<Byte> = ArrayList()

        // 添加版本号
        byteList.addAll(version.toList())

        // 添加 0 或 1 的 Byte
        val startFrom = if (!isStartNew) 1.toByte() else 0.toByte()
        byteList.add(startFrom)
        val mPackageSizeBytes = ByteUtil.intToBytesLittle4(packageSize)
        byteList.addAll(mPackageSizeBytes.toList())

        // 将 List 转换回 ByteArray
        return byteList.toByteArray()
    }

    fun readFileInPath(file: File): ByteArray {
        var inputStream: FileInputStream? = null
        // Missing or unreadable files fail with IllegalArgumentException before any stream is
        // opened.
        if (!file.exists() || !file.canRead()) {
            throw IllegalArgumentException("OTA 固件不存在")
        }
        lateinit var otaData: ByteArray

        return try {
            val path = file.canonicalPath
            inputStream = FileInputStream(path)

            // 获取文件字节数
            val fileSize = inputStream.available()

            // The size comes from available() and a zero size is refused; the buffer is then
            // filled by a single read.
            if (fileSize == 0) {
                throw IllegalArgumentException("OTA固件包损坏！！")
            } else {
                val buffer = ByteArray(fileSize)
                inputStream.read(buffer) // 读取文件到缓冲区
                otaData = buffer
                buffer // 返回字节数组
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // the read error is passed on to the caller
            throw e
        } finally {
            // The stream is closed on every path, also when the size check or the read throws.
            inputStream?.close()
        }
    }

    object Singleton {
        val instance: AqaraBleManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ContextWidgetFactory() }
    }
}
