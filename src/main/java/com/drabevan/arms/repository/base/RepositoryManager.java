/*
 * Both obtain methods are synchronized on this manager, so the plain HashMap caches and the paired
 * retrofit and retrofitBaseUrl fields change under one lock at a time. Databases are keyed by
 * class name. Services are keyed by interface name and stay valid only while the Retrofit that
 * created them is current. Each service call takes the base URL from ApiUrls.waitForBaseUrl before
 * anything is looked up.
 */
package com.drabevan.arms.repository.base;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.drabevan.external.core.gson.ApiResponseDefaultAdapter;
import com.drabevan.external.http.ApiResponseWithJava;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.HashMap;
import java.util.Map;

import app.account.HttpManager;
import n.v.c.h.url.ApiUrls;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Opens each Room database with Room.databaseBuilder on first use and keeps it, by database
 * class, for the life of the application. Retrofit services call the API base URL of the user's
 * region with the signed-in user's headers; a "result" that is a JSON object or array is kept as
 * its JSON text where a service declares a String. They are rebuilt when the base URL changes.
 */
public final class RepositoryManager implements IRepositoryManager {

    private final Context context;

    private final Map<String, RoomDatabase> roomDatabaseCache = new HashMap<>();

    private final Map<String, Object> retrofitServiceCache = new HashMap<>();

    private Retrofit retrofit;

    private String retrofitBaseUrl;

    public RepositoryManager(@NotNull Context context) {
        // Keeps the application context rather than the caller's, since the databases built from
        // it are kept for the life of the application.
        this.context = context.getApplicationContext();
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <DB extends RoomDatabase> DB obtainRoomDatabase(@NotNull Class<DB> database, @NotNull String dbName) {
        // The key is the class name, not dbName, so a later call with the same class and another
        // dbName returns the database opened first.
        DB roomDatabase = (DB) roomDatabaseCache.get(database.getName());
        if (roomDatabase == null) {
            roomDatabase = Room.databaseBuilder(context, database, dbName).build();
            roomDatabaseCache.put(database.getName(), roomDatabase);
        }
        return roomDatabase;
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NotNull Class<T> service) {
        String baseUrl = ApiUrls.waitForBaseUrl();
        // Clearing the service cache is needed because each service proxy is bound to the
        // Retrofit, and so the base URL, that created it; without it a region change would keep
        // calling the old host.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = buildRetrofit(baseUrl);
            retrofitBaseUrl = baseUrl;
            retrofitServiceCache.clear();
        }
        T retrofitService = (T) retrofitServiceCache.get(service.getName());
        if (retrofitService == null) {
            retrofitService = retrofit.create(service);
            retrofitServiceCache.put(service.getName(), retrofitService);
        }
        return retrofitService;
    }

    private static Retrofit buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // Headers are read on each request, so a user change after the client was
                    // built still applies; header() replaces a same-named header the service set.
                    for (Map.Entry<String, String> header : HttpManager.buildRequestHeaders().entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        // For example, "result": {"a":1} becomes the String {"a":1}, "result": "x" stays x, and a
        // JSON null gives null.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, (JsonDeserializer<String>) (json, typeOfT, context) ->
                        json.isJsonNull() ? null : json.isJsonPrimitive() ? json.getAsString() : json.toString())
                .registerTypeHierarchyAdapter(ApiResponseWithJava.class, new ApiResponseDefaultAdapter())
                .create();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
