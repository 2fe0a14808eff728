package com.drabevan.module.position.model.entity.request

/**
 * The panel to delete (PanelApi.deletePanel), as PositionSupportService.deletePanel sends it.
 */
data class DeletePanelBody(val panelId: String)
