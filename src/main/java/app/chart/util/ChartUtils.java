package app.chart.util;

import com.drabevan.external.utils.FormatUtils;
import com.drabevan.external.utils.log.Logs;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/drabevan/module/chart/utils/ChartUtils;", "", "()V", "Companion", "module-chart_release"}, k = 1, mv = {1, 1, 15})
public final class ChartUtils {
    public static final long baseTimestamp = 1577808000;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static int tickCount = 5;

    public static final ArrayList<Float> fractionSteps;
    @NotNull
    public static final ArrayList<Float> magnitudeSteps;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setTickCount(int value) {
            ChartUtils.tickCount = value;
        }

        public final int getTickCount() {
            return ChartUtils.tickCount;
        }

        @NotNull
        public final ArrayList<Float> getMagnitudeSteps() {
            return ChartUtils.magnitudeSteps;
        }

        @JvmStatic
        @NotNull
        public final ArrayList<Float> getStepsAtLeast(float max) {
            if (max < 1000.0f) {
                max = 1000.0f;
            }
            ArrayList result = new ArrayList();
            for (Object element : getMagnitudeSteps()) {
                float step = ((Number) element).floatValue();
                result.add(Float.valueOf(step));
                if (step >= max) {
                    break;
                }
            }
            return result;
        }

