package com.evririo.aqara.ifttt.homealert.alertlogpage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;
import com.evririo.aqara.ifttt.homealert.view.CountDownProgressBar;

import app.alert.log.AlertLogActionListener;
import app.alert.log.AlertLogBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status row of the home alert log page (AlertLogStatusAdapter): the security mode's name, a
 * tip line and, while the mode's arming delay runs, a countdown ring. Tapping the row asks the
 * page to turn the mode on or off; when the delay ends the page is told so it reloads the status.
 */
public final class ViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    public final StatusClickListener onClickListener;
    @NotNull
    private final TextView nameView;
    @NotNull
    private final TextView tipView;
    @NotNull
    private final CountDownProgressBar countDownView;
    @Nullable
    private AlertLogBean bean;

    public ViewHolder(@NotNull AlertLogActionListener listener, @NotNull View view) {
        super(view);
        this.onClickListener = new StatusClickListener(listener);
        this.nameView = view.findViewById(R.id.tv_alert_log_status_name);
        this.tipView = view.findViewById(R.id.tv_alert_log_status_tip);
        this.countDownView = view.findViewById(R.id.cpb_alert_log_status_delay);
        view.setOnClickListener(onClickListener);
    }

    public final void bind(@NotNull AlertLogBean bean) {
        this.bean = bean;
        SecurityStatusBean status = bean.getSecurityStatus();
        nameView.setText(status.getSecurityName());
        if (bean.isAlarming()) {
            tipView.setText(R.string.home_alert_log_alarming);
        } else if (status.isClosed()) {
            tipView.setText(R.string.home_alert_log_closed);
        } else {
            tipView.setText(R.string.home_alert_log_opened);
        }
    }

    /** Readies the countdown ring before the row shows (again). */
    public final void prepare() {
        countDownView.cancelAnim();
        countDownView.resetProgress();
        countDownView.setVisibility(View.GONE);
    }

    /** Starts the arming countdown when the mode is still in its delay. */
    public final void onAttached() {
        if (bean == null) {
            return;
        }
        SecurityStatusBean status = bean.getSecurityStatus();
        int seconds = status.getDelaySeconds();
        if (seconds > 0) {
            countDownView.setVisibility(View.VISIBLE);
            countDownView.startCountdown(seconds, new CountDownListener(status, this));
        }
    }

    public final void onDetached() {
        countDownView.cancelAnim();
    }

    /** Shows the delay tip: the seconds left, then the mode's name. */
    public final void updateTipText(@NotNull String time, @NotNull String securityName) {
        tipView.setText(String.format(itemView.getResources().getString(R.string.security_guard_delay_alert_tips), time, securityName));
    }

    @NotNull
    public final TextView tipView() {
        return tipView;
    }

    /** The row's click and countdown callbacks, passed on to the page. */
    public final class StatusClickListener implements View.OnClickListener {
        @NotNull
        private final AlertLogActionListener listener;
        private int remainingSeconds;

        StatusClickListener(@NotNull AlertLogActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (bean != null) {
                listener.onSelectAlarm(getAdapterPosition());
            }
        }

        /** The seconds left of the arming delay. */
        public void onDelayTick(int time) {
            this.remainingSeconds = time;
        }

        public int getRemainingSeconds() {
            return remainingSeconds;
        }

        /** The arming delay of the mode is over: the page reloads its status. */
        public void onDelayFinished(@NotNull SecurityStatusBean status) {
            this.remainingSeconds = 0;
            countDownView.setVisibility(View.GONE);
            listener.onStatusChanged(status);
        }
    }
}
