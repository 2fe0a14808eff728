package com.drabevan.external.http

/**
 * Reloads the resource from the database and publishes it as a success.
 */
class NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2x2<ResultType, RequestType : Any>(
    private val closure: NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2<ResultType, RequestType>
) : Runnable {

    /**
     * Adds a fresh database source; expected to run on the main executor, since addSource requires
     * the main thread.
     */
    override fun run() {
        val data = closure.owner.loadFromDb()
        closure.owner.result.addSource(data) { newData ->
            closure.owner.setValue(ApiResponseWithJava.success("", "", newData))
        }
    }
}
