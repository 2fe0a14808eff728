package com.drabevan.module.position.model.entity.result

/**
 * The wallpaper set for one position.
 */
class WallpaperEntity {
    var positionId: String? = null
    var backPicUrl: String? = null
}
