package com.drabevan.module.camera.component

import com.drabevan.module.camera.widget.ruler.bean.TimelineEventInfo
import s.a.x0.r_2

/**
 * Accepts every timeline event, so filtering through it passes everything.
 */
object TimelineEventFilter : r_2<TimelineEventInfo> {
    override fun test(timelineEventInfo: TimelineEventInfo): Boolean {
        return true
    }
}
