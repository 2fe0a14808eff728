/*
 * Declares a final class with no members, so it holds no constants.
 */
package app.camera.widget;

public final class MultiChannelConstants {
}
