/*
 * Two user roles, each bound to a fixed two-character code that getType() and the public field
 * both return.
 */
package app.lock.cmd;

import org.jetbrains.annotations.NotNull;

public enum UserType {
    COMMON("10"),
    ADMINSTRATOR("01");

    @NotNull
    public final String type;

    @NotNull
    public final String getType() {
        return this.type;
    }

    UserType(String type) {
        this.type = type;
    }
}
