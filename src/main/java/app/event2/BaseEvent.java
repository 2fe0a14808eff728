/*
 * Declares an empty public class with no fields or behavior.
 */
package app.event2;

public class BaseEvent {
}
