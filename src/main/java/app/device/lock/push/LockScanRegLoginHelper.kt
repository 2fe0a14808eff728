/*
 * Finds a door lock over Bluetooth LE by its MAC address, then connects and hands off to the
 * repository's register/login step. identify() is the entry point. With no network and a lock
 * model that passes isDacnLockPair, it reads a cached session and MAC. Otherwise, when no MAC is
 * known, scan() fetches one, stores it and calls identify() again. identify() then opens Bluetooth
 * or starts a scan filtered to the MAC and its reversed form, and setScanReslut checks each result
 * before calling connect. Failures are mostly posted as LockRegLoginResultEntity on the default
 * EventBus. State is one shared instance plus the MAC fields in BleLoginStatusHelper, which
 * destory() clears.
 */
package app.device.lock.push

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import app.arn.bridge.bluetooth.BleScanCallBack
import app.ble2.BleLoginStatusHelper
import app.ble2.LumiFrameData
import com.drabevan.blelibrary.ble.base.BleManager
import app.ble2.BleUtilsKt
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import app.device.util2.NetworkUtils2 as NetworkUtils
import app.device.util2.PrefsUtils
import app.lock.cmd.BleResultAndCode
import app.lock.cmd.LockErrorCode
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity
import app.device.lock.util.LockGattCallback
import app.camera.p2p.DeviceModelUtils
import app.device.lock.push.LockBleManager as LockRepository
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 门锁注册登录工具
 */

class LockScanRegLoginHelper private constructor(private var did: String, private var model: String) {

    /**
     * Holds the Bluetooth-open action from identify and the MAC query from scan, so destory() can
     * dispose both.
     */
    private val disposes = CompositeDisposable()

    private val lockRepository = LockRepository()

    /**
     * Scan timeout in milliseconds; identify overwrites it with its own timeOut before it calls
     * startScan.
     */
    private var mTimeOut: Long = 10000

    fun stopScan() {
        lockRepository.stopScan()
    }

