/*
 * Drives Bluetooth lock registration: getModel finds the category entry for a model and passes its
 * supportModels to getDeviceModelId, which turns the first matching server modelId into the hex
 * string mModel and then calls toScan. The scan matches advertised frames against that string,
 * stops, connects one matching unbound device, and once a GATT descriptor is written runs
 * LockRegLoginHelper's registration and login, which report through bleRegLoginLiveData and
 * deviceIDLiveData. Connection state and lookup failures go to connectStateLiveData. toScan must
 * run before retry, because it creates the helper that the descriptor callback uses; onDestory
 * tears down callbacks, the connection and the helper.
 */
package com.evririo.aqara.device.lock.viewmodel

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.arn.bridge.bluetooth.BleScanCallBack
import app.ble2.BleLoginStatusHelper
import core.sdk.protocol.frame.EncryptionUtil
import core.sdk.protocol.frame.BleFrameData
import core.sdk.protocol.frame.logDebug
import app.core.common.base.context.AppContext
import app.device.DeviceRepository
import app.device.lock.ble.BleCorePoll
import app.device.lock.ble.BleResultListener
import app.device.lock.push.ApiUrls
import app.device.lock.push.LockRegLoginHelper
import app.device.lock.util.ByteUtil
import app.device.lock.util.ExtraKeys
import app.device.lock.util.LockGattCallback
import app.device.lock.util.ToastUtils
import app.camera.p2p.DeviceModelUtils
import app.lock.cmd.BleConnectState
import app.lock.cmd.LockErrorCode
import app.device.util2.MainThreadCallback
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy
import com.evririo.aqara.device.lock.bean.LockRegLoginResultEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.bouncycastle.util.encoders.Hex
import java.util.concurrent.TimeUnit

class BleLockNetAccessVM : BaseLockViewModel() {

    /**
     * keep the instance of LockRegLoginHelper
     * */
    private var lockRegLoginHelper: LockRegLoginHelper? = null

    /**
     * keep the instance of reg result
     * */
    val bleRegLoginLiveData: MutableLiveData<LockRegLoginResultEntity> = MutableLiveData<LockRegLoginResultEntity>();
    /**
     * Both are set only in the descriptor-written callback, from the device and frame that matched
     * the scan.
     */
    private var bluetoothDevice: BluetoothDevice? = null
    private var deviceBinded: Boolean = false
    var deviceIDLiveData: MutableLiveData<String> = MutableLiveData<String>()

    var connectStateLiveData = MutableLiveData<BleConnectState>()

    /**
     * Empty until getDeviceModelId sets it; scan compares it with the lowercased advertised model
     * id, so before then only the DQ1 constant can match.
     */
    var mModel = ""
    var category = ""
    /**
     * Holds the server's "model" name, not its numeric modelId; it is passed to
     * LockRegLoginHelper.setModelId just before registration.
     */
    var modelId = ""


    /**初始化连接回调*/
    private fun initConnectStateCallBack(){
        val bleCorePoll = BleCorePoll.getInstance(AppContext.get())
        bleCorePoll?.addConnectStatusChangeListener(object :BleResultListener{
            override fun onCommandResult(resultCode: BleConnectState, integer: Int?, integer1: Int?) {
                // postValue lets BleCorePoll report from any thread; observers receive the state
                // on the main thread.
                connectStateLiveData.postValue(resultCode)
            }
        })
    }

    /**重新设置Rgs参数*/
    private fun setRegParams(){
        // Applied right before autoRegAndLogin, so these EncryptionUtil settings are in force for
        // that registration and login.
        EncryptionUtil.setBleLoginEnabled(true)
        EncryptionUtil.setModelCode(0x03.toByte())
        EncryptionUtil.setCustomCode(0.toByte())
        EncryptionUtil.setTimeout(6)
    }

