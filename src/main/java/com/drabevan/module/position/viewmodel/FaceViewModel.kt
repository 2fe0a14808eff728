package com.drabevan.module.position.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.home.ui.PositionManager
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.repository.FaceRepository
import io.reactivex.Flowable

/**
 * The faces of the current home and of its devices.
 */
class FaceViewModel : BaseViewModel() {

    private val faceRepository by lazy { FaceRepository() }

    private val faceChanged = MutableLiveData<Boolean>()

    /** The id of the current home. */
    private val homeId: LiveData<String> =
        Transformations.map(PositionManager.getDefault().currentHomeLiveData) { PositionManager.getDefault().currentHomeId }

    /** Set when faces were added to or removed from the home or a device. */
    fun faceChangedEvent(): LiveData<Boolean> = faceChanged

    fun homeIdLiveData(): LiveData<String> = homeId

    /** Sends the faces to the device; the face list answers how far each got. */
    fun addDeviceFaces(did: String, faceIds: Array<Long>): Flowable<ApiResponseWithJava<String>> =
        faceRepository.addDeviceFace(did, faceIds).doOnNext { if (it.isSuccess) faceChanged.postValue(true) }

    /** The faces on the device, each with its sync status. */
    fun queryFaceList(did: String): Flowable<ApiResponseWithJava<List<FaceInfo>>> =
        faceRepository.queryDeviceFaceInfo(did)
}
