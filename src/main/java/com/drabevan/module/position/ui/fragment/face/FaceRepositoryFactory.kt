/*
 * Builds a new FaceRepository on every invocation; no instance is cached or shared.
 */
package com.drabevan.module.position.ui.fragment.face

import com.drabevan.module.position.model.repository.FaceRepository

object FaceRepositoryFactory : Function0<FaceRepository> {
    override fun invoke(): FaceRepository {
        return FaceRepository()
    }
}
