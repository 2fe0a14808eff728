/*
 * Turns an authorization header value into one downloaded and decrypted image buffer. apply asks
 * UPlusBoxApi for a one-time URL, then chains NonceDownloadMapper and NonceDecryptMapper, handing
 * them this fetcher so they can read its url, fileId and key.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import com.drabevan.arms.base.provider.ApiServiceProvider
import camera.uplusbox.api.UPlusBoxApi
import io.reactivex.Single
import io.reactivex.functions.Function
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import java.nio.ByteBuffer

internal class AuthFetcher(
    val repository: UPlusBoxRepository,
    val url: String,
    val fileId: String,
    val key: String
) : Function<String, Single<ByteBuffer>> {
    override fun apply(auth: String): Single<ByteBuffer> {
        val uPlusBoxApi = ApiServiceProvider.getService(repository, UPlusBoxApi::class.java)
        // setUrlNotChange marks the url so RetrofitUrlManager does not swap its base domain.
        val zonedUrl = RetrofitUrlManager.getInstance().setUrlNotChange(url)
        val authResponse = uPlusBoxApi.getUPlusImageOnceUrl(zonedUrl, auth, "sign_ignore")
        return authResponse
            .flatMap(NonceDownloadMapper(this, auth))
            .flatMap(NonceDecryptMapper(this))
    }
}
