/*
 * Shows the trigger choices for an automation: fixed entries for automation, timing, home alert
 * and, in one environment, weather, followed by device triggers fetched for a position. The
 * arguments give the position, a linkage group id and an optional device id list; readArguments
 * draws the fixed rows first, then loadTriggers fetches the first page. Each response replaces or
 * extends triggerEntities, groupTriggers splits it into selected, other and scene lists plus a
 * model-name map, refreshItems rebuilds the shared items list behind the adapter, and
 * buildNameLists flattens that map. A requestId counter lets only the newest request's result
 * apply; scrolling to the bottom calls loadMore, and taps open a setup screen chosen by the
 * subject model.
 */
package com.evririo.aqara.ifttt.automationeditpage.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.ifttt.automationeditpage.AutomationSceneListActivity;
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.homealert.HomeAlertAutomationSettingActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.ifttt.weather.AutomationWeatherActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.util2.AssetPathHelper;
import app.device.common.DeviceResourceHelper;
import app.core.client.ifttt.IftttRepository;
import app.automation.listener.ActionCell;
import app.automation.listener.SceneCellAdapter;
import app.automation.listener.SceneCellItem;
import app.locale.BaseUrlManager;

import io.reactivex.functions.Predicate;

import me.drakeet.multitype.Items;

