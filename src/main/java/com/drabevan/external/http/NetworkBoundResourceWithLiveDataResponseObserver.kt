package com.drabevan.external.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Handles the network response: caches or publishes a success, and dispatches empty and error results.
 */
class NetworkBoundResourceWithLiveDataResponseObserver<ResultType, RequestType : Any>(
        val owner: NetworkBoundResourceWithLiveData<ResultType, RequestType>,
        val apiResponse: LiveData<*>,
        val dbResult: LiveData<ResultType>
) : Observer<ApiResponseWithJava<RequestType>> {

    override fun onChanged(response: ApiResponseWithJava<RequestType>) {
        // Both sources are detached before handling, so a later emission from either LiveData
        // cannot reach the result again for this fetch.
        owner.result.removeSource(apiResponse)
        owner.result.removeSource(dbResult)
        if (response.isSuccess) {
            val processedResponse = owner.processResponse(response.data)
            if (owner.shouldCacheToDB()) {
                // Caching runs on the disk executor; the processed response is handed over rather
                // than published here.
                owner.deskIO.execute(NetworkBoundResourceWithLiveDataSaveResultTask(this, processedResponse))
            } else {
                // Without caching, the processed response is published directly as a success with
                // empty strings for the other two arguments.
                owner.setValue(ApiResponseWithJava.success("", "", processedResponse))
            }
        } else if (response.isEmpty) {
            // Empty and error results are dispatched on the main executor.
            owner.mainIO.execute(NetworkBoundResourceWithLiveDataReloadTask(this))
        } else {
            owner.mainIO.execute(NetworkBoundResourceWithLiveDataFailureTask(this, response))
        }
    }
}
