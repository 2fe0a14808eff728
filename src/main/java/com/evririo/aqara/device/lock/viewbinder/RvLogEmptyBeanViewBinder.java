/*
 * Draws the empty-state row of a log list from an RvLogItemState: a title, an optional image, an
 * optional content line and an optional button. ButterKnife fills the holder's fields.
 * bindEmptyState reapplies each part of the row on every bind, and later steps override earlier
 * ones. The click listener given at construction, if any, is attached only to the button.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;

import app.lock.cmd.RvLogItemState;

import me.drakeet.multitype.ItemViewBinder;

public class RvLogEmptyBeanViewBinder extends ItemViewBinder<RvLogItemState, RvLogEmptyBeanViewBinder.ViewHolder> {

    /**
     * Stays null when the no-argument constructor is used, and then the button gets no listener
     * from this binder.
     */
    public View.OnClickListener clickListener;

    public RvLogEmptyBeanViewBinder() {
    }

    public RvLogEmptyBeanViewBinder(View.OnClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RvLogItemState entity) {
        holder.bindEmptyState(entity, clickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_rv_log_empty_bean, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_layout)
        public View layoutView;
        @BindView(R.id.tv_no_log)
        public TextView tvEmpty;
        @BindView(R.id.iv_empty)
        public ImageView ivEmpty;
        @BindView(R.id.tv_no_log_content)
        public TextView tvEmptyContent;
        @BindView(R.id.tv_no_log_btn)
        public TextView tvEmptyBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindEmptyState(RvLogItemState entity, View.OnClickListener listener) {
            // The selected state gives a transparent background and hides the image and title.
            // Otherwise the row is white and shows both.
            if (entity.isSelected()) {
                layoutView.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));
                ivEmpty.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                layoutView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
                ivEmpty.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            }
            // Overrides the image visibility chosen above, so isVisible alone decides whether the
            // image shows.
            ivEmpty.setVisibility(entity.isVisible() ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(entity.getTitle())) {
                tvEmpty.setText(entity.getTitle());
            }
            // A nonzero position value becomes the row height in pixels on its layout params. Zero
            // leaves the height as it was.
            if (entity.getPosition() != 0)
                itemView.getLayoutParams().height = entity.getPosition();
            // A nonzero count is passed as a drawable resource id for the image.
            if (entity.getCount() != 0)
                ivEmpty.setImageResource(entity.getCount());
            // Runs after the title step, so a non-null tag replaces any title text set above.
            if (entity.getTag() != null)
                tvEmpty.setText(entity.getTag());
            // The content line shows only while loading, and its text is the entity's content.
            if (entity.isLoading()) {
                tvEmptyContent.setVisibility(View.VISIBLE);
                tvEmptyContent.setText(entity.getContent());
            } else
                tvEmptyContent.setVisibility(View.GONE);

            // The button shows only when expanded and is labelled with the subtitle.
            if (entity.isExpanded()) {
                tvEmptyBtn.setVisibility(View.VISIBLE);
                tvEmptyBtn.setText(entity.getSubtitle());
                if (listener != null)
                    tvEmptyBtn.setOnClickListener(listener);
            } else
                tvEmptyBtn.setVisibility(View.GONE);

        }
    }
}
