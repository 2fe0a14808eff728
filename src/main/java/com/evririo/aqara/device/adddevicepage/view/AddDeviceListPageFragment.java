/*
 * Runs the add-device screen: a category list beside a device list with sticky category headers,
 * plus a search mode that filters devices by name. showCategoryList fills categoryEntities and
 * rebuilds the item lists; a category tap scrolls the device list, and deviceScrollListener moves
 * the category highlight as the content scrolls. A device tap, from the list or from search, may
 * first pass a terms dialog, then goes to handleDeviceSelection, which opens a Bluetooth lock
 * flow, a scan guide, a gateway tips page or hands the device to the presenter. Results come back
 * through onActivityResult and showCategoryState, which share chooseGatewayInfo and set it to null
 * once a page has been opened with it.
 */
package com.evririo.aqara.device.adddevicepage.view;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.adapter.StickyHeadersLinearLayoutManager;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.AddDevicePresenter;
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity;
import com.evririo.aqara.device.adddevicepage.gateway.scan.AddGatewayScanActivity;
import com.evririo.aqara.device.adddevicepage.gateway.scan.ScanGuideFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWaitingPageFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.bean.AddDeviceListCategoryEntitiy;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.architecture.viewmodel.DeviceCategoryViewModel;
import com.evririo.aqara.device.bean.DeviceGatewayEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.view.dialog.DevicePrivacyAgreementDialog;
import com.evririo.aqara.device.lock.CommonRnLockActivity;
import com.evririo.aqara.device.lock.activity.BleLockNetAccessActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import com.drabevan.blelibrary.ble.base.BleManager;
import app.automation.listener.ActionCell;
import app.arms.base.util.context.AppContextHolder;
import app.device.util2.PermissionUtils2;
import app.device.util2.ResultCallback;
import app.device.DeviceRepository;
import app.device.position.AddDeviceListHolder;
import app.device.position.AddDeviceUiContract;
import app.device.adddevice.category.CategoryAdapter;
import app.device.adddevice.category.CategoryTitleAdapter;
import app.device.adddevice.category.DeviceItemAdapter;
import app.device.adddevice.category.DeviceSetAdapter;
import app.device.adddevice.category.SearchResultAdapter;
import app.device.lock.util.LockPageLauncher;
import app.device.lock.util.ToastUtils;
import app.camera.p2p.CastHelper;
import app.camera.p2p.DeviceModelUtils;
import app.home.ui.PositionManager;
import app.ui.dialog.CustomAlertDialog;

import pub.devrel.easypermissions.EasyPermissions;

import lib.view.util.ViewUtils;
import me.drakeet.multitype.Items;

/**
 * 添加设备页面
 */
public class AddDeviceListPageFragment extends AddDeviceBaseFragment<AddDeviceUiContract.Presenter> implements AddDeviceUiContract.CategoryListView, EasyPermissions.PermissionCallbacks {

    /**
     * Label shown when a search finds nothing; it is hidden again whenever matches are found, the
     * query is emptied or search mode is left.
     */
    @BindView(R.id.tv_no_result)
    public TextView mTvNoResult;
    /**
     * Assigned only when search mode is entered, so it is null until then; hideSoftInput checks
     * for that before using it.
     */
    public InputMethodManager inputMethodManager;

    @BindView(com.evririo.aqarahome.R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.ll_search)
    public RelativeLayout mSearchEntranceLayout;

    @BindView(R.id.rl_search_bar_layout)
    public RelativeLayout mSearchBarLayout;

    @BindView(R.id.et_search_edit)
    public EditText mSearchEdit;

    @BindView(R.id.cancel_but)
    public TextView mSearchCancelView;

    @BindView(R.id.rv_category_list)
    public RecyclerView mCategoryListView;

    @BindView(R.id.rv_device_list)
    public RecyclerView mDeviceListView;

    @BindView(R.id.rv_search_list)
    public RecyclerView mSearchListView;

    /**
     * Backed by searchResults; searchDeviceBinder below renders its device rows and is kept so
     * searchDevices can pass it the current keyword.
     */
    public BaseMultiTypeAdapter searchAdapter;
    public MultiTypeAdapter deviceAdapter;
    public MultiTypeAdapter categoryAdapter;
    public SearchResultAdapter searchDeviceBinder;
    /**
     * Recreated in initDeviceList, which carries the previous binder's selected position over to
     * the new one.
     */
    public CategoryAdapter categoryBinder;

    public static final String GATEWAY_M1S_MODEL = "lumi.gateway.m1s";

    /**
     * Taken from the activity scope in onAttach, so every fragment of the same activity that asks
     * for this view model gets the same instance; deviceClickListener stores the tapped device in
     * it.
     */
    public DeviceCategoryViewModel categoryViewModel;

    /**
     * Rebuilt on each showPermissionDialog call; a previous dialog still showing is dismissed
     * first.
     */
    public CustomAlertDialog permissionDialog;
    /**
     * Its first and last visible positions drive both scrollToCategory and the scroll listener's
     * category highlight.
     */
    public StickyHeadersLinearLayoutManager deviceLayoutManager;

