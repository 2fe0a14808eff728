/*
 * Binds AutomationEntity items to swipeable rows in a multitype RecyclerView list.
 * onCreateViewHolder inflates the row and attaches the row click listener and the switch listener
 * given at construction. The holder's constructor adjusts the cell's left-side layout once per
 * view. On each bind, the holder fills the cell from the entity, stores the entity as a tag on the
 * views those shared listeners receive, and wires the copy, rename and delete slide views to an
 * ItemActionListener. The adapter then sets the bottom divider and restores the row's horizontal
 * scroll from the entity's swiped state.
 */
package app.ifttt.automation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.base.context.AppContext;
import app.device.util2.AssetPathHelper;
import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class AutomationAdapter extends ItemViewBinder<AutomationEntity, AutomationAdapter.AutomationViewHolder> {

    public View.OnClickListener onItemClickListener;
    public CommonCell.OnSwitchClickListener switchClickListener;
    public ItemActionListener actionListener;

    public AutomationAdapter(View.OnClickListener onItemClickListener, CommonCell.OnSwitchClickListener switchClickListener, ItemActionListener actionListener) {
        this.onItemClickListener = onItemClickListener;
        this.switchClickListener = switchClickListener;
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AutomationViewHolder holder, @NonNull AutomationEntity item) {
        holder.bind(item, actionListener);
        // Example: with three rows of one view type, rows 0 and 1 show the bottom line and the
        // last row, 2, does not. A row followed by a row of a different view type also hides it.
        // The position test comes first, so getItemViewType is never asked for the position equal
        // to the item count.
        holder.cell.setLineBottomVisible(holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1));
        //关闭
        if (!item.isSwiped()) {
            //每次回收主动划回去
            if (holder.itemView.getScrollX() != 0) {
                // Scrolls only when the offset is non-zero. The swiped branch below scrolls by the
                // px234 dimension instead, so the scroll is rebuilt from the entity on every bind
                // rather than kept from the recycled view.
                holder.itemView.setScrollX(0);
            }
        } else {
            // keep the slide actions revealed
            holder.itemView.setScrollX(AppContext.get().getResources().getDimensionPixelOffset(
                    R.dimen.px234));
        }

    }

    @NonNull
    @Override
    public AutomationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Listeners are attached here rather than in bind, so one listener instance serves every
        // row; the entity tag set in bind is what tells the rows apart.
        View itemView = inflater
                .inflate(com.evririo.aqara.R.layout.automation_single_cell_item_layout, parent, false);
        CommonCell cell = itemView.findViewById(R.id.cell_setting_page_item);
        itemView.setOnClickListener(onItemClickListener);
        cell.setChangeSwitchAfterLoading(true);
        cell.setOnSwitchClickListener(switchClickListener);
        return new AutomationViewHolder(itemView);
    }

    public static class AutomationViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;
        public TextView copyView;
        public TextView renameView;
        public TextView deleteView;

        public AutomationViewHolder(@NonNull View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell_setting_page_item);
            // Caps the left title width at px180 and sets its weight to 0, so it takes only its
            // content width and no share of the leftover space. This is applied only when the
            // params are LinearLayout params, since only those carry a weight.
            if (cell.getTvCellLeft().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getTvCellLeft().getLayoutParams();
                cell.getTvCellLeft().setMaxWidth(cell.getResources().getDimensionPixelOffset(R.dimen.px180));
                layoutParams.weight = 0;
            }
            if (cell.getmCellLeftLayout().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                // This reads the left layout's params, so the zero right margin is applied to the
                // left layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cell.getmCellLeftLayout().getLayoutParams();
                layoutParams.rightMargin = 0;
            }

            copyView = itemView.findViewById(com.evririo.aqara.R.id.copy_slide_item);
            renameView = itemView.findViewById(com.evririo.aqara.R.id.rename_slide_item);
            deleteView = itemView.findViewById(com.evririo.aqara.R.id.delete_slide_item);
        }

        public void bind(AutomationEntity item, ItemActionListener listen) {
            // The entity is stored as a tag on the row, the cell and the right icon, so a listener
            // handed one of these views can read the entity from its tag.
            itemView.setTag(item);
            cell.setTag(item);
            cell.setTvCellLeft(item.getName());
            // The switch shows as on only when enable equals 1; any other value shows it as off.
            cell.setIvRightSelectedWithType(2, item.getEnable() == 1);
            cell.getIvCellRight().setTag(item);
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            cell.setIvLeftBottomResId(item.isAbnormal() ? com.evririo.aqara.R.drawable.offline : 0);
           // Both badge dimensions are set to px14 on the existing params. setLayoutParams then
           // reapplies the params, so the view lays out again at the new size. The badge resource
           // is the offline drawable only for abnormal entities, and 0 otherwise.
           cell.getIvCellLeftBottom().getLayoutParams().width = cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14);
            cell.getIvCellLeftBottom().getLayoutParams().height = cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14);
            cell.getIvCellLeftBottom().setLayoutParams(cell.getIvCellLeftBottom().getLayoutParams());
            cell.setLoadingVisible(item.isShowLoading());
            // The icon key stays the default unless the model equals that one exact string. Glide
            // then loads the asset path built from the key into the left icon.
            String localKey = "automation_default_nor";
            if ("app.ifttt.alert_user01".equals(item.getModel())) {
                localKey = "automation_alert_nor";
            }
            Glide.with(itemView).load(AssetPathHelper.getIconPath(localKey)).into(cell.getIvCellLeft());
            // New listeners are set on every bind and capture this item and listen, so a recycled
            // row does not report the entity it showed before. Each one forwards to the listener
            // and then records the click for analytics.
            copyView.setOnClickListener(v -> {
                listen.onCopy(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            renameView.setOnClickListener(v -> {
                listen.onRename(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            deleteView.setOnClickListener(v -> {
                listen.onDelete(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Callbacks for the three slide actions, each given the entity of the row whose slide view was
     * tapped.
     */
    public interface ItemActionListener {
        void onCopy(AutomationEntity entity);

        void onDelete(AutomationEntity entity);

        void onRename(AutomationEntity entity);
    }
}
