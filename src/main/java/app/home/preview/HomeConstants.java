/*
 * Declares an empty final class that holds no constants or methods.
 */
package app.home.preview;

public final class HomeConstants {
}
