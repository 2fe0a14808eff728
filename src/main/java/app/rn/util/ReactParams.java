/*
 * Holds only the parameter key constant and one shared instance; it has no methods.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class ReactParams {
   @NotNull
   public static final String PARAMS_KEY = "react_params";
   @NotNull
   public static final ReactParams INSTANCE;

   static {
      INSTANCE = new ReactParams();
   }
}
