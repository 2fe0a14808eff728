/*
 * Builds a fresh CameraRepository on every call, for use as a no-argument factory function.
 */
package com.drabevan.module.camera.viewmodel

import com.drabevan.module.camera.model.repository.CameraRepository

object CameraRepositoryFactory:()-> CameraRepository{
    override fun invoke(): CameraRepository {
        return CameraRepository()
    }
}
