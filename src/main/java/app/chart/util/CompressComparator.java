/*
 * Orders chart points ascending by getOrgData read as a Long. filterChartData uses it to sort the
 * points it keeps before returning them.
 */
package app.chart.util;

import com.drabevan.lib.chart.curvechart.SingleCurveEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class CompressComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues((Long) ((SingleCurveEntity<Long>)first).getOrgData(), (Long) ((SingleCurveEntity<Long>)second).getOrgData());
    }
}
