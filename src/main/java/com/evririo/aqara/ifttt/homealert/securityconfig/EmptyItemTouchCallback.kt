/*
 * A drag listener with empty start and end callbacks, for lists whose dragging needs no reaction.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import com.evririo.aqara.ifttt.automationpage.AutoItemTouchCallback

/**
 * 拖动回调的空实现
 */
class EmptyItemTouchCallback:AutoItemTouchCallback.DragListener{
    override fun onDragStart() {

    }

    override fun onDragEnd() {

    }

}
