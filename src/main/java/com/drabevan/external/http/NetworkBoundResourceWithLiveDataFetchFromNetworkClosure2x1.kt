package com.drabevan.external.http

/**
 * Saves the processed network result when caching is enabled, then reloads it from the database
 * on the main executor.
 */
class NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2x1<ResultType, RequestType : Any>(
    private val closure: NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2<ResultType, RequestType>,
    private val r: ResultType?
) : Runnable {

    /**
     * Does nothing unless caching is on, so with caching off no success is published from this
     * path.
     */
    override fun run() {
        if (closure.owner.shouldCacheToDB()) {
            val data = r
            if (data != null) {
                closure.owner.saveResponseResult(data)
            }
            // addSource must be called on the main thread, so the reload is posted to the main
            // executor after the save.
            closure.owner.mainIO.execute {
                val dbData = closure.owner.loadFromDb()
                closure.owner.result.addSource(dbData) { newData ->
                    closure.owner.setValue(ApiResponseWithJava.success("", "", newData))
                }
            }
        }
    }
}
