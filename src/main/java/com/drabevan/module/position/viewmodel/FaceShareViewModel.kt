package com.drabevan.module.position.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

/**
 * The face pages' state shared in their activity: the device whose faces are managed (device
 * mode; none: the home's faces) and the refresh event of the face list.
 */
class FaceShareViewModel : ViewModel() {

    /** Fires when faces changed under the list. */
    class RefreshEvent : MutableLiveData<Boolean>() {
        /** Observed for the life of the fragment's view. */
        fun observeInFragment(fragment: Fragment, observer: Observer<Boolean>) {
            observe(fragment.viewLifecycleOwner, observer)
        }
    }

    private var deviceId: String = ""

    private val refresh = RefreshEvent()

    fun setDeviceId(did: String) {
        deviceId = did
    }

    fun isDeviceMode(): Boolean = deviceId.isNotBlank()

    fun refreshEvent(): RefreshEvent = refresh

    /** A face page closes after changing faces: the list below reloads. */
    fun reset() {
        refresh.value = true
    }
}
