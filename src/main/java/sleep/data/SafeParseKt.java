package sleep.data;

import org.jetbrains.annotations.NotNull;

public final class SafeParseKt {
    // Parses the text as a number and truncates it to an int; returns 0 when parsing fails.
    public static final int safeConvertToInt(@NotNull String value) {
        int result;
        try {
            result = (int) Double.parseDouble(value);
        } catch (Throwable e) {
            result = 0;
            e.printStackTrace();
        }

        return result;
    }
}
