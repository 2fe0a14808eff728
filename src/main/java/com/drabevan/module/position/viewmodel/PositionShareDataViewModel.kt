package com.drabevan.module.position.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.home.ui.PositionManager
import com.drabevan.module.position.model.entity.result.AddressEntity
import com.drabevan.module.position.model.entity.result.Level
import com.drabevan.module.position.model.entity.result.LocationEntity

/**
 * What the pages of one address pick share through their activity: the address put together level
 * by level, the location permission result, and the picked location and address text.
 */
class PositionShareDataViewModel : ViewModel() {

    private var addressEntity = AddressEntity()

    private val permissionLiveData = MutableLiveData<Boolean>()

    private val selectedLocation = MutableLiveData<LocationEntity>()

    private val selectedAddress = MutableLiveData<String>()

    /** Whether the current home (the main screen's) already has an address (its location id is set). */
    private val noHomeLiveData = MutableLiveData<Boolean>(
        !TextUtils.isEmpty(PositionManager.getDefault().getHomeCache().locationId)
    )

    fun getPermissionLiveData(): MutableLiveData<Boolean> = permissionLiveData

    fun getSelectedLocation(): MutableLiveData<LocationEntity> = selectedLocation

    fun getSelectedAddress(): MutableLiveData<String> = selectedAddress

    fun getNoHomeLiveData(): LiveData<Boolean> = noHomeLiveData

    fun getAddressEntity(): AddressEntity = addressEntity

    /** A whole address (the device's own one) replaces what was picked so far. */
    fun setAddressEntity(addressEntity: AddressEntity) {
        this.addressEntity = addressEntity
    }

    /** The name picked at one level of the address tree. */
    fun setLevelAndName(level: Level, name: String) {
        when (level) {
            Level.COUNTRY -> addressEntity.country = name
            Level.PROVINCE -> addressEntity.region1 = name
            Level.CITY -> addressEntity.region2 = name
            Level.REGION -> addressEntity.region3 = name
            Level.DEFAULT -> {
            }
        }
    }

    /** The pick is complete: the next pick starts from an empty address. */
    fun refresh() {
        addressEntity = AddressEntity()
    }
}
