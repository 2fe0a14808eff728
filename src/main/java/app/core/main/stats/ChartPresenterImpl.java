/*
 * Loads a subject's logs for a day or a week and turns them into bar chart data for a weakly held
 * view. All three load entry points go through load(). It queries up to LOG_PAGE_SIZE logs for the
 * range ending at the given timestamp, groups them off the main thread and delivers them on the
 * main thread. selectedKeys is the only state kept between calls: loadCurveData stores it and
 * getSelectedKeys returns it.
 */
package app.core.main.stats;

import android.util.SparseArray;

import com.evririo.aqara.device.bean.BarChartDataEntity;
import com.evririo.aqara.device.lock.bean.LogEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chart3.ChartContract;
import app.device.DeviceRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The stacked bar chart's presenter: it reads the subject's history for the day or week that
 * ends at the queried timestamp, counts the events into bars (BarChartDataEntity buckets of each
 * width) and hands them to the view, as the current range (onDataLoaded) or as the range before
 * it (onSummaryLoaded).
 */
public class ChartPresenterImpl<V extends ChartContract.ChartView> implements ChartContract.ChartPresenter {

    /** Logs read for one range (one page of the history query). */
    private static final int LOG_PAGE_SIZE = 1000;

    /**
     * Weak, so a pending query does not keep a closed view alive; once the reference is cleared,
     * results are dropped.
     */
    private WeakReference<ChartContract.ChartView> viewRef;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private List<String> selectedKeys = new ArrayList<>();

    @Override
    public void attachView(ChartContract.ChartView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // Disposing cancels queries still in flight, so no result reaches a detached view.
        disposables.clear();
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    @Override
    public void loadCurveData(int timeRangeType, String subjectId, List<String> configItems, long timestamp, boolean previous) {
        // A null list is stored as an empty one, so getSelectedKeys never returns null.
        selectedKeys = configItems == null ? new ArrayList<>() : configItems;
        load("", subjectId, selectedKeys, timeRangeType, timestamp, previous);
    }

    @Override
    public void loadPreviousData(String serviceId, String modeType, String subjectId, int timeRangeType, long timestamp) {
        // This and loadCurrentData both pass no attribute filter (null) and differ only in
        // previous.
        load(modeType, subjectId, null, timeRangeType, timestamp, true);
    }

    @Override
    public void loadCurrentData(String serviceId, String modeType, String subjectId, int timeRangeType, long timestamp) {
        load(modeType, subjectId, null, timeRangeType, timestamp, false);
    }

    @Override
    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    /**
     * The range is the day (type 1) or week (type 2) that ends at timestamp; other types load
     * nothing.
     */
    private void load(String modeType, String subjectId, List<String> attrs, int timeRangeType, long timestamp, boolean previous) {
        long span;
        if (timeRangeType == BarChartDataEntity.DAY) {
            span = TimeUnit.DAYS.toMillis(1);
        } else if (timeRangeType == BarChartDataEntity.WEEK) {
            span = TimeUnit.DAYS.toMillis(7);
        } else {
            return;
        }
        // For example, a DAY query at timestamp T covers T - 86400000 ms up to T, and a WEEK query
        // covers T - 604800000 ms up to T.
        long start = timestamp - span;
        // Only the first page (page 0) of LOG_PAGE_SIZE logs is read, and the grouping runs on the
        // io thread together with the query.
        disposables.add(DeviceRepository.queryLockLogs(subjectId, start, timestamp, 0, LOG_PAGE_SIZE, attrs)
                .map(result -> toBars(result.second, start, timeRangeType, modeType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bars -> {
                    ChartContract.ChartView view = viewRef == null ? null : viewRef.get();
                    if (view == null) {
                        return;
                    }
                    // previous picks the callback: true gives onSummaryLoaded with the range type,
                    // false gives onDataLoaded.
                    if (previous) {
                        view.onSummaryLoaded(timestamp, timeRangeType, bars);
                    } else {
                        view.onDataLoaded(timestamp, bars, true);
                    }
                }, throwable -> {
                    ChartContract.ChartView view = viewRef == null ? null : viewRef.get();
                    if (view != null) {
                        // Any error asks the view to retry; nothing happens if the view is gone.
                        view.retryLoad();
                    }
                }));
    }

    private static SparseArray<List<BarChartDataEntity>> toBars(List<LogEntity> logs, long start, int timeRangeType, String modeType) {
        // load passes only DAY or WEEK, so anything that is not DAY here is a week.
        if (timeRangeType == BarChartDataEntity.DAY) {
            return BarChartDataEntity.convertDayLogEntityList(logs, start, modeType);
        }
        return BarChartDataEntity.convertWeekLogEntityList(logs, start, modeType);
    }
}
