/*
 * Renders an RvLogEmptyBean as a list row for the multitype adapter. onCreateViewHolder inflates
 * the row layout, and the ViewHolder constructor binds its views with ButterKnife and records the
 * layout height. onBindViewHolder hands each item to ViewHolder.bind. bind chooses between a
 * transparent spacer and a white row with the empty-log image and text, then sets the row height.
 */
package com.evririo.aqara.device.lock.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class RvLogEmptyBeanViewBinder extends ItemViewBinder<RvLogEmptyBean, RvLogEmptyBeanViewBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_rv_log_empty_bean, parent, false);
        return new ViewHolder(root);
    }


    @Override
    protected void onBindViewHolder(ViewHolder holder, RvLogEmptyBean item) {
        holder.bind(item);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_layout)
        View layoutView;
        @BindView(R.id.tv_no_log)
        TextView tvEmpty;
        @BindView(R.id.iv_empty)
        ImageView ivEmpty;

        /**
         * Height taken from the inflated layout before any bind call changes it, so a recycled
         * holder can return to it.
         */
        private final int defaultHeight;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read after super() so itemView and its layout params from the inflate call in
            // onCreateViewHolder are already set.
            defaultHeight = itemView.getLayoutParams().height;
        }

        public void bind(RvLogEmptyBean item) {

            // a transparent item only takes up space and shows no empty hint
            if (item.isTransparent()) {
                layoutView.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));
                ivEmpty.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                // Both branches set background and visibility, because a recycled holder may still
                // carry the other branch's state.
                layoutView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
                ivEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            }

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A height of 0 means "use the layout's own height". For example, getHeight() 240
            // gives a 240-pixel row, while 0 restores defaultHeight.
            layoutParams.height = item.getHeight() != 0 ? item.getHeight() : defaultHeight;


        }
    }
}
