/*
 * Draws the image drawable as a rotating circle ringed by expanding waves, then fades the waves
 * out. progressAnimator drives setProgress each frame, which steps the shared progress and
 * rotation counters by one and fades waves back in. beginStop hands over to stopAnimator, whose
 * setStopProgress takes rotation from the animated value, carries the waves on through
 * baseProgress and lowers alpha to zero. onDraw reads the counters: drawWaves turns progress into
 * ring radii and drawCenterImage turns rotation into the image angle.
 */
package com.evririo.aqara.common.ui.wave;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.wave.WaveCircle;

/**
 * 动画控制协议为：
 * 水波扩散和旋转的操作名称为progress，hub显示时旋转和波纹消失的操作名称为stopProgress
 * set[name]，[name]为操作的名称，如：setProgress，setStopProgress分别对应属性动画的属性名称
 * 使用流程
 * 开启水波和旋转动画
 * 执行 setBitmapAndStart()---startProgressAnimator()
 * 当hub显示的时候，继续旋转，水波逐渐消失
 * 执行 beginStop()---startStopAnimator()
 */
public class RotateWaveImageView extends AppCompatImageView {
    //波数
    public int waveCount = 4;
    //波移动的步伐大小
    public int waveStep = 8;
    //移动周期
    public int wavePeriod = 100;
    //水波移动的进度
    public float progress = 0;
    //波最大的半径
    public int maxRadius = 50;
    //转转转的角度
    public float rotation = 0;
    //progress减去rotation可以得到一个基准的progress
    public float baseProgress = 0;
    //水波的透明度
    public long alpha = MAX_ALPHA;
    //最大转转角度
    public static final int MAX_ROTATION = 7200;
    //最大不透明度
    public static final int MAX_ALPHA = 255;
    //水波集合
    public List<WaveCircle> waves = new ArrayList<>();
    //原点
    public int center = 0;
    //缓存的图片
    public Bitmap bitmap;
    //画笔
    public Paint paint;
    //是否脏图片，可以将  dirty设置为true，来更新图片
    public boolean dirty = true;
    //开始水波移动动画
    public ObjectAnimator progressAnimator;
    //当hub显示的时候转转和透明变化
    public ObjectAnimator stopAnimator;

    public RotateWaveImageView(Context context) {
        super(context);
        initAnimators();
    }

    public RotateWaveImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    public RotateWaveImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // The animated value, 0 to 255 each 2000 ms cycle, is used only as the alpha increment in
        // setProgress; the ring and rotation steps are one per frame regardless of it.
        progressAnimator = ObjectAnimator.ofFloat(this, "progress", 0, MAX_ALPHA);
        progressAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(2000);

