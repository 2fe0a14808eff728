package app.chart3;

import android.util.SparseArray;

import com.evririo.aqara.device.bean.BarChartDataEntity;

import java.util.List;

import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * The stacked bar chart panel and its presenter: the presenter loads a time range's bars (per
 * status type) and the summary before it, and hands them to the view.
 */
public interface ChartContract {

    interface ChartView extends BaseView {

        /** Asks the page to load its data again, e.g. after a failed query. */
        void retryLoad();

        /** The bars of the range queried at queryTimestamp, keyed by status type. */
        void onDataLoaded(long queryTimestamp, SparseArray<List<BarChartDataEntity>> dataSparseArray, boolean reset);

        /** The summary of the given type for the range queried at queryTimestamp. */
        void onSummaryLoaded(long queryTimestamp, int type, SparseArray<List<BarChartDataEntity>> entityList);
    }

    interface ChartPresenter extends BasePresenter2<ChartView> {

        void loadCurveData(int timeRangeType, String subjectId, List<String> configItems, long timestamp, boolean previous);

        void loadPreviousData(String serviceId, String modeType, String subjectId, int timeRangeType, long timestamp);

        void loadCurrentData(String serviceId, String modeType, String subjectId, int timeRangeType, long timestamp);

        /** The data keys the user picked to show. */
        List<String> getSelectedKeys();
    }
}
