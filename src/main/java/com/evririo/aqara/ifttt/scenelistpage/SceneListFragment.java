/*
 * Shows the scenes of the current position, or of one device when a device id is passed in, as a
 * swipeable, pull-to-refresh list with rename, copy, delete and status actions on each row.
 * Queries go out through the IFTTT view model's postSceneQuery, and its scene-list LiveData fills
 * sceneEntities, which updateSceneList turns into the adapter's sceneItems. Paged loads on scroll
 * only update sceneCount, which decides the footer row and whether another page is requested. Row
 * actions move a SceneSelectionState from 0 to 1 before a request and to another value when it
 * answers, while needRefresh marks a request still waiting. EventBus events and the filter
 * LiveData change the position or filter and trigger a new query.
 */
package com.evririo.aqara.ifttt.scenelistpage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.repository.OtherViewModel;
import com.evririo.aqara.home.view.SwipeItemTouchCallback;
import com.evririo.aqara.home.viewmodel.SceneUpdateViewModel;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.search.ui.CommonSearchRootActivity;
import com.evririo.aqara.search.ui.FilterConditionDialogFragment;
import com.evririo.aqara.search.ui.adapter.SearchViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import app.home.ui.ResultEvent;
import app.home.ui.PositionManager;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.empty.state.EmptyState;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import home.popup.ItemSelectionListener;
import app.ifttt.callback.SceneSelectionState;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.automation.listener.ActionCell;
import app.ifttt.scenelist.SceneListAdapter;
import app.mainpage.diagnostic.Checkable;
import app.login.model.StatusFlag;
import model.PlaceholderBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 场景列表
 */

