package app.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the home list or the room list of the position chooser: the home's or room's name (the
 * "all" entry of a home shows "All"), with a check on the selected one. The row's tag is its
 * adapter position, which the shared click listener reads.
 */
public class FilterAdapter extends ItemViewBinder<HomeFilterItem, FilterAdapter.ViewHolder> {
    public View.OnClickListener clickListener;

    public FilterAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_position_filter, parent, false);
        item.setOnClickListener(clickListener);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeFilterItem item) {
        holder.bind(item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_filter_name);
            checkView = itemView.findViewById(R.id.iv_filter_check);
        }

        public void bind(HomeFilterItem item) {
            String name;
            if (item.getType() == HomeFilterItem.TYPE_ALL) {
                name = itemView.getResources().getString(R.string.all);
            } else if (item.getType() == HomeFilterItem.TYPE_ROOM) {
                name = item.getRoomEntity() == null ? "" : item.getRoomEntity().getRoomName();
            } else {
                name = item.getHomeEntity() == null ? "" : item.getHomeEntity().getHomeName();
            }
            nameText.setText(name);
            nameText.setSelected(item.isSelected());
            checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            itemView.setTag(getAdapterPosition());
        }
    }
}
