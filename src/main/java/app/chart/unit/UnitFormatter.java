/*
 * Common contract: parse snaps a stored chart value; format and formatAlt render it.
 */
package app.chart.unit;

public interface UnitFormatter {

    float parse(double input);
    String format(float input);
    String formatAlt(float value);
}
