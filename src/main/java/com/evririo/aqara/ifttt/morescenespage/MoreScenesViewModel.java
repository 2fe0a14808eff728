package com.evririo.aqara.ifttt.morescenespage;

import app.core.common.base.context.AppContext;
import base.app.core.common.network.api.CommonDeviceAPI;
import app.home.core.ifttt.data.dao.IftttRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.LazyKt;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u001a\u001a\u00020\u001b2\f\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u00050\u001d2\f\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00050\u001dJ\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020!0 2\u0006\u0010\"\u001a\u00020#J\u0006\u0010$\u001a\u00020\u001bJ@\u0010%\u001a4\u00120\u0012.\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006\u0012\u0014\u0012\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u00060&0 2\u0006\u0010\'\u001a\u00020(J \u0010)\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020*0\u001d0 2\f\u0010+\u001a\b\u0012\u0004\u0012\u00020!0\u001dJ\u0014\u0010,\u001a\b\u0012\u0004\u0012\u00020-0 2\u0006\u0010.\u001a\u00020!J\u001a\u0010/\u001a\f\u0012\u0006\u0012\u0004\u0018\u000100\u0018\u00010 2\b\u00101\u001a\u0004\u0018\u00010!J\u001a\u00102\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010!\u0018\u00010 2\b\u00103\u001a\u0004\u0018\u00010!R+\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u000b\u001a\u00020\f8F\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000eR+\u0010\u000f\u001a\u0012\u0012\u0004\u0012\u00020\u00100\u0004j\b\u0012\u0004\u0012\u00020\u0010`\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\n\u001a\u0004\b\u0011\u0010\bR+\u0010\u0013\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u00068FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0015\u0010\n\u001a\u0004\b\u0014\u0010\bR\u001a\u0010\u0016\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0017\u0010\u000e\"\u0004\b\u0018\u0010\u0019\u00a8\u00064"}, d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "addedHomeList", "Ljava/util/ArrayList;", "Lcom/evririo/aqara/ifttt/morescenespage/MoreSceneWrapper;", "Lkotlin/collections/ArrayList;", "getAddedHomeList", "()Ljava/util/ArrayList;", "addedHomeList$delegate", "Lkotlin/Lazy;", "allSize", "", "getAllSize", "()I", "deviceDetailList", "Lcom/evririo/aqara/ifttt/bean/SceneDetailEntity$ActionExecuteHistoryListBean;", "getDeviceDetailList", "deviceDetailList$delegate", "otherHomeList", "getOtherHomeList", "otherHomeList$delegate", "thisTimeRequestSize", "getThisTimeRequestSize", "setThisTimeRequestSize", "(I)V", "addAll", "", "homeList", "", "otherList", "blockSort", "Lio/reactivex/Single;", "", "blockSortRequestEntity", "Lcom/evririo/aqara/ifttt/bean/BlockSortRequestEntity;", "clearAll", "newQuerySceneList", "Lkotlin/Pair;", "panelPagingRequestEntity", "Lcom/evririo/aqara/ifttt/bean/PanelPagingRequestEntity;", "queryDeviceInfo", "Lcom/evririo/aqara/ifttt/bean/DeviceDetailEntity;", "didList", "queryExecuteDetail", "Lcom/evririo/aqara/ifttt/bean/SceneDetailEntity;", "executeCode", "querySceneResult", "Lcom/evririo/aqara/ifttt/bean/SceneResultEntity;", "triggerCode", "runScene", "sceneId", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MoreScenesViewModel extends androidx.lifecycle.ViewModel {
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy addedHomeList$delegate = LazyKt.lazy(AddedHomeListFactory.INSTANCE);
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy otherHomeList$delegate = LazyKt.lazy(OtherHomeListFactory.INSTANCE);
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy deviceDetailList$delegate = LazyKt.lazy(DeviceDetailListFactory.INSTANCE);
    public int thisTimeRequestSize;
    
    public MoreScenesViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper> getAddedHomeList() {
        return (java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper>) addedHomeList$delegate.getValue();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper> getOtherHomeList() {
        return (java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper>) otherHomeList$delegate.getValue();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.ArrayList<com.evririo.aqara.ifttt.bean.SceneDetailEntity.ActionExecuteHistoryListBean> getDeviceDetailList() {
        return (java.util.ArrayList<com.evririo.aqara.ifttt.bean.SceneDetailEntity.ActionExecuteHistoryListBean>) deviceDetailList$delegate.getValue();
    }
    
    public final int getAllSize() {
        return getAddedHomeList().size() + getOtherHomeList().size();
    }
    
    public final int getThisTimeRequestSize() {
        return thisTimeRequestSize;
    }
    
    public final void setThisTimeRequestSize(int thisTimeRequestSize) {
        this.thisTimeRequestSize = thisTimeRequestSize;
    }
    
    public final void addAll(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper> homeList, @org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper> otherList) {
        getAddedHomeList().addAll(homeList);
        getOtherHomeList().addAll(otherList);
    }
    
    public final void clearAll() {
        getAddedHomeList().clear();
        getOtherHomeList().clear();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Single<kotlin.Pair<java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper>, java.util.ArrayList<com.evririo.aqara.ifttt.morescenespage.MoreSceneWrapper>>> newQuerySceneList(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.ifttt.bean.PanelPagingRequestEntity panelPagingRequestEntity) {
        Single single = IftttRepository.getInstance(AppContext.get()).fetchPanelPage(panelPagingRequestEntity).map(HomeSceneSplitter.INSTANCE).observeOn(AndroidSchedulers.mainThread());
        return single;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Single<com.evririo.aqara.ifttt.bean.SceneDetailEntity> queryExecuteDetail(@org.jetbrains.annotations.NotNull()
    java.lang.String executeCode) {
        return IftttRepository.getInstance(AppContext.get()).fetchSceneDetail(executeCode);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Single<java.lang.String> blockSort(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.ifttt.bean.BlockSortRequestEntity blockSortRequestEntity) {
        return IftttRepository.getInstance(AppContext.get()).sortBlocks(blockSortRequestEntity);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final Single<java.util.List<com.evririo.aqara.ifttt.bean.DeviceDetailEntity>> queryDeviceInfo(@org.jetbrains.annotations.NotNull()
    java.util.List<java.lang.String> didList) {
        return CommonDeviceAPI.queryDeviceInfo(didList);
    }
    
    @org.jetbrains.annotations.Nullable()
    public final Single<com.evririo.aqara.ifttt.bean.SceneResultEntity> querySceneResult(@org.jetbrains.annotations.Nullable()
    java.lang.String triggerCode) {
        return IftttRepository.getInstance(AppContext.get()).fetchSceneResult(triggerCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    
    @org.jetbrains.annotations.Nullable()
    public final Single<java.lang.String> runScene(@org.jetbrains.annotations.Nullable()
    java.lang.String sceneId) {
        return IftttRepository.getInstance(AppContext.get()).scenesTrigger(sceneId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
