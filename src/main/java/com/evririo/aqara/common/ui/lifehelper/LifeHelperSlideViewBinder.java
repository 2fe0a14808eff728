/*
 * Renders ActionItemBean rows into the item_life_helper_with_slide_view layout for a
 * MultiTypeAdapter list. onCreateViewHolder inflates a row and attaches the shared item click
 * listener, and onBindViewHolder hands each item to ViewHolder.bindData. bindData reads the
 * binder's public fields (listeners, colors, pole flag) at bind time, so a setter affects only
 * rows bound after the call. The item is stored as the tag of the row and of its clickable
 * children, which lets the shared listeners tell which item was tapped. Whether a row shows its
 * bottom line depends on the adapter's item count and on the next row's view type.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.content.res.ColorStateList;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bumptech.glide.Glide;
import app.ui.widget.item.ActionItemBean;

import me.drakeet.multitype.ItemViewBinder;

public class LifeHelperSlideViewBinder extends ItemViewBinder<ActionItemBean, LifeHelperSlideViewBinder.ViewHolder> {


    /**
     * One listener shared by the right text, the switch image and the second right image. When it
     * is null, bindData passes null to setOnClickListener.
     */
    public View.OnClickListener actionClickListener;


    /**
     * The pole is shown only when this is true and the item's isShowDivider is true; otherwise it
     * is INVISIBLE.
     */
    public boolean poleEnabled;


    /**
     * -1 leaves the right text's background as the layout defines it; any other value is applied
     * as a background resource.
     */
    public int rightBackgroundResId = -1;

    // Integer.MIN_VALUE means the default color resource is used
    public int rightTextColor = Integer.MIN_VALUE;
    /**
     * Used only for items whose isShowDivider is true. The value is passed to getColor as a
     * resource id, not used as a color int.
     */
    public int leftMainTextColor = Integer.MIN_VALUE;

    /**
     * Set on each row root as it is inflated, so a change here reaches only rows created later.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Checked again at click time inside deleteClickListener, so a null here makes a delete click
     * only report analytics.
     */
    public SlideLifeHelperListFragment.OnSlideItemClickListener slideListener;

    public void setLeftMainTextColor(int leftMainTextColor) {
        this.leftMainTextColor = leftMainTextColor;
    }

    public void setSlideListener(SlideLifeHelperListFragment.OnSlideItemClickListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setRightBackgroundResId(int rightBackgroundResId) {
        this.rightBackgroundResId = rightBackgroundResId;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    /**
     * A null listener leaves the inflated rows without a root click listener.
     */
    public LifeHelperSlideViewBinder(View.OnClickListener clickListener) {

        this.itemClickListener = clickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {


        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's XML layout params be built.
        View root = inflater.inflate(R.layout.item_life_helper_with_slide_view, parent, false);


        if (itemClickListener != null) {
            root.setOnClickListener(itemClickListener);
        }


        return new ViewHolder(root);
    }

    /**
     * Inner, not static, so bindData and the delete listener can read the binder's colors, flags
     * and listeners directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.view_pole)
        public View mPole;

        @BindView(R.id.iv_left_main)
        public ImageView mIvLeftMainImageView;
        @BindView(R.id.tv_left_main_info)
        public TextView mTvLeftMainInfo;
        @BindView(R.id.tv_lef_sub_info)
        public TextView mTvLeftSubInfo;
        @BindView(R.id.iv_right_arrow)
        public ImageView mIvRightArrow;
        @BindView(R.id.iv_right_two)
        public ImageView mIvRightTwo;
        @BindView(R.id.switch_view)
        public ImageView mSwitchView;
        @BindView(R.id.tv_right_info)
        public TextView mTvRightInfo;
        @BindView(R.id.view_line_bottom)
        public View mLineBottom;
        @BindView(R.id.layout_for_slide_menu)
        public View slideMenuLayout;
        @BindView(R.id.delete_slide_item)
        public View deleteView;


        /**
         * One instance per holder. It forwards the clicked delete view, which carries the item as
         * its tag, and then reports the click to the analytics tracker.
         */
        public View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (slideListener != null) {
                    slideListener.onSlideDeleteClick(v);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        };

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills every @BindView field or throws if an id is
            // missing.
            ButterKnife.bind(this, itemView);


        }


        /**
         * Holders are recycled, so most views are set both ways here (shown or hidden, image or
         * none) to undo state left by the previous item. onBindViewHolder passes the holder itself
         * as holder.
         */
        public void bindData(final ViewHolder holder, final ActionItemBean actionItemBean) {

            // The row tag lets itemClickListener find the item from the clicked row view.
            itemView.setTag(actionItemBean);

            if (actionItemBean.isShowBadge()) {
                slideMenuLayout.setVisibility(View.VISIBLE);
            } else {
                slideMenuLayout.setVisibility(View.GONE);


            }
            // The delete tag below is set whether or not a listener is attached, so the view
            // handed to onSlideDeleteClick always carries the current item.
            if (slideListener != null) {
                deleteView.setOnClickListener(deleteClickListener);
            }
            deleteView.setTag(actionItemBean);



            if (poleEnabled && actionItemBean.isShowDivider()) {
                mPole.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the pole's space, so rows stay aligned.
                mPole.setVisibility(View.INVISIBLE);
            }

            // The left image is chosen in order. A non-zero getOrder is loaded by Glide as its
            // model; otherwise a non-empty getRightText is loaded as a string model; otherwise the
            // image is hidden. Example: order 0 and rightText "" gives no image and the
            // cell_height row height instead of cell_height_with_icon.
            if (actionItemBean.getOrder() != 0) {

                itemView.getLayoutParams().height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);

                mIvLeftMainImageView.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(actionItemBean.getOrder()).into(mIvLeftMainImageView);

            } else if (!TextUtils.isEmpty(actionItemBean.getRightText())) {
                itemView.getLayoutParams().height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon);

                mIvLeftMainImageView.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(actionItemBean.getRightText()).into(mIvLeftMainImageView);

            } else {
                mIvLeftMainImageView.setVisibility(View.GONE);
                itemView.getLayoutParams().height = itemView.getResources().getDimensionPixelSize(R.dimen.cell_height);

            }

            if (!TextUtils.isEmpty(actionItemBean.getTitle())) {

                // Example: isShowDivider true with leftMainTextColor set gives that resource;
                // isShowDivider false, or the MIN_VALUE default, gives color_333333.
                int textColorId = actionItemBean.isShowDivider() && leftMainTextColor != Integer.MIN_VALUE ?
                        leftMainTextColor
                        : R.color.color_333333;

                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(textColorId));
                mTvLeftMainInfo.setText(actionItemBean.getTitle());
            }

            if (!TextUtils.isEmpty(actionItemBean.getSubtitle())) {

                mTvLeftSubInfo.setText(actionItemBean.getSubtitle());
                mTvLeftSubInfo.setVisibility(View.VISIBLE);
            } else {
                mTvLeftSubInfo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(actionItemBean.getCaption())) {
                mTvRightInfo.setVisibility(View.VISIBLE);
                mTvRightInfo.setText(actionItemBean.getCaption());

                int textColorId = rightTextColor != Integer.MIN_VALUE ?
                        rightTextColor
                        : R.color.color_999999;

                // A ColorStateList is read rather than a single color, so a selector resource can
                // give different colors per state.
                ColorStateList colorStateList = mTvRightInfo.getContext().getResources().getColorStateList(textColorId);
                mTvRightInfo.setTextColor(colorStateList);

                if (rightBackgroundResId != -1) mTvRightInfo.setBackgroundResource(rightBackgroundResId);
                mTvRightInfo.setOnClickListener(actionClickListener);
                mTvRightInfo.setTag(actionItemBean);

            } else {
                mTvRightInfo.setVisibility(View.GONE);
            }


            // The arrow is driven by isToggleOn, not by isShowArrow.
            mIvRightArrow.setVisibility(actionItemBean.isToggleOn() ? View.VISIBLE : View.GONE);
            switch (actionItemBean.getActionType()) {
                // switch item
                case 101:
                    // The switch shows only when isEnabled is true. Its image follows isChecked,
                    // and its tag lets actionClickListener know which item was toggled.
                    mSwitchView.setVisibility(actionItemBean.isEnabled() ? View.VISIBLE : View.GONE);
                    mIvRightTwo.setVisibility(View.GONE);
                    mSwitchView.setOnClickListener(actionClickListener);
                    mSwitchView.setTag(actionItemBean);
                    mSwitchView.setImageResource(actionItemBean.isChecked() ? R.mipmap.switch_on : R.mipmap.switch_off);

                    break;

                // check mark item
                case 102:
                    mSwitchView.setVisibility(View.GONE);
                    // For check mark items, isShowDivider decides whether the check image shows.
                    if (actionItemBean.isShowDivider()) {
                        mIvRightTwo.setVisibility(View.VISIBLE);
                        mIvRightTwo.setImageResource(R.mipmap.check);

                    } else {
                        mIvRightTwo.setVisibility(View.GONE);
                    }
                    break;


                default:
                    mSwitchView.setVisibility(View.GONE);
                    // A non-zero getMaxLines is loaded by Glide into the second right image, which
                    // then also forwards clicks to actionClickListener.
                    if (actionItemBean.getMaxLines() != 0) {
                        mIvRightTwo.setVisibility(View.VISIBLE);
                        mIvRightTwo.setOnClickListener(actionClickListener);
                        Glide.with(itemView).load(actionItemBean.getMaxLines()).into(mIvRightTwo);
                    } else {
                        mIvRightTwo.setVisibility(View.GONE);
                    }
                    break;
            }


            // Reset to visible first so a recycled holder does not keep a hidden line. Example
            // with 5 rows: row 4 (the last) hides it; row 2 hides it only if row 3 has view type
            // -1; row 0 always keeps it.
            mLineBottom.setVisibility(View.VISIBLE);
            if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
                // no bottom line when the next item has view type -1
                int nextPosition = holder.getAdapterPosition() + 1;
                if (getAdapter().getItemViewType(nextPosition) == -1) {
                    mLineBottom.setVisibility(View.GONE);
                }
            } else if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
                mLineBottom.setVisibility(View.GONE);
            }

            // This runs after the setOnClickListener calls, which on Android make a view
            // clickable. Setting clickability last lets isShowArrow and isBold decide it.
            mTvRightInfo.setClickable(actionItemBean.isShowArrow());
            mIvRightTwo.setClickable(actionItemBean.isBold());
        }


    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void setPoleEnabled(boolean poleEnabled) {
        this.poleEnabled = poleEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActionItemBean item) {

        // The item is bound through the holder so that the holder's own fields and the binder's
        // settings are used together.
        holder.bindData(holder, item);

    }
}
