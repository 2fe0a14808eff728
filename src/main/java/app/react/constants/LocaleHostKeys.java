/*
 * Holds the key "AIoTHostLocale", which names the server-type setting for React localization.
 */
package app.react.constants;

import org.jetbrains.annotations.NotNull;

public final class LocaleHostKeys {

    public static final LocaleHostKeys INSTANCE = new LocaleHostKeys();

    /**
     * react 国际化 服务器类型
     */
    @NotNull
    public static final String aiotHostLocaleKey = "AIoTHostLocale";

}
