/*
 * Renders one information tile in a multi-type RecyclerView list from a BlockDetailWrapEntity, or
 * an add tile for fake items. The binder inflates the layout and passes its three listeners to
 * each new holder through bindListeners. Each bind fills text, time, hint icon and background,
 * picks a dark or white text scheme from the background ID, and tags the item on the views the
 * listeners receive. The pulsing highlight for a red background is started in bind and stopped on
 * detach, using the animator shared through PulseAnimators.
 */
package com.evririo.aqara.service.mainpage.view.viewbinder;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import com.bumptech.glide.Glide;
import app.device.util2.AssetPathHelper;
import app.device.util2.DateUtils3;
import app.service.mainpage.card.binder.PulseAnimators;

import me.drakeet.multitype.ItemViewBinder;

public class BlockInfoDetailWrapEntityViewBinder extends ItemViewBinder<BlockDetailWrapEntity, BlockInfoDetailWrapEntityViewBinder.ViewHolder> {


    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public View.OnClickListener deleteClickListener;

    public BlockInfoDetailWrapEntityViewBinder(View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
                                               View.OnClickListener deleteClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlockDetailWrapEntity item) {
        holder.bind(item);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes this holder's listener from the shared pulse animator; this binder has no attach
        // hook that calls updateBling.
        holder.stopBling();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_rv_info_item_layout_pro_with_shadow, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are set once per holder here, not on every bind, since the tags set in bind
        // carry the current item.
        holder.bindListeners(clickListener, longClickListener, deleteClickListener);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            // Saved before any bind, because fake-item binds set the background to null and real
            // binds put this one back.
            defaultItemBackground = view.getBackground();
            textPaint.setTextSize(view.getResources().getDimensionPixelSize(R.dimen.sp17));
            // Must come before showIcon is used on the next line, since bound fields are null
            // until now.
            ButterKnife.bind(this, view);
            // The white tint shows only under SRC_IN; bind switches to DST for light backgrounds,
            // which draws the icon untinted.
            showIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            blingBg = view.findViewById(R.id.iv_bling_bg);
            // Kept hidden until bind decides whether the item has the red background.
            if (blingBg!=null)  blingBg.setVisibility(View.INVISIBLE);
            // Refers to the animator shared by all holders; each holder adds its own update
            // listener.
            blingAnimator = PulseAnimators.pulseAnimator;
            blingUpdateListener = animation -> {
                Float alpha = (Float) animation.getAnimatedValue();
                blingBg.setAlpha(alpha);
            };
        }

        public View.OnClickListener clickListener;
        public View.OnLongClickListener longClickListener;
        public View.OnClickListener deleteClickListener;
        public Paint textPaint = new Paint();

        @BindView(R.id.iv_delete)
        public ImageView deleteBtn;
        @BindView(R.id.tv_main_info)
        public TextView mainInfo;
        @BindView(R.id.tv_sub_info)
        public TextView subInfo;
        @BindView(R.id.tv_info_time)
        public TextView infoTime;
        @BindView(R.id.iv_info_icon)
        public ImageView showIcon;
        @BindView(R.id.iv_info_hint)
        public ImageView ivInfoHint;
        @BindView(com.evririo.aqarahome.R.id.iv_bg)
        public ImageView ivBg;
        @BindView(R.id.info_group)
        public Group infoViewGroup;

        public ImageView blingBg;
        public ValueAnimator blingAnimator;
        public ValueAnimator.AnimatorUpdateListener blingUpdateListener;
        private final Drawable defaultItemBackground;

        @BindView(R.id.iv_add)
        public View viewAdd;

        public void bindListeners(View.OnClickListener clickListener,
                                  View.OnLongClickListener longClickListener,
                                  View.OnClickListener deleteClickListener) {
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            this.deleteClickListener = deleteClickListener;

            deleteBtn.setOnClickListener(this.deleteClickListener);
            itemView.setOnClickListener(this.clickListener);
            itemView.setOnLongClickListener(this.longClickListener);
        }

