/*
 * Decrypts downloaded bytes with the fetcher's key through its repository and emits them wrapped
 * in a ByteBuffer.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import io.reactivex.Single
import io.reactivex.functions.Function
import java.nio.ByteBuffer

internal class NonceDecryptMapper(private val fetcher: AuthFetcher) : Function<ByteArray, Single<ByteBuffer>> {
    @Throws(Exception::class)
    override fun apply(t: ByteArray): Single<ByteBuffer> {
        return Single.just(ByteBuffer.wrap(this.fetcher.repository.decrypt(this.fetcher.key, t)))
    }
}
