/*
 * Turns sleep figures into display text using the given Context's string resources. Total sleep
 * minutes become an enough or not-enough message, and a score picks one of six rating labels. A
 * minute count held as a string is shown either as hours plus minutes with localized unit words,
 * or as an hours:minutes clock. All methods are static and stateless, and strings that do not
 * parse as an integer yield a fallback instead of throwing.
 */
package sleep.data;

import android.content.Context;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SleepTextFormatter {
    @NotNull
    public static final String getSleepStateText(@NotNull Context context, int sleepTime) {
        String text;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // 420 minutes is seven hours; 420 itself counts as enough, while 419 does not.
        if (sleepTime >= 420) {
            text = context.getString(R.string.sleep_state_enough);
            Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.string.sleep_state_enough)");
        } else {
            text = context.getString(R.string.sleep_state_not_enough);
            Intrinsics.checkExpressionValueIsNotNull(text, "context.getString(R.string.sleep_state_not_enough)");
        }
        return text;
    }

    @NotNull
    public static final String getScoreLabel(@NotNull Context context, int sleepScore) {
        String scoreText;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Bands are checked from the highest down, so each score lands in the first band whose
        // lower bound it meets: 92 gives view_excellent, while 59 and any negative score give
        // view_worse.
        if (sleepScore >= 95) {
            scoreText = context.getString(R.string.view_very_excellent);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_very_excellent)");
        } else if (sleepScore >= 90) {
            scoreText = context.getString(R.string.view_excellent);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_excellent)");
        } else if (sleepScore >= 80) {
            scoreText = context.getString(R.string.view_good);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_good)");
        } else if (sleepScore >= 70) {
            scoreText = context.getString(R.string.view_relatively_good);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_relatively_good)");
        } else if (sleepScore >= 60) {
            scoreText = context.getString(R.string.view_to_be_improved);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_to_be_improved)");
        } else {
            scoreText = context.getString(R.string.view_worse);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "context.getString(R.string.view_worse)");
        }
        return scoreText;
    }

    public static String formatDuration$default(Context context, String time, String defaultValue, int mask, Object handler) {
        // Bit 4 of the mask marks defaultValue as omitted, making the fallback an empty string.
        if ((mask & 4) != 0) {
            defaultValue = "";
        }
        return formatDuration(context, time, defaultValue);
    }

    @NotNull
    public static final String formatDuration(@NotNull Context context, @NotNull String time, @NotNull String defaultValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");
        Integer minutes = StringsKt.toIntOrNull(time);
        if (minutes == null) {
            return defaultValue;
        }
        int min = minutes.intValue();
        // Integer division splits the minutes: "135" gives 2, the hour_long string, 15, then the
        // minutes_full string.
        return (min / 60) + context.getString(R.string.hour_long) + (min % 60) + context.getString(R.string.minutes_full);
    }

    @NotNull
    public static final String formatClock(@NotNull String time) {
        Intrinsics.checkParameterIsNotNull(time, "time");
        Integer minutes = StringsKt.toIntOrNull(time);
        if (minutes == null) {
            return "";
        }
        int min = minutes.intValue();
        // Minutes are not zero-padded, so "485" becomes "8:5", and values of 1440 or more give
        // hours above 23.
        return (min / 60) + ":" + (min % 60);
    }
}
