package com.drabevan.module.camera.lg.uplusbox.model.entity

/** Body of the U+Box delete request (lgu/video/delete): the video files of a camera to delete. */
class DeleteVideoBody(
    var did: String,
    var videoFileIds: List<String>
)
