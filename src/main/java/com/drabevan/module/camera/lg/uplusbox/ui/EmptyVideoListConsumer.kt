/*
 * Video list callback that ignores every list it receives.
 */
package com.drabevan.module.camera.lg.uplusbox.ui

import com.drabevan.module.camera.lg.uplusbox.model.entity.Video

object EmptyVideoListConsumer : (List<Video>) -> Unit {
    override fun invoke(it: List<Video>) {
    }
}
