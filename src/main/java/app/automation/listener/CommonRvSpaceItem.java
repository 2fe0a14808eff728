/*
 * Describes a spacer or caption row for BaseRecyclerViewAdapterHelper lists: a title with its
 * size, colour and gravity, a background colour, a height, four paddings and an item type. Items
 * come from the constructors or from Builder. Both take their default size, colours and height
 * from the app resources through AppContext, so the application context must be available first.
 * CommonRvSpaceProvider, tied to view type 10001, renders an item by writing these values onto the
 * layout's title TextView.
 */
package app.automation.listener;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.arn.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;

import app.core.common.base.context.AppContext;

public final class CommonRvSpaceItem extends RecycleActionBean implements com.chad.library.adapter.base.entity.MultiItemEntity {
    /**
     * Must equal what CommonRvSpaceProvider.getItemViewType() returns, since the adapter pairs
     * items with the provider by that number. An item given any other itemType is not drawn by
     * this provider.
     */
    public static final int DEFAULT_ITEM_TYPE = 10001;
    public static final Companion Companion = new Companion();
    public int bgColor;
    public int height;
    public int itemType;
    @NotNull
    public int[] paddings;
    @NotNull
    public CharSequence title;
    public int titleColor;
    public int titleGravity;
    /**
     * Filled from getDimension and passed unchanged to TextView.setTextSize(float) at bind time.
     */
    public float titleSize;

    /**
     * Renders items of view type 10001 into layout_common_rv_space_provider.
     */
    public static final class CommonRvSpaceProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<Object> {
        @Override
        public int getItemViewType() {
            return 10001;
        }

