/*
 * Holds the state of a device screen in LiveData fields: the current device entity, streams of
 * property and widget changes, the page config version, and log and device-list queries. Request
 * fields such as logRequest and deviceSearchQuery feed switchMap pipelines that call
 * DeviceRepository, so each new request replaces the load that came before it. Control methods
 * write properties through ResourceApi, or through a ViewACControlManager when one owns the
 * device. On success they switch to the main thread, patch the held entity and emit the change on
 * propertyUpdates. The two timestamp maps are static, so every instance shares them.
 */
package com.evririo.aqara.device.architecture.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DeviceConfigUIEntity;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.bean.StatisticsQueryEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.service.mainpage.bean.ProfilesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.home.ui.PositionManager;
import com.drabevan.external.utils.log.Logs;
import app.core.common.base.context.AppContext;
import app.device.core.ErrorMessages;
import app.net.error.ApiException2;
import app.api.requests.DeviceApi;
import app.api.requests.ResourceApi;
import app.device.util2.FastClickHelper;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.device.callback.ProfilesCallback;
import app.device.callback.SimpleStringCallback;
import app.device.callback.StringReplyCallback;
import app.device.callback.StringResultCallback;
import app.rallator.control.ViewACControlManager;
import device.list.wrap.DeviceListWrapItem;
import app.device.common.DeviceResourceHelper;
import app.device.webjs.JsBridge;
import app.camera.p2p.DeviceRepository;
import app.net.scene.ApiResult;
import com.evririo.aqara.device.devicegroup.DeviceGroup;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 设备ViewModel
 */
public class DeviceViewModel extends AndroidViewModel {
    public MutableLiveData<Pair<String, String>> propChanged = new MutableLiveData<>();
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    /**
     * Holds the current device. The update methods change this entity in place; only setDevice and
     * updatePropFromJson emit it again to observers.
     */
    public MutableLiveData<BaseDeviceEntity> device = new MutableLiveData<>();
    public DeviceConfigUIEntity deviceConfig;
    /**
     * Every local property change emits an (attribute, value) pair here with setValue, so the
     * changes must come from the main thread.
     */
    public MutableLiveData<Pair<String, String>> propertyUpdates = new MutableLiveData<>();
    public MutableLiveData<Pair<String, WidgetData>> widgetUpdates = new MutableLiveData<>();
    /**
     * 设备仓库
     */
    public DeviceRepository repository;
    /**
     * 当前设备 ID
     */
    public volatile String currentDeviceId = "";
    public MutableLiveData<LogRequest> logRequest = new MutableLiveData<>();
    public MutableLiveData<LogRequest> pagedLogRequest = new MutableLiveData<>();
    /**
     * Each new request replaces the previous source, so only the latest request's logs reach
     * observers. The device ID is written to the shared field before the fetch, and the result is
     * tagged with the request's own device ID.
     */
    public LiveData<Pair<String, List<LogEntity>>> logResult = Transformations.switchMap(logRequest, request -> {
        currentDeviceId = request.deviceId;
        return Transformations.map(repository.getLogs(request.deviceId, request.pageNo), itemList ->
                new Pair<>(request.deviceId, itemList));
    });
    /**
     * Same mechanism as logResult but driven by its own request stream, so a paged request only
     * replaces the previous paged load and never cancels a logResult load.
     */
    public LiveData<Pair<String, List<LogEntity>>> pagedLogResult = Transformations.switchMap(pagedLogRequest, request -> {
        currentDeviceId = request.deviceId;
        return Transformations.map(repository.getLogs(request.deviceId, request.pageNo), itemList ->
                new Pair<>(request.deviceId, itemList));
    });

    public LiveData<Pair<String, List<LogEntity>>> getLogResult() {
        return logResult;
    }

    public LiveData<Pair<String, List<LogEntity>>> getPagedLogResult() {
        return pagedLogResult;
    }


