/*
 * Binds CommonRvSpaceBean items in a MultiType list to a spacer or header row with an optional
 * title, a loading spinner and top and bottom images. The binder inflates each row and passes its
 * singleLine flag to every bind. At creation the holder records the layout's background, text
 * colours and text size. A bind whose bean leaves one of these at zero restores the recorded
 * value, instead of keeping what a recycled row showed before.
 */
package com.evririo.aqara.ifttt.sceneeditpage.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import me.drakeet.multitype.ItemViewBinder;

public class CommonRvSpaceBeanViewBinder extends ItemViewBinder<CommonRvSpaceBean, CommonRvSpaceBeanViewBinder.ViewHolder> {

    /**
     * Read on each bind, so changing it affects rows bound afterwards, not rows already on screen.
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
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull CommonRvSpaceBean duringBean) {
        viewHolder.bind(duringBean ,singleLine);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_common_rv_space_bean, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView topImage;
        public ImageView bottomImage;
        public SpinView loadingView;

        public int defaultHeight;
        public int emptyHeight;
        /**
         * Kept as a constant state so each reset can make a fresh drawable; it stays null if the
         * layout gives the row no background.
         */
        private final Drawable.ConstantState defaultBackground;
        private final ColorStateList defaultTextColors;
        private final float defaultTextSize;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.iv_top);
            bottomImage = itemView.findViewById(R.id.iv_bottom);
            titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            loadingView = itemView.findViewById(R.id.loading_view);
            Drawable background = itemView.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
            defaultTextColors = titleView.getTextColors();
            defaultTextSize = titleView.getTextSize();
            // The casts drop any fractional pixels; px53 is the height for a titled row and px30
            // for an empty one when the bean gives no height.
            defaultHeight = (int) itemView.getResources().getDimension(R.dimen.px53);
            emptyHeight = (int) itemView.getResources().getDimension(R.dimen.px30);
        }

        public void bind(CommonRvSpaceBean message , boolean singleLine) {
            // Zero is taken as unset, so the row gets the layout's background back.
            if (message.getBackgroundColor() != 0) {
                itemView.setBackgroundColor(message.getBackgroundColor());
            } else {
                itemView.setBackground(defaultBackground != null ? defaultBackground.newDrawable(itemView.getResources()) : null);
            }
            // INVISIBLE rather than GONE keeps the title's space, so the row height does not
            // change while loading.
            if (message.isLoading()) {
                loadingView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.INVISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
            // The top and bottom margins are reset on every bind, because rows are recycled and a
            // previous wrap_content row may have left its margins set.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleView.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = 0;
            if (!TextUtils.isEmpty(message.getTitle())) {
                titleView.setText(message.getTitle());
                // A height of zero means default; any other value is used as given, so -2
                // (wrap_content) or -1 (match_parent) pass straight to the layout params.
                itemView.getLayoutParams().height = message.getHeight() == 0 ? defaultHeight : message.getHeight();
                //高度为-2(wrap_content)时设置标题的上下边距
                if (message.getHeight() == -2) {
                    if (message.getTitleTopMargin() != 0) {
                        lp.topMargin = message.getTitleTopMargin();
                    } else {
                        // With wrap_content and no top margin given, px16 is used. The bottom
                        // margin stays 0 unless one is given.
                        lp.topMargin = titleView.getContext().getResources().getDimensionPixelOffset(R.dimen.px16);
                    }
                    if (message.getTitleBottomMargin() != 0) {
                        lp.bottomMargin = message.getTitleBottomMargin();
                    }
                }

            } else {
                titleView.setText("");
                // With no title, a bean with height 0 gets the px30 spacing height.
                itemView.getLayoutParams().height = message.getHeight() == 0 ? emptyHeight : message.getHeight();
            }
            // Gravity is set on every bind, so a bean that leaves it at zero gets gravity 0 rather
            // than the layout's value.
            lp.gravity = message.getGravity();
            titleView.setSingleLine(singleLine);

            // Bean sizes are taken as pixels; zero or negative restores the size read from the
            // layout.
            if (message.getTextSize() > 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, message.getTextSize());
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
            // Any non-zero int is applied, including an opaque ARGB colour, which is negative as
            // an int.
            if (message.getTextColor() != 0) {
                titleView.setTextColor(message.getTextColor());
            } else {
                titleView.setTextColor(defaultTextColors);
            }
            // The bound bean is stored as the row's tag, so code holding only the view can reach
            // it.
            itemView.setTag(message);
            topImage.setVisibility(message.isShowTopImage() ? View.VISIBLE : View.INVISIBLE);

            bottomImage.setVisibility(message.isShowBottomImage() ? View.VISIBLE : View.INVISIBLE);
            // Each margin array is read as left, top, right, bottom. If an array is null or has
            // fewer than four entries, the exception is caught and logged. The top image's margins
            // may already be applied when the bottom array fails, and a failing image keeps the
            // margins from its last bind.
            try {
                ((FrameLayout.LayoutParams)topImage.getLayoutParams())
                        .setMargins(message.getTopImageMargins()[0],message.getTopImageMargins()[1],message.getTopImageMargins()[2],message.getTopImageMargins()[3]);
                ((FrameLayout.LayoutParams)bottomImage.getLayoutParams())
                        .setMargins(message.getBottomImageMargins()[0],message.getBottomImageMargins()[1],message.getBottomImageMargins()[2],message.getBottomImageMargins()[3]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
