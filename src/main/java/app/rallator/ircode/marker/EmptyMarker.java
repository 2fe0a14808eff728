/*
 * Declares a class with no fields or methods, carrying no state.
 */
package app.rallator.ircode.marker;

public class EmptyMarker {
}
