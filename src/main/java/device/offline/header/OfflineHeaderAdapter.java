/*
 * Shows a header row whose item is an image resource id. The id is loaded into the row's icon with
 * Glide on each bind.
 */
package device.offline.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class OfflineHeaderAdapter extends ItemViewBinder<Integer, OfflineHeaderAdapter.ViewHolder2> {
    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_device_offline_header, parent, false);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 viewHolder, @NonNull Integer integer) {
        viewHolder.bind(integer);

    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView tip;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            // Looked up once when the holder is built; bind sets only the icon.
            tip = itemView.findViewById(R.id.tv_what_is_replace_device);
        }

        public void bind(Integer res) {
            // Glide loads the Integer as a resource id, scoped to the lifecycle of the item view.
            Glide.with(itemView).load(res).into(icon);
        }
    }
}
