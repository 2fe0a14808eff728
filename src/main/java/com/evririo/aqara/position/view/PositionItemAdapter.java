/*
 * Shows a list of ItemModel rows in one vlayout section. The base class inflates the row layout,
 * PositionViewHolder gets its views through ButterKnife, and onBindViewHolder fills them from the
 * list and marks the last row.
 */
package com.evririo.aqara.position.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.evririo.aqara.R;

import java.util.List;

import n.v.c.b0.item.ItemModel;

public class PositionItemAdapter extends BaseDelegateAdapter<PositionItemAdapter.PositionViewHolder> {

    public List<ItemModel> items;

    public PositionItemAdapter(@NonNull List<ItemModel> data, LayoutHelper layoutHelper) {
        // The item count is taken from the list size only once, here, while binding reads the list
        // itself, which is kept by reference.
        super(data.size(), layoutHelper);
        this.items = data;

    }


    @Override
    public void onBindViewHolder(@NonNull PositionViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Only the final row shows the bottom shadow: with three items, position 2 gets VISIBLE,
        // and positions 0 and 1 get INVISIBLE, which still keeps their space.
        holder.mShadowBottomView.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public PositionViewHolder createViewHolder(View inflate) {
        return new PositionViewHolder(inflate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_right_more_with_sub_info;
    }

    public static class PositionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_main_info)
        public TextView mainInfo;
        @BindView(R.id.iv_right)
        public ImageView rightImageView;
        @BindView(R.id.tv_sub_info)
        public TextView subInfoTextView;
        @BindView(R.id.line_horizontal)
        public View mLineHorizontal;
        @BindView(R.id.bottom_line)
        public View mShadowBottomView;

        public PositionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(ItemModel data) {
            // The model is tagged on both the row and the right icon, so code holding either view
            // can read it back with getTag.
            itemView.setTag(data);
            rightImageView.setTag(data);
            mainInfo.setText(data.getTitle());
            // A zero titleResId means there is no sub line, so the sub text and the divider are
            // removed from the layout. Otherwise the string resource is formatted with getSubText
            // as its argument.
            if (data.getTitleResId() != 0) {
                subInfoTextView.setVisibility(View.VISIBLE);
                subInfoTextView.setText(itemView.getResources().getString(data.getTitleResId(), data.getSubText()));
                mLineHorizontal.setVisibility(View.VISIBLE);
            } else {
                subInfoTextView.setVisibility(View.GONE);
                mLineHorizontal.setVisibility(View.GONE);
            }
        }
    }
}
