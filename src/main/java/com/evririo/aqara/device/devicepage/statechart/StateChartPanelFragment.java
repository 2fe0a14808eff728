/*
 * Shows a device's state history as a bar chart or a line chart inside a panel. onCreateView
 * inflates and binds the layout. onViewCreated then reads the device id and model from the
 * arguments, builds a DeviceChartPresenter with this fragment as its view, wraps the layout in a
 * StateChartView and asks the presenter for a day or week of logs. The presenter answers through
 * the StateLogView callbacks. The style held in the activity's ChartViewModel picks which chart is
 * filled, and the fullScreen flag set by the loading callbacks blocks paging gestures.
 */
package com.evririo.aqara.device.devicepage.statechart;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.lock.bean.LogEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.subpage.BasePanelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.DateUtils3;
import app.device.chart.ChartConstants;
import app.device.chart.DeviceChartPresenter;
import app.device.chart.SensorStatusHelper;
import app.device.chart.StateLogContract;
import app.chart.bar2.ChartGestureListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;

import me.drakeet.multitype.Items;

public class StateChartPanelFragment extends BasePanelFragment implements StateLogContract.StateLogView, View.OnClickListener {

    /**
     * Filled by StateChartPanelFragment_ViewBinding when the view is bound and set back to null by
     * its unbind, as are the two chart fields below.
     */
    @BindView(R.id.iv_no_date)
    public View mLayoutNoDate;
    @BindView(R.id.chart)
    public BarChart mChart;
    @BindView(R.id.line_chart)
    public LineChart mLineChart;

    /**
     * An item list created with the fragment; nothing shown here adds to it or clears it.
     */
    public Items items = new Items();
    /**
     * Null until onViewCreated, so the style observer and the gesture callbacks only work once the
     * view has been created.
     */
    public StateLogContract.StateLogPresenter logPresenter;

    /**
     * Set by parseArguments, where the last source present wins: service_info over device_info
     * over the plain "did" and "model" keys.
     */
    public String deviceId;
    public String deviceModel;

    public List<LogEntity> logEntities = new ArrayList<>();

    /**
     * Only DAY and WEEK get a window in scheduleDelayedHide; any other period leaves startTime and
     * endTime at their previous values, which start at 0.
     */
    public ChartConstants.Period timeUnit = ChartConstants.Period.DAY;
    public long startTime, endTime;
    public StateChartView chartView;

    /**
     * True from showEmpty until hideLoading4 or showError; while it is set, the edge gestures in
     * createGestureListener do nothing.
     */
    public boolean fullScreen;
    /**
     * "style_1" selects the bar chart and "style_2" the line chart in showChart; the value is
     * compared with the ViewModel's style so that an unchanged style is not reapplied.
     */
    public String chartStyle = "style_1";
    /**
     * new Handler() takes the looper of the thread that constructs the fragment, so posted work
     * runs on that thread.
     */
    public Handler handler = new Handler();


    /**
     * Posts dismissLoading to run on a later pass of the handler's looper instead of calling it
     * inline.
     */
    private void scheduleRefresh(){
        handler.post(this::dismissLoading);
    }

