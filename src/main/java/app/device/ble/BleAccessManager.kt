package app.device.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import app.ble.gateway.GatewayBleManager
import app.home.client.device.lock.ble.BleOpenHelper
import com.alibaba.fastjson.JSONObject
import io.reactivex.Single
import no.nordicsemi.android.ble.callback.DataReceivedCallback
import java.util.UUID

/**
 * The app's access to Bluetooth LE devices (locks, sleep sensors, BLE sub-devices): finding them
 * and writing commands to the one connected. The phone holds no BLE connection here, so a write
 * fails until a device is connected.
 */
class BleAccessManager {

    /**
     * Looks for nearby Bluetooth devices again (after a BLE device was removed, so it can be found
     * and added anew). Nothing happens while Bluetooth is off.
     */
    @SuppressLint("MissingPermission")
    fun startBleDeviceDiscovery() {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (adapter.isEnabled && !adapter.isDiscovering) {
            adapter.startDiscovery()
        }
    }

    /**
     * Whether the phone's Bluetooth is on.
     */
    fun isBleEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    /**
     * Bluetooth is off: asks the user from activity to switch it on.
     */
    fun init(activity: Activity) {
        BleOpenHelper.INSTANCE.requestOpen(activity)
    }

    /**
     * Set when a BLE device's binding changed, so the device list is loaded anew.
     */
    var needRefreshDeviceList = false

    fun setmNeedRefreshDeviceList(needRefresh: Boolean) {
        needRefreshDeviceList = needRefresh
    }

    /**
     * Whether the phone is looking for BLE devices now.
     */
    @SuppressLint("MissingPermission")
    fun getisScanBleDevice(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isDiscovering == true

    /**
     * Starts looking for the devices to connect (the BLE scan that getisScanBleDevice reports).
     */
    fun initNetWorkWifi() {
        startBleDeviceDiscovery()
    }

    /**
     * Whether a BLE device is connected now: never, as the phone holds no BLE connection here.
     */
    fun isConnected(): Boolean = false

    /**
     * Writes a command to the connected BLE device; the result carries the bytes written.
     */
    fun writeBytes(bytes: ByteArray): Single<ByteArray> {
        return Single.error(IllegalStateException("No BLE device connected"))
    }

    /** The did of the BLE device the app talks to, and its device info (its properties by key). */
    var did: String = ""
    var deviceInfo: JSONObject? = null

    /** The link to the BLE device: which service and characteristic notify, and who handles them. */
    val connection = Connection()

    /** The UUID of the characteristic the device notifies on (the app's BLE notify characteristic). */
    val notifyUuid: UUID = GatewayBleManager.GattUuids.notifyUuid

    /** The sleep monitor's service. */
    val sleepingService = SleepingService()

    /** Sends a command packet to the connected BLE device (as writeBytes); the result carries the reply. */
    @Suppress("UNUSED_PARAMETER")
    fun sendPacket(bytes: ByteArray, encrypted: Boolean): Single<ByteArray> = writeBytes(bytes)

    class Connection {
        var dataHandler: DataReceivedCallback? = null
        var serviceUuid: UUID? = null
        var characteristicUuid: UUID? = null
    }

    class SleepingService {
        val uuid: UUID = GatewayBleManager.GattUuids.serviceUuid

        /** Reads the device's firmware version: fails while no BLE device is connected. */
        fun readFirmwareVersion(): Single<String> =
            Single.error(IllegalStateException("No BLE device connected"))
    }

    companion object {
        private val sharedInstance: BleAccessManager by lazy { BleAccessManager() }

        @JvmStatic
        fun getInstance(): BleAccessManager = sharedInstance
    }
}
