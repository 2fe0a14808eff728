/*
 * Builds five sleep-stage entries by pairing fixed colour, subtitle, content and title lists by
 * index. New objects are created on every call.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.graphics.Color

object SleepEntityListFactory : () -> List<SleepHealthRecordDayFragment.SleepEntity> {
    override fun invoke(): List<SleepHealthRecordDayFragment.SleepEntity> {
        val colors = listOf(
            Color.parseColor("#FFA27D"),
            Color.parseColor("#FFC777"),
            Color.parseColor("#33C9B1"),
            Color.parseColor("#6498EA"),
            Color.parseColor("#C2D4E9")
        )
        val titles = listOf("清醒", "快速眼动", "浅睡眠", "深睡眠", "离床")
        val subTitles = listOf("清醒时长", "快速眼动", "浅睡时长", "深睡时长", "离床次数")
        val contents = listOf("0.515.85", "0.520.85", "0.517.85", "0.516.85", "0.519.85")
        // Every list must hold at least five items, or indexing throws. Note that the constructor
        // takes colour, subtitle, content and title in that order, which differs from the order
        // the lists are declared.
        return (0 until 5).map { index ->
            SleepHealthRecordDayFragment.SleepEntity(
                colors[index],
                subTitles[index],
                contents[index],
                titles[index]
            )
        }
    }
}
