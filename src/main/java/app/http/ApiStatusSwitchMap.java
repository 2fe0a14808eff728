/*
 * Declares an empty final class with no members or behavior.
 */
package app.http;

public final class ApiStatusSwitchMap {
}
