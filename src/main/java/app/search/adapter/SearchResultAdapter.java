/*
 * Binds search-result blocks to CommonCell rows with one of three right-side layouts. Read-only
 * blocks show a formatted time and info text, scene blocks show an execute label, and other blocks
 * show an icon selected by their active state. Each clickable part carries the entity as its tag,
 * so the shared listeners can tell which block was clicked.
 */
package app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import app.device.util2.DateUtils3;

import me.drakeet.multitype.ItemViewBinder;

public class SearchResultAdapter extends ItemViewBinder<BlockDetailWrapEntity, SearchResultAdapter.SearchResultHolder> {


    public View.OnClickListener itemClickListener;
    public CommonCell.OnSwitchClickListener cellListener;
    /**
     * Serves both the scene execute label and the toggle icon.
     */
    public View.OnClickListener actionClickListener;

    public SearchResultAdapter(View.OnClickListener listener, CommonCell.OnSwitchClickListener switchClickListener, View.OnClickListener actionListener) {
        this.itemClickListener = listener;
        this.cellListener = switchClickListener;
        this.actionClickListener = actionListener;
    }

    /**
     * The last position gets false before position + 1 is read; e.g. with 5 items, position 2 gets
     * a line if position 3 has the same view type, and position 4 never does.
     */
    @Override
    public void onBindViewHolder(@NonNull SearchResultHolder holder, @NonNull BlockDetailWrapEntity item) {
        // show the bottom line only when the next item has the same view type
        boolean flag = holder.getAdapterPosition() < getAdapter().getItemCount() - 1 &&
                getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.bind(item, flag);
    }


    @NonNull
    @Override
    public SearchResultHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_search_result, parent, false);
        // The same listener also reaches the holder as infoClickListener, so it receives either
        // the whole row or the read-only info text.
        itemView.setOnClickListener(itemClickListener);
        return new SearchResultHolder(itemView, itemClickListener, cellListener, actionClickListener);
    }

    @Override
    public long getItemId(@NonNull BlockDetailWrapEntity item) {
        return 1;
    }

    public static class SearchResultHolder extends RecyclerView.ViewHolder {


        public CommonCell cell;
        public CommonCell.OnSwitchClickListener cellListener;
        public View.OnClickListener actionListener;
        public View.OnClickListener infoClickListener;
        public ImageView rightIcon;
        public TextView rightText;

        public SearchResultHolder(View itemView, View.OnClickListener infoClickListener,
                                  CommonCell.OnSwitchClickListener cellListener, View.OnClickListener actionListener) {
            super(itemView);
            this.actionListener = actionListener;
            this.infoClickListener = infoClickListener;
            cell = itemView.findViewById(R.id.cell_search_item);
            rightIcon = cell.getIvCellRight();
            rightText = cell.getTvCellRight();
            this.cellListener = cellListener;
        }

        public void bind(BlockDetailWrapEntity item, boolean divider) {
            itemView.setTag(item);
            cell.setTvCellLeft(item.getBlockShowInfo());
            // Holders are recycled, so the right text's listener and background are cleared first;
            // otherwise a listener from an earlier scene or read-only row would stay on it.
            rightText.setOnClickListener(null);
            rightText.setBackground(null);
            cell.setLineBottomVisible(divider);
            if (item.isReadOnly()) {
                String time = DateUtils3.formatTime(itemView.getContext(), item.getAttrTime());
                // The formatted attribute time and the styled info are joined with a space.
                cell.setTvCellRightStyle(-1, String.format("%s %s", time, item.getStyledInfo()));
                cell.setIvCellRight(3);
                rightText.setTag(item);
                rightText.setOnClickListener(infoClickListener);
            } else {
                // Scenes get no icon: it is hidden and the right text becomes an execute label
                // wired to actionListener.
                if ("S_SCENE".equals(item.getBlockDetailEntity().getServiceType())) {
                    cell.getIvCellRight().setVisibility(View.GONE);
                    cell.setTvCellRightStyle(1, itemView.getContext().getString(R.string.execute_action));
                    rightText.setOnClickListener(actionListener);
                    rightText.setTag(item);
                } else {
                    rightIcon.setTag(item);
                    cell.setTag(item);
                    // Both the icon and the cell carry the entity, so actionListener can find it
                    // from the clicked icon.
                    cell.setIvRightSelectedWithType(2, item.isActive());
                    rightIcon.setOnClickListener(actionListener);
                }
            }
        }

    }
}
