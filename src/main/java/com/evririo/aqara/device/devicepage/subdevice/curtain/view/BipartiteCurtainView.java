/*
 * Draws a curtain as one or two image panels whose widths follow a 0–100 percentage, and keeps
 * companion CurtainSeekBar controls in step with it. Measuring stores the usable width, and each
 * change of type or progress recomputes the panel widths through updateLayout. Animated changes
 * run an ObjectAnimator on the "progress" property, so each frame calls setProgress, which stores
 * the percent for the current type and lays the panels out again. The static bar helpers take the
 * type as an argument, while the instance wrappers pass mCurtainType. setCurtainType should come
 * before any progress call, because the type chooses which percent field is read and written.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.seekbar.CurtainSeekBar;

import app.arms.base.util.context.AppContextHolder;

/**
 * Description: 两段窗帘进度条控件，用来显示窗帘的百分比
 */
public class BipartiteCurtainView extends FrameLayout {
    public static final long DEFAULT_DURATION = 8000;//默认的动画展示时间
    public static final int TYPE_RIGHT = 1;//右边一段的展示
    public static final int TYPE_LEFT = 2;//左边一段的展示
    public static final int TYPE_DOUBLE = 3;//双段的展示

    /**
     * Width available to the panels. onMeasure sets it to the measured width minus the left
     * panel's margin on each side, and it stays 0 until the first measure.
     */
    public float mTotalWidth = 0;
    public float mTotalHeight = 0;
    /**
     * updateLayout reads this field for TYPE_RIGHT and TYPE_DOUBLE, and reads mPercentL only for
     * TYPE_LEFT.
     */
    public float mPercentR = 0;//右边空出来的百分比，如果是单片就只显示右边这一片的百分比
    public float mPercentL = 0;
    /**
     * End value of the next animation started by setProgressWithDuration; applyProgress also
     * writes it.
     */
    public int mTargetProgress = 0;//目标进度
    /**
     * This class only stores and returns this value through its accessors; no layout code reads
     * it.
     */
    public int mfinalTargetProgress = 0;//最终的目标进度


    public int mCurtainType = TYPE_DOUBLE;//默认是双段
    public long mDuration = DEFAULT_DURATION;//默认动画展示时间
    public ImageView ivL;
    public ImageView ivR;
    public int mLeftMargin = 0;
    /**
     * Kept so that starting a new animation can cancel one that is still running.
     */
    public ObjectAnimator mAnimator;
    /**
     * Width a panel keeps at 100 percent: counted once per panel in double mode and twice in
     * single mode.
     */
    public int mEdgeOffset = 0;//左右两边的偏移

    public BipartiteCurtainView(Context context) {
        this(context, null);
    }

