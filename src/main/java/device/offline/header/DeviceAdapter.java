/*
 * Binds device entities to single-choice rows in a multi-type RecyclerView list. selectedPosition
 * records the chosen row. Each bind shows the mark on that row, sets the name and model icon, and
 * shows a bottom line only when the next row has the same view type. A tap moves the selection,
 * refreshes the old and new rows, then calls the shared click listener. The entity is stored as
 * the row view's tag, so the listener can read it.
 */
package device.offline.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceAdapter extends ItemViewBinder<BaseDeviceEntity, DeviceAdapter.ViewHolder2> {

    public View.OnClickListener clickListener;

    /**
     * Adapter position of the selected row; -1 means no row is selected.
     */
    public int selectedPosition = -1;


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public DeviceAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        // The holder casts this view to the cell, so the listener the cell gets in
        // onBindViewHolder replaces this one once a row is bound.
        view.setOnClickListener(clickListener);
        return new ViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 viewHolder, @NonNull BaseDeviceEntity entity) {

        // Recycled holders pass through here, so the mark must be set and cleared on every bind. 4
        // shows it and -1 hides it.
        if (getPosition(viewHolder) == selectedPosition) {
            viewHolder.cell.setIvCellRight(4);
        } else {
            viewHolder.cell.setIvCellRight(-1);
        }
        viewHolder.cell.setTvCellLeft(entity.getDeviceName());

        DeviceResourceHelper.loadImageWithDefault(
                viewHolder.cell.getIvCellLeft(),
                entity.getModel(),
                DeviceResourceHelper.getIconRes(entity.getModel()));
        // With 3 rows, row 2 is last and gets no line. Row 1 gets a line only if row 2 uses the
        // same view type.
        boolean lineVisible = (viewHolder.getAdapterPosition() < (getAdapter().getItemCount() - 1)) && getAdapter().getItemViewType(viewHolder.getAdapterPosition()) == getAdapter().getItemViewType(viewHolder.getAdapterPosition() + 1);
        viewHolder.cell.setLineBottomVisible(lineVisible);
        viewHolder.itemView.setTag(entity);
        // The old position is saved before selectedPosition changes, so both rows can redraw. The
        // saved position is checked against the item count, because the list may have shrunk since
        // it was stored.
        viewHolder.cell.setOnClickListener(v -> {
            int lastPosition = selectedPosition;//上一个选中的项目
            selectedPosition = getPosition(viewHolder);//当前操作的项目，设置为选中态
            if (lastPosition >= 0 && (lastPosition < getAdapter().getItemCount())) {
                getAdapter().notifyItemChanged(lastPosition);//取消上一个选中态
            }
            getAdapter().notifyItemChanged(selectedPosition);//刷新当前的显示
            clickListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public long getItemId(@NonNull BaseDeviceEntity entity) {
        // Returns 1 for every entity, so ids do not tell these rows apart.
        return 1;
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            cell = (CommonCell) itemView;
            // Forces the left icon to a fixed square size and makes it visible, because the shared
            // cell layout is used here.
            cell.getIvCellLeft().getLayoutParams().width = cell.getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px29);
            cell.getIvCellLeft().getLayoutParams().height = cell.getContext().getResources().getDimensionPixelSize(com.drabevan.arn.R.dimen.px29);
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
        }
    }
}
