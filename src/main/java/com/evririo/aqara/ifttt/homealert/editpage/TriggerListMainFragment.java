/*
 * Shows a tabbed pager of trigger lists for one home, with one page per room and a leading "all"
 * entry whose id is the home id. The Companion factories store the home id and a view type key in
 * the arguments. initView wires the pager, the tab strip and the more button, then initPosition
 * observes the view model's rooms LiveData and requests rooms. Successful results flow through
 * updatePositionUI into mPosItems and then into updatePositionListUI, which builds one page and
 * one title per item. mPosItems, mCurPositionId and tabPos are shared state kept so that tab index
 * equals list index. More rooms are fetched as the strip scrolls, a dialog can replace the list or
 * jump to a room, and a code 101 event reloads everything.
 */
package com.evririo.aqara.ifttt.homealert.editpage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.tabLayout.indicator.IndicatorTabLayout;
import com.evririo.aqara.ifttt.automationeditpage.IFTTTPagerAdapter;
import com.evririo.aqara.ifttt.automationeditpage.PositionShowDialog;
import com.evririo.aqara.ifttt.automationeditpage.TriggerListActivity;
import com.evririo.aqara.ifttt.automationeditpage.fragment.TriggerListFragment;
import com.evririo.aqara.position.PositionViewModel;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.orhanobut.logger.Logger;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import com.evririo.aqara.application.base.IBasePresenter;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.net.scene.ApiResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TriggerListMainFragment<T extends IBasePresenter<?>> extends BaseFragment<T> {

    /**
     * Holds the two factories, which differ only in the view_type_key value, "normal" or
     * "homeAlert".
     */
    public static final Companion Companion = new Companion();

    // 已有加载，不重复加载
    public boolean isLoadMore;
    /**
     * Starts true so the first scroll can fetch rooms; cleared when a fetch brings no new rooms or
     * an empty list, and set back to true on each type 1 rooms result.
     */
    public boolean shouldLoadMore = true;
    public FragmentManager mFragmentManager;
    @NotNull
    public ViewPager mPager;
    @NotNull public IndicatorTabLayout mTabLayout;
    /**
     * Index 0 is the synthetic "all" entry, and list order is tab order, so page and tab lookups
     * index straight into this list.
     */
    public final ArrayList<RoomsEntity> mPosItems = new ArrayList<>();
    public final ArrayList<String> mTabNames = new ArrayList<>();
    public final ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Room id of the selected tab; it picks tabPos on each rebuild and is handed to the position
     * dialog.
     */
    public String mCurPositionId;
    public PositionViewModel mPositionViewModel;
    public IFTTTPagerAdapter mAdapter;
    /**
     * Index in mPosItems of mCurPositionId at the last rebuild; keeps its old value when no item
     * matches.
     */
    public int tabPos = 0;
    public ImageView mIvMore;
    @Nullable
    public String homeId;

    public final static class Companion {

        public Companion() {
        }

        @NotNull
        public final TriggerListMainFragment<IBasePresenter<?>> newInstance(@NotNull String homeId) {
            TriggerListMainFragment<IBasePresenter<?>> result = new TriggerListMainFragment<>();
            Bundle bundle = new Bundle();
            // initPosition reads this key back as the home id.
            bundle.putString("positionId", homeId);
            bundle.putString("view_type_key", "normal");
            result.setArguments(bundle);
            return result;
        }

        @NotNull
        public final TriggerListMainFragment<IBasePresenter<?>> newHomeAlertInstance(@NotNull String homeId) {
            TriggerListMainFragment<IBasePresenter<?>> result = new TriggerListMainFragment<>();
            Bundle bundle = new Bundle();
            bundle.putString("positionId", homeId);
            bundle.putString("view_type_key", "homeAlert");
            result.setArguments(bundle);
            return result;
        }

    }

    private void initPosition() {
        String homeIdX;
        // With no arguments the id falls back to an empty string, which shows the no-home toast
        // and skips loading.
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeIdX = bundle.getString("positionId", "");
        } else {
            homeIdX = "";
        }
        this.homeId = homeIdX;
        if (TextUtils.isEmpty(homeId)) {
            showToast(getString(R.string.no_home_hint));
        } else {
            // Fetched once and scoped to this fragment, so repeated calls from
            // onPositionChangeEvent reuse the same view model.
            if (mPositionViewModel == null) {
                mPositionViewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
            }
            if (mPositionViewModel != null) {
                // Dropping earlier observers first keeps repeated calls from stacking observers,
                // each of which would rebuild the tabs on every result.
                mPositionViewModel.getRoomsLiveData().removeObservers(this);
                mPositionViewModel.getRoomsLiveData().observe(this, new Observer<ApiResult<List<RoomsEntity>>>() {
                    @Override
                    public final void onChanged(ApiResult<List<RoomsEntity>> t) {
                        if (t == null) {
                            return;
                        }
                        // Logging runs before the type is checked, so data may be null here.
                        Logger.d("loadRoom ...", t.getType(), t.getData() == null ? 0 : t.getData().size());
                        // Type 1 results rebuild the tabs, type 2 results go to onError2 with
                        // their code and message, and any other type is ignored.
                        if (t.getType() == 1) {
                            shouldLoadMore = true;
                            updatePositionUI(t.getData());
                        } else if (t.getType() == 2) {
                            onError2(t.getCode(), t.getMessage());
                        }
                    }
                });
                mPositionViewModel.requestRooms(homeId, true);
            }
        }
    }

    /**
     * synchronized together with isLoadMore keeps a second request from starting while one is in
     * flight, since scroll callbacks fire many times in a row.
     */
    private synchronized void loadMorePosition() {
        if (!shouldLoadMore) {
            return;
        }
        if (!isLoadMore) {
            isLoadMore = true;
            // Count of real rooms, leaving out the "all" entry. For example, "all" plus 10 rooms
            // gives 10; if the refreshed list again holds 10 rooms, 10 >= 10 stops paging, while
            // 15 rooms gives 10 >= 15, false, so paging goes on.
            final int loadFromPointStart = mPosItems.size() - 1;
            PositionManager.getDefault().checkPositionBySize(loadFromPointStart, PositionManager.getDefault().getWallpaperUrl(), new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(@NotNull String s) {
                    // The list is rebuilt from the manager's current home; the callback string is
                    // not used.
                    HomeEntity homeEntity = PositionManager.getDefault().getCurrentHome();
                    List<RoomsEntity> rooms = homeEntity.getRooms();
                    if (rooms != null && rooms.size() > 0) {
                        mPosItems.clear();
                        RoomsEntity all = new RoomsEntity();
                        all.setRoomName(getString(R.string.all));
                        all.setRoomId(PositionManager.getDefault().getCurrentHome().getHomeId());
                        mPosItems.add(all);
                        mPosItems.addAll(rooms);
                        if (loadFromPointStart >= mPosItems.size() - 1) {
                            shouldLoadMore = false;
                        }
                        isLoadMore = false;
                        // The state is already updated; the UI is rebuilt only while the fragment
                        // is attached.
                        if (isAdded()) {
                            updatePositionListUI();
                        } else {
                            return;
                        }
                    }else {
                        // An empty or null room list ends paging and clears the in-flight flag.
                        shouldLoadMore = false;
                        isLoadMore = false;
                    }
                }

                @Override
                public void onFailedMain(int code, @NotNull String errorMessage) {
                    isLoadMore = false;
                }
            });
        }
    }

    private void showPositionDialog() {
        final PositionShowDialog dialog = new PositionShowDialog();
        // onRoomsChanged replaces the list with whatever the dialog returns, with no "all" entry
        // added here; onRoomSelected finds the tab by room id.
        dialog.setRoomListener(new PositionShowDialog.RoomSelectionListener() {
            @Override
            public void onRoomsChanged(@NotNull List<RoomsEntity> roomsEntities) {
                mPosItems.clear();
                mPosItems.addAll(roomsEntities);
                updatePositionListUI();
            }

            @Override
            public void onRoomSelected(@NotNull RoomsEntity entity) {
                int size = mPosItems.size();
                // Linear search by room id; if the matching tab is missing it returns without
                // dismissing the dialog.
                for (int i = 0; i < size; i++) {
                    if (Objects.equals(mPosItems.get(i).getRoomId(), entity.getRoomId())) {
                        //切换房间tabLayout
                        if (mTabLayout.getTabAt(i) != null) {
                            IndicatorTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                            tabAt.select();
                            mCurPositionId = mPosItems.get(i).getRoomId();
                            dialog.dismiss();
                            break;
                        } else {
                            return;
                        }
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("positionId", mCurPositionId);
        // The dialog gets the current list and the selected id so it can show the same rooms and
        // selection.
        bundle.putParcelableArrayList("list", mPosItems);
        dialog.setArguments(bundle);
        dialog.show(requireActivity().getFragmentManager(), PositionShowDialog.class.getSimpleName());
    }

    @SensorsDataInstrumented
    public final void onClick(@NotNull View v) {
        // Only the more button opens the dialog; the click is still reported to the analytics
        // helper afterwards.
        if (v.getId() == R.id.iv_more) {
            showPositionDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView(View parent) {
        mFragmentManager = this.getChildFragmentManager();
        mPager = parent.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so switching nearby rooms
        // does not recreate their lists.
        mPager.setOffscreenPageLimit(5);
        mTabLayout = parent.findViewById(R.id.rv_position_list);
        mIvMore = parent.findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this::onClick);
        // Runs after the views are assigned, because results reaching updatePositionListUI use
        // mPager and mTabLayout.
        initPosition();

        // The scroll listener needs API 23 or higher, so on older devices no scroll-triggered
        // loading happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!getShouldLoadMore$app_homekitRelease()) {
                        return;
                    }
                    //加载更多房间
                    if (mTabLayout.getScrollX() > mTabLayout.getChildAt(0).getMeasuredWidth() / 2) {
                        // For example, with a content width of 1200 px, loading starts once
                        // scrollX passes 600 and repeats on later scrolls until shouldLoadMore is
                        // cleared.
                        loadMorePosition();
                    }
                }
            });
        }

        mTabLayout.addOnTabSelectedListener(new IndicatorTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NotNull IndicatorTabLayout.Tab tab) {
                // Relies on tab index matching mPosItems index to keep mCurPositionId in step with
                // the visible tab.
                mCurPositionId = mPosItems.get(tab.getPosition()).getRoomId();
            }

            @Override
            public void onTabUnselected(@NotNull IndicatorTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(@NotNull IndicatorTabLayout.Tab tab) {
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trigger_list, container, false);
        initView(view);
        return view;
    }

    /**
     * A null list leaves mPosItems empty and the tabs as they were.
     */
    private void updatePositionUI(List<? extends RoomsEntity> list) {
        mPosItems.clear();
        if (list != null) {
            RoomsEntity all = new RoomsEntity();
            all.setRoomName(getString(R.string.all));
            all.setRoomId(homeId);
            mPosItems.addAll(list);
            // "all" goes in front after the rooms are added, with the home id as its room id, so
            // it is always tab 0.
            mPosItems.add(0, all);
            mCurPositionId = "";
            if (mPosItems.size() > 0) {
                mCurPositionId = mPosItems.get(0).getRoomId();
            }
            // Selection prefers the position the manager holds as current if it is in the list;
            // otherwise it stays on "all".
            for (RoomsEntity roomsEntity : mPosItems) {
                String posId = roomsEntity.getRoomId();
                if (Objects.equals(posId, PositionManager.getDefault().getCurrentPositionValue())) {
                    mCurPositionId = roomsEntity.getRoomId();
                    break;
                }
            }
            updatePositionListUI();
        }
    }

    /**
     * Rebuilds one page fragment and title per item, in mPosItems order, so tab index i maps to
     * mPosItems.get(i). The first call for each view creates the adapter and selects tabPos. Later calls swap
     * the data in place and restore the tab strip's scroll offset, because notifyDataSetChanged
     * would otherwise jump it.
     */
    private void updatePositionListUI() {
        mFragments.clear();
        mTabNames.clear();
        for (RoomsEntity roomsEntity : mPosItems) {
            // Each tab takes the view type of the editor this list was started from.
            TriggerListFragment fragment = TriggerListFragment.newInstanceForPosition(roomsEntity.getRoomId(), ((BaseFragment<?>) getPreFragment()).viewType);
            mTabNames.add(roomsEntity.getRoomName());
            mFragments.add(fragment);
            if (mCurPositionId != null && mCurPositionId.equals(roomsEntity.getRoomId())) {
                tabPos = mPosItems.indexOf(roomsEntity);
            }
        }
        // The adapter is recreated when the pager has none, as after a new view hierarchy, even if
        // mAdapter survived from the old one.
        if (mAdapter == null || mPager.getAdapter() == null) {
            mFragmentManager = this.getChildFragmentManager();
            mAdapter = new IFTTTPagerAdapter(mFragmentManager, getActivity(), mFragments, mTabNames);
            mPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mPager);
            if (mTabLayout.getTabAt(tabPos) != null) {
                IndicatorTabLayout.Tab tabAt = mTabLayout.getTabAt(tabPos);
                tabAt.select();
            }
        } else {
            int scrollX = mTabLayout.getScrollX();
            mAdapter.updateData(mFragments, mTabNames);
            mAdapter.notifyDataSetChanged();
            mTabLayout.setScrollX(scrollX);
        }
    }

    @Override
    public void onDestroy() {
        if (mPositionViewModel != null) {
            mPositionViewModel.getRoomsLiveData().removeObservers(this);
        }
        // Pops each entry on the child fragment manager's back stack before the fragment itself is
        // destroyed.
        int count = mFragmentManager.getBackStackEntryCount();
        for (int i =0; i<count; i++) {
            mFragmentManager.popBackStack();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPositionChangeEvent(@NotNull ResultEvent event) {
        // Only code 101 reloads the rooms; other codes are ignored. Events are handled on the main
        // thread.
        if (event.getCode() == 101) {
            initPosition();
        }
    }

    public final boolean isLoadMore$app_homekitRelease() {
        return isLoadMore;
    }

    public final void setLoadMore$app_homekitRelease(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * Read by the tab strip's scroll listener to skip loading once paging has ended.
     */
    public final boolean getShouldLoadMore$app_homekitRelease() {
        return shouldLoadMore;
    }

    public final void setShouldLoadMore$app_homekitRelease(boolean shouldLoadMore) {
        this.shouldLoadMore = shouldLoadMore;
    }

    @Nullable
    public final String getHomeId$app_homekitRelease() {
        return homeId;
    }

    public final void setHomeId$app_homekitRelease(@Nullable String homeId) {
        this.homeId = homeId;
    }

    @NotNull
    public final ViewPager getMPager() {
        return mPager;
    }

    public final void setMPager(@NotNull ViewPager pager) {
        mPager = pager;
    }

    @NotNull
    public final IndicatorTabLayout getMTabLayout() {
        return mTabLayout;
    }

    public final void setMTabLayout(@NotNull IndicatorTabLayout tabLayout) {
        mTabLayout = tabLayout;
    }

    /**
     * Opens TriggerListActivity for a linkage group; the overload below also passes a device id
     * list as "didList".
     */
    public final void launchForTriggerTypeList(@NotNull Context context, @NotNull String linkageGroupId) {
        Intent intent = new Intent(context, TriggerListActivity.class);
        intent.putExtra("linkageGroupId", linkageGroupId);
        PageSkipUtils.startIntent(context, intent);
    }

    public final void launchForTriggerTypeList(@NotNull Context context, @NotNull String linkageGroupId, @NotNull ArrayList<String> didList) {
        Intent intent = new Intent(context, TriggerListActivity.class);
        intent.putExtra("linkageGroupId", linkageGroupId);
        intent.putStringArrayListExtra("didList", didList);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so lookups never return views from the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap<>();
        }
        View view = (View) this.cachedViews.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.cachedViews.put(viewId, view);
        }
        return view;
    }

    /**
     * These static helpers read or write private state and forward to the private update and load
     * methods for code outside this class.
     */
    public static final String access$getMCurPositionId$p(TriggerListMainFragment fragment) {
        return fragment.mCurPositionId;
    }

    public static final void access$setMCurPositionId$p(TriggerListMainFragment fragment, String positionId) {
        fragment.mCurPositionId = positionId;
    }

    public static final ArrayList access$getMPosItems$p(TriggerListMainFragment fragment) {
        return fragment.mPosItems;
    }

    public static final void access$updatePositionUI(TriggerListMainFragment fragment, List list) {
        fragment.updatePositionUI(list);
    }

    public static final void access$updatePositionListUI(TriggerListMainFragment fragment) {
        fragment.updatePositionListUI();
    }

    public static final void access$loadMorePosition(TriggerListMainFragment fragment) {
        fragment.loadMorePosition();
    }
    /**
     * View lookups keyed by view id; emptied in onDestroyView.
     */
    public HashMap cachedViews;
}
