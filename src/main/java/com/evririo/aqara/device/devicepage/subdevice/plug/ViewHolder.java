/*
 * Caches the three text views of a plug control row once at creation, so bind only sets their
 * texts from a PlugControlBean and the row's enabled state.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.plug.control.PlugControlBean;

/**
 * A row of the plug's control list (item_plug_contro_bean): the channel's label, its power with
 * the unit, and its status.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final TextView powerView;
    public final TextView statusView;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        labelView = itemView.findViewById(R.id.tv_plug_label);
        powerView = itemView.findViewById(R.id.tv_plug_power);
        statusView = itemView.findViewById(R.id.tv_plug_status);
    }

    public void bind(PlugControlBean bean) {
        labelView.setText(bean.getLabel());
        // Power and unit are joined with no space, e.g. power 12.5 and unit "W" show "12.5W".
        powerView.setText(bean.getPower() + bean.getUnit());
        statusView.setText(bean.getStatus());
        // Only the row view is enabled or disabled; the text views keep their own state.
        itemView.setEnabled(bean.isEnabled());
    }
}
