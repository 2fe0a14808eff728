/*
 * Loads a device's state logs for a day or week range and turns them into MPAndroidChart bar or
 * stepped-line data for a state-log view. Navigation methods shift rangeStart and rangeEnd.
 * dismissLoading then queries the DeviceViewModel page by page, by offset or by scan cursor,
 * resubscribing until every page is in logEntities. buildChartData trims that newest-first list,
 * pads it with synthetic copies at the range edges, builds the chart for chartStyle, and removes
 * the copies again. Results reach the view on the main thread through updateView.
 */
package app.device.chart;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.charts.viewmodel.ChartViewModel;
import com.evririo.aqara.device.lock.bean.LogEntity;

import app.chart.curve.CurveConfigManager;
import app.chart3.LoadChartPresenter;
import app.common.base.BasePresenter;
import app.device.util2.DateUtils3;
import app.home.ui.PositionManager;
import app.log.Logger;
import app.net.error.ApiException2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The view is reached through viewRef, and most methods dereference it without a null check, so
 * they need an attached view; only updateView and the load subscribers return early when it is
 * gone.
 */
public class DeviceChartPresenter extends BasePresenter<StateLogContract.StateLogView> implements StateLogContract.StateLogPresenter {


    /**
     * setSelectedTime, applyQueryWindow, reloadData and clearSelection only act on DAY and WEEK,
     * and leave the ranges untouched for any other value.
     */
    public ChartConstants.Period timeUnit = ChartConstants.Period.DAY;

    public String deviceId;
    /**
     * Chooses the chart type in buildChartData: "style_1" gives a bar chart, "style_2" a stepped
     * line chart, and any other value yields null chart data.
     */
    public String chartStyle = "style_1";
    /**
     * The code treats this list as newest first: index 0 is the latest entry and the tail the
     * oldest, which is why the builders iterate from the end and edge copies go to index 0 (range
     * end) or the tail (range start).
     */
    public List<LogEntity> logEntities = new ArrayList<>();

    public DeviceViewModel deviceViewModel;

    public ChartViewModel chartViewModel;

    /**
     * Visible window in absolute milliseconds: the selected range widened by 4 hours on each side
     * for DAY or one day for WEEK, set in applyQueryWindow.
     */
    public long viewStart = 0;
    public long viewEnd = 0;


    /**
     * Synthetic entries added during buildChartData; they are held in fields so the removal at its
     * end can find them again.
     */
    public LogEntity startCopyEntity;
    public LogEntity headEntity;

    public LogEntity tailEntity;

    /**
     * Padding taken from the list tail in resolvePaddingEntities: the non-offline and offline
     * entries found before rangeStart; paddingEntity is the one chosen to fill the start of the
     * range.
     */
    public LogEntity lastValueEntity;

    public LogEntity paddingEntity;

    public LogEntity offlineEntity;

    /**
     * Kept across loads unless resetQueryState sees a range ending today.
     */
    public LogEntity latestEntity;

    /**
     * Selected range in milliseconds; rangeEnd is the current time when the range is today or the
     * current week, otherwise a full period after rangeStart.
     */
    public long rangeStart, rangeEnd;

    /**
     * Cursor for loadScannedLogs paging; a non-empty value returned by the query means more pages
     * remain.
     */
    public String scanId;

    public String productId;

    /**
     * A non-empty key switches dismissLoading to the scan-cursor query path.
     */
    public String scanKey;
    /**
     * Replaced on each load, from the curve config on the scan path or from SensorStatusHelper for
     * the product otherwise.
     */
    public List<String> resourceIds = new ArrayList<>();

    /**
     * Disposed when a new load starts, so an older reply can't append to logEntities after it has
     * been cleared.
     */
    private Disposable loadDisposable;

    public DeviceChartPresenter(Fragment fragment, String deviceId, String prodId) {
        // Delegates with an empty scan key, so loads use offset paging.
        this(fragment, deviceId, prodId, "");
    }

