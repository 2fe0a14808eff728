/*
 * Holds a legend's key-to-item map together with label and color arrays built from it once, in the
 * map's iteration order. Index i in names and colors therefore matches column i of the bar chart
 * buckets.
 */
package app.chart.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class LegendData {
    public Map<String, LegendItem> items;

    public final String[] names;

    public final int[] colors;

    /**
     * Labels and colors are copied here, so a later setColor on an item does not change these
     * arrays.
     */
    public LegendData(Map<String, LegendItem> items) {
        this.items = items;
        Collection<LegendItem> collection = items.values();
        List<LegendItem> values = new ArrayList<>(collection);
        names = new String[items.size()];
        for (int i = 0; i < values.size(); i++) {
            names[i] = values.get(i).getLabel();
        }

        colors = new int[items.size()];
        for (int i = 0; i < values.size(); i++) {
            colors[i] = values.get(i).getColor();
        }
    }

    public int[] getColors() { return colors; }

    public String[] getNames() { return names; }

    public Map<String, LegendItem> getItems() { return items; }
}
