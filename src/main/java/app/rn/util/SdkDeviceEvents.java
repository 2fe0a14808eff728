/*
 * Holds one event name constant and one shared instance, with no methods or mutable state.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class SdkDeviceEvents {
   @NotNull
   public static final String EVENT_NAME = "OnSdkDeviceChange";
   @NotNull
   public static final SdkDeviceEvents INSTANCE;

   static {
      INSTANCE = new SdkDeviceEvents();
   }
}
