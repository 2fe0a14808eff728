/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.event;

public final class UnusedEvent {
}
