/*
 * Shows one device setting as a two-column grid of selectable options and sends the chosen
 * option's value to the device. Companion.create stores the device id, a copy of the current data
 * map and the UI element in the fragment arguments as JSON. initView parses the entity from
 * objectName and sets up the title and adapter, then initData copies the id, data key and data map
 * into fields and builds one PanelPageBean per JSON option. A tap marks that option as loading and
 * calls changeProp, which pops the page on success and restores selection from the stored data on
 * failure.
 */
package com.evririo.aqara.device.settingpage.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import app.core.common.base.mvp.BasePresenter2;
import app.device.util2.TextParseUtils;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import app.device.settingwidget.PageRouter;
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement;
import com.evririo.aqara.device.settingWidget.viewBinder.PanelPageBean;
import com.evririo.aqara.device.settingWidget.viewBinder.PanelPageViewBinder;
import com.evririo.aqara.device.settingpage.view.bean.PanelPageEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import me.drakeet.multitype.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PanelPageFragment extends BaseFragment<BasePresenter2<?>> {

    public static final Companion Companion = new Companion();
    /**
     * Device id and property key, filled by initData from the parsed entity; they fall back to an
     * empty string when absent, so changeProp is not handed null for them.
     */
    private String mDid = "";
    private String dataKey = "";
    private PanelPageEntity pageEntity;
    private DeviceViewModel deviceViewModel;
    /**
     * Current device values keyed by data key, used to fill icon placeholders and to restore
     * selection after a failed write; null when no entity was parsed.
     */
    private ArrayMap<String, WidgetData> dataList;

    /**
     * Created lazily and maps a view id to the view found for it; used by _$_findCachedViewById
     * and emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;

    /**
     * 处理数据
     */
    private void initPageData() {
        // Clearing first stops repeated calls from duplicating items; the adapter shares this same
        // Items instance, so onCreate must have created it before this runs.
        mShowItems.clear();
        if (pageEntity != null && pageEntity.mUIElement != null && pageEntity.mUIElement.getValueList() != null) {
            for (Object valueItem : pageEntity.mUIElement.getValueList()) {
                // Entries that are not JSON objects are skipped without error.
                if (valueItem instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) valueItem;
                    String name = TextParseUtils.parseText(jsonObject.getString("name"));
                    String icon = jsonObject.getString("icon");
                    // 图标中以 $ 开头的占位符替换为当前数据值
                    if (icon != null && icon.startsWith("$")) {
                        // This key comes from the icon text and is separate from the page's
                        // dataKey field; a null key becomes "" so the map lookup below simply
                        // misses.
                        String dataKey = TextParseUtils.parseTextToDataKey(icon);
                        if (dataKey == null) {
                            dataKey = "";
                        }
                        // Default for a missing key or a null value: an icon placeholder whose key
                        // has no entry in dataList is replaced with "0".
                        String value = "0";
                        if (dataList != null && dataList.get(dataKey) != null) {
                            WidgetData w = dataList.get(dataKey);
                            value = w != null && w.getValue() != null ? w.getValue() : "0";
                        }
                        icon = TextParseUtils.replaceDataKey(icon, dataKey, value);
                    }
                    // An option starts selected when its "value" equals the element's current
                    // value, e.g. option "1" against current value "1"; TextUtils.equals also
                    // treats two nulls as equal, and loading starts false.
                    PanelPageBean pageBean = new PanelPageBean(
                            icon, name, jsonObject.getString("value"),
                            TextUtils.equals(jsonObject.getString("value"),
                                    pageEntity != null && pageEntity.mUIElement != null ? pageEntity.mUIElement.getValue() : null), false);
                    mShowItems.add(pageBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @NotNull
    private Items mShowItems;

    @NotNull
    public final Items getMShowItems() {
        return mShowItems;
    }

    public final void setMShowItems(@NotNull Items items) {
        mShowItems = items;
    }

    @NotNull
    private BaseMultiTypeAdapter mAdapter;

    @NotNull
    public final BaseMultiTypeAdapter getMAdapter() {
        return mAdapter;
    }

    public final void setMAdapter(@NotNull BaseMultiTypeAdapter adapter) {
        mAdapter = adapter;
    }

    public final void initView(@NotNull View view) {
        // objectName is inherited from BaseFragment; if it is null, later steps fall back to null
        // or empty values and initPageData adds no options.
        pageEntity = (objectName != null) ? JSON.parseObject(objectName, PanelPageEntity.class) : null;
        SwipeRefreshLayout swipe_refresh_layout = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is turned off, so the layout only serves as a white container with px12
        // padding on the left and right, keeping its existing top and bottom padding.
        swipe_refresh_layout.setEnabled(false);
        swipe_refresh_layout.setBackgroundColor(Color.WHITE);
        swipe_refresh_layout.setPadding(getResources().getDimensionPixelOffset(R.dimen.px12),
                swipe_refresh_layout.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.px12),
                swipe_refresh_layout.getPaddingBottom());
        TitleBar title_bar = (TitleBar) _$_findCachedViewById(R.id.title_bar);
        title_bar.setTextCenter(TextParseUtils.parseText(pageEntity != null && pageEntity.mUIElement != null ? pageEntity.mUIElement.getTitleValue() : null));

        // Wraps the list that onCreate created, and initPageData later fills that same list.
        mAdapter = new BaseMultiTypeAdapter(mShowItems);
        // Clears selection and loading on every option, then, if the clicked view's tag is a
        // PanelPageBean, shows only that option as loading and sends its value. The tapped option
        // is not marked selected here: success pops the page, and failure recomputes selection
        // from the stored data.
        mAdapter.register(PanelPageBean.class, new PanelPageViewBinder(v -> {
            for (Object item : mShowItems) {
                if (item instanceof PanelPageBean) {
                    PanelPageBean pageBean = (PanelPageBean) item;
                    pageBean.setSelect(false);
                    pageBean.setLoading(false);
                }
            }
            if (v != null && v.getTag() instanceof PanelPageBean) {
                PanelPageBean panelPageBean = (PanelPageBean) v.getTag();
                panelPageBean.setLoading(true);
                mAdapter.notifyDataSetChanged();
                changeProp(dataKey, panelPageBean.getValue(), panelPageBean);
            }
        }));
        RecyclerView rv_items = (RecyclerView) _$_findCachedViewById(R.id.rv_items);
        // Two options per row.
        rv_items.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_items.setAdapter(mAdapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onViewCreated, because initView hands this list to the
        // adapter.
        mShowItems = new Items();
        if (deviceViewModel == null) {
            // Scoped to the host activity, so the fragment gets the activity's shared
            // DeviceViewModel instance.
            deviceViewModel = ViewModelProviders.of(getActivity()).get(DeviceViewModel.class);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because it parses pageEntity and creates mAdapter, and initData
        // and initPageData use both.
        this.initView(view);
        this.initData();
    }

    public final void initData() {
        mDid = pageEntity != null && pageEntity.did != null ? pageEntity.did : "";
        dataKey = pageEntity != null && pageEntity.mUIElement != null && pageEntity.mUIElement.getDataKey() != null
                ? pageEntity.mUIElement.getDataKey() : "";
        dataList = pageEntity != null ? pageEntity.valueList : null;
        this.initPageData();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_common_recycle_view, container, false);
    }

    /**
     * 数据变更 通讯
     */
    private void changeProp(String prop, String value, PanelPageBean panelPageBean) {
        // Without a DeviceViewModel nothing is sent and the tapped option stays in its loading
        // state.
        if (deviceViewModel != null) {
            // Writes value to property prop of device mDid; onTerminateDetach drops the callback
            // references once the stream ends, and results are handled on the main thread because
            // they touch the beans and the adapter.
            Disposable disposable = deviceViewModel.controlDevice(mDid, prop, value)
                    .onTerminateDetach()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                        // On success the value is passed to dispatchCallback with code 0 and the
                        // page is popped, so the grid itself is not updated.
                        dispatchCallback(0, value);
                        pop();
                    }, e -> {
                        // 失败时恢复为当前数据对应的选中状态
                        panelPageBean.setSelect(false);
                        panelPageBean.setLoading(false);
                        // An option is selected again only if its value equals the stored value
                        // for the page's dataKey; when that key is missing, tar stays null and
                        // only an option whose value is null matches.
                        for (Object item : mShowItems) {
                            if (item instanceof PanelPageBean) {
                                PanelPageBean pageBean = (PanelPageBean) item;
                                String va = pageBean.getValue();
                                WidgetData w = null;
                                String tar = null;
                                if ( dataList != null) {
                                     w =  dataList.get(dataKey);
                                }

                                if (w != null) {
                                    tar = w.getValue();
                                }
                                pageBean.setSelect(TextUtils.equals(va, tar));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The grid is redrawn first, and then the error is handed to handleError.
                        handleError(e);
                    });
            // Kept in the inherited disposables collection together with the fragment's other
            // subscriptions.
            disposables.add(disposable);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A found view is looked up in the tree only once while the cache holds it; before the
        // fragment has a view, getView is null and the method returns null without caching
        // anything.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is destroyed so that a recreated view does not get references from
        // the old hierarchy.
        this._$_clearFindViewByIdCache();
    }


    public static final class Companion {
        @NotNull
        public final PanelPageFragment create(@Nullable String did, @NotNull Map<String, WidgetData> valueList, @NotNull SettingUIElement uiElement) {
            PanelPageFragment fragment = new PanelPageFragment();
            Bundle bundle = new Bundle();
            ArrayMap<String, WidgetData> dataList = new ArrayMap();
            dataList.putAll(valueList);
            PanelPageEntity pageEntity = new PanelPageEntity();
            pageEntity.did = did;
            pageEntity.valueList = dataList;
            pageEntity.mUIElement = uiElement;
            bundle.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(pageEntity));
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion() {
        }

    }
}
