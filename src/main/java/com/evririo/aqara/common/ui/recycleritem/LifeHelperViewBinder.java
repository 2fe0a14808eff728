/*
 * Turns ActionItemBean objects into list rows for a multitype RecyclerView adapter. The binder
 * holds settings shared by every row: the layout, three click listeners, the pole flag, a caption
 * background and a minimum height. onCreateViewHolder inflates a row and attaches the row
 * listener. onBindViewHolder hands the item to ViewHolder.bindData, which sets each child's
 * visibility, image, text, colour and listener from the item's fields. Holders are reused, so most
 * branches set a view's state in both directions rather than only when a field is present. The
 * action type picks the right-hand widget, and clickable views carry the item as their tag so the
 * shared listeners can tell which item was hit.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.device.util2.ImageLoadUtils;
import app.ui.widget.item.ActionItemBean;
import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class LifeHelperViewBinder extends ItemViewBinder<ActionItemBean, LifeHelperViewBinder.ViewHolder> {

    /**
     * Every constructor overwrites this default. The listener-only constructor passes the same
     * layout explicitly.
     */
    private int layoutId = R.layout.item_layout_of_life_helper;
    /**
     * itemClickListener is attached to the whole row when the row is created. actionClickListener
     * goes to the configuring state icon, the caption, the switch and the default right icon.
     * iconClickListener is used only for the hint state icon.
     */
    private OnClickListener itemClickListener, actionClickListener, iconClickListener;
    /**
     * The pole is shown only when this flag and the item's isShowDivider are both true; otherwise
     * it stays INVISIBLE and keeps its space.
     */
    private boolean poleVisible;
    /**
     * Used only for avatar URLs in action type 103. It applies a circular crop, high load
     * priority, no animation and disk caching of the decoded resource.
     */
    private RequestOptions requestOptions = new RequestOptions().circleCrop().priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * -1 means no caption background has been set. Any other value wins over the item's own
     * valueRes when a caption is bound.
     */
    private int rightBackgroundResource = -1;
    /**
     * Read only in onCreateViewHolder, so setMinHeight affects only rows created after the call.
     * Zero or a negative value leaves the layout's own minimum.
     */
    private int minHeight = 0;

    public LifeHelperViewBinder(int layoutId) {
        // Rows built through this constructor get no row click listener.
        this(layoutId, null);
    }

    public LifeHelperViewBinder(OnClickListener itemListener) {
        this(R.layout.item_layout_of_life_helper, itemListener);
    }

    public LifeHelperViewBinder(int layoutId, OnClickListener itemListener) {
        this.layoutId = layoutId;
        this.itemClickListener = itemListener;
    }

    public void setActionClickListener(OnClickListener actionClickListener) {

        this.actionClickListener = actionClickListener;
    }

    public void setIconClickListener(OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(layoutId, parent, false);
        if (itemClickListener != null) {
            // One listener instance is shared by all rows. bindData stores each row's item as the
            // itemView tag, so the listener can read the clicked item from the view.
            view.setOnClickListener(itemClickListener);
        }
        if (minHeight > 0) {
            view.setMinimumHeight(minHeight);
        }
        return new ViewHolder(view);
    }

    public void setPoleVisible(boolean poleVisible) {
        // Takes effect the next time a row is bound, not on rows already on screen.
        this.poleVisible = poleVisible;
    }

    public void setRightBackgroundResource(int rightBackgroundResource) {
        this.rightBackgroundResource = rightBackgroundResource;
    }

    public void setMinHeight(int height) {
        this.minHeight = height;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ActionItemBean item) {
        // bindData lives on the inner holder, so it reads this binder's listeners, flags and
        // adapter directly.
        holder.bindData(holder, item);
    }


    /**
     * The holder is an inner class, not a static one, because bindData uses poleVisible,
     * rightBackgroundResource, the listeners and getAdapter() of the enclosing binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_root_layout)
        public ConstraintLayout rootLyout;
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
        @BindView(R.id.iv_state)
        public ImageView mIvState;
        @BindView(R.id.tv_right_info)
        public TextView mTvRightInfo;
        @BindView(R.id.view_line_bottom)
        public View mLineBottom;
        @BindView(R.id.view_divider_bottom)
        public View mDividerBottom;
        @BindView(R.id.iv_avatar_icon)
        public ImageView mIvAvatarIcon;
        @BindView(com.drabevan.module.camera.R.id.spinView)
        public SpinView mSpinView;
        @BindView(R.id.iv_loading_on)
        public View mSpinViewOn;
        @BindView(R.id.iv_loading_off)
        public View mSpinViewOff;

        /**
         * bindData sets this to true for rows with a subtitle and no left image, then reads it
         * right away. Nothing in bindData sets it back to false.
         */
        public boolean toggleHeight = false;
        public RequestOptions glideOptions = new RequestOptions();
        /**
         * These three sizes are captured once from the inflated layout. bindData restores them on
         * every bind because a bind may replace them: the caption width with WRAP_CONTENT, or the
         * right icon size with the item's indent.
         */
        private final int rightInfoWidth;
        private final int rightTwoWidth;
        private final int rightTwoHeight;

        /**
         * When needExtra is set, both heights grow by the px15 dimension. A negative itemHeight
         * such as WRAP_CONTENT (-2) is kept, so the row still wraps its content.
         */
        private void applyItemHeight(View view, int itemHeight, int minHeight,  boolean needExtra){
            if (needExtra) {
                if (itemHeight >= 0) {
                    itemHeight = itemHeight+view.getResources().getDimensionPixelOffset(R.dimen.px15);
                }
                minHeight = minHeight+view.getResources().getDimensionPixelOffset(R.dimen.px15);
            }
            // The row's height is changed directly in its existing layout params. A minimum height
            // is also set, so a WRAP_CONTENT row never shrinks below it. For example, a row with
            // needExtra bound with cell_height gets cell_height plus px15 for both values.
            view.getLayoutParams().height = itemHeight;
            view.setMinimumHeight(minHeight);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // The binding must run before the next lines, which read the layout params of
            // mTvRightInfo and mIvRightTwo.
            ButterKnife.bind(this, itemView);
            rightInfoWidth = mTvRightInfo.getLayoutParams().width;
            rightTwoWidth = mIvRightTwo.getLayoutParams().width;
            rightTwoHeight = mIvRightTwo.getLayoutParams().height;

            // spinview init
            mSpinView.setmCusotomFrameTime(1);
            mSpinView.setmFrameCount(100);
        }

        public void bindData(@NonNull final ViewHolder holder, @NonNull final ActionItemBean item) {

            // Tagging the row with its item lets the shared itemClickListener find which item was
            // clicked.
            holder.itemView.setTag(item);
            // Texts are cleared first so that a reused holder shows no stale text when a later
            // branch skips setText.
            mTvLeftMainInfo.setText("");
            mTvRightInfo.setText("");
            mTvLeftSubInfo.setText("");
            mTvRightInfo.setVisibility(View.VISIBLE);
            // Disabled items fade to 0.7 alpha on the root and on each direct child. Enabled items
            // go back to 1. The check on the root's alpha skips the child loop when the holder is
            // already in the target state.
            if(item.isDisable()){
                if(rootLyout.getAlpha()!=0.7f) {
                    rootLyout.setAlpha(0.7f);
                    for (int i = 0; i < rootLyout.getChildCount(); i ++){
                        rootLyout.getChildAt(i).setAlpha(0.7f);
                    }
                }

            }else{
                if(rootLyout.getAlpha()!=1.0f) {
                    rootLyout.setAlpha(1f);
                    for (int i = 0; i < rootLyout.getChildCount(); i ++){
                        rootLyout.getChildAt(i).setAlpha(1f);
                    }
                }
            }
            // state
            if (item.isConfiging()) {
                mIvState.setVisibility(View.VISIBLE);
                Glide.with(mIvState).asDrawable().load(R.drawable.pic_setting).into(mIvState);
                mIvState.setOnClickListener(actionClickListener);
                mIvState.setTag(item);
            } else {
                mIvState.setVisibility(View.GONE);
                mIvState.setOnClickListener(null);
                if (item.getHintRes() > 0) {
                    mIvState.setVisibility(View.VISIBLE);
                    mIvState.setOnClickListener(iconClickListener);
                    Glide.with(mIvState).load(item.getHintRes()).into(mIvState);
                    mIvState.setTag(item);
                } else {
                    mIvState.setVisibility(View.GONE);
                }
            }

            if (poleVisible && item.isShowDivider()) {
                mPole.setVisibility(View.VISIBLE);
            } else {
                mPole.setVisibility(View.INVISIBLE);
            }
            // glideOptions is a holder field that is rebuilt here on every bind, so options from
            // an earlier badged item do not carry over to later binds of this holder.
            glideOptions = new RequestOptions();
            if (item.getBadgeCount() != 0) {
                // The badge count is passed to Glide as the error resource, so any nonzero value
                // is treated as a drawable resource id shown when the load fails.
                glideOptions = (RequestOptions) glideOptions.error(item.getBadgeCount());
            }

            // left image view
            if (item.getOrder() != 0) {
                applyItemHeight(this.itemView, itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon), itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon), item.isHidden());
                // The image alpha comes from the item's scale here. The URL branch resets it to 1,
                // so a reused holder does not keep an earlier scale.
                mIvLeftMainImageView.setAlpha(item.getScale());
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getOrder()).apply(glideOptions).into(mIvLeftMainImageView);//left
            } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                mIvLeftMainImageView.setAlpha(1f);
                applyItemHeight(this.itemView, itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon), itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon), item.isHidden());
                mIvLeftMainImageView.setVisibility(View.VISIBLE);
                Glide.with(itemView).load(item.getIconUrl()).apply(glideOptions).into(mIvLeftMainImageView);//left
            } else {
                mIvLeftMainImageView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.getSubtitle())) {
                    applyItemHeight(this.itemView, itemView.getResources().getDimensionPixelSize(R.dimen.cell_height), itemView.getResources().getDimensionPixelSize(R.dimen.cell_height), item.isHidden());
                } else {
                    // A subtitled row without icon always uses cell_height as its minimum height,
                    // however many times this holder was bound.
                    toggleHeight = true;
                    applyItemHeight(this.itemView, ViewGroup.LayoutParams.WRAP_CONTENT, toggleHeight ? itemView.getResources().getDimensionPixelSize(R.dimen.cell_height) : itemView.getResources().getDimensionPixelSize(R.dimen.cell_height_with_icon), item.isHidden());
                }
            }

            // left main text view
            if (!TextUtils.isEmpty(item.getTitle())) {
                // A text colour of 0 falls back to color_333333. Any other value is used as a
                // colour resource id.
                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(item.getTextColor() == 0 ? R.color.color_333333 : item.getTextColor()));
                mTvLeftMainInfo.setText(item.getTitle());
                // A positive position is used as a drawable resource shown to the right of the
                // title at 60 by 60 pixels with 10 pixels of padding. setBounds is needed because
                // setCompoundDrawables draws with the drawable's existing bounds. The else
                // branches remove a drawable left by an earlier bind.
                if (item.getPosition() > 0) {
                    Drawable drawable = itemView.getResources().getDrawable(item.getPosition());
                    drawable.setBounds(0, 0, 60, 60);
                    mTvLeftMainInfo.setCompoundDrawablePadding(10);
                    mTvLeftMainInfo.setCompoundDrawables(null, null, drawable, null);
                } else {
                    mTvLeftMainInfo.setCompoundDrawables(null, null, null, null);
                }
            } else {
                mTvLeftMainInfo.setCompoundDrawables(null, null, null, null);
                mTvLeftMainInfo.setTextColor(itemView.getResources().getColor(R.color.color_333333));
            }

            // left sub text view
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                mTvLeftSubInfo.setText(item.getSubtitle());
                mTvLeftSubInfo.setVisibility(View.VISIBLE);
            } else {
                mTvLeftSubInfo.setVisibility(View.GONE);
            }

            // The item's backgroundColor is used as the caption's colour resource, with 0 falling
            // back to color_777777. The width is restored before the background is chosen. A
            // binder-level background wins first, then a nonzero valueRes, which also makes the
            // width WRAP_CONTENT. Otherwise the background and padding are cleared. The caption is
            // enabled only when isVisible is true.
            if (!TextUtils.isEmpty(item.getCaption())) {
                mTvRightInfo.setVisibility(View.VISIBLE);
                mTvRightInfo.setText(item.getCaption());
                int textColorId = item.getBackgroundColor();
                if (textColorId == 0) {
                    textColorId = R.color.color_777777;
                }
                ColorStateList colors = mTvRightInfo.getContext().getResources().getColorStateList(textColorId);
                mTvRightInfo.setTextColor(colors);
                mTvRightInfo.getLayoutParams().width = rightInfoWidth;
            if(rightBackgroundResource != -1){
                mTvRightInfo.setGravity(Gravity.CENTER);
                mTvRightInfo.setBackgroundResource(rightBackgroundResource);
            }
                else if (item.getValueRes() != 0) {
                    mTvRightInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mTvRightInfo.setBackgroundResource(item.getValueRes());
                } else {
                    mTvRightInfo.setBackgroundResource(0);
                    mTvRightInfo.setPadding(0, 0, 0, 0);
                }
                mTvRightInfo.setOnClickListener(actionClickListener);
                mTvRightInfo.setTag(item);
                mTvRightInfo.setEnabled(item.isVisible());
            } else {
                mTvRightInfo.setVisibility(View.GONE);
            }
            mIvRightArrow.setVisibility(item.isToggleOn() ? View.VISIBLE : View.GONE);

            // loading spinner
            mSpinView.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);
            if (mSpinView.getVisibility() == View.VISIBLE) {
                if (mTvRightInfo.getVisibility() == View.VISIBLE) {
                    if (mSpinView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) mSpinView.getLayoutParams()).goneEndMargin = mSpinView.getResources().getDimensionPixelOffset(R.dimen.px20);
                    }
                    mSpinView.setImageResource(R.mipmap.iv_spinner);
                } else {
                    mSpinView.setImageResource(R.drawable.full_screen_loading);
                }
            }

            // Only case 101 manages the on and off loading views, so every other action type hides
            // them here.
            if (item.getActionType() != 101) {
                mSpinViewOn.setVisibility(View.GONE);
                mSpinViewOff.setVisibility(View.GONE);
            }

            // The captured icon size is restored before the switch statement, because the default
            // case may resize the icon to the item's indent.
            mIvRightTwo.getLayoutParams().width = rightTwoWidth;
            mIvRightTwo.getLayoutParams().height = rightTwoHeight;
            switch (item.getActionType()) {
                case 101: // switch
                    mSwitchView.setVisibility(View.VISIBLE);
                    mIvRightTwo.setVisibility(View.GONE);
                    mIvAvatarIcon.setVisibility(View.GONE);
                    mTvRightInfo.setVisibility(View.GONE);

                    mSwitchView.setOnClickListener(actionClickListener);
                    mSwitchView.setTag(item);
                    // Index 0 is the checked icon and index 1 the unchecked icon. With any other
                    // array length, the switch keeps whatever image it showed before.
                    if (item.getSwitchIcons().length == 2) {
                        mSwitchView.setImageResource(item.isChecked() ? item.getSwitchIcons()[0] : item.getSwitchIcons()[1]);
                        if (!item.isVisible()) {
                            // The dim filter is cleared again when a visible item is bound.
                            mSwitchView.setColorFilter(Color.parseColor("#80ffffff"));
                        } else {
                            mSwitchView.clearColorFilter();
                        }
                    }
                    // For an editable switch, the loading view that matches the checked state is
                    // shown. The general spinner is then hidden so only one loading indicator
                    // appears.
                    if (item.isEditable()) {
                        if (item.isChecked()) {
                            mSpinViewOn.setVisibility(View.VISIBLE);
                            mSpinViewOff.setVisibility(View.GONE);
                        } else {
                            mSpinViewOn.setVisibility(View.GONE);
                            mSpinViewOff.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mSpinViewOn.setVisibility(View.GONE);
                        mSpinViewOff.setVisibility(View.GONE);
                    }
                    mSpinView.setVisibility(View.GONE);
                    break;
                // The check mark appears only when isShowDivider is true, and is hidden while the
                // spinner is visible. Its image is the hint loaded through ImageLoadUtils when the
                // hint is set, else maxLines as a resource id, else the default check mipmap.
                case 102: // check mark
                    mSwitchView.setVisibility(View.GONE);
                    mIvAvatarIcon.setVisibility(View.GONE);
                    if (item.isShowDivider()) {
                        if (mSpinView.getVisibility() == View.VISIBLE) {
                            mIvRightTwo.setVisibility(View.GONE);
                        } else {
                            mIvRightTwo.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(item.getHint())) {
                            ImageLoadUtils.loadImage(mIvRightTwo, item.getHint());
                        } else if (item.getMaxLines() != 0) {
                            mIvRightTwo.setImageResource(item.getMaxLines());
                        } else {
                            mIvRightTwo.setImageResource(R.mipmap.check);
                        }
                    } else {
                        mIvRightTwo.setVisibility(View.GONE);
                    }
                    break;
                case 103: // avatar
                    mSwitchView.setVisibility(View.GONE);
                    // A tag starting with http is loaded by Glide using the circular options and a
                    // fade-in animation. Any other tag goes to DeviceResourceHelper with the sort
                    // index and mode 2.
                    if (!TextUtils.isEmpty(item.getTag()) && item.getTag().startsWith("http")) {
                        Glide.with(itemView).load(TextUtils.isEmpty(item.getTag()) ? item.getSortIndex() : item.getTag()).apply(requestOptions).transition(new GenericTransitionOptions().transition(R.anim.show_fade)).into(mIvAvatarIcon);
                    } else {
                        DeviceResourceHelper.loadImageWithMode(mIvAvatarIcon, item.getTag(), item.getSortIndex(), 2);
                    }
                    mIvAvatarIcon.setVisibility(View.VISIBLE);
                    mIvRightTwo.setVisibility(View.GONE);
                    break;
                // isShowDivider selects the checked or unchecked picture. A nonzero iconRes or
                // subtitleRes replaces the default mipmap for that state.
                case 104: // checkbox
                    mSwitchView.setVisibility(View.GONE);
                    mIvAvatarIcon.setVisibility(View.GONE);
                    mIvRightTwo.setVisibility(View.VISIBLE);
                    if (item.isShowDivider()) {
                        mIvRightTwo.setImageResource(item.getIconRes() == 0 ? R.mipmap.checkbox_selected : item.getIconRes());
                    } else {
                        mIvRightTwo.setImageResource(item.getSubtitleRes() == 0 ? R.mipmap.checkbox_unselected : item.getSubtitleRes());
                    }
                    break;
                // The icon is tagged with its item for actionClickListener. A hint string is
                // loaded through ImageLoadUtils. Otherwise, maxLines is loaded as a resource,
                // sized to a positive indent. With neither, the icon is hidden.
                default:
                    mIvAvatarIcon.setVisibility(View.GONE);
                    mSwitchView.setVisibility(View.GONE);
                    mIvRightTwo.setTag(item);
                    if(!TextUtils.isEmpty(item.getHint())){
                        mIvRightTwo.setVisibility(View.VISIBLE);
                        mIvRightTwo.setOnClickListener(actionClickListener);
                        ImageLoadUtils.loadImage(mIvRightTwo, item.getHint());
                    }else if (item.getMaxLines() != 0) {
                        // A positive indent sets the icon's width and height in pixels. The layout
                        // size is restored before the switch on later binds.
                        if (item.getIndent() > 0) {
                            ViewGroup.LayoutParams layoutParams = mIvRightTwo.getLayoutParams();
                            layoutParams.height = item.getIndent();
                            layoutParams.width = item.getIndent();
                        }
                        mIvRightTwo.setVisibility(View.VISIBLE);
                        mIvRightTwo.setOnClickListener(actionClickListener);
                        Glide.with(itemView).load(item.getMaxLines()).into(mIvRightTwo);
                    } else {
                        mIvRightTwo.setVisibility(View.GONE);
                    }
                    break;
            }
            // bottom line
            if (item.isSelected()) {
                mLineBottom.setVisibility(View.VISIBLE);
            } else if (item.isClickable()) {
                mLineBottom.setVisibility(View.VISIBLE);
                if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < LifeHelperViewBinder.this.getAdapter().getItemCount() - 1) {
                    int nextItemType = LifeHelperViewBinder.this.getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
                } else if (holder.getAdapterPosition() == LifeHelperViewBinder.this.getAdapter().getItemCount() - 1) {
                    mLineBottom.setVisibility(View.GONE);
                }

            } else {
                mLineBottom.setVisibility(View.GONE);
            }
            // The same isHidden flag that added px15 to the row height also shows the bottom
            // divider.
            if (item.isHidden()) {
                mDividerBottom.setVisibility(View.VISIBLE);
            } else {
                mDividerBottom.setVisibility(View.GONE);
            }

            if (item.isShowArrow()) {
                // setOnClickListener makes a view clickable, so this call must come after it for
                // isShowArrow to decide whether the caption reacts to taps.
                mTvRightInfo.setClickable(true);
            } else {
                mTvRightInfo.setClickable(false);
            }
            // Runs after the default case attaches its listener, so isBold has the final say on
            // whether the right icon reacts to taps.
            mIvRightTwo.setClickable(item.isBold());
        }
    }
}
