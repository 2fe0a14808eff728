/*
 * Chart constants shared across the package: the period enum and its matching indexes, scales,
 * label counts, pixel sizes and colors read from app resources, and durations in milliseconds. The
 * resource-based fields are resolved in the static initializer through AppContext.get(), so the
 * class must not be loaded before that context is available. lastUpdateTime is the only mutable
 * field and is static state visible to every caller.
 */
package app.device.chart;

import com.drabevan.arn.R;

import com.github.mikephil.charting.utils.Utils;
import app.core.common.base.context.AppContext;

public class ChartConstants {

    /**
     * Declaration order matches INDEX_DAY to INDEX_YEAR (0 to 3) and
     * SensorStatusHelper.getPeriodByIndex, so each constant's ordinal() equals its index.
     */
    public enum Period {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    public static final float DEFAULT_SCALE = 1.0f;
    public static final int INDEX_DAY = 0;
    public static final int INDEX_WEEK = 1;
    public static final int INDEX_MONTH = 2;
    public static final int INDEX_YEAR = 3;

    public static final float SCALE_FULL = 1.0f;
    public static final float SCALE_LARGE = 1.2f;
    public static final float SCALE_ZERO = 0.0f;
    public static final float OFFSET_SMALL_NEGATIVE = -0.005f;

    public static final int MIN_LABEL_COUNT = 15;
    public static final int MAX_LABEL_COUNT = 25;

    /**
     * getDimension returns pixels as a float; the int fields below truncate it, so a dimension
     * that resolves to 6.75 px is stored as 6.
     */
    public static final float LINE_WIDTH_1PX = AppContext.get().getResources().
            getDimension(R.dimen.px1);

    public static final int GRID_COLOR = AppContext.get().getResources().
            getColor(com.evririo.aqara.R.color.dcdcdc);

    public static final int CHART_LINE_WIDTH = (int) AppContext.get().getResources().
            getDimension(com.evririo.aqara.R.dimen.chart_line_width);

    public static final int PADDING_6PX = (int) AppContext.get().getResources().
            getDimension(R.dimen.px6);
    public static final int PADDING_3PX = (int) AppContext.get().getResources().
            getDimension(R.dimen.px3);
    public static final int PADDING_5PX = (int) AppContext.get().getResources().
            getDimension(R.dimen.px5);
    public static final int PADDING_10PX = (int) AppContext.get().getResources().
            getDimension(R.dimen.px10);
    public static final int PADDING_15PX = (int) AppContext.get().getResources().
            getDimension(R.dimen.px15);

    /**
     * The int cast truncates before the value is stored as a float, so 1.5 dp at a density of 2.75
     * gives 4.125 px, which is kept as 4.0.
     */
    public static final float DP_1_5 = (int) Utils.convertDpToPixel(1.5f);
    public static final float CHART_HEIGHT_PORTRAIT = Utils.convertDpToPixel(30);
    public static final float CHART_HEIGHT_LANDSCAPE = Utils.convertDpToPixel(34);
    public static final float MARKER_SIZE_DP = Utils.convertDpToPixel(35);
    /**
     * 24*60*60*1000 = 86,400,000, which fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final long ONE_DAY_MILLIS_LONG = 24 * 60 * 60 * 1000L;
    /**
     * The long literal comes last, so 30*24*60*60 = 2,592,000 is computed as an int and only then
     * widened; the product 2,592,000,000 would overflow an int.
     */
    public static final long THIRTY_DAYS_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    public static final long FOUR_HOURS_MILLIS = 4 * 60 * 60 * 1000L;
    /**
     * 86,400,000 * 7 = 604,800,000, still below the int maximum of 2,147,483,647.
     */
    public static final int ONE_WEEK_MILLIS = (24 * 60 * 60 * 1000) * 7;

    public static final int DEFAULT_PRECISION = 2;
    public static long lastUpdateTime = 0L;
    /**
     * Same value as Float.MAX_VALUE.
     */
    public static final float FLOAT_MAX_VALUE = 3.4028235E38f;
}
