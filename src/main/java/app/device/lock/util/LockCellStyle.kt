package app.device.lock.util

import com.evririo.aqara.common.ui.cell.CommonCell

/**
 * How a lock setting cell looks when it can or can't be chosen.
 */
object LockCellStyle {

    /** A cell that can't be chosen is dimmed (30 % opacity). */
    @JvmStatic
    fun setCellEnabled(cell: CommonCell, enabled: Boolean) {
        cell.alpha = if (enabled) 1f else 0.3f
    }
}
