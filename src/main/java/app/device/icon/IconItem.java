/*
 * Pairs an icon URL with an integer type. The constructor and setIconUrl both reject a null URL,
 * while type accepts any int.
 */
package app.device.icon;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IconItem {

  public int type;
  @NotNull
  public String iconUrl;

  public IconItem(@NotNull String iconURL, int type) {
    Intrinsics.checkParameterIsNotNull(iconURL, "iconURL");
    this.iconUrl = iconURL;
    this.type = type;
  }

  public final int getType() {
    return this.type;
  }

  @NotNull
  public final String getIconUrl() {
    return this.iconUrl;
  }

  // Uses an empty icon URL when bit 0 of the mask is set.
  public IconItem(String iconURL, int type, int mask, DefaultConstructorMarker marker) {
    // The replacement is non-null, so a null iconURL gets past the main constructor's check
    // whenever bit 0 is set; mask 2 keeps iconURL.
    this((mask & 1) != 0 ? "" : iconURL, type);
  }

  public final void setType(int type) {
    this.type = type;
  }

  public final void setIconUrl(@NotNull String s) {
    Intrinsics.checkParameterIsNotNull(s, "<set-?>");
    this.iconUrl = s;
  }
}
