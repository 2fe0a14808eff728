/*
 * Holds a parsed setting page configuration and turns its top-level widget list into a flat list
 * that is filled by running scripts in a WebView. Setting widgetIds, or calling setParseJsWidgets,
 * rebuilds parseJsWidgets from each widget's generateJsParseWidgetList result. parseJsWidgets
 * therefore only matches widgetIds after one of those setters has run. updatePrimaryWidgetByJs
 * then walks parseJsWidgets, clears each widget's primary data list and refills it on the Android
 * main thread from the script results.
 */
package com.evririo.aqara.device.settingWidget.bean;

import android.webkit.WebView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.AbstractJsConfigUIEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

@Keep
public class SettingConfigUIEntity extends AbstractJsConfigUIEntity {

    public String version = "";
    public String subjectModel = "";
    public String options = "";
    public String viewId = "";
    public List<SettingWidgetEntity> widgetIds = new ArrayList<>();
    /**
     * Excluded from JSON output because it is derived from widgetIds rather than read as part of
     * the configuration.
     */
    @JSONField(serialize = false)
    public List<SettingWidgetEntity> parseJsWidgets = new ArrayList<>();


    /**
     * Asks each top-level widget in widgetIds to clear its own data.
     */
    public void cleraData() {
        for (SettingWidgetEntity widget :
                widgetIds) {
            widget.clearData();
        }
    }

    public String getOptions() {
        return options;
    }

    public List<SettingWidgetEntity> getParseJsWidgets() {
        return parseJsWidgets;
    }

    public String getSubjectModel() {
        return subjectModel;
    }

    public String getVersion() {
        return version;
    }

    public String getViewId() {
        return viewId;
    }

    public List<SettingWidgetEntity> getWidgetIds() {
        return widgetIds;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /**
     * The given list becomes the backing list and is cleared first, so whatever it held is
     * replaced by the widgets flattened from widgetIds.
     */
    public void setParseJsWidgets(List<SettingWidgetEntity> parseJsWidgets) {
        this.parseJsWidgets = parseJsWidgets;
        parseJsWidgets.clear();
        for (SettingWidgetEntity oldJsParseWidget : widgetIds) {
            parseJsWidgets.addAll(oldJsParseWidget.generateJsParseWidgetList());
        }
    }

    public void setSubjectModel(String subjectModel) {
        this.subjectModel = subjectModel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setWidgetIds(List<SettingWidgetEntity> widgetIds) {
        this.widgetIds = widgetIds;
        // Clearing before the null check means a null widget list leaves parseJsWidgets empty
        // rather than stale; null entries are skipped while flattening.
        parseJsWidgets.clear();
        if (null == widgetIds) return;
        for (SettingWidgetEntity oldJsParseWidget : widgetIds) {
            if (oldJsParseWidget == null)
                continue;
            parseJsWidgets.addAll(oldJsParseWidget.generateJsParseWidgetList());
        }
    }

    /**
     * Each flattened widget's primary data list is cleared before its unpacking entries are
     * evaluated, and every script result is then appended on the main thread. The mapped empty
     * strings only count completions, so the final list holds one empty string per result emitted
     * by getWidgetDataFromJs. onTerminateDetach drops upstream references once the stream ends.
     */
    @Override
    public Single<List<String>> updatePrimaryWidgetByJs(WebView webView, BaseDeviceEntity deviceEntity) {
        return Observable.fromIterable(parseJsWidgets)
                .flatMap(widgetEntity -> {
                    widgetEntity.getPrimaryWidgetDataList().clear();
                    return Observable.fromIterable(widgetEntity.getUnpacking())
                            .flatMap(configJsUnpacking -> getWidgetDataFromJs(webView, configJsUnpacking, deviceEntity))
                            .observeOn(AndroidSchedulers.mainThread()).map(widgetData -> {
                                widgetEntity.getPrimaryWidgetDataList().addAll(widgetData);
                                return "";
                            });
                }).onTerminateDetach().toList();
    }


}
