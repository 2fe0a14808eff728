package com.drabevan.external.http

/**
 * Saves the processed network result when caching is enabled, then reloads it from the database
 * on the main executor.
 */
class NetworkBoundResourceWithLiveDataSaveResultTask<ResultType, RequestType : Any>(
    private val observer: NetworkBoundResourceWithLiveDataResponseObserver<ResultType, RequestType>,
    private val processedResponse: ResultType?
) : Runnable {

    /**
     * Does nothing unless caching is on, so with caching off no success is published from this
     * path.
     */
    override fun run() {
        if (observer.owner.shouldCacheToDB()) {
            val data = processedResponse
            if (data != null) {
                observer.owner.saveResponseResult(data)
            }
            // addSource must be called on the main thread, so the reload is posted to the main
            // executor after the save.
            observer.owner.mainIO.execute {
                val dbData = observer.owner.loadFromDb()
                observer.owner.result.addSource(dbData) { newData ->
                    observer.owner.setValue(ApiResponseWithJava.success("", "", newData))
                }
            }
        }
    }
}
