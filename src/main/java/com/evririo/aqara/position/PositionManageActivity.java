package com.evririo.aqara.position;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The room management page of a home (opened from the home settings): the home's rooms, by name.
 */
public class PositionManageActivity extends BaseActivity {

    public static final String EXTRA_HOME_ENTITY = "home_entity";

    public static void startForHome(Activity activity, HomeEntity homeEntity) {
        Intent intent = new Intent(activity, PositionManageActivity.class);
        intent.putExtra(EXTRA_HOME_ENTITY, homeEntity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_manage);
        HomeEntity homeEntity = getIntent().getParcelableExtra(EXTRA_HOME_ENTITY);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.home_setting_room_manage));
        titleBar.setOnLeftClickListener(this::finish);
        List<RoomsEntity> rooms = homeEntity != null && homeEntity.getRooms() != null
                ? homeEntity.getRooms() : new ArrayList<>();
        RecyclerView roomList = findViewById(R.id.rv_rooms);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(new RoomAdapter(rooms));
    }

    static class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
        private final List<RoomsEntity> rooms;

        RoomAdapter(List<RoomsEntity> rooms) {
            this.rooms = rooms;
        }

        @NonNull
        @Override
        public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_position_manage_room, parent, false);
            return new RoomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
            holder.nameView.setText(rooms.get(position).getRoomName());
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        static class RoomViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            RoomViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_room_name);
            }
        }
    }
}
