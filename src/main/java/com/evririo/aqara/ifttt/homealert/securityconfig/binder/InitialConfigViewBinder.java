/*
 * Renders the two-step set-up header from nothing but the bean's isComplete flag. The binder holds
 * no state and sets no listeners; each bind only toggles which step view is selected, and the
 * layout draws the selected look.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.alert.trigger.device.InitialConfigBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The step header of the guard's set-up: step 1 (trigger devices) and step 2 (alarm actions),
 * the current step selected; a bean that is complete is on step 2.
 */
public final class InitialConfigViewBinder extends ItemViewBinder<InitialConfigBean, InitialConfigViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_security_initial_config, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InitialConfigBean bean) {
        // Exactly one step is selected at a time: isComplete false selects step 1 and clears step
        // 2, and true does the reverse. Both views are set on every bind so a recycled header
        // never keeps the other state.
        holder.firstStep.setSelected(!bean.isComplete());
        holder.secondStep.setSelected(bean.isComplete());
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView firstStep;
        public final TextView secondStep;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The first view is the trigger-device step and the second is the alarm-action step.
            firstStep = itemView.findViewById(R.id.tv_initial_config_step);
            secondStep = itemView.findViewById(R.id.tv_config_completed_step);
        }
    }
}
