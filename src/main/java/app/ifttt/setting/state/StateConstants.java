/*
 * Declares an empty final class with no constants or other members.
 */
package app.ifttt.setting.state;

public final class StateConstants {
}
