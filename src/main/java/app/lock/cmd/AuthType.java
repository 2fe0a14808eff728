/*
 * Gives each of four authentication kinds a fixed three-character code string, read through the
 * type field or getType.
 */
package app.lock.cmd;

import org.jetbrains.annotations.NotNull;

public enum AuthType {
    FINGER_PRINTS("001"),
    PASS_WORD("010"),
    NFC("011"),
    KEY("100");

    @NotNull
    public final String type;

    AuthType(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
