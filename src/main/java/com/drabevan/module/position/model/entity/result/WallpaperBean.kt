package com.drabevan.module.position.model.entity.result

/**
 * One wallpaper of the server's list: its picture url, or a bundled image (mResId > 0) that is
 * shown instead; mIsSelected marks the one chosen.
 */
class WallpaperBean {
    var picUrl: String = ""
    var mResId: Int = 0
    var mIsSelected: Boolean = false
}
