/*
 * Downloads an encrypted file from the download server named in a nonce URL entity and emits its
 * bytes, or an HttpException when the response is unsuccessful.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxNonceUrlEntity
import app.common.framework.base.ext.api
import camera.uplusbox.api.UPlusBoxApi
import io.reactivex.Single
import io.reactivex.functions.Function
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import retrofit2.HttpException

internal class NonceDownloadMapper(
    val mAuthFetcher: AuthFetcher,
    private val auth: String
) : Function<UPlusBoxNonceUrlEntity, Single<ByteArray>> {
    @Throws(Exception::class)
    override fun apply(t: UPlusBoxNonceUrlEntity): Single<ByteArray> {
        // The fixed download path is appended to the entity's server URL, which setUrlNotChange
        // then wraps before the request uses it.
        val downloadUrl = String.format("%s/scn/open/download", t.downloadServerUrl)
        // execute() blocks the calling thread until the response arrives; the nonce comes from the
        // entity, the file id from the fetcher and auth from the constructor.
        val response = this.mAuthFetcher.repository.api(UPlusBoxApi::class.java)
            .getUPlusImageEncryptFile(RetrofitUrlManager.getInstance().setUrlNotChange(downloadUrl), t.nonce, this.mAuthFetcher.fileId, this.auth, "sign_ignore").execute()
        if (response.isSuccessful) {
            // A successful response's body is assumed non-null here.
            return Single.just(response.body()!!.bytes())
        }
        return Single.error(HttpException(response))
    }
}
