package com.evririo.aqara.device.adddevicepage.gateway.view.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.gateway.status.GatewayAddStatusBean;

/**
 * One row of the gateway add log: the step's text with a spinner while it runs (status 2), a
 * tick when it succeeded (0), no mark for a step the user does by hand (3), a cross otherwise.
 */
public final class ViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView statusView;
    public final ProgressBar loadingView;

    public ViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_status_title);
        statusView = itemView.findViewById(R.id.iv_status);
        loadingView = itemView.findViewById(R.id.pb_status_loading);
    }

    public void bind(GatewayAddStatusBean bean) {
        titleView.setText(bean.getTitle());
        int status = bean.getStatus();
        loadingView.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        if (status == 2 || status == 3) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(status == 0 ? R.drawable.public_check : R.drawable.homepage_execute_fail);
        }
    }
}
