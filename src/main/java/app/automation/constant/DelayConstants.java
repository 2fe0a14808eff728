/*
 * Two string constants used as keys for delayed alarm and delayed arming.
 */
package app.automation.constant;

import org.jetbrains.annotations.NotNull;

public final class DelayConstants {
    @NotNull
    public static final String delayAlarm = "delay_alarm";
    @NotNull
    public static final String delayArming = "delay_arming";
}
