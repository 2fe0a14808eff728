package app.chart.axis;

/**
 * A chart value formatter that works with the value's stored form (scaled, Celsius times 100 ...):
 * gives the text a stored value is shown as.
 */
public interface IAlgorithmFormatter {

    /**
     * The text of a stored value, as the curve's marker shows it.
     */
    String format(float value);
}
