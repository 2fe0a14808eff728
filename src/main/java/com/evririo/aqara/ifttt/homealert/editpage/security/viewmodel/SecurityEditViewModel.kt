package com.evririo.aqara.ifttt.homealert.editpage.security.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.device.util2.ResultCallback
import app.net.error.ApiException2
import app.security.repository.SecurityApi
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The security guard's settings of a home through SecurityApi: its details (trigger devices,
 * alarm actions, delays) read and saved, and the alarm actions the home offers. Results arrive on
 * the main thread.
 */
class SecurityEditViewModel : ViewModel() {

    /** The alarm actions of the home, as the last querySecurityAction (or the ring page) gave them. */
    val actionEntityLiveData = MutableLiveData<List<ActionEntity>>()

    fun loadSecurityDetails(linkageId: String): Single<SecurityInfo> =
        request<SecurityInfo> { SecurityApi.loadSecurityDetails(linkageId, it) }

    fun saveOrUpdate(securityInfo: SecurityInfo): Single<String> =
        request<String> { SecurityApi.saveOrSecurityDetails(securityInfo, it) }

    fun querySecurityAction(positionId: String): Single<List<ActionEntity>> =
        request<List<ActionEntity>> { SecurityApi.loadActionsList(positionId, it) }
            .doOnSuccess { actionEntityLiveData.value = it }

    private fun <T> request(call: (ResultCallback<T>) -> Unit): Single<T> =
        Single.create<T> { emitter ->
            call(object : ResultCallback<T> {
                override fun onSuccess(data: T) {
                    if (data == null) emitter.tryOnError(ApiException2(-1, "empty result")) else emitter.onSuccess(data)
                }

                override fun onFailed(error: Int, message: String?) {
                    emitter.tryOnError(ApiException2(error, message))
                }
            })
        }.observeOn(AndroidSchedulers.mainThread())
}