    /**
     * 开始扫描
     */
    fun startScan() {
        // With location mode off no scan starts; UN_OPEN_GPS is posted instead.
        if (isLocationEnabled()) {
            val scanFilters = ArrayList<ScanFilter>()
            // Two filters, one for the recorded MAC and one for its reversed byte order, so the
            // scanner reports either form.
            val addressFilter = ScanFilter.Builder().setDeviceAddress(BleLoginStatusHelper.getInstance().macAddress).build()
            scanFilters.add(addressFilter)
            val reversedAddressFilter = ScanFilter.Builder().setDeviceAddress(BleLoginStatusHelper.getInstance().macAddressReverse).build()
            scanFilters.add(reversedAddressFilter)
            // On API 23 no filters are passed, so every device is reported; the MAC checks in
            // setScanReslut still reject other devices.
            val scanFilter = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
                null
            else scanFilters
            lockRepository.startScan(mTimeOut, scanFilter, object : BleScanCallBack {
                override fun onTimeout(msg: String) {
                    // Timeout and error pass code -1 with a null result, so setScanReslut's first
                    // check posts UN_SCAN_DEVICE.
                    BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusIdle
                    setScanReslut(BleResultAndCode(-1, null))
                }

                override fun onError(errorMsg: String) {
                    BleLoginStatusHelper.getInstance().bleStatus = BleLoginStatusHelper.statusIdle
                    setScanReslut(BleResultAndCode(-1, null))
                }

                override fun onScanResult(result: ScanResult?) {
                    // A null result is allowed here and reported by setScanReslut as
                    // UN_SCAN_DEVICE.
                    setScanReslut(BleResultAndCode(0, result))
                }
            })

        } else {
            EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.UN_OPEN_GPS, ""))
        }
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    fun isLocationEnabled(): Boolean {
        var locationMode = 0

        try {
            // If the setting is missing, locationMode stays 0, which equals LOCATION_MODE_OFF, so
            // the method returns false.
            locationMode = Settings.Secure.getInt(AppContext.get().contentResolver, Settings.Secure.LOCATION_MODE)

        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        // Any mode other than off counts as enabled, whether it is sensors only, battery saving or
        // high accuracy.
        return !(locationMode == Settings.Secure.LOCATION_MODE_OFF)
    }


    var frameData = LumiFrameData()

    /**
     * 处理扫描结果返回
     */
    @Synchronized
    private fun setScanReslut(resultAndCode: BleResultAndCode) {
        val scanResult = resultAndCode.scanResult
        // A missing result or scan record is reported as "no device found", whatever the code is.
        if (scanResult == null || scanResult.scanRecord == null) {
            EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.UN_SCAN_DEVICE, AppContext.get().getString(R.string.no_device_found)))
            return
        }
        if (resultAndCode.code == 0) {
            val scanRecord = scanResult.scanRecord!!
            val data = scanRecord.bytes
            // The raw advertisement bytes are parsed; invalid frames are dropped silently and
            // scanning goes on.
            frameData.parse(data)
            if (!frameData.isValid) {
                return
            }

            // The MAC carried in the frame must equal the device address with the colons removed,
            // ignoring case: address AA:BB:CC:DD:EE:FF needs frame mac "aabbccddeeff".
            val broadMac = frameData.mac.toLowerCase()

            if (broadMac != scanResult.device.address.toLowerCase().replace(":", "")) {
                return
            }


            //与记录的mac地址或其反转地址一致才进行连接
            if (BleLoginStatusHelper.getInstance().macAddress.toLowerCase() != scanResult.device.address.toLowerCase()
                    && BleLoginStatusHelper.getInstance().macAddressReverse.toLowerCase() != scanResult.device.address.toLowerCase()) {
                return
            }

            // Passing all three checks means this is the target lock, so scanning stops before the
            // connection is made.
            BleUtilsKt.logDebug("找到设备，开始连接！", "[BLE]")
            //找到指定mac地址扫描结果，停止扫描进行连接
            stopScan()
            BleUtilsKt.logDebug("macAddress: " + scanResult.device.address, "[BLE]")
            BleUtilsKt.logDebug("hasBind===" + frameData.bindInfo.hasBind, "[BLE]")
            // A bound lock is connected, with hasBind passed as needRegister and needIdentify as
            // identify. An unbound lock posts DOOR_LOCK_RESET, asking the user to delete it and
            // add it again.
            if (frameData.bindInfo.hasBind) {
                connect(scanResult.device, frameData.bindInfo.hasBind, frameData.bindInfo.needIdentify)
            } else {
                //设备未绑定，返回设备未绑定返回数据；
                EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.DOOR_LOCK_RESET, AppContext.get().getString(R.string.doorlock_reset_delete_add_again)))
            }
        } else {
            EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.SCAN_FAIL, AppContext.get().getString(R.string.scan_fail)))
        }
    }

    /**
     * 准备mac地址并开始扫描
     */
    fun identify(timeOut: Long = 1000 * 15) {
        var sessionKey: String? = ""
        var mac: String? = ""
        // Offline path: the session JSON and MAC cached under the did-prefixed keys in
        // "share_data" supply the target address.
        if (NetworkUtils.networkType(AppContext.get()) == NetworkUtils.TYPE_NONE && DeviceModelUtils.isDacnLockPair(LockRegLoginHelper.deviceModel)) {
            sessionKey = PrefsUtils.getPref(AppContext.get(), "${did}sessionKey", "", "share_data") as String?
            mac = PrefsUtils.getPref(AppContext.get(), "${did}mac", "", "share_data") as String?
            val jsonObject = JSON.parseObject(sessionKey)
            // If the cached session cannot be parsed into an object, GET_MAC_FAIL is posted and
            // nothing is scanned.
            if (jsonObject == null) {
                EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.GET_MAC_FAIL, AppContext.get().getString(R.string.add_gateway_query_bindkey_fail)))
                return
            }
            sessionKey = jsonObject.getString("sessionKey")
            val nonce = jsonObject.getString("nonce")
            // The session must contain both sessionKey and nonce, and a cached MAC must exist; if
            // any of them is empty, GET_MAC_FAIL is posted.
            if (TextUtils.isEmpty(sessionKey) || TextUtils.isEmpty(nonce) || TextUtils.isEmpty(mac)) {
                EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.GET_MAC_FAIL, AppContext.get().getString(R.string.add_gateway_query_bindkey_fail)))
                return
            }

            BleLoginStatusHelper.getInstance().apply {
                macAddress = mac!!
                macAddressReverse = reverseMac(mac!!)
            }
        } else {
            // With no MAC known yet, scan() queries it and calls identify again after storing it;
            // returning here avoids scanning with empty filters.
            if (TextUtils.isEmpty(BleLoginStatusHelper.getInstance().macAddress)) {
                scan(timeOut);
                return
            }
        }


        // The timeout is stored here because startScan reads it from the field.
        mTimeOut = timeOut
        // When Bluetooth is off, this call only tries to open it on an io thread and starts no
        // scan; if opening is refused, BLE_REJECT_OPEN is posted.
        if (!BleManager.getInstance(AppContext.get(), true).isBleOpen()) {
            val dis = Maybe.fromAction<Void> {
                if (!BleManager.getInstance(AppContext.get(), true).openBluetooth()) {
                    EventBus.getDefault().post(LockRegLoginResultEntity(LockErrorCode.BLE_REJECT_OPEN, AppContext.get().getString(R.string.doorlock_reject_open_ble)))
                }
            }.subscribeOn(Schedulers.io()).subscribe()

            disposes.add(dis)
        } else if (!BleLoginStatusHelper.getInstance().isConnected()) {
            // A scan is started only when the lock is not already connected.
            startScan()
        }
    }

    /**
     * Clearing the MACs makes the next identify fetch the address again. Because a disposed
     * CompositeDisposable disposes anything added later, the instance is dropped so getInstance
     * builds a fresh helper.
     */
    fun destory() {
        stopScan()
        lockRepository.disconnect()
        BleManager.getInstance(AppContext.get(), false).release()
        BleLoginStatusHelper.getInstance().macAddress = ""
        BleLoginStatusHelper.getInstance().macAddressReverse = ""
        disposes.dispose()
        instance = null
    }

    /**
     * 连接设备并用钩子监听连接成功操作
     */
    fun connect(bluetoothDevice: BluetoothDevice, needRegister: Boolean, identify: Boolean) {
        // The register/login step waits for a descriptor write on the new connection, not for the
        // connect call itself.
        lockRepository.connectDevice(bluetoothDevice)
        lockRepository.bleManager.setCallBack(object : LockGattCallback() {
            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                // With an empty did the connection stays open but register/login is never started.
                if (TextUtils.isEmpty(did)) {
                    return
                }
                // The shared model is set before lockRepository.connect runs.
                LockRegLoginHelper.deviceModel = model
                lockRepository.connect(bluetoothDevice.address, needRegister, identify, did)
            }
        })
    }


    /**
     * 获取蓝牙mac地址
     *
     */
    fun scan(timeOut: Long = 1000 * 15) {
        // An empty did returns silently, without posting any event.
        if (TextUtils.isEmpty(did)) {
            return
        }
        // An empty response is ignored without any event; errors go to MacErrorHandler, which
        // posts GET_MAC_FAIL.
        val disposable = LockRegApi.queryMac(did).subscribe(Consumer<String> {
            if (!TextUtils.isEmpty(it)) {
                val longMac = JSON.parseObject(it).getString("mac")

                // Splits the MAC into pairs of characters joined by colons, so "aabbccddeeff"
                // becomes "aa:bb:cc:dd:ee:ff"; this expects an even length.
                val sb = StringBuilder()
                val macLength = longMac.length

                var i = 0
                while (i < macLength) {
                    val part1 = longMac.substring(i, i + 2)
                    sb.append(part1).append(":")
                    i += 2
                }
                sb.deleteCharAt(sb.length - 1)
                val shortMac = sb.toString()

                BleLoginStatusHelper.getInstance().apply {
                    macAddress = shortMac
                    macAddressReverse = reverseMac(shortMac)
                }
                // Stored under the same "${did}mac" key that the offline path in identify reads.
                PrefsUtils.putPref(AppContext.get(), "${did}mac", shortMac, "share_data")
                // macAddress is now set, so this identify call goes past the scan() branch to
                // Bluetooth and scanning.
                identify(timeOut)
            }
        }, MacErrorHandler)
        disposes.add(disposable)

    }

    /**
     * Reverses the order of the colon-separated groups, so "aa:bb:cc:dd:ee:ff" becomes
     * "ff:ee:dd:cc:bb:aa".
     */
    private fun reverseMac(macAddress: String): String {
        val  collection = macAddress.split(":")
        val sb = StringBuilder()
        for (item in collection.reversed()) {
            if (sb.isNotEmpty()) sb.append(":")
            sb.append(item)
        }
        com.orhanobut.logger.Logger.d("反转的mac地址是----${sb.toString()}")
        return sb.toString()
    }

    companion object {

        @Volatile private var instance: LockScanRegLoginHelper? = null

        /**
         * Double-checked locking. did and model are used only when the helper is created; later
         * calls get the existing helper with its first values until destory() clears it.
         */
        fun getInstance(did: String?, model: String?): LockScanRegLoginHelper {
            var helper = instance
            if (helper == null) {
                synchronized(this) {
                    helper = instance
                    if (helper == null) {
                        helper = LockScanRegLoginHelper(did ?: "", model ?: "")
                        instance = helper
                    }
                }
            }
            return helper!!
        }
    }

}
