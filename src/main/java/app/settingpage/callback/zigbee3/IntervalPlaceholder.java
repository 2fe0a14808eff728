/*
 * Declares an empty class with no fields or methods.
 */
package app.settingpage.callback.zigbee3;

public class IntervalPlaceholder {
}
