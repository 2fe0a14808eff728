package com.drabevan.module.position.ui.fragment.home

import com.evririo.aqara.common.ui.cell.CommonCell

object CommonCellClickHandler : (CommonCell) -> Unit {

	/**
	 * Passed where a click handler is required but deliberately does nothing.
	 */
	override fun invoke(cell: CommonCell) {
		// Clicks on this cell are ignored.
	}
}
