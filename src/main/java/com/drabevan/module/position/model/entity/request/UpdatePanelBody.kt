package com.drabevan.module.position.model.entity.request

/**
 * A panel's new name and block order (PanelApi.updatePanel), as PositionSupportService.savePanel
 * sends them.
 */
data class UpdatePanelBody(val panelId: String, val name: String, val sids: List<String>)
