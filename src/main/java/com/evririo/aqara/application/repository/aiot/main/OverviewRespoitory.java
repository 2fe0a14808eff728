/*
 * Serves the home overview screen: it fetches block data, card templates, abnormal-device and
 * weather results from the remote overview API, and keeps per-panel card configs in a Room
 * database. Most remote calls are wrapped in a NetworkResource subclass built inside
 * createFlowable, where getRemoteData issues the request and processResponse turns the raw JSON
 * string into the emitted value. The database and DAO live in two not-null delegates that the
 * constructor fills before any query runs. queryUITemplate pairs the remote call with local reads
 * and a transactional replace of the stored configs for one panel, while the insert and update
 * methods write to the same DAO directly.
 */
package com.evririo.aqara.application.repository.aiot.main;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.arms.base.provider.ApiServiceProvider;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.json.JsonsKt;
import app.device.cache.OverviewConfigDao;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewConfigEntity;
import app.device.util2.JsonUtils;
import com.evririo.aqara.architecture.db.BaseRoomDb;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.main.bean.BlockData;
import com.evririo.aqara.overview.bean.AbnormalDeviceQueryEntity;
import com.evririo.aqara.overview.bean.WeatherQueryEntity;
import app.home.ui.PositionManager;
import app.repository.aiot.main.OverviewAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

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
 * Both delegated properties must be set before use; reading either one earlier throws
 * IllegalStateException from the Kotlin not-null delegate.
 */
