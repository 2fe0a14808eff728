package com.drabevan.module.camera.lg.uplusbox.model.entity

/**
 * One video of a camera in the LG U+Box cloud, as the video query (lgu/video/query) lists it: the
 * video and its snapshot (file ids and the search download URLs of U+Box), the key they are
 * encrypted with and when the recording was triggered (ms). auth is the list's U+Box
 * authorization, time the date the list groups it under; a title row of the list is a Video with
 * isTitle set and only time. isSelected is the row's check state in the edit mode.
 */
data class Video(
    var videoFileId: String? = null,
    var snapshotFileId: String? = null,
    var videoSearchDownloadUrl: String? = null,
    var snapshotSearchDownloadUrl: String? = null,
    var key: String? = null,
    var triggerTime: Long = 0,
    var videoType: Int? = null,
    var auth: String? = null,
    var time: String? = null,
    var isTitle: Boolean = false,
    var isSelected: Boolean = false
)
