/*
 * Renders one control tile in a multi-type RecyclerView list from a BlockDetailWrapEntity. The
 * binder inflates the layout, hands its click and long-click listeners to every holder, and copies
 * its edit-mode flag into the holder before each bind. The holder's bind fills the tile and uses
 * the item's running status to choose among the spinning loading icon, the failure icon, the red
 * dot and the switch. It also stores the item as a view tag so the shared listeners can find it.
 * Attach and detach hooks start and stop the pulsing highlight, which runs on an animator shared
 * through PulseAnimators.
 */
package com.evririo.aqara.service.mainpage.view.viewbinder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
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
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.service.mainpage.card.binder.PulseAnimators;

import me.drakeet.multitype.ItemViewBinder;

public class BlockCtrlDetailWrapEntityViewBinder extends ItemViewBinder<BlockDetailWrapEntity, BlockCtrlDetailWrapEntityViewBinder.ViewHolder> {

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    /**
     * Copied into each holder in onBindViewHolder, so a change reaches a tile only when that tile
     * is bound again.
     */
    public Boolean editMode = false;

    public BlockCtrlDetailWrapEntityViewBinder(View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.home_rv_service_ctrl_layout_pro, parent, false);
        return new BlockCtrlDetailWrapEntityViewBinder.ViewHolder(view, clickListener, longClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlockDetailWrapEntity item) {
        holder.editMode = editMode;
        holder.bind(item);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Reads the item back from viewAdd's tag, which bind sets as its last step for both real
        // and fake items, so this relies on the holder having been bound; it resumes the pulse for
        // a tile that comes back into view.
        holder.updateBling((BlockDetailWrapEntity) holder.viewAdd.getTag());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Removes this holder's update listener so an off-screen tile stops following the shared
        // pulse animator.
        holder.stopBling();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_loading)
        public ImageView loading;
        @BindView(R.id.iv_ctrl_icon)
        public ImageView ctrlIcon;
        @BindView(R.id.iv_delete)
        public ImageView deleteView;
        @BindView(R.id.tv_status)
        public TextView tvStatus;
        @BindView(R.id.tv_ctrl_name)
        public TextView showName;
        @BindView(com.evririo.aqarahome.R.id.iv_bg)
        public ImageView bgView;
        @BindView(R.id.iv_add)
        public View viewAdd;
        @BindView(R.id.iv_info_hint)
        public ImageView mIvHint;
        @BindView(R.id.iv_ir_dot)
        public ImageView mRedDot;
        @BindView(R.id.ctrl_group)
        public Group ctrlViewGroup;
        @BindView(R.id.iv_switch)
        public ImageView mIvswitch;

        /**
         * Copied from the binder before each bind; it decides whether the delete icon is visible.
         */
        public boolean editMode = false;
        /**
         * Looked up directly rather than through the binding, and shown only when the item has a
         * nonzero attribute time.
         */
        public TextView timeView;
        /**
         * Captured from the layout's status text before any bind, so an online tile can get back
         * its default color after an offline bind painted it dark gray.
         */
        private final ColorStateList defaultStatusColors;


        /**
         * Per-holder rotation of the loading icon; it is started for running status 1 and ended
         * for the other states.
         */
        public ObjectAnimator loadingAnimator;

        /**
         * May be null if the layout has no such view; updateBling and stopBling return early in
         * that case.
         */
        public final ImageView blingBg;
        /**
         * Refers to the single animator held by PulseAnimators, so all holders share it and each
         * one adds its own update listener.
         */
        public ValueAnimator blingAnimator;
        public ValueAnimator.AnimatorUpdateListener blingUpdateListener;


        public ViewHolder(View view, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
            super(view);
            // Must run first, because the lines below read tvStatus, viewAdd, loading and other
            // bound fields, which are null until this call.
            ButterKnife.bind(this, view);
            blingBg = view.findViewById(R.id.iv_bling_bg);
            defaultStatusColors = tvStatus.getTextColors();
            viewAdd.setOnClickListener(clickListener);
            // Ten full turns (0 to 3600 degrees) in 5000 ms at constant speed, which is 720
            // degrees per second; repeat count 3 gives four runs, so about 20 seconds and 40 turns
            // before the animation stops by itself.
            loadingAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0.0F, 360.0F * 10.0F);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(3);
            loadingAnimator.setDuration(5000);
            blingAnimator = PulseAnimators.pulseAnimator;
            // Copies each pulse value into the highlight's alpha; the cast assumes the shared
            // animator produces Float values.
            blingUpdateListener = animation -> {
                Float alpha = (Float) animation.getAnimatedValue();
                blingBg.setAlpha(alpha);
            };