    public DeviceChartPresenter(Fragment fragment, String deviceId, String productId, String scanKey) {
        this.deviceId = deviceId;
        this.productId = productId;
        this.scanKey = scanKey;
        // Both view models are scoped to the fragment, so this presenter shares their instances
        // with anything else that asks the same fragment.
        deviceViewModel = ViewModelProviders.of(fragment).get(DeviceViewModel.class);
        chartViewModel = ViewModelProviders.of(fragment).get(ChartViewModel.class);
    }

    @Override
    public void attachView(StateLogContract.StateLogView view) {
        super.attachView(view);
    }


    private void updateView(ChartData result) {
        if (viewRef.get() == null)
            return;
        viewRef.get().showLogs(logEntities);
        viewRef.get().showChart(result);
        viewRef.get().updateLogItem(logEntities, latestEntity);
        // The refresh indicator shows only when there are no loaded logs and no synthetic span
        // covering the range.
        viewRef.get().setRefreshing(logEntities.size() == 0 && tailEntity == null);
    }


    @Override
    public void loadLogs(long startTimeStamp, long endTimeStamp, ChartConstants.Period state) {
        // Only stores the range and period; nothing is fetched until dismissLoading runs.
        rangeStart = startTimeStamp;
        rangeEnd = endTimeStamp;
        timeUnit = state;
    }

