/*
 * Orders location entities by name with String.compareTo, which is case-sensitive and goes by
 * UTF-16 code units.
 */
package position.util;

import com.drabevan.module.position.model.entity.result.LocationEntity;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class LocationNameComparator implements Comparator<LocationEntity> {

    @Override
    public int compare(@NotNull LocationEntity o1, @NotNull LocationEntity o2) {
        return o1.getName().compareTo(o2.getName());
    }
}