        public void bind(BlockDetailWrapEntity item) {
            if (!item.isFake()) {
                infoViewGroup.setVisibility(View.VISIBLE);
                // Restores the background that a fake-item bind may have cleared on this recycled
                // view.
                itemView.setBackground(defaultItemBackground);
                // 设备状态 离线
                if (!item.isOnLine()) {
                    ivInfoHint.setVisibility(View.VISIBLE);
                    ivInfoHint.setImageResource(R.drawable.offline_hint);
                } else if (item.getBlockDetailEntity().isLowPower()) {
                    ivInfoHint.setVisibility(View.VISIBLE);
                    ivInfoHint.setImageResource(R.drawable.low_power);
                } else {
                    ivInfoHint.setVisibility(View.GONE);
                }


                String desc = item.getStyledInfo().toString();
                mainInfo.setText(desc);

                viewAdd.setVisibility(View.GONE);
                deleteBtn.setTag(item);
                // Edit mode comes from the item itself here, not from the binder.
                deleteBtn.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);
                infoTime.setText(DateUtils3.formatTime(itemView.getContext(), item.getAttrTime()));
                subInfo.setText(item.getSubBlockShowInfo());
                // Zero is treated as unset. The item is given the default rectangle, and because
                // that value is written back into the entity, the dark text scheme below applies.
                if (item.getBlockBgImageId() == 0) {
                    item.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
                }
                ivBg.setBackgroundResource(item.getBlockBgImageId());
                // Without braces, the following if/else is the body of this null check, so nothing
                // runs when the layout lacks the highlight view; updateBling at the end then
                // resets alpha to 0 in the red case.
                if (blingBg!=null)
                if (item.getBlockBgImageId()== R.drawable.round_corner_rectangle_8_red){
                    blingBg.setVisibility(View.VISIBLE);
                    blingBg.setAlpha(1);
                }else{
                    blingBg.setVisibility(View.INVISIBLE);
                }
                // Light backgrounds get dark text and the untinted icon; any other background,
                // such as the red one, gets white text and the white-tinted icon.
                if (item.getBlockBgImageId() == R.mipmap.infor_normal || item.getBlockBgImageId() == R.drawable.round_corner_rectangle_8) {
                    showIcon.setImageTintMode(PorterDuff.Mode.DST);
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.color_333333));
                    subInfo.setTextColor(mainInfo.getResources().getColor(R.color.color_999999));
                    infoTime.setTextColor(mainInfo.getResources().getColor(R.color.color_999999));
                } else {
                    showIcon.setImageTintMode(PorterDuff.Mode.SRC_IN);
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                    subInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                    infoTime.setTextColor(mainInfo.getResources().getColor(R.color.white));
                }

                // Show level 4 forces white main text even on a light background; the sub text and
                // time keep the scheme chosen above.
                if(item.getShowLevel() == 4){
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                }

                // Clearing when there is no icon name keeps a recycled holder from showing the
                // previous item's icon.
                if (!TextUtils.isEmpty(item.getIconName())) {
                    Glide.with(itemView)
                            .load(AssetPathHelper.getIconPath(item.getIconName()))
                            .into(showIcon);
                } else {
                    Glide.with(itemView).clear(showIcon);
                }
            } else {
                // A fake item shows only the add view, with the item background removed.
                viewAdd.setVisibility(View.VISIBLE);
                ivInfoHint.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                infoViewGroup.setVisibility(View.GONE);
                itemView.setBackground(null);
            }
            // Applied to fake items too; any item whose background ID is not the red one stops
            // this holder's pulse.
            updateBling(item);
            // The shared click and long-click listeners read the item from this tag.
            itemView.setTag(item);
        }

        /**
         * Same pulse logic as the control holder. For the red background the highlight becomes
         * visible at alpha 0 and follows the shared animator, which is started only if not already
         * running. Any other background hides the highlight and detaches the listener.
         */
        public void updateBling(BlockDetailWrapEntity item) {
            if (blingBg == null) return;
            if (item.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                blingBg.setVisibility(View.VISIBLE);
                blingBg.setAlpha(0);
                if (blingAnimator == null) return;
                blingAnimator.removeUpdateListener(blingUpdateListener);
                blingAnimator.addUpdateListener(blingUpdateListener);
                if (!blingAnimator.isRunning()) {
                    blingAnimator.start();
                }
            } else {
                blingBg.setVisibility(View.INVISIBLE);
                stopBling();
            }
        }

        /**
         * Detaches this holder's update listener; the shared animator is cancelled only when
         * getListeners, which lists lifecycle listeners rather than update listeners, returns a
         * non-null empty list.
         */
        public void stopBling() {
            if (blingBg == null) return;
            blingAnimator.removeUpdateListener(blingUpdateListener);
            if (blingAnimator.getListeners() != null && blingAnimator.getListeners().size() == 0) {
                blingAnimator.cancel();
            }
        }
    }
}
