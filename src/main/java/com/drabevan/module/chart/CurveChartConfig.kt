package com.drabevan.module.chart

/**
 * How a curve chart shows one kind of sensor value: its unit and texts (string resources, or
 * text where one is formatted), its colours and fill, the lowest value and width of its standard
 * Y range, how many labels the axis gets, and whether the values go on a log10 scale (visible).
 * The resources default to the illuminance chart's, the one type createCurveConfig leaves them to.
 */
class CurveChartConfig {
    var suffixRes = R.string.light_intensity_suffix
    var background = R.drawable.fade_light_intensity
    var secondaryColor = R.color.light_intensity_color
    var detailTitleRes = R.string.light_intensity_detail_colon
    var currentLabelRes = R.string.home_chart_current_lightsensor
    var maxLabelRes = R.string.home_chart_max_illu_week
    var subtitleRes = R.string.home_chart_max_illu_week
    var valueTextRes = 0
    var unit: String? = null
    var label: String? = null
    var subtitle: String? = null
    var valueText: String? = null
    /** The width of the standard Y range above the threshold. */
    var lineWidth = 0f
    var maxCount = 0
    var isShowGrid = false
    var animated = false

    /** The lowest value of the standard Y range. */
    var threshold = 0f
        private set

    private var visible = false

    /** Whether values are shown on a log10 scale. */
    val isVisible: Boolean
        get() = visible

    fun setThreshold(threshold: Float) {
        this.threshold = threshold
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }
}
