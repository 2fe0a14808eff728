/*
 * Renders scene rows in a multitype RecyclerView list and drives each row's execution-status icon.
 * On each bind, the SceneViewHolder shows the scene's name, icon and abnormal badge, and wires the
 * row's rename, delete, copy and status buttons to one SceneItemActionListener. The model's state
 * picks the icon: idle, a spinning loader while running, or a done or fail icon. The result icon
 * is followed one second later by a 300 ms animation whose FadeAnimatorListener resets the state
 * to idle. Animations are cancelled when a row leaves the window.
 */
package app.ifttt.scenelist;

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
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.ifttt.SceneEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.base.context.AppContext;
import app.device.common.DeviceResourceHelper;
import app.ifttt.callback.SceneSelectionState;
import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class SceneListAdapter extends ItemViewBinder<SceneSelectionState, SceneListAdapter.SceneViewHolder> {

    /**
     * One listener is shared by every row. Each bind hands it to the holder, which calls it with
     * that row's model.
     */
    public SceneItemActionListener listener;
    /**
     * This handler is set on every inflated row root, so one handler serves all rows. The bound
     * model is stored as the root's tag.
     */
    public View.OnClickListener itemClickListener;

    public SceneListAdapter(View.OnClickListener itemClickListener, SceneItemActionListener listener) {
        this.itemClickListener = itemClickListener;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(com.evririo.aqara.R.layout.scene_list_item_layout, parent, false);
        root.setOnClickListener(this.itemClickListener);
        return new SceneViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, @NonNull SceneSelectionState model) {
        // The bottom divider is shown only when another row of the same view type follows. For
        // items [scene, scene, footer], position 0 gets a line, position 1 does not because a
        // footer follows, and position 2 does not because it is last.
        boolean noLine = false;
        if ((holder.getAdapterPosition() < getAdapter().getItemCount() - 1)
                && getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1)) {
            noLine = true;
        }
        holder.bind(model, noLine, listener);
        // The scroll offset is set on every bind because holders are recycled. A selected row is
        // shifted by the px234 dimension, and any other row is put back to 0 so it does not keep
        // the shift of the model it showed before.
        if (model.isSelected()) {
            int w = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.px234);
            holder.itemView.setScrollX(w);
        } else {
            if (holder.itemView.getScrollX() != 0) {
                holder.itemView.setScrollX(0);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SceneViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the spin and the state-reset animation when a row scrolls away. Cancelling a
        // running fadeAnimator still reaches FadeAnimatorListener.onAnimationEnd, which sets that
        // row's state to 0.
        holder.cancelAnimations();
    }


    /**
     * Holds the views of one row plus two lazily created animators, which are reused across binds
     * of whatever model the holder shows.
     */
    public static class SceneViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;
        public ImageView statusIcon;
        public View hotZone;
        public View leftIcon;
        public ValueAnimator rotateAnimator;
        public ObjectAnimator fadeAnimator;
        /**
         * This is the model currently bound. FadeAnimatorListener reads it when its animation
         * ends, so it reflects the latest bind rather than the one that scheduled the animation.
         */
        public SceneSelectionState item;
        public TextView renameView;
        public TextView deleteView;
        public TextView copyView;
        public SceneItemActionListener listener;
        /**
         * Holds the pending delayed runnable from showResult, so a newer result or a rebind can
         * remove it before it runs.
         */
        private Runnable fadeTask;


        public SceneViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell_setting_page_item);
            cell.getIvCellLeft().setVisibility(View.VISIBLE);
            statusIcon = itemView.findViewById(com.evririo.aqara.R.id.iv_exe_status);
            hotZone = itemView.findViewById(com.evririo.aqara.R.id.click_hot_zone);
            Glide.with(itemView).load(Integer.valueOf(com.evririo.aqara.R.drawable.scene_perform_icon)).into(statusIcon);
            leftIcon = cell.getIvCellLeft();
            renameView = itemView.findViewById(com.evririo.aqara.R.id.rename_slide_item);
            deleteView = itemView.findViewById(com.evririo.aqara.R.id.delete_slide_item);
            copyView = itemView.findViewById(com.evririo.aqara.R.id.copy_slide_item);
        }

        /**
         * These static accessors let FadeAnimatorListener reach the holder's status icon, bound
         * model and listener.
         */
        public static ImageView getStatusIcon(SceneViewHolder holder) {
            return holder.statusIcon;
        }

        public static SceneSelectionState getItem(SceneViewHolder holder) {
            return holder.item;
        }

        public static SceneItemActionListener getListener(SceneViewHolder holder) {
            return holder.listener;
        }

        public void bind(SceneSelectionState model, boolean lineBottomVisible, SceneItemActionListener listener) {
            this.item = model;
            // Drops any task queued for the previously bound model, so a recycled holder does not
            // run it against the new row.
            itemView.removeCallbacks(fadeTask);
            SceneEntity entity = model.getScene();
            this.listener = listener;
            // The perform icon is reloaded on each bind, and the state switch below may replace it
            // with the loader or a result icon.
            Glide.with(itemView).load(Integer.valueOf(com.evririo.aqara.R.drawable.scene_perform_icon)).into(statusIcon);
            itemView.setTag(model);
            cell.setTvCellLeft(entity.getName());
            cell.setLineBottomVisible(lineBottomVisible);
            // The small bottom-left badge appears only for abnormal scenes, and resource id 0
            // clears it.
            cell.setIvLeftBottomResId(entity.isAbnormal() ? com.evririo.aqara.R.drawable.offline : 0);
            cell.getIvCellLeftBottom().getLayoutParams().width =
                    cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14);
            cell.getIvCellLeftBottom().getLayoutParams().height =
                    cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px14);
            cell.getIvCellLeftBottom().setLayoutParams(cell.getIvCellLeftBottom().getLayoutParams());
            cell.getIvCellLeft().getLayoutParams().width =
                    cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px34);
            cell.getIvCellLeft().getLayoutParams().height =
                    cell.getResources().getDimensionPixelOffset(com.drabevan.arn.R.dimen.px34);
            // A scene icon is loaded only when the scene has an icon id.
            if (!TextUtils.isEmpty(entity.getIconId())) {
                DeviceResourceHelper.loadImageWithMode(cell.getIvCellLeft(), entity.getIconId(), 0, 2);
            }
            // State codes are 0 idle, 1 running, 2 success and 3 failure. Any other value is
            // treated as idle.
            switch (model.getState()) {
                case 0:
                    showIdle();
                    break;
                case 1:
                    showRunning(model);
                    break;
                case 2:
                    showResult(true);
                    break;
                case 3:
                    showResult(false);
                    break;
                default:
                    showIdle();
            }
            // Each listener captures this bind's model, so a tap acts on the scene currently
            // shown. All of them are replaced on every bind.
            renameView.setOnClickListener(v -> {
                listener.onRename(model);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            deleteView.setOnClickListener(v -> {
                listener.onDelete(model);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            copyView.setOnClickListener(v -> {
                listener.onCopy(model);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // FadeAnimatorListener removes this handler while its animation runs and installs its
            // own when it ends.
            statusIcon.setOnClickListener(v -> {
                listener.onStatusClick(model);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The hot zone only reports the click to analytics and triggers no scene action.
            hotZone.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        }

        public void showRunning(SceneSelectionState model) {
            statusIcon.setImageAlpha(255);
            Glide.with(itemView).load(Integer.valueOf(com.evririo.aqara.R.drawable.exe_loading)).into(statusIcon);
            // The animator is built once per holder. It runs a linear 0 to 1 value over 600 ms,
            // mapped to 0 to 360 degrees, and repeats 10 times. One start therefore spins 11 turns
            // over 6.6 seconds and then stops.
            if (rotateAnimator == null) {
                rotateAnimator = ValueAnimator.ofFloat(0, 1);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(600);
                rotateAnimator.setRepeatCount(10);
                rotateAnimator.addUpdateListener(animation -> {
                    Float data = (Float) animation.getAnimatedValue();
                    statusIcon.setRotation(data * 360);
                });
            }
            // Starting only when not already running keeps a rebind of a running row from
            // restarting the spin.
            if (!rotateAnimator.isRunning()) {
                rotateAnimator.start();
            }
        }

        /**
         * If a result animation exists, ending it makes FadeAnimatorListener set the state to 0
         * and restore the perform icon and its click handler. Otherwise the state is cleared here
         * directly and the icon made visible.
         */
        public void showIdle() {
            if (fadeAnimator != null) {
                fadeAnimator.end();
            } else {
                if (item != null) {
                    item.setState(0);
                }
                statusIcon.setVisibility(View.VISIBLE);
            }
        }

        public void showResult(boolean success) {
            // end, unlike cancel, jumps the spin to its final value, which leaves the icon at a
            // full 360-degree turn.
            stopRotation();
            statusIcon.setImageAlpha(255);
            Glide.with(itemView).load(Integer.valueOf(success ? com.evririo.aqara.R.drawable.exe_done
                    : com.evririo.aqara.R.drawable.exe_fail)).into(statusIcon);
            // Only the newest result schedules a task, because a pending one from an earlier
            // result is removed first. For example, a failure followed by a success within a
            // second leaves only the success task, which fires 1000 ms after the success.
            itemView.removeCallbacks(fadeTask);
            fadeTask = () -> {
                // fadeAnimator is created once per holder, runs 300 ms and reports to
                // FadeAnimatorListener. If it is still running when the task fires, it is ended at
                // once instead of restarted.
                if (fadeAnimator == null) {
                    fadeAnimator = ObjectAnimator.ofInt(statusIcon, "alpha", 255, 255);
                    fadeAnimator.setInterpolator(new LinearInterpolator());
                    fadeAnimator.setDuration(300);
                    fadeAnimator.addListener(new FadeAnimatorListener(this));
                }
                if (fadeAnimator.isRunning()) {
                    fadeAnimator.end();
                } else {
                    fadeAnimator.start();
                }
            };
            itemView.postDelayed(fadeTask, 1000);
        }

        public void stopRotation() {
            if (rotateAnimator != null) {
                rotateAnimator.end();
            }
        }

        public void cancelAnimations() {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
        }
    }

    /**
     * These row actions are raised by a scene row, and each receives the model bound at the time
     * of the tap.
     */
    public interface SceneItemActionListener {
        void onRename(SceneSelectionState model);

        void onCopy(SceneSelectionState model);

        void onDelete(SceneSelectionState model);

        void onStatusClick(SceneSelectionState model);
    }

}