    public DeviceConfigUIEntity getDeviceConfig() {
        return deviceConfig;
    }

    public DeviceConfigUIEntity getConfigUIEntity() {
        return deviceConfig;
    }

    /**
     * The version of the device page configuration in use.
     */
    public MutableLiveData<String> pageConfigVersion = new MutableLiveData<>();

    public MutableLiveData<String> getPageConfigVersion() {
        return pageConfigVersion;
    }

    /**
     * Both maps carry the keys positionId, homePositionId, categoryValue and deviceName, which the
     * switchMap functions below read back by name.
     */
    public MutableLiveData<HashMap<String, String>> deviceSearchQuery = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> deviceFilterQuery = new MutableLiveData<>();

    public MutableLiveData<String> getToastMessage() {
        return toastMessage;
    }

    public LiveData<ApiResult<List<BaseDeviceEntity>>> getDeviceSearchResult() {
        return deviceSearchResult;
    }

    public LiveData<ApiResult<List<BaseDeviceEntity>>> getDeviceFilterResult() {
        return deviceFilterResult;
    }

    /**
     * Each new search map swaps in the LiveData returned by loadDeviceList and drops the previous
     * one. Each search starts at 0 and is capped at MAX_DEVICE_COUNT (300). The lambda reads
     * repository only when a query arrives, so the field is already set by the constructor.
     */
    public LiveData<ApiResult<List<BaseDeviceEntity>>> deviceSearchResult = Transformations.switchMap(deviceSearchQuery, (Function<HashMap<String, String>, LiveData<ApiResult<List<BaseDeviceEntity>>>>) input -> repository.loadDeviceList(
            input.get("positionId"),
            input.get("homePositionId"),
            input.get("categoryValue"),
            input.get("deviceName"),
            0,
            MAX_DEVICE_COUNT,
            true));
    /**
     * Same parameters as the search pipeline, but the data comes from refreshDeviceList.
     */
    public LiveData<ApiResult<List<BaseDeviceEntity>>> deviceFilterResult = Transformations.switchMap(deviceFilterQuery, (Function<HashMap<String, String>, LiveData<ApiResult<List<BaseDeviceEntity>>>>) input -> repository.refreshDeviceList(
            input.get("positionId"),
            input.get("homePositionId"),
            input.get("categoryValue"),
            input.get("deviceName"),
            0,
            MAX_DEVICE_COUNT,
            true));
    public MutableLiveData<String> statusMessage = new MutableLiveData<>();
    /**
     * PAGE_SIZE is the fixed limit used by queryLogsPaged. MAX_DEVICE_COUNT caps both device-list
     * pipelines.
     */
    public static final int PAGE_SIZE = 50;
    public static final int DEFAULT_LIMIT = 30;
    public static final int MAX_DEVICE_COUNT = 300;
    public MutableLiveData<String> getStatusMessage() {
        return statusMessage;
    }

    public MutableLiveData<HashMap<String, List<DeviceGroup>>> groupedDevices = new MutableLiveData<>();
    /**
     * 当前设备 WebView
     */
    public WebView webView;

    public MutableLiveData<Pair<String, String>> getPropChanged() {
        return this.propChanged;
    }

    public MutableLiveData<Pair<String, WidgetData>> getWidgetUpdates() {
        return widgetUpdates;
    }

    /**
     * 刷新所有UI 值无意义
     */
    public void refreshAllUI() {
        // Goes through updateDeviceProperty, so the held entity also receives this marker key
        // through updateSingleDeviceProp, and observers of propertyUpdates see the pair
        // ("UpdateAllUI", "UpdateAllUI").
        setDeviceProperty("UpdateAllUI", "UpdateAllUI");
    }

    public MutableLiveData<String> propertyEvent = new MutableLiveData<>();

    public MutableLiveData<String> getPropertyEvent() {
        return this.propertyEvent;
    }

    public MutableLiveData<String> uiEvent = new MutableLiveData<>();

