/*
 * Handles the end of a scene row's status animation. While the animation runs, the status icon
 * ignores taps. When it ends, the row's model goes back to state 0 and the icon goes back to the
 * perform image with its click handler restored. The holder's fields are reached through
 * SceneViewHolder's static accessors.
 */
package app.ifttt.scenelist;

import android.animation.Animator;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.bumptech.glide.Glide;

public class FadeAnimatorListener implements Animator.AnimatorListener {

    public final SceneListAdapter.SceneViewHolder holder;

    public FadeAnimatorListener(SceneListAdapter.SceneViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        SceneListAdapter.SceneViewHolder.getStatusIcon(holder).setOnClickListener(null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null check covers a holder that was never bound to a model.
        if (SceneListAdapter.SceneViewHolder.getItem(holder) != null) {
            SceneListAdapter.SceneViewHolder.getItem(holder).setState(0);
        }
        Glide.with(holder.itemView).load(Integer.valueOf(R.drawable.scene_perform_icon)).into(SceneListAdapter.SceneViewHolder.getStatusIcon(holder));
        // The model is read at tap time rather than captured, so a rebind in the meantime is
        // honoured.
        SceneListAdapter.SceneViewHolder.getStatusIcon(holder).setOnClickListener(v -> {
            SceneListAdapter.SceneViewHolder.getListener(holder).onStatusClick(SceneListAdapter.SceneViewHolder.getItem(holder));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
