package com.drabevan.arms.repository.base;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Opens each Room database with Room.databaseBuilder on first use and keeps it, by database
 * class, for the life of the application.
 */
public final class RepositoryManager implements IRepositoryManager {

    private final Context context;

    private final Map<String, RoomDatabase> roomDatabaseCache = new HashMap<>();

    public RepositoryManager(@NotNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <DB extends RoomDatabase> DB obtainRoomDatabase(@NotNull Class<DB> database, @NotNull String dbName) {
        DB roomDatabase = (DB) roomDatabaseCache.get(database.getName());
        if (roomDatabase == null) {
            roomDatabase = Room.databaseBuilder(context, database, dbName).build();
            roomDatabaseCache.put(database.getName(), roomDatabase);
        }
        return roomDatabase;
    }
}
