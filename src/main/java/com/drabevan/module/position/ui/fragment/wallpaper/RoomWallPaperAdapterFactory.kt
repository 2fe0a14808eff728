/*
 * Singleton factory that builds a new RoomWallPaperAdapter per call, so instances are never
 * shared.
 */
package com.drabevan.module.position.ui.fragment.wallpaper

import com.drabevan.module.position.ui.adpater.RoomWallPaperAdapter

object RoomWallPaperAdapterFactory : () -> RoomWallPaperAdapter {
    override fun invoke(): RoomWallPaperAdapter = RoomWallPaperAdapter()
}
