/*
 * Binds home-page block entries in a MultiTypeAdapter list to card views, each showing an info
 * text, an icon, a status hint and an action image. The binder inflates the card, builds a
 * ViewHolder and wires into it the listeners the binder holds at that moment. On every bind it
 * passes the holder the list size and its own edit mode; the holder's bind then sizes the card,
 * shows either the info views or the viewAdd view depending on whether the entity is fake, and
 * picks the action image from the entity's running status. The entity is stored as a tag on the
 * views that carry listeners, so one listener instance can serve every card.
 */
package com.evririo.aqara.home;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.Objects;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.AssetPathHelper;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item binder that keeps the edit mode and the three listeners that it hands to each holder it
 * creates.
 */
public final class BlockInfoDetailWrapEntityViewBinder extends ItemViewBinder<BlockDetailWrapEntity, BlockInfoDetailWrapEntityViewBinder.ViewHolder> {
    /**
     * Read on every bind, so a change shows on a card only when that card is bound again.
     */
    public boolean editMode;

    /**
     * The three listeners are copied into a holder only when it is created, so setting them later
     * reaches only holders created afterwards.
     */
    @Nullable
    public View.OnClickListener onClickListener;

    @Nullable
    public View.OnLongClickListener onLongClickListener;

    @Nullable
    public View.OnClickListener removeItemClickListener;


    /**
     * Any listener may be null, which leaves the matching view without that listener.
     */
    public BlockInfoDetailWrapEntityViewBinder(@Nullable View.OnClickListener onClickListener, @Nullable View.OnLongClickListener onLongClickListener, @Nullable View.OnClickListener removeItemClickListener) {
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        this.removeItemClickListener = removeItemClickListener;
    }


    public final void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Nullable
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    @Nullable
    public final View.OnLongClickListener getOnLongClickListener() {
        return this.onLongClickListener;
    }

    @Nullable
    public final View.OnClickListener getRemoveItemClickListener() {
        return this.removeItemClickListener;
    }


    public final void setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    public final void setRemoveItemClickListener(@Nullable View.OnClickListener removeItemClickListener) {
        this.removeItemClickListener = removeItemClickListener;
    }

