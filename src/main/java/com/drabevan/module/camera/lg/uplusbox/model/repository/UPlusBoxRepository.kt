/*
 * Issues the cloud requests for a camera's recorded videos and files: listing, storage info,
 * deletions, token retrieval and fetching encrypted files. The list, storage and delete calls each
 * wrap one api request in a NetworkResource inside createFlowable, and processResponse returns the
 * parsed result unchanged. File access first settles on an auth token, fetching one when the
 * caller passes none, then flatMaps into mapper objects. NonceDownloadMapper and
 * NonceDecryptMapper reach this repository through an AuthFetcher, and decryption reads the key
 * plus the mutable ivBinaryArray field at call time.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import android.text.TextUtils
import com.drabevan.arms.base.viewmodel.BaseModel
import com.drabevan.external.http.ApiResponseWithJava
import com.drabevan.external.http.NetworkResource
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoBody
import com.drabevan.module.camera.lg.uplusbox.model.entity.DeleteVideoByDateBody
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxNonceUrlEntity
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxStorageEntity
import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxVideoListEntity
import app.common.framework.base.ext.api
import app.arms.base.util.context.AppContextHolder
import com.drabevan.arms.repository.net.ApiFactory
import camera.uplusbox.api.UPlusBoxApi
import app.camera.util.CryptoUtils as AESUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import java.nio.ByteBuffer

class UPlusBoxRepository : BaseModel() {

    /**
     * Requests one page of size videos for device did, starting at startIndex, between a nullable
     * startTime and endTime, always in the fixed "DESC" order.
     */
    fun getVideoList(did: String, videoType: Int, startIndex: Int, size: Int, startTime: Long?, endTime: Long): Flowable<ApiResponseWithJava<UPlusBoxVideoListEntity>> {
        return createFlowable {
            object : NetworkResource<UPlusBoxVideoListEntity, UPlusBoxVideoListEntity>(it) {
                override fun processResponse(result: UPlusBoxVideoListEntity) = result

                override fun getRemoteData(): Single<ApiResponseWithJava<UPlusBoxVideoListEntity>> {
                    return api(UPlusBoxApi::class.java).getVideoListEntity(
                        did,
                        videoType,
                        startIndex,
                        size,
                        startTime,
                        endTime,
                        "DESC"
                    )
                }
            }
        }
    }

    /**
     * Fetches the nonce URL entity for url with the given auth; the Flowable's emitter is handed
     * to DownloadUrlConsumer, which receives the request's result.
     */
    fun getUPlusFileOnceUrl(url: String, auth: String): Flowable<ApiResponseWithJava<UPlusBoxNonceUrlEntity>> {
        ApiFactory.obtain(AppContextHolder.getContext().applicationContext)
        // The request runs on the io scheduler and its result is delivered on the main thread;
        // DROP discards items the downstream has not requested.
        return Flowable.create<ApiResponseWithJava<UPlusBoxNonceUrlEntity>>({ emitter ->
            api(UPlusBoxApi::class.java)
                .getUPlusImageOnceUrl(RetrofitUrlManager.getInstance().setUrlNotChange(url), auth, "sign_ignore")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadUrlConsumer(emitter))
        }, BackpressureStrategy.DROP)
    }

    /**
     * The token response is mapped through AuthHeaderMapper into the string that getImageFile and
     * getFileByteBuffer use as auth.
     */
    fun getUboxToken(): Single<String> {
        return api(UPlusBoxApi::class.java).getUboxToken().map(AuthHeaderMapper)
    }

    /**
     * Emits the nonce URL entity paired by TokenPairMapper with the token that was actually sent,
     * including one fetched here.
     */
    fun getImageFile(url: String?, auth: String?): Single<Pair<UPlusBoxNonceUrlEntity, String>> {
        // defer postpones the choice until subscription; a null or empty auth, both of which
        // TextUtils.isEmpty reports as empty, triggers a fresh token request, otherwise the given
        // value is used as is.
        return Single.defer<String> {
            if (TextUtils.isEmpty(auth)) {
                getUboxToken()
            } else {
                Single.just(auth)
            }
        }
            .flatMap { token ->
                api(UPlusBoxApi::class.java)
                    .getUPlusImageOnceUrl(RetrofitUrlManager.getInstance().setUrlNotChange(url), token, "sign_ignore")
                    .flatMap(TokenPairMapper(token))
            }
    }

    /**
     * Fetches storage information for the account tied to the request.
     */
    fun getStorage(): Flowable<ApiResponseWithJava<UPlusBoxStorageEntity>> {
        return createFlowable {
            object : NetworkResource<UPlusBoxStorageEntity, UPlusBoxStorageEntity>(it) {
                override fun getRemoteData(): Single<ApiResponseWithJava<UPlusBoxStorageEntity>> {
                    return api(UPlusBoxApi::class.java).getStorage()
                }

                override fun processResponse(result: UPlusBoxStorageEntity): UPlusBoxStorageEntity {
                    return result
                }
            }
        }
    }

    /**
     * Initialization vector for decrypt; it starts as an empty array, and every decryption by this
     * repository uses whatever it holds when decrypt is called.
     */
    var ivBinaryArray: ByteArray = kotlin.ByteArray(0)

    // Decrypts the downloaded file bytes with the given key and the current ivBinaryArray.
    internal fun decrypt(key: String, picBytes: ByteArray): ByteArray {
        // The key arrives as hex text and is converted into raw key bytes before decryption.
        val keyBytes = AESUtils.hexToBytes(key.toCharArray())

        return AESUtils.decrypt(picBytes, keyBytes, ivBinaryArray)
    }

    /**
     * Uses the same token fallback as getImageFile, then hands the token to an AuthFetcher built
     * from this repository, url, fileId and key, which the download and decrypt mappers read.
     */
    fun getFileByteBuffer(url: String, fileId: String, auth: String?, key: String): Single<ByteBuffer> {
        return Single.defer<String> {
            if (TextUtils.isEmpty(auth)) {
                getUboxToken()
            } else {
                Single.just(auth)
            }
        }.flatMap(AuthFetcher(this, url, fileId, key))
    }

    /**
     * Builds a DeleteVideoByDateBody from did alone and sends it to the delete-by-date endpoint,
     * so only the device id goes into that body.
     */
    fun deleteAllVideos(did: String): Flowable<ApiResponseWithJava<String>> {
        return createFlowable {
            object : NetworkResource<String, String>(it) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return api(UPlusBoxApi::class.java).deleteVideoByDate(DeleteVideoByDateBody(did))
                }

                override fun processResponse(result: String): String {
                    return result
                }

            }
        }
    }

    /**
     * Deletes the files named in body; the server's string reply passes through unchanged.
     */
    fun deleteVideosByFileId(body: DeleteVideoBody): Flowable<ApiResponseWithJava<String>> {
        return createFlowable {
            object : NetworkResource<String, String>(it) {

                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return api(UPlusBoxApi::class.java).deleteVideoByFileId(body)
                }

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

    /**
     * Deletes by the date criteria the caller puts in body, unlike deleteAllVideos, which fills
     * the body with did only.
     */
    fun deleteVideosByDate(body: DeleteVideoByDateBody): Flowable<ApiResponseWithJava<String>> {
        return createFlowable {
            object : NetworkResource<String, String>(it) {
                override fun getRemoteData(): Single<ApiResponseWithJava<String>> {
                    return api(UPlusBoxApi::class.java).deleteVideoByDate(body)
                }

                override fun processResponse(result: String): String {
                    return result
                }
            }
        }
    }

}
