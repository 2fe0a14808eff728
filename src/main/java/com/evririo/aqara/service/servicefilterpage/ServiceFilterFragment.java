/*
 * Shows a list of service blocks that the user can tick, with a search box and type and position
 * filters, and hands all data work to the presenter built by createPresenter. Each onResume passes
 * the fragment arguments to the presenter and refreshes it. The presenter answers through the view
 * methods, which replace the contents of the shared items list that backs the adapter. Typed text
 * goes through a 300 ms debounced Observable into presenter.search, while the mode field decides
 * what back and title clicks do. The right title click posts the chosen blocks on EventBus and
 * closes the activity.
 */
package com.evririo.aqara.service.servicefilterpage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.recycleritem.SimpleItemBeanViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import app.ui.widget.item.CellItem;
import app.smart.client.common.ui.popup.FilterPopupWindow;
import app.smart.client.common.ui.popup.PositionFilterPopupWindow;
import app.home.ui.PositionManager;
import app.smart.client.home.PositionFilterItem;
import app.service.blockpicker.BlockSelection;
import app.service.blockpicker.ServiceFilterItem;
import app.service.blockpicker.ServiceFilterAdapter;
import app.service.blockpicker.BlockFilterContract;
import app.service.blockpicker.BlockFilterPresenter;
import com.drabevan.external.utils.CommonUtils;
import me.drakeet.multitype.Items;
import org.greenrobot.eventbus.EventBus;
import app.smart.client.service.filter.popup.ServiceGroupViewBinder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class ServiceFilterFragment extends BaseFragment<BlockFilterContract.Presenter> implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, BlockFilterContract.View {

    /**
     * UI type values come from the "uiType" argument. initViews uses them to pick the title and to
     * show or hide the position filter, and onRightClick turns 1 and 3 into selection type 1.
     */
    public static final int UI_TYPE_INFO = 0;
    public static final int UI_TYPE_CONTROL = 1;
    public static final int UI_TYPE_DEVICE = 2;
    public static final int UI_TYPE_DEVICE_CONTROL = 3;
    public static final int FILTER_TYPE_NONE = 0;
    public static final int FILTER_TYPE_HOME = 1;
    public static final int FILTER_TYPE_ROOM = 2;
    public static final int FILTER_TYPE_SERVICE = 3;
    /**
     * These values match the mode field: onBackPressed and onLeftClick branch on them, and
     * refreshAdapter and searchClickListener check for MODE_NORMAL and MODE_SEARCH.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SEARCH = 1;
    public static final int MODE_FILTER = 2;

    public RelativeLayout searchLayout;
    public EditText searchEditText;
    public View searchClickBar;
    public TextView searchClickBarText;
    public TextView searchCancelText;
    public TextView typeFilterText;
    public TextView positionFilterText;
    public View positionFilterLayout;
    public View typeFilterLayout;
    public View topImage;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public TextView noResultText;

    public BaseMultiTypeAdapter adapter;
    public InputMethodManager inputMethodManager;
    public FilterPopupWindow filterPopup;
    public TitleBar titleBar;
    public View filterLayout;
    /**
     * Set when the search Observable built in initViews is subscribed. afterTextChanged pushes
     * text through it and skips the push while it is null or disposed.
     */
    public ObservableEmitter<String> searchEmitter;
    /**
     * Set from the "positionId" argument in loadData and from positionSelectedListener, then read
     * by showPositionPopup to mark the current entries. A null selectedRoom with a home set means
     * the whole home is chosen.
     */
    public HomeEntity selectedHome;
    public RoomsEntity selectedRoom;

    /**
     * 当前布局模式
     * <p>
     * 0 普通模式 1 搜索模式 2 筛选模式
     */
    public int mode = 0;
    /**
     * Replaced in initViews by the "uiType" argument, which defaults to 0 there, so this initial 1
     * only holds until the views are built.
     */
    public int uiType = 1;

    /**
     * The adapter is built on this exact instance, so every update clears and refills it in place
     * and then notifies the adapter. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    public Items items = new Items();

    /**
     * Reads the row index from the clicked view's tag, so that tag must be an Integer position
     * into items. The checkbox icon is swapped straight away through Glide instead of rebinding
     * the row, and only then is the presenter told to toggle the item.
     */
    public View.OnClickListener itemClickListener = view -> {
        int position = (int) view.getTag();
        ServiceFilterItem contentItem = (ServiceFilterItem) items.get(position);
        contentItem.setSelected(!contentItem.isSelected());
        Glide.with(view).load(Integer.valueOf(contentItem.isSelected() ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected)).into((ImageView) view.findViewById(R.id.iv_right));
        presenter.toggleItem(contentItem);
    };

    /**
     * Pull-to-refresh only asks the presenter to reload, and the spinner is stopped later by
     * refreshAdapter, showFilteredItems or an error callback.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> presenter.refresh();


    /**
     * Bundles the initial blocks under "data", the home or room id under "positionId" and the UI
     * type under "uiType". presenter.initData receives the whole bundle, while loadData and
     * initViews read the last two keys.
     */
    public static ServiceFilterFragment newInstance(ArrayList<BlockDetailEntity> data, String position, int type) {
        ServiceFilterFragment serviceFilterFragment = new ServiceFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", data);
        bundle.putString("positionId", position);
        bundle.putInt("uiType", type);
        serviceFilterFragment.setArguments(bundle);
        return serviceFilterFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_service_filter, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Empties the shared list before teardown so the adapter holds no items past the
        // fragment's life.
        clearDataList();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this screen re-initialises
        // the presenter from the arguments and reloads.
        loadData();
    }

    /**
     * Returns true when it used the back press itself: search mode is left, and filter mode
     * applies the filter. In normal mode it returns false so the caller can go on with its own
     * back handling.
     */
    public boolean onBackPressed() {
        if (mode == MODE_SEARCH) {
            exitSearchMode();
            return true;
        } else if (mode == MODE_FILTER) {
            presenter.applyFilter();
            return true;
        }
        return false;
    }


    // --------------------------------------Public Method --------------------------------------

    /**
     * 展示过滤之后的数据并刷新列表
     *
     * @param contentItems data
     */
    @Override
    public void showFilteredItems(List<ServiceFilterItem> contentItems) {
        /**
         * 成功时隐藏下拉刷新
         */
        swipeRefreshLayout.setRefreshing(false);

        // Cleared and refilled in place because the adapter holds this same list.
        items.clear();
        items.addAll(contentItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 替换展示的数据项，不刷新列表
     *
     * @param contentItems data
     */
    @Override
    public void showItems(List<ServiceFilterItem> contentItems) {
        // The adapter is not notified here, so the new items only appear after a later notify,
        // such as one from refreshAdapter or showFilteredItems.
        items.clear();
        items.addAll(contentItems);
    }


    /**
     * Hides the no-result text, the search bar and the top image, and lets the adapter draw its
     * own empty view. That view has an add-device action that opens
     * AddDeviceMainActivity.startHome.
     */
    public void showEmptyState() {
        /**
         * 当所有的数据项为空时候进行设置,所有布局均隐藏
         */
        noResultText.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        topImage.setVisibility(View.GONE);
        adapter.showEmptyView(getString(R.string.temp_no_device),
                getString(R.string.add_device),
                v -> AddDeviceMainActivity.startHome(getActivity()));
    }


    // --------------------------------------响应事件--------------------------------------

    @Override
    public void onLeftClick() {
        // Uses the same order as onBackPressed: filter mode applies the filter, search mode leaves
        // search, and only normal mode closes the activity.
        if (mode == MODE_FILTER) {
            presenter.applyFilter();
        } else if (mode == MODE_SEARCH) {
            exitSearchMode();
        } else {
            // Skips finish when the activity is already closing, so a second tap does not finish
            // it twice.
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }


    // private method

    private void loadData() {
        // Starts the spinner before the presenter loads, and one of the result or error callbacks
        // stops it again.
        swipeRefreshLayout.setRefreshing(true);
        presenter.initData(getArguments());
        presenter.refresh();

        // Restores the saved position for the position popup. A "home" id selects that home with
        // no room, while a "room" id selects the room and the home that holds it. An empty id or
        // any other type leaves the earlier selection as it was.
        String positionId = getArguments().getString("positionId");
        if (!TextUtils.isEmpty(positionId)) {
            String target = CommonUtils.Companion.getPositionTypeById(positionId);
            if ("home".equals(target)) {
                selectedHome = PositionManager.getDefault().getHomeById(positionId);
                selectedRoom = null;
            } else if ("room".equals(target)) {
                selectedHome = PositionManager.getDefault().getHomeByRoomId(positionId);
                selectedRoom = PositionManager.getDefault().getRoomById(positionId);
            }
        }
    }

    private void clearDataList() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Switches to search mode. It hides the click bar and filters, disables pull-to-refresh,
     * focuses the edit text and opens the keyboard. The list is emptied so only search results
     * will show in it.
     */
    private void enterSearchMode() {
        searchClickBarText.setVisibility(View.INVISIBLE);
        searchClickBar.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.VISIBLE);
        mode = MODE_SEARCH;
        filterLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setEnabled(false);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, 0);
        typeFilterText.setVisibility(View.GONE);
        searchCancelText.setVisibility(View.VISIBLE);
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Undoes enterSearchMode and sets mode back to normal first. setText("") fires
     * afterTextChanged with empty text, which clears the list and hides the no-result text.
     * presenter.applyFilter then brings back the filtered list.
     */
    private void exitSearchMode() {
        searchClickBarText.setVisibility(View.VISIBLE);
        searchClickBar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        searchEditText.setVisibility(View.GONE);
        mode = MODE_NORMAL;
        swipeRefreshLayout.setEnabled(true);
        searchEditText.setText("");
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        filterLayout.setVisibility(View.VISIBLE);
        searchCancelText.setVisibility(View.GONE);
        typeFilterText.setVisibility(View.VISIBLE);
        presenter.applyFilter();
    }

    // 初始化View
    public void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(com.evririo.aqarahome.R.id.title_bar);

        searchLayout = (RelativeLayout) view.findViewById(R.id.ll_search);
        noResultText = (TextView) view.findViewById(R.id.tv_no_result);
        filterLayout = view.findViewById(R.id.ll_filter_layout);
        typeFilterText = (TextView) view.findViewById(R.id.tv_type_filter);
        typeFilterLayout = view.findViewById(R.id.ll_type_filter);
        // Both filter areas share filterClickListener, which tells them apart by view id.
        typeFilterLayout.setOnClickListener(filterClickListener);
        positionFilterText = (TextView) view.findViewById(R.id.tv_type_position);
        positionFilterLayout = view.findViewById(R.id.ll_position_filter);
        positionFilterLayout.setOnClickListener(filterClickListener);

        topImage = view.findViewById(R.id.iv_top);
        // A missing "uiType" argument counts as 0, which is UI_TYPE_INFO.
        int type = getArguments().getInt("uiType", 0);

        this.uiType = type;
        // 根据不同的值适应不同的View
        switch (type) {
            case UI_TYPE_INFO:
                titleBar.getTvCenter().setText(getString(R.string.add_info));
                positionFilterLayout.setVisibility(View.GONE);
                break;
            case UI_TYPE_CONTROL:
                titleBar.getTvCenter().setText(getString(R.string.add_ctrl));
                positionFilterLayout.setVisibility(View.GONE);
                break;
            case UI_TYPE_DEVICE:
                titleBar.getTvCenter().setText(getString(R.string.add_device));
                positionFilterLayout.setVisibility(View.VISIBLE);
                break;
            case UI_TYPE_DEVICE_CONTROL:
                titleBar.getTvCenter().setText(getString(R.string.add_device));

                positionFilterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                titleBar.getTvCenter().setText(getString(R.string.add_ctrl));
                break;
        }

        // The confirm text stays hidden until refreshAdapter receives a list that is not empty.
        titleBar.getTvRight().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);

        // Used in exitSearchMode and editorActionListener to close the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        searchClickBar = view.findViewById(R.id.search_click_bar_bg);
        searchClickBarText = (TextView) view.findViewById(R.id.tv_search_click_bar);
        searchCancelText = (TextView) view.findViewById(R.id.tv_search_cancel);

        // The cancel text and the click bar share searchClickListener, which branches on the view
        // id.
        searchCancelText.setOnClickListener(searchClickListener);
        searchClickBar.setOnClickListener(searchClickListener);

        searchEditText.setOnEditorActionListener(editorActionListener);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (searchEmitter == null || searchEmitter.isDisposed()) {
                    return;
                }

                if (editable != null) {

                    // Text that is not empty goes into the debounced stream. Empty text clears the
                    // list at once, without waiting out the debounce, and does not start a search.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        searchEmitter.onNext(editable.toString());
                    } else {
                        items.clear();
                        noResultText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });


        // Observable.create runs its lambda on subscribe, which is how searchEmitter gets its
        // value. debounce(300 ms) only passes a value once typing pauses: "a", "ab" and "abc"
        // typed within 300 ms send just "abc" to presenter.search. In RxJava this form of debounce
        // emits on the computation scheduler, so search is called off the main thread. The
        // subscription is kept in disposables.
        disposables.add(Observable.<String>create(e -> searchEmitter = e)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribe(content -> presenter.search(content)));

        // 设置列表控件的属性

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_2_efresh);
        // Pull-to-refresh is turned off in search mode by enterSearchMode and turned back on by
        // exitSearchMode.
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_service);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the shared items list. Block rows bind through ServiceFilterAdapter
        // with the checkbox listener, and CellItem rows bind with simpleItemClickListener.
        adapter = new BaseMultiTypeAdapter(items);
        adapter.register(ServiceFilterItem.class, new ServiceFilterAdapter(itemClickListener));
        adapter.register(CellItem.class, new SimpleItemBeanViewBinder(simpleItemClickListener));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的ItemPosition
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView
                            .getLayoutManager()).findLastVisibleItemPosition();
                    // Once scrolling stops with the last row in view, the presenter loads more.
                    // With 20 rows, a last visible index of 19 equals 20 - 1 and triggers
                    // loadMore. It fires each time scrolling comes to rest at the bottom.
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();

                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        //加载更多
                        presenter.loadMore();
                    }
                }
            }
        });
    }


    @Override
    public void showLoadError(int code, String message) {
        // Base error handling runs first, then the pull-to-refresh spinner is stopped.
        super.showLoadError(code, message);
        /**
         * 出错的情况 隐藏下拉刷新
         */
        swipeRefreshLayout.setRefreshing(false);
    }


    private void updateArrowIcon(boolean expand) {
        // getResources needs an attached fragment, and this is also called from the popup's
        // dismiss listener, so nothing is done once the fragment is detached. The flag picks one
        // of two drawables, which is set as the end drawable of the type filter text.
        if (isAdded()) {
            Drawable drawable;
            if (expand) {
                drawable = getResources().getDrawable(R.mipmap.ld_7);
            } else {
                drawable = getResources().getDrawable(R.mipmap.ld_7_);
            }
            typeFilterText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }


    @Override
    public void showTypeGroups(Map<String, List<String>> groups) {
        updateArrowIcon(true);
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_service, null, false);
        // Clicks on the popup's own view go to popupItemClickListener, which dismisses the popup
        // when the id is rv_layout.
        popupView.setOnClickListener(popupItemClickListener);
        Items dataItems = new Items();
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(dataItems);
        ServiceGroupViewBinder groupAdapter = new ServiceGroupViewBinder(popupItemClickListener);
        int selectedPosition = 0;
        for (Map.Entry<String, List<String>> entry : groups.entrySet()) {
            if (entry.getKey().equals(typeFilterText.getText().toString())) {
                groupAdapter.setSelectedPosition(selectedPosition);
                break;
            }
            selectedPosition++;
        }

        multiTypeAdapter.register(Map.Entry.class, groupAdapter);
        dataItems.addAll(groups.entrySet());
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(multiTypeAdapter);
        //popUpWindow
        filterPopup = new FilterPopupWindow(getActivity());
        filterPopup.setContentView(popupView);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.dialog_bg_color));
        filterPopup.setBackgroundDrawable(dw);
        // 设置点击外部其他位置
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setAnimationStyle(0);
        // Dropped below the filter bar. Dismissing it calls updateArrowIcon(false) to switch the
        // arrow drawable back.
        filterPopup.showAsDropDown(filterLayout);
        filterPopup.setOnDismissListener(() -> {
            updateArrowIcon(false);
        });
    }

    /**
     * 刷新  adapter
     *
     * @param dataItems dataSets
     */
    @Override
    public void refreshAdapter(Items dataItems) {
        // The presenter may answer after the fragment has left its activity, and the view updates
        // below are skipped then.
        if (getActivity() == null) {
            return;
        }
        /**
         * 刷新的时候隐藏下拉刷新
         */
        swipeRefreshLayout.setRefreshing(false);


        // An empty result hides the confirm text and filters. Outside search mode it shows the
        // add-device empty state. In search mode it keeps the search bar and shows the no-result
        // text over an emptied list.
        if (dataItems.isEmpty()) {
            titleBar.getTvRight().setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            if (mode != MODE_SEARCH) {
                showEmptyState();
            } else {
                items.clear();
                topImage.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // With data, the filter bar only comes back in normal mode, so it stays hidden while
        // searching, and the confirm text is shown.
        topImage.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        if (mode == MODE_NORMAL) {
            filterLayout.setVisibility(View.VISIBLE);
        }
        noResultText.setVisibility(View.GONE);
        titleBar.getTvRight().setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);

        items.clear();
        items.addAll(dataItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置selected的Item列表
     *
     * @param selectedItems 已经选中的Item列表
     */
    public void setSelectedItems(ArrayList<String> selectedItems) {
        // Only passes the ids on, and the presenter owns the selection state.
        presenter.setSelectedIds(selectedItems);
    }


    /**
     * 返回所有选中的 block列表
     *
     * @return ArrayList<BlockDetailEntity>
     */
    public ArrayList<BlockDetailEntity> getSelectedBlockList() {
        // The list comes from the presenter's selection, which itemClickListener updates through
        // toggleItem.
        return presenter.getSelectedBlocks();
    }


    @Override
    public void onRightClick() {
        // The control-style UI types, 1 and 3, post type 1 and all others post 0. UI_TYPE_DEVICE
        // (2), for example, posts 0. The event is posted before finish so EventBus subscribers get
        // the selection.
        int type = 0;
        if (uiType == 1 || uiType == 3) {
            type = 1;
        }
        EventBus.getDefault().post(new BlockSelection(getSelectedBlockList(), type));
        getActivity().finish();
    }

    @Override
    public BlockFilterContract.Presenter createPresenter() {
        // The presenter type used by the BaseFragment generic, with hasPresenter returning true.
        return new BlockFilterPresenter();
    }


    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void onServerError(int code, String message) {
        super.onServerError(code, message);

        // The activity may be gone or finishing by the time the server error arrives.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        // Its retry only searches again with the current text, so with an empty search box the
        // retry does nothing.
        adapter.showErrorView(getActivity(), code, v -> {

            String content = searchEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            swipeRefreshLayout.setRefreshing(true);
            presenter.search(content);
        });
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Callback contract for getting a filter result together with the selected ids, and for
     * changes to search mode.
     */
    public interface FilterCallback {
        void onFilterSelected(ArrayList<BlockDetailEntity> filterResult, ArrayList<String> selectedItems);
        void onSearchToggled(boolean searchMode);
    }

    /**
     * Builds the popup from the current selection. Homes become type 0 items, and the one with the
     * selected id is marked. The room list starts with a type 2 whole-home entry, which is marked
     * when no room is chosen, followed by type 1 rooms. Room positions are offset by that first
     * entry: the room at index 2 of getRooms gives position 3. Both positions stay 0 when nothing
     * matches, and the room list is empty without a selected home or its rooms.
     */
    public void showPositionPopup() {
        /**
         * 数据区
         */
        List<PositionFilterItem> homeFilterItems = new ArrayList<>();
        List<HomeEntity> allHomes = PositionManager.getDefault().getHomeList();
        int selectedHomePosition = 0;
        for (int i = 0; i < allHomes.size(); i++) {
            HomeEntity homeItem = allHomes.get(i);
            PositionFilterItem homeFilterItem = new PositionFilterItem(0);
            homeFilterItem.setHome(homeItem);
            if (selectedHome != null) {
                boolean isSelected = selectedHome.getHomeId().equals(homeItem.getHomeId());
                if (isSelected) {
                    selectedHomePosition = i;
                }
                homeFilterItem.setSelected(isSelected);
            }
            homeFilterItems.add(homeFilterItem);
        }

        List<PositionFilterItem> roomFilterItems = new ArrayList<>();
        int selectedRoomPosition = 0;
        if (selectedHome != null && selectedHome.getRooms() != null) {
            // 增加全屋选项
            PositionFilterItem filterItem = new PositionFilterItem(2);
            filterItem.setHome(selectedHome);
            if (selectedRoom == null) {
                filterItem.setSelected(true);
            }
            roomFilterItems.add(filterItem);

            for (int i = 0; i < selectedHome.getRooms().size(); i++) {
                RoomsEntity item = selectedHome.getRooms().get(i);
                filterItem = new PositionFilterItem(1);
                filterItem.setRoom(item);
                if (selectedRoom != null) {
                    boolean isSelected = selectedRoom.getRoomId().equals(item.getRoomId());
                    if (isSelected) {
                        selectedRoomPosition = i + 1;
                    }
                    filterItem.setSelected(isSelected);
                }
                roomFilterItems.add(filterItem);
            }
        }
        PositionFilterPopupWindow popup = new PositionFilterPopupWindow(getActivity(), homeFilterItems, roomFilterItems, selectedHomePosition, selectedRoomPosition);
        popup.setAnimationStyle(0);
        popup.setSelectionListener(positionSelectedListener);
        popup.showAsDropDown(typeFilterLayout);
    }


    // ---------------------------------Selection---------------------------------- //

    public PositionFilterPopupWindow.OnPositionSelectedListener positionSelectedListener = new PositionFilterPopupWindow.OnPositionSelectedListener() {
        @Override
        public void onPositionSelected(HomeEntity home, RoomsEntity room) {
            // The popup can answer after the fragment is detached, and then the selection is
            // ignored.
            if ((!ServiceFilterFragment.this.isAdded() || getActivity() == null)) {
                return;
            }
            // A null home changes nothing. A home with a null room filters by the home id and
            // shows the home name, while otherwise the room id and room name are used.
            if (null != home) {
                selectedHome = home;
                selectedRoom = room;
                if (null == room) {
                    presenter.setPositionId(home.getHomeId());
                    positionFilterText.setText(home.getHomeName());
                } else {
                    presenter.setPositionId(room.getRoomId());
                    positionFilterText.setText(room.getRoomName());
                }
            }
        }
    };


    // ----------------------------------- Listener -----------------------------------//

    public View.OnClickListener filterClickListener = view -> {
        // The type filter passes 3, the value of FILTER_TYPE_SERVICE, to the presenter, which
        // answers through showTypeGroups. The position filter builds its popup here instead.
        if (view.getId() == R.id.ll_type_filter) {
            presenter.onTabChanged(3);
        } else if (view.getId() == R.id.ll_position_filter) {
            showPositionPopup();
        }
    };

    public View.OnClickListener popupItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored once the fragment is detached, because filterPopup and the views may no
            // longer be usable.
            if ((!ServiceFilterFragment.this.isAdded() || getActivity() == null)) {
                return;
            }
            // A click on the rv_layout view just closes the popup. Any other click must be on a
            // group row whose tag is a Map.Entry: the key becomes the filter label and the list of
            // types in the value goes to the presenter.
            if (v.getId() == R.id.rv_layout) {
                filterPopup.dismiss();
            } else {
                Map.Entry entry = (Map.Entry) v.getTag();
                typeFilterText.setText((CharSequence) entry.getKey());
                presenter.filterByTypes((List<String>) entry.getValue());
                filterPopup.dismissPopup();
            }
        }
    };

    /**
     * CellItem rows are bound with this listener, which does nothing.
     */
    public View.OnClickListener simpleItemClickListener = view -> {

    };


    /**
     * searchEditText 回车触发的事件 键盘触发机制
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Search, done and unspecified actions all run a search at once, without the debounce.
            // Empty text shows a toast and still consumes the event. Any other action returns
            // false and is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                searchEditText.clearFocus();
                String content = searchEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "please input key word!", Toast.LENGTH_SHORT).show();
                    return true;
                }

                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                swipeRefreshLayout.setRefreshing(true);
                presenter.search(searchEditText.getText().toString());

                return true; // 不继续传递事件
            }
            return false;
        }
    };


    /**
     * 搜索点击栏的触发事件
     */
    public View.OnClickListener searchClickListener = v -> {

        // A tap on the click bar is ignored while a refresh runs and only enters search from
        // normal mode. Cancel always runs exitSearchMode.
        switch (v.getId()) {
            case R.id.search_click_bar_bg:
                // 防止快速点击 处于下拉刷新ing状态的时候不允许跳转到搜索
                if (swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                if (mode == MODE_NORMAL) {
                    enterSearchMode();
                }
                break;
            case R.id.tv_search_cancel:
                exitSearchMode();
                break;
        }
    };


}
