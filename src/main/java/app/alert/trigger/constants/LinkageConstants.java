/*
 * Holds one shared string key, linkage_group_id, so callers spell it identically.
 */
package app.alert.trigger.constants;

import org.jetbrains.annotations.NotNull;

public final class LinkageConstants {
    @NotNull
    public static final String linkageGroupIdKey = "linkage_group_id";
}
