/*
 * Shows selectable devices as checkbox rows. Adjacent rows from this binder form a visual group
 * with top and bottom shadows at its edges. Each bind clears the cell's state, fills the icon,
 * name and checkbox, then works out the shadows and bottom line from the neighbours' item ids. A
 * row tap and a checkbox change both reach the same click listener. The row's tag holds the
 * SelectableDevice.
 */
package device.select.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class DeviceSelectAdapter extends ItemViewBinder<SelectableDevice, DeviceSelectAdapter.ViewHolder2> {

    public View.OnClickListener clickListener;

    public DeviceSelectAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 holder, @NonNull SelectableDevice item) {
        holder.bind(item);
        // Recycled cells keep the shadows and lines from an earlier row, so this clears them
        // before the edge checks set new ones.
        holder.cell.resetState();
        // neighbours with item id -1 mark the edges of this group
        if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            int prevPos = holder.getAdapterPosition() - 1;
            int nextPos = holder.getAdapterPosition() + 1;
            if (getAdapter().getItemId(prevPos) == -1) {
                holder.cell.setShadowTopVisible(true);
            }
            if (getAdapter().getItemId(nextPos) == -1) {
                holder.cell.setShadowBottomVisible(true);
                holder.cell.setLineBottomVisible(false);
            }
        } else {
            // Positions 0 and the last one have no neighbour on one side, so the list edges count
            // as group edges.
            if (holder.getAdapterPosition() == (getAdapter().getItemCount() - 1)) {
                holder.cell.setShadowBottomVisible(true);
                holder.cell.setLineBottomVisible(false);
            }
            if (holder.getAdapterPosition() == 0) {
                holder.cell.setShadowTopVisible(true);
                // A first row followed by an id of -1 is a one-row group, so it gets both shadows.
                if (getAdapter().getItemCount() > 1 && getAdapter().getItemId(1) == -1) {
                    holder.cell.setShadowBottomVisible(true);
                    holder.cell.setLineBottomVisible(false);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.common_single_cell_item_layout, parent, false);
        view.setOnClickListener(clickListener);
        return new ViewHolder2(view, clickListener);
    }

    @Override
    public long getItemId(@NonNull SelectableDevice item) {
        // Returns 1 for every item, so none of this binder's rows reads as a -1 edge.
        return 1;
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public CommonCell cell;
        public View.OnClickListener clickListener;
        public ViewHolder2(@NonNull View itemView, View.OnClickListener clickListener) {
            super(itemView);
            cell = (CommonCell) itemView;
            this.clickListener = clickListener;
        }

        public void bind(SelectableDevice item) {
            // The tag lets the shared listener read which device a row or checkbox event belongs
            // to.
            itemView.setTag(item);
            Glide.with(itemView).load(R.mipmap.device_nothing).into(cell.getIvCellLeft());
            cell.setTvCellLeft(item.getEntity().getDeviceName());
            cell.setIvRightSelectedWithType(1,item.isSelected());
            cell.setOnCheckboxClickListener(checkListener);
        }

        public CommonCell.OnCheckboxClickListener checkListener = new CommonCell.OnCheckboxClickListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Passes the whole row view rather than the checkbox, so the listener can read the
                // SelectableDevice from its tag. clickListener is read when the event fires, after
                // the constructor has set it.
                if (clickListener!=null)clickListener.onClick(itemView);
            }
        };
    }
}
