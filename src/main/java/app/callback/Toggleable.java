/*
 * Declares a single check, isToggled, that reports whether something is on.
 */
package app.callback;

public interface Toggleable {

  boolean isToggled();
}
