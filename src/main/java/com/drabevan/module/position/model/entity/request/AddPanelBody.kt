package com.drabevan.module.position.model.entity.request

/**
 * A new panel (PanelApi.addPanel): its name and the ids of the blocks on it, as the panel update
 * body of PositionSupportService.savePanel carries them.
 */
data class AddPanelBody(val name: String, val sids: List<String>)