            // The same click listener serves the tile, the delete icon, the add view and the
            // switch, so it has to tell them apart by view and read the item from that view's tag.
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
            deleteView.setOnClickListener(clickListener);
            timeView = view.findViewById(R.id.tv_ctrl_time);
            mIvswitch.setOnClickListener(clickListener);
        }

        public boolean isEditMode() {
            return editMode;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public void bind(BlockDetailWrapEntity item) {
            // Fake items show only the add view; real items get the full control group.
            if (!item.isFake()) {
                ctrlViewGroup.setVisibility(View.VISIBLE);
                if (item.getAttrTime() != 0) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(DateUtils3.formatTime(AppContext.get(), item.getAttrTime()));
                } else {
                    timeView.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the add view's space in the layout.
                viewAdd.setVisibility(View.INVISIBLE);
                itemView.setTag(item);
                tvStatus.setText(item.getStyledInfo().toString());
                showName.setText(item.getBlockShowInfo());
                showName.setTextColor(item.getNameColor());
                if (item.isOnLine()) {
                    tvStatus.setTextColor(defaultStatusColors);
                    // Low power is checked only while the device is online; when it is offline,
                    // the hint icon shows the offline symbol instead.
                    if (item.getBlockDetailEntity().isLowPower()) {
                        mIvHint.setVisibility(View.VISIBLE);
                        mIvHint.setImageResource(R.drawable.low_power);
                    } else {
                        mIvHint.setVisibility(View.GONE);
                    }
                } else {
                    // When offline, the tile shows the hint icon and fixed offline text in dark
                    // gray, and the item's background ID is set to gray. Because that ID is no
                    // longer the red one, updateBling below also hides the pulse.
                    mIvHint.setVisibility(View.VISIBLE);
                    mIvHint.setImageResource(R.drawable.offline_hint);
                    tvStatus.setText(R.string.offline);
                    tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.color_333333));
                    item.setBlockBgImageId(R.drawable.round_corner_rectangle_gray_8);
                }
                // A zero icon ID skips the load and leaves ctrlIcon as it was.
                if (item.getDeviceIconId() != 0) {
                    Glide.with(itemView)
                            .load(Integer.valueOf(item.getDeviceIconId()))
                            .into(ctrlIcon);
                }
                deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                // The tag tells the shared click listener which item the delete icon belongs to.
                deleteView.setTag(item);

                // Inline status and switch handling applies only to tiles that neither open a
                // control panel nor are read-only; all other tiles hide the switch and clear any
                // loading state.
                if (!item.isShowControlPanel() && !item.isReadOnly()) {
                    // Reset first; only status 1 on an IR service turns the red dot back on.
                    mRedDot.setVisibility(View.GONE);
                    switch (item.getRunningStatus()) {
                        case 1:

                            if (item.isIrService()) {
                                mRedDot.setVisibility(View.VISIBLE);
                            } else {
                                loading.setVisibility(View.VISIBLE);
                                Glide.with(itemView).load(Integer.valueOf(R.mipmap.kz_off_30)).into(loading);
                                // Ended first so each bind starts the rotation from its beginning.
                                if (loadingAnimator.isRunning()) loadingAnimator.end();
                                loadingAnimator.start();
                            }

                            break;

                        case 3:
                            // Stops the rotation so the failure icon or hidden state is not left
                            // spinning.
                            loadingAnimator.end();
                            if (item.isIrService()) {
                                stopLoading();
                            } else {
                                // the failure icon is only shown shortly after the status changed
                                if (System.currentTimeMillis() - item.getRunningStatusChangeTime() < 2000) {
                                    // For example, 1500 ms after the change the failure icon
                                    // shows, while at 2500 ms it is hidden.
                                    loading.setVisibility(View.VISIBLE);
                                    Glide.with(itemView).load(Integer.valueOf(R.drawable.homepage_execute_fail)).into(loading);
                                } else {
                                    stopLoading();
                                }
                            }
                            break;

                        default:
                            stopLoading();
                            break;
                    }

                    // The switch takes the loading icon's place. It is shown with the item's on or
                    // off image when loading is GONE and hidden when loading is VISIBLE; an
                    // INVISIBLE loading icon leaves the switch unchanged.
                    if (loading.getVisibility() == View.GONE) {
                        mIvswitch.setVisibility(View.VISIBLE);
                        mIvswitch.setTag(item);
                        Glide.with(itemView).load(Integer.valueOf(item.isActive() ? R.drawable.switchbutton_on : R.drawable.switchbutton_off)).into(mIvswitch);
                    } else if (loading.getVisibility() == View.VISIBLE) {
                        mIvswitch.setVisibility(View.GONE);
                    }
                } else {
                    mIvswitch.setVisibility(View.GONE);
                    stopLoading();
                }
            } else {
                loading.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                viewAdd.setVisibility(View.VISIBLE);
                ctrlViewGroup.setVisibility(View.GONE);
                mIvHint.setVisibility(View.GONE);
            }
            // Runs for fake items too, so a recycled holder stops pulsing when its new item lacks
            // the red background.
            updateBling(item);
            // Set last; onViewAttachedToWindow reads the item back from this tag.
            viewAdd.setTag(item);
        }

        /**
         * Clears every running-state indicator: the red dot, the loading icon and its rotation.
         */
        private void stopLoading() {
            mRedDot.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            loadingAnimator.end();
        }

        /**
         * Pulses only for items whose background ID is the red rectangle. Alpha starts at 0 and is
         * then driven by the shared animator. The listener is removed before it is added, so
         * repeated binds or attaches never register it twice. The animator is started only if it
         * is not already running for another holder.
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
         * Detaches this holder's update listener. The shared animator is cancelled only if
         * getListeners, which reports lifecycle listeners rather than update listeners, returns a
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
