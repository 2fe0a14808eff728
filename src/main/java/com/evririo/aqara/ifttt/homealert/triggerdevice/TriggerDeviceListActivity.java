/*
 * Shows the home's rooms as tabs, each backed by a TriggerDeviceListFragment, so trigger devices
 * can be picked and returned as a security trigger configuration. On creation it reads the
 * preselected triggers, the advanced flag and a mode index from the launch intent. It groups the
 * preselected triggers by subject into the TriggerDeviceViewModel, then asks PositionViewModel for
 * rooms. Each room result rebuilds mPosItems with an extra "all" entry first and regenerates the
 * tabs and pages; more rooms are fetched when the tab strip is scrolled past half its width, or
 * can be picked from a PositionShowDialog. The confirm button turns the view model's grouped
 * selection into an ActionConfigBean, posts it on EventBus and closes the activity.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.tabLayout.indicator.IndicatorTabLayout;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.IFTTTPagerAdapter;
import com.evririo.aqara.ifttt.automationeditpage.PositionShowDialog;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryTriggerEntity;
import com.evririo.aqara.position.PositionViewModel;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.core.common.base.mvp.BasePresenter;
import app.device.util2.PageSkipUtils;
import app.device.util2.MainThreadCallback;
import app.net.scene.ApiResult;
import app.ifttt.describe.TriggerTextFormatter;
import app.ifttt.describe.SecurityCellContentHelper;
import app.automation.trigger.bean.ActionConfigBean;
import app.automation.listener.IftttCellItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.CustomViewPropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

/**
 * Serves as the click listener for the more-rooms icon and as the title bar's right-click listener
 * for the confirm button.
 */
public final class TriggerDeviceListActivity extends BaseActivity<BasePresenter<?>> implements View.OnClickListener, TitleBar.OnRightClickListener {

    /**
     * Put into the launch intent under "view_type_key" by both Launcher.start overloads.
     */
    public static final int VIEW_TYPE = 110;

    /**
     * Rooms backing the tabs, in tab order. After updatePositionUI or a successful
     * loadMorePosition, index 0 is a synthetic "all" entry whose room id is a home id, and tab
     * positions index directly into this list.
     */
    public final ArrayList<RoomsEntity> mPosItems = new ArrayList<>();
    public FragmentManager mFragmentManager;
    /**
     * Room id of the selected tab. It is also passed to PositionShowDialog, and
     * updatePositionListUI uses it to find which tab to select on first setup.
     */
    public String mCurPositionId;
    /**
     * Parallel to mPosItems: entry i here and in mFragments is the title and page for room i, and
     * updatePositionListUI rebuilds all three together.
     */
    public final List<String> mTabNames = new ArrayList<>();
    public final List<Fragment> mFragments = new ArrayList<>();
    @Nullable
    public ViewPager mPager;
    @NotNull
    public IndicatorTabLayout mTabLayout;
    public ImageView mIvMore;
    /**
     * Created on the first updatePositionListUI call; later room changes push new lists into it
     * instead of replacing it, so the pager keeps one adapter.
     */
    public IFTTTPagerAdapter mAdapter;
    public TitleBar titleBar;
    /**
     * Tab to select when the adapter is first attached. It is set only when a room matches
     * mCurPositionId; otherwise it keeps its previous value, starting at 0.
     */
    public int index;
    /**
     * True while a loadMorePosition request is in flight, so repeated scroll events don't start a
     * second request.
     */
    public boolean isLoadMore;

    /**
     * Whether more rooms may still be fetched. A type 3 room result clears it, and so does a
     * load-more that brings no extra rooms; a type 1 result sets it again.
     */
    public boolean shouldLoadMore = true;
    public PositionViewModel mPositionViewModel;

