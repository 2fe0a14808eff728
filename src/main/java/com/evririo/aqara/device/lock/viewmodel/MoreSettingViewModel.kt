/*
 * Reads and writes a lock's doorbell push setting and reads its Wi-Fi network state through
 * DeviceRepository, publishing results as LiveData for the UI. getDoorBellPush and setDoorBellPush
 * share statusData: a read posts the parsed on/off state, and a write posts the requested state on
 * success or its opposite on failure. loadWifiStatusByNet posts to wifiStatusData only when the
 * amba flag is not 1. All callbacks run on the main thread through MainThreadCallback.
 */
package com.evririo.aqara.device.lock.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.device.DeviceRepository
import app.device.lock.util.ToastUtils
import app.device.util2.MainThreadCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.logging.Logger
import java.util.HashMap

class MoreSettingViewModel : BaseLockViewModel() {

    /**
     * True means doorbell push is on; "0" in the device property maps to false, and any other
     * value maps to true.
     */
    val statusData = MutableLiveData<Boolean>()
    /**
     * Key inside the push_setting JSON object, not a property name of its own.
     */
    val doorBellPush = "doorbell_push"
    /**
     * In this class it only ever receives an empty string.
     */
    val wifiStatusData = MutableLiveData<String>()

    fun getDoorBellPush(mDid: String) {
        DeviceRepository.getInstance()
            .queryPropsJson(
                mDid, arrayListOf("push_setting"), object : MainThreadCallback<String>() {

                    override fun onFailedMain(errorCode: Int, errorMessage: String) {
                        ToastUtils.showToast(errorMessage)
                    }

                    override fun onSuccessMain(s: String) {
                        Logger.debug("门铃呼叫推送", s)
                        try {
                            val json = JSON.parseObject(s)
                            for ((key, value) in json.innerMap) {
                                val valueStr = value.toString()
                                when (key) {
                                    "push_setting" -> {
                                        // Expects push_setting to be a JSON string such as
                                        // {"doorbell_push":"1"}, which posts true. A non-string
                                        // inner value fails the cast and jumps to the catch block.
                                        val value =
                                            JSON.parseObject(valueStr).get(doorBellPush) as String
                                        statusData.postValue(!TextUtils.equals(value, "0"))
                                        // Returning here skips the default post of true below.
                                        return
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // push_setting is not a JSON object here, so read it as a plain value
                            val json = JSON.parseObject(s)
                            for ((key, value) in json.innerMap) {
                                when (key) {
                                    "push_setting" -> {
                                        statusData.postValue(
                                            !TextUtils.equals(
                                                value.toString(),
                                                "0"
                                            )
                                        )
                                        return
                                    }
                                }
                            }
                        }
                        // Reached only when the response has no push_setting key, so a missing
                        // setting is reported as on.
                        statusData.postValue(true)
                    }

                })
    }

    fun loadWifiStatusByNet(mDid: String) {
        DeviceRepository.getInstance().queryPropsJson(mDid, arrayListOf("wifi_network_state_amba"), object :MainThreadCallback<String>(){
            override fun onSuccessMain(s: String) {
                try {
                    var isAmba = false
                    val json = JSON.parseObject(s)
                    for ((key, value) in json.innerMap) {
                        val valueStr = value.toString()
                        when (key) {
                            "wifi_network_state_amba" -> {
                                // A non-numeric value throws here; the error is only logged and
                                // nothing is posted.
                                if (Integer.parseInt(valueStr) == 1) {
                                    isAmba = true
                                }
                            }
                        }
                    }
                    // When the flag is 1, nothing is posted and observers keep their last value.
                    if (!isAmba) {
                        wifiStatusData.postValue("")
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }

            // Failures are ignored, so wifiStatusData is left unchanged.
            override fun onFailedMain(errorCode: Int, errorMessage: String) {

            }
        })
    }


    fun setDoorBellPush(mDid: String, isOpen: Boolean) {
        val `object` = JSONObject()
        // For isOpen true, push_setting is sent as the string {"doorbell_push":"1"}, which is the
        // nested form getDoorBellPush parses first.
        `object`[doorBellPush] = if (isOpen) "1" else "0"
        val props: HashMap<String, String> = HashMap()
        props["push_setting"] = `object`.toString()
        DeviceRepository.getInstance().sendDeviceProps(mDid, props, object : MainThreadCallback<String>() {
            override fun onSuccessMain(s: String) {
                Logger.debug("门铃呼叫推送", s)
                statusData.postValue(isOpen)
            }

            override fun onFailedMain(errorCode: Int, errorMessage: String) {
                ToastUtils.showToast(errorMessage)
                // Posts the opposite of the requested value so an observing switch can move back
                // after a failed write.
                statusData.postValue(!isOpen)
            }
        })
    }
}
