/*
 * Logging helpers that write a value's toString to the Android debug log, plus a byte-wise XOR of
 * two equal-length arrays.
 */
package app.ble2;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BleUtilsKt {
   /**
    * When bit 0 of mask is set, the passed tag is replaced with "[BLE]"; with mask 0 the given tag
    * is kept.
    */
   public static void logDefault(Object value, String tag, int mask, Object marker) {
      if ((mask & 1) != 0) {
         tag = "[BLE]";
      }

      logDebug(value, tag);
   }

   public static final void logDebug(@NotNull Object value, @NotNull String tag) {
      Intrinsics.checkParameterIsNotNull(value, "$this$d");
      Intrinsics.checkParameterIsNotNull(tag, "tag");
      Log.d(tag, value.toString());
   }

   // Returns an empty array when the input is null or the lengths differ
   @Nullable
   public static final byte[] xor(@Nullable byte[] data, @NotNull byte[] byteArray) {
      int index = 0;
      Intrinsics.checkParameterIsNotNull(byteArray, "byteArray");
      byte[] result;
      if (data == null) {
         result = new byte[0];
      } else if (data.length != byteArray.length) {
         result = new byte[0];
      } else {
         result = new byte[data.length];
         byte[] source = data;
         int length =  data.length;

         for(int i = 0; i < length; ++i) {
            byte value = source[i];
            // index advances in step with i, so each output byte is the XOR of the two bytes at
            // the same position, e.g. 0x0F ^ 0xF0 gives 0xFF.
            int current = index++;
            result[current] = (byte)(value ^ byteArray[current]);
         }
      }

      return result;
   }

}
