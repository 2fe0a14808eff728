/*
 * Shows TriggerInfo entries as fixed-height single cells. Each cell has a title on the left and a
 * check image on the right when the entry is checked. A divider appears under a cell only when the
 * next item in the shared list has the same view type. So a run of trigger cells is separated by
 * lines, and the last cell of the run has none. Taps go to one shared listener, which can read the
 * TriggerInfo from the cell's tag.
 */
package app.ifttt.automation.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class TriggerCellAdapter extends ItemViewBinder<TriggerInfo, TriggerCellAdapter.TriggerCellViewHolder> {
    public View.OnClickListener clickListener;

    public TriggerCellAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull TriggerCellViewHolder holder, @NonNull TriggerInfo item) {
        holder.bind(item);
        // Example: with five items where positions 1 to 3 are triggers, positions 1 and 2 get a
        // line. Position 3 does not, because item 4 has another view type. The count check keeps
        // the last item from reading past the end.
        boolean lineBottom = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition())
                == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.cell.setLineBottomVisible(lineBottom);
    }

    @NonNull
    @Override
    public TriggerCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // Forces the height to the cell_height dimension, overriding the inflated layout.
        // getDimension returns pixels, and the cast drops the fraction.
        view.getLayoutParams().height = (int) inflater.getContext().getResources().getDimension(R.dimen.cell_height);
        view.setOnClickListener(clickListener);
        return new TriggerCellViewHolder(view);
    }

    public static class TriggerCellViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public TriggerCellViewHolder(View itemView) {
            super(itemView);
            // The layout's root must be a CommonCell, or this cast fails when the holder is
            // created.
            cell = (CommonCell) itemView;
            TextView tvCellLeft = cell.getTvCellLeft();
            // Removes the left text's width cap and allows two lines, so long trigger titles can
            // use the full width and a second line.
            tvCellLeft.setMaxWidth(Integer.MAX_VALUE);
            tvCellLeft.setMaxLines(2);
        }

        public void bind(TriggerInfo item) {
            cell.setTag(item);
            cell.setTvCellLeft(item.getTitle());
            if (item.isChecked()) {
                // Both branches set visibility because holders are recycled. INVISIBLE keeps the
                // image's space reserved whatever the check state.
                cell.getIvCellRight().setVisibility(View.VISIBLE);
                Glide.with(itemView).load(R.mipmap.check).into(cell.getIvCellRight());
            } else {
                cell.getIvCellRight().setVisibility(View.INVISIBLE);
            }
        }
    }
}
