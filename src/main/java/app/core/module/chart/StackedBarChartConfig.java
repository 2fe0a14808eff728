package app.core.module.chart;

/** What a stacked bar chart shows: one stack part per label, drawn in the colour of the same index. */
public class StackedBarChartConfig {

    private String[] labels = new String[0];
    private int[] colors = new int[0];

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
