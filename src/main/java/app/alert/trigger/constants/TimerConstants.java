/*
 * Holds a shared string key and two distinct integer request codes, 1000 and 1001.
 */
package app.alert.trigger.constants;

import org.jetbrains.annotations.NotNull;

public final class TimerConstants {
    @NotNull
    public static final String updateTimerKey = "update_timer";
    public static final int timerRequestCode = 1000;
    public static final int timerStopRequestCode = 1001;
}