        @Override
        public int getLayoutId() {
            return com.evririo.aqara.R.layout.layout_common_rv_space_provider;
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
            // The provider is typed on Object, so this check guards the cast. Any other object
            // leaves the view untouched, keeping whatever a recycled view showed before.
            if (item instanceof CommonRvSpaceItem) {
                TextView view = (TextView) helper.getView(com.drabevan.lib.chart.R.id.tv_title);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                CommonRvSpaceItem commonRvSpaceItem = (CommonRvSpaceItem) item;
                // A positive height is applied exactly; 0 or a negative value falls back to
                // WRAP_CONTENT. For example, a height of 0 lets the title text and paddings decide
                // the row height.
                if (commonRvSpaceItem.getHeight() > 0) {
                    layoutParams.height = commonRvSpaceItem.getHeight();
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                view.setGravity(commonRvSpaceItem.getTitleGravity());
                view.setTextSize(commonRvSpaceItem.getTitleSize());
                view.setText(commonRvSpaceItem.getTitle());
                Sdk27PropertiesKt.setTextColor(view, commonRvSpaceItem.getTitleColor());
                Sdk27PropertiesKt.setBackgroundColor(view, commonRvSpaceItem.getBgColor());
                // Indexes 0 to 3 map to left, top, right, bottom. An array shorter than four
                // throws ArrayIndexOutOfBoundsException here.
                view.setPadding(commonRvSpaceItem.getPaddings()[0], commonRvSpaceItem.getPaddings()[1], commonRvSpaceItem.getPaddings()[2], commonRvSpaceItem.getPaddings()[3]);
                // Setting the params again after changing their height makes the view request a
                // new layout at that height.
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Collects settings through chained methods that return the builder, then makes a fresh item
     * with build(). Its defaults match those of the CommonRvSpaceItem constructor.
     */
    public static final class Builder {
        public int bgColor;
        public int height;
        @NotNull
        public int[] paddings;
        @NotNull
        public CharSequence title = "";
        public int titleColor;
        public int titleGravity;
        public float titleSize;

        public final int getBgColor() {
            return this.bgColor;
        }

        public final int getHeight() {
            return this.height;
        }

        @NotNull
        public final CharSequence getTitle() {
            return this.title;
        }

        public final int getTitleColor() {
            return this.titleColor;
        }

        public final int getTitleGravity() {
            return this.titleGravity;
        }

        public final float getTitleSize() {
            return this.titleSize;
        }

        public final void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public final void setHeight(int height) {
            this.height = height;
        }

        public final void setTitle(@NotNull CharSequence title) {
            this.title = title;
        }

        public final void setTitleSize(float titleSize) {
            this.titleSize = titleSize;
        }

        public Builder() {
            // Reads resources through AppContext, so a builder can be made only once the
            // application context is set. The default height uses getDimensionPixelOffset, which
            // yields a whole pixel count.
            this.titleSize = AppContext.get().getResources().getDimension(R.dimen.px15);
            this.titleColor = AppContext.get().getResources().getColor(com.evririo.aqara.R.color.color_666666);
            this.bgColor = AppContext.get().getResources().getColor(com.evririo.aqara.R.color.transparent);
            this.height = AppContext.get().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px40);
            this.paddings = new int[]{0, 0, 0, 0};
            this.titleGravity = Gravity.CENTER;
        }

        @NotNull
        public final Builder height(int height) {
            this.height = height;
            return this;
        }

        @NotNull
        public final int[] getPaddings() {
            return this.paddings;
        }

        public final void setPaddings(@NotNull int[] paddings) {
            this.paddings = paddings;
        }

        public final void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public final void setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
        }

        @NotNull
        public final Builder title(@NotNull CharSequence title) {
            this.title = title;
            return this;
        }

        @NotNull
        public final Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        @NotNull
        public final Builder titleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        @NotNull
        public final Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        @NotNull
        public final Builder titleSize(float titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /**
         * Replaces the array reference with a new array instead of writing into the old one, so
         * items built earlier from this builder keep their paddings.
         */
        @NotNull
        public final Builder paddings(int left, int top, int right, int bottom) {
            this.paddings = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * Passes this builder's own paddings array, so items from one builder share it until
         * paddings() swaps in a new array. itemType stays DEFAULT_ITEM_TYPE through the
         * no-argument constructor.
         */
        @NotNull
        public final CommonRvSpaceItem build() {
            CommonRvSpaceItem commonRvSpaceItem = new CommonRvSpaceItem();
            commonRvSpaceItem.setHeight(this.height);
            commonRvSpaceItem.setTitle(this.title);
            commonRvSpaceItem.setBgColor(this.bgColor);
            commonRvSpaceItem.setTitleSize(this.titleSize);
            commonRvSpaceItem.setTitleColor(this.titleColor);
            commonRvSpaceItem.setTitleGravity(this.titleGravity);
            commonRvSpaceItem.setPaddings(this.paddings);
            return commonRvSpaceItem;
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    @NotNull
    public final CharSequence getTitle() {
        return this.title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final void setTitle(@NotNull CharSequence title) {
        this.title = title;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final int getTitleGravity() {
        return this.titleGravity;
    }

    public final float getTitleSize() {
        return this.titleSize;
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public final void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public final void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    @NotNull
    public final int[] getPaddings() {
        return this.paddings;
    }

    public final void setPaddings(@NotNull int[] paddings) {
        this.paddings = paddings;
    }

    /**
     * Sets itemType first, then the defaults: an empty title, centred gravity and zero paddings,
     * plus a size, colours and height read from the app resources.
     */
    public CommonRvSpaceItem(int itemType) {
        this.itemType = itemType;
        this.title = "";
        this.titleSize = AppContext.get().getResources().getDimension(R.dimen.px15);
        this.titleColor = AppContext.get().getResources().getColor(com.evririo.aqara.R.color.color_666666);
        this.bgColor = AppContext.get().getResources().getColor(com.evririo.aqara.R.color.transparent);
        this.height = AppContext.get().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px40);
        this.paddings = new int[]{0, 0, 0, 0};
        this.titleGravity = Gravity.CENTER;
    }

    /**
     * Uses DEFAULT_ITEM_TYPE so the item is routed to CommonRvSpaceProvider.
     */
    public CommonRvSpaceItem() {
        this(DEFAULT_ITEM_TYPE);
    }
}
