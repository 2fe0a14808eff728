/*
 * Binds one settings-list row in a RecyclerView driven by a MultiTypeAdapter, for a
 * LifeHelperItemViewBean that marks whether the row is selected. The binder inflates the row,
 * attaches the shared click listener, and hands each bean to its inner ViewHolder, which sets
 * visibility, text, colours and height from the bean. Styling set through the setters lives on the
 * binder, so it applies to every row it binds. When the bean is selected, the row shows a check
 * image and, if enabled, the pole view.
 */
package com.evririo.aqara.device.settingWidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;

import me.drakeet.multitype.MultiTypeAdapter;

public final class CheckBoxItemSettingBinder extends me.drakeet.multitype.ItemViewBinder<LifeHelperItemViewBean, com.evririo.aqara.device.settingWidget.CheckBoxItemSettingBinder.ViewHolder> {
    // -1 means no custom background is set
    private int rightTvBgDrawableId;
    // Integer.MIN_VALUE means the default color is used
    private int rightTvTextColorId;
    // Integer.MIN_VALUE means the default color is used
    private int mainInfoTextColorId;
    /**
     * When true, the pole view is shown only on selected rows; when false it stays invisible on
     * every row.
     */
    private boolean isShowPole;
    /**
     * May be null, in which case rows get no click listener at all.
     */
    private final android.view.View.OnClickListener mOnItemClickListener;

    /**
     * Glide request options kept on the binder; callers can replace them through setOptions.
     */
    private com.bumptech.glide.request.RequestOptions options;

    @org.jetbrains.annotations.NotNull()
    public final com.bumptech.glide.request.RequestOptions getOptions() {
        return options;
    }

    public final void setOptions(@org.jetbrains.annotations.NotNull()
    com.bumptech.glide.request.RequestOptions options) {
        this.options = options;
    }

    /**
     * Takes a drawable resource id for the right text's background; it is applied only when it
     * differs from -1.
     */
    public final void setRightTvBgDrawableId(int rightTvBgDrawableId) {
        this.rightTvBgDrawableId = rightTvBgDrawableId;
    }

    /**
     * Takes a colour resource id, which is loaded as a ColorStateList when rows are bound.
     */
    public final void setRightTvTextColorId(int rightTvTextColorId) {
        this.rightTvTextColorId = rightTvTextColorId;
    }

    /**
     * The colour resource id applies only to selected rows; unselected rows keep the default
     * colour.
     */
    public final void setMainInfoTextColorId(int mainInfoTextColorId) {
        this.mainInfoTextColorId = mainInfoTextColorId;
    }

    public final void setIsShowPole(boolean isShowPole) {
        this.isShowPole = isShowPole;
    }

