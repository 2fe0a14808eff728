package app.smart.client.service.filter.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the service picker's type filter popup: a device type group (its title is the key,
 * its models the value). The row carries its entry as the tag for the click listener; the
 * selected group is marked.
 */
public class ServiceGroupViewBinder extends ItemViewBinder<Map.Entry, ServiceGroupViewBinder.GroupViewHolder> {

    public final View.OnClickListener clickListener;
    public int selectedPosition = -1;

    public ServiceGroupViewBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupViewHolder(inflater.inflate(R.layout.item_service_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, @NonNull Map.Entry item) {
        holder.titleView.setText(String.valueOf(item.getKey()));
        holder.titleView.setSelected(getPosition(holder) == selectedPosition);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_group_title);
        }
    }
}
