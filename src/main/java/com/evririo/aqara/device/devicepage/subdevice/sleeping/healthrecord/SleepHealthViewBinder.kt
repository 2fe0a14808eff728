/*
 * Draws each chart card item by letting the entity fill the chart view and resizing the chart when
 * the entity asks for a height. It then sets the title row texts and rebuilds the tips row as
 * equal-width cells.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evririo.aqara.R
import com.evririo.aqara.device.devicepage.charts.sleepbagchart.SleepBagCubicChartView

/**
 * Draws a SleepChartEntity card: the entity fills the chart first (which may set its texts and
 * tips), then the title row and one cell per tip are shown.
 */
class SleepHealthViewBinder : BaseItemProvider<Any>() {

    override val itemViewType: Int = SleepChartEntity.ITEM_TYPE

    override val layoutId: Int = R.layout.item_sleep_health_chart

    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is SleepChartEntity) return
        val chartView = helper.getView<SleepBagCubicChartView>(R.id.chart_view)
        item.initChart(chartView)
        // A height of zero or less keeps the layout's own height; 240.7f becomes 240 pixels.
        if (item.chartHeight > 0) {
            chartView.chart.layoutParams = chartView.chart.layoutParams.apply { height = item.chartHeight.toInt() }
        }
        helper.setImageResource(R.id.iv_icon, item.iconRes)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_subtitle, item.subtitle)
            .setText(R.id.tv_right_title, item.rightTitle)
            .setText(R.id.tv_right_subtitle, item.rightSubtitle)
            .setText(R.id.tv_right_desc, item.rightDesc)
        val tips = helper.getView<LinearLayout>(R.id.layout_tips)
        // Holders are recycled, so old tip cells are removed before the new ones are added.
        tips.removeAllViews()
        item.tipsData.forEach { tip ->
            tips.addView(TextView(context).apply {
                text = "${tip.valueText}\n${tip.title}"
                gravity = Gravity.CENTER
                // Each cell is a new TextView, so a cell that is not out of range keeps the
                // default colour.
                if (tip.isOutOfRange) setTextColor(Color.RED)
                // Width 0 with weight 1 splits the row evenly, e.g. three tips take a third each.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            })
        }
    }
}
