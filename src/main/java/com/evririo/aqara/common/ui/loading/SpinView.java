package com.evririo.aqara.common.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evririo.aqara.R;

/**
 * A loading spinner: turns its image by one frame (a full turn divided into the frame count)
 * about twelve times a second while it is attached and visible.
 */
public class SpinView extends ImageView {

    /**
     * Milliseconds between two frames.
     */
    public int mFrameTime = 83;

    public int mFrameCount = 12;
    public float mRotateDegrees;
    public boolean mNeedToUpdateView;
    public Runnable mUpdateViewRunnable;
    public boolean stopAfterWholeTurn;
    public StopAfterWholeTurnCallback stopAfterWholeTurnCallback;
    public boolean initDigree;

    public SpinView(Context context) {
        this(context, null);
    }

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.common_loading_spin);
        }
        mUpdateViewRunnable = new Runnable() {
            @Override
            public void run() {
                mRotateDegrees += 360f / mFrameCount;
                boolean wholeTurn = mRotateDegrees >= 360;
                mRotateDegrees = mRotateDegrees < 360 ? mRotateDegrees : mRotateDegrees - 360;
                invalidate();
                if (wholeTurn && stopAfterWholeTurn) {
                    stopAfterWholeTurn = false;
                    if (stopAfterWholeTurnCallback != null) {
                        stopAfterWholeTurnCallback.onStop();
                    }
                    return;
                }
                if (mNeedToUpdateView) {
                    postDelayed(this, mFrameTime);
                }
            }
        };
    }

    public void setmCusotomFrameTime(int frameTime) {
        this.mFrameTime = frameTime;
    }

    public void setmFrameCount(int frameCount) {
        this.mFrameCount = frameCount;
    }

    /**
     * When set, the spinner stops at the end of its current turn (so it rests upright) and then
     * tells the callback.
     */
    public void setStopAfterWholeTurn(boolean stopAfterWholeTurn) {
        this.stopAfterWholeTurn = stopAfterWholeTurn;
    }

    public void setStopAfterWholeTurnCallback(StopAfterWholeTurnCallback callback) {
        this.stopAfterWholeTurnCallback = callback;
    }

    /**
     * When set, the spinner starts again from its upright angle each time it is attached; when not
     * (the default), it goes on from the angle it stopped at.
     */
    public void setInitDigree(boolean initDigree) {
        this.initDigree = initDigree;
    }

    public interface StopAfterWholeTurnCallback {
        void onStop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(mRotateDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initDigree) {
            mRotateDegrees = 0;
        }
        mNeedToUpdateView = true;
        post(mUpdateViewRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        mNeedToUpdateView = false;
        removeCallbacks(mUpdateViewRunnable);
        super.onDetachedFromWindow();
    }
}
