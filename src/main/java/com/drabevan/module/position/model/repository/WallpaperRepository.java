/*
 * Stores and fetches the background picture of a position, both locally and remotely.
 * updateBackground writes a URL through the position DAO on a background executor. The remaining
 * public methods each wrap one WallpaperApi call in a Flowable built by the inherited
 * createFlowable. Inside each one, a NetworkResource gets the emitter, takes its request from
 * getRemoteData and passes the reply through processResponse unchanged. The database and DAO live
 * in not-null delegates that the constructor fills, database first, because the DAO is read from
 * it.
 */
package com.drabevan.module.position.model.repository;

import android.text.TextUtils;

import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.core.arms.utils.provider.ExecutorProvider;
import app.arms.base.util.context.AppContextHolder;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.module.position.model.PositionRoomDB;
import position.api.WallpaperApi;
import app.position.dao.PositionDao;
import com.drabevan.module.position.model.entity.request.SetWallpaperBody;
import com.drabevan.module.position.model.entity.result.WallpaperBean;
import com.drabevan.module.position.model.entity.result.WallpaperEntity;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each remote method hands createFlowable a callback that receives the emitter; the callback
 * builds a NetworkResource around that emitter and returns Unit.
 */
public final class WallpaperRepository extends BaseModel {

    // Property references for the delegates: index 0 is positionDao, index 1 is database.
    public static final KProperty[] $$delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WallpaperRepository.class, "positionDao",
                    "getPositionDao()Lcom/drabevan/module/position/model/dao/PositionDao;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(WallpaperRepository.class, "database",
                    "getDatabase()Lcom/drabevan/module/position/model/PositionRoomDB;", 0))};

    /**
     * Backed by Delegates.notNull, so reading the DAO before setPositionDao runs throws
     * IllegalStateException.
     */
    @NotNull
    public final ReadWriteProperty positionDaoDelegate;

    /**
     * Same not-null rule for the database; only the private setDatabase assigns it.
     */
    public final ReadWriteProperty databaseDelegate;

    public WallpaperRepository() {
        // Both delegates must exist before the setters below run, or those calls would hit null
        // fields.
        positionDaoDelegate = Delegates.INSTANCE.notNull();
        databaseDelegate = Delegates.INSTANCE.notNull();

        setDatabase(ApiServiceProvider.provideDatabase(this, PositionRoomDB.class, "position.db"));
        // Must follow setDatabase, because getDatabase() throws until the database has been
        // assigned.
        setPositionDao(getDatabase().getPositionDao());
    }

    /**
     * Returns as soon as the task is queued, with no result or error passed back to the caller;
     * the write happens later on the executor taken from the application context.
     */
    public final void updateBackground(@NotNull String positionId, @NotNull String backUrl) {
        ExecutorProvider.from(AppContextHolder.getContext()).executor().submit(new Runnable() {
            @Override
            public final void run() {
                // The transaction wraps the single DAO update, so the update is applied as a whole
                // or not at all.
                getDatabase().runInTransaction(new Runnable() {
                    @Override
                    public final void run() {
                        // The DAO is read when the task runs, so a setPositionDao call made before
                        // then changes which DAO gets the write.
                        getPositionDao().updateBackground(positionId, backUrl);
                    }
                });
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<WallpaperBean>>> queryWallpaperList() {
        return this.createFlowable(
                new Function1<FlowableEmitter<ApiResponseWithJava<List<WallpaperBean>>>, Unit>() {
                    @Override
                    public Unit invoke(FlowableEmitter<ApiResponseWithJava<List<WallpaperBean>>> it) {
                        // The instance is not kept; the emitter given to its constructor is its
                        // only link to the returned Flowable.
                        new NetworkResource<List<WallpaperBean>, List<WallpaperBean>>(it) {
                            @Override
                            @NotNull
                            public List<WallpaperBean> processResponse(@NotNull List<WallpaperBean> result) {
                                // Request and result types are the same list type, so the reply is
                                // emitted unchanged.
                                return result;
                            }

                            @Override
                            @NotNull
                            public Single<ApiResponseWithJava<List<WallpaperBean>>> getRemoteData() {
                                // A service proxy is requested from the provider on every call of
                                // getRemoteData, not cached in this class.
                                return ApiServiceProvider.provide(WallpaperRepository.this, WallpaperApi.class).queryWallpaperList();
                            }
                        };
                        return Unit.INSTANCE;
                    }
                });
    }

    // Default-argument entry: positionId becomes "" when bit 0 of the mask is set.
    public static Flowable setWallpaper$default(WallpaperRepository repository, String positionId, String backUrl, int mask, Object marker) {
        // With mask 1 the positionId becomes "", so setWallpaper leaves the key out and sends only
        // backPicUrl; with mask 0 the given positionId is used as is.
        return repository.setWallpaper((mask & 1) != 0 ? "" : positionId, backUrl);
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> setWallpaper(@Nullable final String positionId, @NotNull final String backUrl) {
        // The map is built when setWallpaper is called, not when the Flowable is subscribed;
        // getRemoteData captures this map.
        final Map params = new HashMap();
        // A null or empty id leaves positionId out: ("", "u") sends {backPicUrl=u}, while ("p1",
        // "u") sends {positionId=p1, backPicUrl=u}.
        if (positionId != null) {
            if (!TextUtils.isEmpty(positionId)) {
                params.put("positionId", positionId);
            }
        }

        // backPicUrl is put in every case, with no check on its value.
        params.put("backPicUrl", backUrl);
        return this.createFlowable(
                new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
                    @Override
                    public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                        new NetworkResource<String, String>(it) {
                            @Override
                            @NotNull
                            public String processResponse(@NotNull String result) {
                                return result;
                            }

                            @Override
                            @NotNull
                            public Single<ApiResponseWithJava<String>> getRemoteData() {
                                // The prepared map is sent to the API as the parameters of this
                                // request.
                                return ApiServiceProvider.provide(WallpaperRepository.this, WallpaperApi.class).setWallpaper(params);
                            }
                        };
                        return Unit.INSTANCE;
                    }
                });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> setWallpapers(@NotNull final List<SetWallpaperBody> bodys) {
        // The whole list goes out in a single batch request; the reply body is a plain String,
        // passed on unchanged.
        return this.createFlowable(
                new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
                    @Override
                    public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                        new NetworkResource<String, String>(it) {
                            @Override
                            @NotNull
                            public String processResponse(@NotNull String result) {
                                return result;
                            }

                            @Override
                            @NotNull
                            public Single<ApiResponseWithJava<String>> getRemoteData() {
                                // The list captured from the caller is the one passed to the batch
                                // call.
                                return ApiServiceProvider.provide(WallpaperRepository.this, WallpaperApi.class).setWallpapersBatch(bodys);
                            }
                        };
                        return Unit.INSTANCE;
                    }
                });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<WallpaperEntity>> queryPositionBackground(@NotNull final String positionId) {
        // Reads the background only from the server; the local DAO that updateBackground writes to
        // plays no part here.
        return this.createFlowable(
                new Function1<FlowableEmitter<ApiResponseWithJava<WallpaperEntity>>, Unit>() {
                    @Override
                    public Unit invoke(FlowableEmitter<ApiResponseWithJava<WallpaperEntity>> it) {
                        new NetworkResource<WallpaperEntity, WallpaperEntity>(it) {
                            @Override
                            @NotNull
                            public WallpaperEntity processResponse(@NotNull WallpaperEntity result) {
                                return result;
                            }

                            @Override
                            @NotNull
                            public Single<ApiResponseWithJava<WallpaperEntity>> getRemoteData() {
                                // The id is passed to queryWallpaper exactly as given.
                                return ApiServiceProvider.provide(WallpaperRepository.this, WallpaperApi.class)
                                        .queryWallpaper(positionId);
                            }
                        };
                        return Unit.INSTANCE;
                    }
                });
    }

    private final void setDatabase(PositionRoomDB db) {
        // Slot 1 of $$delegatedProperties is the database property reference.
        this.databaseDelegate.setValue(this, $$delegatedProperties[1], db);
    }

    private final PositionRoomDB getDatabase() {
        return (PositionRoomDB) this.databaseDelegate.getValue(this, $$delegatedProperties[1]);
    }

    /**
     * Public, so callers can replace the DAO that later updateBackground tasks will use.
     */
    public final void setPositionDao(@NotNull PositionDao positionDao) {
        this.positionDaoDelegate.setValue(this, $$delegatedProperties[0], positionDao);
    }

    @NotNull
    public final PositionDao getPositionDao() {
        return (PositionDao) this.positionDaoDelegate.getValue(this, $$delegatedProperties[0]);
    }
}
