/*
 * Declares an empty, final utility class with no members.
 */
package app.camera.p2p;

public final class LockUtils {
}