    public BipartiteCurtainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BipartiteCurtainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化所有的view对象
     *
     * @param context
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_bipartite_curtain_view, this);
        ivL = view.findViewById(R.id.iv_curtain_left);
        ivR = view.findViewById(R.id.iv_curtain_right);
        // The cast requires the inflated layout to place the left image inside a RelativeLayout.
        // onMeasure subtracts the same margin on both sides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivL.getLayoutParams();
        mLeftMargin = layoutParams.leftMargin;
        mEdgeOffset = context.getResources().getDimensionPixelOffset(R.dimen.px20);//默认左右两侧的偏移段距离是px20
    }

    /**
     * 获取控件的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 640 with a margin of 20 gives mTotalWidth 600.
        mTotalWidth = getMeasuredWidth() - mLeftMargin * 2;//减掉左右两侧的边距
        mTotalHeight = getMeasuredHeight();
        // Panel widths are recomputed on every measure, so progress set before the first layout
        // takes effect once a width is known.
        updateLayout();
    }

    /**
     * 设置窗帘的样式，一共有三种样式，1-右边一段，2-左边一段，3-全展示
     *
     * @param type
     */
    public void setCurtainType(@IntRange(from = 1, to = 3) int type) {
        this.mCurtainType = type;
        // Only the images used by the new type are reloaded. The other panel keeps its old
        // drawable, and updateLayout hides it.
        switch (this.mCurtainType) {
            case TYPE_DOUBLE:
                Glide.with(ivL).load(R.drawable.curtain_double_left).into(ivL);
                Glide.with(ivR).load(R.drawable.curtain_double_right).into(ivR);
                break;
            case TYPE_LEFT:
                Glide.with(ivL).load(R.drawable.curtain_single).into(ivL);
                break;
            case TYPE_RIGHT:
                Glide.with(ivR).load(R.drawable.curtain_single).into(ivR);
                break;
            default:
                break;
        }
        updateLayout();
    }

    /**
     * 获取当前窗帘的样式
     *
     * @return
     */
    public int getCurtainType() {
        return mCurtainType;
    }


    /**
     * 进度值，范围是 0~100，0-关闭，100即100%，是全部打开
     *
     * @param progress 传浮点型，对应的逻辑层的字段是float型，同时值是0-100
     */

    public void setProgress(float progress) {
        // The percent goes to the field that the current type reads. Double mode stores only
        // mPercentR because updateLayout sizes both panels from it. An unknown type returns
        // without updating the layout.
        switch (mCurtainType) {
            case TYPE_LEFT:
                this.mPercentL = progress;
                break;
            case TYPE_RIGHT:
                this.mPercentR = progress;
                break;
            case TYPE_DOUBLE:
                //这边表示的是右边的
                this.mPercentR = progress;
                break;
            default:
                return;
        }
        updateLayout();
    }

    /**
     * 获取当前的进度值
     *
     * @return
     */
    public float getProgress() {
        // Every type except TYPE_LEFT reports mPercentR, which matches where setProgress stores
        // the value.
        switch (mCurtainType) {
            case TYPE_LEFT:
                return mPercentL;
            default:
                return mPercentR;
        }
    }


    /**
     * 更新ui，在进度值或者窗帘样式变化时调用
     */
    private void updateLayout() {
        // Both panels are made visible first, so switching from a single type back to double
        // restores the panel that was hidden.
        ivL.setVisibility(VISIBLE);
        ivR.setVisibility(VISIBLE);
        // In double mode each panel covers half of the width.
        float mWidth = mCurtainType == TYPE_DOUBLE ? mTotalWidth / 2 : mTotalWidth;
        switch (mCurtainType) {
            case TYPE_DOUBLE:
                int size = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.px1);
                ViewGroup.LayoutParams layoutParamsR = ivL.getLayoutParams();
                // The width shrinks linearly from the full half-width at 0 percent to mEdgeOffset
                // at 100, plus one size. For example, mWidth 300, mEdgeOffset 20, mPercentR 50 and
                // size 1 give (280 × 50 / 100 + 20) + 1 = 161.
                layoutParamsR.width = (int) ((mWidth - mEdgeOffset) * (100.f - mPercentR) / 100 + mEdgeOffset) + size;
                // The right panel copies the left width and adds another size, so it is one size
                // wider (162 in the example above).
                ivR.getLayoutParams().width = ivL.getLayoutParams().width + size;
                ivL.requestLayout();
                ivR.requestLayout();
                break;
            case TYPE_LEFT:
                ViewGroup.LayoutParams layoutParams = ivL.getLayoutParams();
                // A single panel spans the full width at 0 percent and keeps 2 × mEdgeOffset at
                // 100. For example, mWidth 600, mEdgeOffset 20 and mPercentL 25 give 560 × 75 /
                // 100 + 40 = 460.
                layoutParams.width = (int) ((mWidth - mEdgeOffset * 2) * (100.f - mPercentL) / 100 + mEdgeOffset * 2);
                ivL.requestLayout();
                ivR.setVisibility(GONE);
                break;
            case TYPE_RIGHT:
                ViewGroup.LayoutParams layoutParamsT = ivR.getLayoutParams();
                layoutParamsT.width = (int) ((mWidth - mEdgeOffset * 2) * (100.f - mPercentR) / 100 + mEdgeOffset * 2);
                ivR.requestLayout();
                ivL.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 直接设置百分比，会立即刷新ui
     *
     * @param progress
     */
    public void applyProgress(int progress) {
        // Unlike setProgress, this also records the value as mTargetProgress. In double mode it
        // fills both percent fields, so a later switch to TYPE_LEFT starts from the same value.
        switch (mCurtainType) {
            case TYPE_LEFT:
                this.mTargetProgress = progress;
                this.mPercentL = progress;
                break;
            case TYPE_RIGHT:
                this.mTargetProgress = progress;
                this.mPercentR = progress;
                break;
            case TYPE_DOUBLE:
                this.mPercentL = progress;
                this.mPercentR = progress;
                this.mTargetProgress = progress;
                break;
            default:
                return;
        }
        updateLayout();
    }

    /**
     * 设置动画展示，动画时间为0
     *
     * @param progress
     */
    public void setProgressAnimated(int progress) {
        // Passes a duration of 0, so the change still goes through the animator and setProgress,
        // but with no time span.
        setProgressWithDuration(progress, 0);
    }

    /**
     * 根据传递过来的时间作为此次展示的动画时间,同时传递过来的progress只是一个目标进度，此次展示的是从当前进度~progress
     *
     * @param progress
     * @param duration 是毫秒数
     */
    public void setProgressWithDuration(int progress, long duration) {
        this.mTargetProgress = progress;
        startAnimation(duration);
    }

    //开启窗帘的动画
    private void startAnimation(long duration) {
        // Cancelling first stops the old animator from writing progress after the new one has
        // started.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        String propertyName = "progress";
        // Starts from the percent the current type displays, so the motion continues from what is
        // on screen.
        float origin = mCurtainType == TYPE_LEFT ? mPercentL : mPercentR;
        // ObjectAnimator finds setProgress(float) by this property name, so each frame calls
        // setProgress and updates the panels. Renaming that method would stop the animation from
        // reaching the view.
        mAnimator = ObjectAnimator.ofFloat(this, propertyName, origin, mTargetProgress);
        mAnimator.setDuration(duration);
        mAnimator.start();
    }


    /**
     * 读取左右bar的进度，返回值始终为0
     *
     * @param curtainType
     * @param seekBarL
     * @param seekBarR
     * @return
     */
    public static int getBarsProgress(int curtainType, CurtainSeekBar seekBarL, CurtainSeekBar seekBarR) {
        switch (curtainType) {
            case TYPE_LEFT:
                if (seekBarL != null) seekBarL.getProgress();
                break;
            case TYPE_RIGHT:
                if (seekBarR != null) seekBarR.getProgress();
                break;
            default:
                if (seekBarL != null) seekBarL.getProgress();
                if (seekBarR != null) seekBarR.getProgress();
                break;
        }
        return 0;
    }


    /**
     * 按当前窗帘样式同步左右bar的显示
     *
     * @param seekBarL
     * @param seekBarR
     */
    public void syncBars(CurtainSeekBar seekBarL, CurtainSeekBar seekBarR) {
        // Passes this view's current type to the static helper.
        configureBars(mCurtainType, seekBarL, seekBarR);
    }

    /**
     * 同步bar的逻辑
     *
     * @param curtainType
     * @param seekBarL
     * @param seekBarR
     */
    public static void configureBars(int curtainType, CurtainSeekBar seekBarL, CurtainSeekBar seekBarR) {
        // Both bars must be non-null here. Single types hide the unused bar, and double mode shows
        // both, with the left one set to reverse and the right one not.
        switch (curtainType) {
            case TYPE_LEFT:
                seekBarL.setVisibility(View.VISIBLE);
                seekBarR.setVisibility(View.GONE);
                seekBarL.updatePaddingFor(true, true);
                break;
            case TYPE_RIGHT:
                seekBarR.setVisibility(View.VISIBLE);
                seekBarL.setVisibility(View.GONE);
                seekBarR.setReverse(false);
                seekBarR.updatePaddingFor(true, false);
                break;
            case TYPE_DOUBLE:
            default:
                seekBarL.setVisibility(View.VISIBLE);
                seekBarR.setVisibility(View.VISIBLE);
                seekBarR.setReverse(false);
                seekBarL.setReverse(true);
                seekBarL.updatePaddingFor(false, true);
                seekBarR.updatePaddingFor(false, false);
                break;
        }
    }


    /**
     * 同时设置bar和图片的进度
     *
     * @param progress
     * @param seekBarL
     * @param seekBarR
     */
    public void setProgressToBars(int progress, CurtainSeekBar seekBarL, CurtainSeekBar seekBarR) {
        // setProgress stores the value for the current type, and then the bars receive the same
        // value.
        setProgress(progress);
        applyProgressToBars(mCurtainType, progress, seekBarL, seekBarR);
    }

    /**
     * 同步设置seekBar的进度
     *
     * @param curtainType
     * @param progress
     * @param seekBarL
     * @param seekBarR
     */
    public static void applyProgressToBars(int curtainType, int progress, CurtainSeekBar seekBarL, CurtainSeekBar seekBarR) {
        // A null bar is skipped, so callers may pass only the bar their type shows. An unknown
        // type updates both bars, as double mode does.
        switch (curtainType) {
            case TYPE_LEFT:
                if (seekBarL != null) seekBarL.setProgress(progress);
                break;
            case TYPE_RIGHT:
                if (seekBarR != null) seekBarR.setProgress(progress);
                break;
            case TYPE_DOUBLE:
            default:
                if (seekBarL != null) seekBarL.setProgress(progress);
                if (seekBarR != null) seekBarR.setProgress(progress);
                break;
        }
    }

    /**
     * Updates this view and only the given bar, whatever the current type is.
     */
    public void setProgressToBar(int progress, CurtainSeekBar seekBar) {
        setProgress(progress);
        if (seekBar != null) seekBar.setProgress(progress);
    }

    /**
     * 设置最终的目标进度
     *
     * @param finalTargetProgress
     */
    public void setFinalTargetProgress(int finalTargetProgress) {
        this.mfinalTargetProgress = finalTargetProgress;
    }

    /**
     * 获取最终的目标进度
     *
     * @return
     */
    public int getFinalTargetProgress() {
        return mfinalTargetProgress;
    }


    public void setmTargetProgress(int progress) {
        this.mTargetProgress = progress;
    }

    public int getmTargetProgress() {
        return mTargetProgress;
    }


}
