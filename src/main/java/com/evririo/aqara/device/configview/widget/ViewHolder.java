/*
 * Holds a RecyclerView row that shows a two-part curtain view and pushes the percentage from a
 * BipartiteCurtainBean into it. bind sets the curtain type, then moves the view to the new
 * percentage only when that value differs from the view's current target.
 */
package com.evririo.aqara.device.configview.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.BipartiteCurtainView;

import app.device.configview.widget.BipartiteCurtainBean;

import org.jetbrains.annotations.NotNull;

public final class ViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    public DeviceViewModel deviceViewModel;
    @NotNull
    public BipartiteCurtainView curtainView;

    public ViewHolder(@NotNull View itemView, @NotNull DeviceViewModel deviceViewModel) {
        super(itemView);
        this.deviceViewModel = deviceViewModel;
        View view = itemView.findViewById(R.id.curtain_view);
        this.curtainView = (BipartiteCurtainView) view;
    }

    public final void setDeviceViewModel(@NotNull DeviceViewModel deviceViewModel) {
        this.deviceViewModel = deviceViewModel;
    }

    @NotNull
    public final BipartiteCurtainView getCurtainView() {
        return this.curtainView;
    }

    @NotNull
    public final DeviceViewModel getDeviceViewModel() {
        return this.deviceViewModel;
    }

    public final void setCurtainView(@NotNull BipartiteCurtainView curtainView) {
        this.curtainView = curtainView;
    }

    public final void bind(@NotNull BipartiteCurtainBean bipartiteCurtainBean) {
        this.curtainView.setCurtainType(bipartiteCurtainBean.getType());
        // Skipping an unchanged target keeps repeated binds with the same percentage from
        // restarting a running animation.
        if (this.curtainView.getFinalTargetProgress() != bipartiteCurtainBean.getCurrentPercent()) {
            // The final target is recorded before the animation starts, so the next bind compares
            // against the new percentage.
            this.curtainView.setFinalTargetProgress(bipartiteCurtainBean.getCurrentPercent());
            // no animation for an update time of 1 or less, otherwise the duration in milliseconds
            this.curtainView.setProgressWithDuration(bipartiteCurtainBean.getCurrentPercent(), bipartiteCurtainBean.getUpdateTime() <= 1 ? 0L : bipartiteCurtainBean.getAnimDuration() * 1000);
        }

    }
}
