/*
 * Binds PosSetNameInfo rooms as rows with a name, a visible arrow and a hidden add icon. A tap
 * passes the bound room to ItemSelectListener when one is set, and the tap is always reported to
 * the tracking helper.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.bean.PosSetNameInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceSerNameSelectBinder extends ItemViewBinder<PosSetNameInfo, AddDeviceSerNameSelectBinder.SetNameListBinder> {

    public ItemSelectListener listener;


    public class SetNameListBinder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RelativeLayout contentLayout;
        public ImageView arrowIcon;
        public ImageView addIcon;


        public SetNameListBinder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            nameText = itemView.findViewById(com.drabevan.external.R.id.tv_content);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            addIcon = itemView.findViewById(R.id.iv_add);
            arrowIcon.setVisibility(View.VISIBLE);
            // INVISIBLE hides the add icon but keeps its space in the layout, unlike GONE.
            addIcon.setVisibility(View.INVISIBLE);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(PosSetNameInfo item);
    }

    /**
     * A null listener, which is what the list binder passes, leaves a tap with only the tracking
     * call.
     */
    public AddDeviceSerNameSelectBinder(ItemSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull SetNameListBinder holder, @NonNull PosSetNameInfo item) {
        // The lambda captures the item from this bind, so a recycled row reports the room it
        // currently shows.
        holder.contentLayout.setOnClickListener(v -> {
            if (listener != null) listener.onItemSelected(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.nameText.setText(item.getName());
        holder.addIcon.setVisibility(View.INVISIBLE);
        holder.itemView.setTag(2);
    }


    @NonNull
    @Override
    public SetNameListBinder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.set_name_select_item, parent, false);
        return new SetNameListBinder(root);
    }
}
