/*
 * Mutable record of a location's name, its description and an optional LocationEntity. name and
 * description start as empty strings and their setters reject null, so their getters never return
 * null. location may be set to null at any time.
 */
package app.position.state;

import com.evririo.aqara.position.entity.LocationEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LocationInfo2 {
   @NotNull
   public String description = "";
   @NotNull
   public String name = "";
   /**
    * Null until setLocation runs. Unlike the two strings, it has no default value, and its setter
    * accepts null.
    */
   @Nullable
   public LocationEntity location;

   @NotNull
   public final String getDescription() {
      return this.description;
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   @Nullable
   public final LocationEntity getLocation() {
      return this.location;
   }

   public final void setDescription(@NotNull String description) {
      // checkNotNullParameter rejects null, so callers must pass an empty string to clear the field.
      Intrinsics.checkNotNullParameter(description, "<set-?>");
      this.description = description;
   }

   public final void setName(@NotNull String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }

   public final void setLocation(@Nullable LocationEntity location) {
      this.location = location;
   }
}
