package com.drabevan.external.http

/**
 * Reports a failed request and publishes the API error together with the database data.
 */
class NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2x3<ResultType, RequestType : Any>(
    private val closure: NetworkBoundResourceWithLiveDataFetchFromNetworkClosure2<ResultType, RequestType>,
    private val response: ApiResponseWithJava<RequestType>
) : Runnable {

    /**
     * The failure hook runs before the error is published; the database data stays attached so
     * observers keep showing cached content.
     */
    override fun run() {
        val owner = closure.owner
        owner.onFetchFailed(response.message, response.errorCode)
        closure.owner.result.addSource(closure.dbResult) { newData ->
            closure.owner.setValue(
                ApiResponseWithJava.apiError(response.errorCode, response.message, newData)
            )
        }
    }
}
