/*
 * Each bind copies the bean's subject name into the row's text and stores the bean itself as the
 * row's tag. Every row shares the binder's single listener, which receives only the row view and
 * reads the tapped action back from that tag.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.AlarmActionBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of an alarm action of the guard: the name of its subject; a tap goes to the listener with
 * the bean as the row's tag.
 */
public final class AlarmActionViewBinder extends ItemViewBinder<AlarmActionBean, AlarmActionViewBinder.ViewHolder> {
    /**
     * One listener instance is set on every row; because it is handed the row view, it must read
     * the AlarmActionBean from the view's tag.
     */
    public final View.OnClickListener listener;

    public AlarmActionViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_security_alarm_action, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlarmActionBean bean) {
        holder.nameView.setText(bean.subjectName);
        // The tag is rewritten on every bind, so a recycled row reports the bean it now shows
        // rather than the one from its previous position.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(listener);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binds do not search the view tree again.
            nameView = itemView.findViewById(R.id.tv_alarm_action_name);
        }
    }
}