    @Override
    public void setSelectedTime(long timeStamp) {
        switch (timeUnit) {
            case DAY: {
                // The same start means the range is unchanged, so the early return keeps rangeEnd
                // as it is.
                long dayStart = DateUtils3.getDayStart(timeStamp, 0);
                if (dayStart == rangeStart)
                    return;
                rangeStart = dayStart;
                // A start within 1 second of today's start means the chosen day is today, so the
                // range ends now; any other day ends at rangeStart + 86,400,000 ms.
                rangeEnd = Math.abs(rangeStart - DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId())) < 1000L ? DateUtils3.currentTime() : rangeStart + 86400000L;
                break;
            }
            case WEEK: {
                // A week here is the seven days ending on the selected day, starting six days
                // before it.
                long weekStart = DateUtils3.getDayStartOffset(new Date(timeStamp), -6);
                if (weekStart == rangeStart)
                    return;
                rangeStart = weekStart;
                // When that start matches the current week's start the range ends now; otherwise
                // it covers 604,800,000 ms.
                rangeEnd = Math.abs(rangeStart - DateUtils3.getWeekStart(PositionManager.getDefault().getCurrentPositionId())) < 1000L ? DateUtils3.currentTime() : rangeStart + 604800000L;
                break;
            }
            default:
                break;
        }
    }

    /**
     * 剔除晚于范围结束的首部点，并从尾部取出填充用的点（离线点/最后值点）
     */
    private void resolvePaddingEntities() {
        // Index 0 is checked twice, so at most two entries newer than rangeEnd are dropped and a
        // third would remain.
        for (int index = 0; index < 2; index++) {
            if (logEntities.size() == 0)
                break;
            if (logEntities.get(0).timeStamp > rangeEnd)
                logEntities.remove(0);
        }
        // The tail is examined up to twice: a padding entry is removed whatever its time, but only
        // one older than rangeStart is kept as offline or last-value padding, a later match
        // overwriting an earlier one.
        for (int index = 0; index < 2; index++) {
            if (logEntities.size() == 0) break;
            LogEntity logEntity = logEntities.get(logEntities.size() - 1);
            if (logEntity.isPadding() && logEntity.timeStamp < rangeStart && isOfflineEntity(logEntity)) {
                offlineEntity = logEntity;
            } else if (logEntity.isPadding() && logEntity.timeStamp < rangeStart && !isOfflineEntity(logEntity)) {
                lastValueEntity = logEntity;
            }
            if (logEntity.isPadding()) logEntities.remove(logEntity);
        }
        // With neither kind found, paddingEntity keeps its value, which resetQueryState set to
        // null before a fresh load.
        if (lastValueEntity == null && offlineEntity == null) return;
        //如果最后一个点是离线的  且值不是0 那么要添加一个非离线的比较 即lastValueEntity
        if (offlineEntity == pickPaddingEntity() && !isZeroValue(Objects.requireNonNull(offlineEntity))) {
            paddingEntity = lastValueEntity;
        } else {
            paddingEntity = pickPaddingEntity();
        }
    }


    /**
     * Adds edge copies, builds the chart, then removes the copies, so a later call (error path,
     * style change) starts from the same list minus the padding entries removed here.
     */
    private ChartData buildChartData() {
        resolvePaddingEntities();
        if (logEntities.size() > 0) {
            LogEntity first = logEntities.get(0);
            // The newest real entry is flagged as latest on every build.
            first.setLatestEntity(true);
            if (latestEntity == null) {
                latestEntity = first;
            }
            LogEntity last = logEntities.get(logEntities.size() - 1);
            //用填充点补一个位于范围起点的点
            if (paddingEntity != null) {
                startCopyEntity = paddingEntity.copyEntity();
                // Placed at the tail with rangeStart, this copy carries the padding value back to
                // the start of the range.
                startCopyEntity.timeStamp = rangeStart;
                logEntities.add(startCopyEntity);
            }
            //复制最新的点作为终点，时间取范围结束与当前时间中较早的一个
            headEntity = copyWithClampedTime(first);
            logEntities.add(0, headEntity);
        } else if (paddingEntity != null) {
            if (latestEntity == null) {
                latestEntity = pickPaddingEntity();
            }
            // With no logs in range, the whole range becomes one span of the padding value from
            // rangeStart to rangeEnd.
            tailEntity = paddingEntity.copyEntity();
            tailEntity.setTimeStamp(rangeStart);
            tailEntity.setEndTimeStamp(rangeEnd);
            logEntities.add(tailEntity);
            //复制填充点作为终点，时间取范围结束与当前时间中较早的一个
            headEntity = copyWithClampedTime(paddingEntity);
            logEntities.add(0, headEntity);
        }
        int type;
        switch (chartStyle) {
            case "style_1":
                type = 0;
                break;
            case "style_2":
                type = 1;
                break;
            default:
                type = -1;
        }
        // Stays null for an unknown style, and updateView then passes null to showChart.
        ChartData chartData = null;
        switch (type) {
            case 0:
                chartData = buildBarChartData();
                break;
            case 1:
                chartData = buildStepChartData();
                break;
        }
        // Leaves logEntities holding loaded logs only, which showLogs and updateLogItem then
        // receive.
        logEntities.remove(startCopyEntity);
        logEntities.remove(headEntity);
        logEntities.remove(tailEntity);
        return chartData;
    }

    /**
     * 选择填充点
     */
    private LogEntity pickPaddingEntity() {
        if (lastValueEntity == null && offlineEntity != null) {
            return offlineEntity;
        }
        if (lastValueEntity != null && offlineEntity == null) {
            return lastValueEntity;
        }
        if (offlineEntity != null && lastValueEntity != null) {
            //取时间较晚的一个
            if (lastValueEntity.timeStamp - offlineEntity.timeStamp > 0) {
                return lastValueEntity;
            } else {
                return offlineEntity;
            }
        }
        return null;
    }

    private boolean isZeroValue(LogEntity logEntity) {
        // Compares the raw string, so "00" or a null value counts as non-zero.
        return "0".equals(logEntity.value);
    }


    private void loadScannedLogs() {
        // Clearing scanId makes the first request start from the beginning.
        scanId = null;
        resourceIds.clear();
        resourceIds.addAll(CurveConfigManager.instance().getDataKeys());
        logEntities.clear();
        resetQueryState();
        applyQueryWindow();
        // Single.defer re-evaluates this call on each resubscription, so each retry sends the
        // scanId stored by the previous reply.
        Single<ChartData> observable = Single.defer(() -> deviceViewModel.queryLogsByFilter(deviceId, resourceIds, resourceIds, rangeStart, rangeEnd, scanId, 300, null))
                .doOnSuccess(pair -> {
                    logEntities.addAll(logEntities.size(), pair.second);
                    scanId = pair.first;
                    Logger.debug("DeviceChart", "stacked size = " + logEntities.size() + ", scanId = " + scanId);
                    // More pages remain: throwing here triggers retryWhen, which resubscribes and
                    // fetches the next page.
                    if (!TextUtils.isEmpty(scanId)) {
                        throw new LoadChartPresenter.EmptyResultException();
                    }
                })
                .retryWhen(observable1 -> observable1.flatMapSingle(throwable -> {
                    // Only the page marker resubscribes; any other error ends the chain and
                    // reaches the error callback.
                    if (throwable instanceof LoadChartPresenter.EmptyResultException) {
                        return Single.just(0);
                    } else {
                        return Single.error((throwable));
                    }
                })).map(integer -> buildChartData());
        compositeDisposable.add(loadDisposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(chartData -> {
                    if (viewRef.get() == null)
                        return;
                    updateView(chartData);
                    viewRef.get().hideLoading4();
                }, throwable -> {
                    if (viewRef.get() == null)
                        return;
                    // On failure the chart is still built from whatever pages arrived before the
                    // error is shown.
                    updateView(buildChartData());
                    viewRef.get().showError();
                    if (throwable instanceof ApiException2) {
                        ApiException2 apiException = (ApiException2) throwable;
                        viewRef.get().onServerError(apiException.getCode(), throwable.getMessage());
                    }

                }));
    }


    private void resetQueryState() {
        // latestEntity is cleared only for a range ending today, so a fresh latest value is taken;
        // for past ranges the previous one stays.
        if (rangeEnd > DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) && rangeEnd < DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) + 24 * 60 * 60 * 1000) {
            latestEntity = null;
        }
        startCopyEntity = null;
        headEntity = null;
        tailEntity = null;
        lastValueEntity = null;
        offlineEntity = null;
        paddingEntity = null;
    }

    private void applyQueryWindow() {
        switch (timeUnit) {
            case DAY:
                // E.g. a day starting at T shows T-4h to T+28h; for today the end is also T+28h
                // although rangeEnd is now, so the axis keeps its full width.
                viewStart = rangeStart - 4 * 3600 * 1000L;
                viewEnd = (isToday() ? rangeStart + 24L * 3600 * 1000 : rangeEnd) + 4 * 3600 * 1000;
                break;
            case WEEK:
                viewStart = rangeStart - 24L * 3600 * 1000;
                viewEnd = (isToday() ? rangeStart + 7L * 24 * 3600 * 1000 : rangeEnd) + 24 * 3600 * 1000;
                break;
            default:
                break;
        }
        // With lastUpdateTime set to viewStart, getStartTime returns 0 and getEndTime the window
        // length, e.g. 32 hours = 115,200,000 ms for a day.
        ChartConstants.lastUpdateTime = viewStart;
        viewRef.get().showTimeRange(getStartTime(), getEndTime());
    }

    @Override
    public void dismissLoading() {
        // Starts a full reload for the current range: shows the empty state, cancels any running
        // load and queries again.
        viewRef.get().showEmpty();
        if (loadDisposable != null) loadDisposable.dispose();

        if (!TextUtils.isEmpty(scanKey)) {
            loadScannedLogs();
            return;
        }

        // Offset paging: the current list size is sent as the offset, so each retry asks for
        // entries after those already stored.
        resourceIds = SensorStatusHelper.getStatusKeys(productId);
        logEntities.clear();
        resetQueryState();
        applyQueryWindow();
        Single<ChartData> observable = Single.defer(() -> deviceViewModel.queryLogs(deviceId, rangeStart,
                rangeEnd,
                logEntities.size(), 300, resourceIds)).doOnSuccess(pair -> {
            logEntities.addAll(logEntities.size(), pair.second);
            // pair.first is compared as a total; e.g. a total of 750 with 300 entries per reply
            // loads at sizes 0, 300 and 600 and stops at 750.
            if (pair.first > logEntities.size()) {
                throw new LoadChartPresenter.EmptyResultException();
            }
        })
                .retryWhen(observable1 -> observable1.flatMapSingle(throwable -> {
                    if (throwable instanceof LoadChartPresenter.EmptyResultException) {
                        return Single.just(0);
                    } else {
                        return Single.error((throwable));
                    }
                })).map(integer -> buildChartData());
        compositeDisposable.add(loadDisposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(chartData -> {
                    if (viewRef.get() == null)
                        return;
                    updateView(chartData);
                    viewRef.get().hideLoading4();
                }, throwable -> {
                    if (viewRef.get() == null) return;
                    updateView(buildChartData());
                    viewRef.get().showError();
                    if (throwable instanceof ApiException2) {
                        ApiException2 apiException = (ApiException2) throwable;
                        viewRef.get().onServerError(apiException.getCode(), throwable.getMessage());
                    }
                }));
    }

    /**
     * Walks the list from the oldest entry, so bars come out in ascending time, with one colour
     * per bar in the same order.
     */
    public ChartData buildBarChartData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        //可能有多个值重合 所以要记录当前最前面的值。
        LogEntity lastValueEntity = this.lastValueEntity;
        List<Integer> colors = new ArrayList<>();
        LogEntity first = null;
        for (int index = logEntities.size() - 1; index >= 0; index--) {
            LogEntity logEntity = logEntities.get(index);
            if (index < logEntities.size() - 1) {
                // first is the older neighbour already visited and is updated even for skipped
                // entries, so a run of equal timestamps keeps only the entry with the highest
                // index.
                first = logEntities.get(index + 1);
            }
            //相同时间戳的log只取最前面的值  离线的数据取最近的非离线值
            if (first != null && first.getTimeStamp() == logEntity.getTimeStamp()) {
                continue;
            }
            boolean isOfflineData = false;
            if (isOfflineEntity(logEntity)) {
                int offlineState = logEntity.getState();
                // A state above 1 is kept; otherwise the value maps to 2 or 3, e.g. value 1 gives
                // state 3, which marks offline data below.
                offlineState = offlineState > 1 ? offlineState : logEntity.getValueInt() + 2;
                logEntity.setState(offlineState);
                isOfflineData = logEntity.getState() == 3;
            } else {
                lastValueEntity = logEntity;
            }
            //结束时间取下一个点的时间
            if (index > 0) {
                logEntity.setEndTimeStamp(logEntities.get(index - 1).getTimeStamp());
            }
            long xValue = logEntity.getTimeStampShort();
            // Every bar has height 1; the entity rides along as the bar's data for the view.
            entries.add(new BarEntry(xValue, 1, logEntity));
            // The fixed fallback colour, kept for offline data with no earlier value.
            int offlineColor = 16777215;
            if (isOfflineData && lastValueEntity != null) {
                //最后一个值取其所配置的颜色
                offlineColor = CurveConfigManager.instance().getColorFor(lastValueEntity.resourceId, lastValueEntity.value);
                logEntity.setSupplementEntityValue(lastValueEntity.value);
            } else if (isOfflineData) {
                // Offline data with no earlier value gets no highlight.
                logEntity.setIsShowHighlight(0);
            } else {
                offlineColor = CurveConfigManager.instance().getColorFor(logEntity.resourceId, logEntity.value);
            }
            // A colour of 0 triggers the product's status colour for the entity's state.
            if (offlineColor == 0) {
                offlineColor = SensorStatusHelper.getStatusColor(productId, logEntity.getState());
            }

            colors.add(offlineColor);
        }
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setLabel("");
        barDataSet.setDrawValues(false);
        barDataSet.setDrawIcons(false);
        barDataSet.setHighLightColor(ChartConstants.GRID_COLOR);
        // Guarantees at least one colour when no bars were added.
        if (colors.size() == 0) {
            colors.add(16777215);
        }
        barDataSet.setColors(colors);

        ArrayList<IBarDataSet> datasets = new ArrayList<>();

        datasets.add(barDataSet);
        ChartData chartData = new BarData(datasets);
        chartData.setValueTextSize(10.0F);
        return chartData;
    }

    /**
     * Uses the same oldest-first walk and duplicate skip as the bar chart, but plots values as a
     * stepped line.
     */
    public ChartData buildStepChartData() {
        List<Entry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        LogEntity lastValueEntity = this.lastValueEntity;
        LogEntity first = null;
        for (int index = logEntities.size() - 1; index >= 0; index--) {
            LogEntity logEntity = logEntities.get(index);
            // As in the bar chart, index+1 is tracked from size-2 downward.
            if (index < logEntities.size() - 1) {
                first = logEntities.get(index + 1);
            }
            if (first != null && first.getTimeStamp() == logEntity.getTimeStamp()) {
                continue;
            }

            boolean isOfflineData = false;
            if (isOfflineEntity(logEntity)) {
                int offlineState = logEntity.getState();
                offlineState = offlineState > 1 ? offlineState : logEntity.getValueInt() + 2;
                logEntity.setState(offlineState);
                // Offline entries are dashed and take the older neighbour's value (0 for the
                // oldest entry) so the line stays level; state 3 turns the dash off and marks
                // offline data.
                logEntity.setDrawDash(1);
                logEntity.setValueInt((first == null) ? 0 : first.getValueInt());
                if (logEntity.getState() == 3) {
                    logEntity.setDrawDash(0);
                    isOfflineData = true;
                }
            } else {
                lastValueEntity = logEntity;
            }
            if (index > 0) {
                // Each step ends 1,000 ms after the next entry's timestamp.
                logEntity.setEndTimeStamp(logEntities.get(index - 1).getTimeStamp() + 1000);
            }
            int offlineColor = 16777215;
            if (isOfflineData && lastValueEntity != null) {
                // Offline data is drawn at the level of the last non-offline value.
                entries.add(new BarEntry(logEntity.getTimeStampShort(), lastValueEntity.getValueInt(), logEntity));
                logEntity.setSupplementEntityValue(lastValueEntity.value);
            } else {
                entries.add(new BarEntry(logEntity.getTimeStampShort(), logEntity.getValueInt(), logEntity));
            }
            if (isOfflineData && lastValueEntity == null) {
                logEntity.setIsShowHighlight(0);
            } else {
                // Every other entry uses the event colour configured for "1", whatever its state.
                offlineColor = CurveConfigManager.instance().getColorForEvent("1");
            }
            if (offlineColor == 0) {
                offlineColor = SensorStatusHelper.getStatusIconColor(productId, logEntity.getState());
            }

            colors.add(offlineColor);

        }

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawCircles(false);
        dataSet.setLabel("");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setMode(LineDataSet.Mode.STEPPED);
        if (colors.size() == 0) {
            colors.add(16777215);
        }
        dataSet.setColors(colors);
        dataSet.setHighLightColor(ChartConstants.GRID_COLOR);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setHighlightLineWidth(2.0F);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        return new LineData(dataSets);
    }


    @Override
    public String getDeviceId() {
        // Returns the first queried resource key, not deviceId, or null before any load.
        if (resourceIds.size() > 0) {
            return resourceIds.get(0);
        }
        return null;
    }


    @Override
    public void reloadData() {
        switch (timeUnit) {
            case DAY:
                // Start less than 24 hours ago means this is already the latest day: return
                // without moving or reloading.
                if (DateUtils3.currentTime() - rangeStart < 24 * 3600 * 1000)
                    return;
                rangeStart += (24 * 3600 * 1000);
                //当天的时间需要特殊处理到当前时刻数据
                if (Math.abs(rangeStart - DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId())) < 1000) {
                    rangeEnd = DateUtils3.currentTime();
                } else {
                    rangeEnd = rangeStart + 24 * 3600 * 1000;
                }
                break;
            case WEEK:
                // Same for weeks: no move while the start is under 7 days ago.
                if (DateUtils3.currentTime() - rangeStart < 7 * 24 * 3600 * 1000) return;
                rangeStart += 7 * 24 * 3600 * 1000;
                if (Math.abs(rangeStart - DateUtils3.getWeekStart(PositionManager.getDefault().getCurrentPositionId())) < 1000) {
                    rangeEnd = DateUtils3.currentTime();
                } else {
                    rangeEnd = rangeStart + 7 * 24 * 3600 * 1000;
                }
                break;
            default:
                break;
        }
        dismissLoading();
    }

    @Override
    public long getStartTime() {
        // lastUpdateTime equals viewStart after applyQueryWindow, so this is 0 after a load.
        return viewStart - ChartConstants.lastUpdateTime;
    }

    @Override
    public void clearSelection() {
        switch (timeUnit) {
            case DAY:
                // Always steps back a full period and sets a full-length range, so leaving today
                // gives the complete previous day.
                rangeStart -= 24 * 3600 * 1000;
                rangeEnd = rangeStart + 24 * 3600 * 1000;
                break;
            case WEEK:
                rangeStart -= 7 * 24 * 3600 * 1000;
                rangeEnd = rangeStart + 7 * 24 * 3600 * 1000;
                break;
            default:
                break;
        }
        //重新加载数据
        dismissLoading();
    }

    @Override
    public long getEndTime() {
        return viewEnd - ChartConstants.lastUpdateTime;
    }

    @Override
    public void setDeviceId(String chartStyle) {
        // Sets the chart style; with cached logs it rebuilds the chart from them, otherwise it
        // starts a reload.
        this.chartStyle = chartStyle;
        if (logEntities == null || logEntities.size() == 0) {
            dismissLoading();
            return;
        }
        viewRef.get().showLoading4(true);
        // No scheduler is set, so buildChartData runs during subscribe on the calling thread.
        compositeDisposable.add(Single.create((SingleOnSubscribe<ChartData>) singleEmitter -> singleEmitter.onSuccess(buildChartData()))
                .toFlowable()
                .subscribe(chartData -> {
                    updateView(chartData);
                     viewRef.get().hideLoading4();
                }));
    }

    @Override
    public List<LogEntity> getLogList() {
        // Returns the presenter's own list, so changes by the caller affect the next chart build.
        return logEntities;
    }


    private boolean isOfflineEntity(LogEntity logEntity) {
        // An entry counts as offline by its attr or when its resource id equals the curve config's
        // second data key.
        return "device_offline_status".equals(logEntity.getAttr()) || TextUtils.equals(CurveConfigManager.instance().getSecondDataKey(), logEntity.resourceId);
    }

    private boolean isToday() {
        // True when rangeEnd lies strictly inside today, i.e. for today or a week ending today.
        return rangeEnd > DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) && rangeEnd < DateUtils3.getTodayStart(PositionManager.getDefault().getCurrentPositionId()) + 24 * 60 * 60 * 1000;
    }

    /**
     * Builds the newest edge point, used for both the latest log and the padding entry.
     */
    private LogEntity copyWithClampedTime(LogEntity source) {
        long anchorTime = DateUtils3.currentTime();
        if (rangeEnd < anchorTime) {
            anchorTime = rangeEnd;
        }
        LogEntity copy = source.copyEntity();
        copy.timeStamp = anchorTime;
        return copy;
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
