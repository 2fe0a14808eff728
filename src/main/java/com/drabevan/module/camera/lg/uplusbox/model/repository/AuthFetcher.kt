package com.drabevan.module.camera.lg.uplusbox.model.repository

import app.core.base.data.http.ApiServiceProvider
import camera.uplusbox.api.UPlusBoxApi
import io.reactivex.Single
import io.reactivex.functions.Function
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import java.nio.ByteBuffer

internal class AuthFetcher(
    val repository: UPlusBoxRepository,
    val url: String,
    val second: String,
    val third: String
) : Function<String, Single<ByteBuffer>> {
    override fun apply(auth: String): Single<ByteBuffer> {
        val uPlusBoxApi = ApiServiceProvider.get(repository, UPlusBoxApi::class.java)
        // setUrlNotChange keeps this URL from being rewritten by the global base-URL switch, so
        // the request goes to it as given.
        val zonedUrl = RetrofitUrlManager.getInstance().setUrlNotChange(url)
        val authResponse = uPlusBoxApi.getUPlusImageOnceUrl(zonedUrl, auth)
        // The response is passed through AuthResponseConsumer and then AuthResultMapper, both
        // given this fetcher.
        return authResponse
            .b(AuthResponseConsumer(this, auth))
            .b(AuthResultMapper(this))
    }
}
