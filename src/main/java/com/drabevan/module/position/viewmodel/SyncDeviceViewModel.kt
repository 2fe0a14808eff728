/*
 * Tracks face syncing for a device: queryDeviceFaceInfo posts finished device results to
 * deviceFaceInfo, and filterSyncedFace maps each result by pruning successfully synced ids from
 * the list set through updateSyncedFace. queryCanBeDeliveredFace collects a repository flow into
 * canBeDeliveredFace. Call updateSyncedFace before results arrive, or there is nothing to prune.
 */
package com.drabevan.module.position.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.drabevan.external.base.viewmodel.BaseViewModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.utils.log.Logs
import com.drabevan.module.position.model.bean.FaceInfo
import com.drabevan.module.position.model.repository.FaceRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.uber.autodispose.AutoDispose
import java.util.concurrent.CopyOnWriteArrayList

class SyncDeviceViewModel : BaseViewModel() {

    private val faceRepository by lazy {
        FaceRepository()
    }

    private val _deviceFaceInfo by lazy {
        MutableLiveData<ApiResponseWithJava<List<FaceInfo>>>()
    }

    val deviceFaceInfo: LiveData<ApiResponseWithJava<List<FaceInfo>>> = _deviceFaceInfo

    private val _canBeDeliveredFace by lazy {
        MutableLiveData<ApiResponseWithJava<List<FaceInfo>>>()
    }

    val canBeDeliveredFace: LiveData<ApiResponseWithJava<List<FaceInfo>>> = _canBeDeliveredFace

    /**
     * Copy-on-write, so removals don't disturb readers iterating it; filterSyncedFace emits this
     * same list, not a copy.
     */
    private val faceIds: CopyOnWriteArrayList<Long> by lazy {
        CopyOnWriteArrayList<Long>()
    }

    fun updateSyncedFace(faceIds: List<Long>) {
        this.faceIds.clear()
        this.faceIds.addAll(faceIds)
    }

    // Removes the ids of faces that the device reports as successfully synced
    val filterSyncedFace: LiveData<List<Long>> = Transformations.map(_deviceFaceInfo) {
        it.data?.forEach { faceInfo ->
            if (faceInfo.faceId in faceIds && faceInfo.isSuccess()) {
                faceIds.remove(faceInfo.faceId)
            }
        }
        faceIds
    }

    fun queryDeviceFaceInfo(did: String? = "") {
        // Null, empty or blank ids are only logged, so no request starts.
        if (did.isNullOrBlank()) {
            Logs.d("did is null,return")
            return
        }
        faceRepository.queryDeviceFaceInfo(did).filter {
            // Loading states are dropped, so observers see only final results; the subscription is
            // disposed with this ViewModel.
            !it.isLoading()
        }.`as`(AutoDispose.autoDisposable(this)).subscribe {
            _deviceFaceInfo.postValue(it)
        }
    }

    fun queryCanBeDeliveredFace(did: String) {
        viewModelScope.launch {
            faceRepository.queryCanBeDeliveredFace(did).collect {
                // Setting value directly works because viewModelScope runs on the main thread by
                // default.
                _canBeDeliveredFace.value = it
            }
        }
    }

}
