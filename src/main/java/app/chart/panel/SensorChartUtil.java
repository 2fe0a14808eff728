/*
 * Maps device model strings to one of two type keys, S_SENSOR_WLEAK or S_SENSOR_MAGNET, and turns
 * those keys plus log values into the colors, status strings, legend entries and period labels a
 * sensor chart shows. Every method is static, and most read resources through the context held by
 * AppContextHolder. Callers convert a raw model with getSensorTypeByModel first. The other methods
 * switch on that key and fall back to default results for anything else. Offline log entries are
 * checked before value-based text and take precedence over it.
 */
package app.chart.panel;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.drabevan.module.chart.R;
import com.drabevan.module.chart.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;

import app.common.arms.base.utils.AppContextHolder;
import app.chart.ChartConstants;
import app.chart.ChartDataHolder;
import app.chart.util.DateUtils3;

public class SensorChartUtil {

    // value: 0 = normal/closed, 1 = leak/open, 2 and 3 = offline
    public static int getStatusColor(String model, int value) {
        // Starting resource. A known type with a value outside 0..3 keeps it, while the default
        // branch overwrites it for unknown types.
        int id = R.color.color_F4F2FD;
        // A null model throws NullPointerException at this string switch, as in every method here
        // that switches on model.
        switch (model) {
            case "S_SENSOR_WLEAK":
                switch (value) {
                    case 2:
                    case 3:
                        id = R.color.color_89909B;
                        break;
                    case 1:
                        id = R.color.color_6C98FD;
                        break;
                    case 0:
                        id = R.color.color_EBF2FF;
                        break;
                }
                break;
            case "S_SENSOR_MAGNET":
                switch (value) {
                    case 2:
                    case 3:
                        id = R.color.color_797880;
                        break;
                    case 1:
                        id = R.color.color_967EF5;
                        break;
                    case 0:
                        id = R.color.color_F4F2FD;
                        break;
                }
                break;
            // Any other key, including a raw device model string, gets the same resource the leak
            // type uses for values 2 and 3.
            default:
                id = R.color.color_89909B;
                break;
        }
        // The result is a resolved color int, not the resource id.
        return AppContextHolder.getContext().getResources().getColor(id);
    }

    /**
     * Several device model strings collapse onto one type key each. For example, any of the four
     * leak models returns S_SENSOR_WLEAK.
     */
    public static String getSensorTypeByModel(String model) {
        switch (model) {
            case "lumi.sensor_wleak.aq1":
            case "lumi.sensor_wleak.es1":
            case "lumi.sensor_wleak.v1":
            case "lumi.flood.agl02":
                return "S_SENSOR_WLEAK";
            case "lumi.sensor_magnet.aq2":
            case "lumi.sensor_magnet.es2":
            case "lumi.sensor_magnet.v1":
            case "lumi.sensor_magnet.v2":
            case "lumi.magnet.agl02":
            case "lumi.magnet.akr01":
                return "S_SENSOR_MAGNET";
            // An empty string keeps later string switches on the result from throwing; they land
            // in their default branches.
            default:
                return "";
        }
    }

    /**
     * Builds the time as MM/dd HH:mm:ss and, for value 1, appends a space and a localized duration
     * of endTimeStamp minus timeStamp. For example, timeStamp 1000 and endTimeStamp 4000 pass 3000
     * to formatDuration. The annotation suppresses lint's format-string check on the two
     * String.format calls.
     */
    @SuppressLint("StringFormatInvalid")
    public static String getLogDescription(String model, LogEntity entity) {
        Resources resources = AppContextHolder.getContext().getResources();
        // Offline-status entries return the time alone and skip the value checks, even when value
        // is 1.
        if ("device_offline_status".equals(entity.getAttr())) {
            return DateUtils3.formatTime(entity.getTimeStamp(), "MM/dd HH:mm:ss");
        }
        StringBuilder result = new StringBuilder();
        result.append(DateUtils3.formatTime(entity.getTimeStamp(), "MM/dd HH:mm:ss"));
        switch (model) {
            case "S_SENSOR_WLEAK":
                // Only value 1 gets a duration; 0 or any other value leaves just the timestamp. A
                // negative difference is passed on unchanged.
                if (entity.getValueInt() == 1) {
                    result.append(" ").append(String.format(resources.getString(R.string.home_chart_weak_continue_time), DateUtils3.formatDuration(AppContextHolder.getContext(), (entity.getEndTimeStamp() - entity.getTimeStamp()))));
                }
                break;
            case "S_SENSOR_MAGNET":
                if (entity.getValueInt() == 1) {
                    result.append(" ").append(String.format(resources.getString(R.string.home_chart_opening_continue), DateUtils3.formatDuration(AppContextHolder.getContext(), (entity.getEndTimeStamp() - entity.getTimeStamp()))));
                }
                break;
            default:
                break;
        }
        return result.toString();
    }

