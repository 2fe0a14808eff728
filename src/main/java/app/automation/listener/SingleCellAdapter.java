/*
 * Binds ActionItem rows to a CommonCell in a MultiType list: the name on the left, a check or lock
 * icon on the right, and a bottom divider chosen by comparing with the next row. Every row shares
 * the listener given to the constructor and carries its adapter position as the view tag.
 */
package app.automation.listener;

import me.drakeet.multitype.ItemViewBinder;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

public class SingleCellAdapter extends ItemViewBinder<ActionItem, SingleCellAdapter.SingleCellViewHolder> {
    public View.OnClickListener clickListener;

    public SingleCellAdapter(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SingleCellViewHolder holder, @NonNull ActionItem item) {
        holder.bind(item);
        boolean lineVisible = false;
        int position = holder.getAdapterPosition();
        // The divider shows only when a next row exists and has the same view type. For example,
        // with 5 rows, position 3 compares with row 4, while position 4 fails the test 5 <= 4 and
        // gets no divider.
        if (position + 1 <= getAdapter().getItemCount() - 1) {
            lineVisible = getAdapter().getItemViewType(position) == getAdapter().getItemViewType(position + 1);
        }
        // A dividerShown of false hides the divider whatever the next row is.
        if (!item.dividerShown) {
            lineVisible = false;
        }
        holder.cell.setLineBottomVisible(lineVisible);
    }

    @NonNull
    @Override
    public SingleCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        view.getLayoutParams().height = (int) inflater.getContext().getResources().getDimension(R.dimen.cell_height);
        view.setOnClickListener(clickListener);
        return new SingleCellViewHolder(view);
    }

    public static class SingleCellViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public SingleCellViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must be a CommonCell, or this cast throws
            // ClassCastException.
            cell = (CommonCell) itemView;
        }

        public void bind(ActionItem item) {
            cell.setTvCellLeft(item.getName());
            if (item.isSelected()) {
                cell.getIvCellRight().setVisibility(View.VISIBLE);
                cell.getIvCellRight().setImageResource(R.mipmap.check);
            } else {
                cell.getIvCellRight().setVisibility(View.GONE);
            }
            // Runs after the selection branch, so a disabled row shows the lock icon even when it
            // is selected.
            if (!item.isEnabled()) {
                cell.getTvCellLeft().setTextColor(Color.parseColor("#5A333333"));
                cell.getIvCellRight().setVisibility(View.VISIBLE);
                cell.getIvCellRight().setImageResource(R.mipmap.cell_lock);
            } else {
                cell.getTvCellLeft().setTextColor(Color.parseColor("#FF333333"));
            }
            cell.setTvCellLeftMaxSize(-1);
            itemView.setTag(getAdapterPosition());

        }
    }
}
