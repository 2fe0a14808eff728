/*
 * Backs a main page that shows widget cards for one position. Setting a position id makes
 * configLiveData load that position's configs, and configObserver builds them into widget beans
 * off the main thread, stores them in widgetList and publishes them through widgetLiveData.
 * Property events arriving on EventBus background threads become BlockData and are applied to
 * every widget in a snapshot of widgetList with the same subject id. Widgets whose data changed
 * wait in pushUpdateMap until a page refresh uploads them as one batch. The constructor starts
 * observation, EventBus registration and the update thread, and onCleared undoes each of them.
 */
package com.evririo.aqara.main;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.application.repository.aiot.main.enitiy.OverviewStatisticsInfoEntity;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.devicewidgets.utils.WidgetDataWrapEvent;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.home.repository.MainPageViewRepository;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.main.bean.BlockData;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.main.bean.MainPageWidgetBean;
import com.evririo.aqara.main.repository.MainPageConfigEntity;
import com.evririo.aqara.main.repository.MainPageRepository;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.orhanobut.logger.Logger;
import app.home.ui.PositionManager;
import app.device.util2.ObjectUtils;
import app.device.util2.JsonUtils;
import model.AttrHolder;
import app.mainpage.diagnostic.MergeListFunction;
import app.event2.BaseEvent;
import app.event2.MainPageWidgetItem;
import app.event.StatusInfo;
import app.net.scene.ApiResult;
import app.net.error.ApiException2;
import app.core.common.mainpage.card.ServiceCardHelper;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainPageViewModel extends AndroidViewModel {

    /**
     * Message codes for updateHandler: 1 uploads pending push updates, 2 adds widgets to
     * pushUpdateMap and 3 removes them; for 2 and 3, msg.obj is either one MainPageWidgetBean or a
     * Collection of them.
     */
    public static final int MSG_UPLOAD_PUSH_DATA = 1;
    public static final int MSG_INSERT_PUSH_UPDATE = 2;
    public static final int MSG_REMOVE_PUSH_UPDATE = 3;
    /**
     * Passed to every setBlockData, updateBlockData and service card URL fetch; null until
     * setWebView is called and again after onCleared.
     */
    public WebView webView;

    // 当前的widgetList
    public List<MainPageWidgetBean> currentWidgetList = new ArrayList<>();

    /**
     * Holds the page-level subscriptions; it is cleared on every position change inside the
     * switchMap and in onCleared, which cancels widget builds and block updates still in flight.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public MutableLiveData<String> positionIdLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> pageVisibleLiveData = new MutableLiveData<>();
    public MutableLiveData<StatusInfo> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> integerLiveData = new MutableLiveData<>();


    /**
     * Each new position id cancels all page subscriptions and switches to the repository's config
     * LiveData for that id. An empty id maps to null, so the result stops emitting until a
     * non-empty id arrives.
     */
    public LiveData<ApiResult<List<MainPageConfigEntity>>> configLiveData =
            Transformations.switchMap(positionIdLiveData, positionId -> {
                Logger.d(new Object[]{"main page viewModel", "change pos...", positionId});
                compositeDisposable.clear();
                if (TextUtils.isEmpty(positionId)) {
                    Logs.d("position id is null,return null");

                    return null;
                }
                return this.mainPageRepository.getPositionConfigs(positionId);
            });
    /**
     * Set from configObserver: loading for config types other than 1 and 2, success for type 1,
     * failure with the config's own code for type 2, and errorCode with the exception message when
     * building throws. setPositionId also resets it to an empty loading list.
     */
    public MutableLiveData<ApiResult<List<MainPageWidgetBean>>> widgetLiveData = new MutableLiveData<>();
    public MutableLiveData<ApiResult<List<MainPageWidgetBean>>> refreshLiveData = new MutableLiveData<>();
    /**
     * Tracks only the current config build, so that a newer non-failure config can dispose it and
     * an older build cannot overwrite widgetList afterwards.
     */
    public volatile CompositeDisposable requestDisposable = new CompositeDisposable();
    /**
     * Latest built widgets. Every access synchronizes on the list itself, because event handlers
     * copy it on EventBus threads while configObserver replaces its contents on the main thread.
     */
    public List<MainPageWidgetBean> widgetList = new ArrayList<>();
    /**
     * Widgets whose data changed and still await upload, keyed by subjectId + index; e.g. subject
     * "s1" at index 3 gives "s13". A later bean for the same key replaces the earlier one.
     */
    public ConcurrentHashMap<String, MainPageWidgetBean> pushUpdateMap = new ConcurrentHashMap<>();
    public MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    /**
     * Created together with updateHandlerThread in initUpdateHandler and set back to null in
     * onCleared; callers copy it to a local and check it for null.
     */
    public Handler updateHandler = null;
    public HandlerThread updateHandlerThread = null;
    public MainPageRepository mainPageRepository;
    /**
     * Code reported in widgetLiveData when building the widget list throws.
     */
    public int errorCode = -121;
    /**
     * Last non-failure config list. A type-2 result is rebuilt from it, so widgetList keeps the
     * previous widgets while widgetLiveData reports the failure.
     */
    public List<MainPageConfigEntity> configEntityList = new ArrayList<>();
    /**
     * Stays -1 until setSortType is called; this class only stores the value and reads it back.
     */
    public int sortType = -1;


    public Observer<ApiResult<List<MainPageConfigEntity>>> configObserver = new Observer<ApiResult<List<MainPageConfigEntity>>>() {
        @SuppressLint("CheckResult")
        @Override
        public void onChanged(final ApiResult<List<MainPageConfigEntity>> apiResult) {
            // Null results are ignored, so the page keeps what it showed before.
            if (apiResult == null) {
                Logs.d("panel is null,return null");
                return;
            }
            Logger.d(new Object[]{"main page:" + apiResult.getType(), "position# " + positionIdLiveData.getValue()});
            final List<MainPageConfigEntity> combineConfigEntityList = new ArrayList<>();
            // Type 2 is treated as a failure: it keeps configEntityList and the running build. Any
            // other type must first belong to the current position, because a result for an
            // earlier position can still arrive after a switch.
            if (apiResult.getType() != 2) {
                if (apiResult.getData().size() > 0
                        && !apiResult.getData().get(0).getPositionId().equals(positionIdLiveData.getValue())) {
                    return;
                }

                // Cancels the previous build so its result cannot replace widgetList after this
                // newer config.
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                    requestDisposable = new CompositeDisposable();
                }


                //缓存队列数据
                configEntityList.clear();
                if (apiResult.getData() != null) {
                    configEntityList.addAll(apiResult.getData());
                }
            }
            Logger.d(new Object[]{"main page 2:" + apiResult.getType(), "position# " + positionIdLiveData.getValue()});
            // Copies the list so the background build works on a snapshot even if a later result
            // refills configEntityList.
            combineConfigEntityList.addAll(configEntityList);

            // The build runs on an io thread and the result comes back on the main thread, where
            // setValue is allowed; onTerminateDetach releases the chain's references once it ends.
            Disposable disposable = Single.just(apiResult).subscribeOn(Schedulers.io()).onTerminateDetach().
                    flatMap(listApiResult -> buildWidgetList(combineConfigEntityList)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultList -> {
                        // Checks the position again, because it may have changed while the widgets
                        // were being built.
                        if (apiResult.getData() != null && apiResult.getData().size() > 0
                                && !apiResult.getData().get(0).getPositionId().equals(positionIdLiveData.getValue())) {

                            Logger.d(new Object[]{"main page position not equal# ", apiResult.getData().get(0).getPositionId(), positionIdLiveData.getValue()});
                            return;
                        }

                        synchronized (widgetList) {
                            widgetList.clear();
                            widgetList.addAll(resultList);
                        }
                        // The result type chooses the state: 2 gives failure without the list, 1
                        // gives success(resultList), and any other type gives loading(resultList).
                        if (apiResult.getType() == 2) {
                            widgetLiveData.setValue(ApiResult.failure(apiResult.getCode(), apiResult.getMessage()));
                        } else {
                            widgetLiveData.setValue(apiResult.getType() == 1 ? ApiResult.success(resultList) : ApiResult.loading(resultList));
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        widgetLiveData.postValue(ApiResult.failure(errorCode, throwable.getMessage()));
                    });
            // Added to both sets: requestDisposable lets the next config cancel only this build,
            // and compositeDisposable lets a position change or onCleared cancel it.
            requestDisposable.add(disposable);
            compositeDisposable.add(disposable);
        }
    };
    public Disposable subscription = null;
    public MutableLiveData<Boolean> refreshFlagLiveData = new MutableLiveData<>();
    /**
     * updateInfo below refers to this same map instance, so entries put through either field
     * appear in both.
     */
    public Map<String, Boolean> visibleMap = new HashMap<>();
    public Map<String, List<MainPageServiceCardItemBean>> serviceCardMap = new HashMap<>();
    public Map<String, List<MainPageServiceCardItemBean>> serviceCardCacheMap = new HashMap<>();
    public String panelId = "";
    /** The card editor's edited cards by position id, in their edited order. */
    public Map<String, List<MainPageServiceCardItemBean>> editCardMap = new HashMap<>();
    /** The positions whose edited cards came back from the shortcut picker: the card list's visibleMap. */
    public Map<String, Boolean> updateInfo = visibleMap;
    /**
     * Used only by sortBlocks.
     */
    public MainPageViewRepository viewRepository = new MainPageViewRepository();

    public MainPageViewModel(@NonNull Application application) {
        super(application);
        mainPageRepository = MainPageRepository.Companion.getOrCreate(application);
        // observeForever keeps configObserver active without a lifecycle owner, so configs load as
        // soon as a position id is set; onCleared must remove it again.
        configLiveData.observeForever(configObserver);
        // The check keeps EventBus from throwing on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUpdateHandler();
    }

    /**
     * Drops queued messages of all three update codes; does nothing before initUpdateHandler or
     * after onCleared, when updateHandler is null.
     */
    private void removeUpdateMessages() {
        if (updateHandler != null) {
            updateHandler.removeMessages(MSG_UPLOAD_PUSH_DATA);
            updateHandler.removeMessages(MSG_INSERT_PUSH_UPDATE);
            updateHandler.removeMessages(MSG_REMOVE_PUSH_UPDATE);
        }
    }

    /**
     * Synchronized together with the null check, so only one thread and one handler are created
     * per instance. The callback returns true to mark each message as handled. Failures in insert
     * or remove are printed and swallowed, so a bad payload raises no exception out of the
     * callback.
     */
    private synchronized void initUpdateHandler() {
        if (updateHandlerThread != null) {
            return;
        }
        updateHandlerThread = new HandlerThread("updateDbHandlerThread");
        updateHandlerThread.start();
        updateHandler = new Handler(updateHandlerThread.getLooper(), msg -> {
            switch (msg.what) {
                case MSG_UPLOAD_PUSH_DATA:
                    uploadPushData();
                    break;
                case MSG_INSERT_PUSH_UPDATE:
                    try {
                        // A single bean comes from publishBlockData; a collection comes from
                        // updateWidgetData or loadFirstPageData.
                        if (msg.obj instanceof MainPageWidgetBean) {
                            Logger.d(new Object[]{"Handler", "insertPushUpdateMap", msg.obj});
                            insertPushUpdate((MainPageWidgetBean) msg.obj);
                        } else if (msg.obj instanceof Collection) {
                            insertPushUpdateList((Collection<MainPageWidgetBean>) msg.obj);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_REMOVE_PUSH_UPDATE:
                    try {
                        if (msg.obj instanceof MainPageWidgetBean) {
                            Logger.d(new Object[]{"Handler", "removePushUpdateMap", msg.obj});
                            removePushUpdate((MainPageWidgetBean) msg.obj);
                        } else if (msg.obj instanceof Collection) {
                            removePushUpdateList((Collection<MainPageWidgetBean>) msg.obj);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
            return true;
        });
    }

    /**
     * All pending push updates become UPDATE_DATA config entities in one batch, then the uploaded
     * entries are removed from the map. Entries added meanwhile stay for the next upload.
     */
    private void uploadPushData() {
        List<MainPageConfigEntity> entities = new ArrayList<>();
        // Works on a copy, so the batch stays fixed while other threads keep inserting into the
        // map.
        Map<String, MainPageWidgetBean> uploaded = new HashMap<>(pushUpdateMap);
        for (MainPageWidgetBean bean : uploaded.values()) {
            if (bean == null) continue;
            // Beans for which generateConfigEntity returns null are left out of the batch but are
            // still removed from the map below.
            MainPageConfigEntity configEntity = MainPageConfigEntity.generateConfigEntity(bean, MainPageConfigEntity.UPDATE_DATA);
            if (configEntity != null) {
                entities.add(configEntity);
            }
        }
        Logger.d(new Object[]{"main page", "uploadPushData", "size:" + entities.size()});
        mainPageRepository.insertPushData(entities);
        for (Map.Entry<String, MainPageWidgetBean> entry : uploaded.entrySet()) {
            // Two-argument remove deletes a key only while it still maps to the uploaded bean; if
            // "s13" was replaced by a fresh bean during the upload, remove("s13", old) leaves the
            // fresh bean pending.
            pushUpdateMap.remove(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Network configs for the position go through updateMainPageData and are then built into
     * widgets. Only the final delivery moves to the main thread; earlier steps run on whatever
     * threads the repository's Singles use. The result does not touch widgetList or
     * widgetLiveData.
     */
    public Single<List<MainPageWidgetBean>> loadMainPageWidgets(String positionId) {
        return mainPageRepository.loadDataByNetwork(positionId)
                .flatMap(configs -> mainPageRepository.updateMainPageData(positionId, configs))
                .flatMap(mainPageConfigEntities -> buildWidgetList(mainPageConfigEntities))
                .observeOn(AndroidSchedulers.mainThread());
    }


    public LiveData<Boolean> getPageVisibleLiveData() {
        return pageVisibleLiveData;
    }


    public LiveData<ApiResult<List<MainPageWidgetBean>>> getWidgetLiveData() {
        return widgetLiveData;
    }


    /**
     * Null until setPositionId is first called.
     */
    public String getPositionId() {
        return positionIdLiveData.getValue();
    }

    /**
     * Returns the field itself, which only loadFirstPageData replaces, and only for the
     * wallpaper-url position.
     */
    public List<MainPageWidgetBean> getCurrentWidgetList() {
        return currentWidgetList;
    }

    public int getSortType() {
        return sortType;
    }

    public LiveData<Integer> getIntegerLiveData() {
        return integerLiveData;
    }


    public MutableLiveData<Integer> getCountLiveData() {
        return countLiveData;
    }


    public WebView getWebView() {
        return webView;
    }


    /**
     * Quits the update thread, unregisters so no more events reach this instance, removes the
     * forever observer and cancels subscriptions, then nulls the handler and view references.
     * Event handlers read updateHandler into a local and check it for null because of this last
     * step.
     */
    @Override
    public void onCleared() {
        Logger.d(new Object[]{"main page viewModel", " ##### onCleared #####", positionIdLiveData.getValue()});
        if (updateHandlerThread != null) {
            updateHandlerThread.quit();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        configLiveData.removeObserver(configObserver);
        compositeDisposable.clear();
        webView = null;
        updateHandler = null;
        updateHandlerThread = null;
        super.onCleared();
    }

    /**
     * Runs on an EventBus background thread. Only the four listed alert attributes with a
     * JSON-object attach are handled; everything else is ignored. With index, subjectId and
     * alertId all present, the value is wrapped as {"alertId": id, attribute: value} under the key
     * attribute + ":" + alertId (alert_status with alertId a7 gives "alert_status:a7") and sent to
     * the subject named in attach.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataChangeEvent(AttrHolder attrHolder) {
        BlockDetailAttrsEntity propertyNewEntity = attrHolder.attr;
        if (propertyNewEntity == null) return;
        String attribute = propertyNewEntity.getAttr();
        String subjectId = propertyNewEntity.getSubjectId();
        if (attribute.equals("alert_confirm_status") || attribute.equals("alert_status")
                || attribute.equals("130.1.85") || attribute.equals("130.2.85")) {
            String attach = propertyNewEntity.getAttach();
            boolean isExistIndex = false;
            boolean isExitSubjectId = false;
            if (JsonUtils.isObjectLiteral(attach)) {
                JSONObject attachObject = JsonUtils.parseJsonObject(attach);
                String index = attachObject.getString("index");
                isExistIndex = !TextUtils.isEmpty(index);
                String exitSubjectId = attachObject.getString("subjectId");
                isExitSubjectId = !TextUtils.isEmpty(exitSubjectId);
                String alertId = attachObject.getString("alertId");
                boolean isExistAlertId = !TextUtils.isEmpty(alertId);
                boolean isExistState = attachObject.containsKey("state");
                if (isExistIndex && isExitSubjectId && isExistAlertId) {
                    JSONObject valueObject = new JSONObject();
                    valueObject.put("alertId", alertId);
                    valueObject.put(attribute, propertyNewEntity.getValue());
                    String key = attribute + ":" + alertId;
                    WidgetData data = new WidgetData(key, valueObject.toJSONString(), propertyNewEntity.getTimeStamp());
                    BlockData blockData = new BlockData();
                    blockData.setSubjectId(exitSubjectId);
                    blockData.getData().add(data);
                    // Without a "state" key in attach, the block's state is set to -2; with one,
                    // BlockData keeps its default state.
                    if (!isExistState) {
                        blockData.setState(-2);
                    }
                    publishBlockData(blockData);
                    return;
                } else {
                    Logs.d("biubiubiubiub-----> 以下功能应该删除");
                    // Without alertId, index and subjectId are enough: the raw value is sent under
                    // attribute + ":" + index, e.g. "alert_status:2".
                    if (isExistIndex && isExitSubjectId) {
                        String key = attribute + ":" + index;
                        WidgetData data = new WidgetData(key, propertyNewEntity.getValue(), propertyNewEntity.getTimeStamp());
                        BlockData blockData = new BlockData();
                        blockData.setSubjectId(exitSubjectId);
                        blockData.getData().add(data);
                        publishBlockData(blockData);
                    }
                }
            }
        }
    }

    /**
     * Any BaseEvent, whatever its content, triggers an upload of pending push updates; EventBus
     * also delivers subclasses here by default.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPageVisableChangeEvent(BaseEvent baseEvent) {
        requestPageRefresh();
    }

    /**
     * Only a change from an existing, different id resets widgetLiveData to an empty loading list;
     * the first id and a repeated id do not. setValue requires the main thread and always notifies
     * observers, so even a repeated id reaches the switchMap and clears compositeDisposable again.
     */
    public void setPositionId(String positionId) {
        if (positionIdLiveData.getValue() != null && !positionIdLiveData.getValue().equals(positionId)) {
            widgetLiveData.setValue(ApiResult.loading(new ArrayList()));
        }

        positionIdLiveData.setValue(new String(positionId));
    }

    /**
     * Builds the query body for queryMainPageData: one object per non-null widget, with subjectId,
     * index, version and options, in list order. An empty list gives [].
     */
    private JSONArray buildUpdateJson(List<MainPageWidgetBean> widgetList) {
        JSONArray jsonArray = new JSONArray();
        for (MainPageWidgetBean item : widgetList) {
            if (item == null) continue;
            JSONObject json = new JSONObject();
            String subjectId = item.getSubjectId();
            json.put("subjectId", subjectId);
            json.put("index", item.getIndex());
            json.put("version", item.getVersion());
            json.put("options", item.getOptions());
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * The clear runs on an io thread and only errors are logged. The subscription is not stored,
     * so clearing the ViewModel does not cancel it.
     */
    @SuppressLint("CheckResult")
    public void clearViewJsonCache() {
        Observable.just("").observeOn(Schedulers.io())
                .subscribe(s -> {
                    mainPageRepository.clearMainPageJsonCache();
                }, throwable -> {
                    Logger.e("ViewConfigViewModel", new Object[]{"error happened when clear mainPage view json cache: " + throwable.getMessage()});
                });
    }

    /**
     * Each non-null config is parsed from configJson into a bean. The bean gets the config's
     * subject, position, index and statistics fields, is added to list in config order, and
     * receives its parsed BlockData through setBlockData. The data map is cleared first, so only
     * the block data fills it. Configs whose JSON parses to null emit "", so the stream still
     * completes. When all per-widget results are in, MergeListFunction receives list; a null input
     * gives an empty list at once.
     */
    private Single<List<MainPageWidgetBean>> buildWidgetList(List<MainPageConfigEntity> mainPageConfigEntities) {

        List<MainPageWidgetBean> list = new ArrayList<>();
        if (mainPageConfigEntities == null) {
            return Single.just(list);
        }


        return Observable.fromIterable(mainPageConfigEntities)
                .filter(mainPageEntity -> mainPageEntity != null)
                .flatMap(mainPageConfigEntity -> {
                    MainPageWidgetBean widgetBean = JSON.parseObject(mainPageConfigEntity.getConfigJson(),
                            MainPageWidgetBean.class);
                    BlockData blockData = JSON.parseObject(mainPageConfigEntity.getDatas(), BlockData.class);
                    if (widgetBean != null) {
                        widgetBean.getDataKeyValueMap().clear();
                        widgetBean.setSubjectId(mainPageConfigEntity.getSubjectId());
                        widgetBean.setPositionId(mainPageConfigEntity.getPositionId());
                        widgetBean.setIndex(mainPageConfigEntity.getIndex());
                        widgetBean.setExtStatistics(mainPageConfigEntity.getExtStatistics());
                        widgetBean.setExtType(mainPageConfigEntity.getExtType());
                        widgetBean.setStatisticsInfo(JsonsKt.toBean(mainPageConfigEntity.getStats(), OverviewStatisticsInfoEntity.class));
                        list.add(widgetBean);
                        return widgetBean.setBlockData(webView, blockData).toObservable();
                    } else {
                        return Observable.just("");
                    }

                }).onTerminateDetach().toList().map(new MergeListFunction(list));
    }

    /**
     * Returns an empty list without querying when the input or the position id is null. Otherwise
     * widgets whose stored block entry is not a JSON object are skipped, and the rest get
     * updateBlockData with false. After all updates finish, the whole input list, skipped widgets
     * included, is marked as pending push updates and returned on the main thread.
     */
    public Single<List<MainPageWidgetBean>> updateWidgetData(List<MainPageWidgetBean> dataList) {
        if (dataList == null || positionIdLiveData.getValue() == null) {
            return Single.just(new ArrayList<>());
        }
        return mainPageRepository.
                queryMainPageData(positionIdLiveData.getValue(), buildUpdateJson(dataList))
                .flatMap(map -> Observable.fromIterable(dataList)
                        .filter(mainPageWidgetBean ->
                                JsonUtils.isObjectLiteral((String) map.get(mainPageWidgetBean.getSubjectId())))
                        .flatMap(mainPageWidgetBean -> {
                            if (mainPageWidgetBean == null) {
                                return Observable.just(false);
                            }
                            String blockJsonString = (String) map.get(mainPageWidgetBean.getSubjectId());
                            BlockData blockData = JSON.parseObject(blockJsonString, BlockData.class);
                            return mainPageWidgetBean.updateBlockData(webView, blockData, false).toObservable();
                        }).toList().map(list -> {
                            // 通知更新
                            Handler handler = updateHandler;
                            if (handler != null) {
                                Message updateMsg = obtainUpdateMessage(MSG_INSERT_PUSH_UPDATE, dataList);
                                // dispatchMessage runs the callback at once on the current thread
                                // instead of queuing it for the handler thread, so the map is
                                // updated before the list is returned.
                                handler.dispatchMessage(updateMsg);
                            }
                            return dataList;
                        }))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public LiveData<StatusInfo> getStatusLiveData() {
        return statusLiveData;
    }


    /**
     * Runs uploadPushData synchronously on the caller's thread through dispatchMessage; for
     * EventBus events that is a background thread. Nothing happens after onCleared has nulled the
     * handler.
     */
    public void requestPageRefresh() {
        Handler handler = updateHandler;
        if (handler != null) {
            Message message = obtainUpdateMessage(MSG_UPLOAD_PUSH_DATA, null);
            handler.dispatchMessage(message);
        }
    }

    private void removePushUpdate(MainPageWidgetBean widgetBean) {
        if (widgetBean != null) {
            // Uses the same subjectId + index key as insertPushUpdate, so only the entry inserted
            // for that widget is removed.
            pushUpdateMap.remove(widgetBean.getSubjectId() + widgetBean.getIndex());
        }
    }

    private void removePushUpdateList(Collection<MainPageWidgetBean> list) {
        Logger.d(new Object[]{"Handler", "removeList2PushUpdateMap", "size:" + list.size()});
        if (list == null) return;
        for (MainPageWidgetBean mainPageWidgetBean : list) {
            if (mainPageWidgetBean != null) {
                pushUpdateMap.remove(mainPageWidgetBean.getSubjectId() + mainPageWidgetBean.getIndex());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataChangeEvent(DevicePropChangeEvent propertyNewEntity) {
        String attribute = propertyNewEntity.getAttr();
        String subjectId = propertyNewEntity.getSubjectId();
        if (attribute.equals("alert_confirm_status") || attribute.equals("alert_status") ||
                attribute.equals("130.1.85") || attribute.equals("130.2.85")) {
            String attach = propertyNewEntity.getAttach();
            boolean isExistIndex = false;
            boolean isExitSubjectId = false;
            if (JsonUtils.isObjectLiteral(attach)) {
                JSONObject attachObject = JsonUtils.parseJsonObject(attach);
                String index = attachObject.getString("index");
                isExistIndex = !TextUtils.isEmpty(index);
                String exitSubjectId = attachObject.getString("subjectId");
                isExitSubjectId = !TextUtils.isEmpty(exitSubjectId);
                String alertId = attachObject.getString("alertId");
                boolean isExistAlertId = !TextUtils.isEmpty(alertId);
                if (isExistIndex && isExitSubjectId) {
                    subjectId = exitSubjectId;
                    attribute = attribute + ":" + index;
                }
                if (isExistAlertId) {
                    JSONObject valueObject = new JSONObject();
                    valueObject.put("alertId", alertId);
                    valueObject.put(attribute, propertyNewEntity.getValue());
                    String key = "new" + attribute + ":" + alertId;
                    WidgetData data = new WidgetData(key, valueObject.toJSONString(), propertyNewEntity.getTimeStamp());
                    BlockData blockData = new BlockData();
                    blockData.setSubjectId(subjectId);
                    blockData.getData().add(data);
                    publishBlockData(blockData);
                    return;
                }
            }
        }
        WidgetData data = new WidgetData(attribute, propertyNewEntity.getValue(), propertyNewEntity.getTimeStamp());
        BlockData blockData = new BlockData();
        blockData.setSubjectId(subjectId);
        blockData.getData().add(data);
        publishBlockData(blockData);
    }

    @SuppressLint("CheckResult")
    public void loadFirstPageData(List<MainPageWidgetBean> dataList) {
        final List<MainPageWidgetBean> currentWidgetList = new ArrayList<>(dataList);
        if (positionIdLiveData.getValue() == null) return;
        Logger.d(new Object[]{"main page", "loadFirstPageData"});
        compositeDisposable.add(mainPageRepository.
                        queryMainPageData(positionIdLiveData.getValue(), buildUpdateJson(currentWidgetList))
                        .flatMap(map -> Observable.fromIterable(currentWidgetList)
                                .filter(mainPageWidgetBean ->
                                        JsonUtils.isObjectLiteral((String) map.get(mainPageWidgetBean.getSubjectId())))
                                .onTerminateDetach()
                                .flatMap(mainPageWidgetBean -> {
                                    if (mainPageWidgetBean == null) {
                                        return Observable.just(false);
                                    }
                                    String blockJsonString = (String) map.get(mainPageWidgetBean.getSubjectId());
                                    BlockData blockData = JSON.parseObject(blockJsonString, BlockData.class);
                                    return mainPageWidgetBean.updateBlockData(webView, blockData, true).toObservable();
                                }).toList().observeOn(Schedulers.io())
                                .map(list -> {
                                    // 通知更新
                                    Handler handler = updateHandler;
                                    if (handler != null) {
                                        // These widgets are taken out of the pending uploads, and
                                        // insertFirstPageData below writes them directly.
                                        Message updateMsg = obtainUpdateMessage(MSG_REMOVE_PUSH_UPDATE, currentWidgetList);
                                        handler.dispatchMessage(updateMsg);
                                    }
                                    Logger.d(new Object[]{"main page", "loadFirstPageData", "data ready"});
                                    mainPageRepository.insertFirstPageData(MainPageConfigEntity.generateFirstPageDatas(currentWidgetList));
                                    // getPositionId() can return null here and would throw.
                                    // currentWidgetList is replaced only for the position equal to
                                    // the wallpaper URL value.
                                    if (getPositionId().equals(PositionManager.getDefault().getWallpaperUrl())) {
                                        MainPageViewModel.this.currentWidgetList = currentWidgetList;
                                    }
                                    return currentWidgetList;
                                }))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe((list, throwable) -> {
                    if (throwable instanceof ApiException2) {
                        widgetLiveData.setValue(ApiResult.failure(((ApiException2) throwable).getCode(), throwable.getMessage()));
                    }
                })
        );
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDataChangeEvent(WidgetDataWrapEvent dataWrapEvent) {
        if (!dataWrapEvent.isNeedUpdate() || !ObjectUtils.isNotNull(dataWrapEvent.getData())) {
            return;
        }
        BlockData blockData = new BlockData();
        blockData.setSubjectId(dataWrapEvent.getSubjectId());
        blockData.getData().addAll(dataWrapEvent.getData());
        publishBlockData(blockData);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Passes the current webView, which is null before setWebView and after onCleared.
     */
    public Single<String> fetchServiceCardUrl(MainPageServiceCardItemBean dataBean) {
        return ServiceCardHelper.fetchUrl(webView, dataBean);
    }

    /**
     * Builds a plain Message with the given code and payload; this class only hands it to
     * dispatchMessage and never queues it.
     */
    private Message obtainUpdateMessage(int update2PushInsert, Object o) {
        Message message = new Message();
        message.what = update2PushInsert;
        message.obj = o;
        return message;
    }

    private void insertPushUpdate(MainPageWidgetBean widgetBean) {
        if (widgetBean != null) {
            // The key matches removePushUpdate's and uploadPushData's removal, so a newer bean for
            // the same subject and index replaces the pending one.
            pushUpdateMap.put(widgetBean.getSubjectId() + widgetBean.getIndex(), widgetBean);
        }
    }

    private void insertPushUpdateList(Collection<MainPageWidgetBean> list) {
        Logger.d(new Object[]{"Handler", "insertList2PushUpdateMap", "size:" + list.size()});
        if (list == null) return;
        for (MainPageWidgetBean mainPageWidgetBean : list) {
            if (mainPageWidgetBean != null) {
                pushUpdateMap.put(mainPageWidgetBean.getSubjectId() + mainPageWidgetBean.getIndex(), mainPageWidgetBean);
            }
        }
    }

    /**
     * Copies widgetList under its lock, so iteration is safe while the main thread replaces the
     * list. Every widget with the block's subject id gets updateBlockData with false. When that
     * reports true, the widget goes into pushUpdateMap, its loading flag is cleared and a
     * MainPageWidgetItem is posted to redraw it. A false result leaves it untouched, and errors
     * are only printed.
     */
    private void publishBlockData(BlockData blockData) {
        List<MainPageWidgetBean> widgets;
        synchronized (widgetList) {
            widgets = new ArrayList<>(widgetList);
        }
        for (MainPageWidgetBean widgetBean : widgets) {
            if (widgetBean == null) continue;
            if (widgetBean.getSubjectId().equals(blockData.getSubjectId())) {
                compositeDisposable.add(widgetBean.updateBlockData(webView, blockData, false).subscribe(aBoolean -> {
                    if (aBoolean) {
                        Handler handler = updateHandler;
                        if (handler != null) {
                            Message updateMsg = obtainUpdateMessage(MSG_INSERT_PUSH_UPDATE, widgetBean);
                            handler.dispatchMessage(updateMsg);
                        }
                        widgetBean.setLoading(false);
                        // 更新UI
                        EventBus.getDefault().post(new MainPageWidgetItem(widgetBean, 0));
                    }
                }, Throwable::printStackTrace));
            }
        }

    }


    public void setPageVisible(Boolean visible) {
        // setValue, so like setStatus and setCount this must run on the main thread.
        pageVisibleLiveData.setValue(visible);
    }

    public void setStatus(StatusInfo status) {
        statusLiveData.setValue(status);
    }

    /**
     * Writes to integerLiveData, not to countLiveData.
     */
    public void setCount(Integer count) {
        integerLiveData.setValue(count);
    }

    /** The position's card configs, fresh from the server. */
    public Single<List<MainPageConfigEntity>> loadDataByNetwork(String positionId) {
        // Subscribes on io and delivers on the main thread, whereas loadMainPageWidgets sets only
        // the delivery thread.
        return mainPageRepository.loadDataByNetwork(positionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The result of building the widgets (buildWidgetList's merge): the widgets in config order,
     * each with its block data set; the per-widget results only mark that each one finished.
     */
    public static List<MainPageWidgetBean> firstList(List<MainPageWidgetBean> widgets, List<?> results) {
        // results is ignored; the widgets list comes back unchanged and in its order, including
        // widgets whose per-widget result was an empty string.
        return widgets;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * The offset is sent as "option", the sortType argument as given and viewId as "shortcut"; the
     * sortType field is neither read nor changed here.
     */
    public Flowable<ApiResponseWithJava<String>> sortBlocks(String panelID, int offset, int sortTyp0e, List<BlockSortRequestEntity.BlocksBean> blocks) {
        Map<String, Object> params = new HashMap<>();
        params.put("panelId", panelID);
        params.put("option", offset);
        params.put("sortType", sortTyp0e);
        params.put("blocks", blocks);
        params.put("viewId", "shortcut");
        return viewRepository.cardEditSort(params);
    }
}
