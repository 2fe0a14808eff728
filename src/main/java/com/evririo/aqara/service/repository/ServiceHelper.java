/*
 * Keeps an in-memory table of service types and wraps the service and scene requests, turning
 * their JSON replies into entities with resolved icon names. init attaches a permanent observer to
 * the repository's service-type LiveData. Each non-empty list that observer receives replaces the
 * table and posts a FlagHolder(true) event. refresh or a repeated init swaps in a fresh LiveData
 * while keeping the one observer. getServiceType, isReadOnly and hasServiceTypes read that table,
 * so they give null, read-only or false until the first list arrives. The other methods forward
 * their arguments to ServiceRequests or IftttApi, some after argument checks, local filtering or
 * icon resolution.
 */
package com.evririo.aqara.service.repository;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.architecture.vo.service.ServiceTypeDbEntity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.bean.ServiceTypeEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.api.requests.IftttApi;
import app.api.requests.ServiceRequests;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.device.util2.AssetPathHelper;
import app.net.scene.ApiResult;
import n.v.c.i.repo.service.ServiceRepository;
import model.FlagHolder;
import app.service.repository.ServiceListCallback;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ServiceHelper {
    /**
     * Keyed by each entity's sType. A later entry with the same sType overwrites an earlier one.
     */
    public HashMap<String, ServiceTypeEntity> serviceTypeMap = new HashMap<>();
    public boolean initialized = false;
    public ServiceRepository serviceDataSource;
    /**
     * Kept so the observer can be removed from the old LiveData before a new one is observed.
     */
    public LiveData<ApiResult<ServiceTypeDbEntity>> serviceTypeLiveData;
    public Observer<ApiResult<ServiceTypeDbEntity>> serviceTypeObserver;

    public ServiceHelper() {
    }

    /**
     * The holder class creates the single instance the first time getInstance touches it.
     */
    public static class InstanceHolder {
        public static final ServiceHelper INSTANCE = new ServiceHelper();
    }

    public static ServiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The first call builds the observer and attaches it with observeForever, which ties it to no
     * lifecycle. Later calls detach it from the current LiveData and attach it to a newly
     * requested one, so repeated init leaves one subscription. serviceDataSource is set here, so
     * init must run before refresh can do anything.
     */
    public void init(Context context) {
        serviceDataSource = ServiceRepository.getInstance(context);
        if (serviceTypeLiveData == null) {
            serviceTypeLiveData = serviceDataSource.getServiceTypes(false);
            serviceTypeObserver = serviceTypeDbEntityApiResult -> {
                if (serviceTypeDbEntityApiResult == null
                        || serviceTypeDbEntityApiResult.getData() == null) {
                    return;
                }
                // Results of type 2 are ignored and leave the table unchanged.
                if (serviceTypeDbEntityApiResult.getType() == 2) {
                    return;
                }
                List<ServiceTypeEntity> list = JSON.parseArray(serviceTypeDbEntityApiResult.getData().getContent(),
                                                               ServiceTypeEntity.class);
                // An empty list keeps the previous table instead of wiping it, and the event is
                // posted only when the table was rebuilt.
                if (!list.isEmpty()) {
                    serviceTypeMap.clear();
                    for (ServiceTypeEntity entity : list) {
                        serviceTypeMap.put(entity.getSType(), entity);
                    }
                    EventBus.getDefault().post(new FlagHolder(true));
                }
            };
            serviceTypeLiveData.observeForever(serviceTypeObserver);
        } else {
            serviceTypeLiveData.removeObserver(serviceTypeObserver);
            serviceTypeLiveData = serviceDataSource.getServiceTypes(false);
            serviceTypeLiveData.observeForever(serviceTypeObserver);
        }
    }

    public ServiceTypeEntity getServiceType(String serviceType) {
        return serviceTypeMap.get(serviceType);
    }

    /**
     * Unknown types count as read-only, including every type before the table has loaded.
     */
    public boolean isReadOnly(String serviceType) {
        ServiceTypeEntity entity = serviceTypeMap.get(serviceType);
        if (entity == null) {
            return true;
        }
        return entity.isReadOnly();
    }

    /**
     * Hands back the repository's clearAllAsync Single unchanged.
     */
    public Single getServiceStream(Context context) {
        return ServiceRepository.getInstance(context).clearAllAsync();
    }

    /**
     * With a null callback the reply is not parsed at all. Otherwise the array is parsed,
     * attachIcons rewrites each entity's icon id in place, and the same list is delivered.
     */
    public void fetchBlocks(String homeId, String serviceType, ResultCallback<List<BlockDetailEntity>> callback) {
        ServiceRequests.searchServicesByName(homeId, serviceType, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback == null) {
                    return;
                }
                List<BlockDetailEntity> list = JSON.parseArray(s, BlockDetailEntity.class);
                attachIcons(list);
                callback.onSuccess(list);
            }

            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Always reports true.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * This and the next two methods pass their arguments to the matching ServiceRequests call
     * unchanged, with no checks.
     */
    public void remove(String huiId, String nwkAddr, ResultCallback<String> callback) {
        ServiceRequests.removeBlock(huiId, nwkAddr, callback);
    }

    public void updateBlock(String subjectId, String serviceName, ResultCallback<String> resultCallback) {
        ServiceRequests.renameService(subjectId, serviceName, resultCallback);
    }

    public void setBlockAttr(String subjectId, String serviceName, String iconId, ResultCallback<String> resultCallback) {
        ServiceRequests.updateServiceNameAndIcon(subjectId, serviceName, iconId, resultCallback);
    }

    /**
     * The reply is parsed as one object, and resultCallback is invoked in both branches without a
     * null check.
     */
    public void getBlockDetail(String nwkAddr, ResultCallback<BlockDetailEntity> resultCallback) {
        ServiceRequests.queryServiceDetail(nwkAddr, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                BlockDetailEntity b = JSON.parseObject(s, BlockDetailEntity.class);
                resultCallback.onSuccess(b);
            }

            @Override
            public void onFailed(int code, String message) {
                resultCallback.onFailed(code, message);
            }
        });
    }

    public void setBlockValue(String subjectId, String iconId, ResultCallback<String> resultCallback) {
        ServiceRequests.updateServiceIcon(subjectId, iconId, resultCallback);
    }

    /**
     * A null attr fails at once with code -1. Otherwise the single name/value pair is wrapped in
     * an AttrUpdateRequest and sent through subscribeBlock, which writes it with
     * ServiceRequests.writeService. value may be null.
     */
    public void subscribeAttrs(String subjectId, String attr, String value, ResultCallback<String> resultCallback) {
        if (attr == null) {
            if (resultCallback != null) {
                resultCallback.onFailed(-1, "attrs is empty");
            }
            return;
        }
        AttrUpdateRequest req = new AttrUpdateRequest(subjectId, attr, value);
        subscribeBlock(req, resultCallback);
    }

    /**
     * Also callable directly with a request built by the caller. A null request fails with the
     * same -1 code and message as subscribeAttrs.
     */
    public void subscribeBlock(AttrUpdateRequest req, ResultCallback<String> resultCallback) {
        if (req == null) {
            if (resultCallback != null) {
                resultCallback.onFailed(-1, "attrs is empty");
            }
            return;
        }
        ServiceRequests.writeService(req, resultCallback);
    }

    public static class SubscribeServiceAttrEntity {
        public String subjectId;
        public List<String> attrs = new ArrayList<>();

        /**
         * The constructor copies the given ids into its own list, so later changes to the caller's
         * list do not reach it. setAttrs, by contrast, stores the list it is given. A null list
         * passed to the constructor throws NullPointerException.
         */
        public SubscribeServiceAttrEntity(String subjectId, List<String> attrs) {
            this.subjectId = subjectId;
            this.attrs.addAll(attrs);
        }

        public List<String> getAttrs() {
            return attrs;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setAttrs(List<String> attrs) {
            this.attrs = attrs;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }
    }

    public static class AttrValue {
        public String name;
        public String value;

        public AttrValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class AttrUpdateRequest {
        public String subjectId;
        public List<AttrValue> attrs;

        /**
         * The only constructor starts the list with exactly one AttrValue; setAttrs2 can replace
         * it later.
         */
        public AttrUpdateRequest(String subjectId, String name, String value) {
            this.subjectId = subjectId;
            attrs = new ArrayList<>();
            attrs.add(new AttrValue(name, value));
        }

        public void setSubjectId2(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectId2() {
            return subjectId;
        }

        public List<AttrValue> getAttrs2() {
            return attrs;
        }

        public void setAttrs2(List<AttrValue> attrs) {
            this.attrs = attrs;
        }
    }

    /**
     * Sends subjectId and the attrs string through ServiceRequests.addBlock.
     */
    public void queryAttrs(String subjectId, String attrs, ResultCallback<String> resultCallback) {
        ServiceRequests.addBlock(subjectId, attrs, resultCallback);
    }

    /**
     * An empty or null subjectId leaves the list untouched. Otherwise every entity whose subject
     * id differs is removed in place, so the list must be modifiable.
     */
    private void filterBySubject(List<BlockDetailEntity> entities, String subjectId) {
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        Iterator<BlockDetailEntity> iterator = entities.listIterator();
        while (iterator.hasNext()) {
            BlockDetailEntity temp = iterator.next();
            if (!subjectId.equals(temp.getSubjectId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Mutates each entity in place and returns nothing.
     */
    public void attachIcons(List<BlockDetailEntity> entities) {
        for (BlockDetailEntity entity : entities) {
            resolveIcon(entity);
        }
    }

    /**
     * Scenes use the fixed type "S_SCENE" and no model. The resolved value is stored directly,
     * without the getIconName step used in resolveIcon.
     */
    public void resolveSceneIcon(SceneEntity entity) {
        entity.setIconId(AssetPathHelper.resolveDeviceIcon("S_SCENE", null, entity.getIconId()));
    }

    /**
     * The icon is resolved from the service type, subject model and current icon id, then reduced
     * by getIconName before being stored back.
     */
    public void resolveIcon(BlockDetailEntity entity) {
        entity.setIconId(AssetPathHelper.getIconName(
                AssetPathHelper.resolveDeviceIcon(entity.getServiceType(), entity.getSubjectModel(), entity.getIconId())));
    }

    /**
     * A null or empty id list returns without calling the callback, so the caller is not notified
     * in that case.
     */
    public void fetchBlockList(List<String> subjectIds, ResultCallback<String> callback) {
        if (subjectIds == null || subjectIds.size() == 0) {
            return;
        }
        ServiceRequests.subscribeServices(subjectIds, callback);
    }

    /**
     * A null order list becomes an empty one, so the request is still sent.
     */
    public void saveBlockOrder(String serviceType, List<BlockOrderBeanEntity> serviceOrderEntities, ResultCallback<String> callback) {
        if (serviceOrderEntities == null) {
            serviceOrderEntities = new ArrayList<>();
        }
        ServiceRequests.assignBlockOrder(serviceType, serviceOrderEntities, callback);
    }

    /**
     * Unlike fetchBlockList, an empty or null id list counts as done: no request is sent, and the
     * callback, if any, receives "finish".
     */
    public void saveOrder(List<String> subjectIds, ResultCallback<String> callback) {
        if (subjectIds == null || subjectIds.size() == 0) {
            if (callback != null) {
                callback.onSuccess("finish");
            }
            return;
        }
        ServiceRequests.unsubscribeServices(subjectIds, callback);
    }

    /**
     * Goes through the shared instance with no callback, so its outcome is not reported to anyone.
     */
    public void saveOrderQuietly(List<String> subjectIds) {
        if (subjectIds == null) {
            return;
        }
        getInstance().saveOrder(subjectIds, null);
    }

    /**
     * An empty or null position fails with code -1 before any request is made.
     */
    public void fetchBlockByPosition(String position, ResultCallback<String> callback) {
        if (TextUtils.isEmpty(position)) {
            if (callback != null) {
                callback.onFailed(-1, "not right position");
            }
            return;
        }
        ServiceRequests.queryBlockList(position, callback);
    }

    /**
     * serviceTypes is not sent with the request; it is applied to the reply here.
     */
    public void fetchFilteredBlocks(String position, boolean defHome, List<String> serviceTypes, int page,
                                    List<String> subjects, ResultCallback<List<BlockDetailEntity>> callback) {
        ServiceRequests.queryPositionServices(position, defHome, page, subjects, new ResultCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }

            @Override
            public void onSuccess(String s) {
                JSONObject data = JSON.parseObject(s);
                // A null reply, or a missing or empty resultList, yields an empty list without
                // parsing.
                String temp = data == null ? null : data.getString("resultList");
                List<BlockDetailEntity> list;
                if (TextUtils.isEmpty(temp)) {
                    list = new ArrayList<>();
                } else {
                    list = JSON.parseArray(temp, BlockDetailEntity.class);
                }

                Iterator<BlockDetailEntity> iterator = list.listIterator();
                // A null or empty serviceTypes keeps every entity. Otherwise an entity stays only
                // when its subject id equals one of the strings. For example, with serviceTypes
                // ["a", "b"] and entities whose subject ids are a and c, only the a entity
                // remains.
                if (serviceTypes != null && serviceTypes.size() > 0) {
                    while (iterator.hasNext()) {
                        BlockDetailEntity entity = iterator.next();
                        boolean isFind = false;
                        for (String filterType : serviceTypes) {
                            if (filterType.equals(entity.getSubjectId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            iterator.remove();
                        }
                    }
                }

                attachIcons(list);


                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    public void loadShortcutBlocks(String homeId, ResultCallback<List<BlockDetailEntity>> callback) {
        IftttApi.querySubjectBlocks(homeId, "shortcut", false, "", new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String s) {
                // An empty response reports an empty list. Failures are passed on to the callback.
                if (TextUtils.isEmpty(s)) {
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>());
                    }
                    return;
                }
                JSONObject data = JSON.parseObject(s);
                // The entities are read from the reply's blocks field. From here on callback is
                // used without the null check of the empty case.
                String temp = data.getString("blocks");

                List<BlockDetailEntity> list = JSON.parseArray(temp, BlockDetailEntity.class);
                attachIcons(list);
                callback.onSuccess(list);
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    /**
     * False until the observer has stored a non-empty list.
     */
    public boolean hasServiceTypes() {
        return serviceTypeMap.size() != 0;
    }

    /**
     * Does nothing before init has created the LiveData. Afterwards it swaps in a freshly
     * requested LiveData the same way a repeated init does.
     */
    public void refresh() {
        if (serviceTypeLiveData != null) {
            serviceTypeLiveData.removeObserver(serviceTypeObserver);
            serviceTypeLiveData = serviceDataSource.getServiceTypes(false);
            serviceTypeLiveData.observeForever(serviceTypeObserver);
        }
    }

    /**
     * Queries on the scheduler given by Schedulers.io(). The result is emitted through ServiceListCallback.
     */
    public Single<List<String>> observeBlocks(String homeId) {
        // Single.create runs the request again for each subscriber, and the emitter is handed,
        // together with this helper, to ServiceListCallback.
        return Single.create((SingleOnSubscribe<List<String>>) emitter -> ServiceRequests.queryServiceCategoryIcons(homeId, new ServiceListCallback(ServiceHelper.this, emitter)))
                    .subscribeOn(Schedulers.io());
    }

    public void loadBlocks(String homeId, ResultCallback<List<BlockDetailEntity>> callback) {
        fetchBlocks(homeId, "", callback);
    }

    /**
     * Makes two requests in sequence: first the shortcut blocks, then the subscribed attributes
     * for their service ids. Each attribute is appended to every block with the same service id.
     * For example, blocks s1 and s2 with a reply holding two attributes for s1 leave s1 with two
     * more attrs and s2 unchanged. A failure at either step goes to callback.onFailed.
     */
    public void loadBlocksWithAttrs(String homeId, ResultCallback<List<BlockDetailEntity>> callback) {
        loadShortcutBlocks(homeId, new ResultCallback<List<BlockDetailEntity>>() {
            @Override
            public void onSuccess(List<BlockDetailEntity> s) {
                List<String> subjectIds = new ArrayList<>();
                for (BlockDetailEntity entity : s) {
                    subjectIds.add(entity.getServiceId());
                }
                // With no blocks the method returns here, and callback is never called.
                if (subjectIds.size() == 0) {
                    return;
                }
                ServiceRequests.querySubscribedAttributes(subjectIds, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s2) {
                        List<BlockDetailAttrsEntity> list = JSON.parseArray(s2, BlockDetailAttrsEntity.class);
                        for (BlockDetailEntity b : s) {
                            for (BlockDetailAttrsEntity a : list) {
                                if (b.getServiceId().equals(a.getServiceId())) {
                                    b.getAttrs().add(a);
                                }
                            }
                        }
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        callback.onFailed(code, message);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
