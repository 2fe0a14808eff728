/*
 * Draws one information block of the home-page grid. The block shows main and sub text, a
 * formatted time, an icon, a hint when the device is offline or low on power, and a pulsing glow
 * when its background is red. The binder builds each holder, gives it the click, long-click and
 * delete listeners through bindListeners, and passes binds on to ViewHolder.bind; detach stops the
 * glow. bind writes a default background id back into the entity, then picks text colors and the
 * icon tint mode from that id. A fake entity shows only the add button and has its item background
 * removed.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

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

import app.device.util2.AssetPathHelper;
import app.device.util2.DateUtils3;
import app.service.mainpage.card.binder.PulseAnimators;
import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class BlockInfoDetailWrapShadowBinder extends ItemViewBinder<BlockDetailWrapEntity, BlockInfoDetailWrapShadowBinder.ViewHolder> {

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    /**
     * Set only on the delete button. The item view gets the other two listeners.
     */
    public View.OnClickListener deleteClickListener;

    public BlockInfoDetailWrapShadowBinder(View.OnClickListener clickListener,
                                           View.OnLongClickListener longClickListener,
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
        holder.stopBling();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.home_rv_info_item_layout_pro_with_shadow, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once when the holder is created, before any bind.
        viewHolder.bindListeners(clickListener, longClickListener, deleteClickListener);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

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

        @BindView(R.id.iv_add)
        public View viewAdd;

        @BindView(R.id.info_group)
        public Group infoViewGroup;
        /**
         * Found without ButterKnife, so it can be null when the layout has no iv_bling_bg. The
         * glow methods check it before doing anything.
         */
        public ImageView blingView;

        public View.OnClickListener clickListener;
        public View.OnLongClickListener longClickListener;
        public View.OnClickListener deleteClickListener;

        public Paint textPaint = new Paint();
        public ValueAnimator.AnimatorUpdateListener blingUpdateListener;
        /**
         * Read from the static field PulseAnimators.pulseAnimator, so holders built while that
         * field holds one animator share it.
         */
        public ValueAnimator blingAnimator;
        /**
         * A fake bind clears the item background and a real bind restores it from here, so a
         * holder reused across both kinds looks right.
         */
        private final Drawable defaultItemBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            // Captured before ButterKnife or bind can change the background.
            defaultItemBackground = itemView.getBackground();
            textPaint.setTextSize(itemView.getResources().getDimensionPixelSize(R.dimen.sp17));
            ButterKnife.bind(this, itemView);
            // The icon always gets a white tint. bind then picks the tint mode, which decides
            // whether that tint shows.
            showIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            blingView = itemView.findViewById(R.id.iv_bling_bg);

            if (blingView != null) {
                blingView.setVisibility(View.INVISIBLE);
            }

            blingAnimator = PulseAnimators.pulseAnimator;
            blingUpdateListener = animation -> {
                blingView.setAlpha((Float) animation.getAnimatedValue());
            };
        }

        /**
         * Stores the three listeners and sets them on the delete button and the item view. Later
         * binds put the entity in those views' tags.
         */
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

        public void bind(BlockDetailWrapEntity entity) {
            if (!entity.isFake()) {
                infoViewGroup.setVisibility(View.VISIBLE);
                itemView.setBackground(defaultItemBackground);
                // Offline is checked first, so an offline low-power device shows only the offline
                // hint.
                if (!entity.isOnLine()) {
                    ivInfoHint.setVisibility(View.VISIBLE);
                    ivInfoHint.setImageResource(R.drawable.offline_hint);
                } else if (entity.getBlockDetailEntity().isLowPower()) {
                    ivInfoHint.setVisibility(View.VISIBLE);
                    ivInfoHint.setImageResource(R.drawable.low_power);
                } else {
                    ivInfoHint.setVisibility(View.GONE);
                }
                String content = entity.getStyledInfo().toString();
                mainInfo.setText(content);
                viewAdd.setVisibility(View.GONE);

                // Tagged with the entity so the delete click carries the block it belongs to.
                deleteBtn.setTag(entity);
                deleteBtn.setVisibility(entity.isEditMode() ? View.VISIBLE : View.GONE);
                infoTime.setText(DateUtils3.formatTime(itemView.getContext(), entity.getAttrTime()));
                subInfo.setText(entity.getSubBlockShowInfo());

                // A missing background becomes the normal rectangle and is written back into the
                // entity. Example: id 0 becomes round_corner_rectangle_8, which then gives black
                // text and an untinted icon.
                if (entity.getBlockBgImageId() == 0) {
                    entity.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
                }
                ivBg.setBackgroundResource(entity.getBlockBgImageId());
                if (blingView != null) {

                    // The alpha of 1 set here is replaced by updateBling at the end of bind, which
                    // restarts a red glow from alpha 0.
                    if (entity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                        blingView.setVisibility(View.VISIBLE);
                        blingView.setAlpha(1);
                    } else {
                        blingView.setVisibility(View.INVISIBLE);
                    }
                }

                // The infor_normal image and the normal rectangle use DST mode, which ignores the
                // white tint so the icon keeps its own colors, with black text. Every other
                // background, red and gray included, draws the icon solid white through SRC_IN and
                // uses white text.
                if (entity.getBlockBgImageId() == R.mipmap.infor_normal ||
                        entity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8) {
                    showIcon.setImageTintMode(PorterDuff.Mode.DST);
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.black));
                    subInfo.setTextColor(mainInfo.getResources().getColor(R.color.black));
                    infoTime.setTextColor(mainInfo.getResources().getColor(R.color.black));
                } else {
                    showIcon.setImageTintMode(PorterDuff.Mode.SRC_IN);
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                    subInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                    infoTime.setTextColor(mainInfo.getResources().getColor(R.color.white));
                }
                // Runs after the color choice above, so show level 4 makes the main text white on
                // any background.
                if (entity.getShowLevel() == 4) {
                    mainInfo.setTextColor(mainInfo.getResources().getColor(R.color.white));
                }
                if (!TextUtils.isEmpty(entity.getIconName())) {
                    // The icon comes from the detail entity's icon id; the icon name only gates
                    // whether any icon is loaded, and an empty name clears the icon.
                    String iconName = AssetPathHelper.getNormalIconName(entity.getBlockDetailEntity().getIconId());

                    DeviceResourceHelper.loadImageWithMode(showIcon, iconName, 0, 2);
                } else {
                    // Cleared so a reused holder does not keep the previous block's icon.
                    showIcon.setImageDrawable(null);
                }
            } else {

                // A fake entity shows only the add button. The item background is removed here and
                // put back by the next real bind.
                viewAdd.setVisibility(View.VISIBLE);
                ivInfoHint.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
                infoViewGroup.setVisibility(View.GONE);
                itemView.setBackground(null);
            }

            // Runs for fake entities too, so a reused holder drops a glow left over from a red
            // block.
            updateBling(entity);

            // Set for real and fake entities alike, so the item click listener always gets the
            // current block.
            itemView.setTag(entity);
        }

        /**
         * A red background shows the glow at alpha 0 and adds this holder's listener to the
         * animator, removing it first so it is never added twice. The animator is started only
         * when it is not already running. Any other background hides the glow and stops it.
         */
        public void updateBling(BlockDetailWrapEntity entity) {
            if (blingView == null) {
                return;
            }
            if (entity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                blingView.setVisibility(View.VISIBLE);
                blingView.setAlpha(0);

                if (blingAnimator == null) {
                    return;
                }
                blingAnimator.removeUpdateListener(blingUpdateListener);
                blingAnimator.addUpdateListener(blingUpdateListener);

                if (!blingAnimator.isRunning()) {
                    blingAnimator.start();
                }

            } else {
                blingView.setVisibility(View.INVISIBLE);
                stopBling();
            }
        }

        /**
         * Removes only this holder's update listener. The animator is cancelled only when
         * getListeners() returns a non-null list with no entries.
         */
        public void stopBling() {

            if (blingView == null) {
                return;
            }
            blingAnimator.removeUpdateListener(blingUpdateListener);
            if (blingAnimator.getListeners() != null && blingAnimator.getListeners().size() == 0) {
                blingAnimator.cancel();
            }
        }
    }
}
