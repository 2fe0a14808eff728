package com.evririo.aqara.overview.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.home.abnormal.AbnormalTitleBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The title row of the abnormal-device list (AbnormalDevicesFragment): the group's name and, when
 * it has any, its number of devices. A tap goes to the click listener, with the row tagged with
 * the bean.
 */
public class AbnormalTitleViewBinder extends ItemViewBinder<AbnormalTitleBean, AbnormalTitleViewBinder.ViewHolder> {

    private final View.OnClickListener clickListener;

    public AbnormalTitleViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_abnormal_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AbnormalTitleBean item) {
        holder.name.setText(item.name);
        holder.count.setText(item.count > 0 ? String.valueOf(item.count) : "");
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_abnormal_title_name);
            count = itemView.findViewById(R.id.tv_abnormal_title_count);
        }
    }
}
