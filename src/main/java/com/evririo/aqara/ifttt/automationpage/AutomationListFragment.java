/*
 * Shows a list of automations and lets the user search, filter, create, toggle, rename, copy and
 * delete them. It shows either the current home's automations (TYPE_HOME) or those of the devices
 * passed in the arguments (TYPE_PAGE). In home mode, rows arrive through the activity-scoped IFTTT
 * view model's LiveData, which can deliver a database result (type 3), a network result (type 1)
 * or an error (type 2). In page mode, rows come from a repository callback keyed by the first
 * device id. Both routes end in showAutomations, which rebuilds displayItems, the list the
 * multi-type adapter renders, from the automations list. EventBus events for logout, position
 * changes, refresh requests and attribute changes trigger reloads and filter resets. Registration
 * happens in onCreate and is undone in onDestroy.
 */
package com.evririo.aqara.ifttt.automationpage;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.position.ISupportPosition;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.home.view.SwipeItemTouchCallback;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.search.page.SearchActivity;
import com.evririo.aqara.search.ui.CommonSearchRootActivity;
import com.evririo.aqara.search.ui.FilterConditionDialogFragment;
import com.evririo.aqara.search.ui.adapter.SearchViewBinder;
import com.evririo.aqara.service.event.IFTTTRefreshEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import model.AttrHolder;
import app.empty.state.EmptyState;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import home.popup.ItemSelectionListener;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.automation.adapter.AutomationAdapter;
import app.ifttt.setting.state.AutomationItemState;
import app.automation.listener.ActionCell;
import app.login.model.StatusFlag;
import app.mainpage.diagnostic.Checkable;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.drakeet.multitype.Items;

/**
 * Serves as its own title bar listener, search click listener, Checkable and swipe-selection
 * listener, so the title bar, the SwipeItemTouchCallback and the host call back into this class
 * directly.
 */
