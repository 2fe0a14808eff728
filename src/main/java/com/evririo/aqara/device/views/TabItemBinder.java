/*
 * Turns each RvTabBean into a tab view for a multitype list. The holder looks up the name text
 * once, when it is created, and each bind copies the bean's name and selected flag onto the views
 * and attaches the one listener shared by all tabs. That listener can read the bean from the
 * tapped view's tag. A layout set with setLayoutId is used only for holders created after the
 * call.
 */
package com.evririo.aqara.device.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one RvTabBean of TabRecycleView: the tab's name, its selected state, the bean as the
 * view's tag, and the tab click listener.
 */
public class TabItemBinder extends ItemViewBinder<RvTabBean, TabItemBinder.ViewHolder> {
    private final View.OnClickListener onClickListener;
    private int layoutId = R.layout.item_rv_tab_bean;

    public TabItemBinder(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RvTabBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setOnClickListener(onClickListener);
        // tvName is null when the chosen layout has no tv_tab_name; the row still gets its tag,
        // its selected state and the listener.
        if (holder.tvName != null) {
            holder.tvName.setText(item.getName());
            holder.tvName.setSelected(item.isSelected());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tab_name);
        }
    }
}
