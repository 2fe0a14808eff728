package app.chart.util;

import com.drabevan.module.chart.bean.UICostEnergyEntity;

import java.util.List;

/**
 * Totals of a cost/energy series: its largest value and its sum (0 for an empty or null series).
 */
public class ChartDataUtil {

    public static float maxValue(List<UICostEnergyEntity> list) {
        float max = 0f;
        if (list == null) {
            return max;
        }
        for (UICostEnergyEntity entity : list) {
            if (entity != null && entity.getValue() > max) {
                max = entity.getValue();
            }
        }
        return max;
    }

    public static float sumValue(List<UICostEnergyEntity> list) {
        float sum = 0f;
        if (list == null) {
            return sum;
        }
        for (UICostEnergyEntity entity : list) {
            if (entity != null) {
                sum += entity.getValue();
            }
        }
        return sum;
    }
}
