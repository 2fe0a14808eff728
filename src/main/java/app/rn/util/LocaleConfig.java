/*
 * Holds two constant key strings and one shared instance; it has no methods or mutable state.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class LocaleConfig {
   @NotNull
   public static final String HOST_LOCALE_KEY = "AIoTHostLocale";
   @NotNull
   public static final String LOCALE_UI_KEY = "LocaleUi";
   @NotNull
   public static final LocaleConfig INSTANCE;

   static {
      INSTANCE = new LocaleConfig();
   }
}