    public MutableLiveData<String> getUiEvent() {
        return uiEvent;
    }

    public MutableLiveData<HashMap<String, List<DeviceGroup>>> getGroupedDevices() {
        return groupedDevices;
    }

    public MutableLiveData<String> connectionStatus = new MutableLiveData<>();

    public MutableLiveData<String> getConnectionStatus() {
        return this.connectionStatus;
    }

    public ViewACControlManager getDeviceHandler() {
        return deviceHandler;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Wraps the callback-style DeviceApi.queryCustomAction in a Single. Nothing is queried until
     * the Single is subscribed, and ProfilesCallback receives both this view model and the
     * emitter.
     */
    public Single<ProfilesEntity> loadProfiles(String model, String did, String pid) {
        return Single.create((SingleOnSubscribe<ProfilesEntity>) emitter ->
                DeviceApi.queryCustomAction(model, did, pid, null, new ProfilesCallback(this, emitter)));
    }

    public Single<String> fetchDeviceIds(String powerMtd, List<String> dids) {
        return repository.queryUserList(powerMtd,dids);
    }



    /**
     * 清空时间戳
     */
    public static void clearTimestamps() {
        // Both maps are static, so this clears the timestamps for every DeviceViewModel instance.
        deviceTimestamps.clear();
        requestTimestamps.clear();
    }

    /**
     * 记录时间戳
     */
    public static void recordTimestamps(JSONObject infoFromResource, long timestamp) {
        // Stamps every top-level key of the JSON with the same time and overwrites earlier
        // entries. For example, {"a":1,"b":2} recorded at 1000 gives a→1000 and b→1000.
        // requestTimestamps is not touched here.
        Set<String> keySet = infoFromResource.keySet();

        // 遍历 JSONObject 中的属性
        for (String key : keySet) {
            deviceTimestamps.put(key, timestamp);
        }
    }

    /**
     * Keyed by property key, not by device ID, and shared across all instances.
     */
    public static HashMap<String, Long> deviceTimestamps = new HashMap<>();
    public static HashMap<String, Long> requestTimestamps = new HashMap<>();
    /**
     * controlDevice routes a fixed set of attribute keys through this handler, but only when its
     * getDid matches the target device.
     */
    public ViewACControlManager deviceHandler;

    public LiveData<BaseDeviceEntity> getDevice() {
        return device;
    }

    public LiveData<BaseDeviceEntity> getBaseDeviceData() {
        return device;
    }

    public LiveData<BaseDeviceEntity> getBaseDeviceInfoLiveData() {
        return device;
    }

    public LiveData<Pair<String, String>> getPropertyUpdates() {
        return propertyUpdates;
    }

    /**
     * 搜索设备
     *
     * @param positionId 位置ID
     * @param homePositionId 家庭 ID
     * @param categoryValue 设备类别值
     * @param deviceName 设备名称
     */
    public void searchDevices(String positionId, String homePositionId, String categoryValue, String deviceName) {
        // 搜索设备
        HashMap<String, String> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("homePositionId", homePositionId);
        params.put("categoryValue", categoryValue);
        params.put("deviceName", deviceName);
        // Each call emits a new map, so deviceSearchResult switches to a fresh load even when the
        // values repeat. setValue requires the main thread.
        this.deviceSearchQuery.setValue(params);
    }


    /**
     * 过滤设备
     *
     * @param positionId 位置ID
     * @param homePositionId 家庭 ID
     * @param categoryValue 设备类别值
     * @param deviceName 设备名称
     */
    public void filterDevices(String positionId, String homePositionId, String categoryValue, String deviceName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("homePositionId", homePositionId);
        params.put("categoryValue", categoryValue);
        params.put("deviceName", deviceName);
        // Feeds deviceFilterResult the same way searchDevices feeds deviceSearchResult.
        this.deviceFilterQuery.setValue(params);
    }

    public Single<ApiResult<Pair<Integer, List<BaseDeviceEntity>>>> queryDevices(String positionId, String homePositionId, String categoryValue, String deviceName, int start, int limit) {
        // Unlike the LiveData pipelines, the caller picks start and limit here and gets a one-shot
        // Single back.
        return repository.loadDevicePage(positionId, homePositionId, categoryValue, deviceName, start, limit);
    }

    public DeviceRepository getRepository() {
        return repository;
    }

    public DeviceViewModel(@NonNull Application application) {
        super(application);
        // The field-initialized switchMap lambdas only run once a request arrives, so this
        // assignment is in place before any of them read repository.
        repository = DeviceRepository.getInstance(application);
    }

    /**
     * 初始化WebView
     * @param webView WebView
     */
    public void initWebView(WebView webView) {
        // The reference is stored even when null. Page scripts only see an interface added this
        // way after the next page load, so call this before loading content.
        this.webView = webView;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            JsBridge jsBridge = new JsBridge();
            webView.addJavascriptInterface(jsBridge, "jsBridge");
        }
    }


