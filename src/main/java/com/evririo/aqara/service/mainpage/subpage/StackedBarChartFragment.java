/*
 * Shows a device's event counts as a stacked bar chart, for one day or one week, with a summary of
 * the current and the previous period above it. reloadDevice asks the presenter for two series:
 * one keyed by dayStart or weekStart, and one keyed by currentTime. The presenter answers through
 * onSummaryLoaded and onDataLoaded. Each answer is dropped unless its timestamp still matches the
 * fragment's current window. Loaded buckets are stored in dataByType, keyed by bucket length in
 * milliseconds. Zoom and pan gestures run refreshRunnable, which picks a finer or coarser bucket
 * length and redraws from dataByType without a new request. Buttons, date radios and onTimestamp
 * move the window through loadRange.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dateradio.DatePeriodRadio;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.bean.BarChartDataEntity;
import com.evririo.aqara.device.devicepage.barchart.StackedWithSpaceBarEntry;
import com.evririo.aqara.device.devicepage.barchart.StackedWithSpaceMarkerView;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;
import app.home.ui.PositionManager;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import app.chart.render2.UnitValueFormatter;
import app.chart.curve.CurveConfigManager;
import app.chart.curve.CurveListener;
import app.ruler.adapter.util.FontUtils;
import app.chart3.ChartContract;
import app.core.main.stats.ChartPresenterImpl;

import org.jetbrains.annotations.NotNull;

public class StackedBarChartFragment extends BasePanelFragment<ChartContract.ChartPresenter>
		implements ChartContract.ChartView, CurveListener {
	/**
	 * Span of the day view, and the step the left and right buttons use in day mode (86,400,000
	 * ms).
	 */
	public long oneDayMillis = TimeUnit.DAYS.toMillis(1);
	public long oneWeekMillis = TimeUnit.DAYS.toMillis(7);
	public TitleBar titleBar;
	public TextView landscapeTitle;
	public ImageView landscapeTitleBarLeft;
	public DatePeriodRadio landscapeDateRadio;
	public DatePeriodRadio dateRadio;
	public BarChart chart;
	public TextView summaryLeft, landscapeSummaryLeft, unitLeft, landscapeUnitLeft;
	public TextView summaryRight, landscapeSummaryRight, unitRight, landscapeUnitRight;
	public TextView contentLeft, landscapeContentLeft;
	public TextView contentRight, landscapeContentRight;
	/**
	 * Last computed sum of all stack values for the day and week windows; updateTotals writes
	 * these, and they are also shown as the left summary.
	 */
	public int dayTotal = 0;
	public int weekTotal = 0;
	public LinearLayout radioContainer;
	/**
	 * Current bucket length in ms. It is also the key used to read dataByType, so it must match a
	 * key the loaded data contains (1h, 6h, 5min, 15min, 30min or 3h as set here).
	 */
	public int intervalMillis = 1 * 60 * 60 * 1000;
	/**
	 * 1 means the day view and 2 the week view; every switch in this class handles only these two
	 * values.
	 */
	public int timeRangeType = 1;
	/**
	 * Reusable buffer for the chart's 3x3 touch matrix, read by getViewportScale so no array is
	 * allocated on each gesture.
	 */
	public final float[] matrixValues = new float[9];
	/**
	 * Set by setBlockDetail; when true, the portrait top layout stays hidden in onCreateView and
	 * onOrientationChanged.
	 */
	public boolean detailMode = false;
	/**
	 * Set when the window moves; the next matching onDataLoaded clears it, stops any fling and
	 * resets the zoom so the new data starts unzoomed.
	 */
	public boolean pendingRangeChange = false;
	/**
	 * Forces refreshChartData to rebuild the BarData, so stack labels, colours and axis label
	 * count follow a changed modeType.
	 */
	public boolean needResetData = false;
	public ImageButton rightButton;
	public ImageButton leftButton;
	public View noDataGroup;
	/**
	 * Bucket lists keyed by bucket length in ms, replaced wholesale by onDataLoaded; null until
	 * the first matching response arrives.
	 */
	public SparseArray<List<BarChartDataEntity>> dataByType;
	public String modeType;
	public String serviceId;
	public String subjectId;
	public String subjectModel;
	public String curveConfig;
	public View summaryLayout, landscapeSummaryLayout;
	public View divider;
	public RelativeLayout topLayout;
	public View bottomSpace;
	public LinearLayout landscapeTopLayout;
	public long currentTime = System.currentTimeMillis();
	public DeviceViewModel deviceViewModel;
	public ChartViewModel chartViewModel;
	public BlockDetailEntity detailEntity;

	/**
	 * Field initializers run in declaration order, so these two must stay below currentTime and
	 * the span fields; placed above them, they would read 0.
	 */
	public long dayStart = currentTime - oneDayMillis;

	public long weekStart = currentTime - oneWeekMillis;

	// Picks the bucket interval that fits the current zoom level
	public Runnable refreshRunnable = () -> {
		// The X scale from the touch matrix; 1 means unzoomed. The day view is capped at 13 and
		// the week view at 7 by onRangeSelected.
		float currentScale = getViewportScale();
		int preInterval = this.intervalMillis;
		// Each branch changes only the range it names. For example, a day view at scale 8 keeps
		// whatever interval it had, because the 6..12 branch only sets the week value. A week view
		// at scale 5 falls to the 4..6 branch and also keeps its interval.
		if (currentScale >= 12) {
			if (timeRangeType == 1) {
				this.intervalMillis = 5 * 60 * 1000; //5min
			}
		} else if (currentScale >= 6) {
			if (timeRangeType == 2) {
				this.intervalMillis = 1 * 60 * 60 * 1000; //1h
			}
		} else if (currentScale >= 4) {
			if (timeRangeType == 1) {
				this.intervalMillis = 15 * 60 * 1000; //15min
			}
		} else if (currentScale >= 2) {
			if (timeRangeType == 2) {
				this.intervalMillis = 3 * 60 * 60 * 1000; // 3h
			} else {
				this.intervalMillis = 30 * 60 * 1000; //30min
			}

		} else {
			if (timeRangeType == 2) {
				this.intervalMillis = 6 * 60 * 60 * 1000; // 6h
			} else {
				this.intervalMillis = 60 * 60 * 1000; //1h
			}
		}
		// Redraws only when the bucket changes. A pan that stays inside the same scale band
		// therefore costs no rebuild.
		if (preInterval != this.intervalMillis) {
			refreshChartData();
		}
	};

	// Opens the full-screen chart; fast repeated clicks are ignored
	public View.OnClickListener onClickListener = view -> {
		if (FastClickHelper.isFastClick(this)) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
		if (view.getId() == R.id.iv_fullscreen) {
			launchFullScreenChart();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	};



	/**
	 * Stops a running fling before the requested orientation changes; the request is sent only if
	 * it differs, to avoid an extra configuration change.
	 */
	private void applyOrientation(int orientation) {
		Activity activity = getActivity();
		if (activity != null) {
			resetTouchState();
			if (activity.getRequestedOrientation() != orientation) {
				activity.setRequestedOrientation(orientation);
			}
		}
	}

	/**
	 * resetZoom returns the viewport to scale 1, which matches the default bucket that loadRange
	 * and onRangeSelected set before reloading.
	 */
	private void refreshChart() {
		chart.resetZoom();
	}

	/**
	 * The range type must be stored before reloadDevice runs, because that call reads it to choose
	 * the window start and the label count.
	 */
	private void setTimeRange(int timeRangeType) {
		this.timeRangeType = timeRangeType;
		reloadDevice();
	}

	@Override
	public void retryLoad() {
		dismissLoading();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The model is scoped to the host activity, so any other component of the same activity
		// that asks for ChartViewModel gets this same instance and sees the actions published
		// below.
		chartViewModel = ViewModelProviders.of(getActivity()).get(ChartViewModel.class);
		chartViewModel.getDevice().observe(getActivity(), baseDeviceEntity -> {
		});
		List<String> list=new ArrayList<>();
		list.add("show_detail");
		list.add("date_choose");
		chartViewModel.getActions().setValue(list);
	}

	/**
	 * Casts the chart's touch listener to the bar/line listener type and halts any inertial scroll
	 * still running, so a fling cannot move the viewport after a data or orientation change.
	 */
	private void resetTouchState() {
		((BarLineChartTouchListener) chart.getOnTouchListener()).stopDeceleration();
	}

	private float getViewportScale() {
		chart.getViewPortHandler().getMatrixTouch().getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Sums every stack value in the current bucket list and returns the largest single value, not
	 * the largest bar. For example, entries [2,3] and [5] give a maximum of 5 and a total of 10.
	 * Each float is added into an int, so fractions are dropped at each step. The total is written
	 * to dayTotal or weekTotal and to the left summary.
	 */
	private float updateTotals() {
		List<BarChartDataEntity> entityList = dataByType.get(intervalMillis);
		float maxValue = 0;
		int total = 0;
		for (BarChartDataEntity entity : entityList) {
			for (float value : entity.getValues()) {
				maxValue = Math.max(maxValue, value);
				total += value;
			}
		}
		if (timeRangeType == 1) {
			dayTotal = total;
			landscapeSummaryLeft.setText(String.valueOf(dayTotal));
			summaryLeft.setText(String.valueOf(dayTotal));
		} else if (timeRangeType == 2) {
			weekTotal = total;
			landscapeSummaryLeft.setText(String.valueOf(weekTotal));
			summaryLeft.setText(String.valueOf(weekTotal));
		}
		return maxValue;
	}

	private void setXAxisLabelCount(int count) {
		chart.getXAxis().setLabelCount(count);
	}

	/**
	 * The bars are rebuilt from dataByType at the current interval, so this method serves both new
	 * responses and bucket changes caused by zooming.
	 */
	private void refreshChartData() {
		ArrayList<BarEntry> entries = new ArrayList<>();
		float maxValue = 0.0f;
		if (dataByType != null) {
			List<BarChartDataEntity> entityList = dataByType.get(intervalMillis);
			// Divides the maximum by 0.9, so a maximum of 9 gives 10. This scaled value is passed
			// to every StackedWithSpaceBarEntry.
			maxValue = updateTotals() / 0.9f;
			for (int i = 0; i < entityList.size(); i++) {
				entries.add(
						new StackedWithSpaceBarEntry(i, entityList.get(i), entityList.get(i).getValues(), maxValue));
			}
		}
		// A maximum of 0 means no data. That shows the empty-state view and turns touch off; this
		// also re-enables touch after onRangeSelected turned it off.
		if (maxValue == 0) {
			noDataGroup.setVisibility(View.VISIBLE);
			chart.setTouchEnabled(false);
		} else {
			noDataGroup.setVisibility(View.GONE);
			chart.setTouchEnabled(true);
		}
		// The first load, or a load after setBlockDetail, builds a new BarData and refits the
		// viewport. Later loads only swap the entries of data set 0, which keeps the current zoom.
		if (chart.getData() == null || needResetData) {
			chart.fitScreen();
			BarData data = createBarData(entries);
			chart.setData(data);
			needResetData = false;
			updateLeftAxisLabels();
		}
		BarDataSet set = (BarDataSet) chart.getData().getDataSetByIndex(0);
		set.setValues(entries);
		set.setDrawValues(false);
		set.setDrawIcons(false);
		// Both the data object and the chart are notified, so the chart recomputes its ranges
		// before invalidate redraws it.
		chart.getData().notifyDataChanged();
		chart.notifyDataSetChanged();
		chart.invalidate();
	}

	@NotNull
	private BarData createBarData(ArrayList<BarEntry> entries) {
		BarDataSet set = new BarDataSet(entries, "Stacked Bar");
		set.setDrawValues(false);
		set.setDrawIcons(false);
		if (TextUtils.isEmpty(modeType)) {
			set.setStackLabels(CurveConfigManager.instance().getEventDescs());
			int[] colors = CurveConfigManager.instance().getEventColors();
			// Without configured colours, a single fallback colour is used, so the data set always
			// has at least one colour.
			if (colors == null || colors.length == 0) {
				colors = new int[]{0xffffff};
			}
			set.setColors(colors);
		} else {
			switch (modeType) {
				case "cube":
					set.setStackLabels(BarChartDataEntity.getLabels("cube"));
					set.setColors(BarChartDataEntity.getColors("cube"));
					break;
				case "single_tap":
					set.setStackLabels(BarChartDataEntity.getLabels("single_tap"));
					set.setColors(BarChartDataEntity.getColors("single_tap"));
					break;
				case "single_double_tap":
					set.setStackLabels(BarChartDataEntity.getLabels("single_double_tap"));
					set.setColors(BarChartDataEntity.getColors("single_double_tap"));
					break;
				case "single_double_long_tap":
					set.setStackLabels(BarChartDataEntity.getLabels("single_double_long_tap"));
					set.setColors(BarChartDataEntity.getColors("single_double_long_tap"));
					break;
				case "single_double_long_shake_tap":
					set.setStackLabels(BarChartDataEntity.getLabels("single_double_long_shake_tap"));
					set.setColors(BarChartDataEntity.getColors("single_double_long_shake_tap"));
					break;
				case "vibration":
					set.setStackLabels(BarChartDataEntity.getLabels("vibration"));
					set.setColors(BarChartDataEntity.getColors("vibration"));
					break;
				case "motion":
					set.setStackLabels(BarChartDataEntity.getLabels("motion"));
					set.setColors(BarChartDataEntity.getColors("motion"));
					break;
				case "knock":
					set.setStackLabels(BarChartDataEntity.getLabels("knock"));
					set.setColors(BarChartDataEntity.getColors("knock"));
					break;
				case "move":
					set.setStackLabels(BarChartDataEntity.getLabels("move"));
					set.setColors(BarChartDataEntity.getColors("move"));
					break;
				case "door_status":
					set.setStackLabels(BarChartDataEntity.getLabels("door_status"));
					set.setColors(BarChartDataEntity.getColors("door_status"));
					break;
			}
		}
		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set);
		BarData data = new BarData(dataSets);
		data.setValueFormatter(new StackedValueFormatter(false, "", 1));
		data.setValueTextColor(Color.WHITE);
		return data;
	}

	/**
	 * Moves the window and keeps both period starts in step with it. For example, currentTime T
	 * gives dayStart = T − 86,400,000 and weekStart = T − 604,800,000. These starts are the keys
	 * that onSummaryLoaded compares against.
	 */
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
		dayStart = currentTime - oneDayMillis;
		weekStart = currentTime - oneWeekMillis;
	}

	@Override
	public ChartContract.ChartPresenter createPresenter() {
		return new ChartPresenterImpl<>();
	}

	@Override
	public boolean resetViewCreated() {
		return true;
	}

	@Override
	public boolean hasPresenter() {
		return true;
	}

	/**
	 * Passes whether the device is in landscape to the base class's loading display.
	 */
	@Override
	public void hideLoading5() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			super.showLoading4(true);
		} else {
			super.showLoading4(false);
		}
	}

	@Override
	public void setBlockDetail(BlockDetailEntity blockDetail) {
		this.modeType = BarChartDataEntity.getModeType(blockDetail);
		needResetData = true;
		subjectId = blockDetail.getSubjectId();
		subjectModel = blockDetail.getSubjectModel();
		serviceId = blockDetail.getServiceId();
		super.setBlockDetail(blockDetail);
		detailMode = true;
		reloadDevice();
	}

	@Override
	public void onToggle(boolean on) {

	}

	/**
	 * Moves the window to timestamp and resets the bucket to the range default (1h for day, 6h for
	 * week) to match the zoom reset that pendingRangeChange triggers. Any highlighted bar is
	 * cleared first, so a marker cannot point at old data.
	 */
	private void loadRange(long timestamp) {
		pendingRangeChange = true;
		chart.highlightValue((Highlight) null);
		switch (timeRangeType) {
			case 1:
				this.intervalMillis = 1 * 60 * 60 * 1000;
				setCurrentTime(timestamp);
				reloadDevice();
				break;
			case 2:
				this.intervalMillis = 6 * 60 * 60 * 1000;
				setCurrentTime(timestamp);
				reloadDevice();
				break;
		}

	}

	@Override
	public void onDataLoaded(long queryTimestamp, SparseArray<List<BarChartDataEntity>> dataSparseArray, boolean reset) {
		// Drops responses for a window the user has already left; only the request made with the
		// current currentTime is drawn.
		if (queryTimestamp == currentTime) {
			this.dataByType = dataSparseArray;
			refreshChartData();
			if (reset) {
				// On a reset load whose largest value is 0, all four summary texts show "-",
				// replacing the "0" that updateTotals wrote.
				if (updateTotals() == 0) {
					summaryLeft.setText("-");
					summaryRight.setText("-");
					landscapeSummaryRight.setText("-");
					landscapeSummaryLeft.setText("-");
				}
			}
			if (pendingRangeChange) {
				pendingRangeChange = false;
				resetTouchState();
				refreshChart();
			}
		}
	}

	@Override
	public void onSummaryLoaded(long queryTimestamp, int type, SparseArray<List<BarChartDataEntity>> entityList) {
		boolean summary = false;
		int interval = 0;
		// Accepts only a summary whose timestamp equals the current dayStart or weekStart. These
		// are the same timestamps that reloadDevice sends for the earlier period. The total is
		// read from the default bucket of that range (1h or 6h) and shown on the right.
		if (type == 1 && dayStart == queryTimestamp) {
			summary = true;
			interval = 3600_000;
		} else if (type == 2 && weekStart == queryTimestamp) {
			summary = true;
			interval = 6 * 3600_000;
		}
		if (summary) {
			List<BarChartDataEntity> dataEntityList = entityList.get(interval);
			// A missing bucket list leaves the right summary untouched.
			if (dataEntityList != null) {
				int total = 0;
				for (BarChartDataEntity entity : dataEntityList) {
					for (float value : entity.getValues()) {
						total += value;
					}
				}
				String values = String.valueOf(total);
				summaryRight.setText(values);
				landscapeSummaryRight.setText(values);
			}
		}

	}

	/**
	 * Position 0 selects the day view and position 1 the week view. Each sets the period captions,
	 * the maximum zoom, the default bucket and then the range type, which triggers the reload.
	 * Touch stays off until refreshChartData sees data.
	 */
	private void onRangeSelected(int position) {
		chart.highlightValue((Highlight) null);
		chart.setTouchEnabled(false);
		// Changing the range always jumps back to the window that ends now, discarding any earlier
		// window reached with the arrow buttons.
		setCurrentTime(System.currentTimeMillis());
		pendingRangeChange = true;
		switch (position) {
			case 0:
				contentRight.setText(R.string.home_chart_event_trigger_yesterday);
				contentLeft.setText(R.string.home_chart_event_trigger_today);
				landscapeContentRight.setText(R.string.home_chart_event_trigger_yesterday);
				landscapeContentLeft.setText(R.string.home_chart_event_trigger_today);
				chart.getViewPortHandler().setMaximumScaleX(13.0f);
				this.intervalMillis = 1 * 60 * 60 * 1000;
				setTimeRange(1);
				break;
			case 1:
				contentRight.setText(R.string.home_chart_event_trigger_lastweek);
				contentLeft.setText(R.string.home_chart_event_trigger_thisweek);
				landscapeContentRight.setText(R.string.home_chart_event_trigger_lastweek);
				landscapeContentLeft.setText(R.string.home_chart_event_trigger_thisweek);
				chart.getViewPortHandler().setMaximumScaleX(7.0f);
				this.intervalMillis = 6 * 60 * 60 * 1000;
				setTimeRange(2);
				break;
		}
	}

	/**
	 * Landscape swaps in its own top layout. In portrait, the normal top layout comes back only
	 * outside detail mode.
	 */
	private void onOrientationChanged(int orientation) {
		resetTouchState();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeTopLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		} else {
			if (!detailMode) {
				topLayout.setVisibility(View.VISIBLE);
			}
			landscapeTopLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onOrientationChanged(newConfig.orientation);
	}

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// When both are present, deviceInfo overrides the subject id and model taken from
			// blockDetail. Both checks run only when arguments exist.
			if (blockDetail != null) {
				this.modeType = BarChartDataEntity.getModeType(blockDetail);
				this.subjectId = blockDetail.getSubjectId();
				this.subjectModel = blockDetail.getSubjectModel();
				this.serviceId = blockDetail.getServiceId();
			}
			if (deviceInfo != null) {
				this.subjectId = deviceInfo.getDid();
				this.subjectModel = deviceInfo.getModel();
			}
			curveConfig = arguments.getString("curve_config");
		}
		// The mode type is resolved in order: from the block detail, then from nextPage, then from
		// the subject model. Each later source is tried only while the mode is still empty.
		if (TextUtils.isEmpty(modeType)) {
			if (!TextUtils.isEmpty(nextPage)) {
				modeType = BarChartDataEntity.getModeTypeByNextPage(nextPage);
			}
		}
		if (TextUtils.isEmpty(modeType)) {
			if (!TextUtils.isEmpty(subjectModel)) {
				modeType = BarChartDataEntity.getModeTypeByModel(subjectModel);
			}
		}
		// A curve configuration overrides every other mode source. An empty modeType sends
		// createBarData, updateLeftAxisLabels and reloadDevice to the CurveConfigManager path.
		if (!TextUtils.isEmpty(curveConfig)) {
			modeType = "";
			CurveConfigManager.instance().loadConfig(curveConfig);
		}
		View root = inflater.inflate(R.layout.fragment_stacked_bar_chart_panel, container, false);
		titleBar = root.findViewById(com.evririo.aqarahome.R.id.title_bar);
		landscapeTitle = root.findViewById(R.id.tv_landscape_title);
		dateRadio = root.findViewById(com.evririo.aqarahome.R.id.date_radio);
		unitLeft = root.findViewById(R.id.tv_unit_left);
		divider = root.findViewById(R.id.divider);
		unitRight = root.findViewById(R.id.tv_unit_right);
		radioContainer = root.findViewById(R.id.radio_container);
		topLayout = root.findViewById(R.id.include_top);
		bottomSpace = root.findViewById(R.id.space_bottom);
		landscapeTopLayout = root.findViewById(R.id.include_landscape_top);
		leftButton = root.findViewById(com.evririo.aqarahome.R.id.btn_left);
		rightButton = root.findViewById(com.evririo.aqarahome.R.id.btn_right);
		noDataGroup = root.findViewById(R.id.group_no_data);
		summaryLayout = topLayout.findViewById(R.id.layout_chart_summarize);
		landscapeSummaryLayout = landscapeTopLayout.findViewById(R.id.layout_landscape_chart_summarize);
		summaryLeft = topLayout.findViewById(R.id.tv_summarize_title_left);
		summaryRight = topLayout.findViewById(R.id.tv_summarize_title_right);
		landscapeSummaryLeft = landscapeTopLayout.findViewById(R.id.tv_summarize_title_left);
		landscapeSummaryRight = landscapeTopLayout.findViewById(R.id.tv_summarize_title_right);
		contentLeft = topLayout.findViewById(R.id.tv_content_left);
		contentRight = topLayout.findViewById(R.id.tv_content_right);
		FontUtils.applyDinFont(summaryLeft);
		FontUtils.applyDinFont(summaryRight);
		FontUtils.applyDinFont(landscapeSummaryLeft);
		FontUtils.applyDinFont(landscapeSummaryRight);
		landscapeContentLeft = landscapeTopLayout.findViewById(R.id.tv_content_left);
		landscapeContentRight = landscapeTopLayout.findViewById(R.id.tv_content_right);
		landscapeUnitLeft = landscapeTopLayout.findViewById(R.id.tv_unit_left);
		landscapeUnitRight = landscapeTopLayout.findViewById(R.id.tv_unit_right);
		landscapeTitleBarLeft = root.findViewById(R.id.iv_landscape_title_bar_left);
		landscapeDateRadio = root.findViewById(R.id.landscape_date_radio);
		landscapeUnitLeft.setText(R.string.home_chart_times);
		landscapeUnitRight.setText(R.string.home_chart_times);
		unitLeft.setText(R.string.home_chart_times);
		unitRight.setText(R.string.home_chart_times);
		titleBar.setIfContainsStatusBarArea(false);
		if (detailMode) {
			topLayout.setVisibility(View.GONE);
		} else {
			if (blockDetail != null) {
				titleBar.setTextCenter(blockDetail.getName());
				landscapeTitle.setText(blockDetail.getName());
			} else if (deviceInfo != null) {
				titleBar.setTextCenter(deviceInfo.getDeviceName());
				landscapeTitle.setText(deviceInfo.getDeviceName());
			}
		}
		// The settings icon is shown only when PositionManager reports ready; the click handler
		// below checks the same condition again at click time.
		titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
		landscapeTitleBarLeft.setOnClickListener(v -> {
			applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		titleBar.setOnRightClickListener(() -> {
			if (!PositionManager.getDefault().isPositionReady()) {
				return;
			}
			// The settings page takes its id and model from blockDetail when one is set, and
			// otherwise from deviceInfo. The device's privacy URL is passed only in the deviceInfo
			// case.
			if (blockDetail == null && deviceInfo == null) {
				return;
			}
			SettingPageActivity
					.startWithProtocol(getActivity(), blockDetail == null ? deviceInfo.getDid() : blockDetail.getSubjectId(),
							blockDetail == null ? deviceInfo.getModel() : blockDetail.getSubjectModel(),
							blockDetail == null ? deviceInfo.getPrivacyAgreementUrl() : "");
		});
		titleBar.setOnSecondRightClickListener(() -> getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
		leftButton.setOnClickListener(v -> {
			// Steps back one span. currentSpanMillis returns 0 for an unknown range, and then the
			// window stays where it is.
			loadRange(currentTime - currentSpanMillis());
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		rightButton.setOnClickListener(v -> {
			// Forward moves are limited by the current time. A day step is allowed only while
			// currentTime falls on an earlier calendar day than now. A week step is allowed while
			// currentTime is at least one day before now; for example, currentTime = now − 2 days
			// passes.
			switch (timeRangeType) {
				case 1:
					if (DateUtils3.toDayIndex(currentTime, 0) < DateUtils3.toDayIndex(DateUtils3.now(), 0)) {
						loadRange(currentTime + oneDayMillis);
					}
					break;
				case 2:
					if (currentTime <= DateUtils3.now() - oneDayMillis) {
						loadRange(currentTime + oneWeekMillis);
					}
					break;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
		// Each radio mirrors its selection onto the other without firing that radio's listener, so
		// onRangeSelected runs once per user choice.
		landscapeDateRadio.setOnRadioSelectedListener(position -> {
			dateRadio.selectIndex(position, false);
			onRangeSelected(position);
		});
		dateRadio.setOnRadioSelectedListener(position -> {
			landscapeDateRadio.selectIndex(position, false);
			onRangeSelected(position);
		});
		chart = root.findViewById(R.id.chart);
		chart.getDescription().setEnabled(false);
		chart.setNoDataText("");
		chart.setPinchZoom(false);
		chart.setScaleYEnabled(false);
		chart.setKeepPositionOnRotation(true);
		chart.setDrawGridBackground(false);
		chart.setDrawBarShadow(false);
		chart.setDrawValueAboveBar(false);
		chart.setHighlightFullBarEnabled(false);
		// The day view's maximum zoom. It matches the 12x threshold in refreshRunnable, so the
		// 5-minute bucket is reachable.
		chart.getViewPortHandler().setMaximumScaleX(13.0f);
		chart.setExtraOffsets(0.0f, 1.0f, 40.0f, 25.0f);
		chart.setMinOffset(0.0f);
		chart.setFitBars(true);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setOnChartGestureListener(new OnChartGestureListener() {
			@Override
			public void onChartLongPressed(MotionEvent me) {

			}

			@Override
			public void onChartDoubleTapped(MotionEvent me) {

			}

			@Override
			public void onChartSingleTapped(MotionEvent me) {
				// A single tap and a pan both post the runnable instead of calling it, so the
				// scale is read after the chart has applied the gesture to its touch matrix.
				getChart().post(refreshRunnable);
			}

			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

			}

			@Override
			public void onChartScale(MotionEvent me, float dX, float dY) {

			}

			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {
				getChart().post(refreshRunnable);
			}

			@Override
			public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

			}

			@Override
			public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

			}
		});

		MarkerView marker = new StackedWithSpaceMarkerView(getContext(), new UnitValueFormatter("h"));
		marker.setChartView(chart);
		chart.setMarker(marker);
		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setMinWidth(40.0f);
		leftAxis.setCenterAxisLabels(true);
		// Sets the label count once here. refreshChartData repeats the call whenever it rebuilds
		// the data for a new mode.
		updateLeftAxisLabels();
		leftAxis.setSpaceTop(0.0f);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setGridLineWidth(0.5f);
		leftAxis.setGridDashedLine(
				new DashPathEffect(new float[]{Utils.convertDpToPixel(5.0f), Utils.convertDpToPixel(5.0f)}, 0f));
		leftAxis.setGridColor(Color.parseColor("#DDDDDD"));
		leftAxis.setValueFormatter(new UnitValueFormatter("K"));
		leftAxis.setAxisMinimum(0.0f);
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setEnabled(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setGranularity(1.0f);
		xAxis.setCenterAxisLabels(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setLabelCount(25);
		xAxis.setYOffset(15f);
		xAxis.setTextColor(getResources().getColor(R.color.item_content_text_color));
		xAxis.setTextSize(11f);
		// Labels index-based x values from the timestamp of the matching bucket. Indexes past the
		// last bucket get an empty label.
		xAxis.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				if (dataByType != null) {
					List valueList = dataByType.get(intervalMillis);
					if (valueList != null) {
						if (value > (valueList.size() - 1)) {
							return "";
						}
						String date = "";
						// In the week view, only buckets that start at midnight get an MM/dd
						// label, and the first and last of those also get the weekday. The day
						// view labels every bucket HH:mm and adds MM/dd at both ends.
						if (timeRangeType == 2) {
							List<BarChartDataEntity> barChartDataEntities = dataByType.get(intervalMillis);
							BarChartDataEntity labelDate = barChartDataEntities.get((int) value);
							if (DateUtils3.format(labelDate.getTimeStamp(), "HH:mm").equals("00:00")) {
								date = DateUtils3.format(labelDate.getTimeStamp(), "MM/dd");
								if (value == 0 || value == valueList.size() - 1) {
									date += "\n" + DateUtils3.getWeekday(new Date(dataByType.get(intervalMillis).get((int) value)
											.getTimeStamp()));
								}
							}
						} else {
							List<BarChartDataEntity> barChartDataEntities = dataByType.get(intervalMillis);
							BarChartDataEntity labelDate = barChartDataEntities.get((int) value);
							date = DateUtils3.format(labelDate.getTimeStamp(), "HH:mm");
							if (value == 0 || value == valueList.size() - 1) {
								date += "\n" + DateUtils3
										.format(dataByType.get(intervalMillis).get((int) value).getTimeStamp(), "MM/dd");
							}
						}
						return date;
					}
				}
				return "";
			}
		});
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		chart.getLegend().setEnabled(false);
		onOrientationChanged(getResources().getConfiguration().orientation);
		onRangeSelected(0);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void reloadDevice() {
		// Before onCreateView the chart does not exist, so calls from setBlockDetail or
		// setTimeRange at that point do nothing.
		if (chart == null) {
			return;
		}
		// Sends two requests. The first is the earlier period starting at dayStart or weekStart,
		// which feeds the right summary. The second is the current window at currentTime. The
		// curve path marks them with true and false.
		if (timeRangeType == 1) {
			// The day view shows 6 x-axis labels and the week view 25.
			setXAxisLabelCount(6);
			if (!TextUtils.isEmpty(curveConfig)) {
				presenter.loadCurveData(timeRangeType, subjectId, CurveConfigManager.instance().getDataKeys(), dayStart, true);
			} else {
				presenter.loadPreviousData(serviceId, modeType, subjectId, timeRangeType, dayStart);
			}
		} else if (timeRangeType == 2) {
			setXAxisLabelCount(25);
			if (!TextUtils.isEmpty(curveConfig)) {
				presenter
						.loadCurveData(timeRangeType, subjectId, CurveConfigManager.instance().getDataKeys(),weekStart, true);
			} else {
				presenter.loadPreviousData(serviceId, modeType, subjectId, timeRangeType, weekStart);
			}
		}
		if (!TextUtils.isEmpty(curveConfig)) {
			presenter.loadCurveData(timeRangeType, subjectId, CurveConfigManager.instance().getDataKeys(), currentTime, false);
		} else {
			presenter.loadCurrentData(serviceId, modeType, subjectId, timeRangeType, currentTime);
		}
	}

	@Override
	public void openFullScreen() {
		launchFullScreenChart();
	}

	@Override
	public void onTimestamp(long timeStamp) {
		// In the day view, the chosen timestamp is moved forward one day before it becomes the
		// window end. In the week view, it is used as the window end directly.
		if (timeRangeType == 1) {
			loadRange(timeStamp + oneDayMillis);
		} else {
			loadRange(timeStamp);
		}
	}

	@Override
	public void onSelect(String did, String model, String deviceName) {
		// Opens the history page with the presenter's selected keys and the current window time.
		SettingWebActivity
				.startDeviceHistoryResources(getActivity(), did, model, deviceName,
						presenter.getSelectedKeys().toArray(new String[0]), currentTime);
	}

	@Override
	public void onSelectKey(String key) {

	}

	/**
	 * Returns the length of one step of the left button: a day, a week, or 0 for any other range
	 * type.
	 */
	private long currentSpanMillis() {
		switch (timeRangeType) {
			case 1:
				return oneDayMillis;
			case 2:
				return oneWeekMillis;
		}
		return 0;
	}

	private void launchFullScreenChart() {
		// Launches only from a live activity. A transition of 0,0 turns off the animation, so the
		// full-screen chart appears in place.
		if (getActivity() != null && !getActivity().isFinishing()) {
			DeviceChartActivity.launchBlockDetail(getActivity(), blockDetail);
			if (getActivity() != null) {
				getActivity().overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Forces one more y-axis label than there are event kinds; for example, three kinds give four
	 * evenly spaced labels. An unrecognised mode leaves the count unchanged.
	 */
	private void updateLeftAxisLabels() {
		YAxis leftAxis = chart.getAxisLeft();
		if (TextUtils.isEmpty(modeType)) {
			leftAxis.setLabelCount(CurveConfigManager.instance().getEvents().size() + 1, true);
		} else {
			switch (modeType) {
				case "cube":
					leftAxis.setLabelCount(BarChartDataEntity.CUBE_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "single_tap":
					leftAxis.setLabelCount(BarChartDataEntity.S_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "single_double_tap":
					leftAxis.setLabelCount(BarChartDataEntity.SD_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "single_double_long_tap":
					leftAxis.setLabelCount(BarChartDataEntity.SDL_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "single_double_long_shake_tap":
					leftAxis.setLabelCount(BarChartDataEntity.SDLS_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "vibration":
					leftAxis.setLabelCount(BarChartDataEntity.VIBRATION_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "motion":
					leftAxis.setLabelCount(BarChartDataEntity.MOTION_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "knock":
					leftAxis.setLabelCount(BarChartDataEntity.KNOCK_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "move":
					leftAxis.setLabelCount(BarChartDataEntity.MOVE_STATUS_TYPE_LIST.length + 1, true);
					break;
				case "door_status":
					leftAxis.setLabelCount(BarChartDataEntity.DOOR_STATUS_TYPE_LIST.length + 1, true);
					break;
			}
		}
	}

	private BarChart getChart() {
		return chart;
	}
}