public class TriggerListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout swipeRefreshLayout;
    public BaseMultiTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setupViews, so refreshItems changes it in
     * place and then calls notifyDataSetChanged rather than swapping in a new list.
     */
    public Items items = new Items();
    /**
     * Device triggers whose subjectId appears in didList; refreshItems shows them in their own
     * block before otherItems.
     */
    public List<SceneCellItem> selectedItems = new ArrayList<>();//selected relate device
    public List<SceneCellItem> otherItems = new ArrayList<>();//other device and alert
    /**
     * Filled with automation and user alert triggers by groupTriggers; refreshItems does not add
     * these to items.
     */
    public List<SceneCellItem> sceneItems = new ArrayList<>();

    public List<TriggerEntity> triggerEntities = new ArrayList<>();

    /**
     * Insertion order matters: "all" and the automation key are put first by loadTriggers, so they
     * lead displayPairs and displayNames.
     */
    public LinkedHashMap<String, String> modelNames = new LinkedHashMap<>();
    public List<Pair<String, String>> displayPairs = new ArrayList<>();
    public List<String> displayNames = new ArrayList<>();
    /**
     * Replaced by the "linkageGroupId" argument, which is null when the fragment comes from
     * newInstanceForPosition; groupTriggers then skips no scene entry.
     */
    public String linkageGroupId = "";
    public SceneCellItem timerItem;
    public SceneCellItem securityItem;
    public SceneCellItem automationItem;

    public SceneCellItem weatherItem;
    public ArrayList<String> didList;

    public RecyclerView recyclerView;
    public String positionId;
    public int page = 0;
    /**
     * Generation counter: each loadTriggers or loadMore call bumps it and captures the new value,
     * and a response whose captured value no longer matches is dropped.
     */
    public int requestId = 0;

    public boolean hasMore = true;

    /**
     * Routes a tapped row by its entity's subject model: the fixed rows open their own screens,
     * and any device model falls to the default branch with its id, name, status and type.
     */
    public View.OnClickListener clickListener = view -> {
        Object tag = view.getTag();
        if (tag instanceof SceneCellItem) {
            SceneCellItem sceneCellItem = (SceneCellItem) tag;
            TriggerEntity triggerEntity = sceneCellItem.getTriggerEntity();
            switch (triggerEntity.getSubjectModel()) {
                case "app.ifttt.v1":
                    // This case only runs when the model equals "app.ifttt.v1", so the condition
                    // holds and the list opens with type 6; the scene case below opens it with 2.
                    AutomationSceneListActivity.startTriggerList(getActivity(), "app.ifttt.v1".equals(triggerEntity.getSubjectModel()) ? 6 : 2, linkageGroupId);
                    break;
                case "app.timer.v1":
                    TimerSettingActivity.start(getActivity());
                    break;
                case "app.scene.v1":
                    AutomationSceneListActivity.startTriggerList(getActivity(), 2, linkageGroupId);
                    break;
                case "app.ifttt.alert_home":
                    HomeAlertAutomationSettingActivity.start(getActivity(), null, false);
                    break;
                case "app.weather":
                    PageSkipUtils.startActivity((Context) getActivity(), AutomationWeatherActivity.class);
                    break;
                default:
                    TriggerBuildActivity.start(getActivity(), triggerEntity.getSubjectModel(), triggerEntity.getSubjectId(), triggerEntity.getSubjectName(), triggerEntity.getStatus(), triggerEntity.getSubjectType());
                    break;
            }
        }
        // Reports the click to the analytics helper for every tap, including views whose tag is
        // not a SceneCellItem.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public TriggerListFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_trigger_list, container, false);
        // setupViews must run before readArguments, because readArguments calls refreshItems,
        // which needs the refresh layout, adapter, recycler view and fixed rows built there.
        setupViews(view);
        readArguments();
        return view;
    }

    /**
     * Stores the position id and linkage group id under the keys that readArguments reads; no
     * device id list is set, so nothing is marked as selected.
     */
    public static TriggerListFragment newInstance(String from, String to) {
        TriggerListFragment triggerListFragment = new TriggerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("positionId", from);
        bundle.putString("linkageGroupId", to);
        triggerListFragment.setArguments(bundle);
        return triggerListFragment;
    }

    /**
     * Binds the adapter to items, registers one binder for trigger rows and one for ActionCell
     * spacers, builds the fixed rows, and installs the scroll listener that pages in more data.
     */
    public void setupViews(@NonNull View view) {
        swipeRefreshLayout = view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new BaseMultiTypeAdapter(items);
        SceneCellAdapter sceneCellAdapter = new SceneCellAdapter(clickListener);
        adapter.register(SceneCellItem.class, sceneCellAdapter);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        recyclerView = view.findViewById(R.id.rv_trigger_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The fixed rows share one pattern: a TriggerEntity with a display name, a model that
        // clickListener switches on, and status 1, wrapped in a SceneCellItem with an icon.
        TriggerEntity timeEntity = new TriggerEntity();
        timeEntity.setSubjectName(getString(R.string.timing));
        timeEntity.setSubjectModel("app.timer.v1");
        timeEntity.setStatus(1);
        timerItem = new SceneCellItem(DeviceResourceHelper.getIconRes(timeEntity.getSubjectModel()), timeEntity.getSubjectName(), timeEntity);

        TriggerEntity automationEntity = new TriggerEntity();
        automationEntity.setSubjectName(getString(R.string.automation));
        automationEntity.setSubjectModel("app.ifttt.v1");
        automationEntity.setStatus(1);
        automationItem = new SceneCellItem(R.mipmap.aut_automation, automationEntity.getSubjectName(), automationEntity);

        securityItem = createSecurityItem();
        TriggerEntity weatherEntity = new TriggerEntity();
        weatherEntity.setSubjectName(getString(R.string.automation_outdoor_weather));
        weatherEntity.setSubjectModel("app.weather");
        weatherEntity.setStatus(1);
        weatherItem = new SceneCellItem(R.mipmap.aut_weather, weatherEntity.getSubjectName(), weatherEntity);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Requiring more than one item keeps a list holding only the footer from paging;
                // the check runs only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && items.size() > 1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        //加载更多功能的代码
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Empties every collection before the base class teardown; each null check guards fields that
     * are public and could have been reassigned elsewhere.
     */
    @Override
    public void onDestroy() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        if (this.otherItems != null) {
            this.otherItems.clear();
        }
        if (this.sceneItems != null) {
            this.sceneItems.clear();
        }
        if (this.triggerEntities != null) {
            this.triggerEntities.clear();
        }
        if (this.displayPairs != null) {
            this.displayPairs.clear();
        }
        if (this.displayNames != null) {
            this.displayNames.clear();
        }
        if (this.didList != null) {
            this.didList.clear();
        }
        if (this.items != null) {
            this.items.clear();
        }
        if (this.modelNames != null) {
            this.modelNames.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // An empty position id can't be fetched, so the error is reported and the list is left as
        // it is.
        String positionId = this.positionId;
        if (TextUtils.isEmpty(positionId)) {
            onError2(-1, getString(R.string.get_region_info_fail));
        } else {
            loadTriggers(positionId);
            this.page = 0;
        }
    }

    /**
     * Stores a view type under "view_type_key" and no linkage group id, so readArguments gets null
     * for that id.
     */
    public static TriggerListFragment newInstanceForPosition(String from, int viewType) {
        TriggerListFragment bestFragment = new TriggerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("positionId", from);
        bundle.putInt("view_type_key", viewType);
        bestFragment.setArguments(bundle);
        return bestFragment;
    }

    /**
     * getArguments() is dereferenced without a check, so the fragment must be built through one of
     * the factory methods that set a Bundle.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        String string = arguments.getString("positionId");
        this.linkageGroupId = arguments.getString("linkageGroupId");
        this.didList = arguments.getStringArrayList("didList");
        if (TextUtils.isEmpty(string)) {
            onError2(-1, getString(R.string.get_region_info_fail));
            return;
        }
        // Draws the fixed rows and footer at once, so they show while the first fetch is still
        // running.
        refreshItems(false);
        loadTriggers(string);
    }

    public static TriggerListFragment newInstanceWithDids(String from, String to, ArrayList<String> dids) {
        TriggerListFragment bestsFragment = new TriggerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("positionId", from);
        bundle.putString("linkageGroupId", to);
        bundle.putStringArrayList("didList", dids);
        bestsFragment.setArguments(bundle);
        return bestsFragment;
    }

    /**
     * Linear scan of didList against the entity's subjectId; a null or empty list means no device
     * counts as selected.
     */
    private boolean isSelected(TriggerEntity entity) {
        if (didList != null && !didList.isEmpty()) {
            for (String did : didList) {
                if (did.equals(entity.getSubjectId())) {
                    return true;
                }
            }
        }
        return false;
    }

    //prepare selectedItems otherItems
    private void loadTriggers(@NonNull String from) {
        // Each call starts a fresh listing: a new request generation, page 0, and a model-name map
        // reset to the "all" and automation entries.
        this.positionId = from;
        requestId++;
        page = 0;
        hasMore = true;
        this.modelNames.clear();
        this.modelNames.put("all", getString(R.string.all));
        this.modelNames.put("app.ifttt.v1", getString(R.string.automation));
        // Captured so the callbacks can tell whether a newer loadTriggers or loadMore started
        // meanwhile. Example: two quick refreshes raise requestId to 3, so the first response,
        // which holds 2, is ignored.
        int currentRequest = requestId;
        // Only the first id in didList is sent; without one an empty string goes instead.
        String didListFirst = didList != null && didList.size() > 0 ? didList.get(0) : "";
        if (viewType == AutomationEditPage.VIEW_TYPE_ALERT) {
            // Alert view: one Rx request for up to 100 triggers; the filter drops the result if
            // the fragment is detached, and the subscription goes into disposables.
            disposables.add(IftttRepository.getInstance().fetchTriggerRange(from, didListFirst, page, 100)
                    .hide()
                    .filter((Predicate<List<TriggerEntity>>) triggerEntities -> getContext() != null && isAdded())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(triggerEntityListCmdResult -> {
                        // hasMore is cleared before the generation check, so even a stale empty
                        // response marks the end.
                        if (triggerEntityListCmdResult.isEmpty()) {
                            hasMore = false;
                        }
                        if (currentRequest == requestId) {
                            triggerEntities.clear();
                            triggerEntities.addAll(triggerEntityListCmdResult);
                            groupTriggers();
                            refreshItems(false);
                            buildNameLists();
                        }
                    }, throwable -> {
                        // On error the whole list is emptied, fixed rows and footer included, and
                        // no error message is shown on this path.
                        throwable.printStackTrace();
                        if (!isAdded()) return;
                        swipeRefreshLayout.setRefreshing(false);
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }));
        } else {
            // Other views: a callback request for 10 triggers at page 0, delivered on the main
            // thread, with the same staleness and attachment checks as the alert branch.
            IftttRepository.getInstance().fetchTriggersByRange(from, didListFirst, 10, page, 1, new MainThreadCallback<List<TriggerEntity>>() {
                @Override
                public void onSuccessMain(@NonNull List<TriggerEntity> triggerEntityListCmdResult) {
                    if (getContext() == null || !isAdded()) {
                        return;
                    }
                    if (triggerEntityListCmdResult.size() <= 0) {
                        hasMore = false;
                    }
                    if (currentRequest == requestId) {
                        triggerEntities.clear();
                        triggerEntities.addAll(triggerEntityListCmdResult);
                        groupTriggers();
                        refreshItems(false);
                        buildNameLists();
                    }
                }

                @Override
                public void onFailedMain(int resultCode, String msg) {
                    if (getContext() == null || !isAdded()) {
                        return;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    onError2(resultCode, msg);
                    // A failed first load clears items entirely rather than keeping the fixed
                    // rows.
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Rebuilds the three lists from the whole of triggerEntities, so after loadMore the earlier
     * entries are grouped again along with the new ones.
     */
    private void groupTriggers() {
        sceneItems.clear();
        selectedItems.clear();
        otherItems.clear();
        if (triggerEntities != null) {
            for (TriggerEntity triggerEntity : triggerEntities) {
                if (triggerEntity.getSubjectModel() == null) {
                    continue;
                }
                // The match is by substring; inside this branch the icon is "aut_security" only
                // for an exact "app.ifttt.alert_user01" model, and any other match gets
                // "aut_scenes".
                if (triggerEntity.getSubjectModel().contains("app.ifttt.v1")
                        || triggerEntity.getSubjectModel().contains("app.ifttt.alert_user01")) {
                    // Drops the entry whose subjectId equals linkageGroupId, so that group is not
                    // offered as a trigger for itself.
                    if (triggerEntity.getSubjectId().equals(linkageGroupId)) {
                        continue;
                    }
                    String securityUrl = "";
                    if ("app.ifttt.alert_user01".equals(triggerEntity.getSubjectModel())) {
                        securityUrl = "aut_security";
                    } else {
                        securityUrl = "aut_scenes";
                    }
                    SceneCellItem sceneCellItem = new SceneCellItem(AssetPathHelper.getIconPath(securityUrl), triggerEntity.getSubjectName(), triggerEntity);
                    sceneItems.add(sceneCellItem);

                } else {
                    SceneCellItem selectedCellItem = new SceneCellItem(DeviceResourceHelper.getIconRes(triggerEntity.getSubjectModel()), triggerEntity.getSubjectName(), triggerEntity);
                    // For subject type 1 the model string is also set as the icon URL, in addition
                    // to the local icon resource.
                    if (triggerEntity.getSubjectType() == 1) {
                        selectedCellItem.setIconUrl(triggerEntity.getSubjectModel());
                    }
                    if (isSelected(triggerEntity)) {
                        selectedItems.add(selectedCellItem);
                    } else {
                        otherItems.add(selectedCellItem);
                    }
                    String subjectModel = triggerEntity.getSubjectModel();
                    if (getActivity() != null) {
                        String displayName = DeviceResourceHelper.getDisplayName(getActivity().getApplicationContext(), subjectModel);
                        // A repeated model overwrites its value but keeps its first place in the
                        // LinkedHashMap, so each model appears once in the filter lists.
                        modelNames.put(subjectModel, displayName);
                    }
                }
            }
        }
        // With no scene entries the automation filter entry is dropped, so the name lists then
        // start with "all" followed by device models.
        if (sceneItems.isEmpty()) {
            modelNames.remove("app.ifttt.v1");
        }
    }

    /**
     * Builds the fixed home-alert row; its model sends taps to HomeAlertAutomationSettingActivity.
     */
    private SceneCellItem createSecurityItem() {
        TriggerEntity securityEntity = new TriggerEntity();
        securityEntity.setSubjectName(getString(R.string.security_guard_title));
        securityEntity.setSubjectModel("app.ifttt.alert_home");
        securityEntity.setStatus(1);
        return new SceneCellItem(R.drawable.aut_security, securityEntity.getSubjectName(), securityEntity);
    }

    /**
     * Flattens modelNames in order into two lists with matching indices. Example: {all→All,
     * app.ifttt.v1→Automation, m→Name} gives displayNames [All, Automation, Name], and
     * displayPairs holds the keys at the same positions.
     */
    private void buildNameLists() {
        this.displayPairs.clear();
        this.displayNames.clear();
        Iterator<Map.Entry<String, String>> iterator = this.modelNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            this.displayPairs.add(new Pair(next.getKey(), next.getValue()));
            this.displayNames.add(next.getValue());
        }
    }

    private void loadMore() {
        // Bumping the generation here also makes any earlier loadTriggers response that is still
        // pending stale.
        requestId++;
        int currentRequest = requestId;
        String positionId = this.positionId;
        String did = didList != null && didList.size() > 0 ? didList.get(0) : "";
        // The offset is the number of triggers already held, not the page field. Example: with 10
        // loaded it asks for 10 more starting after those 10. This path uses the callback request
        // whatever the view type.
        IftttRepository.getInstance().fetchTriggersByRange(positionId, did, 10, triggerEntities.size(), 1, new MainThreadCallback<List<TriggerEntity>>() {
            @Override
            public void onSuccessMain(@NonNull List<TriggerEntity> triggerEntityListCmdResult) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                // An empty page marks the end and returns without redrawing, so the list stays as
                // it was.
                if (triggerEntityListCmdResult.size() <= 0) {
                    hasMore = false;
                    return;
                }
                if (currentRequest == requestId) {
                    if (triggerEntityListCmdResult.size() > 0) {
                        // New triggers are appended rather than swapped in, then the whole set is
                        // grouped again and redrawn with loadMore set so the scroll position is
                        // kept.
                        triggerEntities.addAll(triggerEntityListCmdResult);
                        groupTriggers();
                        refreshItems(true);
                        buildNameLists();
                    }
                }
            }

            @Override
            public void onFailedMain(int resultCode, String msg) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                onError2(resultCode, msg);
                // On failure existing rows stay; only the spinner stops and the error is reported.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * getContext() is dereferenced below without a check, so this must run while attached; both
     * fetch paths check that before calling it.
     */
    private void refreshItems(boolean loadMore) {
        this.swipeRefreshLayout.setRefreshing(false);
        // Keeps the previously last row in view after a loadMore rebuild. Example: 15 items before
        // gives index 14; any other call scrolls back to the top, index 0.
        int lastPosition = 0;
        if (loadMore) {
            if (items.size() > 0) {
                lastPosition = items.size() - 1;
            }
        }

        items.clear();
        // The alert view shows only fetched triggers; other views start with the fixed rows, and
        // the weather row is added only when BaseUrlManager reports the China test environment.
        if (viewType != AutomationEditPage.VIEW_TYPE_ALERT) {
            items.add(automationItem);
            items.add(timerItem);
            items.add(securityItem);
            if (BaseUrlManager.getInstance().isChinaTestEnv()) {
                items.add(weatherItem);
            }
        }

        // Each non-empty block is preceded by a spacer cell, so an empty block adds no gap.
        if (selectedItems != null && (!selectedItems.isEmpty())) {
            items.add(ActionCell.builder().height(getContext().getResources().getDimensionPixelOffset(R.dimen.px9)).bgColor(getContext().getResources().getColor(R.color.color_f8f8f8)).build());
            items.addAll(selectedItems);
        }
        if (otherItems != null && (!otherItems.isEmpty())) {
            items.add(ActionCell.builder().height(getContext().getResources().getDimensionPixelOffset(R.dimen.px9)).bgColor(getContext().getResources().getColor(R.color.color_f8f8f8)).build());
            items.addAll(otherItems);
        }
        // A closing ActionCell is always added last, so even with no triggers the list holds at
        // least this one item.
        items.add(new ActionCell(true, false));
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(lastPosition);
    }

}
