package com.evririo.aqara.device.devicepage.gateway.firmware;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;

import java.util.Map;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.device.firmware.UpgradeFirmwareApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0012\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J(\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0006\u001a\u00020\u00072\u0012\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u000b0\tJ,\u0010\f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00070\r0\u00042\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u000f\u001a\u00020\u00072\b\u0010\u0010\u001a\u0004\u0018\u00010\u0007¨\u0006\u0011"}, d2 = {"Lcom/evririo/aqara/device/devicepage/gateway/firmware/UpgradeFirmwareDepository;", "Lcom/drabevan/arms/base/viewmodel/BaseModel;", "()V", "downloadFile", "Lio/reactivex/Single;", "", "url", "", "progress", "Lkotlin/Function1;", "", "", "uploadDeviceVersion", "Lcom/drabevan/external/http/ApiResponseWithJava;", "did", "firmwareVersion", "devName", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class UpgradeFirmwareDepository extends BaseModel {
    @NotNull
    public final Single<byte[]> downloadFile(@NotNull String url, @NotNull Function1<? super Integer, Unit> progress) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(progress, "progress");
        UpgradeFirmwareApi api = ApiServiceProvider.provide(this, UpgradeFirmwareApi.class);
        String fixedUrl = RetrofitUrlManager.getInstance().setUrlNotChange(url);
        Intrinsics.checkExpressionValueIsNotNull(fixedUrl, "RetrofitUrlManager.getIn…ce().setUrlNotChange(url)");
        Single<byte[]> download = api.downloadFile(fixedUrl).map(new DownloadProgressMapper(progress)).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(download, "api(UpgradeFirmwareApi::…scribeOn(Schedulers.io())");
        return download;
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> uploadDeviceVersion(@NotNull String did, @NotNull String firmwareVersion, @Nullable String devName) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(firmwareVersion, "firmwareVersion");
        Map<String, Object> map = new JSONObject();
        map.put("did", did);
        map.put("firmwareVersion", firmwareVersion);
        map.put("name", devName);
        Single<ApiResponseWithJava<String>> upload = ApiServiceProvider.provide(this, UpgradeFirmwareApi.class).uploadDeviceInfo(map).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(upload, "api(UpgradeFirmwareApi::…scribeOn(Schedulers.io())");
        return upload;
    }
}
