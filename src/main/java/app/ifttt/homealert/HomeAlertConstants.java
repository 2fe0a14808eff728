/*
 * Holds one string key and two string type values, normal and home alert, used to tell view types
 * apart.
 */
package app.ifttt.homealert;

import org.jetbrains.annotations.NotNull;

public final class HomeAlertConstants {
    @NotNull
    public static final String viewTypeKey = "view_type_key";
    @NotNull
    public static final String normalType = "normal";
    @NotNull
    public static final String homeAlertType = "homeAlert";
}
