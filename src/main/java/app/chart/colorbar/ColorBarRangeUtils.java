package app.chart.colorbar;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.drabevan.lib.chart.curvechart.YAxisRendererColoredBar.ColorBarEntity;
import com.drabevan.module.chart.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.arms.base.util.context.AppContextHolder;
import app.chart.util.ColorUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"},
        d2 = {"Lcom/evririo/aqara/device/devicepage/charts/curvechart/utils/ChartColorBarRangeUtils;", "", "()V", "Companion", "module-chart_release"},
        k = 1,
        mv = {1, 1, 15}
)
public final class ColorBarRangeUtils {
    public static ArrayList<ColorBarEntity> temperatureBars = CollectionsKt.arrayListOf(new ColorBarEntity[]{new ColorBarEntity(new float[]{-2000.0F, 0.0F}, ColorTemplate.rgb("#ACE6FF"), AppContextHolder.getContext().getString(R.string.chart_freezing)), new ColorBarEntity(new float[]{0.0F, 1100.0F}, ColorTemplate.rgb("#7F71F6"), AppContextHolder.getContext().getString(R.string.chart_cold)), new ColorBarEntity(new float[]{1100.0F, 1800.0F}, ColorTemplate.rgb("#70B1FF"), AppContextHolder.getContext().getString(R.string.chart_cool)), new ColorBarEntity(new float[]{1800.0F, 2500.0F}, ColorTemplate.rgb("#32C1AD"), AppContextHolder.getContext().getString(R.string.chart_comfortable)), new ColorBarEntity(new float[]{2500.0F, 3200.0F}, ColorTemplate.rgb("#FFC777"), AppContextHolder.getContext().getString(R.string.chart_hot)), new ColorBarEntity(new float[]{3200.0F, 3700.0F}, ColorTemplate.rgb("#FFA27D"), AppContextHolder.getContext().getString(R.string.chart_tepid)), new ColorBarEntity(new float[]{3700.0F, 6000.0F}, ColorTemplate.rgb("#F46666"), AppContextHolder.getContext().getString(R.string.chart_blistering))});
    public static ArrayList<ColorBarEntity> humidityBars = CollectionsKt.arrayListOf(new ColorBarEntity[]{new ColorBarEntity(new float[]{0.0F, 4000.0F}, ColorTemplate.rgb("#FFC777"), AppContextHolder.getContext().getString(R.string.chart_dry)), new ColorBarEntity(new float[]{4000.0F, 6500.0F}, ColorTemplate.rgb("#32C1AD"), AppContextHolder.getContext().getString(R.string.chart_comfortable)), new ColorBarEntity(new float[]{6500.0F, 10000.0F}, ColorTemplate.rgb("#70B1FF"), AppContextHolder.getContext().getString(R.string.chart_humid))});
    public static ArrayList<ColorBarEntity> illuminationBars;
    public static ArrayList<ColorBarEntity> vocBars;
    public static final ColorBarRangeUtils.Companion companion =
            new ColorBarRangeUtils.Companion((DefaultConstructorMarker)null);


    public static final ArrayList getIlluminationBars() {
        return ColorBarRangeUtils.illuminationBars;
    }

    public static final ArrayList getVocBars() {
        return ColorBarRangeUtils.vocBars;
    }

    public static final void setIlluminationBars(ArrayList arrayList) {
        ColorBarRangeUtils.illuminationBars = arrayList;
    }

    public static final void setVocBars(ArrayList arrayList) {
        ColorBarRangeUtils.vocBars = arrayList;
    }

    @JvmStatic
    @Nullable
    public static final ArrayList<ColorBarEntity> getBarsForTag(@NotNull String tag, float minScale, float maxScale) {
        return companion.getBarsForTag(tag, minScale, maxScale);
    }