    /**
     * Triggers preselected by the caller, copied from the launch intent. Whether this is empty
     * decides if pages are created with the grouped selection.
     */
    public final ArrayList<TriggerEntity> selectTriggerDeviceList = new ArrayList<>();
    /**
     * Preselected triggers bucketed by subject id; generateSelectedData fills it, and initView
     * calls that once.
     */
    public HashMap<String, ArrayList<TriggerEntity>> selectConditionDeviceMap = new HashMap<>();
    /**
     * Chooses the output shape in onRightClick: action items when true, a flat condition list when
     * false.
     */
    public boolean isAdvancedConfig;
    /**
     * Value of INDEX_KEY from the intent, or -1 when it is absent. It is forwarded unchanged as
     * the mode of the ActionConfigBean.
     */
    public int tabPos = -1;
    @Nullable
    public String homeId;

    /**
     * Goes through the lazy delegate, so the view model is created on first use and the same
     * instance is returned afterwards.
     */
    private TriggerDeviceViewModel getTriggerDeviceViewModel() {
        return triggerDeviceViewModel$delegate.getValue();
    }

    /**
     * ViewModelLazy builds the view model from the given store and factory getters on its first
     * getValue call and caches it.
     */
    public final Lazy<TriggerDeviceViewModel> triggerDeviceViewModel$delegate =
            new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(TriggerDeviceViewModel.class),
                    new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this));


    /**
     * Each preselected trigger is bucketed by subject id, then each bucket becomes one
     * SecurityQueryTriggerEntity. For example, triggers with subjects A, B, A give two entities, A
     * holding two triggers and B one. Entity order follows HashMap iteration, not input order.
     */
    private void generateSelectedData() {
        // Only the view model list is emptied here; the subject map keeps its buckets.
        getTriggerDeviceViewModel().getSelectQueryEntityList().clear();
        for (TriggerEntity it : selectTriggerDeviceList) {
            // Creates the bucket the first time a subject id is seen, so the add below never
            // receives a null list.
            if (selectConditionDeviceMap.get(it.getSubjectId()) == null) {
                selectConditionDeviceMap.put(it.getSubjectId(), new ArrayList<>());
            }
            selectConditionDeviceMap.get(it.getSubjectId()).add(it);
        }

        for (HashMap.Entry<String, ArrayList<TriggerEntity>> entry : selectConditionDeviceMap.entrySet()) {
            SecurityQueryTriggerEntity securityQueryTriggerEntity = new SecurityQueryTriggerEntity();
            securityQueryTriggerEntity.setSubjectId(entry.getKey());
            securityQueryTriggerEntity.setTriggerDeviceList(entry.getValue());
            getTriggerDeviceViewModel().getSelectQueryEntityList().add(securityQueryTriggerEntity);
        }
    }

    /**
     * Resolves the home id, attaches a room observer and requests rooms. It is called from
     * initView and again on a position-change event.
     */
    private void initPosition() {
        if (null == mPositionViewModel) {
            // Created only once; later calls reuse the same view model.
            mPositionViewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
        }
        HomeEntity homeEntity = mPositionViewModel.getCurrentHome();
        // Falls back to the position manager's current position value when the view model has no
        // current home.
        homeId = homeEntity != null ? homeEntity.getHomeId() : PositionManager.getDefault().getCurrentPositionValue();
        if (null != mPositionViewModel) {
            mPositionViewModel.getRoomsLiveData().observe(this, new Observer<ApiResult<List<RoomsEntity>>>() {
                @Override
                public void onChanged(@Nullable ApiResult<List<RoomsEntity>> result) {
                    if (result == null) return;
                    // Types 1 and 3 both carry room data, and 3 also stops further load-more; type
                    // 2 passes the error code and message on; any other type is ignored.
                    switch (result.getType()) {
                        case 1:
                            shouldLoadMore = true;
                            updatePositionUI(result.getData());
                            break;
                        case 2:
                            onError2(result.getCode(), result.getMessage());
                            break;
                        case 3:
                            shouldLoadMore = false;
                            updatePositionUI(result.getData());
                            break;
                    }
                }
            });
            // Requested after the observer is attached, so the result reaches it.
            mPositionViewModel.requestRooms(homeId, true);
        }
    }

    /**
     * Reads the launch extras, groups the preselection, sets up the title bar and tab strip, and
     * starts the room request. The selection is grouped before initPosition so that pages built
     * from the room result can receive it.
     */
    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        //当前options
        ArrayList<TriggerEntity> triggerDeviceList = getIntent().getParcelableArrayListExtra(TRIGGER_DEVICE_LIST_KEY);
        isAdvancedConfig = getIntent().getBooleanExtra(ADVANCED_CONFIG_KEY, false);
        // This is -1 when the caller used the launcher overload without an index.
        tabPos = getIntent().getIntExtra(INDEX_KEY, -1);

        // A missing or empty extra leaves the selection empty, so every page is later created
        // without a preselected list.
        if (!(triggerDeviceList == null || triggerDeviceList.isEmpty())) {
            selectTriggerDeviceList.addAll(triggerDeviceList);
        }

        generateSelectedData();

        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.security_guard_trigger_device));
        TextView tvRight = titleBar.getTvRight();
        // The confirm button starts enabled and blue; refreshTitleBar greys it out and disables it
        // when told the selection is empty.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.confirm));
        CustomViewPropertiesKt.setTextColorResource(tvRight, R.color.color_6F97F1);
        tvRight.setEnabled(true);
        titleBar.setOnRightClickListener(this);

        mPager = findViewById(R.id.view_pager);
        if (mPager != null) {
            // Keeps up to five pages on each side of the current one alive, so switching among
            // nearby tabs doesn't recreate their fragments.
            mPager.setOffscreenPageLimit(5);
        }
        mTabLayout = findViewById(R.id.rv_position_list);
        mIvMore = findViewById(R.id.iv_more);
        if (mIvMore != null) {
            mIvMore.setOnClickListener(this);
        }
        initPosition();
        // View.OnScrollChangeListener exists only from API 23, so on older devices scrolling never
        // triggers load-more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!getShouldLoadMore())
                        return;
                    // Compares the scroll offset with half the width of the strip's first child.
                    // For example, with a 2000 px strip, scrolling beyond 1000 px asks for more
                    // rooms.
                    boolean pastHalf = mTabLayout.getScrollX() > (mTabLayout.getChildAt(0).getMeasuredWidth()) / 2;
                    if (pastHalf) {
                        loadMorePosition();
                    }
                }
            });
        }
        // Keeps mCurPositionId in step with the selected tab.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    public final IndicatorTabLayout.OnTabSelectedListener onTabSelectedListener = new IndicatorTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NotNull IndicatorTabLayout.Tab tab) {
            // Tab positions map one to one onto mPosItems because the tabs are built from that
            // same list in updatePositionListUI.
            RoomsEntity currentRoom = mPosItems.get(tab.getPosition());
            mCurPositionId = currentRoom.getRoomId();
        }

        @Override
        public void onTabUnselected(@NotNull IndicatorTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(@NotNull IndicatorTabLayout.Tab tab) {

        }
    };

    /**
     * Fetches a longer room list and rebuilds the tabs, but runs only while more rooms may exist
     * and no request is in flight. pageIndex is the number of real rooms currently shown, which is
     * the size minus the "all" entry.
     */
    private synchronized void loadMorePosition() {
        if (!shouldLoadMore) return;
        if (isLoadMore) {
            return;
        }
        isLoadMore = true;
        // For example, "all" plus 5 rooms gives pageIndex 5.
        final int pageIndex = mPosItems.size() - 1;
        PositionManager.getDefault().checkPositionBySize(pageIndex, PositionManager.getDefault().getWallpaperUrl(),
                new MainThreadCallback<String>() {
                    public void onSuccessMain(@Nullable String data) {
                        HomeEntity homeEntity = PositionManager.getDefault().getCurrentHome();
                        List<RoomsEntity> roomsEntities = homeEntity.getRooms();
                        // An empty or missing room list ends load-more but leaves the current tabs
                        // untouched.
                        if (roomsEntities != null && roomsEntities.size() > 0) {
                            mPosItems.clear();
                            // 加入了一个all选项
                            RoomsEntity roomsEntity = new RoomsEntity();
                            roomsEntity.setRoomName(TriggerDeviceListActivity.this.getString(R.string.all));
                            // Unlike updatePositionUI, this path takes the "all" entry's id from
                            // the position manager's current home rather than from homeId.
                            roomsEntity.setRoomId(PositionManager.getDefault().getCurrentHome().getHomeId());
                            mPosItems.add(roomsEntity);

                            mPosItems.addAll(roomsEntities);
                            // Stops load-more when the new list brought no extra rooms. With
                            // pageIndex 5, "all" plus 5 rooms gives 5 >= 5 and ends it, while
                            // "all" plus 10 rooms keeps it on.
                            if (pageIndex >= (mPosItems.size() - 1)) {
                                shouldLoadMore = false;
                            }
                            isLoadMore = false;
                            // The callback can arrive after the activity is destroyed, so the tabs
                            // are rebuilt only while it is alive.
                            if (!isDestroyed()) {
                                updatePositionListUI();
                            }
                        } else {
                            shouldLoadMore = false;
                        }
                    }

                    // Only clears the in-flight flag, so a later scroll can try again.
                    public void onFailedMain(int code, @NotNull String errorMessage) {
                        isLoadMore = false;
                    }
                });

    }

    /**
     * Opens a room picker seeded with the current room id and the full room list. Rooms changed in
     * the dialog replace mPosItems and rebuild the tabs, and picking a room selects its tab.
     */
    private void showPositionDialog() {
        final PositionShowDialog dialog = new PositionShowDialog();
        dialog.setRoomListener(new PositionShowDialog.RoomSelectionListener() {
            @Override
            public void onRoomsChanged(@NotNull List<RoomsEntity> roomsEntities) {
                mPosItems.clear();
                mPosItems.addAll(roomsEntities);
                updatePositionListUI();
            }

            @Override
            public void onRoomSelected(@NotNull RoomsEntity entity) {
                // 切换房间时在选中房间后滚动到选中房间选项卡
                int size = mPosItems.size();
                for (int i = 0; i < size; i++) {
                    RoomsEntity roomsEntity = mPosItems.get(i);
                    if (Objects.equals(roomsEntity.getRoomId(), entity.getRoomId())) {
                        // The dialog stays open when the matching tab doesn't exist; either way,
                        // the loop stops at the first id match.
                        if (mTabLayout.getTabAt(i) != null) {
                            Objects.requireNonNull(mTabLayout.getTabAt(i)).select();
                            mCurPositionId = mPosItems.get(i).getRoomId();
                            dialog.dismiss();
                        }
                        break;
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("positionId", mCurPositionId);
        bundle.putParcelableArrayList("list", mPosItems);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), PositionShowDialog.class.getSimpleName());
    }

    /**
     * Builds one page and one title per room in mPosItems. Pages get the view model's grouped
     * selection only when the caller preselected triggers. The first call attaches a new adapter
     * and selects the tab at index; later calls swap the adapter's data and restore the strip's
     * scroll offset.
     */
    private void updatePositionListUI() {
        mFragments.clear();
        mTabNames.clear();
        for (RoomsEntity roomsEntity : mPosItems) {
            TriggerDeviceListFragment fragment;
            if (selectTriggerDeviceList.isEmpty()) {
                fragment = TriggerDeviceListFragment.Companion.newInstance(roomsEntity.getRoomId());
            } else {
                fragment = TriggerDeviceListFragment.Companion.newInstanceWithList(roomsEntity.getRoomId(), getTriggerDeviceViewModel().getSelectQueryEntityList());
            }
            mTabNames.add(roomsEntity.getRoomName());
            mFragments.add(fragment);
            if (mCurPositionId != null) {
                if (mCurPositionId.equals(roomsEntity.getRoomId())) {
                    // Remembers the current room's tab for the first-time selection below.
                    index = mPosItems.indexOf(roomsEntity);
                }
            }
        }
        if (mAdapter == null) {
            mFragmentManager = getSupportFragmentManager();
            mAdapter = new IFTTTPagerAdapter(mFragmentManager, this, mFragments, mTabNames);
            mPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mPager);
            if (mTabLayout.getTabAt(index) != null) {
                mTabLayout.getTabAt(index).select();
            }
        } else {
            // Saved before notifyDataSetChanged and restored after it, so the strip keeps the same
            // horizontal offset through the update.
            int scrollX = mTabLayout.getScrollX();
            mAdapter.updateData(mFragments, mTabNames);
            mAdapter.notifyDataSetChanged();
            mTabLayout.setScrollX(scrollX);
        }
    }

    public final void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * Greys out and disables the confirm button when isEmpty is true, and restores the enabled
     * blue style otherwise.
     */
    public final void refreshTitleBar(boolean isEmpty) {
        if (isEmpty) {
            TextView tvRight = titleBar.getTvRight();
            CustomViewPropertiesKt.setTextColorResource(tvRight, R.color.color_999999);
            tvRight.setEnabled(false);
        } else {
            TextView tvRight = titleBar.getTvRight();
            CustomViewPropertiesKt.setTextColorResource(tvRight, R.color.color_6F97F1);
            tvRight.setEnabled(true);
        }
    }

    public final void setShouldLoadMore(boolean shouldLoadMore) {
        this.shouldLoadMore = shouldLoadMore;
    }

    @Nullable
    public final String getHomeId() {
        return this.homeId;
    }

    public final void setHomeId(@Nullable String homeId) {
        this.homeId = homeId;
    }

    @Nullable
    public final ViewPager getMPager() {
        return mPager;
    }

    public final void setMPager(@Nullable ViewPager mPager) {
        this.mPager = mPager;
    }

    @NotNull
    public final IndicatorTabLayout getMTabLayout() {
        return mTabLayout;
    }

    public final void setMTabLayout(@NotNull IndicatorTabLayout layout) {
        this.mTabLayout = layout;
    }

    public final boolean getShouldLoadMore() {
        return this.shouldLoadMore;
    }

    public final boolean isLoadMore() {
        return this.isLoadMore;
    }

    /**
     * Opens the room picker for the more icon. The analytics helper then records the click,
     * whichever view it came from.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(@NotNull View v) {
        if (v.getId() == R.id.iv_more) {
            showPositionDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trigger_list);
        initView();
    }

    /**
     * Detaches the room observers, pops the fragment back stack and empties the tab lists before
     * the base teardown. It relies on onCreate having run, since mPositionViewModel and
     * mFragmentManager are set from initView.
     */
    @Override
    public void onDestroy() {
        mPositionViewModel.getRoomsLiveData().removeObservers(this);
        int count = mFragmentManager.getBackStackEntryCount();
        // popBackStack is asynchronous, so the count is read once and one pop is queued per entry.
        for (int i = 0; i < count; i++) {
            mFragmentManager.popBackStack();
        }
        mPosItems.clear();
        mTabNames.clear();
        mFragments.clear();
        super.onDestroy();
    }

    /**
     * Reloads rooms when an EventBus ResultEvent with code 101 is delivered on the main thread;
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPositionChangeEvent(@NotNull ResultEvent event) {
        if (event.getCode() == 101) {
            initPosition();
        }
    }

    /**
     * A null result leaves mPosItems and the existing tabs unchanged.
     */
    private void updatePositionUI(List<? extends RoomsEntity> data) {
        // Builds the list as "all" followed by the returned rooms, then picks the current room.
        // The default is the "all" entry, unless a room id equals the position manager's current
        // position value.
        if (data != null) {
            mPosItems.clear();

            //先添加所有点位（除开all）
            RoomsEntity allRoom = new RoomsEntity();
            allRoom.setRoomName(getString(R.string.all));
            allRoom.setRoomId(homeId);
            mPosItems.addAll(data);
            // Inserted at index 0 after the rooms are added, so "all" is always the first tab.
            mPosItems.add(0, allRoom);
            mCurPositionId = "";
            if (mPosItems.size() > 0 && mPosItems.get(0) != null) {
                mCurPositionId = mPosItems.get(0).getRoomId();
            }
            for (RoomsEntity roomsEntity : mPosItems) {
                String id = roomsEntity.getRoomId();
                // The scan includes "all", so a current position value equal to homeId keeps the
                // "all" tab selected.
                if (Objects.equals(id, PositionManager.getDefault().getCurrentPositionValue())) {
                    mCurPositionId = roomsEntity.getRoomId();
                    break;
                }
            }
            updatePositionListUI();
        }
    }

    /**
     * Turns the grouped selection into an ActionConfigBean, posts it on EventBus and closes. With
     * nothing selected, the bean is marked enabled and carries an empty action or condition list.
     */
    @Override
    public void onRightClick() {
        ActionConfigBean actionConfig = new ActionConfigBean();
        if (isAdvancedConfig) {
            ArrayList<IftttCellItem> actionBeans = new ArrayList<>();
            if (getTriggerDeviceViewModel().getSelectQueryEntityList() == null
                    || getTriggerDeviceViewModel().getSelectQueryEntityList().isEmpty()) {
                actionConfig.setEnabled(true);
            } else {
                for (SecurityQueryTriggerEntity it : getTriggerDeviceViewModel().getSelectQueryEntityList()) {
                    // A group with no chosen triggers falls back to its default trigger, and that
                    // trigger's unset parameters are filled in first.
                    if (it.getTriggerDeviceList() == null || it.getTriggerDeviceList().isEmpty()) {
                        if (it.getDefaultTrigger().getParams() != null) {
                            for (TriggerParams param : it.getDefaultTrigger().getParams()) {
                                // Only parameters without an origin value get defaults:
                                // "PD.alarmIndex" is forced to "0", and any other parameter takes
                                // its default value.
                                if (TextUtils.isEmpty(param.getOriginValue())) {
                                    if (TextUtils.equals("PD.alarmIndex", param.getParamId())) {
                                        param.setValue("0");
                                    } else {
                                        param.setValue(param.getDefaultValue());
                                    }
                                    if (param.getParamEnum() != null) {
                                        // Sets the display name to the first enum key whose value,
                                        // as a string, equals the chosen value; with no match, the
                                        // name is unchanged. For example, enum {Low=1, High=2}
                                        // with value "2" gives the name "High".
                                        for (String key : param.getParamEnum().keySet()) {
                                            if (param.getParamEnum().get(key) != null) {
                                                if (String.valueOf(param.getParamEnum().get(key)).equals(param.getValue())) {
                                                    param.setParamName(key);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The default trigger takes the group's state before it is turned into a
                        // cell.
                        it.getDefaultTrigger().setState(it.getState());
                        IftttCellItem actionBean = TriggerTextFormatter.INSTANCE.createActionBean(this, it.getDefaultTrigger());
                        actionBean.setTriggers(Arrays.asList(it.getDefaultTrigger()));
                        actionBeans.add(actionBean);
                    } else {
                        // The cell is built from the group's first trigger, and its title then
                        // lists the main text of every trigger in the group.
                        IftttCellItem actionBean = TriggerTextFormatter.INSTANCE.createActionBean(this, it.getTriggerDeviceList().get(0));
                        List<TriggerEntity> triggerDeviceList = it.getTriggerDeviceList();
                        StringBuilder title;
                        if (triggerDeviceList != null) {
                            title = new StringBuilder();
                            int i = 0;
                            for (TriggerEntity triggerEntity : triggerDeviceList) {
                                // Joins the texts with ", " and adds no trailing separator, so
                                // triggers A, B, C give "A, B, C".
                                if (i == it.getTriggerDeviceList().size() - 1) {
                                    title.append(SecurityCellContentHelper.buildTriggerContent(this, triggerEntity).getLeftMainInfo());
                                } else {
                                    title.append(SecurityCellContentHelper.buildTriggerContent(this, triggerEntity).getLeftMainInfo()).append(", ");
                                }
                                i++;
                            }
                        } else {
                            title = null;
                        }
                        actionBean.setTitle(String.valueOf(title));
                        actionBean.setTriggers(it.getTriggerDeviceList());
                        actionBeans.add(actionBean);
                    }
                }
            }
            actionConfig.setActions(actionBeans);
            // Advanced output carries actions and is marked selected; the plain path below carries
            // conditions and is not marked selected.
            actionConfig.setMode(tabPos);
            actionConfig.setSelected(true);
        } else {
            ArrayList<TriggerEntity> conditions = new ArrayList<>();
            if (getTriggerDeviceViewModel().getSelectQueryEntityList() == null
                    || getTriggerDeviceViewModel().getSelectQueryEntityList().isEmpty()) {
                actionConfig.setEnabled(true);
            } else {
                // Fills defaults the same way as the advanced path, but flattens the groups into
                // one condition list: a default trigger for an empty group, and all chosen
                // triggers otherwise.
                for (SecurityQueryTriggerEntity it : getTriggerDeviceViewModel().getSelectQueryEntityList()) {
                    if (it.getTriggerDeviceList() == null || it.getTriggerDeviceList().isEmpty()) {
                        if (it.getDefaultTrigger().getParams() != null) {
                            for (TriggerParams param : it.getDefaultTrigger().getParams()) {
                                if (TextUtils.isEmpty(param.getOriginValue())) {
                                    if (TextUtils.equals("PD.alarmIndex", param.getParamId())) {
                                        param.setValue("0");
                                    } else {
                                        param.setValue(param.getDefaultValue());
                                    }
                                    if (param.getParamEnum() != null) {
                                        for (String key : param.getParamEnum().keySet()) {
                                            if (param.getParamEnum().get(key) != null) {
                                                if (String.valueOf(param.getParamEnum().get(key)).equals(param.getValue())) {
                                                    param.setParamName(key);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        it.getDefaultTrigger().setState(it.getState());
                        conditions.add(it.getDefaultTrigger());
                    } else {
                        conditions.addAll(it.getTriggerDeviceList());
                    }
                }
            }
            actionConfig.setConditions(conditions);
            actionConfig.setMode(tabPos);
            actionConfig.setSelected(false);
        }

        // The result leaves only through EventBus, not as an activity result, and it is posted
        // before the activity finishes.
        EventBus.getDefault().post(actionConfig);
        finish();
    }

    /**
     * Static entry point whose start methods build the launch intent with the keys below.
     */
    public static final Launcher Companion = new Launcher();
    @NotNull
    public static final String TRIGGER_DEVICE_LIST_KEY = "trigger_device_list";
    @NotNull
    public static final String ADVANCED_CONFIG_KEY = "advanced_config";
    @NotNull
    public static final String INDEX_KEY = "index";

    public static final class Launcher {
        public Launcher() {
        }

        /**
         * Launches with a preselection, the advanced flag and the mode index, all read back in
         * initView.
         */
        public void start(@Nullable Context context, @NotNull ArrayList<TriggerEntity> triggerDeviceList, boolean isAdvance, int index) {
            Intent intent = new Intent(context, TriggerDeviceListActivity.class);
            intent.putExtra("view_type_key", VIEW_TYPE);
            intent.putParcelableArrayListExtra(TRIGGER_DEVICE_LIST_KEY, triggerDeviceList);
            intent.putExtra(ADVANCED_CONFIG_KEY, isAdvance);
            intent.putExtra(INDEX_KEY, index);
            PageSkipUtils.startIntent(context, intent);
        }

        /**
         * Default-argument form: mask bit 4 replaces isAdvance with false and bit 8 replaces index
         * with -1. For example, mask 12 launches with both defaults. The list has no default bit
         * and is always passed through.
         */
        public static void start$default(Launcher launcher, Context context,
                                         ArrayList triggerDeviceList, boolean isAdvance, int index,
                                         int mask) {
            if ((mask & 4) != 0) {
                isAdvance = false;
            }

            if ((mask & 8) != 0) {
                index = -1;
            }

            launcher.start(context, triggerDeviceList, isAdvance, index);
        }

        /**
         * Launches with no preselection and no index, so initView reads tabPos as -1 and starts
         * with an empty selection.
         */
        public void start(@Nullable Context context, boolean isAdvanced) {
            Intent intent = new Intent(context, TriggerDeviceListActivity.class);
            intent.putExtra("view_type_key", VIEW_TYPE);
            intent.putExtra(ADVANCED_CONFIG_KEY, isAdvanced);
            PageSkipUtils.startIntent(context, intent);
        }

        /**
         * Mask bit 2 replaces isAdvanced with false; any other mask passes the given flag through.
         */
        public static void start$default(Launcher launcher, Context context, boolean isAdvanced,
                                         int mask) {
            if ((mask & 2) != 0) {
                isAdvanced = false;
            }

            launcher.start(context, isAdvanced);
        }
    }
}
