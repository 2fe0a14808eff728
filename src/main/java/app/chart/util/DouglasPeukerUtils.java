/*
 * Thins a list of chart points in two ways and returns the kept points sorted by their getOrgData
 * value. filterChartData tests each interior point against the straight line through its two
 * neighbours. filterChartDataWithDP runs a recursive Douglas–Peucker pass in compressData,
 * measuring each point's height above a chord with Heron's formula. Both paths keep the first and
 * last points, and both compare distances with THRESHOLD, read through getTHRESHOLD. The static
 * methods forward to the single shared companion instance.
 */
package app.chart.util;

import com.drabevan.external.utils.log.Logs;
import com.drabevan.lib.chart.curvechart.SingleCurveEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DouglasPeukerUtils{
    /**
     * No distance computed here is negative, so at 0 the "distance below threshold" tests never
     * pass. compressData then drops only points that lie exactly on their chord.
     */
    public final static int THRESHOLD=0;
    public final static Companion companion= new Companion(null);

    @NotNull
    public final static String TAG = companion.getClass().getSimpleName();

    public static final String getTag() {
        return TAG;
    }

    public static final int getThreshold() {
        return THRESHOLD;
    }

    @JvmStatic
    @NotNull
    public static final List<SingleCurveEntity<Long>> filterChartData(@NotNull List<? extends SingleCurveEntity<Long>> singleCurveEntityList) {
        return companion.filterChartData(singleCurveEntityList);
    }

    @JvmStatic
    @NotNull
    public static final List<SingleCurveEntity<Long>> filterChartDataWithDP(@NotNull List<? extends SingleCurveEntity<Long>> singleCurveEntityList) {
        return companion.filterChartDataWithDP(singleCurveEntityList);
    }

    public static final class Companion {

        public Companion() {
        }

        @NotNull
        public final String getTAG() {
            return DouglasPeukerUtils.getTag();
        }

        public final int getTHRESHOLD() {
            return DouglasPeukerUtils.getThreshold();
        }

        /* synthetic */ public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 计算某一个点到一条直线的距离
         */
        private double distanceToLine(SingleCurveEntity<Long> entityCurrent, SingleCurveEntity<Long> entityPrevious, SingleCurveEntity<Long> entityNext) {
            // When both neighbours share a Y, the slope below would divide by zero, so the point
            // gets the largest distance and is kept.
            if (entityPrevious.getY() == entityNext.getY()) {
                return Integer.MAX_VALUE;
            }
            // The line is written as X = kY + b, with X as a function of Y, which is why the
            // equal-Y case above must be handled first.
            float k = (entityPrevious.getX() - entityNext.getX()) / (entityPrevious.getY() - entityNext.getY()); //计算直线的斜率（或者叫参数）
            float b = entityPrevious.getX() - k * entityPrevious.getY(); //计算直线的截距
            // Neighbours (0,0) and (2,2) give k = 1 and b = 0, so a current point (1,0) is |0 - 1
            // + 0| / √2 ≈ 0.707 away.
            return Math.abs(k * entityCurrent.getY() - entityCurrent.getX() + b) / Math.sqrt(1 + Math.pow(k, 2));
        }

        /**
         * 压缩数据方法
         */
        @JvmStatic
        @NotNull
        public final List<SingleCurveEntity<Long>> filterChartData(@NotNull List<? extends SingleCurveEntity<Long>> singleCurveEntityList) {
            Logs.d(getTAG(), "curve before compress " + singleCurveEntityList.size());
            ArrayList arrayList = new ArrayList();

            // First and last points are never tested and always kept, as filterChartDataWithDP
            // keeps them, so lists of fewer than three points come back whole.
            if (!singleCurveEntityList.isEmpty()) {
                arrayList.add(singleCurveEntityList.get(0));
            }
            for (int i = 1; i < singleCurveEntityList.size() - 1; i++) {
                double distance = distanceToLine(singleCurveEntityList.get(i), singleCurveEntityList.get(i - 1), singleCurveEntityList.get(i + 1));
                Logs.d(getTAG(), "curve distance " + distance);

                // A point is dropped only when its distance is strictly below the threshold; NaN
                // or equal distances keep it.
                if (distance < getTHRESHOLD()) {
                    continue;
                }
                //保留的是被测点本身
                arrayList.add(singleCurveEntityList.get(i));
            }
            if (singleCurveEntityList.size() > 1) {
                arrayList.add(singleCurveEntityList.get(singleCurveEntityList.size() - 1));
            }

            Logs.d(getTAG(), "curve after compress " + arrayList.size());
            if (arrayList.size() > 1) {
                // Sorting by orgData leaves the list in the same key order that
                // filterChartDataWithDP produces.
                CollectionsKt.sortWith(arrayList, new CompressComparator());
            }
            return arrayList;
        }

        /**
         * 三角形面积 = 底 * 高 / 2
         * 三角形面积 = 根号下 p * (p - 边A) * (p - 边B) * (p - 边C) | p = (边A + 边B + 边C) / 2
         * 三角形高 = 三角形面积 * 2 / 底
         * <p>
         * 计算单个点到另外两点所连直线的距离
         */
        private double point2LineDistance(SingleCurveEntity<Long> entityCurrent, SingleCurveEntity<Long> entityPrevious, SingleCurveEntity<Long> entityNext) {
            double distanceX = Math.abs(calculationDistance(entityPrevious, entityNext));
            double distanceY = Math.abs(calculationDistance(entityPrevious, entityCurrent));
            double distanceZ = Math.abs(calculationDistance(entityNext, entityCurrent));
            double p = (distanceX + distanceY + distanceZ) / 2;
            // Math.abs keeps rounding on nearly straight points from giving a small negative
            // product. For ends (0,0) and (4,0) with a point at (2,3), the sides are 4, 3.606 and
            // 3.606, so p = 5.606, the area is 6 and the height is 3.
            double area = Math.sqrt(Math.abs(p * (p - distanceX) * (p - distanceY) * (p - distanceZ)));
            // If the two ends coincide, the base is 0 and the area is 0, so the result is NaN,
            // which never beats maxDistance in compressData.
            return (area * 2) / distanceX;
        }

        /**
         * 计算两点间距离
         */
        private double calculationDistance(SingleCurveEntity<Long> startPoint, SingleCurveEntity<Long> endPoint) {
            // The intermediate values are cast to float, so distances carry float precision even
            // though the method returns a double.
            return (float) Math.sqrt((float) Math.pow(startPoint.getX() - endPoint.getX(), 2) + (float) Math.pow(startPoint.getY() - endPoint.getY(), 2));
        }

        /**
         * 使用道格拉斯算法过滤曲线中的直线点
         */
        @JvmStatic
        @NotNull
        public final List<SingleCurveEntity<Long>> filterChartDataWithDP(@NotNull List<? extends SingleCurveEntity<Long>> singleCurveEntityList) {
            if (singleCurveEntityList.isEmpty()) {
                return new ArrayList();
            }

            if (singleCurveEntityList.size() <= 3) {
                // Lists of up to three points come back as the same list object, neither copied
                // nor sorted.
                return (List<SingleCurveEntity<Long>>) (List) singleCurveEntityList;
            }

            // compressData adds interior points only, which is why both ends are appended
            // afterwards.
            List<SingleCurveEntity<Long>> simplify = compressData(singleCurveEntityList, new ArrayList<SingleCurveEntity<Long>>(), 0, singleCurveEntityList.size() - 1);

            simplify.add(singleCurveEntityList.get(0));
            simplify.add(singleCurveEntityList.get(singleCurveEntityList.size() - 1));

            if (simplify.size() > 1) {
                // The recursion adds points in split order, not index order, so this sort restores
                // order by orgData.
                CollectionsKt.sortWith(simplify, new FilterComparator());
            }
            return simplify;
        }

        /**
         * 使用道格拉斯算法简化线段，计算出最大距离,最大距离不小于阈值就递归过滤掉点
         *
         * @param singleCurveEntityList 原始数据
         * @param result                剩的点的list
         * @param start                 开始点的下标
         * @param end                   结束点的下标
         */
        private ArrayList<SingleCurveEntity<Long>> compressData(List<? extends SingleCurveEntity<Long>> singleCurveEntityList, ArrayList<SingleCurveEntity<Long>> result, int start, int end) {
            if (start < end) {
                // 0 works as "none found", because any tested index is at least start + 1 and so
                // is never 0.
                int maxIndex = 0;
                SingleCurveEntity<Long> startEntity = singleCurveEntityList.get(start);
                SingleCurveEntity<Long> endEntity = singleCurveEntityList.get(end);

                double maxDistance = 0d;
                for (int i = start + 1; i < end; i++) {
                    double curDistance = point2LineDistance(singleCurveEntityList.get(i), startEntity, endEntity);
                    Logs.d(getTAG(), "curve compress distance:" + curDistance + "   index:" + i);
                    // The comparison is strictly greater and maxDistance starts at 0, so when all
                    // interior points lie on the chord (distance 0), none is chosen and the whole
                    // span's interior is dropped.
                    if (curDistance > maxDistance) {
                        maxDistance = curDistance;
                        maxIndex = i;
                    }
                }

                //没有选出中间点或最大距离小于阈值则抛掉中间的点
                if (maxIndex == 0 || maxDistance < getTHRESHOLD()) {
                    return result;
                }

                //如果不小于阈值，则将距离最大的点添加到结果集中
                result.add(singleCurveEntityList.get(maxIndex));

                //递归调用简化
                compressData(singleCurveEntityList, result, start, maxIndex);
                // Both halves share maxIndex only as an end point, which is never tested again, so
                // no point is added twice. The recursion can nest as deep as the list is long.
                compressData(singleCurveEntityList, result, maxIndex, end);
            }

            return result;
        }
    }
}
