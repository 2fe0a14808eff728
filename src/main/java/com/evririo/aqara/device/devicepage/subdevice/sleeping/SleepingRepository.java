/*
 * Gathers the device-repository and cloud calls behind the sleeping sub-device page and exposes
 * them as RxJava Single or Flowable streams. Device info comes from a callback API wrapped by
 * DeviceInfoSubscriber and then feeds the gateway network query. View data comes through
 * DeviceRepository and is flattened by SleepDataMapper. Both log queries build one JSON body per
 * call and return a Flowable whose NetworkResource posts that body and turns the reply into a pair
 * of next scan id and LogEntity list. Two static version fields are shared process-wide and are
 * read or replaced through either the Companion or the static accessors.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceRepository;
import com.evririo.aqara.device.lock.bean.DQ1GatewayInfo;
import app.device.ble.CloudApiService;
import com.drabevan.arms.base.provider.ApiServiceProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SleepingRepository extends BaseModel {
    /**
     * Its methods only forward to the static accessors below, so both routes read and write the
     * same two fields.
     */
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static String currentVersion = "14.51.85";

    @NotNull
    public static List<String> supportedVersions = CollectionsKt.mutableListOf("0.8.85", "0.9.85", "0.10.85", "14.35.85");

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setCurrentVersion(@NotNull String version) {
            SleepingRepository.setCurrentVersion(version);
        }

        @NotNull
        public final List<String> getSupportedVersions() {
            return SleepingRepository.getSupportedVersions();
        }

        @NotNull
        public final String getCurrentVersion() {
            return SleepingRepository.getCurrentVersion();
        }

        public final void setSupportedVersions(@NotNull List<String> versions) {
            SleepingRepository.setSupportedVersions(versions);
        }
    }

    public static final void setCurrentVersion(String version) {
        currentVersion = version;
    }

    public static final void setSupportedVersions(List versions) {
        // Stores the given list reference itself, so later changes made through the caller's list
        // also show up here.
        supportedVersions = versions;
    }

    public static final String getCurrentVersion() {
        return currentVersion;
    }

    public static final List getSupportedVersions() {
        return supportedVersions;
    }

    private final Single<BaseDeviceEntity> queryDeviceInfo(String did) {
        // Single.create runs DeviceInfoSubscriber once per subscriber, so each subscription
        // fetches the device info afresh.
        return Single.create(new DeviceInfoSubscriber(did));
    }

    @NotNull
    public final Single<DQ1GatewayInfo> queryGatewayNetInfo(@NotNull String did) {
        // Device info is fetched first. Only on success is it passed to a GatewayNetInfoQuery
        // built with the same did, and the Single that query returns becomes the result. A fetch
        // failure skips the second step and arrives as the ApiException.
        return queryDeviceInfo(did).flatMap(new GatewayNetInfoQuery(did));
    }

    @NotNull
    public final Single<JSONObject> getSleepData(@NotNull String did, @NotNull String viewId, @NotNull String options, @NotNull String version, @NotNull String dataKey, @NotNull String index) {
        // The raw string from queryViewDataRx is parsed and flattened by SleepDataMapper, so
        // callers read values and their _time stamps straight off the top-level object.
        return DeviceRepository.getInstance().queryViewDataRx(did, viewId, options, version, dataKey, index).map(SleepDataMapper.INSTANCE);
    }

    /**
     * Bits of mask pick defaults: 4 for options, 8 for version, 16 for dataKey and 32 for index,
     * each becoming an empty string; did and viewId have none. For example, mask 12 sends empty
     * options and version while keeping dataKey and index.
     */
    public static Single getSleepData$default(SleepingRepository repository, String did, String viewId, String options, String version, String dataKey, String index, int mask, Object marker) {
        return repository.getSleepData(did, viewId, (mask & 4) != 0 ? "" : options, (mask & 8) != 0 ? "" : version, (mask & 16) != 0 ? "" : dataKey, (mask & 32) != 0 ? "" : index);
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> sleepDataReport(@NotNull String did, @NotNull String value, int formatType, int type) {
        // The body carries the four arguments under fixed key names and is posted as built;
        // nothing is checked here.
        JSONObject body = new JSONObject();
        body.put("formatType", Integer.valueOf(formatType));
        body.put("did", did);
        body.put("value", value);
        body.put("type", Integer.valueOf(type));
        return ApiServiceProvider.provide(this, CloudApiService.class).reportSpecifyFormat(body);
    }

    public static Single sleepDataReport$default(SleepingRepository repository, String did, String value, int formatType, int type, int mask, Object marker) {
        // Bit 4 defaults formatType to 1, and bit 8 defaults type to 0.
        return repository.sleepDataReport(did, value, (mask & 4) != 0 ? 1 : formatType, (mask & 8) != 0 ? 0 : type);
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<Pair<String, List<LogEntity>>>> queryHistoryLog(@NotNull String subjectId, @NotNull List<String> resourceIds, long startTime, long endTime, @NotNull String scanId, int size, @Nullable List<Integer> valueTypes) {
        final JSONObject requestBody = new JSONObject();
        requestBody.put("subjectId", subjectId);
        requestBody.put("resourceIds", resourceIds);
        // A non-blank scanId continues an earlier page, so the time window is left out. Only a
        // blank scanId sends startTime and endTime, which are otherwise ignored.
        if (!StringsKt.isBlank((CharSequence) scanId)) {
            requestBody.put("scanId", scanId);
        } else {
            requestBody.put("startTime", Long.valueOf(startTime));
            requestBody.put("endTime", Long.valueOf(endTime));
        }
        // Size is always sent, including the default of -1.
        requestBody.put("size", Integer.valueOf(size));
        // A null valueTypes omits the key rather than sending null.
        if (valueTypes != null) {
            requestBody.put("valueTypes", valueTypes);
        }
        final Function1<FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>>, Unit> emitterBody = new Function1<FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>>, Unit>() {
            @Override
            public final Unit invoke(FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>> emitter) {
                new NetworkResource<Pair<String, List<LogEntity>>, String>(emitter) {
                    @Override
                    @NotNull
                    public Pair<String, List<LogEntity>> processResponse(@NotNull String result) {
                        JSONObject json = JSON.parseObject(result);
                        String data = json.getString("data");
                        // Missing or blank data ends paging with an empty scan id and an empty
                        // list, even if the reply still carried a scanId.
                        if (data == null || StringsKt.isBlank((CharSequence) data)) {
                            return TuplesKt.to("", CollectionsKt.emptyList());
                        }
                        // Otherwise the reply's scanId, or an empty string when absent, is
                        // returned with the entries so the caller can ask for the next page.
                        String nextScanId = json.getString("scanId");
                        if (nextScanId == null) {
                            nextScanId = "";
                        }
                        return TuplesKt.to(nextScanId, JsonsKt.toList(data, LogEntity.class));
                    }

                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        // Posts the body built above through uploadHistoryLog; the reply string is
                        // what processResponse receives.
                        return ApiServiceProvider.provide(SleepingRepository.this, CloudApiService.class).uploadHistoryLog(requestBody);
                    }
                };
                return Unit.INSTANCE;
            }
        };
        // The emitter body builds a new NetworkResource for each emitter that createFlowable hands
        // it.
        return createFlowable(emitterBody);
    }

    public static Flowable queryHistoryLog$default(SleepingRepository repository, String subjectId, List<String> resourceIds, long startTime, long endTime, String scanId, int size, List<Integer> valueTypes, int mask, Object marker) {
        // Bit 16 defaults scanId to an empty string, bit 32 sets size to -1 and bit 64 sets
        // valueTypes to null; the other arguments are taken as passed.
        return repository.queryHistoryLog(subjectId, resourceIds, startTime, endTime, (mask & 16) != 0 ? "" : scanId, (mask & 32) != 0 ? -1 : size, (mask & 64) != 0 ? null : valueTypes);
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<Pair<String, List<LogEntity>>>> queryStatisticsLog(@NotNull String subjectId, @NotNull List<String> resourceIds, @NotNull String dimension, long startTime, long endTime, int size, @NotNull String scanId, @NotNull List<Integer> aggrTypes) {
        final JSONObject requestBody = new JSONObject();
        // The array is attached to the body before its one entry is added, and the body still ends
        // up with that entry because it holds the array by reference.
        final JSONArray dataArray = new JSONArray();
        requestBody.put("dimension", dimension);
        // This follows the same rule as the history query: a scan id replaces the time window.
        if (!StringsKt.isBlank((CharSequence) scanId)) {
            requestBody.put("scanId", scanId);
        } else {
            requestBody.put("startTime", Long.valueOf(startTime));
            requestBody.put("endTime", Long.valueOf(endTime));
        }
        requestBody.put("size", Integer.valueOf(size));
        requestBody.put("data", dataArray);
        // The single entry ties the subject, sent here under "did", to its resource ids and
        // aggregation types.
        JSONObject dataItem = new JSONObject();
        dataItem.put("aggrTypes", aggrTypes);
        dataItem.put("resourceIds", resourceIds);
        dataItem.put("did", subjectId);
        dataArray.add(dataItem);
        final Function1<FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>>, Unit> emitterBody = new Function1<FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>>, Unit>() {
            @Override
            public final Unit invoke(FlowableEmitter<ApiResponseWithJava<Pair<String, List<LogEntity>>>> emitter) {
                new NetworkResource<Pair<String, List<LogEntity>>, String>(emitter) {
                    @Override
                    @NotNull
                    public Pair<String, List<LogEntity>> processResponse(@NotNull String result) {
                        JSONObject json = JSON.parseObject(result);
                        String data = json.getString("data");
                        // Starting empty means both the blank-data return and a reply without
                        // scanId yield an empty scan id.
                        String nextScanId = "";
                        if (data == null || StringsKt.isBlank((CharSequence) data)) {
                            return TuplesKt.to(nextScanId, CollectionsKt.emptyList());
                        }
                        String responseScanId = json.getString("scanId");
                        if (responseScanId != null) {
                            nextScanId = responseScanId;
                        }
                        Iterable<JSONObject> list = JsonsKt.toList(data, JSONObject.class);
                        // Each statistics record is copied field by field: startTimeZone becomes
                        // timeStamp, endTimeZone the end stamp and aggrType the state, plus
                        // resourceId and value. Missing numbers read as 0; for example
                        // {"resourceId":"r1","startTimeZone":100,"endTimeZone":200,"aggrType":1,"value":"5"}
                        // gives r1, 100, 200, 1, "5".
                        List<LogEntity> entities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (JSONObject item : list) {
                            LogEntity logEntity = new LogEntity();
                            logEntity.resourceId = item.getString("resourceId");
                            logEntity.timeStamp = item.getLongValue("startTimeZone");
                            logEntity.setEndTimeStamp(item.getLongValue("endTimeZone"));
                            logEntity.setState(item.getIntValue("aggrType"));
                            logEntity.value = item.getString("value");
                            entities.add(logEntity);
                        }
                        return TuplesKt.to(nextScanId, entities);
                    }

                    @Override
                    @NotNull
                    public Single<ApiResponseWithJava<String>> getRemoteData() {
                        return ApiServiceProvider.provide(SleepingRepository.this, CloudApiService.class).uploadStatisticsLog(requestBody);
                    }
                };
                return Unit.INSTANCE;
            }
        };
        return createFlowable(emitterBody);
    }

    public static Flowable queryStatisticsLog$default(SleepingRepository repository, String subjectId, List<String> resourceIds, String dimension, long startTime, long endTime, int size, String scanId, List<Integer> aggrTypes, int mask, Object marker) {
        // Only scanId, bit 64, has a default: an empty string, which makes the request use the
        // time window.
        return repository.queryStatisticsLog(subjectId, resourceIds, dimension, startTime, endTime, size, (mask & 64) != 0 ? "" : scanId, aggrTypes);
    }

    @NotNull
    public final Single<String> reportSleepingData(@NotNull String did, @NotNull String viewId, @NotNull String options, @NotNull String version, @NotNull JSONObject jsonObject, @NotNull String index) {
        // Forwards every argument unchanged to DeviceRepository; the Single yields the raw reply
        // string.
        return DeviceRepository.getInstance().queryWithArg(did, viewId, options, version, jsonObject, index);
    }

    public static Single reportSleepingData$default(SleepingRepository repository, String did, String viewId, String options, String version, JSONObject jsonObject, String index, int mask, Object marker) {
        // Bits 4, 8 and 32 default options, version and index to empty strings; jsonObject, bit
        // 16, has no default.
        return repository.reportSleepingData(did, viewId, (mask & 4) != 0 ? "" : options, (mask & 8) != 0 ? "" : version, jsonObject, (mask & 32) != 0 ? "" : index);
    }

    @NotNull
    public final Single<String> unBindGateway(@NotNull String did) {
        // Each subscription runs UnbindGatewaySubscriber for this did afresh; no result is kept
        // between subscriptions.
        return Single.create(new UnbindGatewaySubscriber(did));
    }

    @NotNull
    public final Single<ApiResponseWithJava<JSONObject>> getServiceTime() {
        // subscribeOn moves the request onto the IO scheduler, whereas sleepDataReport leaves
        // scheduling to its caller.
        return ApiServiceProvider.provide(this, CloudApiService.class).getServerTime().subscribeOn(Schedulers.io());
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> statisticalAi(@NotNull String did) {
        // This is also subscribed on the IO scheduler, and the Single yields the response wrapper
        // for the given did.
        return ApiServiceProvider.provide(this, CloudApiService.class).sendStatistical(did).subscribeOn(Schedulers.io());
    }
}
