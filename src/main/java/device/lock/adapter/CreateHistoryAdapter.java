/*
 * Binds TempPasswordBean items into timeline rows of a multi-type RecyclerView list. Each row
 * shows the creation time as HH:mm followed by a fixed localized creation text. onBindViewHolder
 * first uses the adapter's view types to decide whether the row starts or ends a run of same-type
 * rows, and writes that onto the item. Only then does it call the holder's bind, which reads those
 * flags to hide the top or bottom connector line.
 */
package device.lock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.TempPasswordBean;

import app.device.util2.DateUtils3;

import me.drakeet.multitype.ItemViewBinder;

public class CreateHistoryAdapter extends ItemViewBinder<TempPasswordBean, CreateHistoryAdapter.CreateHistoryViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CreateHistoryViewHolder holder, @NonNull TempPasswordBean item) {
        int position = holder.getAdapterPosition();
        int itemType = this.getAdapter().getItemViewType(position);
        int itemCount = this.getAdapter().getItemCount();
        // Mark the first and last item of each run of the same view type for the timeline lines
        if (position >= itemCount - 1) {
            item.setLast(true);
        } else {
            item.setLast(itemType != this.getAdapter().getItemViewType(position + 1));
        }

        // The first row has no predecessor, so it always starts a run. Any other row starts one
        // when row position - 1 has a different view type.
        if (position == 0) {
            item.setFirst(true);
        } else {
            item.setFirst(itemType != this.getAdapter().getItemViewType(position - 1));
        }
        // bind must come after both setters because it reads isFirst and isLast. The flags live on
        // the item object, so they reflect the list as it was at this bind.
        holder.bind(item);
    }

    @NonNull
    @Override
    public CreateHistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rv_create_history_item_bean, parent, false);
        return new CreateHistoryViewHolder(view);
    }


    public static class CreateHistoryViewHolder extends RecyclerView.ViewHolder {
        public View topLineView;
        public View bottomLineView;
        public ImageView circleView;
        public TextView contentView;

        public CreateHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            topLineView = itemView.findViewById(com.drabevan.external.R.id.view_line_top);
            bottomLineView = itemView.findViewById(com.drabevan.lib.chart.R.id.view_line_bottom);
            circleView = itemView.findViewById(R.id.iv_circle);
            contentView = itemView.findViewById(com.drabevan.external.R.id.tv_content);
        }

        public void bind(TempPasswordBean item) {
            // INVISIBLE, not GONE, so each hidden connector keeps its space in the layout.
            topLineView.setVisibility(item.isFirst() ? View.INVISIBLE : View.VISIBLE);
            bottomLineView.setVisibility(item.isLast() ? View.INVISIBLE : View.VISIBLE);
            // Only hour and minute are kept, so a time at 09:05 shows as "09:05" followed by two
            // spaces and the creation string.
            String dateTime = DateUtils3.format(item.getCreateTime(), "HH:mm");
            contentView.setText(String.format("%s  %s", dateTime, contentView.getContext().getResources().getString(R.string.doorlock_onetimepwd_create)));
        }
    }
}
