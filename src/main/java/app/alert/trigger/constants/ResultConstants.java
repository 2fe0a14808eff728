/*
 * Holds one string key, result_key, shared so callers use identical text.
 */
package app.alert.trigger.constants;

import org.jetbrains.annotations.NotNull;

public final class ResultConstants {
    @NotNull
    public static final String resultKey= "result_key";
}
