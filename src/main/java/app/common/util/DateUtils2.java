package app.common.util;

import n.v.c.language.LocaleHelper;

/**
 * Text-layout helpers of the settings rows.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /**
     * Whether the app shows a language whose labels run wider than Chinese ones, so right-hand
     * texts get more room.
     */
    public static boolean isWideTextMode() {
        return !LocaleHelper.isChinese();
    }
}