    static {
        float[] darkRange = new float[]{0.0F, (float)Math.log10(5.0)};
        illuminationBars =
                CollectionsKt.arrayListOf(new ColorBarEntity[]{new ColorBarEntity(darkRange, ColorTemplate.rgb("#413D63"), AppContextHolder.getContext().getString(R.string.chart_dark)), new ColorBarEntity(new float[]{(float)Math.log10(5.0), (float)Math.log10((double)50.0F)}, ColorTemplate.rgb("#435FBF"), AppContextHolder.getContext().getString(R.string.chart_dim)), new ColorBarEntity(new float[]{(float)Math.log10((double)50.0F), (float)Math.log10((double)100.0F)}, ColorTemplate.rgb("#7F71F6"), AppContextHolder.getContext().getString(R.string.chart_moderate)), new ColorBarEntity(new float[]{(float)Math.log10((double)100.0F), (float)Math.log10((double)300.0F)}, ColorTemplate.rgb("#67D0C2"), AppContextHolder.getContext().getString(R.string.chart_light)), new ColorBarEntity(new float[]{(float)Math.log10((double)300.0F), (float)Math.log10((double)10000.0F)}, ColorTemplate.rgb("#AEEAD3"), AppContextHolder.getContext().getString(R.string.chart_bright))});
        vocBars = CollectionsKt.arrayListOf(new ColorBarEntity[]{new ColorBarEntity(new float[]{0.0F, ColorUtils.convertVoc(0.3F)}, ColorTemplate.rgb("#32C1AD"), AppContextHolder.getContext().getString(R.string.characteristic_voc_excellent)), new ColorBarEntity(new float[]{ColorUtils.convertVoc(0.3F), ColorUtils.convertVoc(0.6F)}, ColorTemplate.rgb("#70B1FF"), AppContextHolder.getContext().getString(R.string.characteristic_voc_good)), new ColorBarEntity(new float[]{ColorUtils.convertVoc(0.6F), ColorUtils.convertVoc(1.0F)}, ColorTemplate.rgb("#7F71F6"), AppContextHolder.getContext().getString(R.string.characteristic_voc_fair)), new ColorBarEntity(new float[]{ColorUtils.convertVoc(1.0F), ColorUtils.convertVoc(10.0F)}, ColorTemplate.rgb("#FFC777"), AppContextHolder.getContext().getString(R.string.characteristic_voc_poor)), new ColorBarEntity(new float[]{ColorUtils.convertVoc(10.0F), ColorUtils.convertVoc(22.92F)}, ColorTemplate.rgb("#F46666"), AppContextHolder.getContext().getString(R.string.characteristic_voc_bad))});
    }

    public static final class Companion {
        @JvmStatic
        @Nullable
        public final ArrayList<ColorBarEntity> getBarsForTag(@NotNull String tag, float minScale, float maxScale) {
            switch(tag.hashCode()) {
                case 65828936:
                    if (tag.equals("S_SENSOR_ILLUMINATION")) {
                        return this.clipBarsToRange(ColorBarRangeUtils.getIlluminationBars(), minScale, maxScale);
                    }
                default:
                    return null;
                case 210774863:
                    if (tag.equals("S_SENSOR_TVOC")) {
                        return this.clipBarsToRange(ColorBarRangeUtils.getVocBars(), minScale, maxScale);
                    }
            }
            return null;
        }

        // 取出与[minScale, maxScale]重叠的色条，首尾色条裁剪到范围边界
        private final ArrayList<ColorBarEntity> clipBarsToRange(ArrayList<ColorBarEntity> bars, float minScale, float maxScale) {
            ArrayList<ColorBarEntity> originBars = new ArrayList<>(bars);
            ArrayList<ColorBarEntity> limitBars = new ArrayList<>();
            int index = 0;
            int start = 0;
            int end = 0;
            int foundOne = 0;
            int foundTwo = 0;
            Iterator iterator = originBars.iterator();
            ColorBarEntity limitedBar;
            while(iterator.hasNext()) {
                Object item = iterator.next();
                int i = index++;
                limitedBar = (ColorBarEntity)item;
                if (minScale < limitedBar.position[1] && foundOne == 0) {
                    foundOne = 1;
                    start = i;
                }

                if (maxScale <= limitedBar.position[1] && foundTwo == 0) {
                    foundTwo = 1;
                    end = i;
                }
            }

            if (foundTwo == 0) {
                end = originBars.size() - 1;
            }

            if (start <= end) {
                int i = start;

                while(true) {
                    ColorBarEntity bar = originBars.get(i);
                    float[] limitedPositions = new float[]{0.0F, 0.0F};
                    limitedPositions[0] = bar.position[0];
                    limitedPositions[1] = bar.position[1];
                    if (i == start) {
                        limitedPositions[0] = minScale;
                    }

                    if (i == end) {
                        limitedPositions[1] = maxScale;
                    }

                    limitedBar = new ColorBarEntity(limitedPositions, bar.color, bar.label);
                    limitBars.add(limitedBar);
                    if (i == end) {
                        break;
                    }

                    ++i;
                }
            }

            return limitBars;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
