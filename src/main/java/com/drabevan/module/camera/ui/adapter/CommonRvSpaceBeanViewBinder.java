/*
 * Binds LayoutConfig items to a spacer row that may carry a title, a loading spinner and top and
 * bottom images, taking the row height, colors and text from the item's fields. onCreateViewHolder
 * inflates the row, and ViewHolder captures the layout's default background and text colors plus
 * two fixed heights. onBindViewHolder then passes the binder-wide singleLine flag to
 * ViewHolder.bind. Because holders are recycled, bind sets or resets every property it touches on
 * each call.
 */
package com.drabevan.module.camera.ui.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.common.ui.loading.SpinView;
import com.drabevan.module.camera.R;

import app.mask.state.LayoutConfig;

import me.drakeet.multitype.ItemViewBinder;

public class CommonRvSpaceBeanViewBinder extends ItemViewBinder<LayoutConfig, CommonRvSpaceBeanViewBinder.ViewHolder> {
    /**
     * Applies to every row this binder binds; a change affects only rows bound after it.
     */
    public boolean singleLine = false;

    public CommonRvSpaceBeanViewBinder() {
    }

    public CommonRvSpaceBeanViewBinder(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LayoutConfig item) {
        holder.bind(item, singleLine);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.camera_item_common_rv_space_bean, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView topImage;
        public ImageView bottomImage;
        public TextView titleView;
        public int titleHeight;
        public int emptyHeight;

        public SpinView loadingView;

        /**
         * Kept as a ConstantState rather than the Drawable itself, so bind can create a fresh copy
         * whenever it restores the default background after setBackgroundColor replaced it.
         */
        private final Drawable.ConstantState defaultBackground;
        private final ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.iv_top);
            bottomImage = itemView.findViewById(R.id.iv_bottom);
            titleView = itemView.findViewById(R.id.tv_title);
            loadingView = itemView.findViewById(R.id.loading_view);
            Drawable background = itemView.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
            defaultTextColors = titleView.getTextColors();
            // Heights are resolved once per holder. titleHeight is used for titled rows whose
            // width value is 0, and emptyHeight for untitled rows whose width value is 0.
            titleHeight = (int) itemView.getResources().getDimension(R.dimen.px53);
            emptyHeight = (int) itemView.getResources().getDimension(R.dimen.px30);
        }

        public void bind(LayoutConfig item, boolean singleLine) {
            // A nonzero getGravity value is applied as a background color. A value of 0 restores
            // the layout's own background, so a recycled row does not keep an earlier item's
            // color.
            if (item.getGravity() != 0) {
                itemView.setBackgroundColor(item.getGravity());
            } else {
                itemView.setBackground(defaultBackground != null ? defaultBackground.newDrawable(itemView.getResources()) : null);
            }

            if (item.getTextColor() != 0) {
                titleView.setTextColor(item.getTextColor());
            } else {
                titleView.setTextColor(defaultTextColors);
            }

            // The title is made INVISIBLE rather than GONE while the spinner shows, so it still
            // takes its space in the layout.
            if (item.isChecked()) {
                loadingView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }

            // The cast requires the title's parent to be a FrameLayout. The top margin is reset to
            // 0 first so that a margin set for an earlier item does not carry over.
            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topMargin = 0;

            // The item's width value sets the row height. With text and width 0 the height is
            // titleHeight, with width 120 it is 120 px, and with WRAP_CONTENT the row wraps and
            // the title gets a top margin.
            if (!TextUtils.isEmpty(item.getText())) {
                titleView.setText(item.getText());
                if (item.getWidth() != FrameLayout.LayoutParams.WRAP_CONTENT) {
                    itemView.getLayoutParams().height = item.getWidth() == 0 ? titleHeight : item.getWidth();
                } else {
                    itemView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }

                if (item.getWidth() == FrameLayout.LayoutParams.WRAP_CONTENT) {
                    // A nonzero getLineCount is used directly as the top margin in pixels;
                    // otherwise the px16 dimension is used.
                    if (item.getLineCount() != 0) {
                        titleParams.topMargin = item.getLineCount();
                    } else {
                        Resources resources = titleView.getContext().getResources();
                        titleParams.topMargin = resources.getDimensionPixelOffset(R.dimen.px16);
                    }

                }
            } else {
                titleView.setText("");
                // Without text, width 0 gives emptyHeight, and any other value, WRAP_CONTENT
                // included, is used as the height as it is.
                itemView.getLayoutParams().height = item.getWidth() == 0 ? emptyHeight : item.getWidth();
            }

            if (item.isEnabled()) {
                titleParams.gravity = Gravity.CENTER;
            } else {
                titleParams.gravity = Gravity.BOTTOM;
            }
            titleView.setSingleLine(singleLine);

            // Stores the bound item on the row view, so code holding only the view can read the
            // item back.
            itemView.setTag(item);
            topImage.setVisibility(item.getVisible() ? View.VISIBLE : View.INVISIBLE);
            bottomImage.setVisibility(item.getClickable() ? View.VISIBLE : View.INVISIBLE);

            // Scale is a text size in pixels; 0 or less falls back to the px13 dimension.
            if (item.getScale() > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getScale());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimension(R.dimen.px13));
            }
        }
    }
}
