package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.device.util2.ImageLoadUtils;

/**
 * A rolling (roller blind) curtain control: the draggable up-down curtain drawing with the
 * curtain's picture over it. Drags report the progress while moving and the target when the
 * finger is lifted.
 */
public class RollingCurtainLayout extends FrameLayout {

    public interface RollingCurtainProgressListener {
        /**
         * The progress while the curtain is dragged.
         */
        void onProgressChanged(int progress, boolean fromUserTouch);

        /**
         * The target progress the user let go at.
         */
        void onProgressChanged(int progress);
    }

    public UpDownCurtainView curtainView;
    public ImageView appearanceView;
    public RollingCurtainProgressListener progressListener;
    public int finalTargetProgress;
    /** Time of a full 0-100 move, in milliseconds. */
    public long maxTime = 4000L;

    public RollingCurtainLayout(Context context) {
        this(context, null);
    }

    public RollingCurtainLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        curtainView = new UpDownCurtainView(context);
        addView(curtainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        appearanceView = new ImageView(context);
        appearanceView.setVisibility(View.GONE);
        addView(appearanceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        curtainView.setOnSlideListener((progress, isConfirmPos) -> {
            if (progressListener == null) {
                return;
            }
            if (isConfirmPos) {
                finalTargetProgress = progress;
                progressListener.onProgressChanged(progress);
            } else {
                progressListener.onProgressChanged(progress, true);
            }
        });
    }

    public void setRollingCurtainProgressListener(RollingCurtainProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * The curtain's drawing type and its picture (none hides the picture).
     */
    public void updateAppearance(int type, String iconUrl) {
        curtainView.setDrawType(type);
        if (TextUtils.isEmpty(iconUrl)) {
            appearanceView.setVisibility(View.GONE);
        } else {
            appearanceView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(appearanceView, iconUrl);
        }
    }

    public int getFinalTargetProgress() {
        return finalTargetProgress;
    }

    public void setFinalTargetProgress(int finalTargetProgress) {
        this.finalTargetProgress = finalTargetProgress;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * Moves the curtain to the progress, over the time that distance takes at maxTime per full
     * move, or at once.
     */
    public void moveToProgress(int progress, boolean animate) {
        curtainView.moveToProgress(progress, animate ? (int) maxTime : 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        curtainView.setEnableControl(enabled);
    }
}
