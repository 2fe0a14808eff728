/*
 * Reduces a location search result list to a single entity. It takes the first element, or builds
 * a new LocationEntity when the list is empty, so the Rx stream emits a value either way.
 */
package com.evririo.aqara.home.viewmodel;

import com.evririo.aqara.position.entity.LocationEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import io.reactivex.functions.Function;

public final class LocationEntityMapper<T, R> implements Function<List<LocationEntity>, LocationEntity> {
    public static final LocationEntityMapper INSTANCE = new LocationEntityMapper<>();

    @Override
    public final LocationEntity apply(@NotNull List<LocationEntity> locationList) {
        return !locationList.isEmpty() ? locationList.get(0) : new LocationEntity();
    }
}
