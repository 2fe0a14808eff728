/*
 * Shows a door lock's log history in a RecyclerView, with an optional local/remote tab pair and a
 * calendar that picks the end date of the query. Every load starts in loadLockLog, which records
 * in isRefresh whether the result replaces the list, then asks the object returned by
 * bindLoadingCancelListener() for local or remote logs. The LiveData wired in observe2 sends
 * results to refreshLogList, addMoreLogList or addReportLogList, and each is dropped unless
 * mLogType still matches its source. showItems is the one list the adapter renders, and when logs
 * are shown mLoadMoreBean is kept as its last row to drive paging. getIntentData runs before
 * super.onCreate, so showLocal and mLogType are set before the base activity starts.
 */
package com.evririo.aqara.device.lock.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.format.DateTimeFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.util2.PageSkipUtils;
import app.chart.util.DateUtils;
import device.lock.adapter.LoadMoreAdapter;
import device.lock.adapter.LogItemAdapter;
import device.lock.adapter.LogTitleAdapter;
import app.lock.cmd.BleConnectState;
import app.lock.cmd.LoadMoreBean;
import app.lock.cmd.RvLogItem;
import app.lock.cmd.RvLogItemState;
import app.lock.cmd.RvLogTitle;
import app.lock.constant.LockLogProps;
import app.device.lock.push.UserManagerHelper;
import app.device.lock.util.LogEntityFormatter;
import app.device.util2.DateUtils3;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.calendar.materialcalendarview.CalendarDay;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.fragment.CalendarSelectFragment;
import com.evririo.aqara.device.lock.view.EndLessOnScrollListener;
import com.evririo.aqara.device.lock.viewbinder.RvLogEmptyBeanViewBinder;
import com.evririo.aqara.device.lock.viewmodel.LockLogViewModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.JvmStatic;

import me.drakeet.multitype.Items;

/**
 * 门锁历史
 */

