package com.drabevan.module.chart.bean

import com.drabevan.lib.chart.curvechart.SingleCurveEntity

/** One cached window [startTime, endTime) of a curve and its points once loaded (null before). */
class CurveDataEntity(
    val startTime: Long,
    val endTime: Long,
    var data: List<SingleCurveEntity<SingleCurveEntity.TimeInfo>>?
)
