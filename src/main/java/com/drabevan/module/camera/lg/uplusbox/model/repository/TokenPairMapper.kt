/*
 * Pairs each nonce URL entity with the url given at construction and wraps the pair in a ready
 * Single, so a flatMap step carries both values onward.
 */
package com.drabevan.module.camera.lg.uplusbox.model.repository

import com.drabevan.module.camera.lg.uplusbox.model.entity.UPlusBoxNonceUrlEntity
import io.reactivex.Single
import io.reactivex.functions.Function

internal class TokenPairMapper(private val url: String) :
    Function<UPlusBoxNonceUrlEntity, Single<Pair<UPlusBoxNonceUrlEntity, String>>> {
    override fun apply(it: UPlusBoxNonceUrlEntity): Single<Pair<UPlusBoxNonceUrlEntity, String>> {
        return Single.just(Pair(it, url))
    }
}
