package com.evririo.aqara.model.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.arms.base.viewmodel.BaseModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.http.NetworkResource;
import com.drabevan.external.utils.json.JsonsKt;

import java.util.List;

import com.drabevan.arms.base.provider.ApiServiceProvider;
import app.device.join.config.api.DeviceJoinApi;
import com.evririo.aqara.device.bean.SupportGatewayInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010!\n\0\n\u0002\u0010\u0012\n\u0002\b\u000b\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0014\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J*\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nJ\u001a\u0010\u000b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\b\u001a\u00020\u0006J.\u0010\r\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\b\u001a\u00020\u00062\b\b\u0002\u0010\u000e\u001a\u00020\u00062\b\b\u0002\u0010\u000f\u001a\u00020\u0010J\u001a\u0010\u0011\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u0012\u001a\u00020\u0006J \u0010\u0013\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00060\u0015J$\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00170\u00042\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\u0018\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nJ\u001a\u0010\u0019\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u001a\u001a\u00020\u0006JJ\u0010\u001b\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u001d\u001a\u00020\u00062\u0006\u0010\u001e\u001a\u00020\u00102\u0006\u0010\u001f\u001a\u00020\u00102\u0006\u0010 \u001a\u00020\u00102\u0006\u0010!\u001a\u00020\u0010J8\u0010\"\u001a\u0014\u0012\u0010\u0012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020$0#0\u00050\f2\u0006\u0010\u0012\u001a\u00020\u00062\u0006\u0010%\u001a\u00020\u00062\u0006\u0010&\u001a\u00020\u00102\u0006\u0010'\u001a\u00020\u0010J\"\u0010(\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010)\u001a\u00020\u0006JD\u0010*\u001a\b\u0012\u0004\u0012\u00020\n0\u00042\u0006\u0010+\u001a\u00020\u00062\u0006\u0010,\u001a\u00020\u00062\b\b\u0002\u0010-\u001a\u00020\u00062\b\b\u0002\u0010.\u001a\u00020\u00062\b\b\u0002\u0010\u0018\u001a\u00020\u00062\b\b\u0002\u0010/\u001a\u00020\u0006J\"\u00100\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u0010)\u001a\u00020\u0006J:\u00101\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\f2\u0006\u0010\u001a\u001a\u00020\u00062\u0006\u00102\u001a\u00020\u00062\u0006\u00103\u001a\u00020\u00062\u0006\u00104\u001a\u00020\u00062\u0006\u0010\u0012\u001a\u00020\u0006J\u001a\u00105\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00042\u0006\u00106\u001a\u00020\nJL\u00107\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010,\u001a\u00020\u00062\b\b\u0002\u0010-\u001a\u00020\u00062\b\b\u0002\u0010.\u001a\u00020\u00062\b\b\u0002\u0010\u0018\u001a\u00020\u00062\n\b\u0002\u0010/\u001a\u0004\u0018\u00010\n\u00a8\u00068", d2 = {"Lcom/evririo/aqara/model/repository/DeviceJoinDepository;",
        "Lcom/drabevan/arms/base/viewmodel/BaseModel;", "()V", "deviceBindGateway", "Lio/reactivex/Single;",
        "Lcom/drabevan/external/http/ApiResponseWithJava;", "", "did", "gatewayDid", "info",
        "Lcom/alibaba/fastjson/JSONObject;", "disableSubDeviceConnect", "Lio/reactivex/Flowable;",
        "enableSubDeviceConnect", "installCode", "type", "", "getBindKey", "positionId", "getBleModelId",
        "supportModels", "", "getGatewayAccessInfo", "", "version", "getLoginPublicKey", "deviceId", "getRegPublicKey",
        "mac", "modelId", "oobEnable", "passcodeLen", "caSupport", "ioCapacity", "getSupportGateway", "",
        "Lcom/evririo/aqara/model/entity/SupportGatewayInfo;", "model", "startIndex", "pageSize",
        "loginDeviceVerify", "devicePublicKey", "queryResId", "subjectId", "viewId", "index", "options", "data",
        "registerAppVerify", "registerDeviceVerify", "deviceConfirm", "deviceRand", "securityCode",
        "sendWifiInfoToGateway", "wifiInfo", "writeResId", "module-device-join-config_debug"}, k = 1, mv = {1, 1, 15})
