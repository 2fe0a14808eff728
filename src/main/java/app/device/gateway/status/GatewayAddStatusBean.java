/*
 * A mutable title-and-status pair with value-based equality and Kotlin default-argument helpers.
 * status is a plain int with no range check.
 */
package app.device.gateway.status;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description: 网关添加的状态
 */
public final class GatewayAddStatusBean {

  @NotNull
  public String title;
  public int status;

  public GatewayAddStatusBean(@NotNull String title, int status) {
    // A null title throws here, and setTitle applies the same check.
    Intrinsics.checkNotNullParameter(title, "title");
    this.title = title;
    this.status = status;
  }

  public final void setStatus(int status) {
    this.status = status;
  }

  public final int getStatus() {
    return this.status;
  }

  @NotNull
  public final String getTitle() {
    return this.title;
  }

  public final void setTitle(@NotNull String title) {
    Intrinsics.checkNotNullParameter(title, "<set-?>");
    this.title = title;
  }

  // Default-argument constructor: bit 0 of mask selects an empty title
  public GatewayAddStatusBean(String title, int status, int mask, DefaultConstructorMarker marker) {
    // Mask bit 0 replaces title with an empty string, while status always comes from the argument.
    this((mask & 1) != 0 ? "" : title, status);
  }

  @NotNull
  public final String component1() {
    return this.title;
  }

  public final int component2() {
    return this.status;
  }

  @NotNull
  public final GatewayAddStatusBean copy(@NotNull String title, int status) {
    Intrinsics.checkNotNullParameter(title, "title");
    return new GatewayAddStatusBean(title, status);
  }

  // Default-argument copy: set mask bits keep the current values
  public static GatewayAddStatusBean copy$default(GatewayAddStatusBean statusBean, String title, int status, int mask, Object unused) {
    // Bit 0 keeps the current title and bit 1 keeps the current status. For example, mask 2 copies
    // with the new title and the old status.
    if ((mask & 1) != 0) {
      title = statusBean.title;
    }

    if ((mask & 2) != 0) {
      status = statusBean.status;
    }

    return statusBean.copy(title, status);
  }

  @NotNull
  public String toString() {
    return "GatewayAddStatusBean(title=" + this.title + ", status=" + this.status + ")";
  }

  public int hashCode() {
    String title = this.title;
    int titleHash;
    // title is a public field, so it can be null despite the checks, and a null title hashes as 0.
    if (title != null) {
      titleHash = title.hashCode();
    } else {
      titleHash = 0;
    }

    // Both fields can change, so a bean kept in a hash set must not be changed.
    return titleHash * 31 + Integer.hashCode(this.status);
  }

  public boolean equals(@Nullable Object other) {
    if (this != other) {
      if (other instanceof GatewayAddStatusBean) {
        GatewayAddStatusBean otherBean = (GatewayAddStatusBean)other;
        // areEqual also compares null titles without throwing.
        if (Intrinsics.areEqual(this.title, otherBean.title) && this.status == otherBean.status) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }
}
