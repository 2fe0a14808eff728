/*
 * Device-related server access for the app: most methods forward to DeviceApi, ResourceApi,
 * PositionApi, HomePanelApi or HttpManager, parse the JSON reply into beans, and deliver the
 * result either to a ResultCallback or through an RxJava Single or Observable. Instance state is
 * the deviceMap cache, which queryDevicesWithProps fills and findDeviceByDid reads, plus the
 * devicesLoading and gatewaysLoading flags that drop overlapping list requests. Static state
 * throttles property writes: queryWithCache asks shouldSendQuery, using lastQueryTimes, whether to
 * send a write now or hold it for CACHE_WINDOW_MS, and queryAndCache then sends it.
 * sendThrottledQuery then starts queryWithThrottle, which marks a pending read in queryCounts and
 * reads the value back 5 s later. The read-back is published on EventBus through postPropChange or
 * postWidgetDataListAndRelease, and both of these release the mark.
 */
package app.device;

import app.device.model.LogDeleteResult;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.adddevicepage.bean.BindGatewayResult;
import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.bean.DeviceAttrEntity;
import com.evririo.aqara.device.bean.SupportGatewayInfo;
import com.evririo.aqara.device.devicepage.charts.bean.SupportStatisticEntity;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.FirmwareBean;
import com.evririo.aqara.device.devicepage.gateway.firmware.bean.UpgradeFirmwareProgress;
import com.evririo.aqara.device.devicepage.listpage.bean.SubscribeItem;
import com.evririo.aqara.device.devicepage.zigbee.ZigbeeGuideInfo;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.devicewidgets.utils.WidgetDataWrapEvent;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.bean.StatisticsQueryEntity;
import com.evririo.aqara.device.settingpage.view.bean.VoiceLanguageEntity;
import com.evririo.aqara.device.settingpage.view.utils.NetWorkBean;
import com.evririo.aqara.group.bean.DeviceInGroupBean;
import com.evririo.aqara.group.bean.GroupBean;
import com.evririo.aqara.group.bean.GroupConfigForm;
import com.evririo.aqara.group.bean.GroupSetForm;
import com.evririo.aqara.language.LanguageDataResult;
import com.evririo.aqara.language.LanguageForm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.account.HttpManager;
import app.account.RequestParams;
import app.locale.BaseUrlManager;
import app.api.requests.DeviceApi;
import app.api.requests.HomePanelApi;
import app.api.requests.PositionApi;
import app.api.requests.ResourceApi;
import app.device.config.UiConfigManager;
import app.device.util2.JsonUtils;
import app.device.util2.ListUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.ObjectUtils;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import app.home.ui.PositionManager;
import app.locale.RegionHelper;
import app.net.error.ApiException2;
import app.net.error.ApiObserver;
import app.net.error.RxSchedulers;
import app.net.scene.ApiResult;
import app.push.PushClientManager;
import device.list.wrap.DeviceListWrapItem;
import com.drabevan.external.utils.log.Logs;
import app.arms.base.util.context.AppContextHolder;
import app.client.core.rx.observer.ApiSingleObserver;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Instance state here is deviceMap, the two loading flags and listener. The throttle maps
 * queryCounts and lastQueryTimes are static, so every instance and every static helper shares
 * them. Several methods call getInstance() themselves instead of using this, so they always act on
 * the shared instance.
 */
public class DeviceRepository {
    /*============  单例  ================*/
    public static DeviceRepository getInstance() {
        // SingletonHolder's field is initialized on first use of that class, so the shared
        // instance is built lazily on the first getInstance call, and class initialization assigns
        // it only once.
        return SingletonHolder.instance;
    }

    /**
     * Passes null as the props filter, which is the only case in which queryDevicesWithProps
     * stores the parsed list in deviceMap, and then only for the current home. If a device list
     * request is already running, the call is dropped and callback is never invoked.
     */
    public synchronized void queryDeviceList(String posId, int type, ResultCallback<List<BaseDeviceEntity>> callback) {
        queryDevicesWithProps(posId, type, null, callback);
    }

    /**
     * Hands callback straight to DeviceApi.joinGateway, so it receives that request's raw reply
     * string; nothing is parsed here.
     */
    public void fetchHomeList(ResultCallback<String> callback) {
        DeviceApi.joinGateway(callback);
    }

    /**
     * Guard for queryDevicesWithProps: it is set before the request goes out and cleared at the
     * start of both reply branches. While it is true, every new call through queryDeviceList,
     * queryDevicesByIds, queryDevicesAsync or queryDevicesWithProps returns at once and its
     * callback is never called.
     */
    public boolean devicesLoading = false;

    /**
     * The ids travel as the props filter with type 0. Because the filter is non-null, the result
     * is never written to deviceMap, so findDeviceByDid will not see these entities.
     */
    public synchronized void queryDevicesByIds(String posId, List<String> ids, ResultCallback<List<BaseDeviceEntity>> callback) {
        queryDevicesWithProps(posId, 0, ids, callback);
    }

