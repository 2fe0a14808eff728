/*
 * Holds an optional list of LocationEntity values, which is null until set.
 */
package app.position.state;

import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 获取到的地址列表
 */
public final class LocationList {
   @Nullable
   public List<? extends LocationEntity> locations;

   @Nullable
   public final List<LocationEntity> getLocations() {
      // The setter accepts a list of any LocationEntity subtype. The getter hands back that same
      // reference, typed as List<LocationEntity> through an unchecked cast.
      return (List<LocationEntity>) this.locations;
   }

   public final void setLocations(@Nullable List<? extends LocationEntity> locations) {
      this.locations = locations;
   }
}
