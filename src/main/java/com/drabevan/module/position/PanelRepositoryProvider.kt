/*
 * Supplier object whose every invoke() builds a new PanelRepository, so callers never share an
 * instance through it.
 */
package com.drabevan.module.position

import com.drabevan.module.position.model.repository.PanelRepository

object PanelRepositoryProvider : () -> PanelRepository {
    override fun invoke(): PanelRepository {
        return PanelRepository()
    }

}
