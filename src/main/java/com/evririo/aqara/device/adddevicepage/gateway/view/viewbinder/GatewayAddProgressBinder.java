/*
 * Binds each GatewayAddProgressBean row to a holder that owns a main-thread Handler and a Runnable
 * that posts itself again. Binding calls start, which resets the count and schedules the first
 * tick. Each tick advances one step and posts again until the maximum is reached. The holder's
 * attach listener pauses the ticks while the row is off screen and resumes them when it returns.
 * The count and the maximum live in the holder, not in the bean.
 */
package com.evririo.aqara.device.adddevicepage.gateway.view.viewbinder;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.gateway.status.GatewayAddProgressBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The progress row of a join that the server finishes (an LTE gateway): it fills one step a
 * second up to the bean's maximum; when it is full the join has timed out and onTimeout runs.
 */
public final class GatewayAddProgressBinder extends ItemViewBinder<GatewayAddProgressBean, GatewayAddProgressBinder.ProgressHolder> {

    /**
     * Run on the main thread by the tick that reaches the maximum. The holders can call it because
     * ProgressHolder is an inner class.
     */
    public final Function0<Unit> onTimeout;

    public GatewayAddProgressBinder(Function0<Unit> onTimeout) {
        this.onTimeout = onTimeout;
    }

    @NonNull
    @Override
    public ProgressHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ProgressHolder(inflater.inflate(R.layout.item_gateway_add_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressHolder holder, @NonNull GatewayAddProgressBean item) {
        // Each bind restarts the count from zero, so a row that is bound again begins its
        // countdown anew.
        holder.start(item.getMaxValue());
    }

    public final class ProgressHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;
        public final TextView percentView;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public int elapsed;
        public int maxValue;

        public final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Example: with a maximum of 120, the 30th tick shows 25% and the 120th shows
                // 100%. The 120th also calls onTimeout and does not post again, so the timeout
                // runs once per start.
                elapsed++;
                show();
                if (elapsed >= maxValue) {
                    onTimeout.invoke();
                } else {
                    handler.postDelayed(this, 1000L);
                }
            }
        };

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_add_progress);
            percentView = itemView.findViewById(R.id.tv_add_progress);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Time spent detached is not counted, because the count resumes where it
                    // stopped. Removing the tick first keeps only one tick pending.
                    if (elapsed < maxValue) {
                        handler.removeCallbacks(tick);
                        handler.postDelayed(tick, 1000L);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(tick);
                }
            });
        }

        public void start(int maxValue) {
            // Cancelling first stops the tick left by a previous bind from advancing the new
            // count.
            handler.removeCallbacks(tick);
            this.maxValue = maxValue;
            elapsed = 0;
            progressBar.setMax(maxValue);
            show();
            handler.postDelayed(tick, 1000L);
        }

        private void show() {
            progressBar.setProgress(elapsed);
            // Integer division rounds the percentage down. A maximum of zero or less leaves the
            // text empty, and the first tick, one second later, already reaches it and calls
            // onTimeout.
            percentView.setText(maxValue <= 0 ? "" : (elapsed * 100 / maxValue) + "%");
        }
    }
}
