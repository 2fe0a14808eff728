/*
 * Binds ItemState rows into the add-cell layout of a multitype RecyclerView list.
 * onCreateViewHolder inflates the row and attaches the shared click listener once, and
 * AddCellViewHolder fills in the label and color tag on every bind. The bound item is stored as
 * the row view's tag, so the one shared listener can tell which item was tapped from the view it
 * receives.
 */
package app.automation.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddCellAdapter extends ItemViewBinder<ItemState,AddCellAdapter.AddCellViewHolder> {
    /**
     * Shared by every row this binder creates. It is set on the root view only at inflation, so
     * reassigning the field later does not reach rows that already exist.
     */
    public View.OnClickListener clickListener;

    public AddCellAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AddCellViewHolder holder, @NonNull ItemState item) {
        holder.bindItem(item);
    }

    @NonNull
    @Override
    public AddCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ifttt_cell_add_bean_layout, parent, false);
        view.setOnClickListener(clickListener);
        return new AddCellViewHolder(view);
    }

    public static class AddCellViewHolder extends RecyclerView.ViewHolder {

        public TextView mainInfo;
        public View colorTag;

        public AddCellViewHolder(View itemView) {
            super(itemView);
            mainInfo = itemView.findViewById(R.id.tv_main_info);
            colorTag = itemView.findViewById(R.id.v_color_tag);
        }

        public void bindItem(ItemState item) {
            mainInfo.setText(item.getLabel());
            itemView.setTag(item);
            // A color of 0 clears the tag background, so a recycled view does not keep
            // the color of the last item bound to it.
            if(item.getLevel() != 0) {
                colorTag.setBackgroundColor(item.getLevel());
            } else {
                colorTag.setBackground(null);
            }
        }
    }

}
