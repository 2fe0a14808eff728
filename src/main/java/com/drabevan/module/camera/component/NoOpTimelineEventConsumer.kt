package com.drabevan.module.camera.component

import com.drabevan.module.camera.widget.ruler.bean.TimelineEventInfo
import s.a.x0.g

/**
 * Ignores every timeline event it is given, including null.
 */
object NoOpTimelineEventConsumer : g<TimelineEventInfo> {
    override fun accept(t: TimelineEventInfo?) {
    }
}
