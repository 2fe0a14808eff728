package com.drabevan.external.http

/**
 * Reports a failed request and publishes the API error together with the database data.
 */
class NetworkBoundResourceWithLiveDataFailureTask<ResultType, RequestType : Any>(
    private val observer: NetworkBoundResourceWithLiveDataResponseObserver<ResultType, RequestType>,
    private val response: ApiResponseWithJava<RequestType>
) : Runnable {

    /**
     * The failure hook runs before the error is published; the database data stays attached so
     * observers keep showing cached content.
     */
    override fun run() {
        val owner = observer.owner
        owner.onFetchFailed(response.message, response.errorCode)
        observer.owner.result.addSource(observer.dbResult) { newData ->
            observer.owner.setValue(
                ApiResponseWithJava.apiError(response.errorCode, response.message, newData)
            )
        }
    }
}
