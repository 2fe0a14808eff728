package com.drabevan.arms.repository.base;

import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

/**
 * The data layer's entry for the modules: hands out their Room databases, each opened once, and
 * their Retrofit services of the cloud API.
 */
public interface IRepositoryManager {

    /**
     * The database of this class, stored in the file dbName; the same instance on every call.
     */
    @NotNull
    <DB extends RoomDatabase> DB obtainRoomDatabase(@NotNull Class<DB> database, @NotNull String dbName);

    /**
     * The Retrofit service of this interface, calling the API host of the user's region.
     */
    @NotNull
    <T> T obtainRetrofitService(@NotNull Class<T> service);
}
