/*
 * Stateless singleton function that builds a new RecommendRoomsAdapter on every invocation, so
 * separate callers never share one adapter instance.
 */
package com.drabevan.module.position.ui.fragment.room

import com.drabevan.module.position.ui.adpater.RecommendRoomsAdapter

object `CreateNewRoomFragment$RecommendRoomsAdapterFactory` : () -> RecommendRoomsAdapter {
    override fun invoke(): RecommendRoomsAdapter {
        return RecommendRoomsAdapter()
    }
}
