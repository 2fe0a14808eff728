/*
 * Concrete script-driven UI configuration for a device page: version, model, view id, options,
 * params and a tree of widget entities. Setting widgetIds through its setter rebuilds
 * parseJsWidgets, the flat list of widgets that take part in script parsing.
 * updatePrimaryWidgetByJs then walks that list to refill each widget's primary data. The data keys
 * used anywhere in the tree are collected lazily into globalDataKeys on first request. Both
 * derived collections are left out of JSON serialization.
 */
package com.evririo.aqara.device.bean;

import android.webkit.WebView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.PelraRoEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Single;

@Keep
public  class DeviceConfigUIEntity extends AbstractJsConfigUIEntity{
    public String version="";
    public String subjectModel="";
    public String options="";
    public String viewId="";
    public String params="";
    public ArrayList<PelraRoEntity> widgetIds = new ArrayList();
    /**
     * Only setWidgetIds refills this list; assigning the public widgetIds field directly leaves it
     * unchanged.
     */
    @JSONField(serialize = false)
    public List<PelraRoEntity> parseJsWidgets = new ArrayList();
    /**
     * Cache filled by getGlobalDataKeys. Once it is non-empty it is never rebuilt, so later
     * changes to the widget tree do not show here.
     */
    @JSONField(serialize = false)
    public Set<String> globalDataKeys = new HashSet<>();

    /**
     * Clears only the top-level widgets' data; a null list or a null entry throws.
     */
    public void clearData() {
        for (PelraRoEntity item : this.widgetIds) {
            item.clearData();
        }
    }

    public Set<String> getGlobalDataKeys() {
        // Parsing runs only while the cache is empty, so a tree that yields no keys is walked
        // again on every call.
        if (this.globalDataKeys.isEmpty() && this.widgetIds != null) {
            parseGlobalDataKeys(this.globalDataKeys, this.widgetIds);
        }
        return this.globalDataKeys;
    }

    public String getOptions() {
        return this.options;
    }

    public String getParams() {
        return this.params;
    }

    public String getSubjectModel() {
        return this.subjectModel;
    }

    public String getVersion() {
        return this.version;
    }

    public String getViewId() {
        return this.viewId;
    }

    public ArrayList<PelraRoEntity> getWidgetIds() {
        return this.widgetIds;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setParams(String params) {
        this.params = params;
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

    /**
     * The flat list is cleared before it is refilled, so repeated calls do not pile up entries.
     * Null items are skipped, and a null list leaves the flat list empty.
     */
    public void setWidgetIds(ArrayList<PelraRoEntity> widgetIds) {
        this.widgetIds = widgetIds;
        this.parseJsWidgets.clear();
        if (this.widgetIds == null) {
            return;
        }
        Iterator<PelraRoEntity> iterator = this.widgetIds.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PelraRoEntity item = iterator.next();
            if (item == null) {
                continue;
            }
            this.parseJsWidgets.addAll(item.generateJsParseWidgetList());
        }
    }

    /**
     * For each widget adds its own keys and its children's keys, then recurses into the children
     * of each child. A null item in the list throws.
     */
    private Set<String> parseGlobalDataKeys(Set<String> datakeySet, List<PelraRoEntity> list) {
        if (list == null || list.isEmpty()) {
            return datakeySet;
        }
        for (PelraRoEntity item : list) {
            datakeySet.addAll(item.getDataKeysWithRules());
            ArrayList<PelraRoEntity> childWidgets = item.getWidgetIds();
            if (childWidgets != null && !childWidgets.isEmpty()) {
                for (PelraRoEntity child: childWidgets) {
                    datakeySet.addAll(child.getDataKeysWithRules());
                    // Keys reached along more than one path are collapsed by the set.
                    parseGlobalDataKeys(datakeySet, child.getWidgetIds());
                }
            }
        }
        return datakeySet;
    }

    @Override
    public Single<List<String>> updatePrimaryWidgetByJs(final WebView webView, final BaseDeviceEntity baseDeviceEntity) {
        // Each flat widget's primary list is cleared and then filled with the results of all its
        // unpacking scripts. One empty string is emitted per result list, so the Single's size
        // counts script results rather than widgets.
        return Observable.fromIterable(parseJsWidgets)
                .flatMap(pelraRoEntity -> {
                    pelraRoEntity.getPrimaryWidgetDataList().clear();
                    return Observable.fromIterable(pelraRoEntity.getUnpacking())
                            .flatMap(unpacking -> getWidgetDataFromJs(webView,unpacking,baseDeviceEntity))
                            .map(widgetDatas -> {
                                // Because flatMap can interleave the inner streams, entries are
                                // added in emission order, not in script order.
                                pelraRoEntity.getPrimaryWidgetDataList().addAll(widgetDatas);
                                return "";
                            });
                }).onTerminateDetach().toList();
    }
}