public final class BleLockLogActivity extends BaseLockBleActivity<LockLogViewModel> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the static start helper; the static start method further down forwards to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Selects which source is shown (TYPE_LOCAL or TYPE_REMOTE); every LiveData handler checks it,
     * so results for the other tab are ignored.
     */
    public int mLogType = TYPE_LOCAL;
    public final TitleBar.OnTabClickListener onTabClickListener = new TitleBar.OnTabClickListener() {
        @Override
        public void onTabLeftClick() {
            // The check makes a click on the tab that is already active do nothing.
            if (mLogType != TYPE_LOCAL) {
                mLogType = TYPE_LOCAL;
                // Clearing and notifying first removes remote rows at once, before any local data
                // arrives.
                if (showItems != null)
                    showItems.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                // If isBleBusy() is false, this shows a local empty state with no load: with
                // isRefresh true it becomes the empty view, otherwise addMoreLogList gets null and
                // only updates the footer.
                if (!isBleBusy()) {
                    showLocalLogList(null);
                } else {
                    // Cached local data is shown at once; otherwise the spinner is shown and a
                    // full local reload starts.
                    if (bindLoadingCancelListener().hasLocalData()) {
                        refreshLogList(bindLoadingCancelListener().getModelLocalData());
                    } else {
                        getMSwipeRefreshLayout().setRefreshing(true);
                        loadLockLog(true);
                    }
                }
            }
        }

        @Override
        public void onTabRightClick() {
            // Unlike the left tab, the list is not cleared here; refreshLogList clears it when the
            // cached or loaded data is shown.
            if (mLogType != TYPE_REMOTE) {
                mLogType = TYPE_REMOTE;
                if (bindLoadingCancelListener().hasRemoteData()) {
                    refreshLogList(bindLoadingCancelListener().getModelRemoteData());
                } else {
                    getMSwipeRefreshLayout().setRefreshing(true);
                    loadLockLog(true);
                }
            }
        }
    };
    @BindView(R.id.rv_lock_log)
    public RecyclerView mRvLockLog;

    /**
     * Intent extra key for the starting tab; getIntentData reads it only when the local tab is
     * offered.
     */
    public static final String TYPE_KEY = "type";
    /**
     * 本地日志历史
     */
    public static final int TYPE_LOCAL = 1;
    /**
     * 远程日志历史
     */
    public static final int TYPE_REMOTE = 2;

    /**
     * Multi-type adapter over showItems, with one view binder registered in initView for each row
     * class.
     */
    public BaseMultiTypeAdapter mAdapter;
    public Items showItems;
    /**
     * Footer row whose loading view type drives paging: onLoadMore skips loading while it is 101,
     * and 102 is set after each page is added or the list is refreshed.
     */
    public LoadMoreBean mLoadMoreBean;
    @BindView(R.id.ll_container)
    public LinearLayout mLlContainer;
    @BindView(R.id.ll_select_date)
    public LinearLayout mLlSelectDate;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.iv_date)
    public ImageView mIvDate;
    @BindView(com.evririo.aqarahome.R.id.tv_date)
    public TextView mTvDate;
    /**
     * True while the calendar fragment is shown; onBackPressed uses it to close the calendar
     * before leaving.
     */
    public boolean isCalendarShow;
    /**
     * Same pattern as FORMATTER; this string form is passed to DateUtils3, while FORMATTER formats
     * CalendarDay dates.
     */
    public final String mFormate = "yyyy-MM-dd";
    /**
     * Set by each loadLockLog call, so a later list result replaces the list if the latest request
     * was a refresh, or is appended if it was a page load.
     */
    public boolean isRefresh;
    /**
     * Whether the local/remote tab pair is offered; it decides the title layout and the value of
     * isLoginEnabled.
     */
    public boolean showLocal;
    public static final String SHOW_LOCAL_KEY = "show_local";
    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public CalendarSelectFragment mCalendarSelectFragment;

    public final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Click handler for the empty-state row: passes the view to onBleActionClick with a callback
     * that calls doConnect using the base class timeout.
     */
    public final View.OnClickListener onClickListener = view -> onBleActionClick(view, view1 -> doConnect(BaseLockBleActivity.connectTimeout));

    /**
     * Runs on the main thread; only events whose attribute is in the prop list for the device
     * model are passed on to the view model's onRemotePropChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void deviceSubscribePropChange(@NotNull DevicePropChangeEvent event) {
        List<String> propList = LockLogProps.INSTANCE.getPropList(device.getModel());
        if (propList.contains(event.getAttr())) {
            bindLoadingCancelListener().onRemotePropChange(event);
        }
    }

    @Override
    public void initData() {
        // The first load is a refresh, so its result replaces the empty list.
        mSwipeRefreshLayout.setRefreshing(true);
        loadLockLog(true);
    }

    @OnClick({R.id.ll_select_date})
    public final void onClick(@NotNull View view) {
        if (view.getId() == R.id.ll_select_date) {
            // Toggles on the container's visibility, not on isCalendarShow.
            if (mLlContainer.getVisibility() == View.VISIBLE) {
                hideDateSelect();
            } else {
                showDateSelect();
            }
        }
    }

    /**
     * Resets the date label and arrow icon, then pops the back stack entry added by
     * showDateSelect; the animation-end listener set there, when called, hides and empties the
     * container and drops the fragment reference.
     */
    private void hideDateSelect() {
        isCalendarShow = false;
        mTvDate.setTextColor(getResources().getColor(R.color.black));
        mIvDate.setImageResource(R.drawable.nav_log_draw_in);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Earliest date the calendar allows; passed as its lower bound in showDateSelect.
     */
    private static final String LOCK_FIRST_DATE = "2018-07-01";

    private void showDateSelect() {
        isCalendarShow = true;
        mTvDate.setTextColor(getResources().getColor(R.color.color_2f77be));
        mIvDate.setImageResource(R.drawable.nav_log_draw_out);
        mLlContainer.setVisibility(View.VISIBLE);
        String trim = mTvDate.getText().toString().trim();
        String lastDate;
        // The label still shows the placeholder string (or nothing) until a day is picked, and in
        // that case the calendar opens on today.
        if (TextUtils.isEmpty(trim) || TextUtils.equals(trim, getString(R.string.doorlock_date))) {
            lastDate = DateUtils3.getCurrentTime(mFormate);
        } else {
            lastDate = trim;
        }
        String currentDate = DateUtils3.getCurrentTime(mFormate);
        // Arguments are the initially selected day, the lower bound and today as the upper bound.
        mCalendarSelectFragment = CalendarSelectFragment.newInstance(lastDate, LOCK_FIRST_DATE, currentDate);
        if (mCalendarSelectFragment != null) {
            // When called, clears the container and the fragment reference, so the next
            // showDateSelect always builds a new fragment.
            mCalendarSelectFragment.setAnimationEndListener(new CalendarSelectFragment.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd2(@Nullable Animation animation) {
                    mLlContainer.setVisibility(View.GONE);
                    mLlContainer.removeAllViews();
                    mCalendarSelectFragment = null;
                }
            });
        }
        if (mCalendarSelectFragment != null)
            mCalendarSelectFragment.setDaySelectListener(new CalendarSelectFragment.OnDaySelectListener() {
                @Override
                public void onDaySelected(@NotNull CalendarDay calendarDay, int i) {
                    selectedDate(calendarDay);
                }
            });
        // addToBackStack lets hideDateSelect remove the fragment with popBackStack;
        // commitAllowingStateLoss does not throw if the activity state is already saved.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, mCalendarSelectFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // showItems is the same list object the adapter renders, so every change to it below must
        // be followed by a notify call.
        showItems = new Items();
        mAdapter = new BaseMultiTypeAdapter(showItems);
        if (mAdapter != null)
            mAdapter.register(RvLogTitle.class, new LogTitleAdapter());
        if (mAdapter != null)
            mAdapter.register(RvLogItem.class, new LogItemAdapter(R.layout.item_rv_log_dq1_item_bean));
        if (mAdapter != null)
            mAdapter.register(RvLogItemState.class, new RvLogEmptyBeanViewBinder(onClickListener));
        if (mAdapter != null)
            mAdapter.register(LoadMoreBean.class, new LoadMoreAdapter());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRvLockLog.setLayoutManager(linearLayoutManager);
        mRvLockLog.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Paging: the footer is switched to type 100 and redrawn at the last index, where it sits
        // when logs are shown, and then the next page is requested without refresh.
        mRvLockLog.addOnScrollListener(new EndLessOnScrollListener(mSwipeRefreshLayout) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mLoadMoreBean != null && 101 == mLoadMoreBean.getLoadingViewType())
                    return;
                if (mLoadMoreBean != null) {
                    mLoadMoreBean.setLoading(true);
                }
                if (mLoadMoreBean != null) {
                    mLoadMoreBean.setLoadingViewType(100);
                }
                int i1 = -1;
                if (showItems != null) {
                    i1 = showItems.size() - 1;
                }
                if (i1 >= 0) {
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(i1);
                    }
                }
                loadLockLog(false);
            }
        });

        // The footer starts as type 102, the same value set after each successful page.
        mLoadMoreBean = new LoadMoreBean();
        if (mLoadMoreBean != null) {
            mLoadMoreBean.setLoadingViewType(102);
        }
    }


    @Override
    public void observe2() {
        super.observe2();
        // The model gets the device before the observers are registered.
        bindLoadingCancelListener().setDevice(device);
        // The two list streams go through the tab-aware show methods, which replace or append
        // based on isRefresh.
        bindLoadingCancelListener().getLocalLogListLiveData().observe(this, this::showLocalLogList);
        bindLoadingCancelListener().getRemoteLogListLiveData().observe(this, this::showRemoteLogList);
        // The two report streams carry new logs that addReportLogList puts at the top.
        bindLoadingCancelListener().getLocalLogReportLiveData().observe(this, this::addLocalLog);
        bindLoadingCancelListener().getRemoteLogReportLiveData().observe(this, this::addRemoteLog);
    }

    /**
     * 展示本地历史记录
     */
    private void showLocalLogList(List<? extends LogEntity> list) {
        if (mLogType == TYPE_LOCAL) {
            // isRefresh reflects the most recent loadLockLog call, not the request that produced
            // this list.
            if (isRefresh) {
                refreshLogList(list);
            } else {
                addMoreLogList(list);
            }
        }
    }

    /**
     * 展示远程历史记录
     */
    private void showRemoteLogList(List<? extends LogEntity> list) {
        if (mLogType == TYPE_REMOTE) {
            if (isRefresh) {
                refreshLogList(list);
            } else {
                addMoreLogList(list);
            }
        }
    }

    private void addLocalLog(List<? extends LogEntity> list) {
        if (mLogType == TYPE_LOCAL) {
            addReportLogList(list);
        }
    }

    private void addRemoteLog(List<? extends LogEntity> list) {
        if (mLogType == TYPE_REMOTE) {
            addReportLogList(list);
        }
    }

    /**
     * Puts newly reported logs at the top. With a stored top time of 0 the list is cleared and the
     * new rows go in at index 0. If the first new log falls on the same day as that top time and
     * the list is not empty, the rows go in at index 1, after the row at index 0; for example,
     * [title, A, B, footer] becomes [title, new rows, A, B, footer].
     */
    public final void addReportLogList(@Nullable List<? extends LogEntity> logEntities) {
        if (logEntities == null || logEntities.isEmpty())
            return;
        long lastTime = 0;
        if (mLogType == TYPE_LOCAL) {
            lastTime = bindLoadingCancelListener().getLastLocalTopTime();
        } else if (mLogType == TYPE_REMOTE) {
            lastTime = bindLoadingCancelListener().getLastRemoteTopTime();
        }
        if (lastTime == 0) {
            if (showItems != null)
                showItems.clear();
        }
        Items allItems = new Items();
        // Rows are built into a separate Items so they can be inserted at one position in a single
        // addAll.
        LogEntityFormatter.appendLogs(lastTime, (List<LogEntity>) logEntities, allItems, getApplicationContext(), device.getModel());
        LogEntity item = logEntities.get(0);
        // 与已有首条同一天时插在日期标题之后
        boolean date = DateUtils.isSameDay(item != null ? item.getTimeStamp() : 0L, lastTime);
        if (lastTime == 0) {
            date = false;
        } else {
            if (showItems != null) {
                if (showItems.size() == 0) {
                    date = false;
                }
            }
        }
        if (date) {
            if (showItems != null)
                showItems.addAll(1, allItems);
        } else {
            if (showItems != null)
                showItems.addAll(0, allItems);
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载历史
     */
    private void loadLockLog(boolean isReFresh) {
        isRefresh = isReFresh;
        // Only a full refresh also queries the remote users for this device id.
        if (isReFresh) {
            UserManagerHelper.INSTANCE.queryRemoteUsers(did);
        }
        if (mLogType == TYPE_LOCAL) {
            bindLoadingCancelListener().loadLockLocalLog(isReFresh);
        } else if (mLogType == TYPE_REMOTE) {
            bindLoadingCancelListener().loadLockRemoteLog(device, isReFresh);
        }
    }

    /**
     * 展示历史记录列表
     */
    private void addMoreLogList(List<? extends LogEntity> list) {
        if (mLoadMoreBean != null) {
            mLoadMoreBean.setLoading(false);
        }
        if (list != null && !list.isEmpty()) {
            long lastTimeStamp = 0;
            if (this.mLogType == TYPE_LOCAL) {
                lastTimeStamp = bindLoadingCancelListener().getLastLocalListTime();
            } else if (this.mLogType == TYPE_REMOTE) {
                lastTimeStamp = bindLoadingCancelListener().getLastRemoteListTime();
            }
            // A stored list time of 0 means nothing was listed yet, so the list is cleared;
            // otherwise only the footer is removed, so it can be added back after the new rows.
            if (lastTimeStamp == 0) {
                if (showItems != null)
                    showItems.clear();
            } else {
                if (showItems != null) {
                    showItems.remove(mLoadMoreBean);
                }
            }
            Items itemList = new Items();
            LogEntityFormatter.appendLogs(lastTimeStamp, (List<LogEntity>) list, itemList, getApplicationContext(), device.getModel());
            if (showItems != null)
                showItems.addAll(itemList);
            if (mLoadMoreBean != null) {
                mLoadMoreBean.setLoadingViewType(102);
            }
            if (showItems != null) {
                showItems.add(mLoadMoreBean);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page sets the local footer to type 1004, with a hint built from the product
            // 3 * 250, and the remote footer to 101, which makes onLoadMore return early; no rows
            // are added.
            if (mLogType == TYPE_LOCAL) {
                if (mLoadMoreBean != null) {
                    mLoadMoreBean.setLoadingViewType(1004);
                }
                if (mLoadMoreBean != null) {
                    mLoadMoreBean.setHintSub(getString(R.string.doorlock_log_show_recent, 3 * 250));
                }
            } else {
                if (mLoadMoreBean != null) {
                    mLoadMoreBean.setLoadingViewType(101);
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新日志列表
     */
    private void refreshLogList(List<? extends LogEntity> list) {
        if (mLoadMoreBean != null) {
            mLoadMoreBean.setLoading(false);
        }
        if (mLoadMoreBean != null) {
            mLoadMoreBean.setLoadingViewType(102);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (showItems != null) {
            showItems.clear();
        }
        if (list == null || list.isEmpty()) {
            RvLogItemState rvLogItemBean = new RvLogItemState();
            // When isBleBusy() is false on the local tab, the empty row offers a Bluetooth connect
            // action, handled by onClickListener; in every other case it shows a plain no-data
            // row.
            if (!isBleBusy() && mLogType != TYPE_REMOTE) {
                rvLogItemBean.setCount(R.drawable.abnormaly_blankpage);
                rvLogItemBean.setTag(getString(R.string.doorlock_bluetooth_not_connected));
                rvLogItemBean.setLoading(true);
                rvLogItemBean.setExpanded(true);
                rvLogItemBean.setSubtitle(getString(R.string.doorlock_connect_ble));
                rvLogItemBean.setContent(getString(R.string.doorlock_log_ble_disconnect));
            } else {
                rvLogItemBean.setCount(R.drawable.log_blankpage);
                rvLogItemBean.setTag(getString(R.string.common_no_data));
            }
            if (showItems != null)
                showItems.add(rvLogItemBean);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // The footer is not added in the empty case.
            return;
        }
        // mAllItems is the same object as showItems, so appendLogs writes straight into the list
        // the adapter shows.
        Items mAllItems = showItems;
        LogEntityFormatter.appendLogs(0, (List<LogEntity>) list, mAllItems, getApplicationContext(), device.getModel());
        if (showItems != null)
            showItems.add(mLoadMoreBean);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        super.configTitle(titleBar);
        // With the local tab offered, the title shows two tabs and the tab matching mLogType is
        // clicked to mark it selected.
        if (showLocal) {
            titleBar.setType(2);
            titleBar.setTabTextViewLeft(getString(R.string.doorlock_log_local));
            titleBar.setTabTextViewRight(getString(R.string.doorlock_log_cloud));
            if (mLogType == TYPE_LOCAL) {
                TextView textView = titleBar.getTabTvLeft();
                if (textView != null)
                    textView.performClick();
            } else if (mLogType == TYPE_REMOTE) {
                TextView textView = titleBar.getTabTvRight();
                if (textView != null)
                    textView.performClick();
            }
            // Set after performClick above, and both handlers ignore a click on the tab that
            // already matches mLogType, so the initial selection starts no load.
            titleBar.setOnTabClickListener(onTabClickListener);
        } else {
            titleBar.setType(1);
            titleBar.setTextCenter(getString(R.string.doorlock_log_cloud));
        }
    }

    @Override
    public void onBackPressed() {
        if (isCalendarShow) {
            hideDateSelect();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so showLocal and mLogType are set before the base onCreate
        // runs.
        getIntentData(getIntent());
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (showItems != null) {
            showItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void getIntentData(@NotNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            showLocal = extras.getBoolean(SHOW_LOCAL_KEY, false);
            // The local tab is offered only when the extra is true and isBleBusy() returns true at
            // this point.
            showLocal = showLocal && isBleBusy();
            // An explicit type extra wins when the local tab is offered. Otherwise the remote log is used.
            mLogType = showLocal ? extras.getInt(TYPE_KEY, TYPE_LOCAL) : TYPE_REMOTE;
            // Only runs when extras exist; an empty entity is created only when the base field is
            // still null.
            if (device == null) {
                device = new BaseDeviceEntity();
            }
        }
    }

    @Override
    public boolean isLoginEnabled() {
        // True only when the local tab is offered.
        return showLocal;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_lock_log;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets the end date to today and reloads from scratch through
        // selectedDate.
        selectedDate(CalendarDay.from(org.threeten.bp.LocalDate.now()));
    }

    /**
     * Closes the calendar if it is shown, writes the day as yyyy-MM-dd into the label, sets it as
     * the model's end time and starts a refresh load; the label text becomes the calendar's
     * starting day the next time it opens.
     */
    private void selectedDate(CalendarDay calendarDay) {
        if (isCalendarShow) {
            hideDateSelect();
        }
        String dateText = FORMATTER.format(calendarDay.getDate());
        mTvDate.setText(dateText);
        bindLoadingCancelListener().setEndTime(dateText);
        mSwipeRefreshLayout.setRefreshing(true);
        loadLockLog(true);
    }

    @Override
    public void bleDisconnect(@NotNull BleConnectState resultCode) {
        // On the local tab this shows the same empty state as onTabLeftClick before the base class
        // handles the disconnect.
        showLocalLogList(null);
        super.bleDisconnect(resultCode);
    }

    /**
     * Plain accessors for the views bound by ButterKnife in initView.
     */
    @NotNull
    public final ImageView getMIvDate() {
        return mIvDate;
    }

    @NotNull
    public final LinearLayout getMLlContainer() {
        return mLlContainer;
    }

    @NotNull
    public final LinearLayout getMLlSelectDate() {
        return mLlSelectDate;
    }

    @NotNull
    public final RecyclerView getMRvLockLog() {
        return mRvLockLog;
    }

    @NotNull
    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @NotNull
    public final TitleBar getMTitleBar() {
        return mTitleBar;
    }

    @NotNull
    public final TextView getMTvDate() {
        return mTvDate;
    }

    public final void setMLlSelectDate(@NotNull LinearLayout mLlSelectDate) {
        this.mLlSelectDate = mLlSelectDate;
    }

    public final void setMTitleBar(@NotNull TitleBar mTitleBar) {
        this.mTitleBar = mTitleBar;
    }

    public final void setMTvDate(@NotNull TextView mTvDate) {
        this.mTvDate = mTvDate;
    }

    public final void setMIvDate(@NotNull ImageView mIvDate) {
        this.mIvDate = mIvDate;
    }

    public final void setMSwipeRefreshLayout(@NotNull SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    public final void setMRvLockLog(@NotNull RecyclerView mRvLockLog) {
        this.mRvLockLog = mRvLockLog;
    }

    public final void setMLlContainer(@NotNull LinearLayout mLlContainer) {
        this.mLlContainer = mLlContainer;
    }


    @JvmStatic
    public static final void start(@Nullable Context context, @NotNull BaseDeviceEntity baseDeviceEntity,
                                   boolean showLocal, int type) {
        Companion.start(context, baseDeviceEntity, showLocal, type);
    }

    public static final class Companion {
        /**
         * Puts the device id, the device entity and the show-local flag into the intent; the given
         * type is passed only when showLocal is true, otherwise TYPE_REMOTE is sent.
         */
        public final void start(@Nullable Context context, @NotNull BaseDeviceEntity baseDeviceEntity,
                                boolean showLocal, int type) {
            Intent intent = new Intent(context, BleLockLogActivity.class);
            intent.putExtra("did", baseDeviceEntity.getDid());
            intent.putExtra("device_info", baseDeviceEntity);
            intent.putExtra(SHOW_LOCAL_KEY, showLocal);
            if (showLocal) {
                // Even with showLocal true, getIntentData falls back to the remote log if
                // isBleBusy() is false when the activity is created.
                intent.putExtra(TYPE_KEY, type);
            } else {
                intent.putExtra(TYPE_KEY, TYPE_REMOTE);
            }
            PageSkipUtils.startIntent(context, intent);
        }

        public Companion() {
        }
    }
}
