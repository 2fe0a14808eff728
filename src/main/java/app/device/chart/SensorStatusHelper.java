/*
 * Maps sensor models, states and periods to colors, texts and legend entries for state charts and
 * logs. getSensorTypeByModel turns a device model into one of three type keys, or an empty string.
 * The other methods switch on that key and read strings and colors from AppContext resources.
 * Log-based text methods first ask CurveConfigManager whether an entry is an offline/online log,
 * and they let a non-empty supplement value override the log's integer value as the status. A null
 * type key makes any method that switches on it throw NullPointerException, since Java string
 * switches call hashCode; only getStatusKeys checks for null first.
 */
package app.device.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.chart.curve.CurveConfigManager;

/**
 * Colors, texts and legend entries for sensor state charts.
 */
public class SensorStatusHelper {

    /**
     * Get status color for sensor status. Color is used as icon background.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param status               sensor status from parsed log.
     */
    public static int getStatusColor(String sensorTypeIdentifier, int status) {
        // Gray default for every type without its own case, including motion and the empty type.
        int colorId = R.color.color_89909B;
        Context context = AppContext.get();
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                // For leak sensors, status 1 gets color_6C98FD, 2 and 3 share gray, and 0 or any
                // other value gets a light color; for example, status 7 gives color_F4F2FD.
                switch (status) {
                    case 0:
                        colorId = R.color.color_EBF2FF;
                        break;
                    case 1:
                        colorId = R.color.color_6C98FD;
                        break;
                    case 2:
                    case 3:
                        colorId = R.color.color_89909B;
                        break;
                    default:
                        colorId = R.color.color_F4F2FD;
                        break;
                }
                break;
            }
            case "S_SENSOR_MAGNET": {
                // Same shape as the leak case: 1 is the active color, 2 and 3 share color_797880,
                // and 0 or any other value gives color_F4F2FD.
                switch (status) {
                    case 0:
                        colorId = R.color.color_F4F2FD;
                        break;
                    case 1:
                        colorId = R.color.color_967EF5;
                        break;
                    case 2:
                    case 3:
                        colorId = R.color.color_797880;
                        break;
                    default:
                        colorId = R.color.color_F4F2FD;
                        break;
                }
                break;
            }
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Get status icon color for sensor type.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param status               sensor status from parsed log.
     */
    public static int getStatusIconColor(String sensorTypeIdentifier, int status) {
        // White comes from a different R class and is kept for motion and unknown types; it does
        // not depend on status.
        int colorId = com.drabevan.arn.R.color.white;
        Context context = AppContext.get();
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_MAGNET": {
                colorId = R.color.color_967EF5;
                break;
            }
            case "S_SENSOR_WLEAK": {
                colorId = R.color.color_6C98FD;
                break;
            }
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Get sensor type by sensor model
     */
    public static String getSensorTypeByModel(String model) {
        // Unknown models return an empty string, which the other methods treat as no type; for
        // example, getStatusKeys("") gives an empty list and getPeriodText gives "". A null model
        // throws NullPointerException.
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
            case "lumi.magnet.ac01":
                return "S_SENSOR_MAGNET";
            case "lumi.motion.ac01":
                return "S_SENSOR_MOTION";
            default:
                return "";
        }
    }

    /**
     * Get sensor log time text by sensor type, sensor status and time.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param log                  sensor log.
     */
    @SuppressLint("StringFormatInvalid")
    public static String getLogTimeText(String sensorTypeIdentifier, LogEntity log) {
        Context context = AppContext.get();
        Resources resources = context.getResources();
        // Offline/online entries show only their timestamp, with no duration suffix.
        if (CurveConfigManager.instance().isOfflineLog(log)) {
            return DateUtils3.formatTime(log.getTimeStamp(), "MM/dd HH:mm:ss");
        }
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtils3.formatTime(log.getTimeStamp(), "MM/dd HH:mm:ss"));
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                // A duration is appended only for value 1, computed as end minus start; for
                // example, 10:00:00 to 10:05:00 gives 300,000 ms, which is passed to
                // DateUtils3.formatDuration and inserted into the localized template.
                if (log.getValueInt() == 1) {
                    builder.append(" ");
                    builder.append(String.format(resources.getString(R.string.home_chart_weak_continue_time),
                            DateUtils3.formatDuration(context, log.getEndTimeStamp() - log.getTimeStamp())));
                }
                break;
            }
            case "S_SENSOR_MAGNET": {
                if (log.getValueInt() == 1) {
                    builder.append(" ");
                    builder.append(String.format(resources.getString(R.string.home_chart_opening_continue),
                            DateUtils3.formatDuration(context, log.getEndTimeStamp() - log.getTimeStamp())));
                }
                break;
            }
            // Unlike the cases above, this case has no break, but it is the last case, so control
            // leaves the switch anyway.
            case "S_SENSOR_MOTION": {
                if (log.getValueInt() == 1) {
                    builder.append(" ");
                    builder.append(String.format(resources.getString(R.string.home_chart_someone_continue),
                            DateUtils3.formatDuration(context, log.getEndTimeStamp() - log.getTimeStamp())));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Get sensor state text by sensor type, sensor status.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param log                  sensor log.
     */
    public static String getStateText(String sensorTypeIdentifier, LogEntity log) {
        Context context = AppContext.get();
        Resources resources = context.getResources();
        // The supplement is read before the offline check but is used only for non-offline logs.
        String supplementValue = log.getSupplementEntityValue();
        if (CurveConfigManager.instance().isOfflineLog(log)) {
            // A state of 3 selects the online text; any other state selects the offline text.
            int resId = log.getState() == 3 ? R.string.home_chart_device_online : R.string.home_chart_device_offline;
            return resources.getString(resId);
        }
        int status = log.getValueInt();
        // A non-empty supplement, converted by FastClickHelper.toInt, replaces the integer value.
        // For example, value 1 with supplement "0" gives status 0, which maps to the
        // leak-recovered text.
        if (!TextUtils.isEmpty(supplementValue)) {
            status = FastClickHelper.toInt(log.getSupplementEntityValue());
        }

        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                // Only zero versus non-zero matters here, so statuses 1, 2 and 3 all give the
                // detected text.
                int resId = status == 0 ? R.string.home_chart_weak_recover : R.string.home_chart_weak_detect;
                return resources.getString(resId);
            }
            case "S_SENSOR_MAGNET": {
                int resId = status == 0 ? R.string.home_chart_detect_close : R.string.home_chart_detect_open;
                return resources.getString(resId);
            }
            case "S_SENSOR_MOTION": {
                int resId = status == 0 ? R.string.graph_detect_none : R.string.graph_detect_someone;
                return resources.getString(resId);
            }
        }
        // Motion-free unknown types, including "", produce an empty state text.
        return "";
    }

    /**
     * Builds the status keys to query for a sensor type. A null or empty type returns an empty
     * list before the switch, so null is safe here. Every non-empty type ends with
     * "device_offline_status"; for example, "S_SENSOR_MAGNET" gives [magnet_status,
     * device_offline_status], and motion gets only the offline key.
     */
    public static List<String> getStatusKeys(String sensorType) {
        List<String> keys = new ArrayList<>();
        if (TextUtils.isEmpty(sensorType))
            return keys;
        switch (sensorType) {
            case "S_SENSOR_WLEAK": {
                keys.add("leak_status");
                break;
            }
            case "S_SENSOR_MAGNET": {
                keys.add("magnet_status");
                break;
            }
        }
        keys.add("device_offline_status");
        return keys;
    }

    /**
     * Get sensor status text by sensor type and sensor status.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param log                  sensor log.
     */
    public static String getStatusText(String sensorTypeIdentifier, LogEntity log) {
        // Unlike getStateText, a null log is accepted and yields "".
        if (log == null)
            return "";
        Context context = AppContext.get();
        Resources resources = context.getResources();
        String supplementValue = log.getSupplementEntityValue();
        // An offline log that carries a supplement value is not given the online/offline text; it
        // falls through to the status mapping below.
        if (TextUtils.isEmpty(supplementValue) && CurveConfigManager.instance().isOfflineLog(log)) {
            int resId = log.getState() == 3 ? R.string.home_chart_online : R.string.home_chart_offline;
            return resources.getString(resId);
        }
        int status = log.getValueInt();
        if (!TextUtils.isEmpty(supplementValue)) {
            status = FastClickHelper.toInt(log.getSupplementEntityValue());
        }
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                int resId = status == 0 ?
                        R.string.info_sensor_status_normal : R.string.home_chart_weak;
                return resources.getString(resId);
            }
            case "S_SENSOR_MAGNET": {
                int resId = status == 0 ?
                        R.string.home_chart_close : R.string.home_chart_open;
                return resources.getString(resId);
            }
            case "S_SENSOR_MOTION": {
                int resId = status == 0 ? R.string.graph_state_none : R.string.graph_state_someone;
                return resources.getString(resId);
            }
        }
        // Unknown types get the normal-status text here, whereas getStateText returns "".
        return resources.getString(R.string.info_sensor_status_normal);
    }

    /**
     * Get period by index.
     *
     * @param index index, 0 day, 1 week, 2 month, 3 year.
     */
    public static ChartConstants.Period getPeriodByIndex(int index) {
        // Inverse of the INDEX_* constants. Any index outside 0..3 returns null, and passing that
        // null to getPeriodText's enum switch would throw NullPointerException.
        switch (index) {
            case 0:
                return ChartConstants.Period.DAY;
            case 1:
                return ChartConstants.Period.WEEK;
            case 2:
                return ChartConstants.Period.MONTH;
            case 3:
                return ChartConstants.Period.YEAR;
        }
        return null;
    }

    /**
     * Get sensor status description text by sensor type and sensor status.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param status               sensor status from parsed log.
     */
    public static String getStatusDescription(String sensorTypeIdentifier, int status) {
        Context context = AppContext.get();
        Resources resources = context.getResources();
        // Same mapping as getStatusText, but applied to a raw status with no log, offline or
        // supplement handling.
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                int normalRes = status == 0 ? R.string.info_sensor_status_normal : R.string.home_chart_weak;
                return resources.getString(normalRes);
            }
            case "S_SENSOR_MAGNET": {
                int normalRes = status == 0 ? R.string.home_chart_close : R.string.home_chart_open;
                return resources.getString(normalRes);
            }
            case "S_SENSOR_MOTION": {
                int normalRes = status == 0 ? R.string.graph_state_none : R.string.graph_state_someone;
                return resources.getString(normalRes);
            }
        }
        return resources.getString(R.string.info_sensor_status_normal);
    }

    /**
     * Get sensor status legend for sensor type.
     */
    public static List<LegendEntry> getLegendEntries(String sensorTypeIdentifier) {
        // Each entry uses MPAndroidChart's circle form with size 8, line width 0 and no dash
        // effect. The colors match getStatusColor for status 0, status 1 and statuses 2/3, so the
        // legend agrees with the icons. Motion and unknown types get an empty list.
        List<LegendEntry> entries = new ArrayList<>();
        Context context = AppContext.get();
        Resources resources = context.getResources();
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                entries.add(new LegendEntry(resources.getString(R.string.info_sensor_status_normal),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_EBF2FF)));
                entries.add(new LegendEntry(resources.getString(R.string.home_chart_weak),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_6C98FD)));
                entries.add(new LegendEntry(resources.getString(R.string.home_chart_offline),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_89909B)));
                break;
            }
            case "S_SENSOR_MAGNET": {
                entries.add(new LegendEntry(resources.getString(R.string.home_chart_close),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_F4F2FD)));
                entries.add(new LegendEntry(resources.getString(R.string.home_chart_open),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_967EF5)));
                entries.add(new LegendEntry(resources.getString(R.string.home_chart_offline),
                        Legend.LegendForm.CIRCLE, 8, 0, null,
                        resources.getColor(R.color.color_797880)));
                break;
            }
        }
        return entries;
    }

    /**
     * Get sensor status description period text by sensor type and period.
     *
     * @param sensorTypeIdentifier sensor type.
     * @param period               period, see {@link ChartConstants.Period}
     */
    public static String getPeriodText(String sensorTypeIdentifier, ChartConstants.Period period) {
        // Unknown types return "". A null period, such as the result of getPeriodByIndex(5),
        // throws NullPointerException in the inner switch.
        Context context = AppContext.get();
        Resources resources = context.getResources();
        String text = "";
        switch (sensorTypeIdentifier) {
            case "S_SENSOR_WLEAK": {
                switch (period) {
                    case DAY:
                        text = resources.getString(R.string.home_chart_weak_time_today);
                        break;
                    case WEEK:
                        text = resources.getString(R.string.home_chart_weak_time_week);
                        break;
                    case MONTH:
                        text = resources.getString(R.string.home_chart_weak_time_month);
                        break;
                    case YEAR:
                        text = resources.getString(R.string.home_chart_weak_time_year);
                        break;
                }
                break;
            }
            case "S_SENSOR_MAGNET": {
                switch (period) {
                    case DAY:
                        text = resources.getString(R.string.home_chart_open_times_today);
                        break;
                    case WEEK:
                        text = resources.getString(R.string.home_chart_open_times_thisweek);
                        break;
                    case MONTH:
                        text = resources.getString(R.string.home_chart_open_times_thismonth);
                        break;
                    case YEAR:
                        text = resources.getString(R.string.home_chart_open_times_thisyear);
                        break;
                }
                break;
            }
            case "S_SENSOR_MOTION": {
                switch (period) {
                    case DAY:
                        text = resources.getString(R.string.graph_state_someone_today);
                        break;
                    case WEEK:
                        text = resources.getString(R.string.graph_state_someone_thisweek);
                        break;
                    case MONTH:
                        text = resources.getString(R.string.graph_state_someone_thismonth);
                        break;
                    case YEAR:
                        text = resources.getString(R.string.graph_state_someone_thisyear);
                        break;
                }
                break;
            }
        }
        return text;
    }

    public static float getChartHeight() {
        // Any orientation other than portrait, including undefined, gets the landscape height;
        // both heights are in pixels.
        int orientation = AppContext.get().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? ChartConstants.CHART_HEIGHT_PORTRAIT
                : ChartConstants.CHART_HEIGHT_LANDSCAPE;
    }
}
