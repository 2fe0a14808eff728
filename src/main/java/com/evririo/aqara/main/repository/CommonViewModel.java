/*
 * Home-page view model that sends three kinds of requests through a lazily created
 * CommonRepository and posts each response to its own lazily created MutableLiveData for
 * observers. Each request's Flowable is bound with AutoDispose to this view model, so its
 * subscription ends with the view model's lifecycle. The service order list response is also
 * serialised to JSON and written to a CacheEditor under the key service_entity before it is
 * posted. The repository getter and each LiveData getter read a Lazy built from a matching factory
 * singleton, so nothing is created until it is first used.
 */
package com.evririo.aqara.main.repository;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.main.bean.CommonLangBean;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.reflect.KProperty;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.FlowableSubscribeProxy;
import app.core.common.base.context.AppContext;
import app.device.util2.JsonUtils;
import app.base.common.storage.cache.CacheEditor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * 主页通用viewmodel
 */
public final class CommonViewModel extends BaseViewModel {

    /**
     * Property references for the four lazily delegated properties, indexed 0 to 3 in this order:
     * commonRepository, serviceOrderListLiveData, serviceAuthLiveData, devicePrivacyLiveData. Each
     * getter reads the index that matches its own property.
     */
    public static final KProperty[] $$delegatedProperties =
            {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommonViewModel.class),
                    "commonRepository", "getCommonRepository()Lcom/evririo/aqara/main/repository/CommonRepository;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommonViewModel.class),
                    "serviceOrderListLiveData", "getServiceOrderListLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommonViewModel.class),
                    "serviceAuthLiveData", "getServiceAuthLiveData()Landroidx/lifecycle/MutableLiveData;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CommonViewModel.class),
            "devicePrivacyLiveData", "getDevicePrivacyLiveData()Landroidx/lifecycle/MutableLiveData;"))};
    /**
     * Kotlin's lazy with no mode argument is synchronized, so concurrent first calls to
     * getCommonRepository still get the same repository instance.
     */
    public final Lazy commonRepository$delegate = LazyKt.lazy(CommonRepositoryFactory.INSTANCE);

    /**
     * Order status codes used in request bodies. requireServiceOrderList asks only for PENDING (1)
     * and DONE (4), so CANCELLED (2) orders are not requested.
     */
    public static final int ORDER_STATUS_CANCELLED = 2;
    public static final int ORDER_STATUS_DONE = 4;
    public static final int ORDER_STATUS_PENDING = 1;
    public static final CommonViewModel.Companion Companion = new CommonViewModel.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Returns the single repository held by the lazy delegate, building it through
     * CommonRepositoryFactory on the first call.
     */
    private final CommonRepository getCommonRepository() {
        Lazy delegate = this.commonRepository$delegate;
        KProperty property = $$delegatedProperties[0];
        return (CommonRepository) delegate.getValue();
    }

    /**
     * Key under which the order list JSON is cached. requireServiceOrderList writes the same
     * literal value directly.
     */
    @NotNull
    public static final String SERVICE_ENTITY_CACHE_KEY = "service_entity";
    @NotNull
    public final Lazy serviceOrderListLiveData$delegate = LazyKt.lazy(ServiceOrderListLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy serviceAuthLiveData$delegate = LazyKt.lazy(ServiceAuthLiveDataFactory.INSTANCE);
    @NotNull
    public final Lazy devicePrivacyLiveData$delegate = LazyKt.lazy(DevicePrivacyLiveDataFactory.INSTANCE);

    /**
     * Sends a service authorisation action whose request body holds type and operationOrderNo. The
     * response is posted as received to getServiceAuthLiveData.
     */
    public final void processServiceAuth(int type, @NotNull String orderNo) {
        HashMap<String, Serializable> hashMap = new HashMap<>();
        hashMap.put("type", Integer.valueOf(type));
        hashMap.put("operationOrderNo", orderNo);
        // as(...) ties the stream to this view model's lifecycle. The result is cast to
        // FlowableSubscribeProxy because the repository call yields a Flowable.
        Object observable = this.getCommonRepository().processServiceAuth(hashMap).as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) observable).subscribe(new Consumer<ApiResponseWithJava<String>>() {
            @Override
            public final void accept(ApiResponseWithJava<String> it) {
                // postValue rather than setValue lets the response be delivered from whatever
                // thread the stream emits on.
                CommonViewModel.this.getServiceAuthLiveData().postValue(it);
            }
        });
    }


    /**
     * This getter and the two below each return the one LiveData held by their lazy delegate, so
     * every observer and every later response share that instance.
     */
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<ServiceOrderListEntity>> getServiceOrderListLiveData() {
        Lazy delegate = this.serviceOrderListLiveData$delegate;
        KProperty property = $$delegatedProperties[1];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getServiceAuthLiveData() {
        Lazy delegate = this.serviceAuthLiveData$delegate;
        KProperty property = $$delegatedProperties[2];
        return (MutableLiveData) delegate.getValue();
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<DevicePrivacyEntity>> getDevicePrivacyLiveData() {
        Lazy delegate = this.devicePrivacyLiveData$delegate;
        KProperty property = $$delegatedProperties[3];
        return (MutableLiveData) delegate.getValue();
    }

    /**
     * 查询服务订单列表
     */
    public final void requireServiceOrderList() {
        // Builds a page request that starts at index 0 and asks for up to 300 orders whose status
        // is PENDING or DONE. statusList is an Integer array, which is Serializable, so it fits
        // the map's value type.
        HashMap<String, Serializable> hashMap = new HashMap<>();
        Integer[] statusList = {ORDER_STATUS_PENDING, ORDER_STATUS_DONE};
        hashMap.put("startIndex", 0);
        hashMap.put("size", 300);
        hashMap.put("statusList", statusList);
        // The order list is fetched through requireServiceProviderAuth and bound to this view
        // model's lifecycle like the other requests.
        Object observable = this.getCommonRepository()
                .requireServiceProviderAuth(hashMap).
                        as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) observable).
                subscribe(new Consumer<ApiResponseWithJava<ServiceOrderListEntity>>() {
            @Override
            public final void accept(ApiResponseWithJava<ServiceOrderListEntity> it) {
                // Only the data payload is cached, not the whole response wrapper.
                String json = JsonUtils.toJsonString(it.data);
                try {
                    // An IOException from the cache editor is printed and then skipped, so the
                    // LiveData still receives the response when caching fails.
                    CacheEditor editor = new CacheEditor(AppContext.get());
                    editor.put("service_entity", json);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                CommonViewModel.this.getServiceOrderListLiveData().postValue(it);
            }
        });
    }

    /**
     * 加载设备隐私数据
     */
    public final void requireDeivePrivacyUrl(@Nullable String model) {
        // Asks for the device_term texts of one device model. The body is a one-element list whose
        // CommonLangBean has the model as its key and device_term as its only tag. The model is
        // passed unchanged and may be null.
        List<CommonLangBean> data = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        tags.add("device_term");
        CommonLangBean langBean = new CommonLangBean();
        langBean.setKey(model);
        langBean.setTags(tags);
        data.add(langBean);
        Object observable = this.getCommonRepository().requireDevicePrivacyInfo(data).
                as(AutoDispose.autoDisposable(this));
        ((FlowableSubscribeProxy) observable).
                subscribe(new Consumer<ApiResponseWithJava<DevicePrivacyEntity>>() {
            @Override
            public final void accept(ApiResponseWithJava<DevicePrivacyEntity> it) {
                // Posts the response as received to getDevicePrivacyLiveData.
                CommonViewModel.this.getDevicePrivacyLiveData().postValue(it);
            }
        });
    }
}
