/*
 * Consumes timeline event items and discards each one, null included, with no side effects.
 */
package com.drabevan.module.camera.component

import com.evririo.aqara.device.devicepage.subdevice.camera.widget.ruler.bean.TimelineEventInfo
import io.reactivex.functions.Consumer

object NoOpTimelineEventConsumer : Consumer<TimelineEventInfo> {
    override fun accept(t: TimelineEventInfo?) {
    }
}
