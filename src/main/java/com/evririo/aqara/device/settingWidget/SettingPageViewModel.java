package com.evririo.aqara.device.settingWidget;

import android.content.Context;
import android.util.ArrayMap;
import android.webkit.WebView;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.net.error.ApiException2;
import app.device.util2.TextParseUtils;
import app.device.DeviceRepository;
import app.device.common.DeviceResourceHelper;
import app.ui.dialog.BottomConfigingDialog;
import com.drabevan.external.base.viewmodel.BaseViewModel;
import com.drabevan.external.http.ApiResponseWithJava;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.NextPage;
import com.evririo.aqara.device.devicewidgets.NextPageParams;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0012J\u000e\u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0012J\u0018\u0010\u001f\u001a\u00020\u001c2\u0006\u0010 \u001a\u00020!2\b\u0010\"\u001a\u0004\u0018\u00010#JN\u0010$\u001a\b\u0012\u0004\u0012\u00020\u00120%2\u0006\u0010 \u001a\u00020!2\u0006\u0010\u001d\u001a\u00020\u00122\u0006\u0010&\u001a\u00020\u00122\u0006\u0010\'\u001a\u00020\u00122\n\b\u0002\u0010(\u001a\u0004\u0018\u00010#2\n\b\u0002\u0010\t\u001a\u0004\u0018\u00010\n2\b\b\u0002\u0010)\u001a\u00020*R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001d\u0010\u000f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00120\u00110\u0010\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0013\u0010\u0014R\u001c\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006+"}, d2 = {"Lcom/evririo/aqara/device/settingWidget/SettingPageViewModel;", "Lcom/drabevan/external/base/viewmodel/BaseViewModel;", "()V", "mBaseDeviceInfo", "Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "getMBaseDeviceInfo", "()Lcom/evririo/aqara/application/base/BaseDeviceEntity;", "setMBaseDeviceInfo", "(Lcom/evririo/aqara/application/base/BaseDeviceEntity;)V", "mConfigUIEntity", "Lcom/evririo/aqara/device/settingWidget/bean/SettingConfigUIEntity;", "getMConfigUIEntity", "()Lcom/evririo/aqara/device/settingWidget/bean/SettingConfigUIEntity;", "setMConfigUIEntity", "(Lcom/evririo/aqara/device/settingWidget/bean/SettingConfigUIEntity;)V", "settingPageUpdateDeviceDidLiveData", "Landroidx/lifecycle/MutableLiveData;", "Lcom/drabevan/external/http/ApiResponseWithJava;", "", "getSettingPageUpdateDeviceDidLiveData", "()Landroidx/lifecycle/MutableLiveData;", "webView", "Landroid/webkit/WebView;", "getWebView", "()Landroid/webkit/WebView;", "setWebView", "(Landroid/webkit/WebView;)V", "queryDataList", "", "did", "refreshData", "showConfigingDialog", "context", "Landroid/content/Context;", "settingWidgetEntity", "Lcom/evririo/aqara/device/settingWidget/bean/SettingUIElement;", "writeResFormJs", "Lio/reactivex/Single;", "action", "value", "settingUIElement", "isResourceId", "", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SettingPageViewModel extends BaseViewModel {
    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> settingPageUpdateDeviceDidLiveData = new MutableLiveData<>();
    @Nullable
    public BaseDeviceEntity mBaseDeviceInfo;
    @Nullable
    public SettingConfigUIEntity mConfigUIEntity;
    @Nullable
    public WebView webView;

    public final void showConfigingDialog(@NotNull Context context, @Nullable SettingUIElement settingWidgetEntity) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        BottomConfigingDialog dialog = new BottomConfigingDialog(context);
        NextPage nextPage;
        NextPageParams params;
        String title = null;
        if (settingWidgetEntity != null && (nextPage = settingWidgetEntity.getNextPage()) != null
                && (params = nextPage.getParams()) != null) {
            title = params.getTitle();
        }
        String parsedTitle = TextParseUtils.parseText(title);
        // Null or blank texts fall back to the default popup strings
        String titleText = (parsedTitle == null || StringsKt.isBlank(parsedTitle))
                ? context.getString(R.string.device_set_popup_title) : parsedTitle;
        dialog.getTv_title().setText(titleText);
        String desc = null;
        if (settingWidgetEntity != null && (nextPage = settingWidgetEntity.getNextPage()) != null
                && (params = nextPage.getParams()) != null) {
            desc = params.getDesc();
        }
        String parsedDesc = TextParseUtils.parseText(desc);
        String descText = (parsedDesc == null || StringsKt.isBlank(parsedDesc))
                ? context.getString(R.string.device_set_popup_text) : parsedDesc;
        dialog.getTv_sub_content().setText(descText);
        String icon = null;
        if (settingWidgetEntity != null && (nextPage = settingWidgetEntity.getNextPage()) != null
                && (params = nextPage.getParams()) != null) {
            icon = params.getIcon();
        }
        DeviceResourceHelper.loadImageWithDrawable(dialog.getIv_device_tip(), icon, null);
        dialog.confirm(DismissDialogAction.INSTANCE);
        dialog.show();
    }

    // Applies the default arguments selected by the bit mask
    public static /* synthetic */ Single writeResFormJs$default(SettingPageViewModel settingPageViewModel, Context context, String did, String action, String value, SettingUIElement settingUIElement, SettingConfigUIEntity settingConfigUIEntity, boolean isResourceId, int mask, Object marker) {
        if ((mask & 16) != 0) {
            settingUIElement = null;
        }
        if ((mask & 32) != 0) {
            settingConfigUIEntity = settingPageViewModel.mConfigUIEntity;
        }
        if ((mask & 64) != 0) {
            isResourceId = true;
        }
        return settingPageViewModel.writeResFormJs(context, did, action, value, settingUIElement, settingConfigUIEntity, isResourceId);
    }

    @Nullable
    public final BaseDeviceEntity getMBaseDeviceInfo() {
        return this.mBaseDeviceInfo;
    }

    @Nullable
    public final SettingConfigUIEntity getMConfigUIEntity() {
        return this.mConfigUIEntity;
    }

    @NotNull
    public final MutableLiveData<ApiResponseWithJava<String>> getSettingPageUpdateDeviceDidLiveData() {
        return this.settingPageUpdateDeviceDidLiveData;
    }

    @Nullable
    public final WebView getWebView() {
        return this.webView;
    }

    public final void queryDataList(@NotNull String did) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        refreshData(did);
    }

    public final void refreshData(@NotNull String did) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        SettingConfigUIEntity settingConfigUIEntity = this.mConfigUIEntity;
        if (settingConfigUIEntity != null) {
            Single<String> single = DeviceRepository.getInstance().queryViewDataRx(did, "detail", settingConfigUIEntity.getOptions(), settingConfigUIEntity.getVersion()).observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
                @NotNull
                @Override
                public final String apply(@NotNull String it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    Logs.d("\u66f4\u65b0\u6570\u636e\u3002\u3002\u3002\u3002\u3002");
                    SettingConfigUIEntity entity = SettingPageViewModel.this.getMConfigUIEntity();
                    if (entity != null) {
                        entity.cleraData();
                    }
                    return it;
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(single, "DevicesHelper.getInstanc\u2026 it\n                    }");
            Object proxy = single.as(AutoDispose.autoDisposable(this));
            Intrinsics.checkExpressionValueIsNotNull(proxy, "this.`as`(AutoDispose.autoDisposable(provider))");
            ((SingleSubscribeProxy<String>) proxy).subscribe(new Consumer<String>() {
                @Override
                public final void accept(String result) {
                    SettingPageViewModel.this.getSettingPageUpdateDeviceDidLiveData().setValue(ApiResponseWithJava.success("", "", result));
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable th) {
                    if (th instanceof ApiException2) {
                        SettingPageViewModel.this.getSettingPageUpdateDeviceDidLiveData().setValue(ApiResponseWithJava.apiError(((ApiException2) th).getCode(), th.getMessage(), ""));
                    }
                }
            });
        }
    }

    public final void setMConfigUIEntity(@Nullable SettingConfigUIEntity settingConfigUIEntity) {
        this.mConfigUIEntity = settingConfigUIEntity;
    }

    public final void setMBaseDeviceInfo(@Nullable BaseDeviceEntity baseDeviceEntity) {
        this.mBaseDeviceInfo = baseDeviceEntity;
    }

    public final void setWebView(@Nullable WebView webView) {
        this.webView = webView;
    }

    @NotNull
    public final Single<String> writeResFormJs(@NotNull final Context context, @NotNull final String did, @NotNull final String action, @NotNull final String value, @Nullable final SettingUIElement settingUIElement, @Nullable final SettingConfigUIEntity settingConfigUIEntity, final boolean isResourceId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (settingConfigUIEntity == null) {
            Logs.d();
            Single<String> error = Single.error((Throwable) new NullPointerException("mConfigUIEntity is null"));
            Intrinsics.checkExpressionValueIsNotNull(error, "Single.error(NullPointer…ConfigUIEntity is null\"))");
            return error;
        }
        Single<JSONObject> convertControlDataByJs = settingConfigUIEntity.convertControlDataByJs(this.webView, this.mBaseDeviceInfo, action, value);
        final Function<JSONObject, Single<String>> writeFunction = new Function<JSONObject, Single<String>>() {
            @NotNull
            @Override
            public final Single<String> apply(@NotNull final JSONObject json) {
                Single<String> single;
                Intrinsics.checkParameterIsNotNull(json, "json");
                DeviceViewModel.requestTimestamps.put(action, Long.valueOf(System.currentTimeMillis()));
                if (isResourceId) {
                    DeviceRepository instance = DeviceRepository.getInstance();
                    String options = settingConfigUIEntity != null ? settingConfigUIEntity.getOptions() : null;
                    single = instance.queryWithDefault(did, "detail", options, settingConfigUIEntity != null ? settingConfigUIEntity.getVersion() : null, json);
                } else {
                    single = DeviceRepository.getInstance().sendDevicePropRx(did, action, value);
                }
                return single.observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
                    @NotNull
                    @Override
                    public final String apply(@NotNull String it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        JSONObject parseObject = JSON.parseObject(it);
                        if (parseObject != null && Intrinsics.areEqual(parseObject.getString("resourceCache"), "1")) {
                            // resourceCache "1": show the configuring dialog and reload the device data
                            DeviceRepository.decreaseQueryCount(action, SettingPageViewModel.this.getMBaseDeviceInfo() != null ? SettingPageViewModel.this.getMBaseDeviceInfo().getDid() : null);
                            SettingPageViewModel.this.showConfigingDialog(context, settingUIElement);
                            String currentDid = null;
                            BaseDeviceEntity deviceInfo = SettingPageViewModel.this.getMBaseDeviceInfo();
                            if (deviceInfo != null) {
                                currentDid = deviceInfo.getDid();
                            }
                            if (currentDid == null) {
                                Intrinsics.throwNpe();
                            }
                            SettingPageViewModel.this.refreshData(currentDid);
                            return it;
                        } else if ((parseObject == null || !Intrinsics.areEqual(parseObject.getString("resourceCache"), "0")) && !Intrinsics.areEqual(settingUIElement != null ? settingUIElement.goLoadingPage() : null, Boolean.valueOf(true))) {
                            return it;
                        } else {
                            // Open the sensor guide for every written key
                            Intrinsics.checkExpressionValueIsNotNull(json, "json");
                            Map<Object, Object> results = new LinkedHashMap<>(MapsKt.mapCapacity(json.size()));
                            for (Map.Entry<String, Object> entry : json.entrySet()) {
                                String currentValue = null;
                                BaseDeviceEntity deviceInfo = SettingPageViewModel.this.getMBaseDeviceInfo();
                                ArrayMap<String, WidgetData> dataMap;
                                WidgetData widgetData;
                                if (deviceInfo != null && (dataMap = deviceInfo.getDeviceDatakeyDataMap()) != null
                                        && (widgetData = dataMap.get(entry.getKey())) != null) {
                                    currentValue = widgetData.getValue();
                                }
                                NextPage nextPage;
                                NextPageParams params;
                                String icon = null;
                                if (settingUIElement != null && (nextPage = settingUIElement.getNextPage()) != null
                                        && (params = nextPage.getParams()) != null) {
                                    icon = params.getIcon();
                                }
                                String desc = null;
                                if (settingUIElement != null && (nextPage = settingUIElement.getNextPage()) != null
                                        && (params = nextPage.getParams()) != null) {
                                    desc = params.getDesc();
                                }
                                ConfigureSensorGuideActivity.startWithTips(context, SettingPageViewModel.this.getMBaseDeviceInfo() != null ? SettingPageViewModel.this.getMBaseDeviceInfo().getDid() : null, SettingPageViewModel.this.getMBaseDeviceInfo() != null ? SettingPageViewModel.this.getMBaseDeviceInfo().getModel() : null, entry.getKey(), entry.getValue().toString(), currentValue, TextParseUtils.formatText(settingUIElement != null ? settingUIElement.getTitleValue() : null), icon, TextParseUtils.formatText(desc));
                                DeviceRepository.decreaseQueryCount(entry.getKey(), SettingPageViewModel.this.getMBaseDeviceInfo() != null ? SettingPageViewModel.this.getMBaseDeviceInfo().getDid() : null);
                                results.put(Unit.INSTANCE, entry.getValue());
                            }
                            return "";
                        }
                    }
                });
            }
        };
        Single<String> single = convertControlDataByJs.flatMap(writeFunction).onTerminateDetach();
        Intrinsics.checkExpressionValueIsNotNull(single, "mConfigUIEntity.convertC…    }.onTerminateDetach()");
        return single;
    }
}