    @Override
    @NotNull
    public BlockInfoDetailWrapEntityViewBinder.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View root = inflater.inflate(R.layout.home_rv_info_item_layout_pro_home, parent, false);
        BlockInfoDetailWrapEntityViewBinder.ViewHolder holder = new ViewHolder(root);
        // Listeners are wired once per holder rather than on each bind, because each bind puts the
        // current entity in view tags where the listeners can read it.
        holder.setListeners(this.onClickListener, this.onLongClickListener, this.removeItemClickListener);
        return holder;
    }

    public final boolean getEditMode() {
        return this.editMode;
    }

    public final void setEditMode(boolean value) {
        this.editMode = value;
    }

    @Override
    public void onBindViewHolder(@NotNull BlockInfoDetailWrapEntityViewBinder.ViewHolder holder, @NotNull BlockDetailWrapEntity entity) {
        // getAdapter needs this binder to be registered with an adapter.
        MultiTypeAdapter adapter = this.getAdapter();
        // a lone block is laid out across the full width
        holder.setShowSingleOneStyle(adapter.getItems().size() == 1);
        // Must be set before bind, which reads the holder's editMode to show or hide the delete
        // button.
        holder.setEditMode(this.editMode);
        holder.bind(entity);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull BlockInfoDetailWrapEntityViewBinder.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.resetLoadingStatus();
    }

    /**
     * Leaves all listeners null; the setters must be called before holders are created for the
     * listeners to be wired.
     */
    public BlockInfoDetailWrapEntityViewBinder() {
        this(null, null, null);
    }

    /**
     * Holds the card's views and a rotation animator; showSingleOneStyle and editMode must be set
     * before each bind call.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public boolean showSingleOneStyle;
        public boolean editMode;
        public View.OnClickListener onClickListener;
        public View.OnLongClickListener onLongClickListener;
        public View.OnClickListener removeItemListener;
        @NotNull
        public ImageView deleteBtn;
        @NotNull
        public TextView mainInfo;
        @NotNull
        public ImageView showIcon;
        @NotNull
        public ImageView ivInfoHint;
        @NotNull
        public ImageView ivBg;
        @NotNull
        public Group infoViewGroup;
        @NotNull
        public View viewAdd;
        @NotNull
        public ImageView ivActionImage;
        @NotNull
        public ImageView ivActionImageClick;
        /**
         * Spins ivActionImage while a block reports running status 1.
         */
        public ObjectAnimator rotateAnimation;
        /**
         * The text colors from the inflated layout, taken in the constructor before any bind, so a
         * card that was once red can get its original colors back.
         */
        private final ColorStateList defaultMainInfoColors;


        private final void cancelAnimation() {
            this.rotateAnimation.end();
        }

        public final void setShowSingleOneStyle(boolean showSingleOneStyle) {
            this.showSingleOneStyle = showSingleOneStyle;
        }

        public final boolean getShowSingleOneStyle() {
            return this.showSingleOneStyle;
        }

        @NotNull
        public final ImageView getDeleteBtn() {
            return this.deleteBtn;
        }

        public final void setDeleteBtn(@NotNull ImageView deleteBtn) {
            this.deleteBtn = deleteBtn;
        }

        @NotNull
        public final TextView getMainInfo() {
            return this.mainInfo;
        }

        public final void setMainInfo(@NotNull TextView mainInfo) {
            this.mainInfo = mainInfo;
        }

        @NotNull
        public final ImageView getShowIcon() {
            return this.showIcon;
        }

        public final void setShowIcon(@NotNull ImageView showIcon) {
            this.showIcon = showIcon;
        }

        @NotNull
        public final ImageView getIvInfoHint() {
            return this.ivInfoHint;
        }

        public final void setIvInfoHint(@NotNull ImageView ivInfoHint) {
            this.ivInfoHint = ivInfoHint;
        }

        @NotNull
        public final ImageView getIvBg() {
            return this.ivBg;
        }

        public final void setIvBg(@NotNull ImageView ivBg) {
            this.ivBg = ivBg;
        }

        @NotNull
        public final Group getInfoViewGroup() {
            return this.infoViewGroup;
        }

        public final void setInfoViewGroup(@NotNull Group infoViewGroup) {
            this.infoViewGroup = infoViewGroup;
        }

        @NotNull
        public final View getViewAdd() {
            return this.viewAdd;
        }

        public final void setViewAdd(@NotNull View viewAdd) {
            this.viewAdd = viewAdd;
        }

        @NotNull
        public final ImageView getIvActionImage() {
            return this.ivActionImage;
        }

        public final void setIvActionImage(@NotNull ImageView ivActionImage) {
            this.ivActionImage = ivActionImage;
        }

        @NotNull
        public final ImageView getIvActionImageClick() {
            return this.ivActionImageClick;
        }

        public final void setIvActionImageClick(@NotNull ImageView ivActionImageClick) {
            this.ivActionImageClick = ivActionImageClick;
        }

        public final boolean getEditMode() {
            return this.editMode;
        }

        public final void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * Call this only after the constructor, since it needs deleteBtn, itemView and
         * ivActionImageClick to be set. The delete button receives removeItemListener, and the
         * other views receive the general click listener.
         */
        public final void setListeners(@Nullable View.OnClickListener onClickListener, @Nullable View.OnLongClickListener onLongClickListener, @Nullable View.OnClickListener removeItemListener) {
            this.onClickListener = onClickListener;
            this.onLongClickListener = onLongClickListener;
            this.removeItemListener = removeItemListener;
            this.deleteBtn.setOnClickListener(this.removeItemListener);
            // The long-click listener goes only on the whole card; click listeners on the card and
            // on ivActionImageClick both find their entity through the tags that bind sets.
            this.itemView.setOnClickListener(this.onClickListener);
            this.itemView.setOnLongClickListener(this.onLongClickListener);
            this.ivActionImageClick.setOnClickListener(this.onClickListener);
        }

        /**
         * Order matters: the width is set first, then either the info branch or the fake branch,
         * and finally the tags, which are set in both branches.
         */
        public final void bind(@NotNull BlockDetailWrapEntity entity) {
            View itemView;
            if (this.showSingleOneStyle) {
                itemView = this.itemView;
                // -1 is MATCH_PARENT; with one list item the card fills the row, while with two or
                // more each card takes the px216 dimension.
                itemView.getLayoutParams().width = -1;
            } else {
                itemView = this.itemView;
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                View resourcesView = this.itemView;
                // getDimension returns pixels as a float; the cast drops any fraction.
                layoutParams.width = (int) resourcesView.getResources().getDimension(R.dimen.px216);
            }

            // A fake entity shows only the viewAdd view, with no info, hint, delete button or
            // status icon.
            if (!entity.isFake()) {
                this.infoViewGroup.setVisibility(View.VISIBLE);
                // Offline takes priority: the low-power hint is checked only for an online block,
                // and an online block that is not low on power hides the hint.
                if (!entity.isOnLine()) {
                    this.ivInfoHint.setVisibility(View.VISIBLE);
                    this.ivInfoHint.setImageResource(R.drawable.offline_hint);
                } else {
                    BlockDetailEntity blockDetailEntity = entity.getBlockDetailEntity();
                    if (blockDetailEntity.isLowPower()) {
                        this.ivInfoHint.setVisibility(View.VISIBLE);
                        this.ivInfoHint.setImageResource(R.drawable.low_power);
                    } else {
                        this.ivInfoHint.setVisibility(View.GONE);
                    }
                }

                this.mainInfo.setText(entity.getBlockShowInfo());
                this.viewAdd.setVisibility(View.GONE);
                // The remove listener receives only the clicked view, so the entity is stored on
                // it as a tag.
                this.deleteBtn.setTag(entity);
                this.deleteBtn.setVisibility(this.editMode ? View.VISIBLE : View.GONE);

                // The text turns red only for level 4. Every other level restores the color the
                // text had when the holder was created.
                if (entity.getShowLevel() == 4) {
                    TextView mainInfo = this.mainInfo;
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.red_F24D4D));
                } else {
                    this.mainInfo.setTextColor(this.defaultMainInfoColors);
                }

                // An icon id of 0 skips the load and clears the icon, so a recycled holder does
                // not keep the image it showed before. Tint mode DST keeps the loaded image's own
                // colors instead of any tint.
                if (entity.getDeviceIconId() != 0) {
                    this.showIcon.setImageTintMode(android.graphics.PorterDuff.Mode.DST);
                    // Glide.with(itemView) ties the request to the view's lifecycle, and loading
                    // into showIcon replaces any request a recycled holder still had on that view.
                    Glide.with(itemView).load(AssetPathHelper.getIconPath(entity.getIconName())).into(this.showIcon);
                } else {
                    Glide.with(itemView).clear(this.showIcon);
                    this.showIcon.setImageDrawable(null);
                }


                // Only real blocks get the action image and animation updated; the fake branch
                // leaves them as they were.
                checkBlockStatus(entity);
            } else {
                this.viewAdd.setVisibility(View.VISIBLE);
                this.ivInfoHint.setVisibility(View.GONE);
                this.deleteBtn.setVisibility(View.GONE);
                this.infoViewGroup.setVisibility(View.GONE);
                itemView = this.itemView;
                // Clearing the background applies only to the fake branch; the info branch sets no
                // background here.
                itemView.setBackground(null);
            }


            this.animateAddImpl(entity);
            itemView = this.itemView;
            // Set after both branches so click and long-click listeners on the card always read
            // the entity of the current bind.
            itemView.setTag(entity);
            // Uses the view's own id as the tag key, which keeps this tag apart from the view's
            // plain tag.
            this.ivActionImageClick.setTag(this.ivActionImageClick.getId(), entity);
        }

        public final void resetLoadingStatus() {

        }

        public final void animateAddImpl(@NotNull BlockDetailWrapEntity entity) {
            // the background image id is read but not applied
            entity.getBlockBgImageId();
        }

        /**
         * First works out the resting icon for the block, then lets the running status choose
         * between that icon, a spinning icon and a failure icon.
         */
        public final void checkBlockStatus(@NotNull BlockDetailWrapEntity detailWrapEntity) {
            int iconStatusResId;
            // For example, an S_SCENE block without a control panel rests on scene_perform, any
            // other non-IFTTT block without one on switchbutton_off, and an S_IFTTT block or one
            // with a control panel shows on or off from isActive.
            if (!detailWrapEntity.isShowControlPanel() && !Objects.equals(detailWrapEntity.getBlockDetailEntity().getServiceType(), "S_IFTTT")) {
                // scenes without a control panel show the perform icon, other blocks the off switch
                iconStatusResId = Objects.equals(detailWrapEntity.getBlockDetailEntity().getServiceType(), "S_SCENE") ? R.drawable.scene_perform : R.drawable.switchbutton_off;
            } else if (detailWrapEntity.isActive()) {
                iconStatusResId = R.drawable.switchbutton_on;
            } else {
                iconStatusResId = R.drawable.switchbutton_off;
            }

            View itemView;
            // Status 1 spins, status 3 may show a failure, and any other value shows the resting
            // icon.
            switch (detailWrapEntity.getRunningStatus()) {
                case 1:
                    itemView = this.itemView;
                    Glide.with(itemView).load(Integer.valueOf(R.mipmap.kz_off_30)).into(this.ivActionImage);
                    // Ending a running animation first makes start begin again from 0 degrees
                    // rather than leaving it mid-turn.
                    if (this.rotateAnimation.isRunning()) {
                        this.rotateAnimation.end();
                    }

                    this.rotateAnimation.start();
                    break;
                default:
                    itemView = this.itemView;
                    Glide.with(itemView).load(Integer.valueOf(iconStatusResId)).into(this.ivActionImage);
                    // end jumps the rotation to 3600 degrees, a whole number of turns, so the
                    // resting icon is drawn upright.
                    this.rotateAnimation.end();
                    break;
                case 3:
                    this.rotateAnimation.end();
                    // the failure icon is shown only shortly after the status changed
                    long elapsed = System.currentTimeMillis() - detailWrapEntity.getRunningStatusChangeTime();
                    // With the change made 1500 ms ago the failure icon shows; at 2500 ms the
                    // resting icon shows. The image is re-evaluated only when the card is bound
                    // again.
                    if (elapsed < 2000L) {
                        itemView = this.itemView;
                        Glide.with(itemView).load(Integer.valueOf(R.drawable.homepage_execute_fail)).into(this.ivActionImage);
                    } else {
                        itemView = this.itemView;
                        Glide.with(itemView).load(Integer.valueOf(iconStatusResId)).into(this.ivActionImage);
                    }
            }

        }

        /**
         * Every id looked up here must exist in the inflated layout with the view type it is cast
         * to, otherwise setListeners or bind fails on a null or wrong view.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.iv_delete);
            this.deleteBtn = (ImageView) view;
            view = itemView.findViewById(R.id.tv_main_info);
            this.mainInfo = (TextView) view;
            // Captured right after the lookup so it holds the layout's colors, not a red set by a
            // later bind.
            this.defaultMainInfoColors = this.mainInfo.getTextColors();
            view = itemView.findViewById(R.id.iv_info_icon);
            this.showIcon = (ImageView) view;
            view = itemView.findViewById(R.id.iv_info_hint);
            this.ivInfoHint = (ImageView) view;
            view = itemView.findViewById(com.evririo.aqarahome.R.id.iv_bg);
            this.ivBg = (ImageView) view;
            view = itemView.findViewById(R.id.info_group);
            this.infoViewGroup = (Group) view;
            view = itemView.findViewById(R.id.iv_add);
            this.viewAdd = view;
            view = itemView.findViewById(R.id.iv_switch);
            this.ivActionImage = (ImageView) view;
            view = itemView.findViewById(R.id.iv_switch_click);
            this.ivActionImageClick = (ImageView) view;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.ivActionImage, "rotation", new float[]{0.0F, 3600.0F});
            this.rotateAnimation = animator;
            animator = ObjectAnimator.ofFloat(this.ivActionImage, "rotation", new float[]{0.0F, 3600.0F});
            this.rotateAnimation = animator;
            // Each run turns the image 10 times in 5000 ms at a steady speed; a repeat count of 3
            // gives 4 runs in all, up to 20 seconds and 40 turns unless ended sooner.
            this.rotateAnimation.setInterpolator(new LinearInterpolator());
            this.rotateAnimation.setRepeatCount(3);
            this.rotateAnimation.setDuration(5000L);
            view = itemView.findViewById(R.id.iv_delete);
            this.deleteBtn = (ImageView) view;
        }
    }
}
