/*
 * Runs a gateway Bluetooth LE session on top of BleManager: scan results are pushed into
 * bleDeviceEmitter, a connection is accepted only if one service exposes both a write and a notify
 * characteristic, and each notification is reassembled, CRC-checked and dispatched by command
 * code. The dispatch answers each gateway reply with the next write, so registration runs
 * REGISTER_REQ, SYNC_ECC_KEY, REG_VERIFY_REQ, REGISTER_RESULT and login runs START_LOGIN,
 * VERIFY_LOGIN, with key material kept in DeviceKeyManager. Every write arms a 10-second timer
 * that reports onDeviceError unless a notification arrives first or loginDone is set. All results
 * go to callbacks cast to BleEventListener, so the registered callbacks must implement it.
 */
package app.ble.gateway

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log
import app.ble.util.ChecksumUtil
import app.log.Logger
import app.net.error.ApiException2
import com.evririo.aqara.device.adddevicepage.utils.ble.ReceiveDataEntity
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import java.security.SecureRandom
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32
import kotlin.math.min
import lumisdk.Lumisdk
import n.v.c.m.a3.h0.crypto.ByteUtils
import n.v.c.m.a3.h0.crypto.HmacUtils
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import no.nordicsemi.android.ble.callback.DataSentCallback
import no.nordicsemi.android.ble.callback.FailCallback
import no.nordicsemi.android.ble.data.Data
import no.nordicsemi.android.ble.data.DataFilter
import org.bouncycastle.util.encoders.Hex

/**
 * GatewayBleManager  蓝牙协议核心
 *
 * 包含扫描、连接、鉴权、数据发送等完整流程。
 */
@SuppressLint("MissingPermission")
class GatewayBleManager constructor(context: Context) : BleManager(context) {

    /**
     * Both characteristics are filled by isRequiredServiceSupported and cleared by
     * onServicesInvalidated and release.
     */
    var writeChar: BluetoothGattCharacteristic? = null
    var notifyChar: BluetoothGattCharacteristic? = null
    private val bluetoothAdapter: BluetoothAdapter by lazy { BluetoothAdapter.getDefaultAdapter() }
    var isScanning = false
    var notResTimeoutDisposable: Disposable? = null
    /**
     * True when the last service discovery found the service and both characteristics;
     * shouldClearCacheWhenDisconnected uses its negation.
     */
    private var addNetSuccess = false
    // 蓝牙事件
    var bleDeviceEmitter: ObservableEmitter<ScanResult>? = null
    /**
     * The single pending no-reply timer; scheduleReconnect replaces it and any incoming
     * notification cancels it.
     */
    var timeoutDisposable: Disposable? = null
    var loginDone = false  // USER_DATA 中收到 0xda 标记后置为 true，之后不再超时重试
    // Set when the phone's own check of the gateway's bind key failed, so its reply to the failed
    // register result is not taken for a registration.
    private var registerFailed = false

    /**
     * GATT identifiers searched during service discovery; a device without all three is rejected.
     */
    object GattUuids {
        val serviceUuid: UUID = UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb")
        val notifyUuid: UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")
        val writeUuid: UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb")
    }

    val isBleEnabled: Boolean
        get() = bluetoothAdapter.isEnabled


