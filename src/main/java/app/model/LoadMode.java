/*
 * Enumerates six load modes, carrying nothing beyond their names and order.
 */
package app.model;

public enum LoadMode {
    ASSETS(),
    HOTLOAD(),
    NATIVE(),
    DEVELOPMENT(),
    DEBUG_BUNDLE_DIRECTLY(),
    DEBUG_ON_LINE_DIRECTLY();
}
