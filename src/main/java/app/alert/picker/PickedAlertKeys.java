/*
 * Constant key strings for a picked alert's id and name.
 */
package app.alert.picker;

import org.jetbrains.annotations.NotNull;

public final class PickedAlertKeys {

    @NotNull
    public static final String pickedAlertId = "picked_alert_id";
    @NotNull
    public static final String pickedAlertName = "picked_alert_name";
}
