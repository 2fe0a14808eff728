/*
 * Declares an empty final class; it carries no data or behavior.
 */
package app.event;

public final class UnusedEventStub {
}