    /**
     * Builds a StateChartFragment whose arguments use the same "did" and "model" keys that
     * parseArguments reads.
     */
    public static StateChartFragment newInstance(String sid, String model) {
        StateChartFragment fragment = new StateChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", sid);
        bundle.putString("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void hideLoading4() {
        fullScreen = false;
        scheduleRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the feature list and the chart style are shared with the host
        // activity and any other fragment that uses the same ViewModel.
        ChartViewModel viewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
        List<String>allowed = new ArrayList<>();
        allowed.add("show_detail");
        allowed.add("date_choose");
        allowed.add("style_change");
        viewModel.getSupportedFeatures().setValue(allowed);
        // LiveData also delivers its current value when the observer becomes active, so a style
        // picked earlier is applied to a new fragment.
        viewModel.getChartStyle().observe(this, s -> {
            if (chartStyle.equals(s)){
                return;
            } else {
                chartStyle = s;
                chartView.setStyle(chartStyle);
                logPresenter.setDeviceId(chartStyle);
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is still passed to the analytics helper before returning, so every path
        // reports it.
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == com.evririo.aqarahome.R.id.iv_back_left) {
            // Back from landscape returns to portrait first; otherwise it closes the page
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.iv_change_orientation) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_state_chart_area, container, false);
        // Assigns the @BindView fields through StateChartPanelFragment_ViewBinding; the returned
        // Unbinder is not kept.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the presenter is built, because the presenter takes deviceId and the
        // sensor type of deviceModel (the block's subject model).
        parseArguments();
        logPresenter = new DeviceChartPresenter(this, deviceId, SensorStatusHelper.getSensorTypeByModel(deviceModel));
        logPresenter.attachView(this);
        // initChart reads the range from logPresenter, so the presenter has to exist first.
        initChart(view);
        scheduleDelayedHide();
    }

    /**
     * Computes the window from the current time: DAY uses day-start offsets -1 and 0, and WEEK
     * uses date-start offsets -6 and 1, which are seven steps apart.
     */
    private void scheduleDelayedHide() {

        switch (timeUnit) {
            case DAY:
                startTime = DateUtils3.getDayStart(new Date().getTime(), -1);
                endTime = DateUtils3.getDayStart(new Date().getTime(), 0);
                break;
            case WEEK:
                startTime = DateUtils3.getDateStart(new Date(), -6);
                endTime = DateUtils3.getDateStart(new Date(), 1);
                break;
        }
        chartView.setTimeType(timeUnit);
        // The window is pushed to chartView first so the axis matches the data the presenter will
        // return.
        logPresenter.loadLogs(startTime, endTime, timeUnit);
        logPresenter.dismissLoading();
    }


    @Override
    public void setRefreshing(boolean visible) {
        // The visible flag is forwarded as the visibility of the no-data view.
        chartView.setNoDataVisible(visible);
    }

    @Override
    public void openFullScreen() {
        DeviceChartActivity.launchDevicePage(getActivity(),deviceInfo);
    }

    @Override
    public void showEmpty() {
        fullScreen = true;
        // The loading view is told whether the screen is currently landscape.
        showLoading4(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void showError() {
        fullScreen = false;
        scheduleRefresh();
    }

    private void initChart(View view) {
        // The bar and line charts used below come from this wrapper, not from the mChart and
        // mLineChart fields.
        chartView = new StateChartView(getActivity(), view, deviceModel);
        chartView.setSummaryHidden(true);
        // Each chart gets its own listener, so pinch-zooming either one adjusts the x-axis
        // interval.
        chartView.setBarTouchListener(createGestureListener(chartView.getBarChart()));
        chartView.setLineTouchListener((createGestureListener(chartView.getLineChart())));
        chartView.setTimeType(timeUnit);
        chartView.setStyle(chartStyle);
        // The initial axis range comes from the presenter, which is why initChart runs after the
        // presenter is built.
        chartView.setXAxisRange(logPresenter.getStartTime(), logPresenter.getEndTime());
    }

    private void parseArguments() {
        // Without arguments, deviceId and deviceModel stay null and the presenter is built with
        // those nulls.
        if (getArguments() == null) {
            return;
        }
        deviceId = getArguments().getString("did");
        deviceModel = getArguments().getString("model");
        BaseDeviceEntity deviceInfo = getArguments().getParcelable("device_info");
        if (deviceInfo != null) {
            deviceId = deviceInfo.getDid();
            deviceModel = deviceInfo.getModel();
        }

        BlockDetailEntity blockDetailEntity = getArguments().getParcelable("service_info");
        if (blockDetailEntity != null) {
            deviceId = blockDetailEntity.getSubjectId();
            deviceModel = blockDetailEntity.getSubjectModel();
        }
    }


    @Override
    public void showTimeRange(long st, long ed) {
        chartView.setXAxisRange(st, ed);
    }


    @Override
    public void showChart(ChartData data) {

        // style_1 renders the bar chart, style_2 the line chart
        switch (chartStyle) {
            case "style_1":
                chartView.getBarChart().setVisibility(View.VISIBLE);
                chartView.setBarData((com.github.mikephil.charting.data.BarData) data);
                break;
            case "style_2":
                chartView.getLineChart().setVisibility(View.VISIBLE);
                chartView.setLineData((LineData) data);
                break;
        }

    }

    /**
     * The panel ignores the log list; only the summary is refreshed, through updateLogItem.
     */
    @Override
    public void showLogs(List<LogEntity> logs) {

    }

    @Override
    public void updateLogItem(List<LogEntity> logs, LogEntity log) {
        chartView.updateSummary(logs, log);
    }

    @Override
    public void reloadDevice() {
    }


    public ChartGestureListener createGestureListener(BarLineChartBase chart) {
        // Works on the chart viewport's touch matrix, the same transform the chart draws with.
        return new ChartGestureListener(chart, chart.getViewPortHandler().getMatrixTouch(), 3.0F) {
            @Override
            public void onScaleChanged(Chart chart, float scale) {
                chartView.adjustXAxisInterval(scale);
            }

            public void onChartSingleTapped() {
            }

            @Override
            public void onChartFling() {
            }

            @Override
            public void onLoadPrevious() {
                // Edge gestures are ignored while fullScreen is set; otherwise reaching the
                // previous edge clears the presenter's selection and reaching the next edge
                // reloads its data.
                if (fullScreen) {
                    return;
                }
                logPresenter.clearSelection();
            }

            @Override
            public void onLoadNext() {
                if (fullScreen) {
                    return;
                }
                logPresenter.reloadData();
            }
        };
    }
}