    /**
     * 指定页码查询
     * @param did 设备 ID
     * @param pageTime 页码
     */
    public void requestLogs(String did, int pageTime) {
        // The pageTime argument is passed on as the LogRequest page number and read by the
        // logResult pipeline.
        logRequest.setValue(new LogRequest(did, pageTime));
    }

    /**
     * 分页查询
     * @param did 设备 ID
     * @param pageNo 页码
     */
    public void requestPagedLogs(String did, int pageNo) {
        pagedLogRequest.setValue(new LogRequest(did, pageNo));
    }

    /**
     * An immutable-by-convention request value that carries the device ID and page number into the
     * log switchMap functions.
     */
    public class LogRequest {
        public String deviceId;
        public int pageNo;

        public LogRequest(String deviceId, int pageNo) {
            this.deviceId = deviceId;
            this.pageNo = pageNo;
        }
    }


    public void setDeviceProperty(String attr, String val) {
        // Changes local state only and sends nothing to the device; compare updatePropertyRemote
        // and controlDevice.
        updateDeviceProperty(attr, val);
    }


    private boolean isPlugSwitch(String attr) {
        // Returns true only for the key "chazuokaiguan". controlDevice uses it to skip applying
        // the JSON reply for that key.
        return "chazuokaiguan".equals(attr);
    }

    public void setDeviceConfig(DeviceConfigUIEntity deviceConfig) {
        this.deviceConfig = deviceConfig;
        if (deviceConfig != null) {
            // postValue allows calls from any thread. A null config leaves the previously posted
            // version in place.
            pageConfigVersion.postValue(deviceConfig.getVersion());
        }
    }


