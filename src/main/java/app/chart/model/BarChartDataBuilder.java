/*
 * Counts device logs into bar chart buckets, keyed by bucket width in milliseconds. buildChartData
 * picks the candidate widths and a padded span for the chosen range. It then hands off to a
 * calendar-month path or a fixed-width path. Each log adds one to the bucket holding its
 * timestamp, in the column whose legend key equals the log's value. Column positions follow the
 * iteration order of the legend's item map, so that order must match the order of the chart's
 * colors and labels.
 */
package app.chart.model;

import com.drabevan.module.chart.bean.BarChartDataEntity;
import com.drabevan.module.chart.database.DeviceLogEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups device logs into bar chart buckets, one bucket list per interval.
 */
public class BarChartDataBuilder {

    /**
     * Range codes for buildChartData; any other value leaves the width list empty, so an empty map
     * is returned.
     */
    public static final int RANGE_HOUR = 1;
    public static final int RANGE_DAY = 2;
    public static final int RANGE_WEEK = 3;
    public static final int RANGE_MONTH = 4;

    /**
     * The L suffix makes each product a long; thirty days is 2,592,000,000 ms, which is above
     * int's maximum.
     */
    public static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000L;
    public static final long FIFTEEN_MINUTES_MILLIS = 15 * 60 * 1000L;
    public static final long THIRTY_MINUTES_MILLIS = 30 * 60 * 1000L;
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    public static final long THREE_HOURS_MILLIS = 3 * 60 * 60 * 1000L;
    public static final long SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000L;
    public static final long TWELVE_HOURS_MILLIS = 12 * 60 * 60 * 1000L;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    public static final long ONE_WEEK_MILLIS = 7 * ONE_DAY_MILLIS;
    public static final long THIRTY_DAYS_MILLIS = 30 * ONE_DAY_MILLIS;


    /**
     * legendData must be non-null, since its item map supplies the columns. Example for RANGE_DAY
     * with endTime 18 hours after startTime: gap becomes 18h + 6h = 24h, giving 24 one-hour, 8
     * three-hour and 4 six-hour buckets.
     */
    public static Map<Long, List<BarChartDataEntity>> buildChartData(
            int type,
            List<DeviceLogEntity> logs,
            long startTime,
            long endTime,
            LegendData legendData) {
        List<Long> intervals = new ArrayList<>();
        // The per-range padding below extends the span, and the padded span sets the bucket count
        // in createEmptyBuckets, rounded down.
        long gap = endTime - startTime;
        switch (type) {
            case RANGE_HOUR:
                gap += ONE_HOUR_MILLIS;
                intervals.add(FIVE_MINUTES_MILLIS);
                intervals.add(FIFTEEN_MINUTES_MILLIS);
                intervals.add(THIRTY_MINUTES_MILLIS);
                intervals.add(ONE_HOUR_MILLIS);
                break;
            case RANGE_DAY:
                gap += SIX_HOURS_MILLIS;
                intervals.add(ONE_HOUR_MILLIS);
                intervals.add(THREE_HOURS_MILLIS);
                intervals.add(SIX_HOURS_MILLIS);
                break;
            case RANGE_WEEK:
                gap += ONE_DAY_MILLIS;
                intervals.add(SIX_HOURS_MILLIS);
                intervals.add(TWELVE_HOURS_MILLIS);
                intervals.add(ONE_DAY_MILLIS);
                break;
            // The bucket count here does not depend on gap: buildMonthlyChartData always makes
            // twelve calendar-month buckets, and THIRTY_DAYS_MILLIS serves as their map key and
            // width value.
            case RANGE_MONTH:
                gap += THIRTY_DAYS_MILLIS;
                intervals.add(THIRTY_DAYS_MILLIS);
                break;
        }

        if (type == RANGE_MONTH) {
            return buildMonthlyChartData(logs, startTime, legendData.getItems(), intervals, gap);
        }

        return buildChartDataByInterval(logs, startTime, legendData.getItems(), intervals, gap);
    }

    /**
     * Splits by calendar month rather than by fixed width, so months of 28 to 31 days each get one
     * bucket. Each width in intervals gets its own twelve buckets on the same boundaries, and
     * every matching log is counted in each set.
     */
    public static Map<Long, List<BarChartDataEntity>> buildMonthlyChartData(
            List<DeviceLogEntity> logs,
            long startTime,
            Map<String, LegendItem> columns,
            List<Long> intervals,
            long gap) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // 13 month boundaries delimit 12 monthly buckets
        List<Long> monthPartitionValue = new ArrayList<>();
        // Adding i calendar months to startTime keeps the day of month, so buckets start on the
        // same day as startTime, or the month's last day when that day does not exist.
        for (int i = 0; i <= 12; i++) {
            // Cloning adds each month offset to startTime itself rather than to the previous
            // boundary, which avoids drift: from Jan 31, +1 gives Feb 28 but +2 still gives Mar
            // 31, not Mar 28.
            Calendar month = (Calendar) calendar.clone();
            month.add(Calendar.MONTH, i);
            monthPartitionValue.add(month.getTimeInMillis());
        }