    /**
     * Touch-down coordinates recorded by the search list's touch listener and compared on later
     * move and up events.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Holds the argument of the last startGatewayScan call so onPermissionsGranted can repeat the
     * same scan.
     */
    public boolean gatewayScanFlag;

    /**
     * Search rows: an ActionCell spacer, the matched devices, then another ActionCell spacer.
     */
    public Items searchResults = new Items();
    /**
     * Per category, its name as a String header row followed by the category entity as a
     * device-set row; the adapter chooses a binder by the row's class.
     */
    public Items deviceItems = new Items();
    /**
     * One entity per category, in the same order as the headers in deviceItems.
     */
    public Items categoryItems = new Items();

    /**
     * Set when the target header lies below the visible rows; the next onScrolled call then
     * finishes aligning the row at pendingScrollPosition.
     */
    public boolean pendingScroll = false;
    public int pendingScrollPosition = -1;

    /**
     * Category data from the last showCategoryList; search, gateway matching and the scan activity
     * all read from this list.
     */
    public List<AddDeviceListCategoryEntitiy> categoryEntities = new ArrayList<>();
    /**
     * Carries the selected device and gateway data between a scan result, showCategoryState and
     * the gateway choice page; each path sets it to null after opening a page, and the null checks
     * in onActivityResult and showCategoryState choose which path runs.
     */
    public AddDeviceChooseGatewayFragment.ChooseGatewayInfo chooseGatewayInfo;
    /**
     * The system's scaled touch slop, used as the threshold for accumulated vertical scroll before
     * the category highlight is updated.
     */
    public float touchSlop;

    /**
     * Vertical scroll summed across onScrolled calls; reset to 0 each time it passes touchSlop in
     * either direction.
     */
    public int scrollDistance = 0;

    @NonNull
    public static AddDeviceListPageFragment newInstance() {
        return new AddDeviceListPageFragment();
    }

    /**
     * Switches between the two screens: search mode shows the search bar and search list and makes
     * the category and device lists INVISIBLE, so they keep their layout and scroll position;
     * leaving search mode hides the search views with GONE and shows the lists again.
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            // The manager is looked up here, before showSoftInput below needs it.
            this.inputMethodManager = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mSearchEdit.setVisibility(View.VISIBLE);
            mSearchEdit.setFocusable(true);
            mSearchEdit.setFocusableInTouchMode(true);
            mSearchBarLayout.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.VISIBLE);
            mCategoryListView.setVisibility(View.INVISIBLE);
            mDeviceListView.setVisibility(View.INVISIBLE);
            // The field is focused before showSoftInput, because the keyboard is opened for the
            // focused view.
            mSearchEdit.requestFocus();
            this.inputMethodManager.showSoftInput(mSearchEdit, 0);
        } else {
            mTvNoResult.setVisibility(View.GONE);
            mSearchBarLayout.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.GONE);
            mSearchEdit.setVisibility(View.GONE);
            mCategoryListView.setVisibility(View.VISIBLE);
            mDeviceListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is stored before the permission check so onPermissionsGranted can repeat this call;
     * the scan activity opens only when the permission helper returns true, and it receives the
     * full category list.
     */
    private void startGatewayScan(boolean isM1Gateway) {
        gatewayScanFlag = isM1Gateway;
        if (PermissionUtils2.requestCameraAndStoragePermission(getActivity())) {
            AddGatewayScanActivity.start(getActivity(), categoryEntities, isM1Gateway);
        }
    }

    /**
     * Returns the catalog devices that have no dependencies of their own and whose model appears
     * in originList. It works on a copy so the caller's list is unchanged, removes each model once
     * it is matched and returns as soon as the copy is empty. Example: with originList [A, B], A
     * in the first category and B in the third, the result is [A item, B item] and nothing after
     * B's device is visited. A model listed twice in originList makes its device appear twice,
     * while a later catalog device with an already matched model is not added.
     */
    private List<CategoryDeviceItemEntity> findMatchingDevices(List<String> originList) {
        List<String> tmpList = new ArrayList<>(originList);
        List<CategoryDeviceItemEntity> matchingDeviceList = new ArrayList<>();

        for (AddDeviceListCategoryEntitiy listItem :
                categoryEntities) {

            for (CategoryDeviceItemEntity itemDevice :
                    listItem.getDevicelist()) {

                if (itemDevice.getDependsOn().size() == 0) {
                    Iterator<String> iterator = tmpList.iterator();
                    while (iterator.hasNext()) {
                        String model = iterator.next();
                        if (itemDevice.getModel().equals(model)) {
                            iterator.remove();
                            matchingDeviceList.add(itemDevice);
                        }
                    }
                    if (tmpList.size() == 0) {
                        return matchingDeviceList;
                    }
                }
            }
        }
        return matchingDeviceList;
    }

