package com.drabevan.lib.chart.curvechart;

/**
 * A curve's value formatter that knows the value's stored form: turns a stored value into the
 * value the axis shows (the unit the user chose), writes an axis value as text, and gives the
 * axis range that shows a span of values.
 */
public interface IAlgorithmFormatter extends app.chart.axis.IAlgorithmFormatter {

    /** The axis value of a stored value. */
    float convertValue(float value);

    /** The text of an axis value. */
    String formatValue(float value);

    /** The text of a stored value. */
    String getConvertedValueWithAlgthm(float value);

    /** {min, max} of an axis that shows the axis values min to max on round steps. */
    float[] getRange(float min, float max);
}
