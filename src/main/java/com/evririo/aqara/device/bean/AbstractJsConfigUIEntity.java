/*
 * Abstract base for device UI configurations whose widget values are computed by JavaScript
 * running in a WebView. The ConfigJsMethod in `method` holds the unpacking scripts, the data keys
 * they consume and a style, and every parsing call passes it to the JsConvertManager singleton
 * along with the device's datakey map. updateDeviceDatakeyDataByJs is the main entry point. It
 * filters by origin key, runs the unpacking scripts from index 0, waits for the subclass to
 * refresh its primary widgets, maps the outcome through DeviceListConfigFunction and delivers it
 * on the Android main thread. The two static helpers take raw WidgetData lists and either write
 * each value into the device's properties or add each key to the device's refresh keys.
 */
package com.evririo.aqara.device.bean;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.List;

import app.device.model.DeviceBindFunction;
import app.device.model.DeviceListConfigFunction;
import app.device.webjs.JsConvertManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

@Keep
public abstract class AbstractJsConfigUIEntity {

    /**
     * Sample unpacking script. For a non-empty input it reads the first entry's value and returns
     * one curtain_level entry with a hint: a value of 55 gives "55%", while a value of 8 (10 or
     * less) gives the fixed low-level text. For an empty input it returns undefined.
     */
    public  String testJs= "var unpacking = function(datas) {\n" +
            "    var result;\n" +
            "    if (datas.length > 0) {\n" +
            "        jsBridge.userStatusForKey('scenePnaelKey');\n" +
            "        const value = datas[0].value;\n" +
            "        var hint = value+\"%\";\n" +
            "        if (value <= 10) { hint = '低电量';}\n" +
            "        console.log(\"当前的电量\"+hint)\n" +
            "        result = [{\"dataKey\":\"curtain_level\", \"hint\":hint, \"value\": value}];\n" +
            "    }\n" +
            "    return result;\n" +
            "}";

    /**
     * Script configuration shared by every parsing call in this class; setMethod can replace it,
     * and getStyle allows it to be null.
     */
    public ConfigJsMethod method = new ConfigJsMethod();


    /**
     * Clears the singleton manager's previous parse result, then hands it the device's datakey
     * map, the script list and the start index i.
     */
    private Observable<List<WidgetData>> recurrenceparseJs(final WebView webView, BaseDeviceEntity baseDeviceEntity, List<ConfigJsUnpacking> unpackingList, int i) {
        JsConvertManager jsConvertManager = JsConvertManager.Singleton.getInstance();
        jsConvertManager.clearParseResult();
        return jsConvertManager.recurrenceparseJs(webView,baseDeviceEntity.getDeviceDatakeyDataMap(),unpackingList,i,method);
    }

    
    /**
     * Converts one control key and value through the configured scripts, also passing the device
     * id; the manager's Single is returned without further mapping.
     */
    public Single<JSONObject> convertControlDataByJs(WebView webView, BaseDeviceEntity baseDeviceEntity, String originKey, String originValue) {
        JsConvertManager jsConvertManager = JsConvertManager.Singleton.getInstance();
        return jsConvertManager.convertControlDataByJs(webView,baseDeviceEntity.getDeviceDatakeyDataMap(),originKey,originValue,method,baseDeviceEntity.getDid());
    }

    public ConfigJsMethod getMethod() {
        return method;
    }

    /**
     * Falls back to "0" when there is no method or its style is null or empty.
     */
    public String getStyle() {
        if (this.method != null && !TextUtils.isEmpty(this.method.style)) {
            return this.method.style;
        }
        return "0";
    }

    /**
     * Runs a single unpacking model and maps each emitted widget list through a DeviceBindFunction
     * built for this device.
     */
    public Observable<List<WidgetData>> getWidgetDataFromJs(final WebView webView, ConfigJsUnpacking unpackingModel, BaseDeviceEntity baseDeviceEntity) {
        JsConvertManager jsConvertManager = JsConvertManager.Singleton.getInstance();
        return jsConvertManager.getWidgetDataFromJs(webView, unpackingModel, baseDeviceEntity.getDeviceDatakeyDataMap(), method)
                .map(new DeviceBindFunction(baseDeviceEntity));
    }

    public void setMethod(ConfigJsMethod method) {
        this.method = method;
    }
    /**
     * Subclasses refresh their primary widgets through the scripts here;
     * updateDeviceDatakeyDataByJs waits for this Single before mapping its result.
     */
    public abstract Single<List<String>> updatePrimaryWidgetByJs(WebView webView, BaseDeviceEntity baseDeviceEntity);

    /**
     * The raw list must hold only WidgetData, otherwise the cast in the loop throws. Null entries
     * are skipped, every other entry's value is written under its data key, and the same list is
     * returned so the method can sit inside a mapping chain.
     */
    public static List updateDevicePropsFromWidgets(BaseDeviceEntity baseDeviceEntity, List widgetDataList) throws Exception {
        for ( WidgetData widgetData: (List<WidgetData>)widgetDataList) {
            if (widgetData == null) {
                continue;
            }
            baseDeviceEntity.updateSingleDeviceProp(widgetData.getDataKey(),widgetData.getValue());
        }
        return widgetDataList;
    }

    /**
     * A null or empty originKey returns the list untouched. Otherwise every non-null entry's data
     * key is added to the device's refresh-key collection before the same list is returned.
     */
    public static List collectRefreshDataKeys(String originKey, List widgetDataList, BaseDeviceEntity baseDeviceEntity, List widgetDataList2) throws Exception {
        if (TextUtils.isEmpty(originKey)) {
            return widgetDataList;
        }
        for ( WidgetData widgetData : (List<WidgetData>)widgetDataList) {
            if (widgetData == null) {
                continue;
            }
            baseDeviceEntity.getRefreshDataKeys().add(widgetData.getDataKey());
        }
        return widgetDataList;
    }

    public Single<List<WidgetData>> updateDeviceDatakeyDataByJs(WebView webView, BaseDeviceEntity baseDeviceEntity, String originKey) {
        // A missing WebView or device yields an empty list rather than an error.
        if (baseDeviceEntity == null || webView == null) {
            return Single.just(new ArrayList<>());
        }
        // An origin key that none of the unpacking scripts consumes also yields an empty list. A
        // null or empty key passes this check, so all scripts run.
        if (!TextUtils.isEmpty(originKey) && !method.unpackingDataKeys.contains(originKey)) {
            return Single.just(new ArrayList<>());
        }
        // Parsing starts at script index 0; single() falls back to an empty list when nothing is
        // emitted, then the primary widgets are refreshed and the result delivered on the thread
        // given by AndroidSchedulers.mainThread().
        return recurrenceparseJs(webView,baseDeviceEntity,method.unpacking,0)
                .onTerminateDetach().single(new ArrayList<>())
                .flatMap((Function<List<WidgetData>,SingleSource<List<WidgetData>>>) widgetDataList -> {
            // The strings from the subclass refresh are mapped by a DeviceListConfigFunction that
            // also carries the origin key, the parsed widget list and the device.
            return updatePrimaryWidgetByJs(webView, baseDeviceEntity).map(new DeviceListConfigFunction(originKey, widgetDataList, baseDeviceEntity));
        }).observeOn(AndroidSchedulers.mainThread());
    }
}
