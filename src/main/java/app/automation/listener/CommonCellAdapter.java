/*
 * Binds CellItem rows into CommonCell views for a multitype list. The click listener and the
 * optional switch listener are attached once, when a cell is inflated. Each bind then sets the
 * title and the right-hand icon or selection mark. It also decides whether the bottom divider
 * shows, by looking at the row that follows in the shared adapter.
 */
package app.automation.listener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import app.device.common.DeviceResourceHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CommonCellAdapter extends ItemViewBinder<CellItem,CommonCellAdapter.CommonCellViewHolder> {
    public View.OnClickListener clickListener;
    public CommonCell.OnSwitchClickListener switchListener;
    public CommonCellAdapter(View.OnClickListener clickListener, CommonCell.OnSwitchClickListener switchListener) {
        this.clickListener = clickListener;
        this.switchListener = switchListener;
    }

    /**
     * Leaves switchListener null, so onCreateViewHolder passes null to setOnSwitchClickListener
     * for every cell this binder creates.
     */
    public CommonCellAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonCellViewHolder holder, @NonNull CellItem item) {
        holder.bindItem(item);
        // The divider shows only when a next row exists and has the same view type. It is drawn
        // between rows of the same kind and hidden at the end or before a row of another kind.
        // Example: with 4 items, position 3 gets false because 3 < 3 fails, and position 1 gets
        // true only if position 2 has the same view type.
        boolean lineBottomVisible = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        CommonCellViewHolder.getCell(holder).setLineBottomVisible(lineBottomVisible);
    }

    @NonNull
    @Override
    public CommonCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // The cast requires the root of the inflated layout to be a CommonCell; otherwise it
        // throws ClassCastException.
        CommonCell commonCell = (CommonCell) view;
        view.setOnClickListener(clickListener);
        commonCell.setOnSwitchClickListener(switchListener);
        return new CommonCellViewHolder(view);
    }

    public static class CommonCellViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;
        public ImageView rightIcon;

        public static CommonCell getCell(CommonCellViewHolder holder) {
            return holder.cell;
        }

        public CommonCellViewHolder(View itemView) {
            super(itemView);
            cell = (CommonCell) itemView;
            rightIcon = cell.getIvCellRightAdj();
        }

        public void bindItem(CellItem cellItem) {
            // The tag lets the shared click listener recover the bound CellItem from the clicked
            // view.
            itemView.setTag(cellItem);
            cell.setTvCellLeft(cellItem.getTitle());
            // A non-empty icon URL takes priority; the switch state is only looked at when there
            // is no icon. A row without a switch hides it, so a recycled cell does not keep one.
            if(!TextUtils.isEmpty(cellItem.getIconUrl())) {
                rightIcon.setVisibility(View.VISIBLE);
                DeviceResourceHelper.loadImageWithMode(rightIcon, cellItem.getIconUrl(), 0, 2);
                cell.setIvRightSelectedWithType(CommonCell.RIGHT_ICON_NONE, false);
            } else {
                rightIcon.setVisibility(View.GONE);
                if(cellItem.isSwitchOn()) {
                    cell.setIvRightSelectedWithType(2, cellItem.isShowSwitch());
                } else {
                    cell.setIvRightSelectedWithType(CommonCell.RIGHT_ICON_NONE, false);
                }
            }
        }
    }

}
