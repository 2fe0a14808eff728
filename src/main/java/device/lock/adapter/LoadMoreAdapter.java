/*
 * Binds the list footer that shows loading progress, an end-of-data message or a hint, or hides
 * itself, chosen by the item's loading view type. Each holder builds one rotation animator on the
 * loading icon the first time it is needed and reuses it across binds, starting or ending it as
 * the type changes.
 */
package device.lock.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.lock.cmd.LoadMoreBean;

import me.drakeet.multitype.ItemViewBinder;

public class LoadMoreAdapter extends ItemViewBinder<LoadMoreBean, LoadMoreAdapter.LoadMoreViewHolder> {
    public RetryListener retryListener;

    public interface RetryListener {
        void onRetry();
    }

    public LoadMoreAdapter(RetryListener listener) {
        this.retryListener = listener;
    }

    public LoadMoreAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull LoadMoreViewHolder holder, @NonNull LoadMoreBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public LoadMoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rv_load_more_bean, parent, false);
        return new LoadMoreViewHolder(view);
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public View loadingIcon;
        public TextView statusText;
        public ObjectAnimator animator;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadingIcon = itemView.findViewById(R.id.iv_loading);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
        }

        public void bind(LoadMoreBean item) {
            // Type 102 keeps the footer hidden
            if (item.getLoadingViewType() == 102) {
                itemView.setVisibility(View.GONE);
                if (animator != null) {
                    animator.end();
                }
                return;
            }

            // Built once per holder: five full turns (0 to 1800 degrees) in 5000 ms at constant
            // speed, repeated twice, so one start spins for up to 15 seconds unless ended.
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0F, 1800.0F);
                animator.setDuration(5000L);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(2);
                animator.addListener(new Animator.AnimatorListener() {
                    // Makes the icon visible again on every start, since types 101 and 1004 hide
                    // it.
                    public void onAnimationStart(Animator animation) {
                        LoadMoreAdapter.LoadMoreViewHolder.getLoadingIcon(LoadMoreAdapter.LoadMoreViewHolder.this).setVisibility(View.VISIBLE);
                    }

                    public void onAnimationEnd(Animator animation) {
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            switch (item.getLoadingViewType()) {
                case 100:
                    itemView.setVisibility(View.VISIBLE);
                    // Starts only when not already running, so rebinding during loading does not
                    // restart the spin.
                    if (!animator.isRunning()) {
                        animator.start();
                    }

                    statusText.setText(R.string.loading);
                    break;
                case 101:
                    itemView.setVisibility(View.VISIBLE);
                    if (animator.isRunning()) {
                        animator.end();
                    }

                    // Ends the spin and hides the icon so only the end-of-data text remains.
                    loadingIcon.setVisibility(View.GONE);
                    statusText.setText(R.string.no_more_data);
                    break;
                case 1004:
                    itemView.setVisibility(View.VISIBLE);
                    if (animator.isRunning()) {
                        animator.end();
                    }

                    loadingIcon.setVisibility(View.GONE);
                    // Shows the item's own hint text instead of a fixed string.
                    statusText.setText(item.getHintSub());
                    break;
                case 103:
                    // Clears the item's loading flag and shows the footer, leaving the text and
                    // the animation as they were.
                    item.setLoading(false);
                    itemView.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    itemView.setVisibility(View.GONE);
                    animator.end();
                    break;
            }

        }

        public static View getLoadingIcon(LoadMoreViewHolder holder) {
            return holder.loadingIcon;
        }
    }
}
