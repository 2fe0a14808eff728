/*
 * Binds one expandable row per SetNameListEntity: a header showing the current room name and a
 * nested RecyclerView listing that entity's rooms. The entity's ItemInfo subtitle holds the chosen
 * room name, and setCurPos copies a room's name into it. The binder-wide selectedPos, set from
 * outside, picks a room from each bound entity's list. A tap on the header reports onRoomAddClick
 * to the listener.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.expand.ExpandableLayout;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.gateway.model.ItemInfo;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceSerNameListBinder extends ItemViewBinder<AddDeviceSerNameListBinder.SetNameListEntity, AddDeviceSerNameListBinder.SetNameListBinder> {

    /**
     * Holds the room choice for one item; isExpand is not read anywhere in this binder.
     */
    public static class SetNameListEntity {
        public ItemInfo info;
        public List<PosSetNameInfo> roomList;
        public boolean isExpand = false;

        public SetNameListEntity(ItemInfo info, List<PosSetNameInfo> roomList) {
            this.info = info;
            this.roomList = roomList;
        }

        public String getCurPosName() {
            return info.getSubtitle();
        }

        public List<PosSetNameInfo> getRoomList() {
            return roomList;
        }


        /**
         * Only the room's name is kept; its id is not stored in the item.
         */
        public void setCurPos(PosSetNameInfo info) {
            this.info.setSubtitle(info.getName());
        }

        public void setRoomList(List<PosSetNameInfo> roomList) {
            this.roomList = roomList;
        }


    }

    public RoomSelectListener listener;

    public class SetNameListBinder extends RecyclerView.ViewHolder {
        public ExpandableLayout expandLayout;
        public RecyclerView roomRecycler;
        public TextView nameText;
        public RelativeLayout contentLayout;
        public ImageView arrowIcon;
        public ImageView addIcon;
        public MultiTypeAdapter adapter;


        public SetNameListBinder(View itemView) {
            super(itemView);
            expandLayout = itemView.findViewById(R.id.expandableLayout);
            roomRecycler = itemView.findViewById(R.id.select_item_list);
            contentLayout = itemView.findViewById(R.id.rl_content);
            nameText = itemView.findViewById(com.drabevan.external.R.id.tv_content);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            addIcon = itemView.findViewById(R.id.iv_add);
            addIcon.setVisibility(View.GONE);
            adapter = new MultiTypeAdapter();
            roomRecycler.setAdapter(adapter);
        }
    }

    /**
     * One index shared by every row of this binder. As an int field it starts at 0, so before
     * setSelectedPos is called the first room is applied whenever it has a non-empty id.
     */
    public int selectedPos;

    public AddDeviceSerNameListBinder(RoomSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @NonNull
    @Override
    public SetNameListBinder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.set_name_expand_item, parent, false);
        return new SetNameListBinder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SetNameListBinder holder, @NonNull SetNameListEntity item) {
        holder.nameText.setText(item.info.getSubtitle());
        // A header tap only calls onRoomAddClick; onRoomSelected is never called from this binder.
        holder.contentLayout.setOnClickListener(v -> {
            if (listener != null) listener.onRoomAddClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The selected room replaces the header text and is written into the item only when the
        // index is inside this entity's list and that room's id is non-empty. Otherwise the
        // subtitle set above stays. Example: selectedPos 2 with three rooms uses the third room;
        // with two rooms nothing changes.
        if (selectedPos >= 0 && selectedPos < item.roomList.size() &&
                !TextUtils.isEmpty(item.roomList.get(selectedPos).getId())
        ) {
            holder.nameText.setText(item.roomList.get(selectedPos).getName());
            item.setCurPos(item.roomList.get(selectedPos));
        }
        // Nested rows get a select binder with a null listener, so tapping a room only records the
        // tracking event. Registration repeats each time this holder is bound.
        holder.adapter.register(PosSetNameInfo.class, new AddDeviceSerNameSelectBinder(null));
        holder.roomRecycler.setAdapter(holder.adapter);
        // The nested adapter is pointed at this entity's list. The notifyDataSetChanged below
        // redraws it, since the holder may have been showing another entity's rooms.
        holder.adapter.setItems(item.getRoomList());
        holder.itemView.setTag(2);

        holder.adapter.notifyDataSetChanged();
    }

    public interface RoomSelectListener {
        void onRoomSelected(PosSetNameInfo info, int position);

        void onRoomAddClick();
    }
}
