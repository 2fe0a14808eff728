/*
 * Binds CheckableItem rows for a MultiType list. Each row shows a selected or unselected checkbox
 * image and the item's text, and a tap on the row passes the row's position to the
 * ItemClickListener given through setListener. The binder keeps no checked state itself: the owner
 * changes the item and refreshes the list, which calls onBindViewHolder again to redraw the image.
 */
package app.checkable.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.checkable.model.CheckableItem;
import app.device.util2.FastClickHelper;
import app.ui.checkable.ItemClickListener;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class CheckableAdapter extends ItemViewBinder<CheckableItem, CheckableAdapter.ItemViewHolder> {
    public ItemClickListener listener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated with the parent but not attached (false), because RecyclerView
        // attaches it itself.
        View view = inflater.inflate(R.layout.item_checkable_dialog, parent,false);
        return new ItemViewHolder(view);
    }

    //holder里面存的是控件
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public View itemLayout;
        //使控件可以访问的到
        public ImageView checkBox;
        public TextView contentText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_checkable_item);
            checkBox = itemView.findViewById(R.id.iv_check_box);
            contentText = itemView.findViewById(R.id.tv_item_content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CheckableItem item) {
        holder.checkBox.setImageResource(item.getChecked() ?
                R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
        holder.contentText.setText(item.getText());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that FastClickHelper reports as too quick, keyed on this binder, stop here
                // and never reach the listener.
                if (FastClickHelper.isFastClick(CheckableAdapter.this)){
                    return;
                }

                if(listener != null){
                    // The position is looked up when the row is tapped rather than captured at
                    // bind time, so it follows the holder's current place in the adapter.
                    listener.onItemClick(getPosition(holder));
                }
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


}
