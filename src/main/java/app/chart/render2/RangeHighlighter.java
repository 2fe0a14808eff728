package app.chart.render2;

import com.github.mikephil.charting.highlight.BarHighlighter;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;

public class RangeHighlighter extends BarHighlighter {
    public RangeHighlighter(BarDataProvider chart) {
        super(chart);
    }

    @Override
    public int getClosestStackIndex(Range[] highlights, float x) {
        if (highlights == null || highlights.length == 0) return 0;

        int i = 0;
        for (Range range : highlights) {
            if (range.contains(x)) {
                return i;
            }
            // If x is not in the current range, check if it lies in the gap between the current
            // range and the next range.
            if ((i+1 <= highlights.length -1) && highlights[i].to<x && x < highlights[i+1].from) {
                return i;
            }
            ++i;
        }

        // Past the last range picks the last one; before the first, or when nothing matches, falls
        // back to 0.
        int last = Math.max(highlights.length-1, 0);
        return x > highlights[last].to ? last : 0;
    }
}
