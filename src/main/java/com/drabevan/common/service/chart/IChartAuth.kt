package com.drabevan.common.service.chart

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * What the user's account may see in the charts, reached through the "/auth/IChartAuth" route.
 */
interface IChartAuth : IProvider {

    /** Whether every date mode (day, week, month, year) is open, else only day and week. */
    fun isAllModeSupportInChart(): Boolean
}
