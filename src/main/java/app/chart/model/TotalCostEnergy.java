/*
 * Holds the current and previous period's entity lists with their maximum and sum, which each
 * setter recomputes through ChartDataUtil. getTotalMaxValue returns the larger of the two maxima.
 * Both lists start empty and the derived values start at 0 until a setter runs.
 */
package app.chart.model;

import com.drabevan.module.chart.bean.UICostEnergyEntity;

import java.util.Collections;
import java.util.List;

import app.chart.util.ChartDataUtil;

public class TotalCostEnergy {

    /**
     * Assigning these public list fields directly bypasses the setters, so the max and sum fields
     * keep their old values.
     */
    public List<UICostEnergyEntity> curList = Collections.emptyList();

    public List<UICostEnergyEntity> lastList = Collections.emptyList();

    public float curMaxValue;

    public float lastMaxValue;

    public float curSumValue;

    public float lastSumValue;

    public List<UICostEnergyEntity> getCurList() {
        return curList;
    }

    public void setCurList(List<UICostEnergyEntity> curList) {
        this.curList = curList;
        this.curMaxValue = ChartDataUtil.maxValue(curList);
        this.curSumValue = ChartDataUtil.sumValue(curList);
    }

    public float getCurMaxValue() {
        return curMaxValue;
    }

    public List<UICostEnergyEntity> getLastList() {
        return lastList;
    }

    public void setLastList(List<UICostEnergyEntity> lastList) {
        this.lastList = lastList;
        this.lastMaxValue = ChartDataUtil.maxValue(lastList);
        this.lastSumValue = ChartDataUtil.sumValue(lastList);
    }

    public float getCurSumValue() {
        return curSumValue;
    }

    public float getLastMaxValue() {
        return lastMaxValue;
    }

    public float getLastSumValue() {
        return lastSumValue;
    }

    /**
     * On a tie the current max is returned; before any setter has run, both values are 0.
     */
    public float getTotalMaxValue() {
        return curMaxValue > lastMaxValue ? curMaxValue : lastMaxValue;
    }

    @Override
    public String toString() {
        return "UITotalCostEnergy{" +
                "curList=" + curList +
                ", lastList=" + lastList +
                ", curMaxValue=" + curMaxValue +
                ", totalMaxValue=" + getTotalMaxValue() +
                ", lastMaxValue=" + lastMaxValue +
                ", curSumValue=" + curSumValue +
                ", lastSumValue=" + lastSumValue +
                '}';
    }
}
