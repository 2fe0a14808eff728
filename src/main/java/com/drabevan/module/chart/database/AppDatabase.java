/*
 * Hands the chart module one shared database, built on the first getInstance call from the
 * application context, with a DAO for cached log values and one for the ranges they cover.
 */
package com.drabevan.module.chart.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.arms.base.util.context.AppContextHolder;
import app.chart.querylog.QueryLogDao;

/**
 * The chart module's database ("chart.db"): the cached history-log values (chart_device_log) and
 * the time ranges they cover (chart_query_log).
 */
@Database(entities = {DeviceLogEntity.class, QueryLogEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    // The volatile field lets later calls skip the lock, and the second null check inside it stops
    // two threads that both saw null from building two instances.
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContextHolder.getContext(), AppDatabase.class, "chart.db").build();
                }
            }
        }
        return instance;
    }

    public abstract DeviceLogDao deviceLogDao();

    public abstract QueryLogDao queryLogDao();
}