    /**
     * Arms the no-reply timer: after 10 seconds on the main thread it reports onDeviceError for
     * the connected device, unless loginDone is set; timer errors are ignored.
     */
    @SuppressLint("CheckResult")
    private fun scheduleReconnect() {
        if (loginDone) return
        // Disposes the previous timer so only one countdown runs, restarted from zero on each
        // write.
        cancelTimeout()
        timeoutDisposable = Single.timer(10, TimeUnit.SECONDS).toFlowable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    Logger.info("超时重试")
                    val bluetoothDevice = getBluetoothDevice() ?: return
                    (callbacks as BleEventListener).onDeviceError(bluetoothDevice)
                }
            }, { })
    }

    /**
     * Direct connection (no auto-connect), retried up to 3 times with 100 ms between attempts.
     */
    fun connectBle(device: BluetoothDevice) {
        connect(device)
            .retry(3, 100)
            .useAutoConnect(false)
            .enqueue()
    }

    fun sendStartLogin() {
        // Sends the phone's uncompressed public key to start the login handshake; with no key an
        // empty payload is sent.
        val token = DeviceKeyManager.getPublicKeyUncompressed() ?: byteArrayOf()
        writeData(token, BleCommand.START_LOGIN.bytes)
    }

    private fun sendSyncEccKey() {
        val token = DeviceKeyManager.getPublicKeyUncompressed() ?: byteArrayOf()
        writeData(token, BleCommand.SYNC_ECC_KEY.bytes)
    }

    private fun sendRegVerifyReq(data: ByteArray) {
        writeData(data, BleCommand.REG_VERIFY_REQ.bytes)
    }

    private fun sendVerifyLogin(data: ByteArray) {
        writeData(data, BleCommand.VERIFY_LOGIN.bytes)
    }

    private fun sendRegisterResult(success: Boolean) {
        // Result byte is 0 when the bind key matched and 1 when it did not.
        val flag: Byte = if (success) 0 else 1
        writeData(byteArrayOf(flag), BleCommand.REGISTER_RESULT.bytes)
    }

    fun disableBle() {
        if (isBleEnabled) bluetoothAdapter.disable()
    }

    fun enableBle() {
        if (!isBleEnabled) bluetoothAdapter.enable()
    }

    /**
     * Tears down a session: drops the characteristics, disconnects, stops the timer and clears
     * loginDone so the next session's writes arm the timer again.
     */
    fun release() {
        writeChar = null
        notifyChar = null
        disconnect().enqueue()
        cancelTimeout()
        loginDone = false
        DeviceKeyManager.reset(ByteArray(0))
    }

    fun cancelTimeout() {
        if (timeoutDisposable?.isDisposed == false) {
            timeoutDisposable?.dispose()
            timeoutDisposable = null
        }
    }

    /**
     * Does nothing while the adapter is off; an active scan is stopped before a new one starts.
     */
    fun startScan() {
        if (!isBleEnabled) return
        if (isScanning) stopScan()
        isScanning = true
        bluetoothAdapter.bluetoothLeScanner.startScan(scanCallback)
    }

    fun stopScan() {
        if (isScanning && isBleEnabled) {
            isScanning = false
            bluetoothAdapter.bluetoothLeScanner.stopScan(scanCallback)
        }
    }

    /**
     * Forwards every single and batched result to the emitter; a scan failure ends that stream
     * with an ApiException2 carrying the scan error code.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            if (result != null) {
                bleDeviceEmitter?.onNext(result)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            Logger.info("蓝牙扫描失败：", errorCode)
            bleDeviceEmitter?.onError(ApiException2(errorCode, "ble scan fail"))
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            super.onBatchScanResults(results)
            for (it in results) {
                bleDeviceEmitter?.onNext(it)
            }
        }
    }

    override fun getGattCallback(): BleManagerGattCallback {
        return object : BleManagerGattCallback() {
            override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
                val service = gatt.getService(GattUuids.serviceUuid)
                writeChar = service?.getCharacteristic(GattUuids.writeUuid)
                notifyChar = service?.getCharacteristic(GattUuids.notifyUuid)
                // The result also decides whether the GATT cache is cleared on disconnect (see
                // shouldClearCacheWhenDisconnected).
                addNetSuccess = service != null && writeChar != null && notifyChar != null
                return addNetSuccess
            }

            override fun initialize() {
                super.initialize()
                // Writes go out without acknowledgement, so failures surface only through the
                // request's fail callback.
                writeChar?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                // Any notification at all cancels the no-reply timer; fragments shorter than 2
                // bytes are dropped, and FrameDecoder joins the rest into whole frames.
                setNotificationCallback(notifyChar).filter(object : DataFilter {
                    override fun filter(bytes: ByteArray?): Boolean {
                        cancelTimeout()
                        return (bytes?.size ?: 0) >= 2
                    }
                }).merge(FrameDecoder()).with(object : DataReceivedCallback {
                    override fun onDataReceived(device: BluetoothDevice, data: Data) {
                        // A frame needs the 6-byte header (flag, 2-byte cmd, status, 2-byte CRC16)
                        // before the payload.
                        if (data.value == null || data.value!!.size < 6) {
                            return
                        }

                        // 帧格式：flag(1) + cmd(2) + status(1) + CRC16(2) + data
                        val remoteCrc16 = data.value!!.copyOfRange(4, 6)
                        // The CRC16 covers only the payload after byte 6, not the header.
                        val localCrc16 = ChecksumUtil.calculate(data.value!!.copyOfRange(6, data.value!!.size))

                        if (!Arrays.equals(remoteCrc16, localCrc16)) {
                            Logger.error(
                                "CRC16校验失败：远程CRC：${Hex.toHexString(remoteCrc16)}",
                                "本地CRC：${Hex.toHexString(ChecksumUtil.calculate(data.value!!.copyOfRange(6, data.value!!.size)))}"
                            )
                            // Overwriting the status with 2 routes a corrupted frame into the
                            // onError branch below instead of the command handler.
                            data.value!![3] = 2 // 篡改包判断错误原因
                        }
                        val receiveData = ReceiveDataEntity(
                            flag = data.value!![0],
                            cmd = Hex.toHexString(data.value!!.copyOfRange(1, 3)),
                            status = data.value!![3],
                            data = data.value!!.copyOfRange(6, data.value!!.size),
                        )
                        // Any non-zero status is reported with its looked-up message and the frame
                        // is not processed further.
                        if (receiveData.status != 0.toByte()) {
                            // 返回状态不是成功的
                            val message = StatusMessages.INSTANCE.getMessage(receiveData.status.toInt())
                            (callbacks as BleEventListener).onError(receiveData.status.toInt(), message)
                        } else {
                            handleReceiveData(receiveData)
                        }
                    }
                })

                enableNotifications(notifyChar).fail(object : FailCallback {
                    override fun onRequestFailed(bluetoothDevice: BluetoothDevice, status: Int) {
                        Logger.error("开启通知失败状态:$status")
                        val bluetoothDevice = getBluetoothDevice() ?: return
                        (callbacks as BleEventListener).onDeviceError(bluetoothDevice)
                    }
                }).enqueue()
            }

            override fun onServicesInvalidated() {
                writeChar = null
                notifyChar = null
            }
        }
    }

    /**
     * When discovery failed, the cached services are dropped so the next connection rediscovers
     * them.
     */
    override fun shouldClearCacheWhenDisconnected(): Boolean {
        return !addNetSuccess
    }

    private fun handleReceiveData(receiveData: ReceiveDataEntity) {
        when (receiveData.cmd) {

            // Register request reply: payload byte 0 is the login flag, byte 1 a mode and byte 2
            // the gateway's key length.
            Hex.toHexString(BleCommand.REGISTER_REQ.bytes) -> {
                if (receiveData.data.size < 3) return
                DeviceKeyManager.randomizeNonce()
                // Login mode stays on only if it was already on and the gateway also sent 1.
                DeviceKeyManager.isLogin = receiveData.data.first() == 1.toByte() && DeviceKeyManager.isLogin
                // Takes the shorter key length; for a local 6 and a reported 4, 4 digits are used.
                DeviceKeyManager.keyLength = min(DeviceKeyManager.keyLength, receiveData.data[2].toInt())


                // The device address, e.g. "AA:BB:CC:DD:EE:FF", becomes 6 bytes copied into the
                // start of sharedKey.
                Hex
                    .decode(getBluetoothDevice()?.address?.replace(":", ""))
                    .toList()
                    .toByteArray()
                    .copyInto(DeviceKeyManager.sharedKey)

                DeviceKeyManager.productKey = ""
                // Mode 0 syncs keys with an empty product key, mode 1 first builds a random
                // numeric product key, and any other mode sends nothing.
                when (receiveData.data[1]) {
                    0.toByte() -> sendSyncEccKey()

                    2.toByte() -> {}
                    1.toByte() -> {
                        // 生成 keyLength 位随机数字
                        val random = SecureRandom()
                        repeat(DeviceKeyManager.keyLength) {
                            // nextInt(9) yields digits 0 to 8, so keyLength 4 gives a string such
                            // as "3071".
                            DeviceKeyManager.productKey += random.nextInt(9)
                        }
                        sendSyncEccKey()
                    }

                    else -> {}
                }
            }

            Hex.toHexString(BleCommand.SYNC_ECC_KEY.bytes) -> {
                DeviceKeyManager.sessionKey = receiveData.data
                // Verify request payload is the signature, then the nonce, then the AES key,
                // concatenated in that order.
                val regVerifyRaw: List<Byte> = mutableListOf<Byte>().apply {
                    addAll(DeviceKeyManager.computeSignature().toList())
                    addAll(DeviceKeyManager.nonce.toList())
                    addAll(DeviceKeyManager.aesKey.toList())
                }
                sendRegVerifyReq(regVerifyRaw.toByteArray())
            }

            Hex.toHexString(BleCommand.REG_VERIFY_REQ.bytes) -> {
                // Payload of at least 48 bytes: bindKey is bytes 0-31, sessionSecret bytes 32-47,
                // challenge the last 16 bytes (bytes 48-63 for a 64-byte payload).
                if (receiveData.data.size < 48) return
                DeviceKeyManager.bindKey = receiveData.data.take(32).toByteArray()
                DeviceKeyManager.sessionSecret = receiveData.data.copyOfRange(32, 48)
                DeviceKeyManager.challenge = receiveData.data.takeLast(16).toByteArray()

                val md5Raw: List<Byte> = mutableListOf<Byte>().apply {
                    addAll(DeviceKeyManager.publicKeyDigest.toList())
                    addAll(DeviceKeyManager.productKeyDigest().toList())
                }
                // Expected bind key is an HMAC-SHA256 over the public key digest followed by the
                // product key digest, keyed with the ECDH secret; a null HMAC becomes empty and
                // never matches.
                val curMd5 = HmacUtils.hmacSha256(md5Raw.toByteArray(), DeviceKeyManager.computeEcdhSecret()) ?: byteArrayOf()
                DeviceKeyManager.deriveRegisterKeys()
                // The flag is kept until the gateway echoes REGISTER_RESULT, where it chooses
                // between onError(13) and onComplete.
                registerFailed = !DeviceKeyManager.bindKey.contentEquals(curMd5)
                sendRegisterResult(!registerFailed)


            }

            Hex.toHexString(BleCommand.REGISTER_RESULT.bytes) -> {
                if (registerFailed) {
                    (callbacks as BleEventListener).onError(13, StatusMessages.INSTANCE.getMessage(13))
                    return
                }
                (callbacks as BleEventListener).onComplete()

            }

            Hex.toHexString(BleCommand.START_LOGIN.bytes) -> {
                // The reply must carry at least 65 bytes; it is stored as the session key before
                // the login keys are derived from it.
                if (receiveData.data.size < 65) return
                DeviceKeyManager.sessionKey = receiveData.data
                DeviceKeyManager.deriveLoginKeys()
                // CRC32 over bytes 1-64 of the session key, sent as 4 big-endian bytes, encrypted,
                // as the login proof.
                val crc = CRC32().apply { update(DeviceKeyManager.sessionKey?.copyOfRange(1, 65)) }
                val crcBytes = ByteUtils.intToBytesBigEndian(crc.value.toInt())
                sendVerifyLogin(DeviceKeyManager.encryptPayload(crcBytes))

            }

            Hex.toHexString(BleCommand.VERIFY_LOGIN.bytes) -> {
                (callbacks as BleEventListener).onStart()
            }

            Hex.toHexString(BleCommand.USER_DATA.bytes) -> {
                if (receiveData.flag == 0xda.toByte()) {
                    (callbacks as BleEventListener).onStop()
                    loginDone = true                    // 标记完成，阻断后续超时重连
                } else {
                    // Decrypted user data is turned into a String with the platform default
                    // charset; decryption errors are only printed and no callback fires.
                    try {
                        (callbacks as BleEventListener).onMessage(String(Lumisdk.getDecryptedData(receiveData.data)))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }

    }

    /**
     * Four-byte request: login flag, protocol version, key length as one byte, then 0; defaults
     * come from DeviceKeyManager.
     */
    fun sendRegisterReq(
        isLogin: Boolean = DeviceKeyManager.isLogin,
        keyLength: Int = DeviceKeyManager.keyLength,
    ) {
        val payloads = byteArrayOf(
            (if (isLogin) 1 else 0).toByte(),
            DeviceKeyManager.protocolVersion,
            keyLength.toByte(),
            0
        )

        writeData(payloads, BleCommand.REGISTER_REQ.bytes)
    }

    private fun sendUserDataFlag(isEvent: Boolean) {
        // Flag payload is 0 for an event and 1 otherwise, sent unencrypted as a response frame.
        writeData(byteArrayOf(if (isEvent) 0 else 1), BleCommand.USER_DATA.bytes, false, true)

    }

    fun sendUserData(info: ByteArray) {
        writeData(info, BleCommand.USER_DATA.bytes, true)
    }

    /**
     * FrameEncoder splits the payload into frames with the command, encryption and response
     * options; the timer is armed before queuing and re-armed after each frame is sent, and a
     * failed write reports onDeviceError.
     */
    fun writeData(byteArray: ByteArray, cmd: ByteArray, encrypted: Boolean = false, isResponse: Boolean = false) {
        scheduleReconnect()
        writeCharacteristic(writeChar, byteArray).split(FrameEncoder(byteArray, cmd, encrypted, isResponse))
            .with(object : DataSentCallback {
                override fun onDataSent(device: BluetoothDevice, data: Data) {
                    scheduleReconnect()
                }
            }).fail(object : FailCallback {
                override fun onRequestFailed(bluetoothDevice: BluetoothDevice, status: Int) {
                    Logger.info("写失败：${bluetoothDevice.address}---状态码：${status}")
                    val bluetoothDevice = getBluetoothDevice() ?: return
                    (callbacks as BleEventListener).onDeviceError(bluetoothDevice)
                }
            }).enqueue()
    }

    /**
     * Mirrors each BleManager log line to logcat under a fixed tag as well as the default logger.
     */
    override fun log(priority: Int, message: String) {
        super.log(priority, message)
        Log.println(priority, "【BleManager】", message)
    }
}
