/*
 * Shows a sensor's state history as one RecyclerView: a chart row first, then a list of log
 * entries, with a date period selector and a title bar that change layout between portrait and
 * landscape. onViewCreated reads the arguments and builds a DeviceChartPresenter from them, then
 * sets up the views and adapters. After a short delay it binds the chart view, retrying until the
 * chart row exists, and then loads the selected range. The presenter calls back through the
 * StateLogView methods with chart data, logs and loading state. While loading, the isLoading flag
 * blocks period changes and chart reload or clear gestures, and a shared ChartViewModel brings in
 * the chart style chosen by the host activity.
 */
package com.evririo.aqara.device.devicepage.statechart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.evririo.aqara.device.devicepage.charts.BaseChartFragment;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chart.curve.CurveConfigManager;
import app.device.chart.ChartAreaAdapter;
import app.device.chart.ChartConstants;
import app.device.chart.DeviceChartPresenter;
import app.device.chart.LogItemAdapter;
import app.device.chart.SensorStatusHelper;
import app.device.chart.StateLogContract;
import app.chart.bar2.ChartGestureListener;
import app.device.misc.PlaceholderDevice;
import app.bluetooth.gateway.model.EmptyHolder;
import app.home.ui.PositionManager;
import app.automation.listener.ActionCell;
import app.device.util2.DateUtils3;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import me.drakeet.multitype.Items;

/**
 * 传感器的详情页，继承自BaseChartFragment
 */
