/*
 * Binds ThemeItem rows of a multitype list into a CommonCell layout with a left icon, left and
 * right texts, an unread badge, a bottom divider and a click listener. The holder sizes the icon,
 * sets the arrow, text size and divider margin once when it is created. onBindViewHolder then
 * fills each recycled row from its item. The shared listener can read the bound item back from the
 * cell's tag.
 */
package com.evririo.aqara.user.minepage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.theme.model.ThemeItem;

import me.drakeet.multitype.ItemViewBinder;

public class MineListBinder extends ItemViewBinder<ThemeItem, MineListBinder.MineListHolder> {
    public View.OnClickListener mClickListener;
    public MineListBinder(View.OnClickListener click) {
        mClickListener = click;
    }

    @Override
    public void onBindViewHolder(@NonNull MineListHolder holder, @NonNull ThemeItem item) {
        // The icon is scaled into a px20 square, and centerInside keeps its aspect ratio within
        // that box.
        RequestOptions options = new RequestOptions()
                .override(holder.cell.getContext().getResources().getDimensionPixelOffset(R.dimen.px20))
                .centerInside();
        // A non-empty getThemeName is used as the Glide load source; otherwise the icon comes from
        // the resource id held in getPosition.
        if (!TextUtils.isEmpty(item.getThemeName())) {
            Glide.with(holder.cell)
                    .load(item.getThemeName())
                    .apply(options)
                    .into(holder.cell.getIvCellLeft());
            holder.cell.getIvCellLeft().setVisibility(View.VISIBLE);
        } else {
            // Clearing is needed because holders are recycled, and a Glide request started for an
            // earlier item could otherwise finish later and replace the resource icon.
            Glide.with(holder.cell).clear(holder.cell.getIvCellLeft());
            holder.cell.setIvLeftResId(item.getPosition());
            holder.cell.getIvCellLeft().setMinimumHeight(holder.cell.getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon));
        }
        holder.cell.setTvCellLeft(item.getKey());
        holder.cell.setTvCellRight(item.getTitle());
        // A selected item with an index above 0 shows a count badge and no dot, and one with an
        // index of 0 or less shows only the dot. An unselected item shows neither. For example,
        // index 150 shows "99+" and index 7 shows "7".
        if (item.isSelected()) {
            if (item.getIndex() > 0) {
                holder.cell.setTvCellLeftDot(false);
                holder.msgSpot.setVisibility(View.VISIBLE);
                holder.msgSpot.setText(item.getIndex() > 99 ? "99+" : "" + item.getIndex());
            } else {
                holder.cell.setTvCellLeftDot(true);
                holder.msgSpot.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.msgSpot.setVisibility(View.INVISIBLE);
            holder.cell.setTvCellLeftDot(false);
        }
        // The divider shows only when a next row exists with the same view type, so the last row
        // of the list and any row before a different type have no divider.
        boolean visible = holder.getAdapterPosition() < getAdapter().getItemCount() - 1
                && getAdapter().getItemViewType(holder.getAdapterPosition())
                == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.cell.setLineBottomVisible(visible);
        // With a null listener, the cell keeps whatever listener it already had.
        if (mClickListener != null) {
            holder.cell.setOnClickListener(mClickListener);
        }
        // The tag lets the single shared listener tell which item was clicked.
        holder.cell.setTag(item);

    }

    @NonNull
    @Override
    public MineListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_mine_list_cell, parent, false);
        MineListHolder holder = new MineListHolder(view);
        return holder;
    }

    public class MineListHolder extends RecyclerView.ViewHolder {

        public CommonCell cell;
        public TextView msgSpot;

        public MineListHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.common_cell);
            msgSpot = itemView.findViewById(R.id.tv_msg_spot);
            cell.getIvCellLeft().getLayoutParams().width = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
            cell.getIvCellLeft().getLayoutParams().height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px20);
            cell.getIvCellRight().setImageResource(R.mipmap.cell_arrow_right);
            // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
            // unchanged.
            cell.getTvCellLeft().setTextSize(0, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.sp17));
            ((FrameLayout.LayoutParams) cell.findViewById(R.id.view_line_bottom).getLayoutParams()).leftMargin = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px16);
        }
    }
}
