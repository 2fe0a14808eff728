/*
 * Drives a lock firmware upgrade over BLE and reports each stage to the UI through LiveData.
 * setOtaUpgrade packs the download URL into a TLV entity and sends its CRC16 first. When the lock
 * accepts that, setOta posts STATUS_OTA_START and sends the full TLV bytes. From then on, replies
 * and reports that arrive in observerUpData post progress, completion, Wi-Fi, battery or failure
 * states. Two one-shot Rx timers, stored in disposable and otaDisposeAble and registered in
 * compositeDisposable, guard the network query and the OTA status query, and each is cancelled
 * when the matching answer arrives.
 */
package com.evririo.aqara.device.lock.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ble.core.data.CrcUtil
import app.ble2.BleReportManager
import app.ble.core.report.logDefault
import app.device.common.DoorlockErrors
import app.lock.ble.impl.BleLockInfoImpl
import app.lock.ble.impl.BleReqImpl
import app.lock.cmd.LongCommandGroup
import app.lock.cmd.RecordCommandGroup
import app.lock.cmd.ReplyCommandGroup
import app.lock.cmd.SystemCmds
import app.device.lock.util.ByteUtil
import app.camera.p2p.DeviceModelUtils
import com.drabevan.blelibrary.ble.ReceiveDataEntity
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.UpgradeFirmwareBean
import com.evririo.aqara.device.lock.bean.BleWifiStatusEntity
import com.evririo.aqara.device.lock.bean.CmdEntity
import com.evririo.aqara.device.lock.utils.TlvOTAEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class UpgradeFirmwareModel : BaseLockViewModel() {

    companion object {
        const val STATUS_SUCCESS = 1 //成功
        const val STATUS_NOT_SET = 2
        //首次请求升级时，通知升级
        const val STATUS_OTA_START = 3
        //升级请求发送失败
        const val STATUS_SEND_FAILED = 4
        const val STATUS_PREPARING = 5
        //电量过低
        const val STATUS_PROGRESS_LOW = 6
        //电量充足
        const val STATUS_PROGRESS_HIGH = 7
        //升级完成
        const val STATUS_UPGRADING = 8
        //开始上报
        const val STATUS_REPORTED = 9
        const val STATUS_WIFI_ERROR = 10
        //超时
        const val STATUS_TIMEOUT = 11
    }

    /**
     * Carries the STATUS_* codes from the companion object, posted from BLE callbacks and timer
     * threads with postValue.
     */
    val  statusLiveData :MutableLiveData<Int> = MutableLiveData()
    val  versionLiveData :MutableLiveData<String> = MutableLiveData()
    val  failLiveData :MutableLiveData<String> = MutableLiveData()
    val  progressLiveData :MutableLiveData<Int> = MutableLiveData()


    /**
     * Holds the TLV built by setOtaUpgrade; it stays null until then, and setOta sends nothing
     * while it is null.
     */
    private var tlvOTAEntity: TlvOTAEntity? = null

    /**
     * Both values are in seconds; each is used as the initial delay of a timer that emits once.
     */
    val OTA_STATUS_TIME_OUT = 30L
    val WIFI_TIME_OUT = 15L
    var disposable: Disposable? = null
    var otaDisposeAble: Disposable? = null
    private var deviceEntity: BaseDeviceEntity? = null


    /**
     * Each packet is checked twice, first as a command reply and then as a device report, so one
     * packet can feed both branches. Any exception is printed and dropped, and no LiveData is
     * posted for it.
     */
    override fun observerUpData(value: ByteArray, dataEntity: ReceiveDataEntity) {
        try {
            val entity = CmdEntity.parse(dataEntity)
            if (entity == SystemCmds.sysCmd70) {
                if (dataEntity.status != 0){
                    failLiveData.postValue(
                        DoorlockErrors.getErrorMessage(
                            dataEntity.status.toByte()))
                    return
                }
                // Battery is parsed only from a two-byte payload; replies of any other length are
                // ignored.
                if (dataEntity.data.size == 2) {
                    if (DeviceModelUtils.isDacnLock(deviceEntity?.model)){
                        setBattery(BleReqImpl.instance.userImpl.convertBattery(dataEntity.data))
                    }else{
                        setBatteryDZ1(BleReqImpl.instance.userImpl.convertBattery(dataEntity.data))
                    }
                }
            } else if (entity == SystemCmds.sysCmd13) {
                versionLiveData.postValue(BleLockInfoImpl.convertFirmwareVersion(dataEntity))
            } else if (entity == RecordCommandGroup.recordRangeCmd) {
                if (dataEntity.status != 0){
                    setWifiStatusErro(dataEntity.status)
                }
            } else if (entity == SystemCmds.sysCmd75) {
                disposeTimeOut()
                if (dataEntity.status == 0) {
                    setOtaStatus(dataEntity.data)
                } else {
                    loadBatteryByBle()
                }
            } else if (entity == RecordCommandGroup.recordStatusCmd) {
                setOta(dataEntity.status)
            }

            // 硬件发送上报的数据会从这里走（如门锁状态改变，对象改变等）
            val cmd = CmdEntity.parseReport(dataEntity)
            if (cmd == LongCommandGroup.queryStatusCmd) {
                val entityWifiStatus = BleReqImpl.instance.reportRegistry.convertWifiStatus(dataEntity)
                setWifiStatusReport(entityWifiStatus)
            } else if (cmd == ReplyCommandGroup.replyAckCmd || cmd == SystemCmds.sysCmd59) {
                setDownloadProgressUpload(BleReportManager.getInstance().getUploadData(dataEntity))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels both timers because a Wi-Fi report settles any pending query; a report that is
     * neither success nor not-set becomes STATUS_TIMEOUT.
     */
    private fun setWifiStatusReport(entity: BleWifiStatusEntity) {
        disposeOtaStatusTimeOut()
        disposeTimeOut()
        if (entity.isSuccess) {
            statusLiveData.postValue(STATUS_SUCCESS)
        } else if (entity.isNotSet) {
            statusLiveData.postValue(STATUS_NOT_SET)
        } else {
            statusLiveData.postValue(STATUS_TIMEOUT)
        }
    }

    /**
     * Only the OTA status timer is cancelled here; code 53 maps to STATUS_NOT_SET, code 55 to an
     * error message, and every other code to STATUS_TIMEOUT.
     */
    private fun setWifiStatusErro(code: Int) {
        disposeOtaStatusTimeOut()
        when(code){
            53 -> {
                statusLiveData.postValue(STATUS_NOT_SET)
            }
            55 -> {
                failLiveData.postValue(DoorlockErrors.getErrorMessage(code.toByte()))
            }
            else -> {
                statusLiveData.postValue(STATUS_TIMEOUT)
            }
        }

    }

    /**
     * Only index 1 is read: for example, 35 posts STATUS_PROGRESS_LOW and 40 posts
     * STATUS_PROGRESS_HIGH.
     */
    private fun setBattery(blePowerEntity: IntArray) {
        if (blePowerEntity[1] < 40) {
            statusLiveData.postValue(STATUS_PROGRESS_LOW)
        } else {
            statusLiveData.postValue(STATUS_PROGRESS_HIGH)
        }
    }

    /**
     * Arms the 30-second timer before the request, so a silent lock ends in STATUS_TIMEOUT.
     */
    fun getOtaStatus() {
        otaStatusTimeOut()
        BleReqImpl.instance.reportRegistry.zigBeeReconnect()
    }

    /**
     * Arms the 15-second timer, which queries the battery if no reply or report arrives in time.
     */
    fun getNetInfo() {
        timeOut()
        BleReqImpl.instance.reportRegistry.getWifiList()
    }

    fun getFirmwareVersion() {
        BleReqImpl.instance.userImpl.firmwareVersion
    }

    private fun sendFirmwareUrl(body: ByteArray) {
        BleReqImpl.instance.reportRegistry.getWifiEnable(body)
    }

    /**
     * The first byte selects the stage: 0 started, 1 progress in the second byte, 2 Wi-Fi error, 3
     * done. Other values post nothing, and a progress packet shorter than two bytes is ignored.
     */
    private fun setDownloadProgressUpload(data: ByteArray) {
        "上报状态".logDefault()
        when (data[0].toInt()) {
            0 -> {
                //上报开始
                statusLiveData.postValue(STATUS_REPORTED)
            }
            1 -> {
                if (data.size < 2) {
                    return
                }
                //进度
                progressLiveData.postValue(data[1].toInt())
            }
            2 -> {
                statusLiveData.postValue(STATUS_WIFI_ERROR)
            }
            3 -> {
                //完成
                statusLiveData.postValue(STATUS_UPGRADING)
            }
        }
    }

    /**
     * Same layout as the download report, except that any stage other than 1 or 3 triggers a
     * battery query. Progress is the raw signed byte, so values above 127 turn negative.
     */
    private fun setOtaStatus(data: ByteArray) {
        "上报状态".logDefault()
        when (data[0].toInt()) {
            1 -> {
                if (data.size < 2) {
                    return
                }
                //进度
                progressLiveData.postValue(data[1].toInt())
            }
            3 -> {
                //完成
                statusLiveData.postValue(STATUS_UPGRADING)
            }
            else -> {
                loadBatteryByBle()
            }
        }
    }

    /**
     * Index 0 is checked before index 1, so [20, 80] posts STATUS_PREPARING, while [21, 30] posts
     * STATUS_PROGRESS_LOW.
     */
    private fun setBatteryDZ1(blePowerEntity: IntArray) {
        if (blePowerEntity[0] <= 20) {
            statusLiveData.postValue(STATUS_PREPARING)
        } else if (blePowerEntity[1] < 40) {
            statusLiveData.postValue(STATUS_PROGRESS_LOW)
        } else {
            statusLiveData.postValue(STATUS_PROGRESS_HIGH)
        }
    }

    /**
     * Sends only the CRC16 of the TLV; the TLV itself goes out later in setOta, after the lock
     * replies with status 0.
     */
    fun setOtaUpgrade(upgradeFirmwareBean: UpgradeFirmwareBean) {
        val url = upgradeFirmwareBean.downloadUrl
        val urlBytes = url.toByteArray(Charsets.UTF_8)
        // The TLV is laid out as this two-byte head, then the URL length from
        // ByteUtil.intToBytesLittle2, then the UTF-8 URL bytes.
        val head = byteArrayOf(0, 1)
        val lengthBytes = ByteUtil.intToBytesLittle2(urlBytes.size)
        tlvOTAEntity = TlvOTAEntity(head,lengthBytes,urlBytes)
        // The CRC covers the whole serialized TLV, so the bytes sent later in setOta must come
        // from the same entity.
        val checkCode = CrcUtil.crc16(tlvOTAEntity!!.toByteArray())
        BleReqImpl.instance.reportRegistry.setWifiAp(checkCode)
    }

    /**
     * Handles the reply to the CRC step: status 0 moves on to sending the URL TLV, and any other
     * status posts STATUS_SEND_FAILED.
     */
    private fun setOta(data: Int) {
        if (data == 0) {
            if (tlvOTAEntity != null){
                statusLiveData.postValue(STATUS_OTA_START)
                sendFirmwareUrl(tlvOTAEntity!!.toByteArray())

            }
        } else {
            statusLiveData.postValue(STATUS_SEND_FAILED)
        }
    }

    /**
     * CompositeDisposable.remove also disposes the timer. The field keeps its old reference, so
     * calling this again is harmless.
     */
    private fun disposeTimeOut() {
        if (disposable != null) {
            compositeDisposable.remove(disposable!!)
        }
    }

    private fun disposeOtaStatusTimeOut() {
        if (otaDisposeAble != null) {
            compositeDisposable.remove(otaDisposeAble!!)
        }
    }

    /**
     * interval with take(1) emits once after WIFI_TIME_OUT seconds, then removes its own timer and
     * queries the battery on the main thread.
     */
    private fun timeOut() {
        disposable = Observable.interval( WIFI_TIME_OUT, 1,
            TimeUnit.SECONDS).take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                disposeTimeOut()
                loadBatteryByBle()
            }
        compositeDisposable.add(disposable!!)
    }

    /**
     * Fires once after OTA_STATUS_TIME_OUT seconds unless disposeOtaStatusTimeOut runs first;
     * arming it again overwrites the field, so an earlier timer can then no longer be cancelled
     * through it.
     */
    private fun otaStatusTimeOut() {
        otaDisposeAble = Observable.interval(OTA_STATUS_TIME_OUT, 1,
            TimeUnit.SECONDS).take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                statusLiveData.postValue(STATUS_TIMEOUT)
            }
        compositeDisposable.add(otaDisposeAble!!)
    }


    fun loadBatteryByBle() {
        BleReqImpl.instance.userImpl.batteryInfo
    }

    fun registerBleReports() {
        registerBleListener()
    }

    private fun unregisterBleReports() {
        unregisterBleListener()
        disposeOtaStatusTimeOut()
    }

    /**
     * Stops BLE listening and the OTA status timer; the network timer is left to
     * compositeDisposable.
     */
    fun destroy() {
        unregisterBleReports()
    }

    fun setDevice(deviceEntity: BaseDeviceEntity) {
        this.deviceEntity = deviceEntity
    }

}