    /**
     * Picks one accent per type and ignores value; unknown types get white. Both accents equal the
     * value-1 colors from getStatusColor.
     */
    public static int getIconColor(String model, int value) {
        int id = R.color.white;
        switch (model) {
            case "S_SENSOR_WLEAK":
                id = R.color.color_6C98FD;
                break;
            case "S_SENSOR_MAGNET":
                id = R.color.color_967EF5;
                break;
            default:
                break;
        }
        return AppContextHolder.getContext().getResources().getColor(id);
    }

    /**
     * Null gives an empty string and an offline log gives online or offline text; otherwise the
     * value picks one of the type's two states.
     */
    public static String getStatusText(String model, LogEntity entity) {
        if (entity == null) {
            return "";
        }
        Resources resources = AppContextHolder.getContext().getResources();
        // Offline detection goes through the shared ChartDataHolder singleton, whereas
        // getDetailText tests the attribute and offline key directly.
        if (ChartDataHolder.getInstance().isOfflineLog(entity)) {
            // state 3 means online
            return resources.getString(entity.getState() == 3 ? R.string.home_chart_online : R.string.home_chart_offline);
        } else {
            switch (model) {
                case "S_SENSOR_WLEAK":
                    // Any non-zero value, not only 1, yields the leak text.
                    return resources.getString(entity.getValueInt() == 0 ? R.string.info_sensor_status_normal : R.string.home_chart_weak);
                case "S_SENSOR_MAGNET":
                    return resources.getString(entity.getValueInt() == 0 ? R.string.home_chart_close : R.string.home_chart_open);
                // Unknown types show the normal text whatever the value.
                default:
                    return resources.getString(R.string.info_sensor_status_normal);
            }
        }
    }

    /**
     * Chooses text like getStatusText but uses the longer detail strings. The entity must be
     * non-null, because its attribute is read at once.
     */
    public static String getDetailText(String model, LogEntity entity) {
        Resources resources = AppContextHolder.getContext().getResources();
        // TextUtils.equals treats two nulls as equal, so a null offline key matches an entry whose
        // resourceId is null.
        if ("device_offline_status".equals(entity.getAttr()) || TextUtils.equals(ChartDataHolder.getInstance().getOfflineKey(), entity.resourceId)) {
            return resources.getString(entity.getState() == 3 ? R.string.home_chart_device_online : R.string.home_chart_device_offline);
        } else {
            switch (model) {
                case "S_SENSOR_WLEAK":
                    return resources.getString(entity.getValueInt() == 0 ? R.string.home_chart_weak_recover : R.string.home_chart_weak_detect);
                case "S_SENSOR_MAGNET":
                    return resources.getString(entity.getValueInt() == 0 ? R.string.home_chart_detect_close : R.string.home_chart_detect_open);
                default:
                    // Unknown types get an empty detail, not the normal text that getStatusText
                    // returns.
                    return "";
            }
        }
    }

    /**
     * Same choice as the non-offline branch of getStatusText, but from a bare value, so values 2
     * and 3 read as leak or open rather than offline.
     */
    public static String getStatusLabel(String model, int value) {
        Resources resources = AppContextHolder.getContext().getResources();
        switch (model) {
            case "S_SENSOR_WLEAK":
                return resources.getString(value == 0 ? R.string.info_sensor_status_normal : R.string.home_chart_weak);
            case "S_SENSOR_MAGNET":
                return resources.getString(value == 0 ? R.string.home_chart_close : R.string.home_chart_open);
            default:
                break;
        }
        return resources.getString(R.string.info_sensor_status_normal);
    }