    /**
     * A null posId returns without calling callback. Only one page is requested, startIndex 0 with
     * size 300, and no later page is fetched here.
     */
    public void queryPositionSubjects(String posId, ResultCallback<List<String>> callback) {
        if (posId == null)
            return;
        String param = "positionId=" + posId + "&" +
                "size=" + 300 + "&" +
                "startIndex=" + 0;
        HttpManager.getInstance().requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl()
                + "app/v1.0/lumi/position/subject_model/query", "GET", param,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed only when a callback is present: its "resultList"
                        // field holds a JSON array of strings, which becomes the callback's list.
                        if (callback != null) {
                            JSONObject arrayObject = JSON.parseObject(result);
                            String resultList = arrayObject.getString("resultList");
                            List<String> result_subjects = JSON.parseArray(resultList, String.class);
                            callback.onSuccess(result_subjects);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null)
                            callback.onFailed(code, message);
                    }
                });


    }

    /**
     * Asks for the device detail together with the current region's country code, then maps the
     * reply onto BaseDeviceEntity. On success the callback always gets an entity, an empty one if
     * the reply parsed to nothing, so callers can update from it without a null check.
     */
    public void fetchDeviceInfo(String deviceId, ResultCallback<BaseDeviceEntity> callback) {
        DeviceApi.queryDeviceDetail(deviceId, RegionHelper.getCurrentCountryEntity().getCountryCode(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Plain text replacement renames every "parentId" key, at any depth of the JSON,
                // to "parentDeviceId" before mapping, so the entity field with that name receives
                // the value.
                String renamedResult = result.replace("\"parentId\":", "\"parentDeviceId\":");
                BaseDeviceEntity entity = JSON.parseObject(renamedResult, BaseDeviceEntity.class);
                // If the reply parses to null, a new empty entity takes its place.
                if (entity == null) {
                    entity = new BaseDeviceEntity();
                }
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * Builds a one-item language request with key code and tag "device_term". The reply becomes a
     * list of LanguageDataResult only when a callback is present.
     */
    public void fetchDeviceTermLanguage(String code, ResultCallback<List<LanguageDataResult>> callback) {
        List<LanguageForm> formList = new ArrayList<>();
        LanguageForm form = new LanguageForm();
        form.setKey(code);
        form.getTags().add("device_term");
        formList.add(form);
        ResourceApi.queryLanguage(formList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    List<LanguageDataResult> list = JsonUtils.fromJsonList(result, LanguageDataResult.class);
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * The reply of DeviceApi.selectReplaceDevice for homeId is parsed as an array of
     * BaseDeviceEntity. Nothing is cached, unlike queryDevicesWithProps.
     */
    public void fetchDeviceListByHome(String homeId, ResultCallback<List<BaseDeviceEntity>> callback) {
        DeviceApi.selectReplaceDevice(homeId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null)
                    return;
                List<BaseDeviceEntity> entities = JSON.parseArray(result, BaseDeviceEntity.class);
                callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * Passes the raw reply of DeviceApi.querySubDeviceConnectInfo through unchanged; the wrapper
     * only adds null checks on callback.
     */
    public void fetchDeviceRaw(String deviceId, ResultCallback<String> callback) {
        DeviceApi.querySubDeviceConnectInfo(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * synchronized covers only sending the request; the reply arrives later through the anonymous
     * callback, which does not hold the lock. The children of subjectId are parsed as
     * BaseDeviceEntity and are not cached.
     */
    public synchronized void fetchDevicesByGroup(String subjectId, ResultCallback<List<BaseDeviceEntity>> callback) {
        DeviceApi.queryChildren(subjectId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null)
                    return;
                List<BaseDeviceEntity> entities = JSON.parseArray(result, BaseDeviceEntity.class);
                callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * Joining a one-element list with "," yields the id itself, so "d1" is sent as "d1" and
     * exactly one device is queried; callback gets the raw reply.
     */
    public void fetchDevicePropsList(String deviceId, ResultCallback<String> callback) {
        List<String> list = new ArrayList<>();
        list.add(deviceId);
        PositionApi.queryDevicePositions(TextUtils.join(",", list), callback);
    }


    /**
     * The reply for the model is mapped to ZigbeeGuideInfo before it reaches callback.
     */
    public void fetchZigbeeGuide(String model, ResultCallback<ZigbeeGuideInfo> callback) {
        DeviceApi.queryGuide(model, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null)
                    callback.onSuccess(JSON.parseObject(result, ZigbeeGuideInfo.class));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    public void fetchDeviceSetting(String deviceId, ResultCallback<String> callback) {
        DeviceApi.unbindDevice(deviceId, callback);
    }

    public void fetchDeviceConfig(String model, ResultCallback<String> callback) {
        DeviceApi.unbindDeviceForced(model, callback);
    }

    public DeviceRepository() {

    }


    /**
     * Cache of device lists keyed by home id. Only queryDevicesWithProps writes it, for the
     * current home's unfiltered query, and findDeviceByDid reads it. A stored list can be null
     * when the reply did not parse. The entities are the same objects handed to callers, so
     * changes made to them elsewhere show through this map, and getDeviceMap returns the map
     * itself.
     */
    public HashMap<String, List<BaseDeviceEntity>> deviceMap = new HashMap<>();

    /**
     * Guard for querySupportGatewaysGuarded, following the same pattern as devicesLoading: while a
     * gateway page is loading, further calls are dropped without a callback.
     */
    public boolean gatewaysLoading = false;

    /**
     * Page size sent with every support-gateway page request.
     */
    public static final int DEFAULT_PAGE_SIZE = 30;

    /**
     * The join result of a gateway by its bind key.
     */
    public static final String BIND_RESULT_QUERY = "app/v1.0/lumi/dev/bindkey/result/query";

    /**
     * Updates a device's info (its name, firmware version ...).
     */
    public static final String DEVICE_INFO_UPDATE = "app/v1.0/lumi/dev/info/update";

    /**
     * Property name that queryNetworkBeanWithRssi reads and copies into NetWorkBean's rssi.
     */
    public String rssiKey = "device_wifi_rssi";
    /**
     * Only stored and returned by the accessors below; nothing in this class calls it.
     */
    public DeviceListWrapItem listener;

    public DeviceListWrapItem getListener() {
        return listener;
    }

    public void setListener(DeviceListWrapItem listener) {
        this.listener = listener;
    }


    /**
     * Fetches the devices of position posId, optionally narrowed by type and a props list. While
     * devicesLoading is set it returns at once without calling callback. Otherwise it sets the
     * flag, and each reply branch clears it before anything else, so a later call can go out even
     * if the callback throws.
     */
    public synchronized void queryDevicesWithProps(String posId, int type, List<String> props, ResultCallback<List<BaseDeviceEntity>> callback) {
        if (devicesLoading) {
            return;
        }
        devicesLoading = true;
        DeviceApi.queryPositionDevicesByModel(posId, type, props, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before the callback null check, so a request whose caller passed no
                // callback still releases the guard.
                devicesLoading = false;
                if (callback == null)
                    return;
                // Without a cached home the reply is dropped, and callback gets neither success
                // nor failure. The equals check below also needs this cache to be present.
                if (PositionManager.getDefault().getHomeCache() == null)
                    return;
                // An empty reply yields an empty list and skips the cache, so any earlier
                // deviceMap entry for this home stays in place.
                if (TextUtils.isEmpty(result)) {
                    List<BaseDeviceEntity> list = new ArrayList<>();
                    callback.onSuccess(list);
                    return;
                }
                List<BaseDeviceEntity> entities = JSON.parseArray(result, BaseDeviceEntity.class);

                // only the full list of the current home is cached
                if (props == null && posId.equals(PositionManager.getDefault().getHomeCache().getHomeId()))
                    deviceMap.put(posId, entities);
                // A reply that does not parse to a list is still stored in the cache as null when
                // it is for the current home, but the caller is given an empty list.
                if (entities == null) {
                    List<BaseDeviceEntity> entityList = new ArrayList<>();
                    callback.onSuccess(entityList);
                    return;
                }
                callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                devicesLoading = false;
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * Same request, guard and caching as queryDevicesWithProps; it adds no threading of its own.
     */
    public synchronized void queryDevicesAsync(String posId, int type, List<String> props, ResultCallback<List<BaseDeviceEntity>> callback) {

        queryDevicesWithProps(posId, type, props, callback);
    }

    /**
     * Refreshes deviceEntity in place in two steps. First the detail from fetchDeviceInfo is
     * merged with updateFromEntity; then, if the updated entity lists properties, their current
     * values from queryDeviceAttrs are merged with updatePropFromJSONStr. callback must be
     * non-null and receives the properties JSON, or "" when the device has no property list. A
     * failure in the second step goes to onFailed but keeps the first merge.
     */
    public void refreshDeviceWithProps(BaseDeviceEntity deviceEntity, ResultCallback<String> callback) {

        getInstance().fetchDeviceInfo(deviceEntity.getDid(), new MainThreadCallback<BaseDeviceEntity>() {

            @Override
            public void onFailedMain(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onSuccessMain(BaseDeviceEntity result) {

                deviceEntity.updateFromEntity(result);
                // Checked after the merge, so the property list comes from the freshly fetched
                // detail.
                if (deviceEntity.getAllPropList() != null && deviceEntity.getAllPropList().size() != 0) {


                    getInstance().queryDeviceAttrs(deviceEntity.getDid(), deviceEntity.getAllPropList(),
                            new MainThreadCallback<String>() {
                                @Override
                                public void onFailedMain(int code, String errorMsg) {
                                    callback.onFailed(code, errorMsg);
                                }

                                @Override
                                public void onSuccessMain(String result) {
                                    // An empty values reply leaves the properties as they were but
                                    // still counts as success.
                                    if (TextUtils.isEmpty(result)) {
                                        callback.onSuccess(result);
                                        return;
                                    }
                                    deviceEntity.updatePropFromJSONStr(result);
                                    callback.onSuccess(result);
                                }
                            });

                } else {
                    callback.onSuccess("");
                }


            }
        });
    }

    /**
     * Only the detail step of refreshDeviceWithProps: it merges the fetched entity into
     * deviceEntity and reports "" on success. callback must be non-null.
     */
    public void refreshDeviceSimple(BaseDeviceEntity deviceEntity, ResultCallback<String> callback) {

        getInstance().fetchDeviceInfo(deviceEntity.getDid(), new MainThreadCallback<BaseDeviceEntity>() {

            @Override
            public void onFailedMain(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onSuccessMain(BaseDeviceEntity result) {
                deviceEntity.updateFromEntity(result);
                callback.onSuccess("");
            }
        });
    }


    /**
     * Single.create runs the lambda for each subscriber, so every subscription sends its own
     * detail request. DeviceEntityCallback, given the emitter, turns the reply into the Single's
     * result or error.
     */
    public Single<BaseDeviceEntity> fetchDeviceRx(String deviceId) {
        return Single.create(e -> {
            DeviceRepository.getInstance().fetchDeviceInfo(deviceId, new DeviceEntityCallback(this, e));
        });
    }

    public Single<String> setDeviceParamRx(String did, String requestBody) {
        return Single.create(e -> {
            DeviceApi.setDeviceParam(did, requestBody, new StringResponseCallback(this, e));
        });
    }

    /**
     * The round trip through Flowable lets RxSchedulers.flowableSchedulers() be applied.
     * singleOrError turns it back into a Single and fails with NoSuchElementException if nothing
     * was emitted.
     */
    public Single<String> queryPagedRx(String did, int startIndex, int size) {
        return Single.<String>create(emitter -> DeviceApi.queryPaged(did, startIndex, size, new TextStringCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Sends the same server query as queryDevicesWithProps, but it neither checks devicesLoading
     * nor writes deviceMap, so it can run alongside a callback-style load.
     */
    public Single<List<BaseDeviceEntity>> queryDevicesRx(String posId, int type, List<String> props) {
        return Single.<List<BaseDeviceEntity>>create(emitter -> DeviceApi.queryPositionDevicesByModel(posId, type, props, new DeviceEntityListCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    /**
     * A null key sends an empty props list rather than null, and type is fixed at 0. The result is
     * not cached.
     */
    public void queryDevicesByKey(String posId, String key, ResultCallback<List<BaseDeviceEntity>> callback) {
        List<String> list = new ArrayList<>();
        if (key != null) {
            list.add(key);
        }
        DeviceApi.queryPositionDevicesByModel(posId, 0, list, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null)
                    return;
                List<BaseDeviceEntity> entities = JSON.parseArray(result, BaseDeviceEntity.class);
                callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * No scheduler transform is applied, so the result is delivered on whatever thread ResourceApi
     * calls BodyStringCallback from.
     */
    public Single<String> queryInfoByFour(String deviceId, String subjectId, String model, String attr) {
        return Single.<String>create(emitter -> ResourceApi.queryViewDefault(deviceId, subjectId, model, attr, new BodyStringCallback(this, emitter)))
                .toFlowable().singleOrError();
    }


    /**
     * The reply is an object: its "gateways" array becomes the list and its "count" becomes the
     * pair's first value, null when missing. For example, {"gateways":[three items],"count":12}
     * yields Pair(12, three entities).
     */
    public void queryGatewaysWithCount(String posId, int type, ResultCallback<Pair<Integer, List<BaseDeviceEntity>>> callback) {
        DeviceApi.queryGatewayPosition(posId, type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback == null)
                    return;
                JSONObject object = JSON.parseObject(result);
                String gateways = object.getString("gateways");
                List<BaseDeviceEntity> list = JSON.parseArray(gateways, BaseDeviceEntity.class);
                Integer count = object.getInteger("count");
                callback.onSuccess(new Pair<>(count, list));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(code, errorMsg);
                }
            }
        });
    }


    /**
     * Reorders the arguments to (posId, curPage, model) for the guarded variant. It shares the
     * gatewaysLoading guard, so a call made while a page is loading is dropped.
     */
    public void querySupportGateways(String posId, String model, int curPage, ResultCallback<List<SupportGatewayInfo>> callback) {
        querySupportGatewaysGuarded(posId, curPage, model, callback);
    }

    /**
     * Requests page curPage with DEFAULT_PAGE_SIZE entries. An empty reply and a reply without a
     * parsable "gateways" array both yield an empty list, so on success the callback never gets
     * null.
     */
    synchronized public void querySupportGatewaysGuarded(String posId, int curPage, String model, ResultCallback<List<SupportGatewayInfo>> callback) {
        if (gatewaysLoading) {
            return;
        }

        gatewaysLoading = true;

        DeviceApi.querySupportGatewayList(posId, model, curPage,
                DEFAULT_PAGE_SIZE, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Reset before the callback check, so the next page can be requested even
                        // when no one listens.
                        gatewaysLoading = false;
                        if (callback == null)
                            return;
                        if (TextUtils.isEmpty(result)) {
                            List<SupportGatewayInfo> list = new ArrayList<>();
                            callback.onSuccess(list);
                            return;
                        }
                        JSONObject object = JSON.parseObject(result);
                        String gateways = object.getString("gateways");
                        List<SupportGatewayInfo> entities = JSON.parseArray(gateways, SupportGatewayInfo.class);

                        if (entities == null) {
                            List<SupportGatewayInfo> entityList = new ArrayList<>();
                            callback.onSuccess(entityList);
                            return;
                        }
                        callback.onSuccess(entities);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        gatewaysLoading = false;
                        if (callback != null) {
                            callback.onFailed(code, errorMsg);
                        }
                    }
                });
    }


    /**
     * The ids are serialized and parsed back into a JSONArray so that the body holds them as an
     * array: ["g1","g2"] becomes {"subjectIds":["g1","g2"]}. The body is posted to the group
     * history delete endpoint under the current base URL.
     */
    public void deleteGroupHistory(List<String> ids, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        JSONArray arr = JSON.parseArray(JSON.toJSONString(ids));
        params.put("subjectIds", arr);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.postApi(BaseUrlManager.getInstance().getCurrentBaseUrl()
                        + "app/v1.0/lumi/app/group/history/delete", params.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }


    /**
     * Same body shape as deleteGroupHistory, {"subjectIds":[...]}, posted to the resource history
     * delete endpoint; callback receives HttpManager's result directly.
     */
    public void deleteHistorySubjects(List<String> ids, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        JSONArray arr = JSON.parseArray(JSON.toJSONString(ids));
        params.put("subjectIds", arr);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.postApi(BaseUrlManager.getInstance().getCurrentBaseUrl()
                        + "app/v1.0/lumi/res/history/delete", params.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }


    /**
     * Deletes the history logs of the devices dids; emits one LogDeleteResult (deleted or failed).
     */
    public Observable<LogDeleteResult> deleteDeviceLogs(List<String> dids) {
        // Each subscription sends a new delete request. Failures never reach onError:
        // LogDeleteCallback turns them into a CODE_FAILED item followed by completion.
        return Observable.create(emitter -> deleteHistorySubjects(dids, new LogDeleteCallback(emitter)));
    }

    /**
     * Deletes the history logs of the device groups groupIds; emits one LogDeleteResult.
     */
    public Observable<LogDeleteResult> deleteGroupLogs(List<String> groupIds) {
        return Observable.create(emitter -> deleteGroupHistory(groupIds, new LogDeleteCallback(emitter)));
    }

    /**
     * Adapts a ResultCallback to an ObservableEmitter so that both outcomes end the stream
     * normally with exactly one item. The server's error code and message are not passed on.
     */
    private static class LogDeleteCallback implements ResultCallback<String> {
        private final ObservableEmitter<LogDeleteResult> emitter;

        LogDeleteCallback(ObservableEmitter<LogDeleteResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(String result) {
            emitter.onNext(new LogDeleteResult(LogDeleteResult.CODE_DELETED));
            emitter.onComplete();
        }

        @Override
        public void onFailed(int code, String message) {
            emitter.onNext(new LogDeleteResult(LogDeleteResult.CODE_FAILED));
            emitter.onComplete();
        }
    }

    /**
     * Removes the device from the account (unbind).
     */
    public void deleteDevice(String did, ResultCallback<String> callback) {
        DeviceApi.unbindDevice(did, callback);
    }

    /**
     * Ends the property subscriptions of the device that subscribeProps/queryWhenAllowed made.
     */
    public void unsubscribeAttrs(String did, List<String> attrs, ResultCallback<String> callback) {
        ResourceApi.unsubscribeResources(did, attrs, callback);
    }

    /**
     * Keeps only the first element of the returned array. An empty array, or a reply that is not
     * an array, leads to onSuccess(null), so callers must handle a null FirmwareBean; callback
     * must be non-null.
     */
    public void fetchLatestFirmware(String model, ResultCallback<FirmwareBean> callback) {
        DeviceApi.queryFirmware(model, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONArray array = JSON.parseArray(result);

                FirmwareBean firmwareBean = null;
                if (array != null && array.size() > 0) {
                    firmwareBean = JSON.parseObject(array.getString(0), FirmwareBean.class);
                }
                callback.onSuccess(firmwareBean);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }


    /**
     * The whole reply array mapped to FirmwareBean; callback must be non-null.
     */
    public void fetchFirmwareList(String model, ResultCallback<List<FirmwareBean>> callback) {
        DeviceApi.queryFirmware(model, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(JSON.parseArray(result, FirmwareBean.class));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }


    /**
     * Maps the model's progress reply to UpgradeFirmwareProgress; callback must be non-null.
     */
    public void fetchFirmwareUpgradeProgress(String model, ResultCallback<UpgradeFirmwareProgress> callback) {
        DeviceApi.queryUpgradeProgress(model, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UpgradeFirmwareProgress progress = JSON.parseObject(result, UpgradeFirmwareProgress.class);
                callback.onSuccess(progress);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Collects the history of attrList between startTime and endTime in pages of 300 by calling
     * itself. jsonData carries the records gathered so far as a JSON array string, null on the
     * first call, and startIndex is the number already collected. The callback is called once,
     * after the last page, with every page merged. A failure on any page ends with onFailed, and
     * the pages gathered so far are dropped.
     */
    public void queryDeviceAttr(String deviceId, long startTime, long endTime,
                                int startIndex, List<String> attrList, String jsonData,
                                ResultCallback<List<DeviceAttrEntity>> callback) {
        ResourceApi.queryHistory(deviceId, startTime, endTime, startIndex, 300, attrList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String resultList = JSON.parseObject(result).getString("resultList");
                int count = JSON.parseObject(result).getInteger("count");
                String data = jsonData;
                if (data == null && TextUtils.isEmpty(data)) {
                    data = "[]";
                }
                if (!TextUtils.isEmpty(resultList)) {
                    JSONArray oldArray = JSON.parseArray(data);
                    JSONArray newArray = JSON.parseArray(resultList);

                    if (oldArray != null) {
                        // Earlier pages are inserted in front, so the records keep the order in
                        // which the pages arrived.
                        newArray.addAll(0, oldArray);
                    }
                    data = newArray.toJSONString();
                    // keep paging until all records are collected
                    if (count > newArray.size() && (oldArray == null || newArray.size() > oldArray.size())) {
                        // Worked example with count 650: the call at startIndex 0 gets 300, and
                        // since 650 > 300 it recurses at 300; that call holds 600 and recurses at
                        // 600; the last page adds 50, 650 is not above 650, and parsing ends. If a
                        // page comes back as an empty array the size does not grow, so the
                        // recursion stops even when count is never reached.
                        queryDeviceAttr(deviceId, startTime, endTime, newArray.size(), attrList, data, callback);
                        return;
                    }
                }

                // An empty resultList skips the merge and ends here with whatever jsonData held.
                List<DeviceAttrEntity> entities = JSON.parseArray(data, DeviceAttrEntity.class);
                callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * One page of lock history. The pair holds the server's total "count", which is 0 when missing
     * because getIntValue is used, and the records of this page, never a null list. The request is
     * sent per subscription, and failures become ApiException2 with the server's code and message.
     */
    public static Single<Pair<Integer, List<LogEntity>>> queryLockLogs(String deviceId, long startTime, long endTime,
                                                                   int startIndex, int size, List<String> attrList) {
        return Single.create(emitter -> ResourceApi.queryHistory(deviceId, startTime, endTime, startIndex, size, attrList,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        String resultList = object.getString("resultList");
                        int count = object.getIntValue("count");
                        List<LogEntity> logs = JSON.parseArray(resultList, LogEntity.class);
                        List<LogEntity> logList = logs == null ? new ArrayList<>() : logs;
                        emitter.onSuccess(new Pair<>(count, logList));
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        emitter.onError(new ApiException2(code, errorMsg));
                    }
                }));
    }

    /**
     * Cursor paging instead of index paging: the caller passes the scanId from the previous result
     * to fetch the next batch. The pair holds the reply's next "scanId" and this batch's records,
     * an empty list when "data" is absent.
     */
    public static Single<Pair<String, List<LogEntity>>> scanLockLogs(String deviceId, List<String> attrList,
                                                                  List<String> valueList, long startTime, long endTime,
                                                                  String scanId, int size, List<Integer> typeList) {
        return Single.create(emitter -> ResourceApi.logHistoryValues(deviceId, attrList, valueList, startTime, endTime, scanId, size,
                typeList, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        String data = object.getString("data");
                        String nextScanId = object.getString("scanId");
                        List<LogEntity> logs = JSON.parseArray(data, LogEntity.class);
                        List<LogEntity> logList = logs == null ? new ArrayList<>() : logs;
                        emitter.onSuccess(new Pair<>(nextScanId, logList));
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        emitter.onError(new ApiException2(code, errorMsg));
                    }
                }));
    }

    /**
     * Subscription state of the device, resolved by DeviceSubscribeCallback; each subscription
     * sends a new request.
     */
    public Single<String> queryDeviceSubscribe(String did) {
        return Single.create(emitter -> DeviceApi.queryDeviceSubscribe(did, new DeviceSubscribeCallback(this, emitter)));
    }

    /**
     * Posts deviceId, typeValue and typeName as one JSON object to the lock name endpoint;
     * callback receives HttpManager's reply unchanged.
     */
    public void updateLockName(String deviceId, String typeValue, String typeName, ResultCallback<String> callback) {
        JSONObject reqParams = new JSONObject();
        reqParams.put("deviceId", deviceId);
        reqParams.put("typeValue", typeValue);
        reqParams.put("typeName", typeName);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.requestApi("app/v1.0/lumi/dev/lock/update/name",
                reqParams, callback);
    }

    /**
     * The device's supported statistics, mapped by StatisticsListCallback and passed through the
     * shared Flowable schedulers transform.
     */
    public Single<List<SupportStatisticEntity>> queryStatisticEntities(String deviceId) {
        return Single.<List<SupportStatisticEntity>>create(emitter -> ResourceApi.queryStatisticsSupport(deviceId, new StatisticsListCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> queryStatisticsSupport(String deviceId) {
        return Single.<String>create(emitter -> {
            DeviceApi.reportBluetooth(deviceId, new StringRequestCallback(this, emitter));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Waits 5 s on RxJava's computation scheduler. Then, only if needSendQuery was true when this
     * method was called, it reads the values of did at version and index from HomePanelApi and
     * posts them as widget data through postWidgetDataList; otherwise it emits "true". Unlike
     * queryWithThrottle, it does not look at queryCounts.
     */
    @SuppressLint("CheckResult")
    public static Single<String> queryPropsWithDelay(boolean needSendQuery, String did, String version, String index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectId", did);
        params.put("version", version);
        params.put("index", index);
        return Single.just("true")
                .delay(5000L, TimeUnit.MILLISECONDS)
                .map(s -> {
                    Logs.d("====TraceLog====", "needSendQuery = " + needSendQuery);
                    return needSendQuery;
                })
                .flatMap(send -> {
                    if (send) {
                        // The request takes a list of parameter maps; here it is a single map of
                        // subjectId, version and index.
                        return HomePanelApi.queryValues(Arrays.asList(new Map[]{params}))
                                .map(result -> postWidgetDataList(did, result));
                    }
                    return Single.just("true");
                });
    }

    /**
     * Reads the current values of attrList and flattens the server's array into one JSON object:
     * each attr maps to its value, and attr plus TIMESTAMP_SUFFIX maps to its time as a string. An
     * empty deviceId or list fails with -1 before any request; once that check passes, callback
     * must be non-null. A reply that is not an array is passed through unchanged.
     */
    public void queryDeviceAttrs(String deviceId, List<String> attrList, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(deviceId) || attrList == null || attrList.isEmpty()) {
            if (callback != null) {
                callback.onFailed(-1, "wrong params");
            }
            return;
        }
        ResourceApi.queryResources(deviceId, attrList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject objs = new JSONObject();
                JSONArray array = JSON.parseArray(result);
                if (array == null) {
                    callback.onSuccess(result);
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String attr = object.getString("attr");
                    objs.put(attr, object.getString("value"));
                    // The offline flag is the one exception to the naming rule: its time is stored
                    // as "device_offline_timeStamp" rather than "device_offline_status_timeStamp".
                    // For example, [{"attr":"device_offline_status","value":"0","timeStamp":5}]
                    // becomes {"device_offline_status":"0","device_offline_timeStamp":"5"}. A
                    // missing timeStamp becomes the text "null", and a repeated attr keeps its
                    // last entry.
                    if ("device_offline_status".equals(attr)) {
                        objs.put("device_offline_timeStamp", object.getLong("timeStamp") + "");
                    } else {
                        objs.put(attr + TIMESTAMP_SUFFIX, object.getLong("timeStamp") + "");
                    }
                }
                callback.onSuccess(objs.toString());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Same parameter check as queryDeviceAttrs, but the server's array is handed on unchanged;
     * callback must be non-null once the check passes.
     */
    public void queryPropsRaw(String deviceId, List<String> attrList, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(deviceId) || attrList == null || attrList.isEmpty()) {
            if (callback != null) {
                callback.onFailed(-1, "wrong params");
            }
            return;
        }
        ResourceApi.queryResources(deviceId, attrList, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {

                callback.onSuccess(result);

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);

            }
        });
    }

    /**
     * Reads one attribute by wrapping it in a one-element list. Invalid input does not throw;
     * instead the returned Single fails with ApiException2(-1) when subscribed.
     */
    public Single<String> queryDevicePropRx(String did, String attr) {
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(attr)) {
            List<String> list = new ArrayList<>();
            list.add(attr);
            return Single.create(emitter -> ResourceApi.queryResources(did, list, new AttrValueMapCallback(this, emitter)));
        }
        return Single.create(emitter -> emitter.onError(new ApiException2(-1, "empty did or prop")));
    }

    /**
     * Same check-then-fail pattern as queryDevicePropRx, for a list of attributes.
     * AttrValueTimestampCallback maps the reply, and no scheduler transform is applied.
     */
    public Single<String> queryPropsWithRx(String deviceId, List<String> attrList) {
        if (TextUtils.isEmpty(deviceId) || attrList == null || attrList.isEmpty()) {
            return Single.create(emitter -> emitter.onError(new ApiException2(-1, "empty did or prop")));
        }
        return Single.create(emitter -> ResourceApi.queryResources(deviceId, attrList, new AttrValueTimestampCallback(this, emitter)));
    }

    /**
     * The props json of the attrs (attr -> value, "attr_timeStamp", and the top-level "timeStamp").
     */
    public Single<String> queryDeviceProps(String did, List<String> attrs) {
        if (TextUtils.isEmpty(did) || attrs == null || attrs.isEmpty()) {
            return Single.create(emitter -> emitter.onError(new ApiException2(-1, "empty did or prop")));
        }
        // Answered on the main thread, as the repository's other page queries: the count-down
        // set page and the add-device presenter touch their views in the subscriber.
        return Single.<String>create(emitter -> ResourceApi.queryResources(did, attrs, new GlobalTimestampAttrCallback(this, emitter)))
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * No parameter check here: the values go straight to ResourceApi.queryByResourceId, and
     * ResourceValueMapCallback maps the reply.
     */
    public Single<String> queryAttrsRx(String deviceId, List<String> attrList) {
        return Single.create(emitter -> ResourceApi.queryByResourceId(deviceId, attrList, new ResourceValueMapCallback(this, emitter)));
    }


    /**
     * Network details mapped to NetWorkBean by NetWorkBeanCallback, behind the shared schedulers
     * transform; queryNetworkBeanWithRssi combines this with the rssi property.
     */
    public Single<NetWorkBean> fetchNetworkInfo(String deviceId) {
        return Single.<NetWorkBean>create(e -> {
            DeviceApi.queryNetworkInfo(deviceId, new NetWorkBeanCallback(this, e));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }



    /**
     * Set-based form of queryDeviceProps with the same callback, but without the schedulers
     * transform.
     */
    public Single<String> queryPropsSet(String deviceId, Set<String> attrList) {
        if (TextUtils.isEmpty(deviceId) || attrList == null || attrList.isEmpty()) {
            return Single.create(emitter -> emitter.onError(new ApiException2(-1, "empty did or prop")));
        }
        return Single.create(emitter -> ResourceApi.queryResources(deviceId, attrList, new GlobalTimestampAttrCallback(this, emitter)));
    }

    /**
     * Shortcut for queryDevicesWithMap with no parameter map; callback must be non-null.
     */
    public void queryPropsWithoutDid(List<String> deviceIds, ResultCallback<String> callback) {
        queryDevicesWithMap(deviceIds, null, callback);
    }


    /**
     * View data of a device at a position for model and version, narrowed by attrs and index; no
     * schedulers transform.
     */
    public Single<String> queryViewDataRx(String did, String posId, String model, String version, String attrs, String index) {
        return Single.<String>create(emitter -> ResourceApi.queryViewData(did, posId, model, version, attrs, index, new ViewDataQueryCallback(this, emitter)))
                .toFlowable().singleOrError();
    }


    /**
     * Writes props to the device in the map's insertion order. An empty deviceId, or a null or
     * empty map, fails with -1 and a message before any request; a null callback is allowed on
     * those paths.
     */
    public void sendOrderedProps(String deviceId, LinkedHashMap<String, String> props,
                                 ResultCallback<String> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            if (callback != null) {
                callback.onFailed(-1, "did is empty");
            }
            return;
        }
        if (props == null || props.size() == 0) {
            if (callback != null) {
                callback.onFailed(-1, "no data");
            }
            return;
        }
        ResourceApi.writeResource(deviceId, props, callback);
    }


    /**
     * Writes several maps in one batch. Only the outer map is checked for emptiness; the inner
     * maps are sent as given.
     */
    public void sendNestedProps(Map<String, Map<String, String>> props, ResultCallback<String> callback) {
        if (props == null || props.size() == 0) {
            if (callback != null) {
                callback.onFailed(-1, "no data");
            }
            return;
        }
        ResourceApi.writeResourcesBatch(props, callback);
    }


    /**
     * Subscribes the device's props for push updates. Without a device id or a push client id it
     * only logs and returns, so callback is never called in that case.
     */
    public void sendPropsSet(String deviceId, Set<String> props,
                             ResultCallback<String> callback) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            Logs.e(" did is emtpy or client id is empty");
            return;
        }
        ResourceApi.subscribeResources(deviceId, props, callback);
    }

    /**
     * Value of subjectId at version and index, mapped by ValueQueryCallback; each subscription
     * sends a new request.
     */
    public Single<String> queryValueRx(String subjectId, String version, String index) {
        return Single.create(emitter -> {
            DeviceApi.queryValue(subjectId, version, index, new ValueQueryCallback(this, emitter));
        });
    }


    /**
     * One property of the device through WrapperStringCallback; no schedulers transform.
     */
    public Single<String> queryPropRx(String deviceId, String prop) {
        return Single.<String>create(emitter -> {
            DeviceApi.queryDeviceProp(deviceId, prop, new WrapperStringCallback(this, emitter));
        }).toFlowable().singleOrError();
    }


    /**
     * Thin wrapper around DeviceApi.queryDevicesWithMap that forwards both outcomes; callback must
     * be non-null.
     */
    public void queryDevicesWithMap(List<String> deviceIds, Map<String, List<String>> params,
                                    ResultCallback<String> callback) {
        DeviceApi.queryDevicesWithMap(deviceIds, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Cancels the firmware upgrade of all deviceIds in one request; CancelUpgradeCallback resolves
     * the Single.
     */
    public Single<String> cancelUpgradeRx(List<String> deviceIds) {
        return Single.create(e -> {
            DeviceApi.cancelUpgrade(deviceIds, new CancelUpgradeCallback(this, e));
        });
    }

    /**
     * Only the reply's "bindKey" field reaches the callback, which must be non-null; a missing
     * field gives null.
     */
    public void fetchDeviceBindKey(String deviceId, ResultCallback<String> callback) {
        DeviceApi.queryBindKey(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String bindKey = object.getString("bindKey");
                callback.onSuccess(bindKey);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }


    /**
     * The bind key a new gateway joins the position positionId with: the server's json with
     * "bindKey".
     */
    public Single<String> getBindKey(String positionId) {
        // Sent as a query string, while requestBindKey sends a JSON body to the same endpoint;
        // each subscription issues a new key request.
        return Single.create(e -> HttpManager.getInstance().requestApi(DeviceApi.DEV_BIND_KEY_QUERY,
                "positionId=" + positionId, new WrapperStringCallback(this, e)));
    }

    /**
     * getBindKey for a gateway that joins over connectType (e.g. LTE) with its connection info.
     */
    public Single<String> requestBindKey(String positionId, String connectType, String lteInfo) {
        // The body holds positionId, connectType and lteInfo; null values are put in as given.
        JSONObject params = new JSONObject();
        params.put("positionId", positionId);
        params.put("connectType", connectType);
        params.put("lteInfo", lteInfo);
        return Single.create(e -> HttpManager.getInstance().requestApi(DeviceApi.DEV_BIND_KEY_QUERY,
                params, new WrapperStringCallback(this, e)));
    }

    /**
     * The bare bind key of the position positionId (getBindKey's "bindKey").
     */
    public void fetchBindKey(String positionId, ResultCallback<String> callback) {
        // A reply that does not parse to an object gives a null key rather than an error.
        HttpManager.getInstance().requestApi(DeviceApi.DEV_BIND_KEY_QUERY, "positionId=" + positionId,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        callback.onSuccess(object == null ? null : object.getString("bindKey"));
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        callback.onFailed(code, errorMsg);
                    }
                });
    }

    /**
     * The join result of the gateway that took bindKey, polled while it joins: json with "code"
     * (0 joined, 1 not yet, 2 failed) and the device's fields (did, model ...).
     */
    public Single<String> queryBindResult(String bindKey) {
        return Single.create(e -> HttpManager.getInstance().requestApi(BIND_RESULT_QUERY,
                "bindKey=" + bindKey, new WrapperStringCallback(this, e)));
    }

    /**
     * The device's join state code (dev/code/query's "code"; 0 joined).
     */
    public void fetchCodeResult(String did, ResultCallback<Integer> callback) {
        // A non-object reply and a missing "code" both give null. Compare queryDeviceCode, which
        // turns a missing code into 1.
        DeviceApi.queryDeviceCode(did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                callback.onSuccess(object == null ? null : object.getInteger("code"));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Whether the device can also be used from the Mi Home app: its "support_mi_app" resource is
     * "1".
     */
    public void queryThirdAppSupport(String did, ResultCallback<Boolean> callback) {
        // Scans every returned entry, and the last one whose attr matches decides. supported stays
        // false when the reply is not an array or lacks the attribute.
        List<String> attrs = new ArrayList<>();
        attrs.add(BaseDeviceEntity.KEY_SUPPORT_MI_APP);
        ResourceApi.queryResources(did, attrs, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                boolean supported = false;
                JSONArray values = JSON.parseArray(result);
                if (values != null) {
                    for (int i = 0; i < values.size(); i++) {
                        JSONObject value = values.getJSONObject(i);
                        if (BaseDeviceEntity.KEY_SUPPORT_MI_APP.equals(value.getString("attr"))) {
                            supported = "1".equals(value.getString("value"));
                        }
                    }
                }
                callback.onSuccess(supported);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Renames the device did to name.
     */
    public void renameDevice(String did, String name, ResultCallback<String> callback) {
        // Example body: did "d1" and name "Desk" become {"did":"d1","name":"Desk"}, sent through
        // updateDeviceInfo.
        JSONObject json = new JSONObject();
        json.put("did", did);
        json.put("name", name);
        updateDeviceInfo(json, callback);
    }

    /**
     * Updates the device's info on the server: info holds its "did" and the fields to set
     * ("name", "firmwareVersion" ...).
     */
    public static void updateDeviceInfo(JSONObject info, ResultCallback<String> callback) {
        HttpManager.getInstance().requestApi(DEVICE_INFO_UPDATE, info, callback);
    }

    /**
     * Forwards the gateway did, bind key and secret to DeviceApi.bindWithKey; callback receives
     * its reply directly.
     */
    public void bindKeyWithConnect(String gatewayDid, String bindKey, String secret, ResultCallback<String> callback) {
        DeviceApi.bindWithKey(gatewayDid, bindKey, secret, callback);
    }

    public void queryResourceValue(String subjectId, String attr, ResultCallback<String> callback) {
        ResourceApi.queryResourceValue(subjectId, attr, callback);
    }

    public void fetchPropByIndex(String topicLow, int index, ResultCallback<String> callback) {
        ResourceApi.startSubDeviceConnect(topicLow, index, callback);

    }

    public void fetchDeviceProp(String model, String argName, ResultCallback<String> callback) {
        DeviceApi.queryDeviceValue(model, argName, callback);
    }

    public void fetchDeviceParam(String deviceId, String param, ResultCallback<String> callback) {
        DeviceApi.queryDeviceParam(deviceId, param, callback);
    }

    /**
     * The cast selects the queryResourceValue overload whose second parameter is a String, and
     * passes null as the attribute.
     */
    public void fetchDeviceAttr(String deviceId, ResultCallback<String> callback) {
        ResourceApi.queryResourceValue(deviceId, (String) null, callback);
    }

    public void fetchSystemConfig(ResultCallback<String> callback) {
        DeviceApi.querySystemConfig(callback);
    }

    /**
     * Fire-and-forget: the subscription's Disposable is dropped, the map step updates the cached
     * config, and an error is only logged under this method's name.
     */
    public void refreshSupportConfigUiList() {
        DeviceApi.querySupportConfigUiList().map(DeviceRepository::cacheSupportConfigUiList).subscribe(s -> {
        }, throwable -> Logs.eTag("refreshSupportConfigUiList", "error:" + throwable.getMessage()));
    }

    /**
     * Resets UiConfigManager, then stores the config through PrefsUtils in
     * "support_config_ui_list", keyed by the current base URL so that each server keeps its own
     * copy. A null config leaves both untouched. The input is returned so the method can serve as
     * a map step.
     */
    public static String cacheSupportConfigUiList(String config) throws Exception {
        if (config != null) {
            UiConfigManager.reset();
            PrefsUtils.putPref(AppContextHolder.getContext(), BaseUrlManager.getInstance().getCurrentBaseUrl(), config, "support_config_ui_list");
        }
        return config;
    }

    /**
     * Aggregated statistics of attr for the device over the time range. If parsing throws, the
     * error is logged and an empty list is emitted instead of an error; a server failure becomes
     * ApiException2.
     */
    public static Single<List<StatisticsQueryEntity>> queryStatisticsAverage(String deviceId, long startTime, long endTime,
                                                                          int type, String attr, String aggregationType,
                                                                          String statisticsCycle, String statisticsKey,
                                                                          int queryCount) {
        return Single.create(emitter -> {
            ResourceApi.logStatistics(deviceId, startTime, endTime, type, attr, aggregationType,
                    statisticsCycle, statisticsKey, queryCount,
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            List<StatisticsQueryEntity> entities = new ArrayList<>();
                            try {
                                JSONObject rootJsonObject = JSON.parseObject(result);
                                entities = JSON.parseArray(rootJsonObject.getString("data"), StatisticsQueryEntity.class);
                            } catch (Exception e) {
                                Logs.eTag("queryStatisticsAverage", "error:" + e.getMessage());
                            }
                            emitter.onSuccess(entities);
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {
                            emitter.onError(new ApiException2(code, errorMsg));
                        }
                    });
        });
    }

    /**
     * Forwards all filters to PositionApi.queryMultiProps; callback receives its reply directly.
     */
    public void queryMultiProps(String posId, List<String> subjectIds, List<String> attrList,
                                List<String> models, ResultCallback<String> callback) {
        PositionApi.queryMultiProps(posId, subjectIds, attrList, models, callback);
    }

    public Single<String> queryMapRx(Map<String, String> map) {
        return Single.create(e -> {
            DeviceApi.queryByMap(map, new MapQueryCallback(this, e));
        });
    }

    public void bindUserWithHomeKit(BindUserWithHomeKit key, ResultCallback<String> callback) {
        DeviceApi.bindUserWithHomeKit(key, callback);
    }

    /**
     * Returns DeviceApi's Flowable as it is; no scheduling or mapping is added.
     */
    public Flowable<BindGatewayResult> bindGatewayRx(BindUserWithHomeKit key) {
        return DeviceApi.bindGateway(key);
    }

    /**
     * After the trigger request succeeds, waits 3 s before reporting the original reply.
     * Single.timer emits on RxJava's computation scheduler, so onSuccess runs there. A trigger
     * failure is reported at once. callback must be non-null.
     */
    public void fetchDelayed(String did, ResultCallback<String> callback) {
        DeviceApi.triggerDevice(did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The timer's subscription is not stored, so once the trigger has succeeded
                // nothing here can stop the delayed success.
                Single.timer(3000L, TimeUnit.MILLISECONDS).toObservable().subscribe(new ApiObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {

                        callback.onSuccess(result);
                    }

                    @Override
                    public void onApiFailure(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }

    /**
     * Device categories that can be added in the current support area. A null parse becomes an
     * empty list, and categories with an empty device list are removed: categories with 3, 0 and 2
     * devices leave two entries.
     */
    public void fetchSupportDeviceList(ResultCallback<List<AddDeviceListCategoryEntitiy>> callback) {
        HttpManager.getInstance().requestApi("app/v1.0/lumi/app/dev/support/query", "area=" + RegionHelper.getSupportDeviceArea(),
                new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, String errorMsg) {
                        callback.onFailed(code, errorMsg);
                    }

                    @Override
                    public void onSuccessMain(String result) {
                        List<AddDeviceListCategoryEntitiy> list = JSON.parseArray(result, AddDeviceListCategoryEntitiy.class);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // drop categories without devices
                        Iterator<AddDeviceListCategoryEntitiy> iterator = list.listIterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getDevicelist().size() == 0) {
                                iterator.remove();
                            }
                        }
                        callback.onSuccess(list);
                    }
                });
    }

    /**
     * The WeakReference keeps the pending request from holding on to the context. On server
     * success the value is also saved through PrefsUtils under key in "device_param", and then the
     * reply goes to callback; on failure nothing is saved.
     */
    public void saveDeviceParam(Context context, String key, String value, ResultCallback<String> callback) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        ResourceApi.setAdditionalConfig(key, value, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onSuccessMain(String result) {
                PrefsUtils.putPref(contextRef.get(), key, value, "device_param");
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Two paths. A non-empty cached value is returned at once, no request is made, and callback is
     * never called. Otherwise the empty cached value is returned and the server is asked; callback
     * receives the first entry's "value", or "" when there is none, and that value is cached.
     * Because "" is cached for an empty value and counts as a miss, the next call asks the server
     * again.
     */
    public String getDeviceParam(Context context, String key, ResultCallback<String> callback) {
        WeakReference<Context> contextRef = new WeakReference<>(context);
        String cached = (String) PrefsUtils.getPref(context, key, "", "device_param");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        ResourceApi.getAdditionalConfig(key, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }

            @Override
            public void onSuccessMain(String result) {
                JSONArray array = JSON.parseArray(result);
                String value = array == null || array.isEmpty() ? "" : array.getJSONObject(0).getString("value");
                PrefsUtils.putPref(contextRef.get(), key, value, "device_param");
                callback.onSuccess(value);
            }
        });
        return cached;
    }

    /**
     * Subscribes propList for did only when both the did and the push client id are present;
     * otherwise it returns without calling callback. queryWhenAllowed and subscribeProps both end
     * here.
     */
    public void writeCountsUnused(String did, List<String> propList, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            return;
        }
        ResourceApi.subscribeResources(did, propList, callback);
    }


    public static final String PROFILE_LIST_FILE = "profile.list";

    public void queryPropsPairUnused(String did, ResultCallback<String> callback) {

        ResourceApi.queryWithParams(did, RequestParams.create(100, null), callback);
    }


    /**
     * Subscribes the device's properties attrs (only while a push client id exists); their values
     * then arrive as property push events. The callback may be null.
     */
    public void queryWhenAllowed(String did, List<String> attrs, ResultCallback<String> callback) {
        writeCountsUnused(did, attrs, callback);
    }

    /**
     * Subscribes the device's properties attrs, like queryWhenAllowed.
     */
    public void subscribeProps(String did, List<String> attrs, ResultCallback<String> callback) {
        writeCountsUnused(did, attrs, callback);
    }

    /**
     * The properties attrs of the device as one JSON object (see queryDeviceAttrs).
     */
    public void queryPropsJson(String did, List<String> attrs, ResultCallback<String> callback) {
        queryDeviceAttrs(did, attrs, callback);
    }

    /**
     * Push subscription of the message category attr for the devices dids.
     */
    public void sendPropsList(String attr, List<String> dids, ResultCallback<String> callback) {
        // Forwards to queryPropsList, where attr becomes the second argument of the push
        // subscription request and dids the list. Nothing is sent when there is no push client id.
        queryPropsList(attr, dids, callback);
    }

    /**
     * Ends the push subscription of the message category attr for the devices dids.
     */
    public void querySubjectProps(String attr, List<String> dids, ResultCallback<String> callback) {
        // Unlike sendPropsList, this path does not check the client id; queryPropsTripleUnused
        // sends the current id as it is.
        queryPropsTripleUnused(attr, dids, callback);
    }

    /**
     * Writes one property of the device.
     */
    public Single<String> setPropRx(String did, String attr, String value) {
        return sendDevicePropRx(did, attr, value);
    }

    /**
     * Alias that returns queryGroupConfig's Single unchanged.
     */
    public static Single<List<DeviceInGroupBean>> fetchGroupConfig(GroupConfigForm form) {
        return queryGroupConfig(form);
    }

    /**
     * Sends a direct query only when did is non-empty; with an empty did it returns and callback
     * is never called.
     */
    public void queryDeviceAttrsDirect(String did, List<String> attrsList, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        ResourceApi.directQuery(did, attrsList, callback);
    }

    /**
     * Suffix for the time keys that queryDeviceAttrs builds: "power" gives "power_timeStamp".
     */
    public static final String TIMESTAMP_SUFFIX = "_timeStamp";


    /**
     * Collects every WidgetData of subjectId from the reply. Only when there is at least one, it
     * posts a WidgetDataWrapEvent with needUpdate set on the default EventBus. The reply is
     * returned unchanged so the method can sit in a map step.
     */
    public static String postWidgetDataList(String subjectId, String result) throws Exception {
        WidgetDataWrapEvent event = new WidgetDataWrapEvent();
        List<WidgetData> list = parseWidgetDataList(subjectId, result);
        if (ListUtils.isNotEmpty(list)) {
            event.setSubjectId(subjectId);
            event.setData(list);
            event.setNeedUpdate(true);
            Logs.d("====TraceLog====", "queryViewData");
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        return result;
    }

    /**
     * Same as postWidgetDataList, but it also releases one pending read-back mark for attr and
     * subjectId before posting. When the reply holds no data for the subject, nothing is posted
     * and the mark stays, so hasPendingQuery keeps reporting it.
     */
    public static String postWidgetDataListAndRelease(String subjectId, String attr, String result) throws Exception {
        WidgetDataWrapEvent event = new WidgetDataWrapEvent();
        List<WidgetData> list = parseWidgetDataList(subjectId, result);
        if (ListUtils.isNotEmpty(list)) {
            event.setSubjectId(subjectId);
            event.setData(list);
            event.setNeedUpdate(true);
            Logs.d("====TraceLog====", "queryViewData");
            decreaseQueryCount(attr, subjectId);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
        return result;
    }

    /**
     * Finds the entry for attr in the reply and posts it as a DevicePropChangeEvent carrying its
     * time and value. If no entry matches, it throws ApiException2 with code 100 and the localized
     * retry message, which fails the surrounding Single and leaves the pending mark in place.
     */
    public static String postPropChange(String attr, String did, String result) throws Exception {
        WidgetDataWrapEvent event = new WidgetDataWrapEvent();
        WidgetData data = parseWidgetData(attr, result);
        if (data == null) {
            throw new ApiException2(100, AppContextHolder.getContext().getResources().getString(R.string.time_out_retry_tips));
        }
        event.setSubjectId(did);
        event.setData(Arrays.asList(new WidgetData[]{data}));
        event.setNeedUpdate(true);
        Logs.d("====TraceLog====", "queryViewData, attr= " + attr + ",  value = " + data.getValue());
        DevicePropChangeEvent changeEvent = new DevicePropChangeEvent(attr, data.getTime(), data.getValue(), did, "");
        decreaseQueryCount(attr, did);
        org.greenrobot.eventbus.EventBus.getDefault().post(changeEvent);
        return result;
    }

    public static String addTempRequest(String attr, String did, String result) throws Exception {
        Logs.d("====TraceLog====", "addTempRequest");
        increaseQueryCount(attr, did);
        return result;
    }

    /**
     * The value parameter is the dataKey searched for in the reply's "data" array, and the first
     * matching entry that parses is returned. For example, {"data":[{"dataKey":"p"}]} with value
     * "p" returns that entry. The result is null for a reply that is not an object, for a missing
     * array, or when nothing matches.
     */
    public static WidgetData parseWidgetData(String value, String result) {
        JSONObject rootJsonObject = JSON.parseObject(result);
        if (rootJsonObject == null) {
            return null;
        }
        JSONArray dataJsonAr = rootJsonObject.getJSONArray("data");
        if (dataJsonAr != null) {
            for (int i = 0; i < dataJsonAr.size(); i++) {
                JSONObject o = dataJsonAr.getJSONObject(i);
                if (value.equals(o.getString("dataKey"))) {
                    WidgetData data = JsonUtils.parseObject(o.toJSONString(), WidgetData.class);
                    if (data != null) {
                        return data;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Expects {"dataList":[{"subjectId":..,"data":[..]}]} and concatenates, in order, the data of
     * every entry whose subjectId matches. It returns null only when the reply is not an object;
     * otherwise it returns a list that may be empty. Entries that fail to parse are skipped.
     */
    public static List<WidgetData> parseWidgetDataList(String subjectId, String result) {
        JSONObject rootJsonObject = JSON.parseObject(result);
        if (rootJsonObject == null) {
            return null;
        }
        List<WidgetData> list = new ArrayList<>();
        JSONArray dataList = rootJsonObject.getJSONArray("dataList");
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject o = dataList.getJSONObject(i);
                if (subjectId.equals(o.getString("subjectId"))) {
                    JSONArray dataJsonAr = o.getJSONArray("data");
                    if (dataJsonAr != null) {
                        for (int j = 0; j < dataJsonAr.size(); j++) {
                            WidgetData data = JsonUtils.parseObject(dataJsonAr.getJSONObject(j).toJSONString(),
                                    WidgetData.class);
                            if (data != null) {
                                list.add(data);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Returns the first key the object's key set yields, or null for a null or empty object. When
     * there are several keys, which one comes first depends on the iteration order of the object's
     * underlying map.
     */
    public static String getFirstKey(JSONObject param) {
        if (ObjectUtils.isNotNull(param)) {
            for (String prop : param.keySet()) {
                return prop;
            }
        }
        return null;
    }

    /*
     * Throttles writes of the same did + attr: the first call or a call after more than
     * CACHE_WINDOW_MS may be sent at once, calls inside the window are postponed.
     */
    public static synchronized boolean shouldSendQuery(String param, JSONObject did) {
        // The throttle key is param followed by that first key, and an empty part refuses the
        // write. Timeline for one key: at t=0 nothing is stored, so 0 is stored and true returned;
        // at t=200 the gap of 200 is not above 500, so 200 is stored and false returned; at t=800
        // the gap of 600 is above 500, so the entry is removed and true returned, and the next
        // call starts fresh.
        String key = getFirstKey(did);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(param)) {
            return false;
        }
        Long lastQueryTime = lastQueryTimes.get(param +
                key);
        // A call for a key with no entry first empties the whole map, so only the latest key keeps
        // a timestamp; a write to another attribute inside the window therefore drops the earlier
        // key's entry.
        if (lastQueryTimes.size() > 0 && ObjectUtils.isNull(lastQueryTime)) {
            lastQueryTimes.clear();
        }
        if (ObjectUtils.isNotNull(lastQueryTime)){
            long now = System.currentTimeMillis();
            if (now - lastQueryTime > CACHE_WINDOW_MS){
                lastQueryTimes.remove(param +
                        key);
                return true;
            }else {
                lastQueryTimes.put(param +
                        key,now);
                return false;
            }
        }else {
            lastQueryTimes.put(param +
                    key, System.currentTimeMillis());
        }
        return true;
    }

    /**
     * Keys are built as in shouldSendQuery; a null or empty object makes the key param followed by
     * "null".
     */
    public static synchronized void removeCachedTimestamp(String param, JSONObject did) {
        String attr = getFirstKey(did);
        lastQueryTimes.remove(param + attr);
    }

    /**
     * Reads the timestamp that shouldSendQuery stored for this key, or null when there is none.
     * queryWithCache compares two reads to see whether a later write came in.
     */
    public static synchronized Long getLastQueryTime(String param, JSONObject did) {
        String attr = getFirstKey(did);
        return lastQueryTimes.get(param + attr);
    }

    /**
     * Entry point for throttled view-data writes. viewData is only assembled here, and nothing is
     * sent until the returned Single is subscribed. Allowed writes return viewData directly; held
     * writes wait CACHE_WINDOW_MS and send only if no newer write replaced their timestamp.
     * Example for one key with writes at 0, 100 and 300 ms: the first is sent; the 100 ms write
     * wakes at 600, sees 300 and emits ""; the 300 ms write wakes at 800, still sees 300, removes
     * it and sends.
     */
    public Single<String> queryWithCache(String did, String posId, String index, String model, String version, JSONObject filter) {

        long now = System.currentTimeMillis();
        // DeviceViewModel.deviceTimestamps receives the write time under the attribute key, which
        // is the first key of filter.
        DeviceViewModel.deviceTimestamps.put(getFirstKey(filter),now);
        Single<String> viewData = queryAndCache(did, posId, index, model, version, filter);
        if (shouldSendQuery(did, filter)) {
            return viewData;
        }
        Long queryTime = getLastQueryTime(did, filter);
        // only the last write inside the window is sent
        return Single.just("")
                .delay(CACHE_WINDOW_MS, TimeUnit.MILLISECONDS)
                .flatMap(s -> {
                    // The captured timestamp was just stored by shouldSendQuery; if it is still
                    // equal after the delay, no newer write of this key came in.
                    if (ObjectUtils.isNotNull(queryTime) && queryTime.equals(getLastQueryTime(did, filter))) {
                        removeCachedTimestamp(did, filter);
                        return viewData;
                    } else {
                        return Single.just("");
                    }
                });
    }

    /**
     * Same as queryWithCache with an empty index, so the later read-back goes through
     * queryViewDataRx rather than HomePanelApi.
     */
    public Single<String> queryWithDefault(String did, String posId, String model, String version, JSONObject filter) {
        return queryWithCache(did, posId, "", model, version, filter);
    }

    /**
     * Sends models through deleteGroupHistory as its "subjectIds" body and resolves with
     * ResultWrapperCallback; subscribeOn(Schedulers.io()) starts the request on an IO thread.
     */
    public Single<ApiResult<String>> queryDeviceBatch(List<String> models) {

        return Single.<ApiResult<String>>create(e -> {
            deleteGroupHistory(models, new ResultWrapperCallback(this, e));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same shape as queryDeviceBatch, but goes through deleteHistorySubjects and
     * StatusResultCallback.
     */
    public Single<ApiResult<String>> queryBatchProps(List<String> models) {
        return Single.<ApiResult<String>>create(e -> {
            deleteHistorySubjects(models, new StatusResultCallback(this, e));
        }).subscribeOn(Schedulers.io());
    }


    public Single<String> fetchDeviceState(String deviceId) {
        return Single.create(e -> {
            DeviceApi.queryDeviceState(deviceId, new MessageStringCallback(this, e));
        });
    }

    public Single<String> queryDeviceStatusRx(String deviceId) {
        return Single.create(e -> {
            DeviceApi.queryDeviceStatus(deviceId, new DeviceStatusQueryCallback(this, e));
        });
    }

    /**
     * Cloud data of the device through CloudDataQueryCallback, behind the shared schedulers
     * transform.
     */
    public Single<String> fetchCloudData(String deviceId) {
        return Single.<String>create(e -> {
            DeviceApi.queryCloudData(deviceId, new CloudDataQueryCallback(this, e));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * A missing "code" is reported as 1 instead of null; callback must be non-null.
     */
    public void queryDeviceCode(String deviceId, ResultCallback<Integer> callback) {
        DeviceApi.queryDeviceCode(deviceId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Integer code = JSON.parseObject(result).getInteger("code");
                Integer value = code == null ? Integer.valueOf(1) : code;
                callback.onSuccess(value);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }


    /**
     * Writes the view data, then in the map step starts the 5 s read-back for filter's attribute
     * through sendThrottledQuery and passes the write's reply on unchanged.
     */
    private Single<String> queryAndCache(String did, String posId, String index,
                                     String model, String version, JSONObject filter) {
        return Single.<String>create(emitter -> ResourceApi.writeViewDataWithIndex(did, posId, index, model, version, filter, new ViewDataWriteCallback(this, emitter)))
                .map(result -> sendThrottledQuery(did, posId, index, model, version, filter, result)).toFlowable().singleOrError();
    }

    /**
     * Subscribes to the read-back on an IO thread and returns result at once without waiting; the
     * subscription is not kept, and errors are only logged.
     */
    public static String sendThrottledQuery(String did, String posId, String index, String model, String version,
                                            JSONObject filter, String result) throws Exception {
        queryWithThrottleByFilter(did, posId, index, model, version, filter).subscribeOn(Schedulers.io()).subscribe(s -> {
        }, throwable -> Logs.eTag("sendThrottledQuery", "error:" + throwable.getMessage()));
        return result;
    }

    public Single<JSONArray> queryJsonArray(String deviceId, String key) {
        return Single.<JSONArray>create(e -> {
            DeviceApi.queryJsonArray(deviceId, key, new JsonArrayCallback(this, e));
        }).toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }



    /**
     * Wraps one pair in a map, so key "p" with attr "1" gives {"p":"1"}, and writes it through
     * sendDeviceProps with the same checks.
     */
    public void sendDeviceProp(String deviceId, String key, String attr, ResultCallback<String> callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put(key, attr);
        sendDeviceProps(deviceId, param, callback);
    }

    /**
     * The map is built when the method is called, and the write is sent on each subscription.
     */
    public Single<String> sendDevicePropRx(String deviceId, String key, String attr) {
        HashMap<String, String> param = new HashMap<>();
        param.put(key, attr);
        return Single.create(emitter -> {
            sendDeviceProps(deviceId, param, new DevicePropSendCallback(this, emitter));
        });
    }

    /**
     * Checks run in order: an empty did fails first with "did is empty", then a null or empty map
     * fails with "no data", both with code -1. callback may be null on those paths; otherwise it
     * goes to ResourceApi unchanged.
     */
    public void sendDeviceProps(String did, HashMap<String, String> propMap, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(did)) {
            if (callback != null) {
                callback.onFailed(-1, "did is empty");
            }
            return;
        }

        if (propMap == null || propMap.size() == 0) {
            if (callback != null) {
                callback.onFailed(-1, "no data");
            }
            return;
        }
        ResourceApi.writeResource(did, propMap, callback);
    }

    /**
     * Rx form of sendDeviceProps; its validation failures reach the Single through
     * ReplyStringCallback.
     */
    public Single<String> sendDevicePropsRx(String did, HashMap<String, String> propMap) {
        return Single.create(emitter -> {
            sendDeviceProps(did, propMap, new ReplyStringCallback(this, emitter));
        });
    }


    /**
     * Sends propJson as the value of subjectId at version and subjectIndex; no schedulers
     * transform.
     */
    public Single<String> sendPropsRx(String deviceId, String subjectId, String version,
                                  String subjectIndex, String propJson) {
        return Single.<String>create(emitter -> {
            ResourceApi.sendValue(deviceId, subjectId, version, subjectIndex, propJson, new ValueSendCallback(this, emitter));
        }).toFlowable().singleOrError();
    }

    public Single<String> queryPropsPairRx(String deviceId, String key) {
        return Single.<String>create(emitter -> ResourceApi.queryPair(deviceId, key, new ValueStringCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    /**
     * Same write as queryAndCache, but no read-back is scheduled; subscribeOn(Schedulers.io())
     * starts the request on an IO thread.
     */
    public Single<String> queryWithArg(String did, String posId, String model, String version, JSONObject filter, String index) {
        return Single.<String>create(emitter -> {
            ResourceApi.writeViewDataWithIndex(did, posId, index, model, version, filter, new ChainStringCallback(this, emitter));
        }).toFlowable().subscribeOn(Schedulers.io()).singleOrError();
    }

    /**
     * Overload that passes empty attrs and index.
     */
    public Single<String> queryViewDataRx(String did, String posId, String model, String version) {
        return queryViewDataRx(did, posId, model, version, "", "");
    }

    public Single<String> queryJsonRequest(String did, JSONObject propParam) {
        return Single.<String>create(e -> {
            DeviceApi.postDeviceJson(did, propParam, new PayloadStringCallback(this, e));
        }).toFlowable().singleOrError();
    }

    /**
     * observeOn delivers the result on the Android main thread; the request itself starts on the
     * subscribing thread.
     */
    public Single<String> queryJsonRx(String endTimeStamp, JSONObject filter) {
        return Single.<String>create(e ->
                DeviceApi.postDeviceJson(endTimeStamp, filter, new ProxyStringCallback(this, e)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Goes through sendDeviceProps, so an empty modelQuery or map reaches ResultStringCallback as
     * a -1 failure instead of a request.
     */
    public Single<String> queryWithParams(String modelQuery, HashMap<String, String> params) {
        return Single.<String>create(e -> {
            sendDeviceProps(modelQuery, params, new ResultStringCallback(this, e));
        }).toFlowable().singleOrError();
    }

    /**
     * Writes params straight to ResourceApi.writeResource, without the checks in sendDeviceProps.
     */
    public Single<String> writeResourceRx(String did, HashMap<String, String> params) {
        return Single.create(e -> {
            ResourceApi.writeResource(did, params, new ResourceWriteCallback(this, e));
        });
    }

    public Single<String> queryArrayRx(JSONArray jsonArray, String did, long startTime, long endTime) {
        return Single.<String>create(emitter -> ResourceApi.queryStatistics(jsonArray, did, startTime, endTime,
                new StatisticsQueryCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> queryInstantPropValue(int categoryCode, int payloadSize, String starting, String ending, String attr, Object model) {
        return Single.<String>create(emitter -> DeviceApi.queryInstantValue(categoryCode, payloadSize, starting, ending, attr, model, new StatusStringCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    /**
     * Starts (action 1, time in ms) or cancels (action 0) the count-down of a device's switch prop;
     * params holds what the switch is set to when the time is up. Written as the count-down entry
     * that queryJsonArray(did, prop) reads back (extraKey, countdown, state, actions).
     */
    public Single<String> queryWithObject(int action, int time, String did, String model, String prop, JSONObject params) {
        // Example: action 1, time 60000 and prop "p" give
        // {"extraKey":"p","model":model,"state":1,"countdown":60000,"actions":params}, so the
        // action value is sent as "state".
        JSONObject data = new JSONObject();
        data.put("extraKey", prop);
        data.put("model", model);
        data.put("state", action);
        data.put("countdown", time);
        data.put("actions", params);
        return Single.<String>create(emitter -> DeviceApi.postDeviceJson(did, data, new PassThroughStringCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    public Single<String> queryByIndex(int size, String model, String index) {
        return Single.<String>create(emitter -> DeviceApi.queryByIndex(size, model, index, new PassThroughStringCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    public Single<String> queryPropsTriple(String model, String index, String version) {
        return Single.<String>create(emitter -> ResourceApi.queryTriple(model, index, version, new TripleQueryCallback(this, emitter)))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Unsubscribes using the current push client id without checking it.
     */
    public void queryPropsTripleUnused(String did, List<String> propList, ResultCallback<String> callback) {
        ResourceApi.unsubscribePushMessages(PushClientManager.getInstance().getClientId(), did, propList, callback);
    }

    /**
     * Returns without calling callback when there is no push client id; otherwise subscribes
     * propList under posId with the current id.
     */
    public void queryPropsList(String posId, List<String> propList,
                               ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            return;
        }
        ResourceApi.subscribePushMessages(PushClientManager.getInstance().getClientId(), posId, propList, 0, callback);
    }


    /**
     * Searches every cached home list in turn, skipping null and empty ones. The first entity with
     * an equal did wins, and the cached object itself is returned. An empty did, or a device
     * absent from every cached list, gives null.
     */
    public BaseDeviceEntity findDeviceByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        for (Map.Entry<String, List<BaseDeviceEntity>> entry : deviceMap.entrySet()) {
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }
            for (BaseDeviceEntity entity : entry.getValue()) {
                if (entity.getDid().equals(did)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by callers alter the cache that findDeviceByDid reads.
     */
    public HashMap<String, List<BaseDeviceEntity>> getDeviceMap() {
        return deviceMap;
    }

    /**
     * A missing "hasThreeCode" flag counts as false; callback must be non-null.
     */
    public void checkHasThreeCode(String did, ResultCallback<Boolean> callback) {

        DeviceApi.queryThreeCode(did, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                Boolean hasThreeCode = object.getBoolean("hasThreeCode");
                if (hasThreeCode == null)
                    callback.onSuccess(false);
                else
                    callback.onSuccess(hasThreeCode);


            }

            @Override
            public void onFailed(int code, String errorMsg) {
                callback.onFailed(code, errorMsg);
            }
        });
    }




    /**
     * Zips the network details with the rssi property: zip subscribes to both, waits for both
     * results, and fails if either fails. The rssi value replaces the bean's own only when the
     * reply holds a non-empty one.
     */
    public Single<NetWorkBean> queryNetworkBeanWithRssi(String deviceId) {
        List<String> attrsList = new ArrayList<>();
        attrsList.add(rssiKey);
        Single<String> stringSingle = queryPropsWithRx(deviceId, attrsList)
                .toFlowable().compose(RxSchedulers.flowableSchedulers()).singleOrError();
        return Single.zip(fetchNetworkInfo(deviceId), stringSingle, (netWorkBean, string) -> {

            JSONObject jsonObject = JSON.parseObject(string);
            if (ObjectUtils.isNotNull(jsonObject)) {
                String rssi = jsonObject.getString(rssiKey);
                if (!TextUtils.isEmpty(rssi)) {
                    netWorkBean.setRssi(rssi);
                }
            }
            return netWorkBean;

        });
    }


    /**
     * 产品支持的语言列表
     */
    public Single<List<VoiceLanguageEntity>> queryVoiceLanguages(String did) {
        // Each subscription sends a new request, and VoiceLanguageListCallback maps the reply.
        return Single.create(e -> {
            ResourceApi.queryVoiceList(did, new VoiceLanguageListCallback(this, e));
        });
    }



    /**
     * Both subscribeItems and subscribeItemsAll return without calling callback when there is no
     * push client id.
     */
    public void subscribeItems(List<SubscribeItem> items, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            return;
        }

        ResourceApi.subscribeResources(items, callback);
    }
    public void subscribeItemsAll(List<SubscribeItem> items, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            return;
        }
        ResourceApi.subscribeItemsAll(items,callback);
    }


    /**
     * Counts pending read-backs per prop plus did. When 18 keys are stored, the whole map is
     * cleared first, so the marks of other keys are lost and their read-backs will find nothing
     * pending. Example: two writes to "p" on "d1" raise the count to 1, then 2.
     */
    public static void increaseQueryCount(String prop, String did) {
        if (queryCounts.size() >= 18) {
            queryCounts.clear();
        }
        Integer counts = queryCounts.get(prop + did);
        if (counts != null) {
            queryCounts.put(prop + did, counts + 1);
        } else {
            queryCounts.put(prop + did, 1);
        }
    }

    /**
     * Counts of 2 or 3 go down by one; any other count removes the key. Example: 3 becomes 2, then
     * 1, then the key is removed, while a count of 4 or more is removed at once. A missing key is
     * left alone.
     */
    public static void decreaseQueryCount(String prop, String did) {
        Integer counts = queryCounts.get(prop + did);
        if (counts != null) {
            if (counts > 1 && counts < 4) {
                queryCounts.put(prop + did, counts - 1);
            } else {
                queryCounts.remove(prop + did);
            }

        }
    }

    /**
     * The key being present is enough, whatever its count; queryWithThrottle checks this after its
     * delay.
     */
    public static boolean hasPendingQuery(String prop, String did) {
        return queryCounts.containsKey(prop + did);
    }


    /**
     * Asks for the text of key with tag "view_config" and picks the result that matches both. No
     * match yields an empty LanguageDataResult rather than an error.
     */
    public static Single<LanguageDataResult> queryViewConfigLanguage(final String key) {
        LanguageForm languageForm = new LanguageForm();
        languageForm.setKey(key);
        languageForm.getTags().add("view_config");
        return queryLanguageData(Arrays.asList(new LanguageForm[]{languageForm}))
                .map(list -> {
                    for (LanguageDataResult dataResult : list) {
                        if (dataResult.getKey().equals(key) && dataResult.getTag().equals("view_config")) {
                            return dataResult;
                        }
                    }
                    return new LanguageDataResult();
                })
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Returns the cached lines for deviceName at once and refreshes the cache in the background,
     * so a new server text only shows up on the next call. Each line is followed by a newline:
     * cached ["a","b"] gives "a\nb\n", and a missing or non-array cache gives "". The refresh's
     * subscription is not kept, and its failure is ignored.
     */
    public static Single<String> loadOfflineText(String deviceName) {
        String cacheKey = deviceName + "_offline";

        String cache = (String) PrefsUtils.getPref(AppContextHolder.getContext(), cacheKey, "[]", "device_offline_txt_cache_file");
        List<String> cachedList = new ArrayList<>();
        if (JsonUtils.isArrayLiteral(cache)) {
            cachedList = JsonUtils.fromJsonList(cache, String.class);
        }
        return Single.just(cachedList)
                .flatMap(strings -> {
                    queryViewConfigLanguage(cacheKey).subscribe(new ApiSingleObserver<LanguageDataResult>() {

                        @Override
                        public void onSuccess(LanguageDataResult result) {
                            /**
                             * 更新后，写缓存
                             */
                            String offlineText = result.getValue();
                            // Only a non-empty JSON array text replaces the cache, which keeps the
                            // cached value parsable by the check above.
                            if (!TextUtils.isEmpty(offlineText) && JsonUtils.isArrayLiteral(offlineText)) {
                                PrefsUtils.putPref(AppContextHolder.getContext(), cacheKey, offlineText,
                                        "device_offline_txt_cache_file");
                            }
                        }

                        @Override
                        public void onFailed(int code, String errorMsg) {

                        }
                    });
                    String content = "";
                    for (String s : strings) {
                        content += (s + "\n");
                    }
                    return Single.just(content);
                })
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * Language texts for all forms in one request; a failure becomes ApiException2.
     */
    public static Single<List<LanguageDataResult>> queryLanguageData(List<LanguageForm> list) {
        return Single.<List<LanguageDataResult>>create(emitter -> ResourceApi.queryLanguage(list, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                emitter.onSuccess(JsonUtils.fromJsonList(result,LanguageDataResult.class));
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                emitter.onError(new ApiException2(code,errorMsg));
            }
        }))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * The form is sent as URL parameters to the group config endpoint, and the reply is mapped to
     * DeviceInGroupBean.
     */
    public static Single<List<DeviceInGroupBean>> queryGroupConfig(GroupConfigForm form) {
        return Single.<List<DeviceInGroupBean>>create(emitter -> HttpManager.getInstance().requestApi("app/v1.0/lumi/app/group/config/get",
                JsonUtils.toUrlParams(form), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(JsonUtils.fromJsonList(result, DeviceInGroupBean.class));
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        emitter.onError(new ApiException2(code, errorMsg));
                    }
                }))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }

    /**
     * The form is posted as a JSON body, and the reply is mapped to GroupBean.
     */
    public static Single<GroupBean> setGroup(GroupSetForm form) {
        return Single.<GroupBean>create(emitter -> HttpManager.getInstance().postApi("app/v1.0/lumi/app/group/set",
                JsonUtils.toJson(form), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        emitter.onSuccess(JsonUtils.fromJson(result, GroupBean.class));
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        emitter.onError(new ApiException2(code, errorMsg));
                    }
                }))
                .toFlowable()
                .compose(RxSchedulers.flowableSchedulers()).singleOrError();
    }


    public static void postJsonRequest(JSONObject params, ResultCallback<String> callback) {
        DeviceApi.uploadDeviceInfo(params, callback);
    }


    /**
     * Holder class whose field is created when the class is first used, which getInstance relies
     * on.
     */
    public static class SingletonHolder {
        public static final DeviceRepository instance = new DeviceRepository();
    }

    /**
     * Pending read-back counts keyed by prop plus did. It is a ConcurrentHashMap, read and written
     * without a lock from the threads the read-back chains run on.
     */
    public static volatile ConcurrentHashMap<String, Integer> queryCounts = new ConcurrentHashMap<>();
    /**
     * Last write time per throttle key. Every access in this class goes through the static
     * synchronized methods, which lock on the DeviceRepository class.
     */
    public static volatile HashMap<String, Long> lastQueryTimes = new HashMap<>();
    /**
     * Throttle window in ms, used by shouldSendQuery and by the delay in queryWithCache.
     */
    public static final long CACHE_WINDOW_MS = 500L;


    /**
     * Takes the first key of filter as the attribute to read back; a null or empty filter emits
     * "true" without scheduling anything.
     */
    public static Single<String> queryWithThrottleByFilter(String did, String posId, String index, String model,
                                                       String version, JSONObject filter) {
        if (ObjectUtils.isNotNull(filter)) {
            Iterator<String> iterator = filter.keySet().iterator();
            if (iterator.hasNext()) {
                return queryWithThrottle(did, posId, index, model, version, iterator.next());
            }
        }
        return Single.just("true");
    }

    /*
     * Marks a pending query for did + attr and, after 5 s, reads the value back
     * if the mark is still there.
     */
    public static Single<String> queryWithThrottle(String did, String posId, String index, String model, String version, String attr) {
        // The map step runs as soon as the Single is subscribed, so the mark is set before the 5 s
        // wait. After the wait, an empty index reads the attribute through queryViewDataRx with
        // attrs as a JSON array such as ["p"] and posts it through postPropChange; otherwise
        // HomePanelApi values are fetched and posted by postWidgetDataListAndRelease. An empty
        // attr emits "true" at once.
        if (!TextUtils.isEmpty(attr)) {
            return Single.just("true")
                    .map(s -> addTempRequest(attr, did, s))
                    .delay(5000L, TimeUnit.MILLISECONDS)
                    .map(s -> {
                        // Example: two writes within 5 s raise the count to 2. The first read-back
                        // finds it and, after posting, lowers it to 1; the second still finds it,
                        // and its post removes the key.
                        boolean needSendQuery = hasPendingQuery(attr, did);
                        Logs.d("====TraceLog====", "needSendQuery = " + needSendQuery);
                        return needSendQuery;
                    })
                    .flatMap(send -> {
                        if (send) {
                            if (TextUtils.isEmpty(index)) {
                                return getInstance().queryViewDataRx(did, posId, model, version, JsonUtils.toJsonString(Arrays.asList(new String[]{attr})), index)
                                        .map(result -> postPropChange(attr, did, result));
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("subjectId", did);
                            params.put("version", version);
                            params.put("index", index);
                            return HomePanelApi.queryValues(Arrays.asList(new Map[]{params}))
                                    .map(result -> postWidgetDataListAndRelease(did, attr, result));
                        }

                        return Single.just("true");
                    });
        }
        return Single.just("true");
    }


}