public class StateChartFragment extends BaseChartFragment implements StateLogContract.StateLogView,
        OnChartValueSelectedListener, View.OnClickListener {

    @BindView(R.id.root_view)
    public ConstraintLayout mRootView;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public View mLayoutTitleBar;

    @BindView(com.evririo.aqarahome.R.id.iv_back_left)
    public ImageView mIvBackLeft;

    @BindView(R.id.tv_title_left)
    public TextView mTvTitleLeft;

    @BindView(R.id.tv_title_center)
    public TextView mTvTitleCenter;

    @BindView(R.id.iv_change_orientation)
    public ImageView mIvChangeOrientation;

    @BindView(R.id.iv_setting)
    public ImageView mIvSetting;

    @BindView(com.evririo.aqarahome.R.id.date_radio)
    public DatePeriodRadio mDataRadio;

    @BindView(R.id.recycler_view_states)
    public RecyclerView mRecyclerView;

    @BindView(R.id.view_scroll_shadow)
    public View mViewScrollShadow;

    /**
     * The list's layout manager refuses vertical scrolling while this is false. The chart gesture
     * listener clears it when a gesture starts and sets it again when the gesture ends, so the
     * list does not take a chart drag.
     */
    public boolean scrollable = true;
    /**
     * Multi-type adapter over items with three row types: a spacer, a single PlaceholderDevice
     * drawn by chartAdapter as the chart row, and LogEntity rows.
     */
    public BaseMultiTypeAdapter adapter;
    /**
     * Builds the chart row. Its getChartView returns null until that row has been bound, which is
     * why chart setup retries.
     */
    public ChartAreaAdapter chartAdapter;
    /**
     * Backing list for adapter. showLogs rebuilds it each time with the chart placeholder at index
     * 0.
     */
    public Items items = new Items();
    public StateLogContract.StateLogPresenter presenter;

    /**
     * Set by readArguments, where later sources override earlier ones: service_info beats
     * device_info, which beats the plain did and model strings.
     */
    public String model;
    public String did;
    public String deviceName;
    public String privacyAgreementUrl;  //设备对应的隐私协议网址
    // Period
    public long startTime;
    /**
     * Together with startTime, this is a range bound set by loadCurrentRange. endTime is also
     * passed on when the history page is opened from onSelect.
     */
    public long endTime;
    /**
     * Decides both the query range in loadCurrentRange and the chart's time type. The date radio
     * changes it through SensorStatusHelper.getPeriodByIndex.
     */
    public ChartConstants.Period timePeriod = ChartConstants.Period.DAY;  // 显示区间
    // Chart
    public boolean orientationChanged; // 屏幕方向变化
    /**
     * showChart draws a bar chart for "style_1" and a line chart for "style_2"; any other value
     * draws nothing. The shared view model updates it.
     */
    public String chartStyle = "style_1";
    /**
     * Stays null until bindChartViews gets it from the bound chart row. showTimeRange, showChart,
     * updateLogItem and setRefreshing use it without a null check.
     */
    public StateChartView chartView;

    /**
     * showEmpty sets this to true; hideLoading4 and showError set it back to false.
     */
    public boolean isLoading;
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that built the
     * fragment.
     */
    public Handler handler = new Handler();
    /**
     * Worked out in readArguments and handed to the presenter, the chart row adapter and the log
     * item adapter.
     */
    public String serviceType; // 服务类型
    public String curveConfig;   //曲线配置

    /**
     * Only did and model go into the bundle. readArguments uses device_info, service_info and
     * curve_config only if a caller adds them.
     */
    public static StateChartFragment newInstance(String did, String model) {
        StateChartFragment fragment = new StateChartFragment();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, because the presenter and the adapters built in setupViews
        // take did, serviceType and curveConfig.
        readArguments();
        presenter = new DeviceChartPresenter(this, did, serviceType, curveConfig);
        presenter.attachView(this);
        // setupViews calls presenter.getLogList, so the presenter must already exist.
        setupViews(view);
        // The chart row only exists after the RecyclerView lays out, so chart binding is deferred.
        initChartsDelayed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to the activity makes the host and this fragment share one
        // instance.
        ChartViewModel viewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
        // Tells the host which chart features this page supports.
        List<String> supportedFeature = new ArrayList<>();
        supportedFeature.add("show_detail");
        supportedFeature.add("date_choose");
        supportedFeature.add("style_change");
        viewModel.getSupportedFeatures().setValue(supportedFeature);
        viewModel.getChartStyle().observe(getViewLifecycleOwner(), style -> {
            // Skipping an unchanged style avoids redrawing, for example when LiveData replays its
            // current value as observation starts.
            if (chartStyle.equals(style)) return;
            chartStyle = style;
            if (chartView != null) {
                chartView.setStyle(chartStyle);
            }
            presenter.setDeviceId(chartStyle);
        });
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        // getActivity returns null once the fragment is detached, and every branch below needs it.
        if (getActivity() == null) {
            return;
        }
        int id = view.getId();
        if (id == com.evririo.aqarahome.R.id.iv_back_left) {
            // In landscape, back first returns to portrait; only a press in portrait finishes the
            // activity.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.iv_change_orientation) {
            // applyOrientationLayout shows this icon only in portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.iv_setting) {
            // Settings open only while the position is ready, the same condition setupViews uses
            // for the icon's visibility.
            if (!PositionManager.getDefault().isPositionReady()) {
                return;
            }
            SettingPageActivity.startWithProtocol(getActivity(), did, model, privacyAgreementUrl);
        }
    }

    private void initChartsDelayed() {
        // Waits 50 ms, then runs on the main thread. Each retry from bindChartViews adds another
        // timer to the base class's disposables.
        disposables.add(Observable.timer(50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    bindChartViews();
                    // An unbound chart row has rescheduled this; the rest waits for that run.
                    if (chartView == null) {
                        return;
                    }
                    // This runs only after the chart view exists, so applyOrientationLayout can
                    // also update the chart's layout.
                    applyOrientationLayout();
                    loadCurrentRange();
                }));
    }

    private void bindChartViews() {
        chartView = chartAdapter.getChartView();
        // With no retry limit, this keeps rescheduling every 50 ms until the adapter has bound the
        // chart row.
        if (chartView == null) {
            initChartsDelayed();
            return;
        }
        // 事件
        chartView.setBarTouchListener(createGestureListener(chartView.getBarChart()));
        chartView.setLineTouchListener(createGestureListener(chartView.getLineChart()));
        // 初始化显示
        chartView.setTimeType(timePeriod);
        chartView.setStyle(chartStyle);
        // The first x-axis range comes from the presenter, before loadCurrentRange works out the
        // fragment's own range.
        chartView.setXAxisRange(presenter.getStartTime(), presenter.getEndTime());
        chartView.updateLayoutForOrientation();
    }

    private void readArguments() {
        // Without arguments, every identifying field stays null.
        if (getArguments() == null) return;
        did = getArguments().getString("did");
        model = getArguments().getString("model");
        curveConfig = getArguments().getString("curve_config");
        BaseDeviceEntity deviceInfo = getArguments().getParcelable("device_info");
        if (deviceInfo != null) {
            did = deviceInfo.getDid();
            privacyAgreementUrl = deviceInfo.getPrivacyAgreementUrl();
            model = deviceInfo.getModel();
            // For device_info, the service type is derived from the model.
            serviceType = SensorStatusHelper.getSensorTypeByModel(model);
            deviceName = deviceInfo.getDeviceName();
        }
        BlockDetailEntity serviceInfo = getArguments().getParcelable("service_info");
        if (serviceInfo != null) {
            did = serviceInfo.getSubjectId();
            model = serviceInfo.getSubjectModel();
            serviceType = serviceInfo.getServiceType();
            deviceName = serviceInfo.getName();
        }
        // A non-empty curve config replaces the service type set from either parcel.
        if (!TextUtils.isEmpty(curveConfig)) {
            serviceType = CurveConfigManager.instance().getServiceType();
        }
    }

    private void loadCurrentRange() {
        // Only DAY and WEEK set a range; any other period keeps the previous startTime and
        // endTime.
        switch (timePeriod) {
            case DAY:
                // DAY runs from getDayStart offset -1 to offset 0, and WEEK from getDateStart
                // offset -6 to offset 1. Both are rebuilt from the current time on each call.
                startTime = DateUtils3.getDayStart(new Date().getTime(), -1);
                endTime = DateUtils3.getDayStart(new Date().getTime(), 0);
                break;
            case WEEK:
                startTime = DateUtils3.getDateStart(new Date(), -6);
                endTime = DateUtils3.getDateStart(new Date(), 1);
                break;
        }
        // Setting the time type before the load makes the chart axis match the period being
        // requested.
        chartView.setTimeType(timePeriod);
        presenter.loadLogs(startTime, endTime, timePeriod);
        presenter.dismissLoading();
    }

    private void postDismissLoading() {
        // Posting runs dismissLoading on a later turn of the looper rather than inside the
        // presenter callback.
        handler.post(this::dismissLoading);
    }

    // -------------------------------- Overrides--------------------------------
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This makes the next showLogs scroll to the top and, in landscape, resize the chart.
        orientationChanged = true;
        applyOrientationLayout();
    }

    private void applyOrientationLayout() {
        // The same padding is applied above and below the radio in portrait, and on its right in
        // landscape.
        int paddingPx = (int) getResources().getDimension(R.dimen.px20);
        int orientation = getResources().getConfiguration().orientation;
        // Portrait: the title is centred, the date radio spans the width below the title bar, and
        // the list fills from the radio to the bottom.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTvTitleLeft.setVisibility(View.GONE);
            mTvTitleCenter.setVisibility(View.VISIBLE);
            mIvChangeOrientation.setVisibility(View.VISIBLE);
            mTvTitleCenter.setText(deviceName);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDataRadio.getLayoutParams();
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            // The landscape top and bottom anchors must be cleared, or they would pin the radio
            // inside the title bar.
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params.topToBottom = com.evririo.aqarahome.R.id.title_bar;
            mDataRadio.setPadding(0, paddingPx, 0, paddingPx);
            mDataRadio.setLayoutParams(params);
            mRecyclerView.setVisibility(View.VISIBLE);
            // logs
            ConstraintLayout.LayoutParams recyclerParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            recyclerParams.topToBottom = com.evririo.aqarahome.R.id.date_radio;
            recyclerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mRecyclerView.setLayoutParams(recyclerParams);
        } else {
            // Landscape: the title moves left, and the radio sits inside the title bar, centred
            // vertically and aligned right. The list's constraints are left unchanged.
            mTvTitleLeft.setVisibility(View.VISIBLE);
            mTvTitleCenter.setVisibility(View.GONE);
            mIvChangeOrientation.setVisibility(View.GONE);
            mTvTitleLeft.setText(deviceName);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDataRadio.getLayoutParams();
            params.topToTop = com.evririo.aqarahome.R.id.title_bar;
            params.bottomToBottom = com.evririo.aqarahome.R.id.title_bar;
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            mDataRadio.setPadding(0, 0, paddingPx, 0);
            mDataRadio.setLayoutParams(params);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Rebuilds the items so log rows are added in portrait or dropped in landscape.
        showLogs(presenter.getLogList());
        if (chartView != null) {
            chartView.updateLayoutForOrientation();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_state_chart, container, false);
        // Fills the @BindView fields; everything from onViewCreated onwards relies on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an already registered subscriber registers again, so this call is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogChangedEvent(EmptyHolder event) {
        // Any EmptyHolder posted on the default bus schedules presenter.dismissLoading two seconds
        // later on the main thread.
        disposables.add(Observable.timer(2000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(t -> presenter.dismissLoading()));
    }

    /**
     * 初始化视图
     */
    private void setupViews(View view) {
        mLayoutTitleBar.setVisibility(View.VISIBLE);
        mIvBackLeft.setOnClickListener(this);
        mIvChangeOrientation.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        // The settings icon is hidden unless the position is ready, matching the guard in onClick.
        mIvSetting.setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
        adapter = new BaseMultiTypeAdapter(items);
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        chartAdapter = new ChartAreaAdapter(getContext(), did, serviceType);
        // The single PlaceholderDevice item is drawn by chartAdapter, which is how the chart
        // becomes the first row.
        adapter.register(PlaceholderDevice.class, chartAdapter);
        adapter.register(LogEntity.class, new LogItemAdapter(serviceType));
        mRecyclerView.setAdapter(adapter);
        // The anonymous layout manager reads scrollable on every scroll check, so a chart gesture
        // can stop list scrolling.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override public boolean canScrollVertically() {
                return scrollable;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    int pos = lm.findFirstCompletelyVisibleItemPosition();
                    // The shadow shows once the first fully visible item is past index 0. It stays
                    // hidden at the top, and also when no item is fully visible (-1).
                    mViewScrollShadow.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // With nested scrolling off, list scroll events are not passed up to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mDataRadio.setOnRadioSelectedListener((int which) -> {
            // Period changes are ignored while a load is running.
            if (isLoading) return;
            timePeriod = SensorStatusHelper.getPeriodByIndex(which);
            loadCurrentRange();
        });
        // Builds the first list from whatever the presenter holds; a null list leaves the items
        // empty.
        showLogs(presenter.getLogList());
    }

    public ChartGestureListener createGestureListener(BarLineChartBase chart) {
        return new ChartGestureListener(chart, chart.getViewPortHandler().getMatrixTouch(), 3.0f) {
            @Override
            public void onScaleChanged(Chart chart, float scaleX) {
                // When the zoom changes, the x-axis labels are re-spaced for the new scale.
                chartView.adjustXAxisInterval(scaleX);
            }

            @Override
            public void onRequestReload() {
                // Reload and clear requests are dropped while a load is running.
                if (isLoading) return;
                presenter.reloadData();
            }

            @Override
            public void onGestureEnd() {
                scrollable = true;
            }

            @Override
            public void onGestureStart() {
                // This stops list scrolling for the length of a chart gesture.
                scrollable = false;
            }

            @Override public void onRequestClear() {
                if (isLoading) return;
                presenter.clearSelection();
            }
        };
    }

    // -------------------------------- StateLogView --------------------------------

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onTimestamp(long timestamp) {
        // Passes the chosen time to the presenter, then dismisses the loading state.
        presenter.setSelectedTime(timestamp);
        presenter.dismissLoading();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onSelect(String model, String did, String key) {
        // Opens the history page for this key, together with the first data key and the current
        // endTime.
        SettingWebActivity.startDeviceHistoryResources(getActivity(), model, did, key, CurveConfigManager.instance().getFirstDataKey(), endTime);
    }

    @Override
    public void onSelectKey(String key) {

    }

    @Override
    public void showTimeRange(long start, long end) {
        // Unlike loadCurrentRange, this sets only the axis, not the fragment's own startTime and
        // endTime.
        chartView.setXAxisRange(start, end);
    }

    @Override
    public void showChart(ChartData data) {
        // The data's real type must match the style: BarData for "style_1" and LineData for
        // "style_2". Any other style draws nothing.
        switch (chartStyle) {
            case "style_1":
                chartView.getBarChart().setVisibility(View.VISIBLE);
                chartView.setBarData((BarData) data);
                break;
            case "style_2":
                chartView.getLineChart().setVisibility(View.VISIBLE);
                chartView.setLineData((LineData) data);
                break;
        }
    }

    @Override
    public void updateLogItem(List<LogEntity> logs, LogEntity selected) {
        chartView.updateSummary(logs, selected);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Shows the chart's no-data view while refreshing is true.
        chartView.setNoDataVisible(refreshing);
    }

    @Override
    public void showLogs(List<LogEntity> logs) {
        // A null list leaves the current items and the scroll position unchanged.
        if (logs == null) return;
        items.clear();
        items.add(new PlaceholderDevice());
        // In landscape, the list holds only the chart row, so the chart fills the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            items.addAll(logs);
        }
        adapter.notifyDataSetChanged();
        if (orientationChanged) {
            orientationChanged = false;
            // The 50 ms wait lets the RecyclerView lay out before it is scrolled and measured.
            disposables.add(Observable.timer(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mRecyclerView.scrollToPosition(0);
                    if (chartView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape, the chart is sized to the RecyclerView's full height.
                        chartView.setChartHeight(mRecyclerView.getBottom() - mRecyclerView.getTop());
                    }
                }
            }));
        }
    }

    @Override
    public void showEmpty() {
        // Marks a load as running, which blocks period changes and chart reloads, and picks the
        // loading style by orientation.
        isLoading = true;
        boolean isRotate = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        showLoading4(isRotate);
    }

    @Override
    public void hideLoading4() {
        // Clears the loading flag at once and dismisses the loading UI on a later looper turn.
        isLoading = false;
        postDismissLoading();
    }

    @Override
    public void showError() {
        // Clears the loading flag just as hideLoading4 does, so a failed load does not leave the
        // controls blocked.
        isLoading = false;
        postDismissLoading();
    }

}
