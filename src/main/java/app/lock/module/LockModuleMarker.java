/*
 * Declares an empty marker interface with no members.
 */
package app.lock.module;

public interface LockModuleMarker {
}
