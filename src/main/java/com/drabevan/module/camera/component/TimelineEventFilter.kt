/*
 * Predicate accepting every timeline event, so filtering with it lets all events through
 * unchanged.
 */
package com.drabevan.module.camera.component

import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo
import io.reactivex.functions.Predicate

object TimelineEventFilter : Predicate<TimelineEventInfo> {
    override fun test(timelineEventInfo: TimelineEventInfo): Boolean {
        return true
    }
}
