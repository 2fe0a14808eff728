/*
 * Switches between full content height and GONE, either at once or by animating the layout height
 * from the current height to the measured full height, or down to zero. Each call cancels an
 * animation still running, and a cancelled animation's end handler does nothing, so only the
 * latest call decides the final state.
 */
package com.evririo.aqara.common.ui.expand;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A section that opens and closes: expanded it shows its content at full height, collapsed it is
 * gone. Opening and closing can be animated (the height grows from or shrinks to zero). It starts
 * collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    public static final long ANIMATION_DURATION = 300;

    public boolean expanded;
    public ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    private void setExpanded(boolean expand, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        expanded = expand;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params or a parent there is nothing to animate against, so the end state
        // is set at once.
        if (!animate || params == null || getParent() == null) {
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
            setVisibility(expand ? VISIBLE : GONE);
            return;
        }
        int width = ((View) getParent()).getWidth();
        // Measured at the parent's width with unbounded height, to learn the full content height
        // even while the view is gone.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int fullHeight = getMeasuredHeight();
        // Collapsing a visible view starts from its current height; a view that is already gone
        // goes from 0 to 0.
        int from = expand ? 0 : (getVisibility() == VISIBLE ? getHeight() : 0);
        int to = expand ? fullHeight : 0;
        // Visible during the animation in both directions; a collapsed view is hidden only at the
        // end.
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            setLayoutParams(params);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                // After a finished animation the height returns to wrap_content, so later content
                // changes resize the view, and a collapsed view becomes GONE.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
                setVisibility(expanded ? VISIBLE : GONE);
            }
        });
        animator.start();
    }
}
