/*
 * Holds a current and a previous list of UICostEnergyEntity items, plus each list's maximum and
 * sum as computed by CostEnergyUtils. The setters are the only place these derived values are
 * recomputed. Assigning the public list fields directly leaves the maximum and sum stale.
 */
package app.device.model;

import com.drabevan.module.chart.bean.UICostEnergyEntity;

import java.util.Collections;
import java.util.List;

import app.device.common.CostEnergyUtils;

public class UiTotalCostEnergy {

    /**
     * Both lists start as the empty immutable list from Collections.emptyList, so the getters
     * return a list, not null, until a setter is given null.
     */
    public List<UICostEnergyEntity>    curList   = Collections.emptyList();
    public List<UICostEnergyEntity>    lastList  = Collections.emptyList();
    /**
     * The four numeric fields stay 0 until the matching setter runs.
     */
    public float               curMaxValue;
    public float               lastMaxValue;
    public float               curSumValue;
    public float               lastSumValue;

    public UiTotalCostEnergy() {

    }

    public List<UICostEnergyEntity> getCurList() {
        return curList;
    }

    public void setCurList(final List<UICostEnergyEntity> curList) {
        this.curList = curList;
        // The maximum and sum are computed from the list just assigned, keeping the three fields
        // consistent.
        curMaxValue  = CostEnergyUtils.findMaxValue(curList);
        curSumValue  = CostEnergyUtils.sumValues(curList);
    }

    public List<UICostEnergyEntity> getLastList() {
        return lastList;
    }

    public void setLastList(final List<UICostEnergyEntity> lastList) {
        this.lastList  = lastList;
        lastMaxValue   = CostEnergyUtils.findMaxValue(lastList);
        lastSumValue   = CostEnergyUtils.sumValues(lastList);

    }

    public float getCurMaxValue() {
        return curMaxValue;
    }

    /**
     * Returns the larger of the two series maxima; for example, 12.5 and 9.0 give 12.5. When both
     * are equal, lastMaxValue is returned, which has the same value.
     */
    public float getTotalMaxValue() {
        return curMaxValue > lastMaxValue ? curMaxValue : lastMaxValue;
    }

    public float getLastMaxValue() {
        return lastMaxValue;
    }

    public float getCurSumValue() {
        return curSumValue;
    }

    public float getLastSumValue() {
        return lastSumValue;
    }

    @Override
    public String toString() {
        return "UITotalCostEnergy{" +
                "curList="          + curList +
                ", lastList="       + lastList +
                ", curMaxValue="    + curMaxValue +
                ", totalMaxValue="  + getTotalMaxValue() +
                ", lastMaxValue="   + lastMaxValue +
                ", curSumValue="    + curSumValue +
                ", lastSumValue="   + lastSumValue +
                '}';
    }
}
