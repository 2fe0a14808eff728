/*
 * Zero-argument function object that builds a new BleReportManager on each invoke;
 * BleReportManager's synchronized lazy holder uses the shared instance, so its singleton is
 * created once.
 */
package app.ble2;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<BleReportManager> implements Function0<BleReportManager> {

   public static final InstanceFactory instance = new InstanceFactory();

   @Override
   @NotNull
   public final BleReportManager invoke() {
      return new BleReportManager((DefaultConstructorMarker)null);
   }

   public InstanceFactory() {
      super(0);
   }
}
