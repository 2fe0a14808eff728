/*
 * A Y axis whose label lookup returns an empty string for indexes outside mEntries and otherwise
 * formats the entry with the value formatter.
 */
package app.chart.axis;

import com.github.mikephil.charting.components.YAxis;

public class IndexAxis extends YAxis {

    @Override
    public String getFormattedLabel(int index) {

        // avoid invalid indexes
        if (index < 0 || index >= mEntries.length)
            return "";
        return getValueFormatter().getAxisLabel(mEntries[index], this);
    }
}
