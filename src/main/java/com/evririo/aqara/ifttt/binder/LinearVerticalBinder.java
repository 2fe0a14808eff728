/*
 * Binds gesture items as rows of a vertical list, each built on a CommonCell. The left text shows
 * the item key, and a check image on the right marks a checked item. The caller's click listener
 * goes on the row root. The item is stored as the tag of both the root and the cell so the
 * listener can recover it.
 */
package com.evririo.aqara.ifttt.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.ifttt.bean.GestureItemBean;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class LinearVerticalBinder extends ItemViewBinder<GestureItemBean, LinearVerticalBinder.ViewHolder> {

    public Context context;
    public View.OnClickListener clickListener;
    public LinearVerticalBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GestureItemBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_gesture_linear_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        // Unlike the tile binder, the whole row root receives clicks here.
        root.setOnClickListener(clickListener);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CommonCell commonCell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            commonCell = itemView.findViewById(R.id.cell_item);
            // Made visible once per holder, since every row shows a key in this text.
            commonCell.getTvCellLeft().setVisibility(View.VISIBLE);
        }

        public void bind (GestureItemBean item) {
            commonCell.setTag(item);
            commonCell.setTvCellLeft(item.key);
            if (item.isChecked) {
                commonCell.getIvCellRight().setVisibility(View.VISIBLE);
                Glide.with(itemView).load(R.mipmap.check).into(commonCell.getIvCellRight());
            } else {
                // INVISIBLE keeps the right slot's space, so the text stays in place whether or
                // not a row is checked. This branch also clears a check left behind by a recycled
                // holder.
                commonCell.getIvCellRight().setVisibility(View.INVISIBLE);
            }
            // The listener receives the root view, so this is the tag it reads.
            itemView.setTag(item);
        }
    }
}
