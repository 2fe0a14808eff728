/*
 * Shows a single-choice settings page. initView reads the data key and the current value from the
 * chosen entity, and updateUI turns each JSON entry of the element's value list into a row,
 * marking the row whose data equals the current value. A click marks that row editable and sends a
 * one-entry map to submitProps, and submitData turns such a map into a write through the view
 * model. submitSuccess and submitFail then clear the editable flags and re-mark the rows against
 * the saved value. The later callbacks read the value, dataKey and loading fields that initView
 * stores.
 */
package com.evririo.aqara.device.settingpage.view;

import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.evririo.aqara.device.settingWidget.SettingPageViewModel;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.device.util2.TextParseUtils;
import app.ui.widget.item.ActionItemBean;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 单项选择
 */
public final class SingleChooseProFragment extends BaseFormSettingFragment {

    /**
     * Holds the option value currently taken as saved. It is "" when the entity has no value under
     * dataKey, and each row's data is compared with it to decide which row is marked.
     */
    @NotNull
    public String value = "";

    /**
     * Set in initView from the element, or "" if there is none. It is used to look up the current
     * value and to read the saved value back from the submit result JSON.
     */
    @NotNull
    public String dataKey = "";

    /**
     * True only when the element's goLoadingPage() returns true. updateValue passes its negation
     * to submitProps.
     */
    public boolean loading;

    /**
     * Views cached by id. It is created on first lookup and cleared when the view is destroyed.
     */
    public HashMap _$_findViewCache;

    /**
     * Rebuilds the option list from the value list of the setting element.
     */
    private final void updateUI() {
        // The list is cleared first so that a repeated call does not add the rows twice.
        this.getMShowItems().clear();
        SingleChooseEntity singleChooseEntity = this.getChooseEntity();
        // A null entity, element or value list leaves the list empty, but the adapter is still
        // notified below.
        if (singleChooseEntity != null) {
            SettingUIElement element = singleChooseEntity.mUIElement;
            if (element != null) {
                Iterable valueList = element.getValueList();
                if (valueList != null) {
                    Iterator iterator = valueList.iterator();
                    Object entry;
                    while (iterator.hasNext()) {
                        entry = iterator.next();
                        // Entries that are not JSON objects are skipped and produce no row.
                        if (entry instanceof JSONObject) {
                            String name = TextParseUtils.parseText(((JSONObject) entry).getString("name"));
                            String desc = TextParseUtils.parseText(((JSONObject) entry).getString("desc"));
                            ActionItemBean item = new ActionItemBean();
                            item.setActionType(102);
                            item.setTitle(TextParseUtils.parseText(name));
                            item.setData(((JSONObject) entry).getString("value"));
                            item.setClickable(true);
                            item.setSubtitle(TextParseUtils.parseText(desc));
                            // Marks the selected row. For example, if value is "1" and the entries
                            // have values "0", "1" and "2", only the second row gets true;
                            // areEqual also copes with null data.
                            item.setShowDivider(Intrinsics.areEqual(item.getData(), this.value));
                            this.getMShowItems().add(item);
                        }
                    }
                }
            }
        }
        this.getMAdapter().notifyDataSetChanged();
    }

    /**
     * Returns the key of the value chosen on this page.
     */
    @NotNull
    public final String getDataKey() {
        return this.dataKey;
    }

    public final void setDataKey(@NotNull String dataKey) {
        Intrinsics.checkParameterIsNotNull(dataKey, "<set-?>");
        this.dataKey = dataKey;
    }

    public final boolean getLoading() {
        return this.loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    public final void setValue(@NotNull String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.value = value;
    }

    /**
     * Calls the base setup first, then blanks the right-hand title text.
     */
    @Override
    public void configTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
        super.configTitleBar(titleBar);
        titleBar.setTextViewRight("");
    }

