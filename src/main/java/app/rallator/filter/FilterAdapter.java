/*
 * Binds Map.Entry items as rows of a single-choice filter list for the MultiType library. Each row
 * shows the entry key and stores the whole entry as its view tag, so the one shared click listener
 * can tell which entry was tapped. The row at selectedPosition is drawn in the primary colour and
 * the others in black; because colours are set only during binding, a caller that changes the
 * selection must also have the rows rebound before the highlight moves.
 */
package app.rallator.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

public class FilterAdapter extends ItemViewBinder<Map.Entry, FilterAdapter.ViewHolder2> {
    /**
     * Set on every row's root view in onCreateViewHolder; the clicked entry is read through the
     * view tag.
     */
    public View.OnClickListener clickListener;
    /**
     * Starts at 0, so the first row is highlighted until the selection is changed.
     */
    public int selectedPosition = 0;

    public FilterAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only stores the index and does not redraw anything; the colours update the next time rows
     * are bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_device_filter_dialog, parent, false);
        view.setOnClickListener(clickListener);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, @NonNull Map.Entry item) {
        // getPosition gives the holder's position in the list, compared with the stored selection
        // index.
        if (getPosition(holder) == selectedPosition) {
            holder.infoText.setTextColor(holder.infoText.getContext().getResources().getColor(R.color.color_primary));
        } else {
            holder.infoText.setTextColor(Color.BLACK);
        }
        holder.bindEntry(item);
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {

        public TextView infoText;

        public ViewHolder2(View view) {
            super(view);
            infoText = view.findViewById(R.id.tv_main_info);
        }

        public void bindEntry(Map.Entry<String, List<String>> entry) {
            // The tag carries the entry to the shared click listener, which gets no position
            // argument.
            itemView.setTag(entry);
            infoText.setText(entry.getKey());
        }

    }

}
