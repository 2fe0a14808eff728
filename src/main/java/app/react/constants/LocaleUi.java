/*
 * Holds the single module name "LocaleUi" behind an INSTANCE that has no state.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

/**
 * RTC模块名
 */
public final class LocaleUi {

    public static final LocaleUi INSTANCE = new LocaleUi();

    /**
     * localeUiName: uiName
     */
    @NotNull
    public static final String localeUiName = "LocaleUi";

}
