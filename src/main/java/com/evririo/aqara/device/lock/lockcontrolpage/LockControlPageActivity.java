/*
 * Shows one lock device's control page: a lock graphic whose tongue views slide out or back to
 * match the lock status, a status card for the encryption state, and a paged list of lock log
 * entries, all driven by a LockPresenter through the LockContract.View callbacks. onCreate binds
 * the views, then reads the device from the intent and asks the presenter for the encryption
 * state. The presenter answers through showEncryptState, showLogs, showLockStatus, showNoMoreLogs
 * and the error callbacks, which rebuild or patch the shared items list behind the adapter. While
 * the page is resumed, a timer asks for fresh state and logs every five seconds unless the list is
 * refreshing or scrolling, the network is down, or the presenter reports the device offline or a
 * bind error. Pull-to-refresh, a tap on the status card, the title bar retry and a successful
 * key-binding result all lead to similar reload calls, and EventBus events keep the title in step
 * with renames.
 */
package com.evririo.aqara.device.lock.lockcontrolpage;

import io.reactivex.schedulers.Schedulers;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.lock.event.LockEncryptResultEvent;
import com.evririo.aqara.device.lock.viewbinder.RvLogEmptyBeanViewBinder;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.home.ui.PositionManager;
import app.core.common.base.context.AppContext;
import app.device.util2.NetworkUtils2;
import app.device.util2.PageSkipUtils;
import app.device.util2.StatusBarHelper;
import app.ui.dialog.CustomAlertDialog;
import app.bluetooth.gateway.model.ChangeDeviceNameEvent;
import app.lock.control.LockDeviceWrapper;
import app.lock.cmd.LoadMoreBean;
import app.lock.cmd.RvLogItem;
import app.lock.cmd.RvLogItemState;
import app.lock.cmd.RvLogTitle;
import app.lock.ui2.LockContract;
import app.lock.ui2.LockDisplayState;
import app.lock.ui2.LockPresenter;
import device.lock.adapter.LoadMoreAdapter;
import device.lock.adapter.LogItemAdapter;
import device.lock.adapter.LogTitleAdapter;
import app.device.lock.util.LogEntityFormatter;
import app.device.common.LockModelUtils;
import app.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import me.drakeet.multitype.Items;

/**
 * Serves as the presenter's view, the pull-to-refresh listener and the title bar's right-button
 * listener; the right button opens the settings page.
 */
