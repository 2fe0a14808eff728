/*
 * Base for the command groups. Each subclass shown passes its CommandType to this constructor,
 * which stores it in mainCmd, where it never changes.
 */
package app.lock.cmd;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public class CommandGroupBase {
    @NotNull
    public final CommandType mainCmd;

    public CommandGroupBase(@NotNull CommandType mainCmd) {
        // Throws if mainCmd is null.
        Intrinsics.checkNotNullParameter(mainCmd, "mainCmd");
        this.mainCmd = mainCmd;
    }

    @NotNull
    public final CommandType getMainCmd() {
        return this.mainCmd;
    }

}