    private fun scan() {
        val bleCorePoll = BleCorePoll.getInstance(AppContext.get())
        logDebug("开始扫描！")
        bleCorePoll?.startScan(object :BleScanCallBack{
            override fun onScanResult(result: ScanResult?) {
                var frameData = BleFrameData()
                // Results without a scan record, or whose frame fails isValid, are ignored.
                if(result?.scanRecord == null)return
                val scanRecord =result.scanRecord!!.bytes
                frameData.parse(scanRecord)
                if(!frameData.isValid())return
                logDebug("Ble Scan ModelID = " + frameData.getModelId().toLowerCase())
                // Matches the DQ1 constant or mModel, also trying mModel with surrounding
                // whitespace removed; for example an advertised "ABCD" becomes "abcd" and matches
                // an mModel of "abcd" or " abcd".
                if (
                    ExtraKeys.DQ1_BLE_MODEID.toLowerCase() == frameData.getModelId().toLowerCase() ||
                    mModel == frameData.getModelId().toLowerCase() ||
                    mModel.trim() == frameData.getModelId().toLowerCase()
                ) {
                    // Devices that are not connectable or are already bound are skipped, so
                    // scanning continues for another candidate.
                    if (!frameData.getFrameControl().isConnectable() || frameData.getFrameControl().isBound()) return
                    logDebug("找到设备，开始连接！")
                    bleRegLoginLiveData.postValue(LockRegLoginResultEntity(LockErrorCode.FINE_DEVICE, "find tagrget device"))
                    // stopScan calls BleCorePoll.disconnect(), and the GATT callback is installed
                    // before the connect below so the descriptor write starts registration.
                    stopScan()
                    bleCorePoll.setGattCallback(object :LockGattCallback(){
                        override fun onDescriptorWritten(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                            bluetoothDevice = result.device
                            deviceBinded =frameData.getFrameControl().isBound()
                            LockRegLoginHelper.setModelId(modelId)
                            //重新设置reg参数
                            setRegParams()
                            // Nothing runs if the helper is null, which is the case when scan was
                            // reached through retry without an earlier toScan.
                            lockRegLoginHelper?.autoRegAndLogin(
                                result.device.address,
                                frameData.getFrameControl().isBound(),
                                frameData.getFrameControl().isConnectable(),
                                "",
                                bleRegLoginLiveData,
                                deviceIDLiveData
                            )
                        }
                    })

                    // connect one second after the target device was found
                    mCompositeSubscription.b(
                        Observable.interval(1, 1, TimeUnit.SECONDS)
                            .take(1)
                            .subscribeOn(Schedulers.b())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :Consumer<Long>{
                                override fun accept(t: Long?) {
                                    bleCorePoll.startConnect(result.device)
                                }

                            })
                    )
                }
            }

            override fun onError(errorMsg: String) {
                // Both failure paths set the BLE status from
                // BleLoginStatusHelper.isLoginSuccessII(), show a toast and post a failure code.
                BleLoginStatusHelper.getInstance().setBleStatus(BleLoginStatusHelper.isLoginSuccessII())
                ToastUtils.showToast(errorMsg)
                bleRegLoginLiveData.postValue(LockRegLoginResultEntity(LockErrorCode.SCAN_FAIL, AppContext.get().getString(R.string.scan_fail)))
            }

            override fun onScanTimeout(msg: String) {
                BleLoginStatusHelper.getInstance().setBleStatus(BleLoginStatusHelper.isLoginSuccessII())
                // 未扫描到指定的设备
                ToastUtils.showToast(AppContext.get().getString(R.string.time_out_retry_tips))
                // Posted when the scan ends without a matching device being found.
                bleRegLoginLiveData.postValue(LockRegLoginResultEntity(LockErrorCode.UN_SCAN_DEVICE,  AppContext.get().getString(R.string.no_device_found)))
            }

        }, Long.MAX_VALUE)
    }

    fun disconnect() {
        val bleCorePoll = BleCorePoll.getInstance(AppContext.get())
        bleCorePoll?.close()
    }

    /**
     * Listeners are removed before close, so the connection listener added by
     * initConnectStateCallBack is no longer registered when the connection is closed.
     */
    fun onDestory() {
        val bleCorePoll = BleCorePoll.getInstance(AppContext.get())
        bleCorePoll?.removeAllCallBacks()
        disconnect()
        lockRegLoginHelper?.dispose()
    }

    fun toScan() {
        // The helper is created once and reused; every call to toScan also registers a connection
        // listener again.
        if (lockRegLoginHelper == null) {
            lockRegLoginHelper = LockRegLoginHelper.newInstance()
        }
        initConnectStateCallBack()
        scan()
    }

    fun stopScan() {
        val bleCorePoll = BleCorePoll.getInstance(AppContext.get())
        bleCorePoll?.disconnect()
    }

    /**
     * Does not create the helper or register a connection listener, so toScan must have run first.
     */
    fun retry() {
        //retry to task scan progress
        scan()
    }

    /**
     * On success the activity returns RESULT_OK with result_type 3 and the entity under "entity",
     * then finishes; a failure or null entity posts FAIL instead.
     */
    fun queryLockInfo(deviceId: String, activity: Activity) {
        DeviceRepository.getInstance().fetchDeviceInfo(
            deviceId,
            object : MainThreadCallback<BaseDeviceEntity?> {
                override fun onFailed(code: Int, message: String) {
                    connectStateLiveData.postValue(BleConnectState.FAIL)
                }

                override fun onResult(baseDeviceEntity: BaseDeviceEntity?) {
                    if (baseDeviceEntity == null) {
                        connectStateLiveData.postValue(BleConnectState.FAIL)
                        return
                    }
                    val data = Intent()
                    val bundle = Bundle()
                    bundle.putInt("result_type", 3)
                    bundle.putParcelable("entity", baseDeviceEntity)
                    data.putExtras(bundle)
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
            })
    }

    /**
     * Server response entries are scanned in order, and only the first whose model is in
     * supportModels is used.
     */
    fun getDeviceModelId(supportModels: MutableList<String>) {
        mCompositeSubscription.b(ApiUrls.LockRegApi.queryModelIds(supportModels).subscribe(object : Consumer<String> {
            override fun accept(t: String?) {
                var jsonArrModel = JSON.parseArray(t).iterator()
                loop@while (jsonArrModel.hasNext()){
                    var jsonObject = JSON.parseObject(jsonArrModel.next().toString())

                    when(jsonObject.getString("model")){
                        in supportModels -> {
                            val modelId = jsonObject.getString("modelId")
                            try {
                                var model = ""
                                // Strict lock-group models encode the whole modelId as a long;
                                // others keep the first character's bytes in hex and encode the
                                // rest as a long, so "A1234" splits into "A" and 1234.
                                model = if (DeviceModelUtils.isLockGroupStrict(jsonObject.getString("model"))) {
                                    Hex.toHexString(ByteUtil.longToBytesBig(modelId.toLong()))
                                }
                                else {
                                    ByteUtil.bytesToHexString(modelId.substring(0, 1).toByteArray()) + Hex.toHexString(ByteUtil.longToBytes(modelId.substring(1, modelId.length).toLong()))
                                }
                                mModel = model
                                category = jsonObject.getString("model")
                                Log.e("ceshi", "category1------ " + category)

                                logDebug(mModel, "BLE modelid")
                                this@BleLockNetAccessVM.modelId = jsonObject.getString("model")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The scan starts even after a failed conversion; if no entry matches,
                            // no scan starts and nothing is posted.
                            toScan()
                            break@loop
                        }
                    }
                }
            }
        }, Consumer<Throwable> { e ->
            e.printStackTrace()
            connectStateLiveData.postValue(BleConnectState.FAIL)
        }))
    }

    /**
     * The first device entry whose model equals the argument wins; TextUtils.equals treats two
     * nulls as equal, and no match means no further request and no state posted.
     */
    fun getModel(model:String?){
        mCompositeSubscription.b(ApiUrls.LockRegApi.queryCategoryList().subscribe(object :Consumer<List<AddDeviceListCategoryEntitiy>>{
            override fun accept(t: List<AddDeviceListCategoryEntitiy>) {
                outer@ for (addDeviceList in t) {
                    val iterator = addDeviceList.devicelist.iterator()
                    while (iterator.hasNext()){
                        val value = iterator.next()
                        if(TextUtils.equals(value.model,model)){
                            val list = value.supportModels
                            getDeviceModelId(list)
                            break@outer
                        }
                    }
                }
            }
        }, Consumer<Throwable> { e ->
            e.printStackTrace()
            connectStateLiveData.postValue(BleConnectState.FAIL)
        }))
    }
}
