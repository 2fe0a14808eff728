/*
 * Draws one control block of a home-page grid in a multitype RecyclerView list. While the block's
 * action runs it shows a spinning image or a result image, and an alarm block gets a pulsing glow.
 * The binder creates each holder with its click and long-click listeners and passes every bind on
 * to ViewHolder.bind. Attach and detach start and stop the glow through updateBling and stopBling.
 * bind chooses a background drawable and writes it back into the entity, so later binds and
 * refreshIcon see the same choice, and the icon name suffix is derived from that background. Fake
 * entities show only the add button.
 */
package com.evririo.aqara.device.settingpage.view.homepagesetting;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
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
import app.service.mainpage.card.binder.PulseAnimators;
import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class BlockCtrlDetailWrapShadowBinder extends ItemViewBinder<BlockDetailWrapEntity, BlockCtrlDetailWrapShadowBinder.ViewHolder> {

    /**
     * Every holder this binder creates gets these listeners. The views they are set on carry the
     * bound entity as their tag.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public BlockCtrlDetailWrapShadowBinder(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlockDetailWrapEntity item) {
        holder.bind(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the glow after reattachment, because detach stopped it. It reads the entity
        // stored by the last bind.
        holder.updateBling(holder.blockEntity);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes this holder's update listener, so a holder that is off screen stops changing the
        // glow's alpha.
        holder.stopBling();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.home_rv_service_ctrl_layout_pro_with_shadow, parent, false);

        return new ViewHolder(view, clickListener, longClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_loading)
        public ImageView loading;

        @BindView(R.id.iv_ctrl_icon)
        public ImageView ctrlIcon;

        @BindView(R.id.iv_delete)
        public ImageView deleteView;

        @BindView(R.id.iv_info_hint)
        public ImageView mIvHint;

        @BindView(R.id.iv_ir_dot)
        public ImageView mRedDot;

        @BindView(R.id.tv_status)
        public TextView tvStatus;

        @BindView(R.id.tv_ctrl_name)
        public TextView showName;

        @BindView(com.evririo.aqarahome.R.id.iv_bg)
        public ImageView bgView;

        /**
         * Found without ButterKnife, so it can be null when the layout has no iv_bling_bg.
         * updateBling and stopBling return early in that case.
         */
        public final ImageView blingBgView;

        @BindView(R.id.iv_add)
        public View viewAdd;

        @BindView(R.id.ctrl_group)
        public Group ctrlViewGroup;

        public ObjectAnimator loadingAnimator;
        public Runnable hideRunnable;
        /**
         * The entity from the last bind. refreshIcon and the attach callback read it, so bind must
         * run before either of them.
         */
        public BlockDetailWrapEntity blockEntity;

        public ValueAnimator.AnimatorUpdateListener blingUpdateListener;
        /**
         * Read from the static field PulseAnimators.pulseAnimator, so holders built while that
         * field holds one animator share it and each adds its own update listener to it.
         */
        public ValueAnimator blingAnimator;

        public ViewHolder(View rootView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(rootView);
            // Fields must be bound before the setup below, which uses viewAdd, loading and
            // deleteView.
            ButterKnife.bind(this, rootView);
            blingBgView = rootView.findViewById(R.id.iv_bling_bg);
            viewAdd.setOnClickListener(clickListener);
            // Turns from 0 to 3600 degrees (ten turns) over 5000 ms at constant speed. With repeat
            // count 3 it plays four times, which is 40 turns in 20 seconds, unless it is ended
            // earlier.
            loadingAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0, 3600);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(3);
            loadingAnimator.setDuration(5000);

            blingAnimator = PulseAnimators.pulseAnimator;
            // Copies each animated value into the glow's alpha. The cast expects the animator to
            // produce Float values.
            blingUpdateListener = animation -> blingBgView.setAlpha((Float) animation.getAnimatedValue());
            // The root, delete and add views all share one click listener. The views' tags carry
            // the entity.
            rootView.setOnClickListener(clickListener);
            rootView.setOnLongClickListener(longClickListener);
            deleteView.setOnClickListener(clickListener);
        }

        /**
         * Hides the red dot and the loading image and ends the spin. end() jumps to 3600 degrees,
         * a whole number of turns, so the image is left upright.
         */
        private void resetStatusViews() {
            mRedDot.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            loadingAnimator.end();
        }

        public void bind(final BlockDetailWrapEntity blockEntity) {
            this.blockEntity = blockEntity;
            // For a real block the control widgets show, and the add button is hidden but keeps
            // its space (INVISIBLE).
            if (!blockEntity.isFake()) {
                ctrlViewGroup.setVisibility(View.VISIBLE);
                viewAdd.setVisibility(View.INVISIBLE);
                itemView.setTag(blockEntity);

                tvStatus.setText(blockEntity.getCtrlStatus());
                showName.setText(blockEntity.getBlockShowInfo());
                if (blockEntity.isOnLine()) {
                    if (blockEntity.getBlockDetailEntity().isLowPower()) {
                        mIvHint.setVisibility(View.VISIBLE);
                        mIvHint.setImageResource(R.drawable.low_power);
                        // A low-power block whose background is missing (0) or gray is moved to
                        // the normal rectangle. A background already set to another id, such as
                        // red, is kept.
                        if (blockEntity.getBlockBgImageId() == 0 || blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_gray_8) {

                            blockEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_8);
                        }
                    } else {
                        mIvHint.setVisibility(View.GONE);
                        // This only fills in a missing background. Example: id 0 and active gives
                        // round_corner_rectangle_8, and id 0 and inactive gives the gray one.
                        if (blockEntity.getBlockBgImageId() == 0) {
                            boolean isActive = blockEntity.isActive();
                            blockEntity.setBlockBgImageId(isActive ? R.drawable.round_corner_rectangle_8 :
                                    R.drawable.round_corner_rectangle_gray_8);
                        }
                    }
                } else {
                    // Offline replaces any stored background with the gray one, so the entity
                    // keeps the gray id after this bind. It also replaces the status text and its
                    // color.
                    mIvHint.setVisibility(View.VISIBLE);
                    mIvHint.setImageResource(R.drawable.offline_hint);
                    tvStatus.setText(R.string.offline);
                    tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.color_333333));
                    blockEntity.setBlockBgImageId(R.drawable.round_corner_rectangle_gray_8);
                }
                Glide.with(itemView)
                        .load(blockEntity.getBlockBgImageId())
                        .into(bgView);

                // The suffix follows the background chosen above: gray gives name_abnor, normal
                // gives name_nor and red gives name_alarm. Any other background uses the plain
                // icon name, and when that is empty the empty name is passed.
                String iconName;
                if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_gray_8) {
                    iconName = String.format("%s_abnor", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
                } else if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8) {
                    iconName = String.format("%s_nor", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
                } else if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                    iconName = String.format("%s_alarm", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
                } else if (!TextUtils.isEmpty(blockEntity.getIconName())) {
                    iconName = AssetPathHelper.getIconName(blockEntity.getIconName());
                } else {
                    iconName = "";
                }
                DeviceResourceHelper.loadImageWithMode(ctrlIcon, iconName, 0, 2);

                deleteView.setVisibility(blockEntity.isEditMode() ? View.VISIBLE : View.GONE);
                // Tagged with the entity, as the item view is, so the click on the delete view
                // carries the block with it.
                deleteView.setTag(blockEntity);

                // Cleared before the switch so a reused holder does not keep the previous block's
                // spin or dot. Each case then sets only what it needs.
                loadingAnimator.end();
                mRedDot.setVisibility(View.GONE);
                // Running status: 1 = executing, 2 = succeeded, 3 = failed
                switch (blockEntity.getRunningStatus()) {
                    // Success shows the success image only for non-IR S_SCENE services within 2000
                    // ms of the status change. Example: a change 1500 ms ago shows the image,
                    // while one 2500 ms ago resets the views. Nothing here clears the image later;
                    // only a later bind checks the time again.
                    case 2:
                        if (blockEntity.isIrService()) {
                            resetStatusViews();
                            break;
                        } else if (System.currentTimeMillis() - blockEntity.getRunningStatusChangeTime() < 2000L
                                && blockEntity.getBlockDetailEntity().getServiceType().equals("S_SCENE")) {
                            loading.setVisibility(View.VISIBLE);
                            Glide.with(itemView)
                                    .load(R.drawable.homepage_execute_succ)
                                    .into(loading);
                        } else {
                            resetStatusViews();
                        }
                        break;
                    // Failure shows the fail image for any non-IR service within the same 2000 ms
                    // window.
                    case 3:
                        if (blockEntity.isIrService()) {
                            resetStatusViews();
                        } else if (System.currentTimeMillis() - blockEntity.getRunningStatusChangeTime() < 2000L) {
                            loading.setVisibility(View.VISIBLE);
                            Glide.with(itemView)
                                    .load(R.drawable.homepage_execute_fail)
                                    .into(loading);
                        } else {
                            resetStatusViews();
                        }
                        break;

                    case 1:
                        if (blockEntity.isIrService()) {
                            // IR services show a red dot while executing instead of the spinner;
                            // the dot is cleared by a later bind of this holder.
                            mRedDot.setVisibility(View.VISIBLE);
                        } else {
                            loading.setVisibility(View.VISIBLE);
                            Glide.with(itemView)
                                    .load(R.mipmap.kz_off_30)
                                    .into(loading);
                            // Ends a running spin so that start() begins again from 0 degrees with
                            // the full repeat count.
                            if (loadingAnimator.isRunning()) {
                                loadingAnimator.end();
                            }
                            loadingAnimator.start();
                        }
                        break;
                    default:
                        resetStatusViews();
                        break;
                }

            } else {
                // A fake entity shows only the add button. The control group, delete button and
                // hint are hidden.
                loading.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);

                viewAdd.setVisibility(View.VISIBLE);
                ctrlViewGroup.setVisibility(View.GONE);
                mIvHint.setVisibility(View.GONE);
            }
            // Also runs for fake entities, so a reused holder stops a glow left over from a red
            // block, unless the fake entity itself has the red id.
            updateBling(blockEntity);

            // Tagged for both real and fake entities. The item view, by contrast, is tagged only
            // for real ones.
            viewAdd.setTag(blockEntity);

        }

        /**
         * Stores a new raw icon name in the bound entity and reloads the icon using the same
         * suffix rules as bind. It keeps the background already chosen, and it depends on bind
         * having set blockEntity.
         */
        public void refreshIcon(String iconName) {
            blockEntity.setRawIconName(iconName);

            String iconPath ;
            if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_gray_8) {
                iconPath = String.format("%s_abnor", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
            } else if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8) {
                iconPath = String.format("%s_nor", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
            } else if (blockEntity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                iconPath = String.format("%s_alarm", AssetPathHelper.getIconName(blockEntity.getRawIconName()));
            } else if (!TextUtils.isEmpty(blockEntity.getIconName())) {
                iconPath = AssetPathHelper.getIconName(blockEntity.getIconName());
            } else {
                iconPath = "";
            }
            DeviceResourceHelper.loadImageWithMode(ctrlIcon, iconPath, 0, 2);


        }


        /**
         * With the red background the glow is shown at alpha 0 and the animator raises it from
         * there. Removing the listener before adding it stops it being registered twice when both
         * bind and attach call this. The animator is started only if it is not already running, so
         * holders that share it do not restart each other's pulse.
         */
        public void updateBling(BlockDetailWrapEntity entity) {
            if (blingBgView == null) {
                return;
            }
            if (entity.getBlockBgImageId() == R.drawable.round_corner_rectangle_8_red) {
                blingBgView.setVisibility(View.VISIBLE);
                blingBgView.setAlpha(0);

                if (blingAnimator == null) {
                    return;
                }
                blingAnimator.removeUpdateListener(blingUpdateListener);
                blingAnimator.addUpdateListener(blingUpdateListener);

                if (!blingAnimator.isRunning()) {
                    blingAnimator.start();
                }

            } else {
                // Any other background hides the glow and detaches this holder from the animator.
                blingBgView.setVisibility(View.INVISIBLE);
                stopBling();
            }
        }

        /**
         * Removes only this holder's update listener. The animator is cancelled only when
         * getListeners() returns a non-null list with no entries; otherwise it keeps running.
         */
        public void stopBling() {

            if (blingBgView == null) {
                return;
            }
            blingAnimator.removeUpdateListener(blingUpdateListener);
            if (blingAnimator.getListeners() != null && blingAnimator.getListeners().size() == 0) {
                blingAnimator.cancel();
            }
        }
    }

}
