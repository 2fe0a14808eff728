package com.evririo.aqara.ifttt.homealert.triggerdevice

import androidx.lifecycle.ViewModel
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryTriggerEntity

/**
 * The trigger devices picked on TriggerDeviceListActivity, shared by the activity and its room
 * fragments through the activity's view model store.
 */
class TriggerDeviceViewModel : ViewModel() {
    val selectQueryEntityList = ArrayList<SecurityQueryTriggerEntity>()
}
