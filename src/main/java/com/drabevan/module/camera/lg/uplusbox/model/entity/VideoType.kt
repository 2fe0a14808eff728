package com.drabevan.module.camera.lg.uplusbox.model.entity

import com.drabevan.module.camera.R

/**
 * The kinds of U+Box videos the list filters by (the video query's videoType), with the text the
 * list shows for each.
 */
enum class VideoType(val value: Int, val strResId: Int) {
    ALL(0, R.string.camera_ubox_flowlayout_type_all),
    MOTIONDETECTION(1, R.string.camera_ubox_flowlayout_type_motion),
    SOUNDDETECTION(2, R.string.camera_ubox_flowlayout_type_sound),
    TIME_LAPSE(3, R.string.camera_ubox_flowlayout_type_time_lapse),
    IFTTT(4, R.string.camera_ubox_flowlayout_type_ifttt);

    companion object {
        /** The type of a video's videoType value, null for a value of none of them. */
        fun fromInt(value: Int?): VideoType? = values().firstOrNull { it.value == value }
    }
}