    /**
     * 执行控制
     * @param attr key
     * @param val value
     */
    @SuppressLint("CheckResult")
    public void updatePropertyRemote(String did, String attr, String val) {
        // Writes a single attribute. On success, on the main thread, it applies the value locally.
        // An ApiException2 shows a toast looked up from its code; any other error type gives no
        // feedback.
        HashMap<String, String> params = new HashMap<>();
        params.put(attr, val);
        Single.create((SingleOnSubscribe<Object>) emitter ->
                ResourceApi.writeResource(did, params,new SimpleStringCallback(this,emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    updateDeviceProperty(attr, val);
                }, (error) -> {
                    if (error instanceof ApiException2) {
                        FastClickHelper.showToast(ErrorMessages.getMessage(AppContext.get(), ((ApiException2) error).getCode()));
                    }
                });
    }

    /**
     * 查询门锁日志
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param pageSize 每页日志
     * @param offset 偏移量
     * @param colors  类型搜索
     * @return Single<Pair<Integer, List<LogEntity>>>
     */
    public Single<Pair<Integer, List<LogEntity>>> queryLogs(String deviceId, long startTime, long endTime, int pageSize, int offset, List<String> colors) {
        // Passes straight through to the repository; the paging arguments are used exactly as
        // given.
        return repository.loadLogs(deviceId, startTime, endTime, pageSize, offset, colors);
    }

    /**
     * 查询日志
     * @param deviceId   设备ID
     * @param LeafId     叶子设备ID
     * @param attributes 搜索的日志类型
     * @param startTime  起始时间
     * @param endTime    截止时间
     * @param mode       日志类型
     * @param size       每页日志数
     * @param sort       排序方式
     * @return Single<Pair<String, List<LogEntity>>>
     */
    public Single<Pair<String, List<LogEntity>>> queryLogsByFilter(String deviceId, List<String> LeafId, List<String> attributes, long startTime, long endTime, String mode, int size, List<Integer> sort) {
        return repository.queryLogs(deviceId, LeafId, attributes, startTime, endTime, mode, size, sort);
    }

    /** 
     * @param deviceId 设备ID
     * @param startMili 开始日期
     * @param endMili   结束日期
     * @param feat 特征
     * @param resIds 资源ID
     * @param type   类型
     * @param mtd    方法
     * @param dataIds   数据ID
     * @param size      数量
     * @return Single<List<StatisticsQueryEntity>>
     */
    public Single<List<StatisticsQueryEntity>> queryStatistics(String deviceId, long startMili, long endMili, int feat, String resIds, String type, String mtd, String dataIds, int size) {
        return repository.queryStatistics(deviceId, startMili, endMili, feat, resIds, type, mtd, dataIds, size);
    }


    /**
     * 查询门锁日志
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param colors  类型搜索
     * @return Single<Pair<Integer, List<LogEntity>>>
     */
    public Single<Pair<Integer, List<LogEntity>>> queryLogsPaged(String deviceId, List<String> colors, long startTime, long endTime, int direction) {
        // Same query with closed set to false.
        return queryLogsPaged(deviceId, colors, startTime, endTime, direction, false);
    }

    /**
     * 查询门锁日志
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param colors  类型搜索
     * @return Single<Pair<Integer, List<LogEntity>>>
     */
    public Single<Pair<Integer, List<LogEntity>>> queryLogsPaged(String deviceId, List<String> colors, long startTime, long endTime, int direction, boolean closed) {
        // Always starts at offset 0 and asks for PAGE_SIZE (50) entries. If the source completes
        // without an item, singleOrError makes the returned Single fail with
        // NoSuchElementException.
        return repository.fetchLogs(deviceId, colors, startTime, endTime, direction, 0, PAGE_SIZE, closed).toFlowable().singleOrError();
    }

    public void setDevice(BaseDeviceEntity entity) {
        // setValue notifies observers even when the same instance is set again, which
        // updatePropFromJson relies on. Main thread only.
        this.device.setValue(entity);
    }

    public void setDeviceHandler(@NotNull ViewACControlManager handle) {
        this.deviceHandler = handle;
    }

    /**
     * Applies the JSON string to the held entity and sets it again so device observers fire.
     * Returns false only when no device is held, which lets controlDevice fall back to a
     * single-property update.
     */
    public boolean updatePropFromJson(String sourceNew) {
        if (this.device.getValue() != null) {
            BaseDeviceEntity entity = this.device.getValue();
            // 更新属性
            entity.updatePropFromViewDataJSONStr(sourceNew);
            setDevice(entity);
            return true;
        }
        return false;
    }

    /**
     * The entity is changed in place without emitting device again. propertyUpdates fires even
     * when no device is loaded, so observers still learn of the change.
     */
    public void updateDeviceProperty(String attr, String val) {
        if (this.device.getValue() != null) {
            this.device.getValue().updateSingleDeviceProp(attr,val);
        }
        this.propertyUpdates.setValue(new Pair<>(attr, val));
        Logs.d(new Object[]{"deviceViewModel",attr, val});
    }

    /**
     * Replaces any earlier widget stored under the same data key. It emits on propertyUpdates, not
     * on widgetUpdates.
     */
    public void updateWidgetData(WidgetData widgetData){
        if (this.device.getValue() != null) {
            this.device.getValue().getDeviceDatakeyDataMap().put(widgetData.getDataKey(), widgetData);
        }
        this.propertyUpdates.setValue(new Pair<>(widgetData.getDataKey(),widgetData.getValue()));
        Logs.d(new Object[]{"deviceViewModel", widgetData.getDataKey(), widgetData.getValue()});
    }

    /**
     * Emits on whichever LiveData widgetUpdates currently holds, which updatePropertyWidgets can
     * replace.
     */
    public void updateWidget(String did, WidgetData widgetData) {
        if (this.device.getValue() != null) {
            this.device.getValue().updateSingleWidgetData(did,widgetData);
        }
        this.widgetUpdates.setValue(new Pair<>(did, widgetData));
    }

    public Single<String> controlDevice(String deviceId, String attr, String val) {
        // Defaults to applying the result to local state on success.
        return controlDevice(deviceId, attr, val, true);
    }

    /**
     * 执行控制
     * @param deviceId 设备 ID
     * @param attr key
     * @param val value
     */
    public Single<String> controlDevice(String deviceId, String attr, String val, boolean updateContent) {
        // The listed keys fall through to one shared block. If the handler owns the device,
        // control goes through the handler and the method returns. Otherwise break, like default,
        // drops to the generic resource write below.
        switch (attr) {
            case "hongwaikaiguan":
            case "ac_switch":
            case "ac_temperature":
            case "ac_mode":
            case "ac_speed":
            case "ac_swing_flap":
            case "ac_wind_direction":
            case "ac_light":
            case "hongwaiwendu":
            case "hongwaimaku":
            case "suleng":
            case "chazuokaiguan":
            case "hongwaixuexi":
        // All three checks are needed: a non-null ID, a handler that is set, and a handler bound
        // to this very device. Any mismatch uses the generic path.
        if (deviceId != null && deviceHandler != null && deviceId.equals(deviceHandler.getDid())) {
            return deviceHandler.control(deviceId, attr, val)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess((Consumer<String>) (consumer) -> {
                        // With updateContent false the caller gets the reply while local state
                        // stays unchanged.
                        if (!updateContent) {
                            return;
                        }
                        Logs.d(new Object[]{"update# P3", consumer});
                        // For "chazuokaiguan" the short-circuit skips the JSON reply and applies
                        // only the single value. For other keys the reply is applied as JSON when
                        // a device is held, and the single value is used only when no device is
                        // loaded.
                        if (isPlugSwitch(attr) || !updatePropFromJson(consumer)) {
                            updateDeviceProperty(attr, val);
                        }
                    });
        }
        break;
            default:
                break;
        }
        // The generic path writes a one-entry map, so exactly one property changes per call.
        HashMap<String, String> params = new HashMap<>();
        params.put(attr, val);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                ResourceApi.writeResource(deviceId, params,new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Wraps the failure in ApiException2 with its code and message, so
                        // subscribers can branch on that type as the other control methods do.
                        emitter.onError(new ApiException2(code,msg));
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess((Consumer<String>) (consumer) -> {
                    // Local state changes only after a successful write. On failure it stays as it
                    // was and the error reaches the subscriber.
                    if (updateContent) {
                        updateDeviceProperty(attr, val);
                    }
                });
    }


    /**
     * 执行控制
     * @param deviceId 设备 ID
     * @param params 参数
     */
    @SuppressLint("CheckResult")
    public void sendDeviceProps(String deviceId, Map<String, String> params) {

        // Writes all entries in one request. On success each entry goes through
        // updateDeviceProperty in map iteration order. setValue dispatches at once, so observers
        // see every pair and not only the last.
        Single.create((SingleOnSubscribe<Object>) (emitter) -> ResourceApi.writeResource(deviceId, params,new StringResultCallback(this,emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        updateDeviceProperty(entry.getKey(),entry.getValue());
                    }
                }, (error) -> {
                    if (error instanceof ApiException2) {
                        FastClickHelper.showToast(ErrorMessages.getMessage(AppContext.get(), ((ApiException2) error).getCode()));
                    }
                });
    }

    /**
     * 执行控制 带回掉
     * @param deviceId 设备 ID
     * @param params 参数
     */
    @SuppressLint("CheckResult")
    public void sendDevicePropsWithCallback(String deviceId, Map<String, String> params, ResultCallback<String> resultCallback) {

        // The callback's onSuccess runs only after all local updates, with the result cast to
        // String. onFailed is called only for ApiException2; any other error never reaches the
        // callback.
        Single.create((SingleOnSubscribe<Object>) (emitter) -> ResourceApi.writeResource(deviceId, params,new StringReplyCallback(this,emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        updateDeviceProperty(entry.getKey(),entry.getValue());
                    }
                    if (resultCallback != null) {
                        resultCallback.onSuccess((String) result);
                    }
                }, (error) -> {
                    boolean isApiException = error instanceof ApiException2;
                    if (isApiException) {
                        FastClickHelper.showToast(ErrorMessages.getMessage(AppContext.get(), ((ApiException2) error).getCode()));
                    }
                    if (resultCallback != null && isApiException) {
                        resultCallback.onFailed(((ApiException2) error).getCode(), error.getMessage());
                    }
                });
    }

    public void updatePropertyWidgets(MutableLiveData<Pair<String, WidgetData>>widgetUpdates){
        // Replaces the field itself. Observers attached through earlier getWidgetUpdates calls
        // stay on the old instance and miss later updateWidget emissions.
        this.widgetUpdates = widgetUpdates;
    }

    /**
     * Returns null, not an empty list, for empty input. The list is created when the first item is
     * added.
     */
    public List<DeviceListWrapItem> toDeviceItems(List<BaseDeviceEntity>baseDeviceEntities) {
        List<DeviceListWrapItem> deviceWrapItems = null;
        if (baseDeviceEntities.size() > 0) {
            for (int i = 0; i < baseDeviceEntities.size(); i++) {
                BaseDeviceEntity baseDeviceEntity = baseDeviceEntities.get(i);
                String positionName = "";
                // Scans every cached room for each device, and the last matching room wins. With
                // no match the position name stays empty.
                Iterator<RoomsEntity> positionInfoIterator = PositionManager.getDefault().getHomeCache().getRooms().iterator();
                while (positionInfoIterator.hasNext()) {
                    RoomsEntity positionInfo = positionInfoIterator.next();
                    if (TextUtils.equals(baseDeviceEntity.getPositionId(), positionInfo.getRoomId())) {
                        positionName = positionInfo.getRoomName();
                    }
                }
                baseDeviceEntity.setPositionName(positionName);
                // Reads a per-device flag from the "new_devices" preference store, keyed by the
                // device ID, with a default of false.
                boolean hasPref = (Boolean) PrefsUtils.getPref(AppContext.get(), baseDeviceEntity.getDid(), Boolean.valueOf(false), "new_devices");
                DeviceListWrapItem deviceListWrapItem = new DeviceListWrapItem(baseDeviceEntity);
                // The icon and image name both come from the device model.
                deviceListWrapItem.setLeftImageId(DeviceResourceHelper.getIconRes(baseDeviceEntity.getModel()));
                deviceListWrapItem.setLeftImageName(baseDeviceEntity.getModel());
                deviceListWrapItem.setNewDevices(hasPref);
                deviceListWrapItem.setLowPower(baseDeviceEntity.isLowPower());
                if (deviceWrapItems == null){
                    deviceWrapItems = new ArrayList<>();
                }
                deviceWrapItems.add(deviceListWrapItem);
            }
        }
        return deviceWrapItems;
    }
}
