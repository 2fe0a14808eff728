package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.adddevice.category.RoomListBean;
import app.device.adddevice.category.SelectRoomBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One section of the room chooser: the existing rooms or the recommended ones, under a title.
 * Each row carries its SelectRoomBean, with its place in the list, as tag and reports taps to the
 * given listener; the selected room is ticked.
 */
public class RoomSelectViewBinder extends ItemViewBinder<RoomListBean, RoomSelectViewBinder.RoomListHolder> {

    public View.OnClickListener itemClickListener;

    public RoomSelectViewBinder(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RoomListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RoomListHolder(inflater.inflate(R.layout.item_room_select_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomListHolder holder, @NonNull RoomListBean item) {
        holder.titleText.setText(item.isRecommend() ? R.string.position_select_recommend_rooms : R.string.position_select_current_rooms);
        holder.roomContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (int index = 0; index < item.getModelList().size(); index++) {
            SelectRoomBean bean = item.getModelList().get(index);
            // The tapped row's place in its list is the room the naming page selects.
            bean.setPos(index);
            View row = inflater.inflate(R.layout.item_room_select_row, holder.roomContainer, false);
            TextView nameText = row.findViewById(R.id.tv_room_name);
            nameText.setText(bean.getRoomName());
            row.findViewById(R.id.iv_room_selected).setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
            row.setTag(bean);
            row.setOnClickListener(itemClickListener);
            holder.roomContainer.addView(row);
        }
    }

    public static class RoomListHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public LinearLayout roomContainer;

        public RoomListHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_room_section_title);
            roomContainer = itemView.findViewById(R.id.ll_room_container);
        }
    }
}