    /**
     * Indexes 0..3 map in order to DAY, WEEK, MONTH and YEAR; any other index returns null.
     */
    public static ChartConstants.TimeRange getTimeUnit(int timeUnit) {
        switch (timeUnit) {
            case 0:
                return ChartConstants.TimeRange.DAY;
            case 1:
                return ChartConstants.TimeRange.WEEK;
            case 2:
                return ChartConstants.TimeRange.MONTH;
            case 3:
                return ChartConstants.TimeRange.YEAR;
            default:
                return null;
        }
    }

    /**
     * Each row pairs a state's text with the color getStatusColor gives that state, in the order
     * value 0, value 1, offline. Each row draws as an 8-unit circle with zero line width and no
     * dash effect. Unknown types get an empty list.
     */
    public static List<LegendEntry> getLegendItems(String model) {
        List<LegendEntry> entriesList = new ArrayList<>();
        Resources resources = AppContextHolder.getContext().getResources();
        switch (model) {
            case "S_SENSOR_WLEAK":
                entriesList.add(new LegendEntry(resources.getString(R.string.info_sensor_status_normal), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_EBF2FF)));
                entriesList.add(new LegendEntry(resources.getString(R.string.home_chart_weak), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_6C98FD)));
                entriesList.add(new LegendEntry(resources.getString(R.string.home_chart_offline), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_89909B)));
                break;
            case "S_SENSOR_MAGNET":
                entriesList.add(new LegendEntry(resources.getString(R.string.home_chart_close), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_F4F2FD)));
                entriesList.add(new LegendEntry(resources.getString(R.string.home_chart_open), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_967EF5)));
                entriesList.add(new LegendEntry(resources.getString(R.string.home_chart_offline), Legend.LegendForm.CIRCLE, 8f, 0f, null, resources.getColor(R.color.color_797880)));
                break;
            default:
                break;
        }
        return entriesList;
    }


    /**
     * For example, S_SENSOR_MAGNET with WEEK gives the home_chart_open_times_thisweek string.
     * Unknown types return the initial empty string.
     */
    public static String getTimesLabel(String model, ChartConstants.TimeRange timeRange) {
        String result = "";
        Resources resources = AppContextHolder.getContext().getResources();
        switch (model) {
            case "S_SENSOR_WLEAK":
                // A null timeRange, such as an out-of-range result from getTimeUnit, throws
                // NullPointerException at this enum switch.
                switch (timeRange) {
                    case DAY:
                        result = resources.getString(R.string.home_chart_weak_time_today);
                        break;
                    case WEEK:
                        result = resources.getString(R.string.home_chart_weak_time_week);
                        break;
                    case MONTH:
                        result = resources.getString(R.string.home_chart_weak_time_month);
                        break;
                    case YEAR:
                        result = resources.getString(R.string.home_chart_weak_time_year);
                        break;
                }
                break;
            case "S_SENSOR_MAGNET":
                switch (timeRange) {
                    case DAY:
                        result = resources.getString(R.string.home_chart_open_times_today);
                        break;
                    case WEEK:
                        result = resources.getString(R.string.home_chart_open_times_thisweek);
                        break;
                    case MONTH:
                        result = resources.getString(R.string.home_chart_open_times_thismonth);
                        break;
                    case YEAR:
                        result = resources.getString(R.string.home_chart_open_times_thisyear);
                        break;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Portrait gives CHART_HEIGHT_DP. Any other orientation, including landscape and undefined,
     * gives CHART_TOP_DP.
     */
    public static float getChartRatio() {
        Resources resources = AppContextHolder.getContext().getResources();
        int orientation = resources.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ChartConstants.CHART_HEIGHT_DP;
        } else {
            return ChartConstants.CHART_TOP_DP;
        }
    }
}
