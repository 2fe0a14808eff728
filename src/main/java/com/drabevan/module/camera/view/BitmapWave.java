/*
 * Draws an animated water wave over an optional background image. Each frame is built in an
 * offscreen ARGB bitmap and then copied to the view. onMeasure sizes the view from exact specs or
 * the background's aspect ratio and rebuilds the bitmap and its canvas. onDraw clears the bitmap,
 * paints the background, then fills the wave path with a paint whose transfer mode mixes the wave
 * color with the background pixels. Two looping animators drive the motion: one slides the wave
 * across and triggers every redraw, the other raises and lowers the water level. They start when
 * the view becomes visible and are cancelled when it is hidden or detached.
 */
package com.drabevan.module.camera.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.drabevan.module.camera.R;

public class BitmapWave extends View {
    public static final String TAG = "BitmapWave";
    public Path path;

    /**
     * Transfer modes setMode chooses between. srcInMode is the default set in initPaints.
     */
    public PorterDuffXfermode multiplyMode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
    public PorterDuffXfermode dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    public PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    public PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    /**
     * Measured size, which is also the offscreen bitmap's size. Both stay 0 until a measure pass
     * has an exact spec or a background.
     */
    public int width, height;
    public int baseHeight;

    public Paint bitmapPaint;
    public Paint paint;
    public int wavePeriod = 700;
    /**
     * Offscreen frame buffer, null until onMeasure sees a positive size. onDraw draws nothing
     * while it is null.
     */
    public Bitmap bitmap;
    /**
     * Draws into bitmap. It is a different canvas from the one onDraw receives as a parameter.
     */
    public Canvas canvas;
    public int waveCount;
    public float unusedScale = 0.25f;
    public float horizontalOffset;//0-1
    public float verticalProgress;//0.1-1
    /**
     * Percentage turned into baseHeight in onMeasure.
     */
    public int progress = 50;
    public ValueAnimator horizontalAnimator;
    public ValueAnimator verticalAnimator;
    public int waveAmplitude = 80;
    /**
     * Read by initPaints, so it must be set before initPaints runs, as the attribute constructor
     * does.
     */
    public int overColor;
    public VectorDrawable backgroundVector;
    public Bitmap backgroundBitmap;
    public BitmapWave(Context context) {
        super(context);
        initPaints();
    }

