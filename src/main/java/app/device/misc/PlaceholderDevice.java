/*
 * Declares an empty class with no fields or methods.
 */
package app.device.misc;

public class PlaceholderDevice {
}
