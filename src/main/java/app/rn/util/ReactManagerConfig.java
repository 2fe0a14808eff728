/*
 * Holds only a constant name and one shared instance; it has no methods.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class ReactManagerConfig {
   @NotNull
   public static final String NAME = "ReactManager";
   @NotNull
   public static final ReactManagerConfig INSTANCE;

   static {
      INSTANCE = new ReactManagerConfig();
   }
}
