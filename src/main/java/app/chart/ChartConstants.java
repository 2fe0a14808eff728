/*
 * Holds the shared chart settings: time spans in milliseconds, zoom and spacing factors,
 * visible-point limits, interval codes and pixel sizes. The style, size and converted-dp fields
 * are read from app resources or converted from dp once, when the class is first loaded, so the
 * application context must already be available through AppContextHolder before any field here is
 * touched. baseTime and LAST_SYNC_TIME are the only non-final fields. Any caller can change them,
 * and every reader sees the new value.
 */
package app.chart;

import com.drabevan.module.chart.R;

import app.arms.base.util.context.AppContextHolder;
import com.github.mikephil.charting.utils.Utils;

/**
 * 图表常量类
 * 用于统一管理图表组件中使用的各种常量和配置参数
 */
public class ChartConstants {

    /** The start (ms) of the oldest window a curve's x values are counted from. */
    public static long baseTime;

    // ================== 时间间隔常量 ==================

    /**
     * 四小时毫秒数 (4 * 60 * 60 * 1000)
     */
    public static final long FOUR_HOURS_MILLIS = 14400000L;

    /**
     * 十二小时毫秒数 (12 * 60 * 60 * 1000)
     */
    public static final long TWELVE_HOURS_MILLIS = 43200000L;

    /**
     * 一天毫秒数 (24 * 60 * 60 * 1000)
     */
    public static final long DAY_MILLIS = 86400000L;

    /**
     * 三天毫秒数 (3 * 24 * 60 * 60 * 1000)
     */
    public static final long THREE_DAYS_MILLIS = 259200000L;

    /**
     * 十五天毫秒数 (15 * 24 * 60 * 60 * 1000)
     */
    public static final long FIFTEEN_DAYS_MILLIS = 1296000000L;

    /**
     * 三十天毫秒数 (30 * 24 * 60 * 60 * 1000)
     */
    public static final long THIRTY_DAYS_MILLIS = 2592000000L;

    /**
     * 一年毫秒数 (360 * 24 * 60 * 60 * 1000)
     */
    public static final long YEAR_MILLIS = 31104000000L;

    /**
     * 一小时毫秒数 (60 * 60 * 1000)
     */
    public static final long HOUR_MILLIS = 3600000L;

    /**
     * 可变的静态时间值，初始为0
     */
    public static long LAST_SYNC_TIME = 0L;

    // ================== 缩放和动画常量 ==================

    /**
     * 最大浮点数值
     */
    public static final float MAX_FLOAT = Float.MAX_VALUE;

    /**
     * 默认缩放比例
     */
    public static final float DEFAULT_SCALE = 1.0f;

    /**
     * 零浮点数值
     */
    public static final float ZERO_FLOAT = 0.0f;

    /**
     * 默认缩放级别
     */
    public static final float DEFAULT_ZOOM = 1.0f;

    /**
     * 条形图间距
     */
    public static final float BAR_SPACING = 1.2f;

    /**
     * 最小偏移量
     */
    public static final float MIN_OFFSET = -0.005f;

    /**
     * 一天的毫秒数（int）
     */
    public static final int DAY_MILLIS_INT = 86400000;

    /**
     * 一周的毫秒数（int）
     */
    public static final int WEEK_MILLIS_INT = 604800000;

    // ================== 数据点数量控制 ==================

    /**
     * 默认折线数量
     */
    public static final int DEFAULT_LINE_COUNT = 2;

    /**
     * 最大可见数据点数量
     */
    public static final int MAX_VISIBLE_POINTS = 25;

    /**
     * 最小可见数据点数量
     */
    public static final int MIN_VISIBLE_POINTS = 15;

    // ================== 时间间隔类型 ==================

    public static final int INTERVAL_DAY = 0;
    /**
     * The interval codes run 0 to 3 in the same order as the TimeRange constants. A code therefore
     * equals the ordinal of its TimeRange, so WEEK.ordinal() is 1, which is INTERVAL_WEEK.
     */
    public static final int INTERVAL_WEEK = 1;
    /**
     * Only the day and week spans have int copies. A month span, 2592000000 ms, is larger than
     * Integer.MAX_VALUE (2147483647), so month and longer ranges must use the long constants.
     */
    public static final int INTERVAL_MONTH = 2;
    /**
     * A year span here is YEAR_MILLIS: 360 × 86400000 = 31104000000 ms, which is twelve
     * THIRTY_DAYS_MILLIS spans rather than a calendar year.
     */
    public static final int INTERVAL_YEAR = 3;

    // ================== 样式和尺寸常量 ==================

    /**
     * 尺寸 R.dimen.px1
     */
    public static final float LINE_WIDTH_PX1 = AppContextHolder.getContext().getResources().getDimension(R.dimen.px1);

    /**
     * 颜色 R.color.dcdcdc
     */
    public static final int GRID_LINE_COLOR = AppContextHolder.getContext().getResources().getColor(R.color.dcdcdc);

    /**
     * 图表线宽
     */
    public static final int CHART_LINE_WIDTH = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.chart_line_width);

    /**
     * 尺寸 R.dimen.px6（取整）
     */
    public static final int PADDING_PX6 = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px6);

    /**
     * 尺寸 R.dimen.px3（取整）
     */
    public static final int MARGIN_PX3 = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px3);

    /**
     * 尺寸 R.dimen.px5（取整）
     */
    public static final int TEXT_SIZE_PX5 = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px5);

    /**
     * 尺寸 R.dimen.px10（取整）
     */
    public static final int TEXT_OFFSET_PX10 = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px10);

    /**
     * 尺寸 R.dimen.px15（取整）
     */
    public static final int TEXT_OFFSET_PX15 = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px15);

    // ================== 换算尺寸常量 ==================

    /**
     * 1.5 换算后截取为整数
     */
    public static final float AXIS_PADDING_DP = (int) Utils.convertDpToPixel(1.5f);

    /**
     * 30 换算后的值
     */
    public static final float CHART_HEIGHT_DP = Utils.convertDpToPixel(30f);

    /**
     * 34 换算后的值
     */
    public static final float CHART_TOP_DP = Utils.convertDpToPixel(34f);

    /**
     * 35 换算后的值
     */
    public static final float CHART_BOTTOM_DP = Utils.convertDpToPixel(35f);

    // ================== 枚举定义 ==================

    /**
     * 时间范围枚举定义
     */
    public enum TimeRange {
        /**
         * Keep this declaration order. The ordinals 0 to 3 line up with the INTERVAL_* codes
         * above, so reordering would break that match.
         */
        DAY,   // 天
        WEEK,  // 周
        MONTH, // 月
        YEAR   // 年
    }
}