public class AutomationListFragment extends BaseFragment implements
        TitleBar.OnRightClickListener,
        Checkable,
        TitleBar.OnLeftClickListener,
        View.OnClickListener,
        ItemSelectionListener,
        TitleBar.OnCenterTextClickListener {


    public static final String TAG = "AutomationListFragment";
    /**
     * TYPE_HOME shows the current home's list with a search header, a filter title and paging on
     * scroll. TYPE_PAGE shows a back button and the automations of the first device in didList.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_PAGE = 2;


    public TitleBar titleBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;

    public View searchView;

    public OtherViewModel otherViewModel;
    /**
     * Backing list shared with the adapter. It mixes a String header row, ActionCell spacers and
     * dividers, and AutomationEntity rows. An EmptyState at index 0 is treated by this class as
     * the empty or error screen.
     */
    public Items displayItems = new Items();
    /**
     * Device ids from the arguments; it may be null in home mode, and it is passed unchanged to
     * the create page.
     */
    public ArrayList<String> didList;
    public BaseMultiTypeAdapter adapter;
    public CustomAlertDialog deleteDialog;
    public int type = TYPE_HOME;
    public String homeId;
    public ClearableEditDialog renameDialog;
    public ItemTouchHelper itemTouchHelper;
    public CustomAlertDialog copyDialog;

    /**
     * First entry of didList, or an empty string when the list is missing or empty; page mode
     * loads by this id.
     */
    public String firstDid = "";
    public IFTTTViewModel iftttViewModel;
    /**
     * automations is the set of rows currently shown. automationsBackup has the previous contents
     * appended each time showAutomations runs.
     */
    public ArrayList<AutomationEntity> automations = new ArrayList<>();
    public ArrayList<AutomationEntity> automationsBackup = new ArrayList<>();
    /**
     * Total reported by the paging call. Zero means not yet known, which still lets the scroll
     * listener ask for more. It is reset on refresh and decremented on delete.
     */
    public int totalCount;
    /**
     * Refreshed from isPositionReady in onResume; canSelect uses it to decide whether rows may be
     * swiped.
     */
    public boolean canOperate = true;

    /**
     * Filled by ARouter injection in onCreate, before onActivityCreated observes its current
     * position.
     */
    @Autowired(name = "/position/PositionSupportService")
    public ISupportPosition positionService;
    public SwipeItemTouchCallback swipeItemTouchCallback;


    /**
     * Codes 2 and 10 are the ones showAutomations passes to showEmpty, so tapping the empty screen
     * opens the create page. Codes 1 and 9 show the spinner and reload.
     */
    public BaseMultiTypeAdapter.OnStatusClickListener adapterListener = new BaseMultiTypeAdapter.OnStatusClickListener() {
        @Override
        public void onStatusClick(int errCode) {

            if (errCode == 2 || errCode == 10) {
                onRightClick();
            } else if (errCode == 1 || errCode == 9) {
                swipeRefreshLayout.setRefreshing(true);
                refreshList(false);
            }

        }
    };

    /**
     * 刷新列表
     */
    private void refreshList(boolean more) {
        // Clearing the total lets the next scroll to the bottom request a page again, until a
        // fresh page reports the real count.
        totalCount = 0;
        // Page mode bypasses the home id and the view model, and reads straight from the
        // device-based repository.
        if (type == TYPE_PAGE) {
            loadAutomationList(firstDid);
            return;
        }
        // Without a home id there is nothing to query, so the spinner is stopped and an error is
        // shown instead of leaving it spinning.
        if (TextUtils.isEmpty(homeId)) {
            swipeRefreshLayout.setRefreshing(false);
            onError2(-1, getString(R.string.position_not_exist));
            return;
        }
        if (iftttViewModel == null) return;
        // The result is not returned here; it arrives through the getAutomationListByHome observer
        // registered in initViewModel.
        iftttViewModel.postHomeQuery(homeId, iftttViewModel.getSearchName(), iftttViewModel.getCategoryValue(), iftttViewModel.getHomePositionId(), true);
    }

    /**
     * Requests one page of pageSize entries starting at offset, which the scroll listener sets to
     * the number already loaded. For example, with 20 rows loaded, the request starts at 20.
     */
    @SuppressLint("AutoDispose")
    private void loadMore(int offset) {
        disposables.add(iftttViewModel.fetchAutomationPage(homeId, offset, iftttViewModel.getSearchName(), iftttViewModel.getCategoryValue(), iftttViewModel.getHomePositionId(), IFTTTViewModel.pageSize)
                .toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        result -> {
                            // Type 2 is an error: the right icon is recomputed from the current
                            // items and the error is shown.
                            if (result.getType() == 2) {
                                updateRightIcon();
                                showLoadError(result.getCode(), result.getMessage());
                            } else if (result.getType() == 1) {
                                titleBar.resetState();
                                // The data is a pair: first is the total count across all pages,
                                // second is the entities of this page. Only when nothing is loaded
                                // yet and the page is also empty does the empty state get built
                                // here.
                                totalCount = result.getData().first;
                                if (automations.isEmpty()) {
                                    List<AutomationEntity> entities = result.getData().second;
                                    if (entities.isEmpty()) {
                                        showAutomations(new ArrayList<>(), false);
                                    }
                                }
                            }
                        }));
    }

    /**
     * 加载成功
     */
    private void showAutomations(List<AutomationEntity> automations2, boolean fromDb) {
        // The outgoing list is appended to the backup before it is cleared, so the backup grows
        // with every call.
        automationsBackup.addAll(automations);
        automations.clear();
        // An empty database result must not flash an empty screen while the network result is
        // pending. An EmptyState already shown stays, otherwise the list is blanked and the later
        // network result decides what appears.
        if (fromDb && automations2.isEmpty()) {
            if (displayItems.size() > 0) {
                if (displayItems.get(0) instanceof EmptyState) {
                    return;
                } else {
                    displayItems.clear();
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // The argument is copied into automations after the clear. A caller passing automations
        // itself would therefore end up with nothing, which is why loadAutomationList passes a
        // fresh copy.
        automations.addAll(automations2);
        displayItems.clear();
        // With rows present, the separate search view is hidden because home mode gets the search
        // header inside the list instead.
        if (!automations.isEmpty()) {
            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
            // The empty String is rendered by SearchViewBinder as the search header, followed by a
            // px_5 spacer. Home mode with 3 automations gives 6 items: header, spacer, 3 rows,
            // divider.
            if (type == TYPE_HOME) {
                displayItems.add("");//headerView
                displayItems.add(ActionCell.builder().height(getActivity().getResources().getDimensionPixelSize(R.dimen.px_5)).margins(new int[]{0, 0, 0, 0}).build());
            }
            displayItems.addAll(automations);
            int pb16 = getActivity().getResources().getDimensionPixelSize(R.dimen.px16);
            // The trailing divider line is inset by px16 on the left only.
            displayItems.add(ActionCell.builder().line(true).margins(new int[]{pb16, 0, 0, 0}).build());
        } else if (!fromDb){
            adapter.showEmpty(getActivity(), TYPE_PAGE == type ? 10 : 2, adapterListener);
            if (searchView != null) {
                searchView.setVisibility(View.VISIBLE);
            }
        }
        // The right icon depends on displayItems size, so it is recomputed after the rebuild.
        updateRightIcon();
        titleBar.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
    }

    private void updateRightIcon() {
        // The add icon is shown only when more than one item is listed. Zero or one item hides it.
        if (this.displayItems != null && this.displayItems.size() > 1) {
            titleBar.getIvRight().setVisibility(View.VISIBLE);
            return;
        }

        titleBar.getIvRight().setVisibility(View.GONE);
    }

    /**
     * A temporary title set by the filter takes precedence over the default "automation" title.
     * When otherViewModel is null, as in page mode, the title is left alone.
     */
    private void updateCenterTitle() {
        if (otherViewModel != null) {
            if (TextUtils.isEmpty(otherViewModel.getAutomationTempTitle())) {
                titleBar.getTvCenter().setText(getString(R.string.automation));
            } else {
                titleBar.getTvCenter().setText(otherViewModel.getAutomationTempTitle());
            }
        }
    }


    @Override
    public boolean isChecked() {
        // Returns true only when it has just stopped an ongoing refresh, telling the caller the
        // call was consumed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(StatusFlag statusFlag) {
        if (otherViewModel != null) {
            otherViewModel.resetCache();
        }
        this.iftttViewModel.setHomePositionId("");
        this.iftttViewModel.setCategoryValue("");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observed with the view lifecycle. Each non-empty position id becomes homeId and triggers
        // a reload; an empty id is only logged.
        positionService.getCurrentPosition().observe(getViewLifecycleOwner(), s -> {
            if (!TextUtils.isEmpty(s)) {
                homeId = s;
                refreshList(false);
            }
            Logs.d("current automation home id " + s);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both the title-bar search entry and the separate search view open the common search
        // page. They pass the wallpaper, the filter position id, mode 2 and the chosen room id, or
        // an empty string when no room is selected.
        if (id == R.id.ll_search || id == R.id.search_view) {
            String wallpaperUrl = PositionManager.getDefault().getWallpaperUrl();
            String roomId = "";
            if (otherViewModel.getAutomationTempRoom() != null) {
                //已选择房间
                roomId = otherViewModel.getAutomationTempRoom().getRoomId();
            }
            CommonSearchRootActivity.Companion.start(getHostContext(), wallpaperUrl, iftttViewModel.getHomePositionId(), 2, roomId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super so positionService is set early. initArguments3 must precede
        // initViewModel, which reads type and homeId.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        initArguments3();
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_automation_list, container, false);
        initViews32(view);
        return view;
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in initArguments3; the check avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (displayItems != null) displayItems.clear();
        if (didList != null) didList.clear();
        if (swipeItemTouchCallback != null) swipeItemTouchCallback = null;
        if (itemTouchHelper != null) itemTouchHelper = null;
        if (automations != null) automations.clear();
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onIFTTTRefresh(IFTTTRefreshEvent iftttRefresh) {
        refreshList(false);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChangeEvent(ResultEvent resultEvent) {
        // Position events change the list only in home mode. Codes 101 and 103 reload for the
        // current position when one exists, and 105 clears homeId.
        if (type == TYPE_HOME) {
            if (resultEvent.getCode() == 101
                    || resultEvent.getCode() == 103) {
                if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionId()))
                    return;
                this.homeId = PositionManager.getDefault().getCurrentPositionId();
                iftttViewModel.postHomeQuery(homeId, iftttViewModel.getSearchName(), iftttViewModel.getCategoryValue(), iftttViewModel.getHomePositionId(), true);

            } else if (resultEvent.getCode() == 105) {
                homeId = "";
            }
        }
        // The add icon follows position readiness for every event. The filter cache is reset for
        // every code except 108.
        titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
        if (null != otherViewModel && resultEvent.getCode() != 108) {
            otherViewModel.resetCache();
        }
        updateCenterTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home id and operate permission are re-read on every resume and open swipes are closed.
        // Only page mode reloads here, because home mode is kept current by its observers.
        homeId = PositionManager.getDefault().getCurrentPositionId();
        canOperate = PositionManager.getDefault().isPositionReady();
        resetSwipedItems(-1);
        if (type == TYPE_PAGE) {

            refreshList(false);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onServiceAttrChangeEvent(AttrHolder attrHolder) {
        // Reacts only to the ifttt_status attribute, and only for the first row whose linkage
        // group matches the subject id.
        if ("ifttt_status".equals(attrHolder.attr.getAttr())) {
            for (AutomationEntity automationEntity : automations) {
                if (automationEntity.getLinkageGroupId().equals(attrHolder.attr.getSubjectId())) {
                    // Skips the update when the activity is gone or the value already matches. The
                    // comparison is textual: enable 1 against value "1" means no change.
                    if (getActivity() == null || getActivity().isFinishing()
                            || String.valueOf(automationEntity.getEnable()).equals(attrHolder.attr.getValue()))
                        return;
                    // Only the values "0" and "1" are written to the local repository, on the io
                    // scheduler. The subscription is disposed on ON_DESTROY, and errors are only
                    // printed.
                    Single.create((SingleOnSubscribe<Object>) emitter -> {
                        if (attrHolder.attr.getValue().equals("0") || attrHolder.attr.getValue().equals("1")) {
                            IftttRepository.getInstance(getActivity().getApplicationContext()).updateAutomationEnable(automationEntity.getLinkageGroupId(),
                                    attrHolder.attr.getValue().equals("1") ? true : false);
                        }
                        emitter.onSuccess(true);

                    }).subscribeOn(Schedulers.io()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                            Lifecycle.Event.ON_DESTROY)))
                            .subscribe(aBoolean -> {
                            }, Throwable::printStackTrace);
                    return;
                }
            }
        }
    }


    private void initViews32(View view) {
        // The title bar id comes from a different R class than the layout, so both resource sets
        // must contain it.
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        // Home mode hides the left search icon, pads the center title and adds a down arrow,
        // making the title the tap target for the filter dialog.
        if (TYPE_HOME == type) {
            titleBar.setImageViewLeft(R.drawable.title_bar_search_gray);
            titleBar.getIvLeft().setVisibility(View.GONE);
            searchView = view.findViewById(R.id.search_view);
            searchView.setOnClickListener(this);

            TextView tvCenter = titleBar.getTvCenter();
            tvCenter.setPadding(getResources().getDimensionPixelOffset(R.dimen.px10), getResources().getDimensionPixelOffset(R.dimen.px10),
                    getResources().getDimensionPixelOffset(R.dimen.px10), getResources().getDimensionPixelOffset(R.dimen.px10));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.homepage_filter_arrow_down_gray, null);
            tvCenter.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px8));
            tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            titleBar.setOnCenterTextClickListener(this);
            titleBar.setTextCenter(getString(R.string.automation));
        } else if (TYPE_PAGE == type) {
            titleBar.setOnLeftClickListener(this);
            titleBar.setImageViewLeft(R.mipmap.nav_back);
            titleBar.setTextCenter(getString(R.string.automation));
        }
        titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);

        swipeRefreshLayout = view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // The adapter renders displayItems directly, so every change to that list must be followed
        // by a notify call.
        adapter = new BaseMultiTypeAdapter(displayItems);
        adapter.register(String.class, new SearchViewBinder(this));
        adapter.register(AutomationEntity.class, new AutomationAdapter(itemClickListener, switchListener, itemOperationListener));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());

        recyclerView = view.findViewById(com.drabevan.commonui.R.id.rv_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

         // The swipe callback gets this fragment for canSelect and onSelectionChanged, plus a
         // px234 dimension.
         swipeItemTouchCallback =
                new SwipeItemTouchCallback(this, getResources().getDimensionPixelOffset(R.dimen.px234));
        itemTouchHelper = new ItemTouchHelper(swipeItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Only home mode pages on scroll and toggles the title shadow; page mode loads its full
        // list in one call.
        if (type != TYPE_PAGE) {
            //标题栏阴影控制
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public int scrolledY = 0;
                public final int threshold = getResources().getDimensionPixelSize(R.dimen.px42);

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Any change in scroll state closes open swipes, so a swiped row never stays
                    // open while the list moves.
                    resetSwipedItems(-1);

                    // Loads more when the list is idle, no refresh is running, the last visible
                    // child is the last adapter item, and the total is unknown or larger than what
                    // is loaded. With a total of 25 and 20 loaded, loadMore(20) runs; with 25
                    // loaded, nothing happens.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null) {
                        if (!swipeRefreshLayout.isRefreshing() &&
                                recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getLayoutManager().getItemCount() - 1
                                && (totalCount == 0 || totalCount > automations.size())) {
                            loadMore(automations.size());
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scroll offset is accumulated from deltas, and the title shadow line appears
                    // once it passes px42.
                    scrolledY += dy;
                    titleBar.setmShowShadowLine(scrolledY > threshold);
                }

            });
        }
        // otherViewModel stays null in page mode, because initViewModel returns before assigning
        // it, so the filter observer is attached only in home mode.
        if (otherViewModel == null) return;
        otherViewModel.getFilterDevicesLiveData().observe(getViewLifecycleOwner(), res -> {
            // Result 2 from the filter copies the chosen type and room into the view model's
            // filter fields. It then updates the title and reloads with the new filters.
            if (res == 2) {
                if (otherViewModel.getAutomationTempType() != null)
                    iftttViewModel.setHomePositionId(otherViewModel.getAutomationTempType().getCategoryValue());
                else
                    iftttViewModel.setHomePositionId("");
                if (otherViewModel.getAutomationTempRoom() != null)
                    iftttViewModel.setCategoryValue(otherViewModel.getAutomationTempRoom().getRoomId());
                else
                    iftttViewModel.setCategoryValue("");

                updateCenterTitle();
                refreshList(false);
            }
        });
    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshList(false);
        }
    };

    @Override
    public void onLeftClick() {
        // In home mode the left icon is hidden, but a click would open search. In page mode it
        // closes the host activity.
        if (TYPE_HOME == type) {
            SearchActivity.start(getActivity());
        } else if (TYPE_PAGE == type) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            getActivity().finish();
        }
    }

    @Override
    public void onRightClick() {
        // Creating needs a current position; without one, error 66 shows the create-home hint.
        // Otherwise the create page receives homeId and didList.
        if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionId())) {
            onError2(66, getString(R.string.create_default_home_hint));
        } else {
            AutomationEditPage.startCreateWithDidList(getActivity(), homeId, this.didList);
        }
    }

    @Override
    public void onCenterTextClick(View v) {
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        // The route must return a FilterConditionDialogFragment, since the result is cast. Filter
        // type and jump position are both 2, and it is shown as a child dialog.
        FilterConditionDialogFragment fragment = (FilterConditionDialogFragment) ARouter.getInstance().build("/filter/filter_dialog")
                .withInt("filter_type", 2).withInt("jump_position", 2)
                .withString("position_id", positionId)
                .navigation();
        fragment.show(getChildFragmentManager(), "DeviceListFilter");
    }

    @Override
    public void showLoadError(int code, String msg) {
        super.showLoadError(code, msg);
        if (getActivity() == null || getActivity().isFinishing()) return;
        // When rows are already on screen, the error becomes an inline retry in the title bar so
        // the list stays visible. Otherwise the adapter shows a full error state wired to
        // adapterListener.
        if (!displayItems.isEmpty() && !(displayItems.get(0) instanceof EmptyState)) {
            titleBar.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again), () -> {
                titleBar.resetState();
                refreshList(false);
            });
        } else {
            titleBar.resetState();
            adapter.showError(getActivity(), code, adapterListener);
        }
    }


    private void initViewModel() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The view model is scoped to the activity, so its search name and filter fields are
        // shared with other fragments of that activity.
        IFTTTViewModelFactory automationViewModelFactory = new IFTTTViewModelFactory(IftttRepository.getInstance(getActivity().getApplication()));
        iftttViewModel = ViewModelProviders.of(getActivity(), automationViewModelFactory).get(IFTTTViewModel.class);

        // Page mode stops here: it needs neither the home list observer nor otherViewModel.
        if (TYPE_PAGE == type) return;

        // This observer is tied to the fragment's own lifecycle rather than the view's. Type 3
        // builds from the database without stopping the spinner; types 1 and 2 stop it.
        iftttViewModel.getAutomationListByHome().observe(AutomationListFragment.this, listStringIntegerResult -> {
            if (listStringIntegerResult.getType() == 2) {
                swipeRefreshLayout.setRefreshing(false);
                showLoadError(listStringIntegerResult.getCode(), listStringIntegerResult.getMessage());
            } else if (listStringIntegerResult.getType() == 3) {
                showAutomations(listStringIntegerResult.getData(), true);
            } else if (listStringIntegerResult.getType() == 1) {
                swipeRefreshLayout.setRefreshing(false);
                titleBar.resetState();
                showAutomations(listStringIntegerResult.getData(), false);
            }
        });
        // An initial query is sent only when a position was already known in initArguments3;
        // otherwise the position observer triggers the first load.
        if (!TextUtils.isEmpty(homeId)) {
            iftttViewModel.postHomeQuery(homeId, iftttViewModel.getSearchName(), iftttViewModel.getCategoryValue(), iftttViewModel.getHomePositionId(), true);
        }
        otherViewModel = ViewModelProviders.of(getActivity()).get(OtherViewModel.class);

    }

    private void initArguments3() {
        Bundle arguments = getArguments();
        // Defaults to home mode. When arguments exist but lack "type", Bundle.getInt returns 0,
        // which matches neither constant.
        type = TYPE_HOME;
        if (arguments != null) {
            type = arguments.getInt("type");
            didList = arguments.getStringArrayList("didList");
            if (didList != null && !didList.isEmpty()) {
                firstDid = didList.get(0);
            }
        }
        // Read before initViewModel so its initial query can use it.
        homeId = PositionManager.getDefault().getCurrentPositionId();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 重置列表侧滑
     *
     * @param exceptPosition 不需要重置的item位置
     */
    private void resetSwipedItems(int exceptPosition) {
        // Clears the swiped flag on every automation row except exceptPosition, and scrolls back
        // any visible row still offset. Passing -1 closes all rows, since no index equals -1.
        for (int i = 0; i < displayItems.size(); i++) {
            Object item = displayItems.get(i);
            if (item instanceof AutomationEntity) {
                if (exceptPosition == i) continue;
                ((AutomationEntity) item).setSwiped(false);
                RecyclerView.ViewHolder viewHolder =
                        recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null && viewHolder.itemView.getScrollX() != 0) {
                    FastClickHelper.resetSwipe(viewHolder);
                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int position, boolean isCurrentlySelected) {
        // Position -1 carries no row and is ignored. A selected row is marked swiped and every
        // other row is closed.
        if (position == -1) return;
        if (isCurrentlySelected) {
            Object item = displayItems.get(position);
            if (item instanceof AutomationEntity) {
                ((AutomationEntity) item).setSwiped(true);
            }
        }
        resetSwipedItems(position);
    }

    public AutomationAdapter.ItemActionListener itemOperationListener = new AutomationAdapter.ItemActionListener() {
        @Override
        public void onDelete(AutomationEntity item) {
            // Delete and rename need the position to be ready; otherwise a single-button notice is
            // shown. Copy has no such check.
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                return;
            }
            showDeleteDialog(item);
        }

        @Override
        public void onCopy(AutomationEntity item) {
            // Copy first runs with flag 1. On code 755, showCopyDialog offers to continue with
            // flag 0. Any other result, or an error, closes swipes.
            disposables.add(IftttRepository.getInstance(getActivity()).moveScene(item.getLinkageGroupId(), "", 1)
                    .toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            result -> {
                                if (result.getCode() == 755) {
                                    //提示可不复制项
                                    showCopyDialog(item);
                                } else {
                                    resetSwipedItems(-1);
                                }
                            }, error -> {
                                if (getActivity() == null || getActivity().isFinishing()) return;
                                resetSwipedItems(-1);
                                Toast.makeText(getHostContext(), getString(R.string.network_error_please), Toast.LENGTH_SHORT).show();
                            }));
        }

        @Override
        public void onRename(AutomationEntity item) {
            if (!PositionManager.getDefault().isPositionReady()) {
                showConfirmDialog(getString(R.string.homesetting_administrator_operation));
                return;
            }
            showRenameDialog(item);
        }
    };

    public CustomAlertDialog confirmDialog;

    private void showConfirmDialog(String msg) {
        // An open confirm dialog is dismissed before being replaced, so only one is ever tracked
        // in confirmDialog.
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
        confirmDialog = new CustomAlertDialog.Builder(this.getContext())
                .setTitle(msg)
                .setOkText(getString(R.string.confirm), view -> {
                    confirmDialog.dismiss();
                    resetSwipedItems(-1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        confirmDialog.show();
    }


    private void showCopyDialog(AutomationEntity item) {
        copyDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.tips))
                .setContent(getString(R.string.ifttt_copy_not_exist_trigger_action))
                .setLeftText(getString(R.string.cancel), view -> {
                    resetSwipedItems(-1);
                    copyDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                 })
                .setRightText(getString(R.string.ifttt_scene_continue_copy), view -> {
                    copyDialog.dismiss();
                    // Continuing re-sends the copy with flag 0. Success or failure closes swipes,
                    // and failure also shows a network toast.
                    disposables.add(IftttRepository.getInstance(getActivity()).moveScene(item.getLinkageGroupId(), "", 0)
                            .toObservable().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                                    Lifecycle.Event.ON_DESTROY))).subscribe(
                                    result -> {
                                        resetSwipedItems(-1);
                                    }, error -> {
                                        if (getActivity() == null || getActivity().isFinishing()) return;
                                        resetSwipedItems(-1);
                                        Toast.makeText(getHostContext(), getString(R.string.network_error_please), Toast.LENGTH_SHORT).show();
                                    }));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        copyDialog.show();
    }

    /**
     * Nothing is sent if the row is no longer listed. A type 1 result from fetchSceneName is
     * treated as a completed delete.
     */
    public void deleteAutomation(AutomationEntity item) {
        int index = displayItems.indexOf(item);
        if (index < 0) return;
        disposables.add(iftttViewModel.fetchSceneName(item.getLinkageGroupId())
                                                .toObservable().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                        Lifecycle.Event.ON_DESTROY))).subscribe(booleanResult -> {
                    if (booleanResult.getType() == 1) {
                        // Deleting the last automation rebuilds through showAutomations to get the
                        // empty screen. Otherwise only the row is removed with a targeted notify.
                        totalCount -= 1;
                        int position = displayItems.indexOf(item);
                        automations.remove(item);
                        if (automations.size() == 0) {
                            showAutomations(new ArrayList<>(), false);
                        } else {
                            if (position != -1) {
                                displayItems.remove(item);
                                adapter.notifyItemRemoved(position);
                            }
                        }
                        // Other listeners learn of the deletion through an AutomationItemState of
                        // TYPE_DELETE carrying the entity.
                        AutomationItemState iftttStatus = new AutomationItemState(AutomationItemState.TYPE_DELETE);
                        iftttStatus.setEntity(item);
                        EventBus.getDefault().post(iftttStatus);
                    } else if (booleanResult.getType() == 2) {
                        Toast.makeText(getHostContext(), booleanResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
        );
    }

    private void showDeleteDialog(AutomationEntity automationEntity) {
        deleteDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_hint, automationEntity.getName()))
                .setLeftText(getString(R.string.cancel), view -> {
                    deleteDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).setRightText(getString(R.string.confirm), view -> {
                    deleteDialog.dismiss();
                    // The row may have vanished in a refresh while the dialog was open; then the
                    // delete is dropped.
                    int index = displayItems.indexOf((automationEntity));
                    if (index < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    resetSwipedItems(-1);
                    adapter.notifyItemChanged(index);
                    deleteAutomation(automationEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        deleteDialog.show();
    }

    /**
     * 仅自动化条目在可操作时允许侧滑
     */
    @Override
    public boolean canSelect(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        // Only automation rows can be swiped, and only while canOperate is true; header and spacer
        // rows never can.
        return viewHolder instanceof AutomationAdapter.AutomationViewHolder && canOperate;
    }

    public View.OnClickListener itemClickListener = view -> {
        // The clicked view's tag must hold the AutomationEntity; it opens the edit page by linkage
        // group id and name.
        AutomationEntity automationEntity = (AutomationEntity) view.getTag();
        AutomationEditPage.startEditLinkage(getActivity(), automationEntity.getLinkageGroupId(),
                automationEntity.getName());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public CommonCell.OnSwitchClickListener switchListener = new CommonCell.OnSwitchClickListener() {
        @Override
        public void onSwitchChanged(View v, boolean newState) {
            // The row shows a spinner at once, before the request returns.
            AutomationEntity automationEntity = (AutomationEntity) v.getTag();
            automationEntity.setShowLoading(true);
            adapter.notifyItemChanged(displayItems.indexOf((automationEntity)));
            if (TYPE_PAGE == type) {
                // In page mode the state is flipped locally only when the result reports success.
                // Status 3 means still in progress and leaves the row loading.
                boolean isEnabled = automationEntity.getEnable() == 1;
                disposables.add(iftttViewModel.fetchSceneInfo(automationEntity.getLinkageGroupId(), !isEnabled)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            if (result.getType() == 3) return;
                            if (result.getType() == 1) automationEntity.setEnable(!isEnabled ? 1 : 0);
                            automationEntity.setShowLoading(false);
                            adapter.notifyItemChanged(displayItems.indexOf((automationEntity)));
                            if (result.getType() == 1) {
                                AutomationItemState iftttStatus = new AutomationItemState(AutomationItemState.TYPE_TOGGLE);
                                iftttStatus.setEntity(automationEntity);
                                EventBus.getDefault().post(iftttStatus);
                            } else if (result.getType() == 2) {
                                onError2(result.getCode(), result.getMessage());
                            }
                        }, Throwable::printStackTrace));
                return;
            }
            // Home mode requests the opposite of the current enable value. Success posts a
            // TYPE_TOGGLE event without changing the entity here. Error clears the spinner and
            // reports the message.
            disposables.add(iftttViewModel.fetchSceneInfo(automationEntity.getLinkageGroupId(), automationEntity.getEnable() != 1)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                        if (result.getType() == 1) {
                            AutomationItemState iftttStatus = new AutomationItemState(AutomationItemState.TYPE_TOGGLE);
                            iftttStatus.setEntity(automationEntity);
                            EventBus.getDefault().post(iftttStatus);
                        } else if (result.getType() == 2) {
                            automationEntity.setShowLoading(false);
                            adapter.notifyItemChanged(displayItems.indexOf((automationEntity)));
                            onError2(result.getCode(), result.getMessage());
                        }
                    }, Throwable::printStackTrace));
        }
    };


    public void loadAutomationList(String did) {
        // This callback-based repository delivers on the main thread, so the views can be touched
        // directly.
        app.core.client.ifttt.IftttRepository.getInstance().fetchAutomationList(did, new MainThreadCallback<List<AutomationEntity>>() {
            @Override
            public void onFailedMain(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() == null || getActivity().isFinishing()) return;
                onError2(code, msg);
            }

            @Override
            public void onSuccessMain(List<AutomationEntity> automationEntities) {
                swipeRefreshLayout.setRefreshing(false);
                // automations is filled before the activity check. A copy is passed because
                // showAutomations clears automations before adding its argument.
                automations.clear();
                automations.addAll(automationEntities);
                if (getActivity() == null || getActivity().isFinishing()) return;
                showAutomations(new ArrayList<>(automations), false);
            }
        });
    }

    /**
     * The type and device list travel as arguments and are read back in initArguments3 during
     * onCreate.
     */
    public static AutomationListFragment newInstance(int type, ArrayList<String> didList) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putStringArrayList("didList", didList);
        AutomationListFragment fragment = new AutomationListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 重命名
     */
    public boolean renameAutomation(AutomationEntity item, String name) {
        // Returns false without sending when the row is gone or the name is empty or fails
        // isValidName. True means only that the request was sent, not that it succeeded.
        int index = displayItems.indexOf(item);
        if (index < 0) return false;

        if (TextUtils.isEmpty(name)) {
            onError2(-1, getString(R.string.name_can_not_null));
            return false;
        }
        if (!DateUtils3.isValidName(name)) {
            onError2(-1, getString(R.string.accessory_dialog_limit_character));
            return false;
        }
        disposables.add(iftttViewModel.fetchSceneDetails(name, item.getLinkageGroupId()).toObservable().observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                Lifecycle.Event.ON_DESTROY))).subscribe(booleanResult -> {
            if (booleanResult.getType() == 1) {
                // The name is applied locally only after success and while attached. The position
                // is re-read because the list may have changed meanwhile.
                if (isDetached() || getActivity() == null) return;
                item.setName(name);
                int position = displayItems.indexOf(item);
                if (position < displayItems.size() && position >= 0) {
                    adapter.notifyItemChanged(position);
                }
                AutomationItemState iftttStatus = new AutomationItemState(AutomationItemState.TYPE_RENAME);
                iftttStatus.setEntity(item);
                EventBus.getDefault().post(iftttStatus);
            } else if (booleanResult.getType() == 2) {
                if (isDetached() || getActivity() == null) return;
                Toast.makeText(getHostContext(), booleanResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
        return true;
    }

    private void showRenameDialog(AutomationEntity automationEntity) {
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity())
                .setTitle(getString(R.string.rename))
                .setText(automationEntity.getName())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm)).build();
        // The dialog closes only when renameAutomation accepted the name. A validation error
        // leaves it open for correction.
        renameDialog.setRightClickListener(name -> {
            boolean success = renameAutomation(automationEntity, name);
            if (success) {
                renameDialog.dismiss();
                resetSwipedItems(-1);
                int automationEntityIndex = displayItems.indexOf(automationEntity);
                if (automationEntityIndex < 0) return;
                adapter.notifyItemChanged(displayItems.indexOf(automationEntity));
            }
        });
        renameDialog.setOnCancelListener(dialog -> renameDialog.dismiss());
        renameDialog.setLeftClickListener((ClearableEditDialog.OnLeftClickListener) s -> renameDialog.dismiss());
        renameDialog.show();
    }

}
