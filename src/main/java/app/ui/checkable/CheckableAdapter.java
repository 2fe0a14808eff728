/*
 * Renders each CheckableItem as one row of a MultiType list. The binder inflates the row layout,
 * shows a selected or unselected checkbox image from the item's checked flag along with its text,
 * and forwards row taps to an ItemClickListener by position. It never changes items itself; the
 * listener's owner toggles the state and asks the adapter to rebind.
 */
package app.ui.checkable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.device.util2.FastClickHelper;

import me.drakeet.multitype.ItemViewBinder;

public class CheckableAdapter extends ItemViewBinder<CheckableItem, CheckableAdapter.ViewHolder> {

    /**
     * May stay null, in which case taps are ignored. It is read at click time, so it can be set
     * after rows are bound.
     */
    public ItemClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_checkable_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CheckableItem item) {
        holder.checkBox.setImageResource(item.isChecked() ?
                R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
        holder.contentText.setText(item.getText());

        // The click listener is set again on every bind because recycled holders are reused for
        // other rows.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (FastClickHelper.isFastClick(CheckableAdapter.this)) {
                    return;
                }

                if (listener != null) {
                    // The position comes from getPosition when the tap happens, not from bind
                    // time, so the current adapter position of the holder is reported.
                    listener.onItemClick(getPosition(holder));
                }
            }
        });
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row views, found once in the constructor, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView checkBox;
        public TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(com.drabevan.commonui.R.id.layout_checkable_item);
            checkBox = itemView.findViewById(com.drabevan.external.R.id.iv_check_box);
            contentText = itemView.findViewById(com.drabevan.external.R.id.tv_item_content);
        }
    }
}