public final class DeviceJoinDepository extends BaseModel {
    @NotNull
    public final Single<byte[]> getGatewayAccessInfo(@NotNull final String gatewayDid, @NotNull final String version, @NotNull JSONObject info) {
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(info, "info");
        JSONObject accessData = new JSONObject();
        StringBuilder sb = new StringBuilder();
        sb.append(info.get("installcode"));
        sb.append('_');
        sb.append(info.get("mac"));
        accessData.put("8.0.2196", sb.toString());
        // write the access data first, then read it back from the same resource
        Single<byte[]> map = writeResId$default(this, gatewayDid, "access", null, null, version, accessData, 12, null).subscribeOn(Schedulers.io()).flatMap(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return queryResId$default(this, gatewayDid, "access", null, null, version, null, 44, null);
        }).map(DeviceJoinDepository$AccessInfoMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "writeResId(gatewayDid, \"\u2026eAccess\n                }");
        return map;
    }

    @NotNull
    public final Single<JSONObject> queryResId(@NotNull String subjectId, @NotNull String viewId, @NotNull String index, @NotNull String options, @NotNull String version, @NotNull String data) {
        Intrinsics.checkParameterIsNotNull(subjectId, "subjectId");
        Intrinsics.checkParameterIsNotNull(viewId, "viewId");
        Intrinsics.checkParameterIsNotNull(index, "index");
        Intrinsics.checkParameterIsNotNull(options, "options");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(data, "data");
        JSONObject params = new JSONObject();
        params.put("subjectId", subjectId);
        params.put("viewId", viewId);
        params.put("options", options);
        params.put("version", version);
        params.put("index", index);
        params.put("dataKeys", data);
        Single<JSONObject> map = ApiServiceProvider.getApi(this, DeviceJoinApi.class).queryViewData(params).subscribeOn(Schedulers.io()).map(DeviceJoinDepository$ResIdMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "api(DeviceJoinApi::class\u2026 toBean\n                }");
        return map;
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> writeResId(@NotNull String did, @NotNull String viewId, @NotNull String index, @NotNull String options, @NotNull String version, @Nullable JSONObject data) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(viewId, "viewId");
        Intrinsics.checkParameterIsNotNull(index, "index");
        Intrinsics.checkParameterIsNotNull(options, "options");
        Intrinsics.checkParameterIsNotNull(version, "version");
        JSONObject params = new JSONObject();
        params.put("subjectId", did);
        params.put("viewId", viewId);
        params.put("options", options);
        params.put("version", version);
        params.put("index", index);
        if (data != null && !data.isEmpty()) {
            params.put("data", data);
        }
        Single<ApiResponseWithJava<String>> subscribeOn = ApiServiceProvider.getApi(this, DeviceJoinApi.class).writeViewData(params).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(subscribeOn, "api(DeviceJoinApi::class\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> enableSubDeviceConnect(@NotNull String gatewayDid, @NotNull String installCode, int type) {
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        Intrinsics.checkParameterIsNotNull(installCode, "installCode");
        JSONObject params = new JSONObject();
        params.put("did", gatewayDid);
        if (type >= 0) {
            params.put("type", type);
        }
        if (!StringsKt.isBlank(installCode)) {
            params.put("installCode", installCode);
        }
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).enableSubDeviceConnect(params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> disableSubDeviceConnect(@NotNull String gatewayDid) {
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        JSONObject params = new JSONObject();
        params.put("did", gatewayDid);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).disableSubDeviceConnect(params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> deviceBindGateway(@NotNull String did, @NotNull String gatewayDid, @NotNull JSONObject info) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(gatewayDid, "gatewayDid");
        Intrinsics.checkParameterIsNotNull(info, "info");
        info.put("did", did);
        info.put("pid", gatewayDid);
        Single<ApiResponseWithJava<String>> subscribeOn = ApiServiceProvider.getApi(this, DeviceJoinApi.class).bindGateway(info).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(subscribeOn, "api(DeviceJoinApi::class\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> registerDeviceVerify(@NotNull String deviceId, @NotNull String deviceConfirm, @NotNull String deviceRand, @NotNull String securityCode, @NotNull String positionId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(deviceConfirm, "deviceConfirm");
        Intrinsics.checkParameterIsNotNull(deviceRand, "deviceRand");
        Intrinsics.checkParameterIsNotNull(securityCode, "securityCode");
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        JSONObject params = new JSONObject();
        params.put("positionId", positionId);
        params.put("deviceId", deviceId);
        params.put("deviceConfirm", deviceConfirm);
        params.put("deviceRand", deviceRand);
        params.put("securityCode", securityCode);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).registerDeviceVerify((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> loginDeviceVerify(@NotNull String deviceId, @NotNull String devicePublicKey) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(devicePublicKey, "devicePublicKey");
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        params.put("devicePublicKey", devicePublicKey);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).loginDeviceVerify((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> getLoginPublicKey(@NotNull String deviceId) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).getLoginPublicKey((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> registerAppVerify(@NotNull String deviceId, @NotNull String devicePublicKey) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(devicePublicKey, "devicePublicKey");
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        params.put("devicePublicKey", devicePublicKey);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).registerAppVerify((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> getRegPublicKey(@NotNull String mac, @NotNull String deviceId, @NotNull String modelId, int oobEnable, int passcodeLen, int caSupport, int ioCapacity) {
        Intrinsics.checkParameterIsNotNull(mac, "mac");
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(modelId, "modelId");
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        params.put("modelId", modelId);
        params.put("oobEnable", oobEnable);
        params.put("passcodeLen", passcodeLen);
        params.put("caSupport", caSupport);
        params.put("ioCapacity", ioCapacity);
        // the server expects the MAC address without colons
        if (!TextUtils.isEmpty(mac) && StringsKt.contains((CharSequence) mac, (CharSequence) ":", false)) {
            mac = StringsKt.replace(mac, ":", "", false);
        }
        params.put("mac", mac);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).getRegPublicKey((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> getBindKey(@NotNull String positionId) {
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        JSONObject params = new JSONObject();
        params.put("positionId", positionId);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).getBindKey((Object) params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<String>> getBleModelId(@NotNull List<String> supportModels) {
        Intrinsics.checkParameterIsNotNull(supportModels, "supportModels");
        JSONObject params = new JSONObject();
        params.put("models", (Object) JsonsKt.toJson(supportModels));
        return sendRequest((FlowableEmitter<ApiResponseWithJava<String>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<String, String>(emitter) {
                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).getBleModelId(params);
                }

                @Override
                @NotNull
                public String processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    return result;
                }
            };
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final Flowable<ApiResponseWithJava<List<SupportGatewayInfo>>> getSupportGateway(@NotNull String positionId, @NotNull String model, int startIndex, int pageSize) {
        Intrinsics.checkParameterIsNotNull(positionId, "positionId");
        Intrinsics.checkParameterIsNotNull(model, "model");
        JSONObject params = new JSONObject();
        params.put("positionId", positionId);
        params.put("model", model);
        params.put("startIndex", startIndex);
        params.put("size", pageSize);
        return sendRequest((FlowableEmitter<ApiResponseWithJava<List<SupportGatewayInfo>>> emitter) -> {
            Intrinsics.checkParameterIsNotNull(emitter, "it");
            new NetworkResource<List<? extends SupportGatewayInfo>, String>(emitter) {
                @Override
                @NotNull
                public List<SupportGatewayInfo> processResponse(@NotNull String result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    if (StringsKt.isBlank(result)) {
                        return CollectionsKt.emptyList();
                    }
                    return JsonsKt.toList(result, SupportGatewayInfo.class);
                }

                @Override
                @NotNull
                public Single<ApiResponseWithJava<String>> getRemoteData() {
                    return ApiServiceProvider.getApi(DeviceJoinDepository.this, DeviceJoinApi.class).getSupportGateway(params);
                }
            };
            return Unit.INSTANCE;
        });
    }

    public static Flowable enableSubDeviceConnect$default(DeviceJoinDepository depository, String gatewayDid, String installCode, int type, int mask, Object marker) {
        if ((mask & 2) != 0) {
            installCode = "";
        }
        if ((mask & 4) != 0) {
            type = -1;
        }
        return depository.enableSubDeviceConnect(gatewayDid, installCode, type);
    }

    public static Single queryResId$default(DeviceJoinDepository depository, String subjectId, String viewId, String index, String options, String version, String data, int mask, Object marker) {
        return depository.queryResId(subjectId, viewId, (mask & 4) != 0 ? "" : index, (mask & 8) != 0 ? "" : options, (mask & 16) != 0 ? "" : version, (mask & 32) != 0 ? "" : data);
    }

    public static Single writeResId$default(DeviceJoinDepository depository, String did, String viewId, String index, String options, String version, JSONObject data, int mask, Object marker) {
        return depository.writeResId(did, viewId, (mask & 4) != 0 ? "" : index, (mask & 8) != 0 ? "" : options, (mask & 16) != 0 ? "" : version, (mask & 32) != 0 ? null : data);
    }

    @NotNull
    public final Single<ApiResponseWithJava<String>> sendWifiInfoToGateway(@NotNull JSONObject wifiInfo) {
        Intrinsics.checkParameterIsNotNull(wifiInfo, "wifiInfo");
        // after the gateway accepted the Wi-Fi info, send an acknowledgement; the caller gets the Wi-Fi info's result, or the ack's error
        Single<ApiResponseWithJava<String>> subscribeOn = ApiServiceProvider.getApi(this, DeviceJoinApi.class).sendHttpAccess((Object) wifiInfo).flatMap(it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            if (it.errorCode != 0) {
                return Single.just(it);
            }
            JSONObject ack = new JSONObject();
            ack.put("ack", 1);
            return ApiServiceProvider.getApi(this, DeviceJoinApi.class).sendHttpAccess((Object) ack).map(ackResponse -> ackResponse.errorCode != 0 ? ackResponse : it);
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkExpressionValueIsNotNull(subscribeOn, "api(DeviceJoinApi::class\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
