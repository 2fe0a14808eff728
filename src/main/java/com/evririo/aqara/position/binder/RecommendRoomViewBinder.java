/*
 * Binds each recommended room to a text row. One shared click listener goes on every row when the
 * row is created, and each bind stores the current entity as the row's tag, so the listener finds
 * the tapped room through view.getTag() and not through a position.
 */
package com.evririo.aqara.position.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.position.entity.RecommendPositionEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐房间名 (a recommended room name on the new-room page); a tap hands the recommendation to the
 * listener as the view's tag.
 */
public final class RecommendRoomViewBinder extends ItemViewBinder<RecommendPositionEntity, RecommendRoomViewBinder.ViewHolder> {

    public final View.OnClickListener listener;

    public RecommendRoomViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recommend_room_name, parent, false);
        // Set once per created view, not on each bind; because holders are recycled, the tag is
        // what tells the rows apart.
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendPositionEntity item) {
        // Must be reset on every bind so that a recycled row hands the listener its current
        // entity.
        holder.itemView.setTag(item);
        holder.roomNameView.setText(item.getRoomName());
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView roomNameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            roomNameView = itemView.findViewById(R.id.tv_recommend_room_name);
        }
    }
}
