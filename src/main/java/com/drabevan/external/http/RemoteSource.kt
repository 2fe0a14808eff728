/*
 * Wraps a suspending remote call in a Flow that emits a loading result first, runs the call on the
 * IO dispatcher and emits its result. Any exception thrown upstream becomes an error response,
 * with a message and code chosen by exception type. Unless the `failed` callback returns true,
 * that message is logged, and the stack trace is printed.
 */
package com.drabevan.external.http

import app.arms.base.util.context.AppContextHolder
import com.drabevan.external.utils.log.Logs as LogUtil
import com.drabevan.external.R
import com.drabevan.external.http.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 网络请求数据源
 */

fun <T : Any> remoteSource(
    remote: suspend FlowCollector<ApiResponseWithJava<T>>.() -> ApiResponseWithJava<T>,
    failed: (errorMessage: String, errorCode: Int) -> Boolean = { _, _ -> false }
): Flow<ApiResponseWithJava<T>> {
    // flowOn applies only upstream, so `remote` runs on IO while onStart and catch run in the
    // collector's context.
    return flow { emit(remote()) }
        .flowOn(Dispatchers.IO)
        .onStart {
            // Emitted before `remote` starts, so collectors always see loading first.
            emit(ApiResponseWithJava.loading(null))
        }
        .catch {
            // Each branch assigns both values; msg can be null only in the else branch.
            val msg: String?
            val code: Int?
            when (it) {
                is ApiException -> {
                    msg = it.errMsg ?: ""
                    // A null errCode becomes -1.
                    code = it.errCode ?: -1
                    emit(ApiResponseWithJava.apiError(code, msg, null))
                }
                is HttpException -> {
                    msg = AppContextHolder.getContext().getString(R.string.public_network_exception)
                    code = it.code()
                    emit(ApiResponseWithJava.networkError(msg, null))
                }
                is SocketTimeoutException,
                is ConnectException,
                is UnknownHostException -> {
                    msg = AppContextHolder.getContext().getString(R.string.public_network_exception)
                    // -2 marks a connection-level failure and later selects the network message
                    // again.
                    code = -2
                    emit(ApiResponseWithJava.networkError(msg, null))
                }
                else -> {
                    msg = it.message
                    // -3 covers every other exception type.
                    code = -3
                    emit(ApiResponseWithJava.otherError(msg, null))
                }
            }
            // The caller may handle the error itself; otherwise it is shown here
            if (!failed(msg ?: "", code)) {
                // For example, an HttpException with status 503 gives code 503, and the formatted
                // 503 string replaces the generic network message.
                val errMsg = if (code == -2) {
                    AppContextHolder.getContext().getString(R.string.public_network_exception)
                } else if (code == 503) {
                    AppContextHolder.getContext().getString(R.string.public_api_failed, 503)
                } else {
                    msg
                }
                if (errMsg != null && errMsg.isBlank() || code == 108) {
                    // Returning here leaves the whole catch block, so a blank message or code 108
                    // skips both the log and the stack trace.
                    return@catch
                }
                LogUtil.e(AppContextHolder.getContext(), errMsg.toString())
            }
            it.printStackTrace()
        }
}
