package com.drabevan.module.camera.lg.uplusbox.model.entity

/**
 * Body of the U+Box delete-by-date request (lgu/video/all/delete): a camera's videos of a type on
 * the given dates (yyyyMMdd); with the defaults, all its videos.
 */
class DeleteVideoByDateBody(
    var did: String,
    var videoType: Int = VideoType.ALL.value,
    var dates: List<String>? = null
)