        // The single 0 is a placeholder; startStopAnimator sets the real start and end values
        // before each run.
        stopAnimator = ObjectAnimator.ofFloat(this, "stopProgress", 0);
        stopAnimator.setInterpolator(new DecelerateInterpolator());
        stopAnimator.setDuration(2000);
    }

    private void startProgressAnimator(){
        if(stopAnimator != null && stopAnimator.isRunning()){
            stopAnimator.cancel();
        }
        progressAnimator.start();
    }

    private void startStopAnimator() {
        if (progressAnimator != null) {
            // baseProgress keeps the wave offset from rotation so setStopProgress continues the
            // waves from here: with progress 520 and rotation 300 it is 220, and the run moves
            // rotation 300 to 360 (6 more degrees of image turn) and progress 520 to 580.
            baseProgress = progress - rotation;
            stopAnimator.setFloatValues(rotation, rotation + 60);
           if(progressAnimator.isRunning()){
               progressAnimator.cancel();
           }
            stopAnimator.start();
        }
    }

    private void setWaveAlpha(int alpha) {
        // Covers the 2 * waveCount - 1 rings that initWaves creates on the first draw, so the list
        // must already be filled.
        for (int i = 0; i < waveCount * 2 - 1; i++) {
            WaveCircle wave = waves.get(i);
            wave.setAlpha(alpha);
        }
    }

    /**
     * 设置图片并开始水波和旋转动画
     *
     * @param bitmap 要设置的图片
     */
    public void setBitmapAndStart(Bitmap bitmap) {
        // A null bitmap keeps the current one and still restarts the animation without resetting
        // rotation.
        if (bitmap != null) {
            this.bitmap = bitmap;
            rotation = 0;
        }
        startProgressAnimator();
    }

    //执行停止转转和水波动画
    public void stopAnimations() {
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (stopAnimator.isRunning()) {
            stopAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawWaves(canvas);
        drawCenterImage(canvas);
    }

    /**
     * 设置转转转的进度和透明变化，2000ms
     *
     * @param progress 移动进度
     */
    public void setProgress(float progress) {
        // The counters advance by one per animation frame; the progress argument does not set
        // them.
        this.progress += 1;
        rotation += 1;
        if (rotation > MAX_ROTATION) {
            rotation -= MAX_ROTATION;
        }

        // Only after a stop has lowered alpha: the rings get the stored alpha plus the animated
        // value, and once that sum reaches 255 alpha is stored as 255 and this branch stops
        // running. From alpha 0, an animated value of 100 gives the rings alpha 100.
        if (alpha < MAX_ALPHA) {
            int newAlpha = (int) (alpha + progress);
            if (newAlpha <= MAX_ALPHA) {
                if (newAlpha >= MAX_ALPHA) {
                    alpha = MAX_ALPHA;
                    setWaveAlpha((int) alpha);
                } else {
                    setWaveAlpha(newAlpha);
                }
            } else {
                alpha = MAX_ALPHA;
                setWaveAlpha((int) alpha);
            }
        }
        invalidate();
    }

    /**
     * 设置转转和透明过程，2000ms，水波透明度随动画播放时间逐渐降低
     *
     * @param progress 旋转角度
     */
    public void setStopProgress(float progress) {
        rotation = progress;
        this.progress = progress + baseProgress;

        // Fades linearly over play time in long arithmetic: after 1000 of 2000 ms, 255 * 1000 /
        // 2000 is 127, giving alpha 128.
        alpha = MAX_ALPHA - MAX_ALPHA * stopAnimator.getCurrentPlayTime() / stopAnimator.getDuration();

        // Once fully faded, wave progress resets and alpha stays at zero so a later restart begins
        // from the first wave and fades back in.
        if (alpha <= 0) {
            this.progress = 0;
            alpha = 0;
        }

        // 7200 rotation units are 720 degrees of image turn, so subtracting it leaves the image
        // angle unchanged; baseProgress is recomputed so progress stays where it was.
        if (rotation > MAX_ROTATION) {
            rotation -= MAX_ROTATION;
            baseProgress = this.progress - rotation;
        }
        setWaveAlpha((int) alpha);
        invalidate();
    }

    /**
     * 通常会使用到的方法
     * 当hub显示了就停止内部的水波线动画
     * 执行stopAnimator
     */
    public void beginStop() {
        startStopAnimator();
    }

    //将Drawable转化为Bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused; any other drawable is painted at its intrinsic
        // size into a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 控制水波线动画
     *
     * @param canvas 画布
     */
    private void drawWaves(Canvas canvas) {
        center = getMeasuredHeight() / 2;
        // With the defaults, progress 700 or more jumps back to 400; that is three periods, or
        // three spacings, so each ring takes the radius the ring three places further along had
        // and the visible rings do not jump.
        if (progress >= wavePeriod * (2 * waveCount - 1)) {
            progress = wavePeriod * waveCount;
            baseProgress = progress - rotation;
        }
        // Radius spacing between successive rings: with maxRadius 50 and waveStep 8 it is (50 - 8)
        // / 3 = 14, so progress 400 gives totalDRadius 56.
        int dRadius = (maxRadius - waveStep) / (waveCount - 1);
        int totalDRadius = (int) ((dRadius * progress) / wavePeriod);

        if (waves == null || waves.size() <= 0) {
            initWaves();
        }

        for (int i = 0; i < waves.size(); i++) {
            WaveCircle wave = waves.get(i);
            // Ring i starts i spacings later; with totalDRadius 56 the rings get 56, 42, 28, 14, 0
            // and below, and values outside 1..maxRadius, here 56 and those at or below 0, fall
            // back to the base radius.
            int extraRadius = totalDRadius - i * dRadius;
            if (extraRadius > 0 && extraRadius <= maxRadius) {
                wave.extraRadius = extraRadius;
            } else {
                wave.extraRadius = 0;
            }
            drawWave(wave, canvas);
        }
    }

    private void initWaves() {
        maxRadius = getResources().getDimensionPixelOffset(R.dimen.px38);
        for (int i = 0; i < 2 * waveCount - 1; i++) {
            WaveCircle wave = new WaveCircle(center, center, maxRadius, waveStep);
            waves.add(wave);
        }
    }

    /**
     * 控制转转
     *
     * @param canvas 画布
     */
    private void drawCenterImage(Canvas canvas) {
        // The drawable is converted again whenever dirty is set, which it is initially, so a
        // present drawable replaces a bitmap given to setBitmapAndStart on the next draw.
        if ((bitmap == null || dirty) && getDrawable() != null) {
            dirty = false;
            bitmap = drawableToBitmap(getDrawable());
        }
        if (bitmap != null) {
            paint = new Paint();
            // The image fills what the rings leave: with center 100 and maxRadius 38 its radius is
            // 62, and a 200 x 300 bitmap is scaled by 124 / 200 = 0.62 so its shorter side spans
            // the circle.
            int bitmapRadius = center - maxRadius;

            float scale = (2.0f * bitmapRadius) / Math.min(bitmap.getHeight(), bitmap.getWidth());
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(center - bitmap.getWidth() * scale / 2, center - bitmap.getHeight() * scale / 2);
            // Rotation is kept in tenths of a degree; the clamped shader drawn through a circle
            // crops the image round.
            shaderMatrix.postRotate(rotation / 10, center, center);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(shaderMatrix);
            paint.setShader(shader);
            canvas.drawCircle(center, center, bitmapRadius, paint); //绘制圆形头像
        }
    }

    //画波纹
    private void drawWave(WaveCircle wave, Canvas canvas) {
        canvas.drawCircle(wave.x, wave.y, wave.baseRadius + wave.extraRadius, wave.paint);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
