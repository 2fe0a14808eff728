/*
 * Turns CellItem objects into single-cell list rows for a multitype RecyclerView adapter.
 * onCreateViewHolder inflates the layout and attaches the shared click listener. onBindViewHolder
 * first has the holder fill the icons, height, title and tag, then decides the bottom line. The
 * line is shown only when the next row has the same view type. The abstract ViewHolder defines the
 * bind contract that CellViewHolder implements.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import com.bumptech.glide.Glide;
import app.device.common.DeviceResourceHelper;
import app.ui.widget.item.CellItem;

import me.drakeet.multitype.ItemViewBinder;

public class SimpleItemBeanViewBinder extends ItemViewBinder<CellItem, SimpleItemBeanViewBinder.CellViewHolder> {

    /**
     * The two-argument constructor replaces this default layout.
     */
    private int layoutId = R.layout.common_single_cell_item_layout;
    private View.OnClickListener itemClickListener;
    public SimpleItemBeanViewBinder(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public SimpleItemBeanViewBinder(int layoutId,View.OnClickListener listener) {
        this.layoutId = layoutId;
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(layoutId, parent, false);
        if (itemClickListener != null) {
            view.setOnClickListener(itemClickListener);
        }
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, @NonNull CellItem item) {
        holder.bind(item);
        boolean visibility = false;
        // The last row never shows a line. For example, with types A, A, B at positions 0 to 2,
        // only row 0 shows its line: row 1's next row differs, and row 2 is last.
        if(holder.getAdapterPosition() < getAdapter().getItemCount()-1){
            visibility =  getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition()+1);

        }
        holder.cellView.setLineBottomVisible(visibility);
    }

    //----------------CellViewHolder---------------------------------
    public static class CellViewHolder extends ViewHolder{

        public CommonCell cellView;
        public ImageView leftIcon, rightAdjIcon;

        public CellViewHolder(View itemView) {
            super(itemView);
            // The layout's root view must be a CommonCell, or this cast throws when a row is
            // created.
            cellView = (CommonCell) itemView;
            rightAdjIcon = cellView.getIvCellRightAdj();
            // INVISIBLE, unlike GONE, keeps the icon's space in the cell. bind returns to this
            // state when an item has no right icon.
            rightAdjIcon.setVisibility(View.INVISIBLE);
            leftIcon = cellView.getIvCellLeft();
        }

        @Override
        public void bind(CellItem item) {
            // The left icon is shown for items with an icon and hidden otherwise, so a recycled
            // row does not keep the previous image.
            if(item.getIconRes() != 0) {
                leftIcon.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getIconRes() != 0 ? item.getIconRes(): item.getIconUrl()).into(leftIcon);
            } else {
                // Clearing the Glide request stops a pending load from an earlier bind from
                // landing in the icon after it is hidden.
                Glide.with(itemView).clear(leftIcon);
                leftIcon.setVisibility(View.GONE);
            }
            if (item.getRightIconRes() != 0) {
                rightAdjIcon.setVisibility(View.VISIBLE);
                // The right icon is loaded with its URL and resource through DeviceResourceHelper
                // in mode 0, but only when the resource id is nonzero.
                DeviceResourceHelper.loadImageWithMode(rightAdjIcon, item.getRightIconUrl(), item.getRightIconRes(), 0);
            } else {
                rightAdjIcon.setVisibility(View.INVISIBLE);
            }
            // Rows with neither icon use cell_height. Rows with either icon use
            // cell_height_with_icon. The dimension is truncated to whole pixels by the int cast.
            if (item.getIconRes() == 0 && item.getRightIconRes() == 0) {
                cellView.getLayoutParams().height = (int) itemView.getResources().getDimension(R.dimen.cell_height);
            } else {
                cellView.getLayoutParams().height = (int) itemView.getResources().getDimension(R.dimen.cell_height_with_icon);
            }
            cellView.setTvCellLeft(item.getTitle());
            // The tag lets the shared click listener read the clicked item from the view.
            itemView.setTag(item);
        }
    }

    /**
     * Base type that onBindViewHolder calls through bind, so each holder fills its own views from
     * a CellItem.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View v){
            super(v);
        }
        public abstract void bind(CellItem item);
    }
}