    @Override
    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initView(view);
        SingleChooseEntity keyEntity = getChooseEntity();
        // Defaults to "" when the entity, its element or the element's key is null.
        String key = "";
        if (keyEntity != null) {
            SettingUIElement element = keyEntity.mUIElement;
            String elementKey = element != null ? element.getDataKey() : null;
            if (elementKey != null) {
                key = elementKey;
            }
        }
        dataKey = key;
        // This lookup must follow the dataKey assignment, because it reads the entity's value map
        // under that key.
        SingleChooseEntity valueEntity = getChooseEntity();
        String currentValue = "";
        if (valueEntity != null) {
            ArrayMap<String, WidgetData> values = valueEntity.valueList;
            if (values != null) {
                WidgetData data = values.get(this.dataKey);
                if (data != null) {
                    String dataValue = data.getValue();
                    if (dataValue != null) {
                        currentValue = dataValue;
                    }
                }
            }
        }
        value = currentValue;
        SingleChooseEntity entity = getChooseEntity();
        // The result is compared with Boolean true, so a null result or a missing entity or
        // element gives false.
        loading = Intrinsics.areEqual(entity != null &&
                entity.mUIElement != null ? entity.mUIElement.goLoadingPage() : null,
                                      true);
        // Runs last so that row marking sees the value just read.
        updateUI();
    }

    /**
     * Only the first key of props is used. An empty map gives key "" and value "". For example,
     * {"mode":"2"} becomes a write of "mode" = "2", passed with the entity's element, or null if
     * there is none.
     */
    @Override
    @NotNull
    public Single<String> submitData(@NotNull String did, @NotNull Map<String, String> props) {
        Intrinsics.checkParameterIsNotNull(did, "did");
        Intrinsics.checkParameterIsNotNull(props, "props");
        String key = CollectionsKt.firstOrNull(props.keySet());
        if (key == null) {
            key = "";
        }
        String propValue = props.get(key);
        String targetValue = propValue != null ? propValue : "";
        SettingPageViewModel vm = getViewModel();
        FragmentActivity mActivity = this.get_mActivity();
        SettingUIElement element = null;
        SingleChooseEntity entity = getChooseEntity();
        if (entity != null) {
            element = entity.mUIElement;
        }
        return SettingPageViewModel.writeResFormJs$default(vm, mActivity, did, key, targetValue, element, null, false,
                96, null);
    }

    @Override
    public void submitSuccess(@NotNull String s) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        super.submitSuccess(s);
        Iterable items = this.getMShowItems();
        // The result string is parsed as JSON. value changes only when the result holds a non-null
        // entry under dataKey; otherwise it keeps its old value.
        JSONObject args = JSON.parseObject(s);
        String savedValue = args != null ? args.getString(this.dataKey) : null;
        if (savedValue != null) {
            this.value = savedValue;
        }
        Iterator iterator = items.iterator();
        // Every row loses its editable flag and is re-marked against the returned value, falling
        // back to value. For example, s = {"mode":"2"} with dataKey "mode" marks only the row
        // whose data is "2".
        while (true) {
            if (iterator.hasNext()) {
                Object item = iterator.next();
                String submittedValue = null;
                if (item instanceof ActionItemBean) {
                    ((ActionItemBean) item).setEditable(false);
                    Object data = ((ActionItemBean) item).getData();
                    if (args != null) {
                        submittedValue = args.getString(this.dataKey);
                    }
                    ((ActionItemBean) item).setShowDivider(Intrinsics.areEqual(data, submittedValue == null ? this.value : submittedValue));
                }
                continue;
            }
            break;
        }
        // Redraws the rows after the flags change.
        this.refreshList();
    }

    /**
     * Clears any editable flag still set when the page returns to the foreground, so no row stays
     * shown as pending, and then redraws.
     */
    @Override
    public void onResume() {
        super.onResume();
        Iterable items = this.getMShowItems();
        Iterator iterator = items.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof ActionItemBean) {
                    if (((ActionItemBean) item).isEditable()) {
                        ((ActionItemBean) item).setEditable(false);
                    }
                }
                continue;
            }
            break;
        }
        this.getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(@NotNull View v, @NotNull String action, @NotNull final ActionItemBean viewBean) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
        super.onItemClickListener(v, action, viewBean);
        // String.valueOf turns null data into the text "null".
        String newValue = String.valueOf(viewBean.getData());
        // The row stays editable while the write is pending. submitSuccess, submitFail and
        // onResume clear it.
        viewBean.setEditable(true);
        this.refreshList();
        this.updateValue(this.dataKey, newValue, new Function0() {
            public Object invoke() {
                this.invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                viewBean.setEditable(false);
                SingleChooseProFragment.this.refreshList();
            }
        });
    }

    /**
     * value was not changed, so re-marking against it moves the selection back to the last saved
     * option, and the editable flags are cleared.
     */
    @Override
    public void submitFail(@NotNull Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        super.submitFail(t);
        Iterable items = this.getMShowItems();
        Iterator iterator = items.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof ActionItemBean) {
                    ((ActionItemBean) item).setShowDivider(Intrinsics.areEqual(((ActionItemBean) item).getData(), this.value));
                    ((ActionItemBean) item).setEditable(false);
                }
                continue;
            }
            break;
        }
        this.refreshList();
    }

    private final void updateValue(String key, String targetValue, final Function0<Unit> block) {
        // Sends a map with the single entry key = targetValue for this device. The third argument
        // is false exactly when loading is true.
        submitProps(this.getDid(), MapsKt.mapOf(TuplesKt.to(key, targetValue)), this.loading ^ true);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id. On a miss it searches the fragment's root view and
     * caches what it finds. It returns null without caching when the fragment has no view.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The cache is emptied so that views from the destroyed layout are not returned after the
        // view is recreated.
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
