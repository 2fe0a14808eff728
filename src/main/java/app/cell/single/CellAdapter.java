/*
 * Binds CellItem data to single-row CommonCell views in a multitype RecyclerView list. Each row is
 * inflated at a fixed height and gets the one shared click listener. bind then writes the title,
 * shows the right icon only for checked items, and stores the item as the row's tag so the
 * listener can read the clicked item back.
 */
package app.cell.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import me.drakeet.multitype.ItemViewBinder;

public class CellAdapter extends ItemViewBinder<CellItem, CellAdapter.CellHolder> {


    /**
     * Shared by every row; the view it receives carries the bound CellItem as its tag.
     */
    public View.OnClickListener clickListener;

    public CellAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder holder, @NonNull CellItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // Replaces the inflated layout height with cell_height, so every row gets the same height.
        view.getLayoutParams().height = (int) inflater.getContext().getResources().getDimension(R.dimen.cell_height);
        view.setOnClickListener(clickListener);
        return new CellHolder(view);
    }


    public static class CellHolder extends RecyclerView.ViewHolder {
        public CommonCell cellView;
        public ImageView rightIcon;

        public CellHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a CommonCell, or this cast throws
            // ClassCastException.
            cellView = (CommonCell) itemView;
            rightIcon = cellView.getIvCellRight();
        }

        public void bind(CellItem item) {
            cellView.setTvCellLeft(item.getTitle());
            if (item.isChecked()) {
                rightIcon.setVisibility(View.VISIBLE);
                rightIcon.setImageResource(item.getIcon());
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                rightIcon.setVisibility(View.INVISIBLE);
            }
            itemView.setTag(item);
        }
    }
}
