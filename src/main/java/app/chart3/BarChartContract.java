/*
 * Pairs a bar-chart presenter with the view it drives. The view shows either an empty state or
 * chart data, given as a SparseArray whose entries are lists of BarChartDataEntity, together with
 * the query time.
 */
package app.chart3;

import android.util.SparseArray;

import com.evririo.aqara.device.bean.BarChartDataEntity;

import java.util.List;

import app.core.base.BasePresenter2;
import app.core.base.BaseView;

public interface BarChartContract {
    /**
     * The type bound ties each presenter to a ChartView, so a presenter's view type always offers
     * showEmpty, showChart and showData.
     */
    interface ChartPresenter<T extends ChartView> extends BasePresenter2<T> {

        void saveChartData(String did,
                           String attribute,
                           String originResp,
                           int dateType, long startTime);

        long getLastUpdateTime();

        void updateChartData(String did,
                             String attribute,
                             String originResponse,
                             int dateType,
                             long startTime);

        String getTitle();

        void loadChartData(int dateType,
                           String did,
                           List<String> attribute,
                           long startTime,
                           boolean force);
    }

    interface ChartView extends BaseView {
        void showEmpty();

        void showChart(long queryTime,
                       int dateType, SparseArray<List<BarChartDataEntity>> data);

        void showData(long queryTime,
                      SparseArray<List<BarChartDataEntity>> data,
                      boolean force);
    }
}