public class LockControlPageActivity extends BaseActivity<LockContract.Presenter> implements
        LockContract.View,
        SwipeRefreshLayout.OnRefreshListener,
        TitleBar.OnRightClickListener
{

    /**
     * Request code passed to the key-binding page; onActivityResult only reacts to results that
     * carry this code.
     */
    public static int bindRequestCode = 1000;
    public final static int logPageSize = 50;
    @BindView(R.id.log_rv)
    RecyclerView mRecycleView;
    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    TitleBar mTitlebar;

    @BindView(R.id.vs_unknow)
    ViewStub mVsUnknow;
    @BindView(R.id.iv_square_tongue)
    View mSquareTongue;
    @BindView(R.id.iv_angle_tongue)
    View mAngleTongue;
    @BindView(R.id.iv_angle_tongue_bg)
    View mAngleTongueBg;
    @BindView(R.id.iv_anti_tongue)
    View mAntiTongue;
    @BindView(R.id.tv_status_hint)
    TextView mLockStatusHintStr;
    @BindView(R.id.iv_lock_shape)
    View mLockShape;

    @BindView(R.id.tv_status_detail_hint)
    TextView mLockStatusDetailHint;

    @BindView(R.id.lock_status_group)
    Group lockStatusViewGroup;

    /**
     * True only during a timer tick that reached a refresh point, false on every other tick.
     */
    private boolean tickRefreshDue;

    /**
     * Counts timer ticks across pause and resume, because startPolling does not reset it; a
     * refresh is attempted whenever the count is a multiple of 5.
     */
    private int tickCount = 1;

    private ValueAnimator tongueAnimator;

    /**
     * Last lock status that was drawn; showLockStatus compares against it so an unchanged status
     * is not animated again.
     */
    private LockDeviceWrapper lastStatus;

    /**
     * Set while a finger is on the list or the list is flinging, so the timer does not rebuild the
     * list under the user.
     */
    private boolean isScrolling;

    private Items items;
    private BaseMultiTypeAdapter adapter;
    private Disposable refreshTimer, pendingSubscription;
    private String deviceId;
    /**
     * Logs currently shown; a latest-only load is placed in front of them.
     */
    private List<LogEntity> logList;
    /**
     * Footer row at the end of the log list; its loading flag and view type drive paging. It is
     * created in readDeviceIntent.
     */
    private LoadMoreBean loadMoreItem;

    private CustomAlertDialog progressDialog;
    private CustomAlertDialog errorDialog;

    private View anchorView;

    public static void start(Context context, BaseDeviceEntity model) {
        Intent intent = new Intent(context, LockControlPageActivity.class);
        intent.putExtra("device_info", model);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Retry on the footer asks the presenter for the next page of older logs.
     */
    private LoadMoreAdapter.RetryListener retryAction = () -> presenter.loadOlderLogs();

    /**
     * Single status-card row, placed first in items and reused across rebuilds so that indexOf can
     * find it.
     */
    private LockDisplayState statusItem;

    {
        statusItem = new LockDisplayState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_control_page);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before readDeviceIntent runs, because it writes to the title bar and
        // the list.
        initViews();
        readDeviceIntent();
    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    private void updateTongueVisibility(boolean isVisible) {
        // Models rejected by isSupportedLockType keep whatever visibility the layout gives the
        // angled tongue.
        if (!LockModelUtils.isSupportedLockType(device.getModel())) return;
        mAngleTongue.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mAngleTongueBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean statusReady;

    @Override
    public LockPresenter createPresenter() {
        return new LockPresenter();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    private void startPolling() {
        // The first tick comes after 5 seconds and then one comes each second; with tickCount
        // starting at 1, the first refresh attempt falls on the fifth tick, about 9 seconds after
        // resume, and then every 5 seconds. Ticks are handled on the main thread because the
        // handler touches views.
        refreshTimer = Observable.interval(5, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(Integer.MAX_VALUE)
                .subscribe(aLong -> {
                    if (tickCount % 5 == 0) {
                        tickRefreshDue = true;
                        //监测网络状态，在网络可用之后重新请求数据
                        if (!mRefreshLayout.isRefreshing() && !isScrolling && NetworkUtils2.networkType(AppContext.get()) != NetworkUtils2.TYPE_NONE &&
                                !presenter.isOffline() && !presenter.hasBindError()) {
                            mTitlebar.resetState();
                            presenter.queryEncryptState(true);
                            presenter.loadLogs(false, true);
                        }
                    } else {
                        tickRefreshDue = false;
                    }
                    tickCount++;
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void readDeviceIntent() {

        // Without extras, no device is read and nothing is requested from the presenter.
        if (getIntent().getExtras() == null) {
            return;
        }
        device = getIntent().getExtras().getParcelable("device_info");
        // A missing parcelable becomes an empty entity, so the getters below have an object to
        // read from.
        if (device == null) {
            device = new BaseDeviceEntity();
        }
        deviceId = device.getDid();
        String deviceName = device.getDeviceName();
        mTitlebar.setTextCenter(deviceName);
        // The presenter gets the full extras before the first encryption-state query.
        presenter.initData(getIntent().getExtras());
        presenter.queryEncryptState(false);
        // An empty name is fetched from the presenter, which reports back through setDeviceName.
        if (TextUtils.isEmpty(deviceName)) {
            presenter.refreshDeviceInfo();
        }
        loadMoreItem = new LoadMoreBean();
        // 102 is the footer's starting view type; showLogs later moves it to 103.
        loadMoreItem.setLoadingViewType(102);
        mRecycleView.setOnTouchListener((v, event) -> {
            // Any touch action other than ACTION_UP counts as scrolling; returning false leaves
            // the touch to the RecyclerView.
            isScrolling = event.getAction() != MotionEvent.ACTION_UP;
            return false;
        });

    }

    private void initViews() {
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarMode(this, false);

        /**logs list**/
        mTitlebar.getIvRight().setVisibility(PositionManager.getDefault().isPositionEnabled() ? View.VISIBLE : View.GONE);
        mTitlebar.setOnRightClickListener(this);
        // items backs the adapter; every show method edits it and then notifies the adapter of the
        // change.
        items = new Items();
        adapter = new BaseMultiTypeAdapter(items);
        // Each row class is paired with its binder; the rows added in this class are titles, log
        // items, the empty-state row, the status card and the footer.
        adapter.register(RvLogTitle.class, new LogTitleAdapter());
        adapter.register(RvLogItem.class, new LogItemAdapter());
        adapter.register(RvLogItemState.class, new RvLogEmptyBeanViewBinder());
        adapter.register(LockDisplayState.class, new LockStatusBeanViewBinder(view -> {
            // Clicks whose tag is not a status item are only tracked.
            if (!(view.getTag() instanceof LockDisplayState)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // In the error state a tap opens the key-binding page, whose result returns to
            // onActivityResult; otherwise the tap shows the spinner and reloads.
            if (((LockDisplayState) view.getTag()).getState() == LockDisplayState.STATE_ERROR) {
                LockBindEncryptkeyActivity.start(LockControlPageActivity.this, deviceId, bindRequestCode);
            } else {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
        adapter.register(LoadMoreBean.class, new LoadMoreAdapter(retryAction));
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(adapter);

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A fling counts as scrolling even after the finger has lifted.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Paging starts only when the list comes to rest with the footer as the last
                    // visible row.
                    if (!items.isEmpty() && layoutManager != null && items.get(layoutManager.findLastVisibleItemPosition()) instanceof LoadMoreBean) {
                        // After showLogs the footer holds 103 and may still be marked as loading;
                        // this clears it so a new page can be requested.
                        if (loadMoreItem.getLoadingViewType() == 103) {
                            loadMoreItem.setLoading(false);
                            loadMoreItem.setLoadingViewType(100);
                        }
                        // A page request already in flight blocks a second one.
                        if (loadMoreItem.isLoading()) {
                            return;
                        }
                        loadMoreItem.setLoading(true);
                        loadMoreItem.setLoadingViewType(100);
                        // When the footer is shown it is the last row, so size minus one is its
                        // position.
                        adapter.notifyItemChanged(items.size() - 1);
                        presenter.loadOlderLogs();
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        Glide.with(this).load(R.drawable.lock_status_bg).into((ImageView) findViewById(R.id.iv_lock_bg));

    }

    @Override
    public void showEncryptState(int state) {
        // 1 maps to the default state; 0 and every other value map to the error state.
        switch (state) {
            case 0: {
                statusItem.setState(LockDisplayState.STATE_ERROR);
            }
            break;
            case 1: {
                statusItem.setState(LockDisplayState.STATE_DEFAULT);
            }
            break;
            default: {
                statusItem.setState(LockDisplayState.STATE_ERROR);
            }
            break;
        }

        // Patches the existing card in place, or inserts it at the top the first time.
        if (items.indexOf(statusItem) >= 0) {
            adapter.notifyItemChanged(items.indexOf(statusItem));
        } else {
            items.add(0, statusItem);
            adapter.notifyItemInserted(0);
        }
        // Allows onRightClick to open settings from now on.
        statusReady = true;
    }

    @Override
    public void showLogs(List<LogEntity> recentLogs, boolean loadLatest) {
        // Every load result ends the footer's loading state and the pull spinner.
        loadMoreItem.setLoading(false);
        /**flash animation**/
        mRefreshLayout.setRefreshing(false);
        loadMoreItem.setLoadingViewType(103);
        if (loadLatest) {
            // An empty latest-only result leaves the current list as it is.
            if (recentLogs.size() == 0) {
                return;
            }
            List<LogEntity> concateList = new ArrayList<>();
            concateList.addAll(recentLogs);
            // logList is only assigned after a non-empty load, so before any such load only the
            // new entries are used.
            if (logList != null) {
                // For example, 3 new entries ahead of 50 shown entries give a list of 53.
                concateList.addAll(logList);
            }
            recentLogs = concateList;
        }
        // The list is rebuilt from scratch: status card, formatted log rows from position 0, then
        // the footer.
        items.clear();
        items.add(statusItem);
        if (recentLogs != null && !recentLogs.isEmpty()) {
            LogEntityFormatter.appendLogs(0, recentLogs, items, getApplicationContext(), device.getModel());
            items.add(loadMoreItem);
            adapter.notifyDataSetChanged();
            // logList is stored only when the result is non-empty, so an empty full reload keeps
            // the old logList for later merges.
            this.logList = recentLogs;
        } else {
            // With no logs, an empty-state row takes the place of log rows and footer.
            items.add(new RvLogItemState());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoMoreLogs() {

        Logger.debug("showNoMoreData,", loadMoreItem.isLoading(), loadMoreItem.getLoadingViewType());
        loadMoreItem.setLoading(false);
        // 101 is set here when no more logs come; the footer is redrawn only if it is in the list.
        loadMoreItem.setLoadingViewType(101);
        if (items.indexOf(loadMoreItem) >= 0) {
            adapter.notifyItemChanged(items.indexOf(loadMoreItem));
        }

    }

    @Override
    public void onLoadMoreComplete() {
        loadMoreItem.setLoading(false);
        // The footer goes back to 100 with loading cleared, so scrolling to it again can request
        // the next page.
        loadMoreItem.setLoadingViewType(100);
        if (items.indexOf(loadMoreItem) >= 0) {
            adapter.notifyItemChanged(items.indexOf(loadMoreItem));
        }
    }

    @Override
    public void showLockStatus(LockDeviceWrapper lockStatusBean) {

        // In the error state the lock graphic and tongues are hidden and lastStatus is left
        // unchanged.
        if (statusItem.getState() == LockDisplayState.STATE_ERROR) {
            lockStatusViewGroup.setVisibility(View.GONE);
            updateTongueVisibility(false);
            return;
        } else {
            // A status equal to lastStatus returns without animating; a null or changed status is
            // drawn.
            if (lockStatusBean == null || !lockStatusBean.equals(lastStatus)) {
                updateTongueVisibility(true);
                lockStatusViewGroup.setVisibility(View.VISIBLE);
            } else {
                lastStatus = lockStatusBean;
                return;
            }
        }

        statusItem.setDevice(lockStatusBean);

        // Travel distances come from dimension resources: px25 for the square tongue, px13 for the
        // other two.
        final float shapeAnimatorDelta = getResources().getDimension(R.dimen.px25);
        final float tongueAnimatorDelta = getResources().getDimension(R.dimen.px13);
        // The animator is built once and reused; its listener reads statusItem's current device on
        // each frame, so it always follows the newest status.
        if (tongueAnimator == null) {
            tongueAnimator = ValueAnimator.ofFloat(0, 1);
            tongueAnimator.setDuration(300);
            tongueAnimator.setInterpolator(new DecelerateInterpolator());
            tongueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (statusItem.getDevice().isAntiTongueLock()) {
                    // With the flag set, the tongue slides from the lock shape's left edge to that
                    // edge minus delta; without it, from edge minus delta back to the edge. With
                    // delta 13 and edge 100, an extended tongue ends at 87 and a retracted one
                    // ends at 100.
                    mAntiTongue.setLeft((int) (mLockShape.getLeft() - value * tongueAnimatorDelta));
                } else {
                    mAntiTongue.setLeft((int) (mLockShape.getLeft() + (value - 1) * tongueAnimatorDelta));
                }
                if (statusItem.getDevice().isSquareLock()) {
                    mSquareTongue.setLeft((int) (mLockShape.getLeft() - shapeAnimatorDelta * value));
                } else {
                    mSquareTongue.setLeft((int) (mLockShape.getLeft() + (value - 1) * shapeAnimatorDelta));
                }
                // The angled tongue only moves while its background is visible, which
                // updateTongueVisibility controls.
                if (mAngleTongueBg.getVisibility() == View.VISIBLE) {
                    if (statusItem.getDevice().isAngleTongueLock()) {
                        mAngleTongue.setLeft((int) (mLockShape.getLeft() - value * tongueAnimatorDelta));
                    } else {
                        mAngleTongue.setLeft((int) (mLockShape.getLeft() + (value - 1) * tongueAnimatorDelta));
                    }
                }
            });
        }
        // Cancelling first makes the slide restart from 0, so a new status does not continue a
        // half-finished slide.
        if (tongueAnimator.isRunning()) {
            tongueAnimator.cancel();
        }
        tongueAnimator.start();

        mLockStatusHintStr.setText(statusItem.getDevice().getLockStatusHintStrId());

        Logger.debug("lockStatusBean", statusItem.getDevice().getDoorLockStatus());
        // Only door status "2" gets the extra unlock hint; any other value clears it.
        String hintStr = "2".equals(statusItem.getDevice().getDoorLockStatus()) ? getString(R.string.lock_unlock_hint) : "";
        mLockStatusDetailHint.setText(hintStr);

        lastStatus = lockStatusBean;

    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is stopped while the page is paused; onResume creates a new one.
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPolling();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
        // Both the timer and the pending subscription are disposed after super.onDestroy.
        if (refreshTimer != null) {
            refreshTimer.dispose();
        }
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the key-binding page are handled: 200 hides progress and reloads, 1001
        // hides progress and closes this page, and other codes are ignored.
        if (requestCode == bindRequestCode) {
            if (resultCode == 200) {
                hideProgress();
                onRefresh();
            } else if (1001 == resultCode) {
                dismissLoadingDelayed();
            }
        }
    }

    @Override
    public void showErrorMessage(int code, String message) {
        super.showErrorMessage(code, message);
        mRefreshLayout.setRefreshing(false);
        // The title bar shows the message with a retry action that runs showCopyDialog.
        mTitlebar.showFailAnimatedRetry(message, this::showCopyDialog);
    }

    @Override
    public void showError(int code, String msg) {
        // The error text is shown in the status card in its loading state, and the card is
        // inserted if it is not in the list yet.
        statusItem.setState(LockDisplayState.STATE_LOADING);
        if (code == -1) {
            statusItem.setText(msg);
        } else {
            statusItem.setText(msg);
        }
        int index = items.indexOf(statusItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            items.add(0, statusItem);
            adapter.notifyItemInserted(0);
        }
    }

    public void showCopyDialog() {
        mTitlebar.resetState();
        // Resets the title bar and requests the encryption state and logs with both flags false,
        // unlike the timer, which passes true.
        presenter.queryEncryptState(false);
        presenter.loadLogs(false, false);
    }


    /**
     * Hides progress, then closes the page.
     */
    public void dismissLoadingDelayed() {
        hideProgress();
        finish();
    }

    @Override
    public void hideProgress() {
        // progressDialog is set to null, so later calls do nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameChange(ChangeDeviceNameEvent event) {
        // Only events for this device's id change the title.
        if (deviceId != null && deviceId.equals(event.getDid())) {
            mTitlebar.setTextCenter(event.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceResChangeEvent(DevicePropChangeEvent event) {
        if (deviceId != null && deviceId.equals(event.getSubjectId())) {
        }
    }

    /**
     * 设备绑定结果的返回事件
     *
     * @param event 是否绑定成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEncryptStatusChangeEvent(LockEncryptResultEvent event) {
        if (deviceId != null && deviceId.equals(event.getDid())) {
            if (event.isEncrypted()) {
            } else {
            }
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms through the list's handler, then reloads with loadLogs(true, false), unlike
        // the timer's call.
        mRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitlebar.resetState();
                presenter.queryEncryptState(false);
                presenter.loadLogs(true, false);
            }
        }, 500);
    }

    @Override
    public void setDeviceName(String name) {
        mTitlebar.setTextCenter(name);
    }

    @Override
    public void onRightClick() {
        // Settings stay blocked until the first encryption state arrives; until then an error
        // message is shown instead.
        if (!statusReady) {
            showErrorMessage(-1, getString(R.string.data_lode_not_finish));
            return;
        }
        // Hands the shown encryption state to settings as "0" for the error state and "1"
        // otherwise.
        device.updateSingleDeviceProp("encrypt_state", statusItem.getState() == LockDisplayState.STATE_ERROR ? String.valueOf(0) : String.valueOf(1));
        SettingPageActivity.startWithEntity(this, device);
    }

    private boolean isSameLogs(List<LogEntity> logEntities, List<LogEntity> newList) {

        List<LogEntity> longer;
        List<LogEntity> shorter;
        // Orders the lists by size so the loop only reads positions that both contain; when the
        // shorter list is empty the loop never runs and the result is false.
        if (logEntities.size() < newList.size()) {
            longer = newList;
            shorter = logEntities;
        } else {
            longer = logEntities;
            shorter = newList;
        }
        boolean same = false;
        for (int i = 0; i < shorter.size(); i++) {
            same = shorter.get(i).equals(longer.get(i));
        }
        return same;
    }

    @Override
    public void onUnbound() {
        // The error dialog is dismissed before the page hides progress and closes.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        dismissLoadingDelayed();
    }
}
