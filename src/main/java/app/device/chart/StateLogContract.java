/*
 * MVP contract for a device state log screen. The presenter loads logs for a start/end time window
 * and period, keeps the device id, time range and selected time, and drives the view. The view
 * shows the logs, chart, time range, empty and error states, and loading and refresh indicators.
 */
package app.device.chart;

import com.evririo.aqara.device.lock.bean.LogEntity;

import java.util.List;

import com.github.mikephil.charting.data.ChartData;
import app.core.common.base.mvp.BasePresenter2;
import app.core.common.base.mvp.BaseView;

/**
 * Device state log contract. e.g. open/close log.
 */
public interface StateLogContract {

    interface StateLogView extends BaseView{

        void showEmpty();

        void showError();

        void showLogs(List<LogEntity> logs);

        void showChart(ChartData chartData);

        void hideLoading4();

        void setRefreshing(boolean isRefreshing);

        void showTimeRange(long startTime, long endTime);

        /**
         * Receives the whole list together with the changed entry, so the view can find that
         * entry's position in the list.
         */
        void updateLogItem(List<LogEntity> logs, LogEntity log);
    }

    interface StateLogPresenter extends BasePresenter2<StateLogView> {

        List<LogEntity> getLogList();

        void loadLogs(long startTime, long endTime, ChartConstants.Period period);

        void reloadData();

        long getStartTime();

        long getEndTime();

        String getDeviceId();

        void setDeviceId(String deviceId);

        void setSelectedTime(long time);

        void clearSelection();

        void dismissLoading();
    }
}
