/*
 * Holds only a constant name and one shared instance, with no other state.
 */
package app.rn.util;

import org.jetbrains.annotations.NotNull;

public final class BluetoothConfig {
   @NotNull
   public static final String NAME = "Bluetooth";
   @NotNull
   public static final BluetoothConfig INSTANCE;

   static {
      INSTANCE = new BluetoothConfig();
   }
}
