/*
 * Holds two string key constants: a linkage id key and an automation entity key.
 */
package app.ifttt.alert.constant;

import org.jetbrains.annotations.NotNull;

public final class AutomationKeys {
    @NotNull
    public static final String LINKAGE_ID_KEY = "linkageId";
    @NotNull
    public static final String AUTOMATION_ENTITY_KEY = "automation_entity_key";
}
