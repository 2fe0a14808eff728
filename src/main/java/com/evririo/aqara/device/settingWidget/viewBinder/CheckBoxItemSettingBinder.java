/*
 * Binds LifeHelperItemViewBean items into rows of a MultiTypeAdapter list, one inflated
 * item_layout_of_life_helper view per row. Display settings such as the pole flag, text color ids
 * and right-text background live on the binder and are read on every bind, so they should be set
 * before the list binds. onCreateViewHolder inflates the row and attaches the shared click
 * listener, and onBindViewHolder hands each bean to ViewHolder.bind. Bean flags are reused beyond
 * their names: isShowDivider drives the check mark, pole and title color, isToggleOn the arrow,
 * and isShowArrow and isBold the clickability of the right text and check image.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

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

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckBoxItemSettingBinder extends ItemViewBinder<LifeHelperItemViewBean, CheckBoxItemSettingBinder.ViewHolder> {
    private final View.OnClickListener mOnItemClickListener;
    private boolean mIsShowPole;
    @NotNull
    private RequestOptions options;
    /**
     * Integer.MIN_VALUE in the two color ids means "not set" and selects a default color in bind,
     * while -1 in the background id means no background is applied.
     */
    private int mMainInfoTextColorId;
    private int mRightTvTextColorId;
    private int mRightTvBgDrawableId;

    public CheckBoxItemSettingBinder(@Nullable View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        this.options = new RequestOptions().centerCrop().priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        this.mRightTvBgDrawableId = -1;
        this.mRightTvTextColorId = Integer.MIN_VALUE;
        this.mMainInfoTextColorId = Integer.MIN_VALUE;
    }

    public final void setMaininfoTextColorId(int ResId) {
        this.mMainInfoTextColorId = ResId;
    }

    public final void setRightTvTextColorId(int ResId) {
        this.mRightTvTextColorId = ResId;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_layout_of_life_helper, parent, false);
        // One listener is shared by every row; when it is null the row root gets no click listener
        // from this binder.
        View.OnClickListener listener = this.mOnItemClickListener;
        if (listener != null) {
            root.setOnClickListener(listener);
        }
        return new ViewHolder(root);
    }

    public final void setRightTvBgDrawableId(int ResId) {
        this.mRightTvBgDrawableId = ResId;
    }

    @NotNull
    public final RequestOptions getOptions() {
        return options;
    }

    public final void setOptions(@NotNull RequestOptions requestOptions) {
        options = requestOptions;
    }

    /**
     * The pole appears only when this flag and the bean's isShowDivider are both true.
     */
    public final void isShowPole(boolean isShow) {
        mIsShowPole = isShow;
    }

    @Override
    public void onBindViewHolder(@NotNull CheckBoxItemSettingBinder.ViewHolder holder, @NotNull LifeHelperItemViewBean lifeHelperItemViewBean) {
        holder.bind(holder, lifeHelperItemViewBean);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_pole)
        @Nullable
        public View mPole;
        @BindView(R.id.iv_avatar_icon)
        @Nullable
        public ImageView mIvAvatarIcon;
        @BindView(R.id.iv_left_main)
        @Nullable
        public ImageView mIvLeftMainImageView;
        @BindView(R.id.tv_left_main_info)
        @Nullable
        public TextView mTvLeftMainInfo;
        @BindView(R.id.tv_lef_sub_info)
        @Nullable
        public TextView mTvLeftSubInfo;
        @BindView(R.id.tv_right_info)
        @Nullable
        public TextView mTvRightInfo;
        @BindView(R.id.iv_right_arrow)
        @Nullable
        public ImageView mIvRightArrow;
        @BindView(R.id.iv_right_two)
        @Nullable
        public ImageView mIvRightTwo;
        @BindView(R.id.switch_view)
        @Nullable
        public ImageView mSwitchView;
        @BindView(R.id.view_line_bottom)
        @Nullable
        public View mLineBottom;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The holder argument is this same holder and is used only to read its adapter position
         * when placing the bottom line.
         */
        public final void bind(@NotNull CheckBoxItemSettingBinder.ViewHolder holder, @NotNull LifeHelperItemViewBean bean) {
            // The bean is kept as the row's tag, and again on the right text further down, so code
            // holding either view can get the item back.
            itemView.setTag(bean);
            // INVISIBLE rather than GONE keeps the pole's space, so row content does not shift
            // between rows with and without it.
            if (mIsShowPole && bean.isShowDivider()) {
                mPole.setVisibility(View.VISIBLE);
            } else {
                mPole.setVisibility(View.INVISIBLE);
            }

            ViewGroup.LayoutParams layoutParams;
            // A nonzero order or a non-empty right text gives the taller cell_height_with_icon and
            // shows the left image; for example order 0 with empty right text yields cell_height
            // and a GONE image.
            if (bean.getOrder() != 0) {
                layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.getRightText())) {
                layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
            } else {
                mIvLeftMainImageView.setVisibility(View.GONE);
                layoutParams = itemView.getLayoutParams();
                layoutParams.height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height);
            }

            // With an empty title, the text is cleared and the color reset, so a recycled row does
            // not keep the title from its earlier item.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                int mainColorId;
                // The custom title color applies only to rows whose isShowDivider is true; when
                // isShowDivider is false, color_333333 is used even if a custom id was set.
                if (bean.isShowDivider() && mMainInfoTextColorId != Integer.MIN_VALUE) {
                    mainColorId = mMainInfoTextColorId;
                } else {
                    mainColorId = R.color.color_333333;
                }

                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(mainColorId));
                mTvLeftMainInfo.setText(bean.getTitle());
            } else {
                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(R.color.color_333333));
                mTvLeftMainInfo.setText("");
            }

            // Sub text is hidden rather than cleared, so a recycled row keeps old text that stays
            // out of sight until a new subtitle is set.
            if (!TextUtils.isEmpty(bean.getSubtitle())) {
                mTvLeftSubInfo.setText(bean.getSubtitle());
                mTvLeftSubInfo.setVisibility(View.VISIBLE);
            } else {
                mTvLeftSubInfo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getCaption())) {
                mTvRightInfo.setVisibility(View.VISIBLE);
                mTvRightInfo.setText(bean.getCaption());
                int rightColorId;
                // The id is loaded with getColorStateList, so a custom id must name a color or
                // color state list resource.
                if (mRightTvTextColorId != Integer.MIN_VALUE) {
                    rightColorId = mRightTvTextColorId;
                } else {
                    rightColorId = R.color.color_999999;
                }

                Context context = mTvRightInfo.getContext();
                ColorStateList colorStateList = context.getResources().getColorStateList(rightColorId);
                mTvRightInfo.setTextColor(colorStateList);
                // With no background id nothing is applied, so the right text keeps the background
                // from the layout.
                if (mRightTvBgDrawableId != -1) {
                    mTvRightInfo.setBackgroundResource(mRightTvBgDrawableId);
                }

                mTvRightInfo.setTag(bean);
            } else {
                mTvRightInfo.setVisibility(View.GONE);
            }

            // Switch and avatar are hidden on every row regardless of the bean.
            mIvRightArrow.setVisibility(bean.isToggleOn() ? View.VISIBLE : View.GONE);
            mSwitchView.setVisibility(View.GONE);
            mIvAvatarIcon.setVisibility(View.GONE);
            // The check image is shown and set to R.mipmap.check whenever isShowDivider is true,
            // and hidden otherwise.
            if (bean.isShowDivider()) {
                mIvRightTwo.setVisibility(View.VISIBLE);
                mIvRightTwo.setImageResource(R.mipmap.check);
            } else {
                mIvRightTwo.setVisibility(View.GONE);
            }

            // Breaking out of this labeled block skips the last-item check, leaving the bottom
            // line visible for middle rows; for example with 5 items, position 2 passes 2 > 0 and
            // 2 < 4 and breaks, while position 4 fails 4 < 4 and falls through to be hidden.
            bottomLine:
            {
                if (bean.isClickable()) {
                    mLineBottom.setVisibility(View.VISIBLE);
                    if (holder.getAdapterPosition() > 0) {
                        int adapterPosition = holder.getAdapterPosition();
                        MultiTypeAdapter adapter = CheckBoxItemSettingBinder.this.getAdapter();
                        if (adapterPosition < adapter.getItemCount() - 1) {
                            int nextPosition = holder.getAdapterPosition() + 1;
                            // the next item's view type is read but not used
                            long nextViewType = CheckBoxItemSettingBinder.this.getAdapter().getItemViewType(nextPosition);
                            break bottomLine;
                        }
                    }

                    // the last item hides its bottom line
                    int adapterPosition = holder.getAdapterPosition();
                    MultiTypeAdapter adapter = CheckBoxItemSettingBinder.this.getAdapter();
                    if (adapterPosition == adapter.getItemCount() - 1) {
                        mLineBottom.setVisibility(View.GONE);
                    }
                } else {
                    // Non-clickable rows never show a bottom line.
                    mLineBottom.setVisibility(View.GONE);
                }
            }

            // Clickability is reset on each bind from the bean, so recycled views do not keep a
            // previous item's state.
            mTvRightInfo.setClickable(bean.isShowArrow());
            mIvRightTwo.setClickable(bean.isBold());
        }
    }
}
