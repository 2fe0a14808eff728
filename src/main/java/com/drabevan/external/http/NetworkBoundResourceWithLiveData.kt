/*
 * Builds a LiveData of ApiResponseWithJava that first emits loading, reads the database source
 * once, then either keeps republishing database data as success or starts a network request. The
 * reply is handled by NetworkBoundResourceWithLiveDataResponseObserver, which receives this owner,
 * the call and the database source; NetworkBoundResourceWithLiveDataFailureTask calls
 * onFetchFailed and republishes database data as an API error. Every publish goes through
 * setValue, which drops repeats. Subclasses supply createCall and processResponse and may override
 * loadFromDb, shouldFetch and the hooks.
 */
package com.drabevan.external.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.shared.arms.framework.base.AppServices
import app.di.component.AppComponent
import app.arms.base.AppComponentHolder
import com.drabevan.arms.repository.net.ApiFactory
import com.drabevan.arms.repository.http.handler.RxErrorHandler
import com.drabevan.external.R
import com.drabevan.external.utils.isNetworkAvailable
import com.drabevan.external.utils.log.Logs
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Exposes a resource loaded from the local database and, when [shouldFetch] allows it,
 * refreshed from the network.
 */
abstract class NetworkBoundResourceWithLiveData<ResultType, RequestType : Any> {

    internal lateinit var mainIO: Executor
    internal lateinit var deskIO: ExecutorService
    private lateinit var networkIO: ExecutorService
    /**
     * Internal so the response observer and failure task can attach sources and publish on it.
     */
    internal val result: MediatorLiveData<ApiResponseWithJava<ResultType>> = MediatorLiveData()
    private val mRxErrorHandler: RxErrorHandler =
        ApiFactory.obtain(AppServices.getInstance().context).rxErrorHandler()
    private val mAppComponent: AppComponent =
        (AppServices.getInstance().context.applicationContext as AppComponentHolder).appComponent

    /**
     * Runs in the base constructor, so overridden loadFromDb, shouldFetch and createCall are
     * called before subclass properties are initialised.
     */
    init {
        initIO()
        result.value = ApiResponseWithJava.loading(null)

        val dbSource = loadDB()

        // The source is removed before deciding, so the fetch decision is made only on the first
        // database emission.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                // Re-adding the source makes every later database emission a success with empty
                // message fields.
                result.addSource(dbSource) { newData ->
                    setValue(ApiResponseWithJava.success("", "", newData))
                }
            }
        }
    }

    open fun onFetchFailed(errMsg: String? = "", errCode: Int = -1) {
        // do nothing
    }

    fun asLiveData(): LiveData<ApiResponseWithJava<ResultType>> = result

    open fun saveResponseResult(data: ResultType) {}

    internal abstract fun processResponse(result: RequestType?): ResultType?

    open fun shouldCacheToDB(): Boolean = false

    /**
     * With the default, the first database value always leads to a network fetch.
     */
    open fun shouldFetch(dbResult: ResultType): Boolean = true

    open fun loadFromDb(): LiveData<ResultType> = AbsentLiveData<ResultType>()

    protected abstract fun createCall(): LiveData<ApiResponseWithJava<RequestType>>

    /**
     * Requests the resource from the network, or reports a network error when no network is available.
     */
    protected fun fetchFromNetwork(dbResult: LiveData<ResultType>) {
        // A result of zero or less counts as offline; the result ends as a network error and the
        // database is not observed again.
        if (isNetworkAvailable(AppServices.getInstance().context) <= 0) {
            setValue(
                ApiResponseWithJava.networkError(getString(R.string.public_network_error_please), null)
            )
            return
        }

        val apiResponse = createCall()
        // While the call is in flight, each database emission is republished as loading with that
        // data.
        result.addSource(dbResult) { newData -> setValue(ApiResponseWithJava.loading(newData)) }
        result.addSource(
            apiResponse,
            NetworkBoundResourceWithLiveDataResponseObserver(this, apiResponse, dbResult)
        )
    }

    private fun getString(resID: Int): String? {
        return AppServices.getInstance().context.getString(resID)
    }

    private fun initIO() {
        mainIO = mAppComponent.mainExecutor()
        deskIO = mAppComponent.diskExecutor()
        networkIO = mAppComponent.networkExecutor()
    }

    private fun loadDB(): LiveData<ResultType> {
        return loadFromDb()
    }

    /**
     * Skips publishing when the resource equals the current value, or when both carry equal
     * non-null data in the same state, so observers are not fired twice for the same data.
     */
    internal fun setValue(resource: ApiResponseWithJava<ResultType>) {
        if (resource != result.value) {
            // A resource with null data, or the first publish, goes out whenever it differs from
            // the current value.
            if (resource.data == null || result.value == null) {
                result.value = (resource)
            } else {
                val localData = result.value
                if (localData!!.data != resource.data || localData.status != resource.status) {
                    result.value = (resource)
                } else {
                    Logs.d("biu biu biu--->>> save value no need to fire")
                }
            }
        } else {
            Logs.d("biu biu biu--->>> save value no need to fire")
        }
    }
}
