package com.drabevan.external.http

/**
 * Reloads the resource from the database and publishes it as a success.
 */
class NetworkBoundResourceWithLiveDataReloadTask<ResultType, RequestType : Any>(
    private val observer: NetworkBoundResourceWithLiveDataResponseObserver<ResultType, RequestType>
) : Runnable {

    /**
     * Adds a fresh database source; expected to run on the main executor, since addSource requires
     * the main thread.
     */
    override fun run() {
        val data = observer.owner.loadFromDb()
        observer.owner.result.addSource(data) { newData ->
            observer.owner.setValue(ApiResponseWithJava.success("", "", newData))
        }
    }
}
