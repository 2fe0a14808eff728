/*
 * Mutable pair of a selected location's name and its LocationEntity. The name starts empty and its
 * setter rejects null. The location starts null and may be cleared again.
 */
package app.position.state;

import com.evririo.aqara.position.entity.LocationEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * 地址选择
 */
public final class LocationSelection {
   @NotNull
   public String name = "";
   @Nullable
   public LocationEntity location;

   @NotNull
   public final String getName() {
      return this.name;
   }

   @Nullable
   public final LocationEntity getLocation() {
      return this.location;
   }

   public final void setName(@NotNull String name) {
      // Passing null throws, so a caller clearing the name must pass an empty string.
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }

   public final void setLocation(@Nullable LocationEntity location) {
      this.location = location;
   }
}