    /**
     * Rebuilds searchResults on each call. A non-empty query is matched case-insensitively as a
     * substring of each device name across all categories. Matches are gathered in a HashSet, so
     * entries that are equal by equals and hashCode are listed once, and the result order follows
     * the set rather than the catalog. An empty query only clears the results.
     */
    private void searchDevices(String text) {
        searchResults.clear();
        if (!TextUtils.isEmpty(text)) {
            searchDeviceBinder.setKeyword(text);
            // The bar is transparent while a query is typed; with an empty query it gets
            // 0x40000000, black at about 25% opacity.
            mSearchBarLayout.setBackgroundColor(0x00000000);
            String searchText = text.toLowerCase();
            HashSet<CategoryDeviceItemEntity> searchdevices = new HashSet<>();
            for (AddDeviceListCategoryEntitiy categoryEntity :
                    categoryEntities) {

                for (CategoryDeviceItemEntity deviceItemEntity :
                        categoryEntity.getDevicelist()) {

                    // Devices with an empty or null name are never matched.
                    if (TextUtils.isEmpty(deviceItemEntity.getDeviceName()) || !deviceItemEntity.getDeviceName().toLowerCase().contains(searchText)) {
                        continue;
                    }
                    searchdevices.add(deviceItemEntity);
                }
            }
            if (searchdevices.size() > 0) {
                mTvNoResult.setVisibility(View.GONE);
                // Spacer cells, drawn by CommonRvSpaceBeanViewBinder, frame the matched devices.
                searchResults.add(new ActionCell(true, false));
                searchResults.addAll(searchdevices);
                searchResults.add(new ActionCell(false, true));
            } else {
                // With no matches the adapter shows its empty view, and the item listener given to
                // it does nothing.
                searchAdapter.showEmptyView(getContext(), 12, (BaseMultiTypeAdapter.OnItemActionListener) index -> {
                });

            }
        } else {
            mSearchBarLayout.setBackgroundColor(0x40000000);
            mTvNoResult.setVisibility(View.GONE);
        }
        // Notified on every path, including the empty-query path where the results were just
        // cleared.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the header row equal to categoryName and brings it to the top of the device list. The
     * target is compared with the visible range: at or above the first visible row,
     * scrollToPosition puts it at the top; inside the range, the list is scrolled by the row's top
     * offset and the category is highlighted at once; below the range, scrollToPosition only
     * brings the row into view, so pendingScroll makes onScrolled finish the alignment.
     */
    private void scrollToCategory(String categoryName) {
        if (categoryName != null && deviceItems != null) {
            for (Object object :
                    deviceItems) {
                if (object instanceof String && object.equals(categoryName)) {
                    // indexOf returns the first row equal to the name, so two categories with the
                    // same name both resolve to the first one.
                    pendingScrollPosition = deviceItems.indexOf(object);
                    int firstPosition = deviceLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = deviceLayoutManager.findLastVisibleItemPosition();
                    System.out.println(firstPosition + "  " + lastPosition);
                    if (pendingScrollPosition <= firstPosition) {
                        mDeviceListView.scrollToPosition(pendingScrollPosition);
                    } else if (pendingScrollPosition <= lastPosition) {
                        // getChildAt counts only the views on screen, so the child index is the
                        // position minus the first visible position. Example: target 5 with first
                        // visible 3 gives child 2.
                        int top = mDeviceListView.getChildAt(pendingScrollPosition - firstPosition).getTop();
                        mDeviceListView.scrollBy(0, top);
                        categoryBinder.selectCategoryByName((String) deviceItems.get(pendingScrollPosition));
                    } else {
                        mDeviceListView.scrollToPosition(pendingScrollPosition);
                        pendingScroll = true;
                    }
                }
            }
        }
    }

    /**
     * Sizes the search field and its background from dimension resources; each layout-params
     * object is changed in place and then set again so the view lays itself out with the new
     * values.
     */
    private void adjustSearchBarLayout() {
        int mSearchBarHeight = getResources().getDimensionPixelOffset(R.dimen.px9);

        ((RelativeLayout.LayoutParams) mSearchEdit.getLayoutParams()).topMargin = mSearchBarHeight;
        mSearchEdit.setLayoutParams(mSearchEdit.getLayoutParams());

        View searchEditBg = mSearchBarLayout.findViewById(R.id.search_area);

        ((RelativeLayout.LayoutParams) searchEditBg.getLayoutParams()).height = getResources().getDimensionPixelOffset(R.dimen.px50);
        ((RelativeLayout.LayoutParams) mSearchEdit.getLayoutParams()).height = getResources().getDimensionPixelOffset(R.dimen.px32);
        searchEditBg.setLayoutParams(searchEditBg.getLayoutParams());
    }

    /**
     * Registers two row types on the device adapter: String rows become category titles and entity
     * rows become device sets whose taps go to deviceClickListener. When a category binder already
     * exists its selected position is kept; otherwise it starts at -1, which showCategoryList
     * changes to 0 once data arrives.
     */
    private void initDeviceList() {
        deviceLayoutManager = new StickyHeadersLinearLayoutManager(getActivity());
        // Sticky headers are pinned at the top with no offset.
        deviceLayoutManager.setStickyHeaderOffset(0);

        deviceAdapter = new MultiTypeAdapter(deviceItems);
        deviceAdapter.register(String.class, new CategoryTitleAdapter());
        deviceAdapter.register(AddDeviceListCategoryEntitiy.class, new DeviceSetAdapter(this.deviceClickListener));
        mDeviceListView.setAdapter(deviceAdapter);
        mDeviceListView.setLayoutManager(deviceLayoutManager);

        categoryAdapter = new MultiTypeAdapter(categoryItems);

        mCategoryListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        int position = -1;
        if (categoryBinder != null) {
            position = categoryBinder.getSelectedPosition();
        }
        categoryBinder = new CategoryAdapter(categoryClickListener);
        categoryAdapter.register(AddDeviceListCategoryEntitiy.class, categoryBinder);
        categoryBinder.setSelectedPosition(position);
        mCategoryListView.setAdapter(categoryAdapter);
        mDeviceListView.addOnScrollListener(deviceScrollListener);
    }

    /**
     * Wires the search list, the search bar and the search field. The touch listener only hides
     * the keyboard and always returns false, so the list still scrolls and its rows still receive
     * taps.
     */
    private void initSearchList() {
        mSearchListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (v.getId() != 0) {
                            // On finger up, a horizontal move of 5 pixels or less counts as a tap
                            // and hides the keyboard.
                            if (Math.abs(touchDownX - event.getX()) > 5) {
                                break;
                            }
                            ViewUtils.hideKeyboard(mSearchEdit);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchDownX > 0 || touchDownY < 0) {
                            ViewUtils.hideKeyboard(mSearchEdit);
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                }
                return false;
            }
        });
        // The search adapter draws ActionCell rows as spacers and device rows with
        // searchDeviceBinder.
        searchAdapter = new BaseMultiTypeAdapter(searchResults);
        searchAdapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        searchDeviceBinder = new SearchResultAdapter(searchItemClickListener);
        searchAdapter.register(CategoryDeviceItemEntity.class, searchDeviceBinder);
        mSearchListView.setAdapter(searchAdapter);

        mSearchCancelView.setOnClickListener(searchCancelClickListener);
        adjustSearchBarLayout();
        mSearchEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchMode(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                // The keyboard's search key hides the keyboard and searches; other actions return
                // false so they get their default handling. The text watcher already searches
                // after each edit, so this repeats the current search.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    searchDevices(mSearchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus goes to the list and then back to the field before showing the keyboard;
                // inputMethodManager was set when search mode was entered through the search
                // entrance.
                mSearchListView.requestFocus();
                mSearchEdit.requestFocus();
                inputMethodManager.showSoftInput(mSearchEdit, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSearchEdit.addTextChangedListener(this.searchTextWatcher);
        // Tapping the bar leaves search mode only while the field is empty; the text watcher turns
        // the bar's clickability on and off to match.
        mSearchBarLayout.setOnClickListener(this.searchBarClickListener);
    }

    /**
     * The title bar's right button clears chooseGatewayInfo before starting a scan, so a scan
     * result later builds its gateway data from scratch. The lists are wired before the presenter
     * shows loading; showCategoryError dismisses it.
     */
    private void initViews() {
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        mTitleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                chooseGatewayInfo = null;
                startGatewayScan(true);
            }
        });
        initSearchList();
        initDeviceList();
        presenter.showLoading();
    }

    /**
     * Checks for null because the manager exists only after search mode has been entered once.
     */
    public void hideSoftInput() {
        if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Replaces all item lists with the new data and posts the category list on the EventBus. For
     * each category, categoryItems gets the entity, deviceItems gets its name as a header and then
     * the entity, but only when its device list is non-null. Example: categories X with 2 devices
     * and Y with a null list give deviceItems ["X", X, "Y"] and categoryItems [X, Y]. The first
     * category is selected only when nothing was selected before.
     */
    @Override
    public void showCategoryList(List<AddDeviceListCategoryEntitiy> categoryEntities) {
        this.categoryEntities.clear();
        deviceItems.clear();
        categoryItems.clear();
        this.categoryEntities.addAll(categoryEntities);
        // The event is posted before the item lists are rebuilt and carries this.categoryEntities,
        // the list this fragment keeps.
        EventBus.getDefault().post(new AddDeviceListHolder(this.categoryEntities));
        if (categoryEntities != null) {
            for (int i = 0; i < categoryEntities.size(); i++) {
                categoryItems.add(categoryEntities.get(i));
                deviceItems.add(categoryEntities.get(i).getCategoryName());
                if (categoryEntities.get(i).getDevicelist() != null) {
                    deviceItems.add(categoryEntities.get(i));
                }
            }
        }
        categoryAdapter.notifyDataSetChanged();
        deviceAdapter.notifyDataSetChanged();

        if (categoryEntities != null && categoryEntities.size() > 0) {
            if (categoryBinder.getSelectedPosition() == -1) {
                categoryBinder.setSelectedPosition(0);
            }
        }
    }

    /**
     * Loading is dismissed before the error is reported through onError2.
     */
    @Override
    public void showCategoryError(int error, String message) {
        dismissLoading();
        onError2(error, message);
    }

    /**
     * A category tap scrolls the device list to that category's header row.
     */
    public CategoryAdapter.OnCategoryClickListener categoryClickListener = new CategoryAdapter.OnCategoryClickListener() {
        @Override
        public void onCategoryClick(AddDeviceListCategoryEntitiy entity) {
            scrollToCategory(entity.getCategoryName());
        }
    };

    /**
     * Shared by device-set rows and search results. When the view model exists, hint strings are
     * added and the device is stored in it first. An item whose popup-term flag is 1 opens the
     * privacy agreement dialog, and handleDeviceSelection runs only when the user confirms; any
     * other item goes to handleDeviceSelection at once.
     */
    public DeviceItemAdapter.OnDeviceClickListener deviceClickListener = new DeviceItemAdapter.OnDeviceClickListener() {
        @Override
        public void onDeviceClick(CategoryDeviceItemEntity entity) {
            if (categoryViewModel != null) {
                addCameraHints(entity);
                categoryViewModel.setSelectedDevice(entity);
            }
            // The model is read once here and passed to handleDeviceSelection on both paths.
            String model = entity.getModel();
            if (isPopupTermRequired(entity)) {
                DevicePrivacyAgreementDialog dialog = new DevicePrivacyAgreementDialog();
                dialog.setDeviceItem(entity);
                dialog.setAddDevicePresenter(presenter);
                dialog.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleDeviceSelection(entity, model);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show(_mActivity);
            } else {
                handleDeviceSelection(entity, model);
            }
        }
    };

    /**
     * Search rows carry their entity in the view tag; the tap then follows the same path as a tap
     * in the device list.
     */
    public View.OnClickListener searchItemClickListener = v -> {
        CategoryDeviceItemEntity entity = (CategoryDeviceItemEntity) v.getTag();
        deviceClickListener.onDeviceClick(entity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Each edit re-runs the search, so results update as the user types; the bar is clickable only
     * while the field is empty, which lets searchBarClickListener leave search mode.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            searchDevices(editable.toString());
            if (editable.length() <= 0) {
                mSearchBarLayout.setClickable(true);
            } else {
                mSearchBarLayout.setClickable(false);
            }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }
    };

    /**
     * First finishes a pending scroll from scrollToCategory: when the target row is now on screen,
     * its top offset is scrolled away, its category is highlighted and the method returns.
     * Otherwise dy is summed into scrollDistance, and once the sum passes touchSlop in either
     * direction the category highlight follows the content.
     */
    public RecyclerView.OnScrollListener deviceScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int first = deviceLayoutManager.findFirstVisibleItemPosition();
            if (pendingScroll) {
                pendingScroll = false;
                // Example: target 20 with first visible 14 gives child 6; when that index is
                // outside the views on screen, the flag stays cleared and the normal highlight
                // logic below runs.
                int offset = pendingScrollPosition - first;
                if (offset >= 0 && offset < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(offset).getTop();
                    recyclerView.scrollBy(0, top);
                    categoryBinder.selectCategoryByName((String) deviceItems.get(pendingScrollPosition));
                    return;
                }
            }
            int last = deviceLayoutManager.findLastVisibleItemPosition();
            if (scrollDistance < touchSlop || scrollDistance > -touchSlop) {
                scrollDistance += dy;
            }
            // Example: with touchSlop 8 and dy values 3, 3 and 4, the sum reaches 10, is reset to
            // 0, and the lowest header on screen becomes the selected category.
            if (scrollDistance >= touchSlop) {
                scrollDistance = 0;
                // scroll down, select the last visible section title.
                for (int i = last; i >= first && first != -1 && last != -1; i--) {
                    // The loop bounds also stop when either visible position is -1, which happens
                    // when no rows are laid out.
                    if (deviceItems.get(i) instanceof String) {
                        String category = (String) deviceItems.get(i);
                        categoryBinder.selectCategoryByName(category);
                        return;
                    }
                }
            } else if (scrollDistance <= -touchSlop) {
                scrollDistance = 0;
                // scroll up, select the first visible section.
                for (int i = first; i <= last && first != -1 && last != -1; i++) {
                    // Scrolling up also accepts a device-set row, so a set at the top whose header
                    // has already scrolled off still selects its own category.
                    if (deviceItems.get(i) instanceof String) {
                        String category = (String) deviceItems.get(i);
                        categoryBinder.selectCategoryByName(category);
                        break;
                    } else if (deviceItems.get(i) instanceof AddDeviceListCategoryEntitiy) {
                        AddDeviceListCategoryEntitiy entity = (AddDeviceListCategoryEntitiy) deviceItems.get(i);
                        categoryBinder.selectCategoryByName(entity.getCategoryName());
                        break;
                    }
                }
            }
        }
    };


    /**
     * A non-empty parent device id selects the gateway variant of the naming page and passes that
     * id to it.
     */
    private void openSetNamePage(BaseDeviceEntity entity) {
        if (!TextUtils.isEmpty(entity.getParentDeviceId())) {
            openFragment(AddDeviceSetNameFragment.newGatewayInstance(entity, entity.getParentDeviceId()), true);
        } else {
            openFragment(AddDeviceSetNameFragment.newInstance(entity), true);
        }
    }

    /**
     * pendingModel and pendingDevice hold the lock device across the Bluetooth-enable prompt;
     * openBleLockNetAccess reads pendingDevice, so it must be set before that method runs.
     */
    public String pendingModel = "";
    public CategoryDeviceItemEntity pendingDevice;
    /**
     * Request code for the system Bluetooth-enable prompt; onActivityResult opens the lock flow
     * when the prompt returns RESULT_OK.
     */
    public final int REQUEST_BLUETOOTH_ENABLE = 1000;

    /**
     * Only for the one model string checked below, adds two hint strings under the keys
     * failed_tips and failed_title; the caller does this before storing the device in the view
     * model.
     */
    private void addCameraHints(CategoryDeviceItemEntity entity) {
        if (entity.getModel().equals("lumi.camera.gwpagl01")) {
            // 特殊相机tips 信息
            entity.addHintString("failed_tips", getString(R.string.add_dev_fail_5g_camera_attention));
            entity.addHintString("failed_title", getString(R.string.add_camera_fail_title));
        }
    }

    /**
     * Routes a selected device. Smart-lock models open the Bluetooth lock flow, asking to turn
     * Bluetooth on first when it is off. The model "others" opens the other-device list. TV box or
     * controller models open the scan guide. A device with dependencies and a gateway type other
     * than APGateway goes to handleDeviceClick. Every other device, including one without
     * dependencies, opens the gateway tips page with a new ChooseGatewayInfo whose gateway list
     * comes from findMatchingDevices.
     */
    private void handleDeviceSelection(CategoryDeviceItemEntity entity, String model) {
        if (DeviceModelUtils.isSmartLockModel(model)) {
            pendingDevice = entity;
            pendingModel = model;
            boolean bluetoothEnable = BleManager.Companion.getInstance(AppContextHolder.getContext(), true).isBleOpen();
            if (bluetoothEnable) {
                openBleLockNetAccess();
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH_ENABLE);
            }
        } else if ("others".equals(model)) {
            openFragment(AddOtherDeviceListFragment.newInstance(), true);
        } else {
            entity.getDeviceName();
            // The gateway type is worked out from the model and used both in the dependency check
            // and by the tips page.
            DeviceGatewayEntity.GatewayType type = CastHelper.getGatewayType(model);
            if (CastHelper.isTvBoxOrController(entity.getModel())) {
                startScanGuide(entity);
            } else if (!entity.getDependsOn().isEmpty() && type != DeviceGatewayEntity.GatewayType.APGateway) {
                handleDeviceClick(entity);
            } else {
                // The field is set to null right after the page opens, so a later scan or
                // presenter result starts from null.
                chooseGatewayInfo = new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(entity, true, false);
                chooseGatewayInfo.setGatewayCategoryEntityList(findMatchingDevices(entity.getDependsOn()));
                openFragment(AddGatewayTipsFragment.newInstance(type, chooseGatewayInfo), true);
                chooseGatewayInfo = null;
            }
        }
    }

    /**
     * Repeats the smart-lock check, with the same Bluetooth handling as handleDeviceSelection; any
     * other device ends the loading state and is handed to the presenter.
     */
    private void handleDeviceClick(CategoryDeviceItemEntity entity) {
        if (DeviceModelUtils.isSmartLockModel(entity.getModel())) {
            pendingDevice = entity;
            pendingModel = entity.getModel();
            boolean enabled = BleManager.Companion.getInstance(AppContextHolder.getContext(), true).isBleOpen();
            if (enabled) {
                openBleLockNetAccess();
                return;
            }
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH_ENABLE);
            return;
        }
        hideLoading5();
        presenter.selectCategory(entity);
    }

    /**
     * Builds an entity with a fixed model string and an empty did, and a nested bundle with the
     * page title, supported models, guide image and guide text taken from pendingDevice, stored
     * under the key CommonRnLockActivity supplies. LockPageLauncher opens it with request code
     * 19321; when the launcher reports failure, BleLockNetAccessActivity is started with
     * pendingDevice and the same code, which onActivityResult handles.
     */
    private void openBleLockNetAccess() {
        BaseDeviceEntity lockEntity = new BaseDeviceEntity();
        lockEntity.setDeviceName(pendingDevice.getDeviceName());
        lockEntity.setModel("lumi.lock.netAccess");
        lockEntity.setDid("");
        Bundle param = new Bundle();
        Bundle lockParam = new Bundle();
        final List<String> models = new ArrayList<>(pendingDevice.getSupportModels());
        lockParam.putString("pageTitle", pendingDevice.getDeviceName());
        lockParam.putStringArrayList("models", new ArrayList<>(models));
        lockParam.putString("guideImageUrl", pendingDevice.getGuideIcon());
        lockParam.putString("guideTextTitle", pendingDevice.getGuideContent());
        param.putBundle(CommonRnLockActivity.Companion.getLockAccessInfoKey(), lockParam);

        LockPageLauncher.launch(_mActivity, lockEntity, "",
                param, 19321,
                (success, message) -> {
                    if (!success) {
                        Intent it = new Intent(_mActivity, BleLockNetAccessActivity.class);
                        it.putExtra("entity", pendingDevice);
                        _mActivity.startActivityForResult(it, 19321);
                    }
                });
    }


    /**
     * For TV box or controller models, opens ScanGuideFragment and maps its callback codes: 0
     * starts the gateway scan, 1 shows the permission dialog, and 19321 passes the returned Intent
     * to onActivityResult as RESULT_OK. Any other model, which can arrive here from
     * showCategoryState, starts the scan directly with false.
     */
    private void startScanGuide(CategoryDeviceItemEntity entity) {
        if (CastHelper.isTvBoxOrController(entity.getModel())) {
            ScanGuideFragment fragment = ScanGuideFragment.Companion.newInstance(entity);
            fragment.setCallback((rspCode, object) -> {
                switch (rspCode) {
                    case 0:
                        startGatewayScan(true);
                        break;
                    case 1:
                        showPermissionDialog();
                        break;
                    case 19321:
                        onActivityResult(rspCode, Activity.RESULT_OK, (Intent) object);
                        break;
                }
            });
            openFragment(fragment, true);
        } else {
            startGatewayScan(false);
        }
    }

    /**
     * Returns early when the fragment has no activity or is not added. The left button only
     * dismisses the dialog; the right button dismisses it and opens the app's permission settings.
     */
    private void showPermissionDialog() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new CustomAlertDialog.Builder(getActivity())
                .setContent(getString(R.string.no_taking_photo_permission_dialog))
                .setLeftText(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setRightText(getString(R.string.go_to_open_permission), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionDialog.dismiss();
                        PermissionUtils2.openPermissionSettings((Context) getActivity());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .build();
        permissionDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Repeats the scan with the flag remembered from the call that needed the permission.
        startGatewayScan(gatewayScanFlag);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial shows the dialog that points the user to the permission settings.
        showPermissionDialog();
    }

    /**
     * When the search bar is visible, runs the cancel action and returns true, so the base class
     * is not called; a missing or finishing activity returns false.
     */
    @Override
    public boolean resetViewCreated() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        if (mSearchBarLayout.getVisibility() == View.VISIBLE) {
            mSearchCancelView.callOnClick();
            return true;
        }
        return super.resetViewCreated();
    }

    public View.OnClickListener searchBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Search mode is left only when nothing has been typed; otherwise the tap does nothing
            // but the click tracking.
            if (mSearchEdit.getText().length() <= 0) {
                setSearchMode(false);
                hideSoftInput();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public View.OnClickListener searchCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancel always leaves search mode; the typed text and results stay as they are.
            setSearchMode(false);
            hideSoftInput();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


    /**
     * Handles request code 19321 only when it returns RESULT_OK with data. Its result_type extra
     * defaults to 2 when missing: 2 shows the failure and clears chooseGatewayInfo, 3 goes to
     * handleScanResult, and 1 carries a scanned gateway or device; any other value does nothing.
     * The Bluetooth-enable request with RESULT_OK opens the lock flow.
     */
    @Override
    @SuppressLint("AutoDispose")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 19321 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int result_type = data.getIntExtra("result_type", 2);
                data.getStringExtra("pid");
                // The current position value is passed to the waiting and setup pages opened
                // below.
                String currentPid = PositionManager.getDefault().getCurrentPositionValue();
                switch (result_type) {
                    case 2: {
                        showFailure();
                        chooseGatewayInfo = null;
                        break;
                    }
                    case 3: {
                        handleScanResult(data);
                        break;
                    }
                    case 1: {
                        String lte_info = data.getStringExtra("ScanLTEResult");
                        String connectType = data.getStringExtra("extra_connect_type");
                        // LTE scan info, when present, opens the waiting page in LTE mode and
                        // skips all entity handling.
                        if (lte_info != null) {
                            openFragment(AddGatewayWaitingPageFragment.newLteInstance(lte_info, currentPid, connectType), true);
                        } else {
                            CategoryDeviceItemEntity entity = data.getParcelableExtra("entity");
                            if (entity != null) {
                                // One controller model takes its own path: a Bluetooth ScanResult
                                // opens the ethernet setup page, otherwise the LAN scan entity
                                // opens the LAN waiting page, and the method returns without
                                // touching chooseGatewayInfo.
                                if ("lumi.controller.a4acn1".equals(entity.getModel())) {
                                    String model = entity.getModel();
                                    ScanResult lanScanResult = data.getParcelableExtra("ScanResult");
                                    if (lanScanResult != null) {
                                        openFragment(AddGatewayWifiSetFragment.newInstanceForEthernet(lanScanResult, 300, currentPid, model, entity.getDeviceName()), true);
                                    } else {
                                        LANDeviceEntity deviceEntity = data.getParcelableExtra("extra_scan_result");
                                        openFragment(AddGatewayWaitingPageFragment.newLanInstance(deviceEntity, currentPid, deviceEntity.getModel()), true);
                                    }
                                    return;
                                }

                                // With no pending info, a new one is built with the identify code
                                // and the device goes to the presenter; showCategoryState's last
                                // branch reuses an info whose item and identify code are both set.
                                if (chooseGatewayInfo == null) {
                                    chooseGatewayInfo = new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(entity);
                                    chooseGatewayInfo.setGatewayCategoryEntityList(findMatchingDevices(entity.getDependsOn()));
                                    chooseGatewayInfo.setIdentifyCode(data.getStringExtra("identifyCode"));
                                    presenter.selectCategory(entity);
                                    return;
                                }
                                // A pending info keeps its flags and only gets the scanned device
                                // and a recomputed gateway list.
                                chooseGatewayInfo.setItemEntity(entity);
                                chooseGatewayInfo.setGatewayCategoryEntityList(findMatchingDevices(entity.getDependsOn()));
                            }
                            // Also reached when the result has no entity; with no pending info
                            // there is nothing to open.
                            if (chooseGatewayInfo == null) return;
                            chooseGatewayInfo.setIdentifyCode(data.getStringExtra("identifyCode"));
                            openFragment(AddDeviceChooseGatewayFragment.newInstance(chooseGatewayInfo), true);
                            chooseGatewayInfo = null;
                        }
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_BLUETOOTH_ENABLE && resultCode == Activity.RESULT_OK) {
            openBleLockNetAccess();
        }
    }

    /**
     * Dismisses loading and picks one of three paths. Lunar models always open the gateway tips
     * page as DefaultGateway. When no complete pending info exists (missing info, item or identify
     * code), a new one is built with the presenter's flags. A pending info that has both item and
     * identify code, as left by a scan result, gets the new flags and opens the gateway choice
     * page.
     */
    @Override
    public void showCategoryState(CategoryDeviceItemEntity item, boolean hasGateway, boolean onlyHomeKit) {
        dismissLoading();
        if (DeviceModelUtils.isLunarModel(item.getModel())) {
            chooseGatewayInfo = new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(item, hasGateway, onlyHomeKit);
            chooseGatewayInfo.setGatewayCategoryEntityList(findMatchingDevices(item.getDependsOn()));
            openFragment(AddGatewayTipsFragment.newInstance(DeviceGatewayEntity.GatewayType.DefaultGateway, chooseGatewayInfo), true);
            chooseGatewayInfo = null;
        } else if (chooseGatewayInfo == null || chooseGatewayInfo.getItemEntity() == null || chooseGatewayInfo.getIdentifyCode() == null) {
            chooseGatewayInfo = new AddDeviceChooseGatewayFragment.ChooseGatewayInfo(item, hasGateway, onlyHomeKit);
            chooseGatewayInfo.setGatewayCategoryEntityList(findMatchingDevices(item.getDependsOn()));
            // When canScan is "2" the info stays set, so the scan result reaching onActivityResult
            // takes the pending-info path; otherwise the choice page opens and the field is
            // cleared.
            if (item.getCanScan().equals("2")) {
                startScanGuide(item);
            } else {
                openFragment(AddDeviceChooseGatewayFragment.newInstance(chooseGatewayInfo), true);
                chooseGatewayInfo = null;
            }
        } else {
            chooseGatewayInfo.setHasGateway(hasGateway);
            chooseGatewayInfo.setOnlyHomekit(onlyHomeKit);
            openFragment(AddDeviceChooseGatewayFragment.newInstance(chooseGatewayInfo), true);
            chooseGatewayInfo = null;
        }
    }

    private boolean isPopupTermRequired(CategoryDeviceItemEntity entity) {
        // Only the value 1 shows the terms dialog before selection.
        return entity.getIsPopupTerm() == 1;
    }

    /**
     * A result without the lock flag carries the device entity and opens the naming page directly.
     * A lock result carries only a device id: an empty id does nothing, otherwise the device is
     * fetched from DeviceRepository, a non-null result opens the naming page and a failure shows a
     * toast with the error message.
     */
    private void handleScanResult(Intent data) {
        boolean isLockEntity = data.getBooleanExtra(CommonRnLockActivity.Companion.getRnLockAccessKey(), false);
        if (!isLockEntity) {
            BaseDeviceEntity deviceEntity = data.getParcelableExtra("entity");
            openSetNamePage(deviceEntity);
        } else {
            String did = data.getStringExtra(CommonRnLockActivity.Companion.getDeviceIdKey());
            if (!TextUtils.isEmpty(did)) {
                DeviceRepository.getInstance().fetchDeviceInfo(did, new ResultCallback<BaseDeviceEntity>() {
                    @Override
                    public void onSuccess(BaseDeviceEntity data) {
                        if (data != null) {
                            openSetNamePage(data);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        ToastUtils.showToast("query Device Info Failed !" + errorMessage);
                    }
                });
            }
        }
    }

    @Override
    public AddDeviceUiContract.Presenter createPresenter() {
        return new AddDevicePresenter();
    }

    /**
     * The view model is obtained here, before any view is created, so deviceClickListener can use
     * it from the first tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        categoryViewModel = ViewModelProviders.of(getActivity()).get(DeviceCategoryViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initViews, which reads the bound fields.
        View rootView = inflater.inflate(R.layout.fragment_add_device_list_page, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    /**
     * The keyboard is hidden and every item list is emptied before the base class tears down.
     */
    @Override
    public void onDestroy() {
        hideSoftInput();
        if (categoryItems != null) {
            categoryItems.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }

        if (deviceItems != null) {
            deviceItems.clear();
        }
        if (categoryEntities != null) {
            categoryEntities.clear();
        }

        super.onDestroy();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The keyboard is hidden whenever this page stops being visible, even if search mode is
        // still on.
        ViewUtils.hideKeyboard(mSearchEdit);
    }

}