        /**
         * Builds tickCount axis values that cover [minValue, maxValue], stepping by a rounded
         * gap (0.1, 0.2 or 0.5 times a power of ten) and staying within [histogramHeader, chartHeigth].
         */
        @JvmStatic
        @NotNull
        public final ArrayList<Float> computeTicks(float minValue, float maxValue, float mergeRange, float histogramHeader, float chartHeigth) {
            float yGap;
            ArrayList result = new ArrayList();
            Logs.e("range minValue: " + minValue + " maxValue:" + maxValue);
            float defaultGap = (chartHeigth - histogramHeader) / ((float) (getTickCount() - 1));
            if (minValue == 0.0f && maxValue == 0.0f) {
                int count = getTickCount();
                if (1 <= count) {
                    int i = 1;
                    while (true) {
                        result.add(Float.valueOf(histogramHeader + (((float) (i - 1)) * defaultGap)));
                        if (i == count) {
                            break;
                        }
                        i++;
                    }
                }
                return result;
            }
            float range = maxValue - minValue;
            float sameGap = FormatUtils.INSTANCE.keep1Float((float) (((double) range) / ((double) (getTickCount() - 1))));
            if (sameGap > defaultGap) {
                int count = getTickCount();
                if (1 <= count) {
                    int i = 1;
                    while (true) {
                        result.add(Float.valueOf(histogramHeader + (((float) (i - 1)) * defaultGap)));
                        if (i == count) {
                            break;
                        }
                        i++;
                    }
                }
                return result;
            }
            // An exact match with sameGap ends the search; otherwise keep the smallest larger step
            Iterator iterator = ChartUtils.fractionSteps.iterator();
            float yGap2 = 0.0f;
            searchGap:
            while (true) {
                yGap = yGap2;
                if (!iterator.hasNext()) {
                    break;
                }
                float step = ((Number) iterator.next()).floatValue();
                int exponent = 0;
                while (true) {
                    float unit = (float) Math.pow(10.0d, (double) exponent);
                    if (FormatUtils.INSTANCE.keep1Float(step * unit) == FormatUtils.INSTANCE.keep1Float(sameGap)) {
                        yGap = sameGap;
                        break searchGap;
                    } else if (FormatUtils.INSTANCE.keep1Float(step * unit) > FormatUtils.INSTANCE.keep1Float(sameGap)) {
                        if (!(yGap == 0.0f) && !(FormatUtils.INSTANCE.keep1Float(yGap) > FormatUtils.INSTANCE.keep1Float(step * unit))) {
                            yGap2 = yGap;
                            break;
                        } else {
                            yGap = FormatUtils.INSTANCE.keep1Float(step * unit);
                            yGap2 = yGap;
                            break;
                        }
                    } else if (exponent == Integer.MAX_VALUE) {
                        yGap2 = yGap;
                        break;
                    } else {
                        exponent++;
                    }
                }
            }
            if (yGap < mergeRange) {
                yGap = mergeRange;
            }
            float minY = (float) (Math.floor((double) (minValue / yGap)) * ((double) yGap));
            float minY2 = minY < histogramHeader ? histogramHeader : minY;
            float maxY = FormatUtils.INSTANCE.keep1Float(minY2 + (((float) (getTickCount() - 1)) * yGap));
            if (maxY < maxValue) {
                Iterator iterator2 = ChartUtils.fractionSteps.iterator();
                float yGap3 = 0.0f;
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    float step = ((Number) iterator2.next()).floatValue();
                    int exponent = 0;
                    while (true) {
                        float unit = (float) Math.pow(10.0d, (double) exponent);
                        if (FormatUtils.INSTANCE.keep1Float(step * unit) > FormatUtils.INSTANCE.keep1Float(yGap)) {
                            if (yGap3 == 0.0f || yGap3 > FormatUtils.INSTANCE.keep1Float(step * unit)) {
                                yGap3 = FormatUtils.INSTANCE.keep1Float(step * unit);
                            }
                            break;
                        } else if (exponent == Integer.MAX_VALUE) {
                            break;
                        } else {
                            exponent++;
                        }
                    }
                }
                yGap = yGap3;
            }
            Logs.e("range minY: " + minY2 + " maxY:" + maxY);
            float minY3 = (float) (Math.floor((double) (minValue / yGap)) * ((double) yGap));
            float minY4 = minY3 < histogramHeader ? histogramHeader : minY3;
            float maxY2 = FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (getTickCount() - 1)) * yGap));
            if (((float) 1) / ((float) 2) > range / (((float) (getTickCount() - 1)) * yGap)) {
                minY4 -= yGap;
                if (minY4 < histogramHeader) {
                    minY4 = histogramHeader;
                }
                maxY2 = FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (getTickCount() - 1)) * yGap));
            }
            if (!(minY4 >= histogramHeader && maxY2 >= maxValue && maxY2 <= chartHeigth)) {
                if (FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (getTickCount() - 1)) * yGap)) < maxValue) {
                    float yGap4 = 0.0f;
                    Iterator iterator3 = ChartUtils.fractionSteps.iterator();
                    while (true) {
                        if (iterator3.hasNext()) {
                            float step = ((Number) iterator3.next()).floatValue();
                            int exponent = 0;
                            while (true) {
                                float unit = (float) Math.pow(10.0d, (double) exponent);
                                if (FormatUtils.INSTANCE.keep1Float(step * unit) > FormatUtils.INSTANCE.keep1Float(yGap)) {
                                    if (yGap4 == 0.0f || yGap4 > FormatUtils.INSTANCE.keep1Float(step * unit)) {
                                        yGap4 = FormatUtils.INSTANCE.keep1Float(step * unit);
                                    }
                                    break;
                                } else if (exponent == Integer.MAX_VALUE) {
                                    break;
                                } else {
                                    exponent++;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    yGap = yGap4;
                }
                float fitGap = yGap;
                if (FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (getTickCount() - 1)) * fitGap)) <= chartHeigth) {
                    int count = getTickCount();
                    if (count >= 1) {
                        int i = 1;
                        while (true) {
                            result.add(Float.valueOf(FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (i - 1)) * fitGap))));
                            if (i == count) {
                                break;
                            }
                            i++;
                        }
                    }
                    return result;
                }
                // Shrink the gap until the ticks fit below chartHeigth
                while (true) {
                    if (!(minY4 + (((float) (getTickCount() - 1)) * fitGap) > chartHeigth) || !(fitGap > 0.0f)) {
                        break;
                    }
                    if (!(mergeRange > 0.0f)) {
                        fitGap = 0.0f;
                        break;
                    }
                    fitGap -= mergeRange;
                }
                if (fitGap <= 0.0f) {
                    int count = getTickCount();
                    if (1 <= count) {
                        int i = 1;
                        while (true) {
                            result.add(Float.valueOf(FormatUtils.INSTANCE.keep1Float(histogramHeader + (((float) (i - 1)) * defaultGap))));
                            if (i == count) {
                                break;
                            }
                            i++;
                        }
                    }
                    return result;
                }
                int count = getTickCount();
                if (1 <= count) {
                    int i = 1;
                    while (true) {
                        result.add(Float.valueOf(FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (i - 1)) * fitGap))));
                        if (i == count) {
                            break;
                        }
                        i++;
                    }
                }
                return result;
            }
            int count = getTickCount();
            if (1 <= count) {
                int i = 1;
                while (true) {
                    result.add(Float.valueOf(FormatUtils.INSTANCE.keep1Float(minY4 + (((float) (i - 1)) * yGap))));
                    if (i == count) {
                        break;
                    }
                    i++;
                }
            }
            return result;
        }

        @JvmStatic
        public final long fromBaseTime(long time) {
            return time - ChartUtils.baseTimestamp;
        }

        @JvmStatic
        public final long toBaseTime(long time) {
            return time + ChartUtils.baseTimestamp;
        }
    }

    @JvmStatic
    @NotNull
    public static final ArrayList<Float> getStepsAtLeast(float max) {
        return Companion.getStepsAtLeast(max);
    }

    @JvmStatic
    @NotNull
    public static final ArrayList<Float> computeTicks(float minValue, float maxValue, float mergeRange, float histogramHeader, float chartHeigth) {
        return Companion.computeTicks(minValue, maxValue, mergeRange, histogramHeader, chartHeigth);
    }

    static {
        magnitudeSteps = CollectionsKt.arrayListOf(Float.valueOf(0.0f), Float.valueOf(10.0f), Float.valueOf(100.0f), Float.valueOf(1000.0f), Float.valueOf(10000.0f), Float.valueOf(100000.0f));
        fractionSteps = CollectionsKt.arrayListOf(Float.valueOf(0.1f), Float.valueOf(0.2f), Float.valueOf(0.5f));
    }

    @JvmStatic
    public static final long fromBaseTime(long time) {
        return Companion.fromBaseTime(time);
    }

    @JvmStatic
    public static final long toBaseTime(long time) {
        return Companion.toBaseTime(time);
    }
}
