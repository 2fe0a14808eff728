package com.drabevan.module.camera.lg.uplusbox.model.entity

/** Answer of the U+Box video query (lgu/video/query): one page of videos and the U+Box authorization to fetch them with. */
class UPlusBoxVideoListEntity {
    var uboxAuthorization: String? = null
    var videoList: List<Video> = emptyList()
}
