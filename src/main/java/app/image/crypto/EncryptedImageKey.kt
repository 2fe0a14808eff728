/*
 * Downloads an encrypted image through CameraApi's downloadFile and AES-decrypts the body into a
 * ByteBuffer, using the character bytes of decryptHexKey as the key. As a Glide Key, it identifies
 * its disk cache entry by the url alone, and encodes those bytes once and reuses them.
 */
package app.image.crypto

import app.shared.arms.framework.base.AppServices
import com.drabevan.arms.repository.base.IRepositoryManager as RepositoryManager
import com.drabevan.arms.repository.net.ApiFactory
import app.camera.api2.CameraApi
import app.common.util.AesCrypto
import com.bumptech.glide.load.Key
import io.reactivex.Single
import java.nio.ByteBuffer
import java.security.MessageDigest
import retrofit2.HttpException

/**
 * 加密key
 */
class EncryptedImageKey(
    val url: String,
    val decryptHexKey: String
) : Key {
    var repositoryManager: RepositoryManager =
        ApiFactory.obtain(AppServices.getInstance().context).repositoryManager()
    private var cacheKeyBytes: ByteArray = byteArrayOf()

    fun getImageByteBuffer(): Single<ByteBuffer> {
        // Deferring means the blocking execute() runs only when the Single is subscribed, and
        // again on each subscription, on the subscriber's scheduler.
        return Single.defer {
            val response = repositoryManager
                .obtainRetrofitService(CameraApi::class.java)
                .downloadFile("$url#url_ignore")
                .execute()
            if (response.isSuccessful) {
                Single.just(response.body()!!.bytes())
            } else {
                Single.error(HttpException(response))
            }
        }.flatMap {
            Single.just(ByteBuffer.wrap(AesCrypto.decrypt(it, decryptHexKey.toByteArray())))
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only the url bytes feed the digest, so keys that share a url but differ in decryptHexKey
        // map to one cache entry.
        messageDigest.update(getCacheKeyBytes())
    }

    private fun getCacheKeyBytes(): ByteArray {
        if (cacheKeyBytes.isEmpty()) {
            cacheKeyBytes = getCacheKeySource().toByteArray(charset = Key.CHARSET)
        }
        return cacheKeyBytes
    }

    fun getCacheKeySource(): String {
        return url
    }
}