public class SceneListFragment extends BaseFragment implements TitleBar.OnRightClickListener, Checkable,
        TitleBar.OnLeftClickListener, View.OnClickListener, TitleBar.OnCenterTextClickListener, ItemSelectionListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "SceneListFragment";

    public TitleBar titleBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BaseMultiTypeAdapter adapter;
    public SwipeItemTouchCallback swipeItemTouchCallback;
    public ItemTouchHelper itemTouchHelper;
    public boolean firstLoad = true;
    /**
     * Set to true whenever a row action puts a row into state 1 and cleared by every result
     * handler; if it is still true when the fragment becomes fully visible again,
     * onUserVisibilityChanged resets every row to state 0.
     */
    public boolean needRefresh = false;
    public SceneUpdateViewModel sceneUpdateViewModel;
    /**
     * Adapter items: an empty String for the search row and a spacer cell (list mode only), one
     * SceneSelectionState per scene, and an optional footer cell; index lookups and closeItems
     * both walk this list.
     */
    public Items sceneItems = new Items();
    /**
     * Scenes received from the view model; callers clear it before updateSceneList appends, so it
     * holds only the latest result.
     */
    public List<SceneEntity> sceneEntities = new ArrayList<>();
    public IFTTTViewModel iftttViewModel;
    public OtherViewModel otherViewModel;
    public boolean isFromDevice;
    public String deviceId = "";
    /**
     * Total scene count from the last paged load; set to 0 on refresh, decremented after a
     * successful executeScene, and compared with sceneEntities.size() for the footer and for
     * loading more.
     */
    public int sceneCount;
    /**
     * Refreshed in onResume from PositionManager.isPositionReady(); canSelect uses it so swipe
     * selection only works when it is true.
     */
    public boolean isAdmin = true;
    public String positionId;
    public View searchView;

    /**
     * Filled by ARouter.inject in onCreate, which must run before onActivityCreated reads it.
     */
    @Autowired(name = "/position/PositionSupportService")
    public ISupportPosition positionService;


    /**
     * The row's tag holds its SceneSelectionState; a click opens the scene editor with that
     * scene's id, name and icon, the current position value and this fragment's device id.
     */
    public View.OnClickListener itemClickListener = view -> {
        SceneSelectionState state = (SceneSelectionState) view.getTag();
        SceneEntity scene = state.getScene();
        SceneEditActivity.startEdit(getHostContext(), scene.getSceneId(),
                scene.getName(), scene.getIconId(), PositionManager.getDefault().getCurrentPositionValue(), deviceId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    /**
     * Puts the position id under "positionId" and the device id under "did"; onCreate reads "did",
     * and a non-empty value switches the fragment into device mode.
     */
    public static SceneListFragment newInstance(String currentPositionId, String did) {
        SceneListFragment dashboardFragment = new SceneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("positionId", currentPositionId);
        bundle.putString("did", did);
        dashboardFragment.setArguments(bundle);
        return dashboardFragment;
    }

    /**
     * Row actions from SceneListAdapter; each one that starts a request first checks that the row
     * is in state 0, so a row already waiting for an answer ignores further taps.
     */
    public SceneListAdapter.SceneItemActionListener sceneItemListener
            = new SceneListAdapter.SceneItemActionListener() {

        @Override
        public void onStatusClick(SceneSelectionState state) {
            if (state.getState() != 0) {
                return;
            }
            state.setState(1);
            // The state object is looked up by identity in sceneItems; if the list was rebuilt
            // meanwhile the row is gone and nothing is redrawn or sent.
            int position = sceneItems.indexOf(state);
            if (position < 0) {
                return;
            }
            // Closing with -1 resets every swiped row, because no item index equals -1.
            closeItems(-1);
            adapter.notifyItemChanged(position);
            needRefresh = true;
            toggleSceneEnabled(state);
        }

        @Override
        public void onRename(SceneSelectionState state) {
            // Rename and delete are refused with a message dialog when the position is not ready;
            // copy has no such check.
            if (!PositionManager.getDefault().isPositionReady()) {
                showMessage(SceneListFragment.this, getString(R.string.homesetting_administrator_operation));
                return;
            }

            showRename(state);
        }

        @Override
        public void onCopy(SceneSelectionState state) {
            // The copy check is tracked in the shared disposables, not AutoDispose. An error from
            // it closes the swiped rows and shows a message.
            disposables.add(IftttRepository.getInstance(getActivity())
                    .assignScene(state.getScene().getSceneId(), "", 1)
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // The third argument 1 is sent as a check first; only result code 755
                        // leads to the confirmation dialog, which repeats the call with 0, and any
                        // other code just closes the swiped rows.
                        if (result.getCode() == 755) {
                            showCopy(SceneListFragment.this, state);
                        } else {
                            closeItemsFor(SceneListFragment.this, -1);
                        }
                    }, throwable -> {
                        if (!isDetached() && getActivity() != null) {
                            closeItemsFor(SceneListFragment.this, -1);
                            showError(-1, getString(R.string.network_error_please));
                        }
                    }));
        }

        @Override
        public void onDelete(SceneSelectionState state) {
            if (!PositionManager.getDefault().isPositionReady()) {
                showMessage(SceneListFragment.this, getString(R.string.homesetting_administrator_operation));
                return;
            }
            showDelete(state);
        }
    };


    /**
     * Handles buttons shown by the adapter's empty and error views.
     */
    public BaseMultiTypeAdapter.OnActionListener adapterListener = new BaseMultiTypeAdapter.OnActionListener() {
        @Override
        public void onAction(int type) {
            // Types 3 and 11 are the values showEmptyView passes (list mode and device mode), so
            // the empty view's button goes to scene creation through onRightClick.
            if (type == 3 || type == 11) {
                SceneListFragment.this.onRightClick();
                return;
            }
            // Types 1 and 9 show the refresh spinner and reload the first page from offset 0.
            if (type == 1 || type == 9) {
                getSwipeRefreshLayout(SceneListFragment.this).setRefreshing(true);
                reloadScenes(SceneListFragment.this, 0);
            }
        }
    };


    /**
     * Rechecks the position state for the add icon and swipe permission, and closes rows left
     * swiped while the fragment was in the background; recyclerView is null until the view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRightIconVisibility();
        isAdmin = PositionManager.getDefault().isPositionReady();
        if (recyclerView != null) {
            closeItems(-1);
        }
    }

    /**
     * When the list holds nothing or only the empty state, the error replaces the list through the
     * adapter with adapterListener for retry; when scenes are shown they stay and the title bar
     * shows an underlined retry that reloads page 0.
     */
    @Override
    public void onServerError(int errorCode, String errorText) {
        super.onServerError(errorCode, errorText);
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (sceneItems.isEmpty() || sceneItems.get(0) instanceof EmptyState) {
                titleBar.resetState();
                adapter.showErrorView(getActivity(), errorCode, adapterListener);
            } else {
                titleBar.showUnderlinedRetry(getString(R.string.network_error_please), getString(R.string.try_again),
                        () -> {
                            titleBar.showLoadingState();
                            loadScenes(0);
                        });
            }
        }
    }

    /**
     * Each non-empty position id from the injected service becomes positionId and starts a
     * refresh; empty values are only logged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        positionService.getCurrentPosition().observe(getViewLifecycleOwner(), homeId -> {
            if (!TextUtils.isEmpty(homeId)) {
                positionId = homeId;
                onRefresh();
            }
            Logs.d("current scene home id " + homeId);
        });
    }

    /**
     * Runs the ARouter injection before super.onCreate, reads the device id argument, then creates
     * the view models and starts observing before any view exists.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        positionId = PositionManager.getDefault().getCurrentPositionId();
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("did"))) {
            deviceId = getArguments().getString("did");
        }
        // Device mode needs both a non-empty device id and an attached activity.
        isFromDevice = !TextUtils.isEmpty(deviceId) && getActivity() != null;

        dismissLoadingDelayed();
        initSceneUpdateViewModel();
    }

    /**
     * Builds the fragment-scoped IFTTT view model and the activity-scoped OtherViewModel, then
     * starts observing; when the activity is missing or finishing nothing is created and both stay
     * null.
     */
    private void dismissLoadingDelayed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        iftttViewModel = ViewModelProviders
                .of(this, new IFTTTViewModelFactory(IftttRepository.getInstance(getActivity().getApplication())))
                .get(IFTTTViewModel.class);
        otherViewModel = ViewModelProviders
                .of(getActivity()).get(OtherViewModel.class);
        // Observation needs iftttViewModel, so it must follow the assignments above.
        observeViewModel();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
            @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The view tree is built and wired inside initViews before the view is returned.
        final View view = inflater.inflate(R.layout.layout_scene_list_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The check avoids registering twice when the view is recreated while the fragment
        // instance lives on; unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Shared at activity scope, so posting to its scene-updated LiveData reaches other screens of
     * the same activity.
     */
    private void initSceneUpdateViewModel() {
        sceneUpdateViewModel = ViewModelProviders
                .of(getActivity())
                .get(SceneUpdateViewModel.class);
    }

    /**
     * Binds the title bar, search row, refresh layout and list, registers one view binder per item
     * class, attaches the swipe helper, and listens to filter changes.
     */
    public void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        searchView = view.findViewById(com.evririo.aqara.R.id.search_view);
        // Device mode hides search; list mode makes it clickable and also adds a dropdown arrow
        // and padding to the centre title so it opens the filter dialog.
        if (isFromDevice) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setOnClickListener(this);
        }
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        // The back icon appears only when a device id is set.
        titleBar.getIvLeft().setVisibility(TextUtils.isEmpty(deviceId) ? View.GONE : View.VISIBLE);
        titleBar.setTextCenter(getString(R.string.scene));
        if (!isFromDevice) {
            TextView textView = titleBar.getTvCenter();
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.px10),
                    getResources().getDimensionPixelOffset(R.dimen.px10),
                    getResources().getDimensionPixelOffset(R.dimen.px10),
                    getResources().getDimensionPixelOffset(R.dimen.px10));
            Drawable right = ResourcesCompat.getDrawable(getResources(), R.drawable.homepage_filter_arrow_down_gray,
                    null);
            textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.px8));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            titleBar.setOnCenterTextClickListener(this);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_scene);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_scene_list);
        adapter = new BaseMultiTypeAdapter(sceneItems);
        // The binder is chosen by item class: String for the search row, ActionCell for spacer and
        // footer cells, SceneSelectionState for scene rows.
        adapter.register(String.class, new SearchViewBinder(this));
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(SceneSelectionState.class, new SceneListAdapter(itemClickListener, sceneItemListener));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The swipe callback asks this fragment, as the ItemSelectionListener, whether a row may
        // be swiped and reports selection changes; px234 is passed as the swipe extent.
        swipeItemTouchCallback = new SwipeItemTouchCallback(this,
                getResources().getDimensionPixelOffset(R.dimen.px234));
        itemTouchHelper = new ItemTouchHelper(swipeItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Scrolling closes swiped rows and, when the list stops at its last item, may request the
        // next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int totalDy = 0;
            public final int threshold = getResources().getDimensionPixelSize(R.dimen.px42);

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                closeItems(-1);
                // Load-more runs only when scrolling goes idle, a refresh is not in progress, and
                // the last visible child is the adapter's last item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null
                        && !getSwipeRefreshLayout(SceneListFragment.this).isRefreshing()
                        && recyclerView.getLayoutManager().getPosition(recyclerView
                        .getChildAt(recyclerView.getChildCount() - 1))
                        == recyclerView.getLayoutManager().getItemCount() - 1) {

                    // Another page is asked for while the total is still unknown (0) or larger
                    // than what is loaded; for example with sceneCount 25 and 20 loaded the offset
                    // is 20, with 25 of 25 nothing is sent.
                    if (getSceneCount(SceneListFragment.this) == 0
                            || getSceneCount(SceneListFragment.this) > getSceneList(SceneListFragment.this).size()) {
                        reloadScenes(SceneListFragment.this, getSceneList(SceneListFragment.this).size());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy sums every scroll delta, so the title shadow line shows once the list
                // has moved more than px42 from its start.
                totalDy += dy;
                getTitleBar(SceneListFragment.this).setmShowShadowLine(totalDy > threshold);
            }
        });

        // Without the activity view model there is no filter to observe.
        if (otherViewModel == null) {
            return;
        }
        // Filter value 3 copies the chosen type's category value into tempPositionId and the
        // chosen room's id into sceneCategory, or empty strings when none is chosen, then retitles
        // and re-queries.
        otherViewModel.getFilterDevicesLiveData().observe(getViewLifecycleOwner(), integer -> {
            if (integer == 3) {
                if (otherViewModel.getSceneTempType() != null) {
                    iftttViewModel.setTempPositionId(otherViewModel.getSceneTempType().getCategoryValue());
                } else {
                    iftttViewModel.setTempPositionId("");
                }
                if (otherViewModel.getSceneTempRoom() != null) {
                    iftttViewModel.setSceneCategory(otherViewModel.getSceneTempRoom().getRoomId());
                } else {
                    iftttViewModel.setSceneCategory("");
                }
                updateTitleCenter();
                onRefresh();
            }
        });

    }

    /**
     * Dismisses any message dialog still showing so only one is open; confirming it also closes
     * swiped rows.
     */
    private void showMessageDialog(String message) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new CustomAlertDialog.Builder(getContext())
                .setTitle(message)
                .setOkText(getString(R.string.confirm), view -> {
                    messageDialog.dismiss();
                    closeItems(-1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        messageDialog.show();
    }

    /**
     * Device mode passes type 11 and list mode type 3, which adapterListener sends to
     * onRightClick.
     */
    public void showEmptyState() {
        titleBar.resetState();
        titleBar.setVisibility(View.VISIBLE);
        // The search row is shown again over the empty view in list mode, since updateSceneList
        // hides it whenever scenes arrive.
        adapter.showEmptyView(getActivity(), isFromDevice ? 11 : 3, adapterListener);
        if (searchView != null && !isFromDevice) {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Observed with the fragment as owner, so LiveData delivers only once the fragment is started,
     * after onCreateView has set the views used here.
     */
    private void observeViewModel() {
        iftttViewModel.getSceneListByMap()
                .observe(this, result -> {
                    if (result == null) {
                        return;
                    }
                    // Type 2 stops the spinner and goes through onServerError; type 3 and type 1
                    // both replace sceneEntities with the new data.
                    if (result.getType() == 2) {
                        swipeRefreshLayout.setRefreshing(false);
                        onServerError(result.getCode(), result.getMessage());
                    } else if (result.getType() == 3) {
                        sceneEntities.clear();
                        updateSceneList(result.getData(), true);
                    } else if (result.getType() == 1) {
                        swipeRefreshLayout.setRefreshing(false);
                        titleBar.resetState();
                        sceneEntities.clear();
                        updateSceneList(result.getData(), false);
                    }
                });
        // First query for the starting position, or for the device in device mode; nothing is sent
        // while positionId is empty.
        if (!TextUtils.isEmpty(positionId)) {
            iftttViewModel.postSceneQuery(isFromDevice ? deviceId : positionId, "",
                    iftttViewModel.getSceneCategory(), iftttViewModel.getTempPositionId(), isFromDevice);
        }
    }

    /**
     * Device mode fetches by device id and ignores the offset; list mode fetches one page of
     * pageSize scenes at that offset with the current filters. AutoDispose ends either request on
     * ON_DESTROY.
     */
    private void loadScenes(int offset) {
        if (isFromDevice) {
            iftttViewModel.fetchSceneById(deviceId)
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose
                            .autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                                    Lifecycle.Event.ON_DESTROY)))
                    .subscribe(result -> {
                        swipeRefreshLayout.setRefreshing(false);
                        if (result.getType() == 1) {
                            titleBar.resetState();
                            // getData().first is the total count; when the list still shows only
                            // the empty state, updateSceneList(null, false) reruns with the
                            // entities already held.
                            sceneCount = (int) result.getData().first;
                            if ((sceneItems != null && sceneItems.get(0) instanceof EmptyState)) {
                                updateSceneList(null, false);
                            }

                        } else if (result.getType() == 2) {
                            updateRightIconVisibility();
                            swipeRefreshLayout.setRefreshing(false);
                            onServerError(result.getCode(), result.getMessage());
                        }
                    });
        } else {
            // Category and temp position id come from the view model, so a page request uses the
            // same filters as the last full query.
            iftttViewModel.fetchScenePage(positionId,
                    iftttViewModel.getSceneCategory(),
                    iftttViewModel.getTempPositionId(),
                    offset, IFTTTViewModel.pageSize)
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose
                            .autoDisposable(AndroidLifecycleScopeProvider.from(this.getLifecycle(),
                                    Lifecycle.Event.ON_DESTROY)))
                    .subscribe(result -> {
                        swipeRefreshLayout.setRefreshing(false);
                        if (result.getType() == 1) {
                            titleBar.resetState();
                            sceneCount = (int) result.getData().first;
                            if ((sceneItems != null && sceneItems.get(0) instanceof EmptyState)) {
                                updateSceneList(null, false);
                            }

                        } else if (result.getType() == 2) {
                            updateRightIconVisibility();
                            swipeRefreshLayout.setRefreshing(false);
                            onServerError(result.getCode(), result.getMessage());
                        }
                    });
        }
    }

    /**
     * Appends the given scenes, or none when null, to sceneEntities and rebuilds sceneItems from
     * the whole of it; clearList only changes what happens when the result is empty.
     */
    private void updateSceneList(List<SceneEntity> scenes, boolean clearList) {
        if (scenes != null) {
            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
            sceneEntities.addAll(scenes);
        }
        // Empty with clearList false shows the empty view; with clearList true an existing empty
        // view is left as it is, and any other items are cleared.
        if (sceneEntities.isEmpty()) {
            if (!clearList) {
                showEmptyState();
            } else {
                if (sceneItems.size() > 0) {
                    if (sceneItems.get(0) instanceof EmptyState) {
                        return;
                    } else {
                        sceneItems.clear();
                    }
                }
                adapter.notifyDataSetChanged();
            }
            updateRightIconVisibility();
        } else {
            // Non-empty results always rebuild from scratch; the rows keep no state from the
            // previous list, so every new SceneSelectionState comes from its scene.
            sceneItems.clear();
            if (!firstLoad) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The empty String item is drawn by SearchViewBinder and is followed by a clickable
            // spacer cell of height px_5, both only in list mode.
            if (!isFromDevice) {
                sceneItems.add("");
                sceneItems.add(ActionCell.builder()
                        .clickable(true)
                        .height(getActivity().getResources().getDimensionPixelSize(R.dimen.px_5))
                        .paddings(new int[]{0, 0, 0, 0}).build());
            }
            for (SceneEntity scene : sceneEntities) {
                sceneItems.add(new SceneSelectionState(scene));
            }
            // The checkable footer is added once every known scene is loaded; after a refresh
            // sceneCount is 0, so for example 8 scenes with sceneCount 0 get the footer, while 10
            // of 20 do not.
            if (sceneEntities.size() >= sceneCount) {
                sceneItems.add(ActionCell.builder()
                        .checkable(true)
                        .margins(new int[]{getActivity().getResources().getDimensionPixelSize(R.dimen.px16), 0, 0, 0})
                        .build());
            }
            updateRightIconVisibility();
            titleBar.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The add icon depends on how many items the list holds: with more than one it is shown, with
     * one or none it is hidden.
     */
    private void updateRightIconVisibility() {
        if (!PositionManager.getDefault().isPositionReady()) {
            titleBar.getIvRight().setVisibility(View.GONE);
        }
        if (sceneItems != null && sceneItems.size() > 1) {
            titleBar.getIvRight().setVisibility(View.VISIBLE);
        } else {
            titleBar.getIvRight().setVisibility(View.GONE);
        }
    }

    /**
     * Both flags must be true; only then are rows stuck in a waiting state reset.
     */
    @Override
    public void onUserVisibilityChanged(boolean isOwnVisible, boolean isActualVisible) {
        super.onUserVisibilityChanged(isOwnVisible, isActualVisible);
        if (isActualVisible && isOwnVisible) {
            if (needRefresh) {
                needRefresh = false;
                resetItemStates();
            }
        }
    }

    /**
     * Puts every scene row back to state 0 and redraws the whole list.
     */
    private void resetItemStates() {
        for (Object item : sceneItems) {
            if (item instanceof SceneSelectionState) {
                ((SceneSelectionState) item).setState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the filter title chosen in OtherViewModel, falling back to the default scene title
     * when it is empty.
     */
    private void updateTitleCenter() {
        if (otherViewModel != null) {
            if (TextUtils.isEmpty(otherViewModel.getSceneTempTitle())) {
                titleBar.getTvCenter().setText(getString(R.string.scene));
            } else {
                titleBar.getTvCenter().setText(
                        otherViewModel.getSceneTempTitle());
            }
        }
    }


    /**
     * Unregisters from EventBus and empties both lists and the swipe helper references before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (sceneEntities != null) {
            sceneEntities.clear();
        }
        if (swipeItemTouchCallback != null) {
            swipeItemTouchCallback = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper = null;
        }
        if (sceneItems != null) {
            sceneItems.clear();
        }
        super.onDestroy();
    }

    /**
     * Answers true only when it has just stopped a running refresh, and false when nothing was
     * refreshing.
     */
    @Override
    public boolean isChecked() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only in device mode does the back icon finish the host activity.
     */
    @Override
    public void onLeftClick() {
        if (isFromDevice) {
            getActivity().finish();
        }
    }

    /**
     * Creating a scene needs a current position value and a ready position, each failing case
     * showing its own error with code 66; the editor gets positionId and the device id.
     */
    @Override
    public void onRightClick() {
        if (TextUtils.isEmpty(PositionManager.getDefault().getCurrentPositionValue())) {
            showError(66, getString(R.string.create_default_home_hint));
            return;
        }

        if (!PositionManager.getDefault().isPositionReady()) {
            showError(66, getString(R.string.homesetting_administrator_operation));
            return;
        }
        SceneEditActivity.startCreate(getActivity(), positionId, deviceId);
    }

    /**
     * Codes 101 and 103 re-query only when a home cache exists and the current position id differs
     * from positionId; in both early-return cases the icon, filter cache and title below are not
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionSetChangeEvent(ResultEvent event) {
        if (event.getCode() == 101 || event.getCode() == 103) {
            if (PositionManager.getDefault().getHomeCache() == null) {
                return;
            }
            // equals is called on PositionManager's id, so that id is the one that must be
            // non-null here.
            if (PositionManager.getDefault().getCurrentPositionId().equals(positionId)) {
                return;
            }
            positionId = PositionManager.getDefault().getCurrentPositionId();
            iftttViewModel.postSceneQuery(isFromDevice ? deviceId : positionId, "",
                    iftttViewModel.getSceneCategory(), iftttViewModel.getTempPositionId(), isFromDevice);
        } else if (event.getCode() == 105) {
            // Clearing positionId makes later refreshes show the position-not-exist error instead
            // of querying.
            positionId = "";
        }
        titleBar.getIvRight()
                .setVisibility(PositionManager.getDefault().isPositionReady() ?
                        View.VISIBLE : View.GONE);

        // Every other event code that reaches this point, 108 excepted, clears the saved filter
        // before the title is updated.
        if (otherViewModel != null && event.getCode() != 108) {
            otherViewModel.resetCache();
        }
        updateTitleCenter();
    }


    /**
     * Logout clears the saved filter and both filter values in the view model, so the next query
     * is unfiltered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(StatusFlag event) {
        if (otherViewModel != null) {
            otherViewModel.resetCache();
        }
        iftttViewModel.setTempPositionId("");
        iftttViewModel.setSceneCategory("");
    }

    /**
     * Same as onRefresh but without the null check on iftttViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneRefresh(PlaceholderBean event) {
        sceneCount = 0;
        if (!TextUtils.isEmpty(positionId)) {
            iftttViewModel.postSceneQuery(isFromDevice ? deviceId : positionId, "",
                    iftttViewModel.getSceneCategory(), iftttViewModel.getTempPositionId(), isFromDevice);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showError(-1, getString(R.string.position_not_exist));
        }
    }

    /**
     * Resets sceneCount so the next paged load sets the total again, then queries the device or
     * the position; with no position it stops the spinner and shows an error.
     */
    @Override
    public void onRefresh() {
        sceneCount = 0;
        if (!TextUtils.isEmpty(positionId) && iftttViewModel != null) {
            iftttViewModel.postSceneQuery(isFromDevice ? deviceId : positionId, "",
                    iftttViewModel.getSceneCategory(), iftttViewModel.getTempPositionId(), isFromDevice);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showError(-1, getString(R.string.position_not_exist));
        }
    }

    /**
     * The cancel button closes swiped rows; continuing sends assignScene with 0 and closes swiped
     * rows whether it succeeds or fails, showing a network error on failure.
     */
    private void showCopyDialog(SceneSelectionState state) {
        copyDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.tips))
                .setContent(getString(R.string.scene_copy_not_exist_trigger_action))
                .setLeftText(getString(R.string.cancel), view -> {
                    closeItems(-1);
                    copyDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.ifttt_scene_continue_copy), view -> {
                    copyDialog.dismiss();
                    IftttRepository.getInstance(getActivity())
                            .assignScene(state.getScene().getSceneId(), "", 0)
                            .toObservable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(
                                    AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                            .subscribe(result ->
                                    closeItems(-1)
                                    , throwable -> {
                                        closeItems(-1);
                                        showError(-1, getString(R.string.network_error_please));
                                    });

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .build();
        copyDialog.show();
    }

    /**
     * Static entry point so the anonymous listeners can open the message dialog through an
     * explicit fragment reference.
     */
    public static void showMessage(SceneListFragment currentFragment, String message) {
        currentFragment.showMessageDialog(message);
    }

    /**
     * Opens an edit dialog prefilled with the scene name; the dialog stays open while the text is
     * empty or fails DateUtils3.isValidName, each case with its own error.
     */
    private void showRename(SceneSelectionState state) {
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(getActivity()).
                setTitle(getString(R.string.rename)).
                setText(state.getScene().getName()).
                setLeftText(getString(android.R.string.cancel)).
                setRightText(getString(R.string.confirm)).
                build();
        renameDialog.setRightClickListener(s -> {
            //提交重命名的信息
            if (!TextUtils.isEmpty(s)) {
                if (!DateUtils3.isValidName(s)) {
                    showError(-1, getString(R.string.accessory_dialog_limit_character));
                    return;
                }
            } else {
                showError(-1, getString(R.string.name_can_not_null));
                return;
            }
            // The dialog closes only after validation passes; the state check after it keeps a row
            // already waiting from sending a second request.
            renameDialog.dismiss();
            if (state.getState() != 0) {
                return;
            }
            closeItems(-1);
            state.setState(1);
            int position = sceneItems.indexOf(state);
            if (position < 0) {
                return;
            }
            adapter.notifyItemChanged(position);
            needRefresh = true;
            renameScene(state, s);
        });


        // Back/cancel and the left button both just dismiss the dialog, leaving the row as it was.
        renameDialog.setOnCancelListener(dialog -> renameDialog.dismiss());

        renameDialog.setLeftClickListener(s -> renameDialog.dismiss());
        renameDialog.show();
    }

    /**
     * Asks for confirmation with the scene name in the title; confirming marks the row as waiting
     * and calls executeScene.
     */
    private void showDelete(SceneSelectionState state) {
        deleteDialog = new CustomAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_hint, state.getScene().getName()))
                .setLeftText(getString(R.string.cancel), view -> {
                    deleteDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setRightText(getString(R.string.confirm), view -> {
                    deleteDialog.dismiss();
                    // Analytics tracking runs on every exit path of the confirm click, including
                    // both early returns.
                    if (state.getState() != 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    state.setState(1);
                    int position = sceneItems.indexOf(state);
                    if (position < 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    closeItems(-1);
                    adapter.notifyItemChanged(position);
                    needRefresh = true;
                    executeScene(state);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();
        deleteDialog.show();
    }

    /**
     * Dialog references are kept so their own click handlers can dismiss them and so
     * showMessageDialog can close an earlier message.
     */
    public CustomAlertDialog messageDialog;

    public CustomAlertDialog copyDialog;

    public CustomAlertDialog deleteDialog;

    public ClearableEditDialog renameDialog;

    /**
     * Static accessors and forwarders give the anonymous listeners and the scroll listener
     * explicit access to this fragment's state and private methods.
     */
    public static CompositeDisposable getDisposables(SceneListFragment currentFragment) {
        return currentFragment.disposables;
    }

    public static int getSceneCount(SceneListFragment currentFragment) {
        return currentFragment.sceneCount;
    }

    public static List getSceneList(SceneListFragment currentFragment) {
        return currentFragment.sceneEntities;
    }

    public static TitleBar getTitleBar(SceneListFragment currentFragment) {
        return currentFragment.titleBar;
    }

    public static BaseMultiTypeAdapter getAdapter(SceneListFragment currentFragment) {
        return currentFragment.adapter;
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout(SceneListFragment currentFragment) {
        return currentFragment.swipeRefreshLayout;
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setNeedRefresh(SceneListFragment currentFragment, boolean b) {
        currentFragment.needRefresh = b;
        return b;
    }

    public static void showRenameFor(SceneListFragment currentFragment, SceneSelectionState state) {
        currentFragment.showRename(state);
    }

    public static void showCopy(SceneListFragment currentFragment, SceneSelectionState state) {
        currentFragment.showCopyDialog(state);
    }

    public static void showDeleteFor(SceneListFragment currentFragment, SceneSelectionState state) {
        currentFragment.showDelete(state);
    }

    public static void closeItemsFor(SceneListFragment currentFragment, int position) {
        currentFragment.closeItems(position);
    }


    /**
     * Both the search row's own view and the ll_search id open the search screen with the
     * wallpaper URL, the temp position id, type 3 and the chosen room id or an empty string.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.evririo.aqara.R.id.ll_search || id == com.evririo.aqara.R.id.search_view) {
            String wallPath = PositionManager.getDefault().getWallpaperUrl();
            String roomId = otherViewModel.getSceneTempRoom() != null ?
                    otherViewModel.getSceneTempRoom().getRoomId() : "";
            CommonSearchRootActivity.Companion.start(getHostContext(),
                    wallPath, iftttViewModel.getTempPositionId(), 3, roomId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only scene rows can be swiped, and only when isAdmin was true at the last onResume.
     */
    @Override
    public boolean canSelect(@Nullable RecyclerView.ViewHolder holder, int position) {
        return holder instanceof SceneListAdapter.SceneViewHolder && isAdmin;
    }

    /**
     * A long press marks the row selected; any change closes every other swiped row, and -1 is
     * ignored.
     */
    @Override
    public void onSelectionChanged(int position, boolean longClick) {
        if (position == -1) {
            return;
        }
        if (longClick) {
            Object object = sceneItems.get(position);
            if (object instanceof SceneSelectionState) {
                SceneSelectionState state = (SceneSelectionState) object;
                state.setSelected(true);
            }
        }
        closeItems(position);
    }

    /**
     * Unselects every scene row except the one at position and scrolls back any visible row whose
     * view is still swiped; rows not on screen have no holder and only lose the selected flag.
     */
    private void closeItems(int position) {
        for (int i = 0; i < sceneItems.size(); i++) {
            Object object = sceneItems.get(i);

            // Non-scene items are skipped, and position -1 matches no index, so -1 closes all
            // rows.
            if (object instanceof SceneSelectionState && position != i) {
                SceneSelectionState selectedItem = (SceneSelectionState) object;
                selectedItem.setSelected(false);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.itemView.getScrollX() != 0) {
                    FastClickHelper.resetSwipe(holder);
                }
            }
        }
    }

    /**
     * Static forwarder used by the scroll and adapter listeners to load a page at an offset.
     */
    public static void reloadScenes(SceneListFragment currentFragment, int offset) {
        currentFragment.loadScenes(offset);
    }

    /**
     * Sends the request for the row's scene id and tracks it in the shared disposables; if the row
     * is no longer in the list nothing is sent.
     */
    @SuppressLint("AutoDispose")
    public void executeScene(SceneSelectionState state) {
        int position = sceneItems.indexOf(state);
        if (position < 0) {
            return;
        }

        // Type 2 puts the row back to state 0, shows the error and posts a scene update while the
        // fragment is attached; the index is looked up again because the list may have been
        // rebuilt.
        disposables.add(iftttViewModel.fetchDeviceStatus(state.getScene().getSceneId())
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getType() == 2) {
                        needRefresh = false;
                        if (!isDetached() && getActivity() != null) {
                            showError(result.getCode(), result.getMessage());
                            state.setState(0);
                            adapter.notifyItemChanged(sceneItems.indexOf(state));
                            sceneUpdateViewModel.getSceneUpdated().postValue(true);
                        }
                    } else if (result.getType() == 1) {
                        // Type 1 lowers the known total by one and clears needRefresh; the row
                        // itself is not removed or redrawn here.
                        sceneCount--;
                        needRefresh = false;
                    }
                }));
    }

    /**
     * Calls removeAutomation with the scene id on the core repository, whose callback runs on the
     * main thread; the row moves to state 2 when it succeeds and to 3 when it fails.
     */
    public void toggleSceneEnabled(final SceneSelectionState state) {
        app.core.client.ifttt.IftttRepository.getInstance()
                .removeAutomation(state.getScene().getSceneId(), new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String s) {
                        // The index is looked up again in the callback, so a row dropped by a
                        // rebuild is left alone.
                        int position = sceneItems.indexOf(state);
                        if (position < 0) {
                            return;
                        }
                        state.setState(2);
                        adapter.notifyItemChanged(position);
                        needRefresh = false;
                    }

                    @Override
                    public void onFailedMain(int errorCode, String errorText) {
                        int position = sceneItems.indexOf(state);
                        if (position < 0) {
                            return;
                        }
                        state.setState(3);
                        adapter.notifyItemChanged(position);
                        needRefresh = false;
                    }

                });
    }

    /**
     * Sends the new name for the row's scene id and tracks the request in the shared disposables;
     * on error the row goes back to state 0 and the error is shown.
     */
    @SuppressLint("AutoDispose")
    public void renameScene(SceneSelectionState state, String name) {
        int position = sceneItems.indexOf(state);
        if (position < 0) {
            return;
        }
        disposables.add(iftttViewModel.fetchAutomationStatus(state.getScene().getSceneId(), name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getType() == 1) {
                        // The scene-updated signal is posted on success even when the fragment is
                        // already detached; only the in-memory updates wait for an attached
                        // activity.
                        sceneUpdateViewModel.getSceneUpdated().postValue(true);
                        needRefresh = false;
                        if (!isDetached() && getActivity() != null) {
                            // On success the name and state are updated in memory and the row
                            // is redrawn.
                            state.getScene().setName(name);
                            state.setState(2);
                            int index = sceneItems.indexOf(state);
                            if (index >= 0) {
                                adapter.notifyItemChanged(index);
                            }
                        }
                    } else if (result.getType() == 2) {
                        needRefresh = false;
                        if (!isDetached() && getActivity() != null) {
                            showError(result.getCode(), result.getMessage());
                            state.setState(0);
                            adapter.notifyItemChanged(sceneItems.indexOf(state));
                        }
                    }
                }));
    }

    /**
     * Builds the filter dialog through ARouter with filter type 3, jump position 3 and the current
     * position value, and casts the navigation result before showing it as a child fragment.
     */
    @Override
    public void onCenterTextClick(View centerText) {
        FilterConditionDialogFragment filterDialog = (FilterConditionDialogFragment)
                ARouter.getInstance().build("/filter/filter_dialog").withInt("filter_type", 3).
                        withInt("jump_position", 3)
                        .withString("position_id", PositionManager.getDefault().getCurrentPositionValue())
                        .navigation();
        filterDialog.show(getChildFragmentManager(), "DeviceListFilter");
    }
}
