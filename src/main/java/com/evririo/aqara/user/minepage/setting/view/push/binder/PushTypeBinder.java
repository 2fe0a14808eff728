/*
 * Binds each MsgPushConfigBean to a CommonCell row: the name on the left, the switch set from the
 * status, and the bean stored as the cell's tag. One listener, given at construction, is attached
 * to every row, so it has to read the tag to learn which config was toggled.
 */
package com.evririo.aqara.user.minepage.setting.view.push.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.user.minepage.setting.view.push.bean.MsgPushConfigBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A push setting row: its name and an on/off switch. The bean is the cell's tag, so the switch
 * listener knows which setting changed.
 */
public class PushTypeBinder extends ItemViewBinder<MsgPushConfigBean, PushTypeBinder.ViewHolder> {

    /**
     * Shared by all rows. It tells them apart only by the cell tag.
     */
    public final CommonCell.OnSwitchClickListener switchListener;

    public PushTypeBinder(CommonCell.OnSwitchClickListener switchListener) {
        this.switchListener = switchListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_push_type_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MsgPushConfigBean item) {
        holder.cell.setTvCellLeft(item.getConfigName());
        // Type 2 is the cell's switch.
        holder.cell.setIvRightSelectedWithType(2, item.getStatus());
        // Rows are recycled, so the tag is reset on every bind. A stale tag would make the
        // listener act on another row's config.
        holder.cell.setTag(item);
        // Set again on each bind so a recycled cell always carries the listener.
        holder.cell.setOnSwitchClickListener(switchListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CommonCell cell;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder rather than on every bind.
            cell = itemView.findViewById(R.id.cell_push_type);
        }
    }
}
