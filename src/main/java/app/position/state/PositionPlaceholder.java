/*
 * Declares an empty final class with no fields or methods.
 */
package app.position.state;

public final class PositionPlaceholder {}
