/*
 * Declares an empty final class with no fields or methods.
 */
package chart.switchmap;

public final class ChartEnumSwitchMap {
}
