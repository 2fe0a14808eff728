package com.drabevan.module.position.ui.fragment.face

import com.drabevan.module.position.model.repository.FaceRepository

object FaceRepositoryFactory : (() -> FaceRepository) {
	override fun invoke(): FaceRepository {
		// Each call returns a new repository, so callers never share one instance.
		return FaceRepository()
	}
}
