/*
 * Gives the UI a service record and its decoded blocks as LiveData chains, and passes one-shot Rx
 * calls through to ServiceRepository. requestService sets serviceId, which switches serviceResult
 * to the repository's observable for that id. blockDetails maps each result into BlockDetailEntity
 * items parsed as JSON from the service content, keeping its success, loading or failure state.
 * loadBlockDetailWrappers fetches blocks, wraps and sorts them, and stores the list in blockCache
 * under the service id.
 */
package com.evririo.aqara.architecture.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.ifttt.bean.SceneResultEntity;
import com.evririo.aqara.main.bean.MainPageWidgetBean;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n.v.c.i.repo.service.ServiceRepository;
import app.net.scene.ApiResult;
import app.arms.base.util.context.AppContextHolder;
import app.blockstate.BlockStateHelper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ServiceViewModel extends ViewModel {

    /**
     * Each new value swaps the repository source that serviceResult observes.
     */
    public MutableLiveData<String> serviceId = new MutableLiveData<>();

    public LiveData<ApiResult<ServiceEntity>> serviceResult;

    public ServiceRepository serviceRepository;

    public LiveData<ApiResult<List<BlockDetailEntity>>> blockDetails;

    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    /**
     * Maps a service id to its last wrapped and sorted blocks; an existing list is refilled in
     * place, so anyone holding it sees the new contents.
     */
    public Map<String, List<BlockDetailWrapEntity>> blockCache = new HashMap<>();
    public MutableLiveData<MainPageWidgetBean> mainPageWidget = new MutableLiveData<>();
    public ServiceViewModel(ServiceRepository repository) {
        serviceRepository = repository;

        // switchMap drops the previous id's source, so only the latest id's results reach
        // serviceResult.
        serviceResult = Transformations.switchMap(serviceId, input -> serviceRepository.observeService(input));

        blockDetails = Transformations.map(serviceResult, input -> {
            ApiResult<List<BlockDetailEntity>> details = null;
            List<BlockDetailEntity> list = new ArrayList<>();

            // ApiResult's types: 1 (TYPE_SUCCESS) the fetched blocks, 2 an error, 3 (TYPE_LOADING) the
            // cached ones shown while the fetch runs
            switch (input.getType()) {
                case 1:
                    // A success without data still yields an empty list rather than null.
                    if (input.getData() == null) {
                        details = ApiResult.success(list);
                    } else {

                        try {
                            list = JSON.parseArray(input.getData().getServiceContent(), BlockDetailEntity.class);
                            details = ApiResult.success(list);
                        } catch (Exception e) {
                            // A parse error turns the success into failure code -1 with the
                            // exception's message.
                            details = ApiResult.failure(-1, e.getMessage());
                        }
                    }
                    break;
                case 3:
                    if (input.getData() == null) {
                        // Loading keeps the loading state and carries whatever cached content
                        // parses.
                        details = ApiResult.loading(list);
                    } else {
                        try {
                            list = JSON.parseArray(input.getData().getServiceContent(), BlockDetailEntity.class);
                            details = ApiResult.loading(list);
                        } catch (Exception e) {
                            details = ApiResult.failure(-1, e.getMessage());
                        }
                    }
                    break;
                case 2:
                    // Errors keep the repository's code and message; any type not handled here
                    // leaves details null, so observers can receive a null value.
                    details = ApiResult.failure(input.getCode(), input.getMessage());
                default:
                    break;
            }

            return details;
        });
    }

    public void requestService(String serviceId) {
        // Null or empty ids are ignored, keeping the current observation; setValue must be called
        // on the main thread.
        if (!"".equals(serviceId) && serviceId != null) {
            this.serviceId.setValue(serviceId);
        }
    }

    public LiveData<ApiResult<ServiceEntity>> getServiceResult() {
        return serviceResult;
    }

    /**
     * Bypasses serviceId and returns a separate observable for any id.
     */
    public LiveData<ApiResult<ServiceEntity>> queryService(String serviceId) {
        return serviceRepository.observeService(serviceId);
    }

    public Single<SceneResultEntity> getSceneResult(String serviceId) {
        // hide() keeps callers from casting back to the repository's own Single; work runs on io
        // and results arrive on the main thread.
        return serviceRepository.fetchSceneResult(serviceId).hide().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> fetchContent(String serviceId) {
        return serviceRepository.fetchTriggerCode(serviceId).hide().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> fetchText(String serviceId) {
        // No schedulers are applied, so this runs wherever the caller subscribes.
        return serviceRepository.fetchAllBlocks(serviceId);
    }

    public Single<List<BlockDetailWrapEntity>> loadBlockDetailWrappers(String serviceId){
        return  serviceRepository.fetchBlocks(serviceId)
                .map(blockDetailEntities -> {

                        List<BlockDetailWrapEntity> wraps = new ArrayList<>();
                        for (BlockDetailEntity blockDetailEntity : blockDetailEntities){
                            // Blocks of type S_IFTTT, S_SCENE and S_ALARM are left out;
                            // getServiceType must not return null here.
                            if(blockDetailEntity.getServiceType().equals("S_IFTTT")
                                    || blockDetailEntity.getServiceType().equals("S_SCENE")
                                    || blockDetailEntity.getServiceType().equals("S_ALARM")) {
                                continue;
                            }


                            BlockDetailWrapEntity wrap = BlockStateHelper.createBlockDetailWrap(blockDetailEntity, AppContextHolder.getContext());
                            wraps.add(wrap);
                        }
                        Collections.sort(wraps, new Comparator<BlockDetailWrapEntity>() {
                            @Override
                            public int compare(BlockDetailWrapEntity o1, BlockDetailWrapEntity o2) {
                                // A pair where either side or its entity is null compares as
                                // equal; otherwise the order is ascending by getOrder, so orders 3
                                // and 1 give 2 and order 1 comes first.
                                if (o1 == null || o2 == null || o1.getBlockDetailEntity() == null || o2.getBlockDetailEntity() == null) {
                                    return 0;
                                } else {
                                    return o1.getOrder() - o2.getOrder();
                                }
                            }
                        });

                        return wraps;
                }).map(blockDetailEntities -> {

                        // Keeps the same list object in the cache across reloads once one exists
                        // for this id.
                        List<BlockDetailWrapEntity> blocks = blockCache.get(serviceId);
                        if (blocks == null) {
                            blockCache.put(serviceId, blockDetailEntities);
                        } else {
                            blocks.clear();
                            blocks.addAll(blockDetailEntities);
                        }
                        return blockDetailEntities;
                });
    }
    public LiveData<ApiResult<List<BlockDetailEntity>>> getBlockDetails() {
        return blockDetails;
    }
}
