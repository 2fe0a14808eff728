/*
 * Binds SceneCellItem rows into CommonCell views with a fixed-size left icon, a label, right-side
 * text and a right indicator. The holder shows and sizes the left icon once at creation. Each bind
 * picks the icon load mode from the subject type of the item's action or trigger, then greys out
 * both labels when the device is offline. The bottom divider shows only when the next row has the
 * same view type.
 */
package app.automation.listener;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import app.device.common.DeviceResourceHelper;
import me.drakeet.multitype.ItemViewBinder;

public class SceneCellAdapter extends ItemViewBinder<SceneCellItem,SceneCellAdapter.SceneCellViewHolder> {
    public View.OnClickListener clickListener;

    public SceneCellAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SceneCellViewHolder holder, @NonNull SceneCellItem item) {
        holder.bindItem(item);
        boolean lineBottomVisible = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.cell.setLineBottomVisible(lineBottomVisible);
    }

    @NonNull
    @Override
    public SceneCellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        view.setOnClickListener(clickListener);
        return new SceneCellViewHolder(view);
    }

    public static class SceneCellViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public SceneCellViewHolder(View itemView) {
            super(itemView);
            cell = (CommonCell) itemView;
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            // Width and height both come from the same dimension and are set once per holder, so
            // the icon is square and stays that way across recycling.
            cell.getIvCellLeft().getLayoutParams().width = itemView.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px34);
            cell.getIvCellLeft().getLayoutParams().height = itemView.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px34);
        }

        public void bindItem(SceneCellItem sceneCellItem) {
            // Example: an action with subject type 1 or 2 gives subType 1 or 2, and any other
            // action type gives 0. Without an action, a trigger of subject type 1 gives 1, and
            // anything else gives 0. The action is checked first, so a trigger is ignored when
            // both are set.
            int subType = 0;
            cell.setIvCellRight(3);
            if (sceneCellItem.getActionEntity() != null) {
                int type = sceneCellItem.getActionEntity().getSubjectType();
                switch (type) {
                    case 1:
                        subType = 1;
                        break;
                    case 2:
                        subType = 2;
                        break;
                }
            } else if (sceneCellItem.getTriggerEntity() != null) {
                if (sceneCellItem.getTriggerEntity().getSubjectType() == 1) {
                    subType = 1;
                }
            }
            DeviceResourceHelper.loadImageWithMode(cell.getIvCellLeft(), sceneCellItem.getIconUrl(), sceneCellItem.getIconRes(), subType);
            //离线时置灰，左右字体颜色一样
            boolean deviceOnline = sceneCellItem.getActionEntity() == null || sceneCellItem.getActionEntity().isOnline();
            if (sceneCellItem.getTriggerEntity() != null) {
                deviceOnline = sceneCellItem.getTriggerEntity().isOnline();
            }
            Resources resources = itemView.getResources();
            if (!deviceOnline) {
                // Offline rows show the closed string on the right unless the trigger, or else the
                // action, has subject type 1, in which case the right text is blank. The trigger
                // is checked before the action.
                if (sceneCellItem.getTriggerEntity() != null && sceneCellItem.getTriggerEntity().getSubjectType() != 1) {
                    cell.setTvCellRightStyle(-1, itemView.getResources().getString(R.string.closed));
                } else if (sceneCellItem.getActionEntity() != null && sceneCellItem.getActionEntity().getSubjectType() != 1) {
                    cell.setTvCellRightStyle(-1, itemView.getResources().getString(R.string.closed));
                } else {
                    cell.setTvCellRightStyle(-1, "");
                }
                cell.getTvCellRight().setTextColor(resources.getColor(R.color.color_999999));
                cell.getTvCellLeft().setTextColor(resources.getColor(R.color.color_999999));
            } else {
                // Both branches set the right text and both text colors, so a recycled cell never
                // keeps the grey styling of an offline row.
                cell.setTvCellRightStyle(-1, "");
                cell.getTvCellRight().setTextColor(resources.getColor(com.drabevan.arn.R.color.black));
                cell.getTvCellLeft().setTextColor(resources.getColor(com.drabevan.arn.R.color.black));
            }

            cell.setTvCellLeft(sceneCellItem.getLabel());

            itemView.setTag(sceneCellItem);
        }
    }
}
