/*
 * Lists, page by page, the gateways that support a given sub-device model at a position, and turns
 * sub-device connect on or off for a chosen gateway. Callers set positionId and subDeviceModel
 * before loadData. loadData fetches one page from DeviceJoinDepository, publishes the response
 * through supportGatewayInfos and signals whether more pages remain. Each request is observed on
 * the Android main thread and tied to this view model's lifecycle through AutoDispose. The
 * repository and the LiveData are created lazily on first access through their provider
 * singletons.
 */
package com.evririo.aqara.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.drabevan.external.base.viewmodel.BaseLifeHelperViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.model.repository.DeviceJoinDepository;

import java.util.List;

import app.core.common.model.entity.SupportGatewayInfo;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import n.d0.a.a0_2;
import s.a.l_2;

import org.jetbrains.annotations.NotNull;

public final class ZigBeeAccessViewModel extends BaseLifeHelperViewModel {

    // Property references of the lazily initialised properties below
    public static final KProperty[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ZigBeeAccessViewModel.class), "mDepository",
                    "getMDepository()Lcom/evririo/aqara/model/repository/DeviceJoinDepository;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ZigBeeAccessViewModel.class), "supportGatewayInfos",
                    "getSupportGatewayInfos()Landroidx/lifecycle/MutableLiveData;"))};

    /**
     * Created on the first getMDepository call and then reused for this view model's life.
     */
    @NotNull
    public final Lazy mDepository$delegate = LazyKt.lazy(DeviceJoinDepositoryProvider.INSTANCE);

    /**
     * Starts empty. loadData sends whatever value is set when it is called, so set this first.
     */
    @NotNull
    public String positionId = "";

    @NotNull
    public String subDeviceModel = "";

    @NotNull
    public final Lazy supportGatewayInfos$delegate = LazyKt.lazy(SupportGatewayInfosProvider.INSTANCE);

    // Applies the default install code ("") and type (-1) for the arguments flagged in mask
    public static void enableSubDeviceConnect$default(ZigBeeAccessViewModel viewModel, String gatewayDid, String installCode, int type, int mask, Object marker) {
        // Bit 2 replaces installCode with "" and bit 4 replaces type with -1. With mask 6 both
        // defaults apply, and with mask 2 only the install code does. The marker argument is
        // ignored, and gatewayDid is always passed through.
        viewModel.enableSubDeviceConnect(gatewayDid, (mask & 2) != 0 ? "" : installCode, (mask & 4) != 0 ? -1 : type);
    }

    public final void setPositionId(@NotNull String positionId) { this.positionId = positionId; }

    @NotNull
    public final String getPositionId() { return this.positionId; }

    public final void setSubDeviceModel(@NotNull String subDeviceModel) { this.subDeviceModel = subDeviceModel; }

    @NotNull
    public final String getSubDeviceModel() { return this.subDeviceModel; }

    @Override
    public void loadData() {
        super.loadData();
        // The start index and page size from the base class select which page of gateways is
        // requested. Results are delivered on the main thread.
        l_2 request = this.getMDepository().getSupportGateway(positionId, subDeviceModel, this.getStartIndex(), this.getDefaultPageSize()).a(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(request, "mDepository.getSupportGa…dSchedulers.mainThread())");
        // Binding the stream to this view model's scope disposes the subscription when that scope
        // ends, so late responses are not handled.
        Object proxy = request.a(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((a0_2) proxy).subscribe(new Consumer() {
            @Override
            public void accept(Object value) { this.accept((ApiResponseWithJava) value); }

            public final void accept(ApiResponseWithJava<List<SupportGatewayInfo>> response) {
                // The response is published before any check, so observers receive every result,
                // failures included.
                ZigBeeAccessViewModel.this.getSupportGatewayInfos().setValue(response);
                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                // && binds tighter than ||. The load-more signals therefore fire for any
                // successful response, or for an empty response past the first page. An
                // unsuccessful first page gets neither signal.
                if (response.isEmpty() && !ZigBeeAccessViewModel.this.isFirstPage() || response.isSuccess()) {
                    // With a page size of 20, a page of 7 items ends loading more, while a full
                    // page of 20 only marks this load complete.
                    if (response.data.size() < ZigBeeAccessViewModel.this.getDefaultPageSize()) {
                        ZigBeeAccessViewModel.this.getLoadMoreEnd().postValue(true);
                    } else {
                        ZigBeeAccessViewModel.this.getLoadMoreComplete().postValue(true);
                    }
                }
            }
        });
    }

    public final void enableSubDeviceConnect(@NotNull String gatewayDid, @NotNull String installCode, int type) {
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        Intrinsics.checkParameterIsNotNull(installCode, "installCode");
        // The install code and type go to the repository unchanged. Use the $default helper to
        // send "" and -1.
        l_2 request = this.getMDepository().enableSubDeviceConnect(gatewayDid, installCode, type).a(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(request, "mDepository.enableSubDev…dSchedulers.mainThread())");
        Object proxy = request.a(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((a0_2) proxy).subscribe(EnableSubDeviceConsumer.INSTANCE);
    }

    /**
     * Only the gateway id is needed here. The response goes to DisableSubDeviceConsumer and is
     * discarded.
     */
    public final void disableSubDeviceConnect(@NotNull String gatewayDid) {
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        l_2 request = this.getMDepository().disableSubDeviceConnect(gatewayDid).a(AndroidSchedulers.mainThread());
        Intrinsics.checkExpressionValueIsNotNull(request, "mDepository.disableSubDe…dSchedulers.mainThread())");
        Object proxy = request.a(AutoDispose.autoDisposable(this));
        Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
        ((a0_2) proxy).subscribe(DisableSubDeviceConsumer.INSTANCE);
    }

    /**
     * The first call runs DeviceJoinDepositoryProvider, and later calls return the same repository
     * instance.
     */
    @NotNull
    public final DeviceJoinDepository getMDepository() { Lazy lazy = this.mDepository$delegate;KProperty property = $$delegatedProperties[0];
                                                          return (DeviceJoinDepository) lazy.getValue(); }

    /**
     * The same lazy pattern gives one LiveData per view model. It holds no value until loadData's
     * subscriber sets one.
     */
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<List<SupportGatewayInfo>>> getSupportGatewayInfos() { Lazy lazy = this.supportGatewayInfos$delegate;KProperty property = $$delegatedProperties[1];
                                                                                                             return (MutableLiveData) lazy.getValue(); }
}
