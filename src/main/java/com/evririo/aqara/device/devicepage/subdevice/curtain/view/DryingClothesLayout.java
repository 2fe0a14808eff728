/*
 * Displays a control in which a vertical seek bar reports a value, labelled with the
 * humidity_suffix string, and an image is moved vertically to match a progress value. User drags
 * flow from the seek bar listener into curProgress, the text label and the optional
 * RollingCurtainProgressListener. setProgress pushes a value the other way: it sets the seek bar
 * and animates the image offset toward a target derived from mLimitCurtainImgY. That limit is
 * reset from the image height after each layout pass, so offsets computed before the first layout
 * use the dimension-based starting value. Child views are looked up through a per-instance cache.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.XYImageView;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.seek.VerticalSeekBarPro;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.device.util2.ImageLoadUtils;
import app.core.common.base.context.AppContext;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DryingClothesLayout extends FrameLayout {

    /**
     * Time in milliseconds for the image to travel the whole distance from 0 to mLimitCurtainImgY;
     * each animation's duration is this value scaled by the share of that distance it covers.
     */
    public static final long DEFAULT_MAX_TIME = 8000L;

    public static final int DEFAULT_TYPE = 4;

    public static final Companion Companion = new Companion(null);

    /**
     * Map from view id to looked-up child view, created lazily by findCachedViewById and emptied
     * by clearCachedViews.
     */
    public HashMap viewCache;
    @Nullable
    public View rootView;
    public int mType = DEFAULT_TYPE;
    public long maxTime = DEFAULT_MAX_TIME;
    /**
     * Offset the curtain image is drawn at, written by applyCurtainY and re-read from the image
     * before each animation starts.
     */
    public float mCurCurtainImgY;
    /**
     * Offset that the latest animateToProgress call moves toward.
     */
    public float mTargetCurtainImgY;
    // Recomputed from the curtain image height once the layout is done
    public float mLimitCurtainImgY = -(AppContext.get().getResources().getDimension(R.dimen.px240) - 120);
    public ObjectAnimator animator;
    /**
     * Stays -1 until setFinalTargetProgress is called; this class only stores and returns it.
     */
    public int mFinalTargetProgress = -1;

    /**
     * Last progress value, on the same scale as the seek bar because mapProgress returns its input
     * unchanged.
     */
    public int curProgress;

    @Nullable
    public RollingCurtainProgressListener mLinstener;

    @JvmOverloads
    public DryingClothesLayout(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    @JvmOverloads
    public DryingClothesLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public DryingClothesLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the inflated views children of this FrameLayout,
        // which is what lets findViewById reach them later.
        rootView = LayoutInflater.from(context).inflate(R.layout.drying_clothes_machine_layout, this, true);
        initView();
    }

    private final void initView() {
        ImageView curtainView = (XYImageView) this.findCachedViewById(R.id.iv_curtain);
        // The listener is never removed, so every global layout pass recomputes the limit from the
        // image's current height; for a 600 px tall image the limit becomes -600 + 120 = -480.
        curtainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                DryingClothesLayout layout = DryingClothesLayout.this;
                ImageView curtain = (XYImageView) layout.findCachedViewById(R.id.iv_curtain);
                layout.mLimitCurtainImgY = -(float) curtain.getHeight() + 120;
            }
        });
        VerticalSeekBarPro seekBarPro = (VerticalSeekBarPro)this.findCachedViewById(R.id.vertical_seek_bar);
        seekBarPro.setRotationAngle(90);
        ((VerticalSeekBarPro)this.findCachedViewById(R.id.vertical_seek_bar)).setOnSeekBarChangeListener((new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
                DryingClothesLayout layout = DryingClothesLayout.this;
                // Stores the mapped value and refreshes the label, so progress 40 shows 40
                // followed by the suffix string; the listener gets the raw progress, which equals
                // curProgress because mapProgress is the identity.
                layout.curProgress = DryingClothesLayout.this.mapProgress(progress);
                TextView progressText = (TextView)DryingClothesLayout.this.findCachedViewById(R.id.tv_progress);
                progressText.setText(DryingClothesLayout.this.curProgress + DryingClothesLayout.this.getContext().getString(R.string.humidity_suffix));
                RollingCurtainProgressListener listener = DryingClothesLayout.this.getMLinstener();
                if (listener != null) {
                    listener.onProgressChanged(progress, fromUser);
                }

            }

            @Override
            public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
                // The label is visible only while a drag is in progress and starts out showing the
                // value held before the drag; onStopTrackingTouch hides it again.
                TextView progressText = (TextView)DryingClothesLayout.this.findCachedViewById(R.id.tv_progress);
                progressText.setVisibility(View.VISIBLE);
                progressText = (TextView)DryingClothesLayout.this.findCachedViewById(R.id.tv_progress);
                progressText.setText(DryingClothesLayout.this.curProgress + DryingClothesLayout.this.getContext().getString(R.string.humidity_suffix));
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
                TextView progressText = (TextView)DryingClothesLayout.this.findCachedViewById(R.id.tv_progress);
                progressText.setVisibility(View.INVISIBLE);
                DryingClothesLayout layout = DryingClothesLayout.this;
                // The released value is read from the bar itself and passed to onProgressReleased;
                // the tracking call runs in both branches, so it is made even when seekBar is
                // null.
                if (seekBar != null) {
                    layout.curProgress = seekBar.getProgress();
                    layout = DryingClothesLayout.this;
                    layout.curProgress = DryingClothesLayout.this.mapProgress(layout.curProgress);
                    RollingCurtainProgressListener listener = DryingClothesLayout.this.getMLinstener();
                    if (listener != null) {
                        listener.onProgressReleased(layout.curProgress);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            }
        }));
    }

    // Applies the default arguments selected by the mask bits
    public DryingClothesLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final int getCurProgress() {
        return this.curProgress;
    }

    public final int getFinalTargetProgress() {
        return this.mFinalTargetProgress;
    }

    public final float getLimitCurtainImgY() {
        return this.mLimitCurtainImgY;
    }

    /**
     * Reads the live seek bar value rather than curProgress.
     */
    public final int getProgress() {
        SeekBar seekBar = (SeekBar)this.findCachedViewById(R.id.vertical_seek_bar);
        return seekBar.getProgress();
    }

    @Nullable
    public final RollingCurtainProgressListener getMLinstener() {
        return this.mLinstener;
    }

    @Nullable
    public final View getRootView$app_homekitRelease() {
        return this.rootView;
    }

    /**
     * Used when writing a value into the seek bar; it delegates to mapProgress, so both directions
     * leave the number unchanged.
     */
    private final int convertProgress(int progress) {
        return mapProgress(progress);
    }

    private final int mapProgress(int progress) {
        return progress;
    }

    /**
     * Returns the offset the XYImageView draws its image at right now, which may be partway
     * through an animation.
     */
    private final float getCurtainY() {
        XYImageView curtain = (XYImageView)this.findCachedViewById(R.id.iv_curtain);
        return curtain.getImageY();
    }

    /**
     * ObjectAnimator calls this on every frame with the interpolated offset; it goes through
     * applyCurtainY$default with mask 2.
     */
    public final void setCurtainY(float y) {
        applyCurtainY$default(this, y, false, 2, null);
    }

    /**
     * Bit 2 of mask replaces animState with true; other bits have no effect.
     */
    public static void applyCurtainY$default(DryingClothesLayout layout, float y, boolean animState, int mask, Object unused) {
        if ((mask & 2) != 0) {
            animState = true;
        }

        layout.applyCurtainY(y, animState);
    }

    /**
     * Moves the drawn image, not the view, and records the offset so that mCurCurtainImgY matches
     * what is shown.
     */
    private final void applyCurtainY(float y, boolean animState) {
        XYImageView curtain = (XYImageView)this.findCachedViewById(R.id.iv_curtain);
        curtain.setImageY(y);

        this.mCurCurtainImgY = y;
    }

    public static void animateToProgress$default(DryingClothesLayout layout, int progress, boolean animState, int mask, Object unused) {
        if ((mask & 2) != 0) {
            animState = true;
        }

        layout.animateToProgress(progress, animState);
    }

    /**
     * Being synchronized and cancelling any running animator first means only one animator writes
     * curtainY at a time. The target is linear in progress, with 100 mapping to 0 and 0 to the
     * full limit, so with a limit of -480 a progress of 25 gives 0.75 × -480 = -360.
     */
    private final synchronized void animateToProgress(int progress, boolean animState) {
        ObjectAnimator currentAnimator = this.animator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        this.mTargetCurtainImgY = (100 - progress) / 100.0F * this.mLimitCurtainImgY;
        if (animState) {
            // Starting from the image's actual offset lets a move that replaces a cancelled
            // animation continue from where that animation stopped.
            this.mCurCurtainImgY = this.getCurtainY();
            // The property name "curtainY" makes ObjectAnimator call setCurtainY through
            // reflection on every frame, so that public setter must keep its name and float
            // parameter.
            this.animator = ObjectAnimator.ofFloat(this, "curtainY", new float[]{this.mCurCurtainImgY, this.mTargetCurtainImgY});
            currentAnimator = this.animator;
            if (currentAnimator != null) {
                currentAnimator.setInterpolator(new LinearInterpolator());
            }

            currentAnimator = this.animator;
            // Example: maxTime 8000 and limit -480, moving from 0 to -360, gives 8000 × 360 / 480
            // = 6000 ms; a move to the offset already shown gets duration 0.
            if (currentAnimator != null) {
                // Duration scales with the share of the full travel distance
                currentAnimator.setDuration((long) Math.abs(this.maxTime * (this.mTargetCurtainImgY - this.mCurCurtainImgY) / this.mLimitCurtainImgY));
            }

            currentAnimator = this.animator;
            if (currentAnimator != null) {
                currentAnimator.start();
            }
        } else {
            // Without animation the target offset is applied at once and the view is redrawn.
            this.applyCurtainY(this.mTargetCurtainImgY, false);
            this.invalidate();
        }

    }

    /**
     * Stores type in mType and uses Glide to load the drawable that ImageLoadUtils resolves for
     * icon into the curtain image.
     */
    public final void setCurtianType(int type, @NotNull String icon) {
        this.mType = type;
        RequestManager requestManager = Glide.with((XYImageView)this.findCachedViewById(R.id.iv_curtain));
        ImageView curtain = (XYImageView)this.findCachedViewById(R.id.iv_curtain);
        requestManager.load(Integer.valueOf(ImageLoadUtils.getResourceId(curtain.getContext(), icon))).into((XYImageView)this.findCachedViewById(R.id.iv_curtain));
    }

    public static void setProgress$default(DryingClothesLayout layout, int progress, boolean animState, int mask, Object unused) {
        if ((mask & 2) != 0) {
            animState = true;
        }

        layout.setProgress(progress, animState);
    }

    /**
     * Updates curProgress and the seek bar, then starts a move through animateToProgress$default,
     * whose mask 2 makes it use true for animState; a changed bar value also reaches
     * onProgressChanged with fromUser false.
     */
    public final void setProgress(int progress, boolean animState) {
        this.curProgress = progress;
        SeekBar seekBar = (SeekBar)this.findCachedViewById(R.id.vertical_seek_bar);
        seekBar.setProgress(this.convertProgress(this.curProgress));
        animateToProgress$default(this, this.curProgress, false, 2, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the flag to the seek bar alone, so drags are blocked while setProgress can
        // still move the image.
        SeekBar seekBar = (SeekBar)this.findCachedViewById(R.id.vertical_seek_bar);
        seekBar.setEnabled(enabled);
    }

    public final void setFinalTargetProgress(int progress) {
        this.mFinalTargetProgress = progress;
    }

    public final void setImageExtra(@NotNull String icon) {
        boolean isEmpty;
        // An empty name hides the extra image with INVISIBLE, which keeps its space in the layout;
        // any other name shows the image and loads it the same way as the curtain image.
        if (icon.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (isEmpty) {
            ImageView extraImage = (ImageView)this.findCachedViewById(R.id.image_extra);
            extraImage.setVisibility(View.INVISIBLE);
        } else {
            ImageView extraImage = (ImageView)this.findCachedViewById(R.id.image_extra);
            extraImage.setVisibility(View.VISIBLE);
            RequestManager requestManager = Glide.with((ImageView)this.findCachedViewById(R.id.image_extra));
            ImageView iconTarget = (ImageView)this.findCachedViewById(R.id.image_extra);
            requestManager.load(Integer.valueOf(ImageLoadUtils.getResourceId(iconTarget.getContext(), icon))).into((ImageView)this.findCachedViewById(R.id.image_extra));
        }

    }

    /**
     * Full-travel duration in milliseconds, used from the next animateToProgress call onward.
     */
    public final void setMaxTime(long l) {
        this.maxTime = l;
    }

    /**
     * This setter and setRollingCurtainProgressListener write the same field, so only one listener
     * is held at a time.
     */
    public final void setMLinstener(@Nullable RollingCurtainProgressListener listener) {
        this.mLinstener = listener;
    }

    public final void setRollingCurtainProgressListener(@Nullable RollingCurtainProgressListener listener) {
        this.mLinstener = listener;
    }

    public final void setRootView$app_homekitRelease(@Nullable View rootView) {
        this.rootView = rootView;
    }

    /**
     * Ids are boxed as map keys. A null result is stored too, but because get then returns null
     * the lookup is repeated on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
        View view = cached;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Call after children are replaced so that later lookups do not return views that are no
     * longer in the layout.
     */
    public void clearCachedViews() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * onProgressChanged receives every bar change, including ones made by setProgress;
     * onProgressReleased receives only the value at the end of a drag.
     */
    public interface RollingCurtainProgressListener {
        void onProgressChanged(int progress, boolean fromUser);

        void onProgressReleased(int progress);
    }

    /**
     * Holds no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
