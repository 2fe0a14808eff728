/*
 * Holds a single mutable maxValue with value-based equality. It also has the extra constructor and
 * copy forms that Kotlin uses for default arguments.
 */
package app.device.gateway.status;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GatewayAddProgressBean {

  public int maxValue;

  public final int getMaxValue() {
    return this.maxValue;
  }

  public final void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  public GatewayAddProgressBean(int maxValue) {
    this.maxValue = maxValue;
  }

  // Default-argument constructor: bit 0 of mask selects the default of 100
  public GatewayAddProgressBean(int maxValue, int mask, DefaultConstructorMarker marker) {
    // The no-argument constructor passes mask 1, so maxValue becomes 100 and the 0 it passes is
    // ignored.
    this((mask & 1) != 0 ? 100 : maxValue);
  }

  public GatewayAddProgressBean() {
    this(0, 1, (DefaultConstructorMarker)null);
  }

  public final int component1() {
    return this.maxValue;
  }

  @NotNull
  public final GatewayAddProgressBean copy(int maxValue) {
    return new GatewayAddProgressBean(maxValue);
  }

  // Default-argument copy: bit 0 of mask keeps the current value
  public static GatewayAddProgressBean copy$default(GatewayAddProgressBean progressBean, int maxValue, int mask, Object unused) {
    if ((mask & 1) != 0) {
      maxValue = progressBean.maxValue;
    }

    // Always builds a new instance, so the original bean is left unchanged.
    return progressBean.copy(maxValue);
  }

  @NotNull
  public String toString() {
    return "GatewayAddProgressBean(maxValue=" + this.maxValue + ")";
  }

  public int hashCode() {
    return Integer.hashCode(this.maxValue);
  }

  /**
   * Two beans are equal when they are the same instance or hold the same maxValue, which matches
   * hashCode. Changing maxValue through the setter changes the hash, so a bean stored in a hash
   * set shouldn't be changed.
   */
  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof GatewayAddProgressBean) {
        GatewayAddProgressBean otherBean = (GatewayAddProgressBean)other;
        if (this.maxValue == otherBean.maxValue) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