    /**
     * Sets the three styling fields to their sentinel values, so rows use default colours and no
     * custom background until a setter is called.
     */
    public CheckBoxItemSettingBinder(@org.jetbrains.annotations.Nullable()
    android.view.View.OnClickListener mOnItemClickListener) {
        super();
        this.mOnItemClickListener = mOnItemClickListener;
        // Center-crop, high priority and resource-level disk caching are the default image request
        // options.
        options = new RequestOptions().centerCrop().priority(Priority.HIGH).PL()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        rightTvBgDrawableId = -1;
        rightTvTextColorId = Integer.MIN_VALUE;
        mainInfoTextColorId = Integer.MIN_VALUE;
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    protected com.evririo.aqara.device.settingWidget.CheckBoxItemSettingBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_layout_of_life_helper, parent, false);
        // The listener is set once per created row and survives recycling; bind puts the bean on
        // itemView's tag so the listener can read which bean was clicked.
        if (mOnItemClickListener != null) {
            root.setOnClickListener(mOnItemClickListener);
        }
        return new ViewHolder(root);
    }

    @java.lang.Override()
    protected void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.settingWidget.CheckBoxItemSettingBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean lifeHelperItemViewBean) {
        // The holder is passed to its own bind, which reads its adapter position from that
        // argument.
        holder.bind(holder, lifeHelperItemViewBean);
    }

    /**
     * Inner, not static, so bind can read the binder's styling fields and getAdapter().
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar_icon)
        public ImageView mIvAvatarIcon;
        @BindView(R.id.iv_left_main)
        public ImageView mIvLeftMainImageView;
        @BindView(R.id.iv_right_arrow)
        public ImageView mIvRightArrow;
        @BindView(R.id.iv_right_two)
        public ImageView mIvRightTwo;
        @BindView(R.id.view_line_bottom)
        public View mLineBottom;
        @BindView(R.id.view_pole)
        public View mPole;
        @BindView(R.id.switch_view)
        public ImageView mSwitchView;
        @BindView(R.id.tv_left_main_info)
        public TextView mTvLeftMainInfo;
        @BindView(R.id.tv_lef_sub_info)
        public TextView mTvLeftSubInfo;
        @BindView(R.id.tv_right_info)
        public TextView mTvRightInfo;

        public final void bind(@org.jetbrains.annotations.NotNull()
        com.evririo.aqara.device.settingWidget.CheckBoxItemSettingBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull()
        com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean bean) {
            itemView.setTag(bean);
            // Example: with isShowPole false, a selected bean still gets an INVISIBLE pole, so the
            // row's layout space is kept.
            if (isShowPole && bean.isSelected()) {
                mPole.setVisibility(View.VISIBLE);
            } else {
                mPole.setVisibility(View.INVISIBLE);
            }

            // A nonzero resource id and a non-empty URL both give the taller
            // cell_height_with_icon; only rows with neither get cell_height. The height is written
            // into the row's existing layout params.
            if (bean.getLeftMainImageId() != 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.getLeftMainImageUrl())) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
            } else {
                mIvLeftMainImageView.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height);
            }

            // When main info is empty, the text is cleared and the color reset to the default,
            // so a recycled row does not keep the previous bean's text.
            if (!TextUtils.isEmpty(bean.getMainInfo())) {
                // Example: with a selected bean and a custom id set, the custom colour is used; an
                // unselected bean, or no custom id, gets color_333333.
                int mainInfoColorId = bean.isSelected() && mainInfoTextColorId != Integer.MIN_VALUE
                        ? mainInfoTextColorId : R.color.color_333333;
                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(mainInfoColorId));
                mTvLeftMainInfo.setText(bean.getMainInfo());
            } else {
                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(R.color.color_333333));
                mTvLeftMainInfo.setText("");
            }

            // An empty sub info only hides the view; its old text stays in it but is not shown.
            if (!TextUtils.isEmpty(bean.getSubInfo())) {
                mTvLeftSubInfo.setText(bean.getSubInfo());
                mTvLeftSubInfo.setVisibility(View.VISIBLE);
            } else {
                mTvLeftSubInfo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getRightInfo())) {
                mTvRightInfo.setVisibility(View.VISIBLE);
                mTvRightInfo.setText(bean.getRightInfo());
                // Example: with rightTvTextColorId still at Integer.MIN_VALUE, the text uses
                // color_999999 as a ColorStateList.
                int rightInfoColorId = rightTvTextColorId != Integer.MIN_VALUE
                        ? rightTvTextColorId : R.color.color_999999;
                Context context = mTvRightInfo.getContext();
                ColorStateList colorStateList = context.getResources().getColorStateList(rightInfoColorId);
                mTvRightInfo.setTextColor(colorStateList);
                if (rightTvBgDrawableId != -1) {
                    mTvRightInfo.setBackgroundResource(rightTvBgDrawableId);
                }
                // Tagging the right text view with the bean lets a click handler on that view find
                // its row's data.
                mTvRightInfo.setTag(bean);
            } else {
                mTvRightInfo.setVisibility(View.GONE);
            }

            // The switch and avatar views are always hidden in this binder, whatever the bean
            // holds.
            mIvRightArrow.setVisibility(bean.isShowRightArrow() ? View.VISIBLE : View.GONE);
            mSwitchView.setVisibility(View.GONE);
            mIvAvatarIcon.setVisibility(View.GONE);

            // The check image is set on every bind of a selected row, so a recycled view always
            // shows the right icon.
            if (bean.isSelected()) {
                mIvRightTwo.setVisibility(View.VISIBLE);
                mIvRightTwo.setImageResource(R.mipmap.check);
            } else {
                mIvRightTwo.setVisibility(View.GONE);
            }

            if (bean.isShowBottomLine()) {
                mLineBottom.setVisibility(View.VISIBLE);
                MultiTypeAdapter adapter = getAdapter();
                // Only middle rows reach this branch; the first row keeps the line the bean asked
                // for.
                if (holder.getAdapterPosition() > 0
                        && holder.getAdapterPosition() < adapter.getItemCount() - 1) {
                    // the following item's view type is looked up but not otherwise used
                    getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
                } else if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
                    // no bottom line under the last item
                    mLineBottom.setVisibility(View.GONE);
                }
            } else {
                mLineBottom.setVisibility(View.GONE);
            }

            // Clickability is reset on every bind, so a recycled row does not keep the previous
            // bean's setting.
            mTvRightInfo.setClickable(bean.isRightInfoClickable());
            mIvRightTwo.setClickable(bean.isRightTwoClickable());
        }

        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView, so they are ready before the
            // first bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