        Map<Long, List<BarChartDataEntity>> barChartDataMapping = new LinkedHashMap<>();
        for (long interval : intervals) {
            List<BarChartDataEntity> barChartData = new ArrayList<>();
            for (int i = 0; i <= 11; i++) {
                barChartData.add(new BarChartDataEntity(interval, monthPartitionValue.get(i), columns.size()));
            }
            barChartDataMapping.put(interval, barChartData);
        }

        // index mapping
        Map<String, Integer> columnIndexMapping = new LinkedHashMap<>();
        // A column index is the key's position in the map's iteration order; for a legendForType
        // map that is insertion order, e.g. the cube legend maps "alert" to 0 and "flip90" to 7.
        Object[] keyArray = new Object[columns.size()];
        columns.entrySet().toArray(keyArray);

        for (int i = 0; i < keyArray.length; i++) {
            Map.Entry<String, LegendItem> entry = (Map.Entry<String, LegendItem>) keyArray[i];
            columnIndexMapping.put(entry.getKey(), i);
        }

        for (int i = 0; i < logs.size(); i++) {
            DeviceLogEntity log = logs.get(i);
            long timestamp = log.getTimeStamp();
            for (Map.Entry<Long, List<BarChartDataEntity>> entry : barChartDataMapping.entrySet()) {
                Integer columnIndex = columnIndexMapping.get(log.getValue());
                if (columnIndex == null) {
                    continue;
                }
                int intervalIndex = -1;
                // Half-open [start, end) ranges; a timestamp before startTime or at or after the
                // thirteenth boundary stays at -1 and is not counted.
                for (int j = 0; j < monthPartitionValue.size() - 1; j++) {
                    long start = monthPartitionValue.get(j);
                    long end = monthPartitionValue.get(j + 1);
                    if (start <= timestamp && timestamp < end) {
                        intervalIndex = j;
                        break;
                    }
                }
                if (intervalIndex != -1) {
                    BarChartDataEntity entity = entry.getValue().get(intervalIndex);
                    entity.incrementEntity(columnIndex);
                }
            }
        }

        return barChartDataMapping;
    }

    /**
     * Bucket index is the log's offset from startTime divided by the width. For example, an offset
     * of 100 minutes with a 15-minute width gives index 6, the bucket covering 90 to 105 minutes.
     */
    public static Map<Long, List<BarChartDataEntity>> buildChartDataByInterval(
            List<DeviceLogEntity> logs,
            final long startTime,
            Map<String, LegendItem> columns,
            List<Long> intervals,
            long gap) {
        Map<Long, List<BarChartDataEntity>> barChartDataMapping = new LinkedHashMap<>();
        for (long interval : intervals) {
            List<BarChartDataEntity> barChartData = createEmptyBuckets(columns.size(), startTime, interval, gap);
            barChartDataMapping.put(interval, barChartData);
        }

        // index mapping
        Map<String, Integer> columnIndexMapping = new LinkedHashMap<>();
        Object[] keyArray = new Object[columns.size()];
        columns.entrySet().toArray(keyArray);
        for (int i = 0; i < keyArray.length; i++) {
            Map.Entry<String, LegendItem> entry = (Map.Entry<String, LegendItem>) keyArray[i];
            columnIndexMapping.put(entry.getKey(), i);
        }

        for (int i = 0; i < logs.size(); i++) {
            DeviceLogEntity log = logs.get(i);
            // Integer division truncates toward zero, so an offset less than one width before
            // startTime still lands in bucket 0. An index below 0, or at or past the bucket count,
            // makes get throw IndexOutOfBoundsException.
            long timestamp = log.getTimeStamp() - startTime;
            for (Map.Entry<Long, List<BarChartDataEntity>> entry : barChartDataMapping.entrySet()) {
                Integer columnIndex = columnIndexMapping.get(log.getValue());
                if (columnIndex == null) {
                    continue;
                }
                int intervalIndex = (int) (timestamp / entry.getKey());
                entry.getValue().get(intervalIndex).incrementEntity(columnIndex);
            }
        }

        Map<Long, List<BarChartDataEntity>> result = new LinkedHashMap<>();
        for (Map.Entry<Long, List<BarChartDataEntity>> entry : barChartDataMapping.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Makes gap / interval buckets, rounded down, with bucket i starting at startTime + i *
     * interval. A gap shorter than interval gives an empty list, and a zero interval throws
     * ArithmeticException.
     */
    public static List<BarChartDataEntity> createEmptyBuckets(
            int columnSize, long startTime, long interval, long gap) {
        List<BarChartDataEntity> buckets = new ArrayList<>();
        BarChartDataEntity bucket;
        long size = gap / interval;
        for (int i = 0; i < size; i++) {
            bucket = new BarChartDataEntity(interval, startTime + i * interval, columnSize);
            buckets.add(bucket);
        }
        return buckets;
    }
}