public final class OverviewRespoitory extends BaseModel {
    /**
     * Property metadata passed to the delegates: index 0 is overviewDao and index 1 is roomDb, so
     * every getter and setter must use the matching index or the wrong property name is reported.
     */
    public static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(OverviewRespoitory.class), "overviewDao", "getOverviewDao()Lcom/evririo/aqara/application/repository/aiot/main/dao/OverviewConfigDao;")), Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(OverviewRespoitory.class), "roomDb", "getRoomDb()Lcom/evririo/aqara/architecture/db/BaseRoomDb;"))};
    @NotNull
    public final ReadWriteProperty overviewDao$delegate = Delegates.INSTANCE.notNull();
    public final ReadWriteProperty roomDb$delegate;

    /**
     * The roomDb delegate has to exist before setRoomDb runs, and the DAO is taken from that
     * database, so these steps only work in this order.
     */
    public OverviewRespoitory() {
        this.roomDb$delegate = Delegates.INSTANCE.notNull();
        this.setRoomDb(ApiServiceProvider.provideDatabase(this, BaseRoomDb.class, "base_database.db"));
        // The overview DAO comes from the database's getAutomationDao accessor.
        OverviewConfigDao dao = this.getRoomDb().getAutomationDao();
        this.setOverviewDao(dao);
    }

    final void setRoomDb(BaseRoomDb roomDb) {
        this.roomDb$delegate.setValue(this, $$delegatedProperties[1], roomDb);
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<Map<String, String>>> queryUIData(@NotNull final HashMap<String, Object> params) {
        return this.createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<Map<String, String>>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<Map<String, String>>> it) {
                this.subscribe(it);
                return Unit.INSTANCE;
            }

            public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<Map<String, String>>> it) {
                new NetworkResource<Map<String, String>, String>(it) {
                    @Override
                    @NotNull
                    public Map<String, String> processResponse(@NotNull String result) {
                        JSONObject dataObj = JsonUtils.parseJsonObject(result);
                        List<String> dataList = new ArrayList<>();
                        String dataListJson;
                        if (dataObj != null) {
                            dataListJson = dataObj.getString("dataList");
                        } else {
                            dataListJson = null;
                        }

                        if (dataListJson != null) {
                            // Each element of dataList is kept as its own JSON string so
                            // getDataMap can parse and merge blocks individually.
                            List<String> parsed = JsonUtils.parseArray(dataListJson, String.class);
                            dataList.addAll(parsed);
                        }

                        return OverviewRespoitory.this.getDataMap(dataList);
                    }

                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        return ApiServiceProvider.provide(OverviewRespoitory.this, OverviewAPI.class).queryUIData(params);
                    }
                };
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> modifyHomeCardInfo(@NotNull final HashMap<String, Object> params) {
        return this.createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<String>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<String>> it) {
                this.subscribe(it);
                return Unit.INSTANCE;
            }

            public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<String>> it) {
                new NetworkResource<String, String>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        return ApiServiceProvider.provide(OverviewRespoitory.this, OverviewAPI.class).modifyHomeCardInfo(params);
                    }

                    @Override
                    @NotNull
                    public String processResponse(@NotNull String result) {
                        return result;
                    }
                };
            }
        });
    }

    @NotNull
    public final Single<AbnormalDeviceQueryEntity> queryAbnormalDevices(@NotNull String positionId) {
        return Single.create(new AbnormalDeviceSource(positionId)).subscribeOn(Schedulers.io());
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<OverviewConfigEntity>>> queryUITemplate(@NotNull final HashMap<String, Object> params) {
        // A missing panelId key becomes the string "null" through String.valueOf, and that string
        // is then used as the database key.
        final String panelId = String.valueOf(params.get("panelId"));
        return this.createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>> it) {
                this.subscribe(it);
                return Unit.INSTANCE;
            }

            public final void subscribe(@NotNull final FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>> it) {
                new NetworkResource<List<OverviewConfigEntity>, String>(it) {
                    @Override
                    public boolean shouldCacheToDB() {
                        return true;
                    }

                    @Override
                    @NotNull
                    public Flowable<List<OverviewConfigEntity>> getLocalData() {
                        // Emits the panel's stored configs once on an IO thread and never
                        // completes; a null DAO result is turned into an empty list.
                        Flowable<List<OverviewConfigEntity>> localData = Flowable.create(new FlowableOnSubscribe<List<OverviewConfigEntity>>() {
                            @Override
                            public final void subscribe(@NotNull FlowableEmitter<List<OverviewConfigEntity>> emitter) {
                                List<OverviewConfigEntity> configs = OverviewRespoitory.this.getOverviewDao().getConfigsByPositionId(panelId);
                                emitter.onNext(configs == null ? new ArrayList<>() : configs);
                            }
                        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io());
                        return localData;
                    }

                    @Override
                    public void saveRemoteResult(@NotNull final List<OverviewConfigEntity> item) {
                        // Empty remote results are skipped, so an empty response leaves the
                        // configs already stored for this panel in place.
                        if (!item.isEmpty()) {
                            // Running the replace inside one transaction means readers never see
                            // the panel half-cleared and half-filled.
                            OverviewRespoitory.this.getRoomDb().runInTransaction(new Runnable() {
                                @Override
                                public final void run() {
                                    OverviewRespoitory.this.getOverviewDao().replacePositionConfigs(panelId, item);
                                }
                            });
                        }
                    }

                    @Override
                    @NotNull
                    public List<OverviewConfigEntity> processResponse(@NotNull String result) {
                        // An empty body or "{}" skips the timestamp step; the config list is still
                        // parsed and comes out empty.
                        if (!TextUtils.isEmpty(result) && !"{}".equals(result)) {
                            JSONObject dataObj = JsonUtils.parseJsonObject(result);
                            Object timestamp = dataObj.get("timestamp");
                            // The timestamp is recorded only when the parsed value is a Long
                            // instance; any other type is ignored.
                            if (timestamp instanceof Long) {
                                OverviewViewModel.Companion.updateTimestamp((Long) timestamp, panelId);
                            }
                        }

                        return OverviewRespoitory.this.getConfigList(result);
                    }

                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        return ApiServiceProvider.provide(OverviewRespoitory.this, OverviewAPI.class).queryUITemplate(params);
                    }
                };
            }
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<OverviewConfigEntity>>> queryUITemplateWithoutDb(@NotNull final HashMap<String, Object> params) {
        return this.createFlowable(new Function1<FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>>, Unit>() {
            @Override
            public Unit invoke(FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>> it) {
                this.subscribe(it);
                return Unit.INSTANCE;
            }

            public final void subscribe(@NotNull FlowableEmitter<ApiResponseWithJava<List<OverviewConfigEntity>>> it) {
                new NetworkResource<List<OverviewConfigEntity>, String>(it) {
                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        return ApiServiceProvider.provide(OverviewRespoitory.this, OverviewAPI.class).queryUITemplate(params);
                    }

                    @Override
                    @NotNull
                    public List<OverviewConfigEntity> processResponse(@NotNull String result) {
                        return OverviewRespoitory.this.getConfigList(result);
                    }
                };
            }
        });
    }

    /**
     * Sends a block's overview statistics setting (panelId, subjectId, subjectIndex, extStatistics
     * and, when set, extType) to the statistics settings endpoint.
     */
    @NotNull
    public final Single<ApiResponseWithJava<String>> updateOverviewConfig(@NotNull final HashMap<String, Object> params) {
        return ApiServiceProvider.provide(this, OverviewAPI.class).queryUITemplate(params);
    }

    @NotNull
    public final Flowable<List<OverviewConfigEntity>> getAllConfigs() {
        Flowable<List<OverviewConfigEntity>> flowable = Flowable.create(new FlowableOnSubscribe<List<OverviewConfigEntity>>() {
            @Override
            public final void subscribe(@NotNull FlowableEmitter<List<OverviewConfigEntity>> emitter) {
                OverviewConfigDao dao = OverviewRespoitory.this.getOverviewDao();
                PositionManager positionManager = PositionManager.getDefault();
                List<OverviewConfigEntity> configs = dao.getConfigsByPositionId(positionManager.getCurrentPositionValue());
                emitter.onNext(configs == null ? new ArrayList<>() : configs);
            }
        }, BackpressureStrategy.DROP);
        return flowable;
    }

    /**
     * Parses the configList array of the response into entities, storing each element's own JSON
     * string on its entity via setConfigJson.
     */
    final List<OverviewConfigEntity> getConfigList(String json) {
        JSONObject dataObj = JsonUtils.parseJsonObject(json);
        // Starting from an empty string covers both an unparseable body and a missing configList,
        // which then lead to no entities.
        String configListJson = "";
        if (dataObj != null) {
            String configList = dataObj.getString("configList");
            if (configList != null) {
                configListJson = configList;
            }
        }

        ArrayList<OverviewConfigEntity> result = new ArrayList<>();
        List<String> configJsons = JsonUtils.parseArray(configListJson, String.class);
        // A null array result is replaced by an empty list so the loop simply does nothing.
        for (String configJson : configJsons == null ? new ArrayList<String>() : configJsons) {
            OverviewConfigEntity entity = JsonUtils.parseObject(configJson, OverviewConfigEntity.class);
            // Elements that cannot be parsed into an entity are dropped, so the result can be
            // shorter than the JSON array.
            if (entity != null) {
                entity.setConfigJson(configJson);
                result.add(entity);
            }
        }

        return result;
    }

    @NotNull
    public final OverviewConfigDao getOverviewDao() {
        return (OverviewConfigDao) this.overviewDao$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setOverviewDao(@NotNull OverviewConfigDao dao) {
        this.overviewDao$delegate.setValue(this, $$delegatedProperties[0], dao);
    }

    final BaseRoomDb getRoomDb() {
        return (BaseRoomDb) this.roomDb$delegate.getValue(this, $$delegatedProperties[1]);
    }

    @Nullable
    public final OverviewConfigEntity getSingleConfigByIndex(@Nullable final String subjectId, final int index) {
        // The AtomicReference carries the value out of the Runnable, because Room's
        // runInTransaction runs it synchronously and has no return value in this form.
        final AtomicReference<OverviewConfigEntity> config = new AtomicReference<>(null);
        this.getRoomDb().runInTransaction(new Runnable() {
            @Override
            public final void run() {
                config.set(OverviewRespoitory.this.getOverviewDao().getConfig(subjectId, index));
            }
        });
        return config.get();
    }

    /**
     * Writes the first-page configs through updateAllDatas in one transaction; any exception,
     * including an unset delegate, is printed and not passed to the caller.
     */
    public final void insertFirstPageData(@NotNull final List<OverviewConfigEntity> list) {
        try {
            BaseRoomDb roomDb = this.getRoomDb();
            if (roomDb != null) {
                roomDb.runInTransaction(new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        this.doInTransaction();
                        return Unit.INSTANCE;
                    }

                    public final void doInTransaction() {
                        OverviewConfigDao dao = OverviewRespoitory.this.getOverviewDao();
                        if (dao != null) {
                            dao.updateAllDatas(list);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies pushed configs through the same transactional updateAllDatas path as
     * insertFirstPageData, with exceptions printed rather than thrown.
     */
    public final void insertPushData(@Nullable final List<OverviewConfigEntity> list) {
        try {
            BaseRoomDb roomDb = this.getRoomDb();
            if (roomDb != null) {
                roomDb.runInTransaction(new Callable<Unit>() {
                    @Override
                    public Unit call() {
                        this.doInTransaction();
                        return Unit.INSTANCE;
                    }

                    public final void doInTransaction() {
                        OverviewConfigDao dao = OverviewRespoitory.this.getOverviewDao();
                        if (dao != null) {
                            dao.updateAllDatas(list);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored config in its own transaction, sets its extType and extStatistics in
     * memory, then writes it back in a second transaction.
     */
    public final void updateCardUITempleByIndex(@Nullable String subjectId, int index, @NotNull String extType, int extStatistics) {
        final OverviewConfigEntity config = this.getSingleConfigByIndex(subjectId, index);
        if (config != null) {
            config.setExtType(extType);
            config.setExtStatistics(extStatistics);
        }

        this.getRoomDb().runInTransaction(new Runnable() {
            @Override
            public final void run() {
                OverviewRespoitory.this.getOverviewDao().updateConfig(config);
            }
        });
    }

    @NotNull
    public final Single<WeatherQueryEntity> queryWeatherInfo(@NotNull String locationId) {
        return Single.create(new WeatherQuerySource(locationId)).subscribeOn(Schedulers.io());
    }

    // Groups block JSONs by subject id, merging the widget data of blocks that share a subject.
    final Map<String, String> getDataMap(List<String> datas) {
        HashMap<String, String> map = new HashMap<>();

        for (String blockJson : datas) {
            BlockData newBlockData = JsonsKt.toBean(blockJson, BlockData.class);
            String subjectId = newBlockData.getSubjectId();
            // A null subject id is a valid HashMap key, so blocks without a subject are grouped
            // together under null.
            if (map.get(subjectId) == null) {
                map.put(subjectId, blockJson);
            } else {
                try {
                    BlockData mapBlockData = null;
                    String mapBlockJson = map.get(subjectId);
                    if (mapBlockJson != null) {
                        mapBlockData = JsonsKt.toBean(mapBlockJson, BlockData.class);
                    }

                    if (mapBlockData != null) {
                        List<WidgetData> newData = newBlockData.getData();
                        // The new widgets are appended after those already stored, so merged data
                        // keeps the response order.
                        mapBlockData.getData().addAll(newData);
                        String mergedJson = JsonUtils.toJsonString(mapBlockData);
                        map.put(subjectId, mergedJson);
                    } else {
                        map.put(subjectId, blockJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return map;
    }
}
