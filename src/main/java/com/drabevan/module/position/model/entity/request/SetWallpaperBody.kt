package com.drabevan.module.position.model.entity.request

/**
 * One entry of the batch wallpaper set: the picture url for a home or a room.
 */
data class SetWallpaperBody(var backPicUrl: String?, val positionId: String?)
