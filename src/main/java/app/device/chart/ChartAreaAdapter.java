/*
 * Binds one state chart area into a multitype list. The constructor inflates a detached copy of
 * the chart layout. Each view holder created later replaces that root view and builds a
 * StateChartView over its own item view, storing the chart and its bar and line charts in the
 * binder's public fields. Those fields are shared by all holders and overwritten each time, so
 * they always point at the most recently created holder's views.
 */
package app.device.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.statechart.StateChartView;

import app.device.misc.PlaceholderDevice;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the state chart area.
 */
public class ChartAreaAdapter extends ItemViewBinder<PlaceholderDevice, ChartAreaAdapter.ChartViewHolder> {

    public Context context;

    public String deviceModel;

    public String deviceId;

    public StateChartView chartView;

    public LineChart lineChart;

    public BarChart barChart;

    public View rootView;

    public ChartConstants.Period period;

    public ChartAreaAdapter(Context context, String deviceId, String deviceModel) {
        this.context = context;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        // A null parent with attachToRoot false gives a detached view, which stays in rootView
        // only until the first holder is created and overwrites it.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_state_chart_area, null, false);
    }

    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, @NonNull PlaceholderDevice item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ChartViewHolder(inflater.inflate(R.layout.layout_state_chart_area, parent, false));
    }

    public class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            // Uses the context and device model passed to the binder's constructor, so every
            // holder's chart is built for the same model.
            chartView = new StateChartView(getContext(), itemView, getDeviceModelOf());
            barChart = chartView.getBarChart();
            lineChart = chartView.getLineChart();
        }

        public void bind(PlaceholderDevice placeholderDevice) {
        }
    }

    private String getDeviceModelOf() {
        return deviceModel;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Null until a holder has been created; after that it returns the chart of the latest holder,
     * not of any particular row.
     */
    public StateChartView getChartView() {
        return chartView;
    }
}
