/*
 * Binds HomeFilterItem entries to label views in a multitype RecyclerView list. onCreateViewHolder
 * inflates the label layout and attaches the one shared click listener, and bind styles each view
 * from its item. The item's selection state sets both the text colour and the view's selected
 * flag. The view's tag carries the adapter position, so the shared listener can tell which label
 * was clicked.
 */
package app.home.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class LabelAdapter extends ItemViewBinder<HomeFilterItem, LabelAdapter.LabelViewHolder> {
    /**
     * Every inflated label view gets this same listener, so the listener has to read the row from
     * the clicked view's tag.
     */
    public View.OnClickListener clickListener;

    public LabelAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, @NonNull HomeFilterItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View item = inflater.inflate(R.layout.item_label_common, parent, false);
        item.setOnClickListener(clickListener);
        return new LabelViewHolder(item);
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_info);
        }

        public void bind(HomeFilterItem item) {

            // Text is white when the item is selected and 4D4D4D otherwise. The selector
            // background set below follows the same flag through setSelected.
            int color = itemView.getResources().getColor(item.isSelected() ?
                    com.drabevan.arn.R.color.white
                    : R.color.color_4D4D4D);

            String title;
            // Type 2 shows the shared "all" string instead of a room name, so only items of other
            // types need a room entity.
            if (item.getType() == 2) {
                title = itemView.getResources().getString(R.string.all);
            } else {
                title = item.getRoomEntity().getRoomName();
            }

            itemView.setBackgroundResource(R.drawable.blue_corner_2_selector);
            itemView.setSelected(item.isSelected());
            labelText.setTextColor(color);
            labelText.setText(title);
            // The tag is rewritten on every bind because recycled views move between positions,
            // and a stale tag would route clicks to the wrong item.
            itemView.setTag(getAdapterPosition());
        }
    }
}