    public BitmapWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BitmapWave, defStyleAttr, 0);
        // The color and background are read only in this constructor; the one-argument one leaves
        // overColor at 0 and no background.
        overColor = typedArray.getColor(R.styleable.BitmapWave_overColor, Color.RED);
        Drawable backDrawable = typedArray.getDrawable(R.styleable.BitmapWave_backbitmap);
        if(backDrawable instanceof BitmapDrawable){
            backgroundBitmap = ((BitmapDrawable) backDrawable).getBitmap();
        }else if(backDrawable instanceof VectorDrawable){
            backgroundVector = (VectorDrawable) backDrawable;
        }
        typedArray.recycle();
        initPaints();
    }

    public BitmapWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the paints, the reusable path and both animators. Animators are only created here;
     * starting them waits for a visibility change.
     */
    private void initPaints() {
        paint = new Paint();
        bitmapPaint = new Paint();
        paint.setColor(overColor);
        path = new Path();
        bitmapPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
        paint.setXfermode(srcInMode);
        horizontalAnimator = ValueAnimator.ofFloat(0, 1f);
        horizontalAnimator.setDuration(1000);
        horizontalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        horizontalAnimator.setRepeatMode(ValueAnimator.RESTART);
        horizontalAnimator.setInterpolator(new LinearInterpolator());
        horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                horizontalOffset = (float) animation.getAnimatedValue();
                // The only place that requests a redraw, so the wave moves and rises only while
                // this animator runs.
                invalidate();
            }
        });
        // Water level runs 0.1 → 1 → 0.1 over 3 s each way. It does not invalidate, so the new
        // level shows at the next horizontal redraw.
        verticalAnimator = ValueAnimator.ofFloat(0.1f, 1.0f);
        verticalAnimator.setDuration(3000);
        verticalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        verticalAnimator.setRepeatMode(ValueAnimator.REVERSE);
        verticalAnimator.setInterpolator(new LinearInterpolator());
        verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                verticalProgress = (float) animation.getAnimatedValue();
            }
        });
    }

    private void updateProgress(float value) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels both loops so a view that has left the window stops its update callbacks.
        stopAnimators();
    }

    private void stopAnimators() {
        horizontalAnimator.cancel();
        verticalAnimator.cancel();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        //清空画布所有颜色
        bitmap.eraseColor(Color.parseColor("#00000000"));
        // Built from the latest values both animators have written.
        Path wavePath = buildWavePath(horizontalOffset, verticalProgress);
        if(backgroundBitmap!=null){
            // Stretches the bitmap over the whole view, whatever its aspect ratio.
            this.canvas.drawBitmap(backgroundBitmap,null,new Rect(0,0,width,this.height),bitmapPaint);
        }
        if(backgroundVector !=null){
            int vectorWidth = backgroundVector.getIntrinsicWidth();
            int vectoeHeight = backgroundVector.getIntrinsicHeight();

            backgroundVector.setBounds(0,0,width,this.height);
            backgroundVector.draw(this.canvas);
        }

        // With SRC_IN the wave color appears only where background pixels exist and takes their
        // alpha. With no background, nothing shows.
        this.canvas.drawPath(wavePath,paint);
        // Copies the finished offscreen frame to the real view canvas.
        canvas.drawBitmap(bitmap,0,0,null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if(widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        }else if(backgroundVector != null || backgroundBitmap != null){
            float business = 0;
            int realWidth = 0;
            int realHeight = 0;
            if(backgroundVector != null){
                realWidth = backgroundVector.getIntrinsicWidth();
                realHeight = backgroundVector.getIntrinsicHeight();
            }
            if(backgroundBitmap != null){
                realWidth = backgroundBitmap.getWidth();
                realHeight = backgroundBitmap.getHeight();
            }
            // For example, a 200×100 background gives 2.0, so an exact height of 150 gives width
            // 300.
            business = realWidth/(float)realHeight;
            if(heightMode == MeasureSpec.EXACTLY){
                width = (int)(heightSize * business);
            }else{
                // With no exact height either, the background's own width is used.
                width = realWidth;
            }
        }
        // If there is no exact spec and no background, width and height keep their earlier values,
        // 0 at first.
        if(heightMode == MeasureSpec.EXACTLY){
            height = heightSize;
        }else if(backgroundVector != null || backgroundBitmap != null){
            float business = 0;
            int realWidth = 0;
            int realHeight = 0;
            if(backgroundVector != null){
                realWidth = backgroundVector.getIntrinsicWidth();
                realHeight = backgroundVector.getIntrinsicHeight();
            }
            if(backgroundBitmap != null){
                realWidth = backgroundBitmap.getWidth();
                realHeight = backgroundBitmap.getHeight();
            }
            business = realWidth/(float)realHeight;
            if(widthMode == MeasureSpec.EXACTLY){
                // Mirror of the width case: an exact width of 300 with ratio 2.0 gives height 150.
                height = (int)(widthSize/business);
            }else{
                height = realHeight;
            }
        }

        setMeasuredDimension(width,height);
        // Remade whenever the measured size changes; skipped while either side is 0.
        if (width > 0 && height > 0
                && (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        // Math.round on a double returns a long, hence the cast. For example, height 700 gives
        // 700/700 + 1.5 = 2.5, which rounds to 3.
        waveCount = (int) Math.round((float) height / wavePeriod + 1.5);
        // For example, height 400 with progress 50 gives 200, and progress 30 gives 4 × 70 = 280.
        baseHeight = (int) (height / 100f * (100 - progress));
        wavePeriod = 700;
    }

    /**
     * The path covers two view widths. As hProgress goes 0 → 1, the start x slides from −width to
     * 0. The wave repeats every width, so the restart at 1 → 0 lines up seamlessly.
     */
    private Path buildWavePath(float hProgress, float vProgress) {
        path.reset();
        int waveWidth = width / 4;
        // Integer division happens first: height 400 gives 20 × 3 = 60. A quadratic curve reaches
        // half its control offset, so crests rise or dip 30 px.
        int waterWaveHeight = height / 20 * 3;
        int offsetX = (int) (-width + width * hProgress);
        // Start y is (height + amplitude) × (1 − vProgress). With height 400, vProgress 0.1 gives
        // 414, so only the 30 px crests show. vProgress 1 gives 0, the top.
        path.moveTo(offsetX, (int) (height + waterWaveHeight - (height + waterWaveHeight) * vProgress));
        // Each segment is half a width long. Alternating control signs make a dip then a crest, so
        // four segments span two widths.
        path.rQuadTo(waveWidth, waterWaveHeight, waveWidth * 2, 0);
        path.rQuadTo(waveWidth, -waterWaveHeight, waveWidth * 2, 0);
        path.rQuadTo(waveWidth, waterWaveHeight, waveWidth * 2, 0);
        path.rQuadTo(waveWidth, -waterWaveHeight, waveWidth * 2, 0);
        // Drops to the bottom edge and back, so the closed path fills everything under the wave.
        path.lineTo(offsetX + width * 2, height);
        path.lineTo(offsetX, height);
        path.close();
        return path;
    }

    /**
     * Replaces overColor on the paint. No redraw is requested; the next animation frame shows it.
     */
    public void setColor(int color){
        paint.setColor(color);
    }

    /**
     * Returns a copy stretched to the current view size. Call it only after measuring, while width
     * and height are positive.
     */
    public Bitmap scaleBitmap(Bitmap oriBitmap){
        int oriW = oriBitmap.getWidth();
        int oriH = oriBitmap.getHeight();
        float scaleX = (float) width / oriW;
        float scaleY = (float) height / oriH;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, oriW, oriH, matrix, true);
        return bitmap;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 0 shows the wave only over the background (SRC_IN). 1 cuts the wave shape out of it
     * (DST_OUT). 2 keeps the background only inside the wave (DST_ATOP). 3 multiplies the two
     * (MULTIPLY). Other values leave the current mode unchanged.
     */
    public void setMode(int mode){
        switch (mode){
            case 0:
                paint.setXfermode(srcInMode);
                break;
            case 1:
                paint.setXfermode(dstOutMode);
                break;
            case 2:
                paint.setXfermode(dstAtopMode);
                break;
            case 3:
                paint.setXfermode(multiplyMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // start() restarts both loops from their first values each time the view becomes visible
        // again.
        if(visibility == View.VISIBLE){
            startAnimators();
        }else{
            stopAnimators();
        }
    }

    private void startAnimators() {
        horizontalAnimator.start();
        verticalAnimator.start();
    }

    /**
     * Only stores the value. baseHeight picks it up at the next onMeasure.
     */
    public void setProgerss(int progress){
        this.progress = progress;
    }
}
