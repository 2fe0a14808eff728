package com.drabevan.module.position.ui.fragment.face

import com.drabevan.module.position.model.repository.FaceRepository

internal object FaceRepositoryFactory : () -> FaceRepository {
    /**
     * Each call builds a new repository; nothing is cached.
     */
    override fun invoke(): FaceRepository = FaceRepository()
}
