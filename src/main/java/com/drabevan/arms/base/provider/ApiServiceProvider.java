package com.drabevan.arms.base.provider;

import androidx.room.RoomDatabase;

import com.drabevan.arms.repository.base.IRepositoryManager;
import com.drabevan.arms.repository.net.ApiFactory;

import app.arms.base.util.context.AppContextHolder;

/**
 * Gives a repository (the owner) its Room database and its Retrofit services, from the
 * application's repository manager.
 */
public final class ApiServiceProvider {

    private ApiServiceProvider() {
    }

    private static IRepositoryManager repositoryManager() {
        return ApiFactory.obtain(AppContextHolder.getContext()).repositoryManager();
    }

    public static <DB extends RoomDatabase> DB provideDatabase(Object owner, Class<DB> database, String dbName) {
        return repositoryManager().obtainRoomDatabase(database, dbName);
    }

    public static <S> S provide(Object owner, Class<S> service) {
        return repositoryManager().obtainRetrofitService(service);
    }

    /** The owner's Retrofit service, as provide (the name the camera repositories call). */
    public static <S> S getService(Object owner, Class<S> service) {
        return provide(owner, service);
    }
}
