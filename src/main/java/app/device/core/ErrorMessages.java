package app.device.core;

import android.content.Context;

import com.evririo.aqara.R;

/**
 * Messages passed to a ResultCallback's onFailed.
 */
public class ErrorMessages {
    public static final String loadFailed = "load failed";

    /**
     * The text shown for a failed request's code: a time-out (100) asks to retry later, any other
     * code to try again.
     */
    public static String getMessage(Context context, int code) {
        if (code == 100) {
            return context.getString(R.string.time_out_retry_tips);
        }
        return context.getString(R.string.try_again);
    }
}
