/*
 * Holds only a constant name and one shared instance; it has no methods.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class DeviceConfig {
   @NotNull
   public static final String NAME = "Device";
   @NotNull
   public static final DeviceConfig INSTANCE;

   static {
      INSTANCE = new DeviceConfig();
   }
}
