/*
 * A horizontal step indicator: a baseline with one tick and one centred title per step, plus a
 * filled circle marking the selected step. onMeasure fixes the line's end points and vertical
 * centre. onDraw derives the spacing between steps from those end points and maxStep, and touch
 * handling uses the same spacing to map an x position to the nearest step index. Pressing or
 * dragging moves the marker, and lifting or cancelling passes the current step to the click
 * listener. Both paints are created lazily on first use, so they pick up the colours and text size
 * that init reads in the constructor.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StepWidgetView extends View {
    public HashMap _$_findViewCache;

    public int bgColor;
    public int proColor;
    public int mTextSize;
    public float textPadding;
    public float scaleHeight;
    public float bgRadius;
    /**
     * x positions of the first and last step centres, set in onMeasure; each is inset by bgRadius
     * so the end circles stay inside the padding.
     */
    public float startX;
    public float stopX;
    /**
     * Shared vertical centre for the line, ticks and marker circle; titles are drawn textPadding
     * below it.
     */
    public float bgCenterY;
    public String[] titles;

    /**
     * Pixel gap between adjacent steps, recomputed on every draw; touch mapping divides by the
     * last drawn value.
     */
    public int interval;
    /**
     * Always equals titles.length, set in init and setTitles.
     */
    public int maxStep;
    /**
     * Index of the selected step; setProgress only stores values in 0..titles.length-1.
     */
    public int proStep;

    /**
     * The paint named bgPaint draws the baseline, ticks and titles in bgColor at mTextSize.
     */
    public final Lazy proPaint$delegate = LazyKt.lazy(new StepWidgetView.ProPaintInitializer());
    public final Lazy bgPaint$delegate = LazyKt.lazy(new StepWidgetView.TextPaintInitializer());
    /**
     * Receives proStep when a touch ends or is cancelled.
     */
    public Function1<? super Integer, Unit> clickListener;
    @Nullable
    public final AttributeSet attrs;

    public final void setClickListener(@NotNull Function1<? super Integer, Unit> clickListener) {
        this.clickListener = clickListener;
    }

    @Nullable
    public final AttributeSet getAttrs() {
        return this.attrs;
    }

    @JvmOverloads
    public StepWidgetView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        this.proColor = Color.parseColor("#7096E5");
        this.bgColor = Color.parseColor("#999999");
        this.titles = new String[]{"提交", "接单", "取件", "配送","完成"};
        this.init();
    }

    public StepWidgetView(@Nullable Context context) {
        this(context, null, 0);
    }

    public StepWidgetView(@Nullable Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private final Paint getProPaint() {
        Lazy delegate = this.proPaint$delegate;
        return (Paint)delegate.getValue();
    }

    private final Paint getBgPaint() {
        Lazy delegate = this.bgPaint$delegate;
        return (Paint)delegate.getValue();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        // Truncated to whole pixels, e.g. stopX - startX = 403 with maxStep 5 gives (int)(403 / 4)
        // = 100, so the last step sits at startX + 400 rather than at stopX.
        this.interval = (int)((this.stopX - this.startX) / (float)(this.maxStep - 1));
        this.drawBg(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        // In any width mode other than EXACTLY the width measured by super.onMeasure is used.
        if (widthMode == MeasureSpec.EXACTLY) {
            contentWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        } else {
            contentWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            contentHeight = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();
        } else {
            // When the height is not exact, a fixed dimension resource is used as the content
            // height.
            contentHeight = this.getResources().
                    getDimensionPixelOffset(R.dimen.px88);
        }

        // The first step centre sits bgRadius to the right of the left padding; the last sits
        // bgRadius left of the padded right edge.
        this.startX = (float)this.getPaddingLeft() + this.bgRadius;
        this.stopX = (float)this.getPaddingLeft() + (float)contentWidth - this.bgRadius;
        // 40% of the content height, measured from the view's top edge without adding paddingTop,
        // e.g. a content height of 100 gives 40.
        this.bgCenterY = (float)contentHeight *0.4f;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearest step is found by rounding (x - startX) / interval half up. With startX
            // 20 and interval 100, x = 170 gives 1.5, which rounds to 2, and x = 160 gives 1.4,
            // which rounds to 1. Indices outside the title range are rejected by setProgress,
            // which leaves the marker where it was.
            Logs.d(event.getAction(), "move :" + (new BigDecimal((event.getX() - this.startX) / (float)this.interval)).setScale(0, RoundingMode.HALF_UP).intValue());
            this.setProgress((new BigDecimal((event.getX() - this.startX) / (float)this.interval)).setScale(0, RoundingMode.HALF_UP).intValue());
        } else if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag uses the same mapping, so the marker follows the finger from step to step.
            Logs.d(event.getAction(), "move :" + (new BigDecimal((event.getX() - this.startX) / (float)this.interval)).setScale(0, RoundingMode.HALF_UP).intValue());
            this.setProgress((new BigDecimal((event.getX() - this.startX) / (float)this.interval)).setScale(0, RoundingMode.HALF_UP).intValue());
        } else if (event != null && event.getAction() == MotionEvent.ACTION_UP || event != null && event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only the step already stored is reported; the up event's own x position is not
            // mapped.
            Logs.d(event.getAction(), "index:" + this.proStep);
            Function1<? super Integer, Unit> listener = this.clickListener;
            if (listener != null) {
                listener.invoke(this.proStep);
            }
        }

        // Every event is consumed, including ACTION_DOWN, which is what lets the view receive the
        // later move and up events of the gesture.
        return true;
    }

    public final void setProgress(int step) {
        int length = this.titles.length;
        // Accepts 0..titles.length-1. For example, with five titles, 4 is stored and 5 or -1 is
        // only logged.
        if (0 <= step && length > step) {
            this.proStep = step;
            this.invalidate();
        } else {
            Log.e("setProgress", "progress not in range");
        }

    }

    public final void setTitles(@NotNull String[] titles) {
        this.titles = titles;
        // Keeps maxStep in step with the new titles so the next onDraw recomputes interval for the
        // new count.
        this.maxStep = this.titles.length;
        this.invalidate();
    }

    private final void drawBg(Canvas canvas) {
        // The baseline is drawn first, then for each step a title centred at startX + i *
        // interval, textPadding below the line, and a tick rising scaleHeight above it.
        canvas.drawLine(this.startX, this.bgCenterY, this.stopX, this.bgCenterY, this.getBgPaint());
        int stepCount = this.maxStep;

        for(int i = 0; i < stepCount; ++i) {
            // The circle's position depends on proStep, not on i, so every pass draws the marker
            // at the selected step.
            canvas.drawCircle(this.startX + (float)(this.interval * this.proStep), this.bgCenterY, this.bgRadius, this.getProPaint());
            canvas.drawText(this.titles[i], this.startX + (float)(this.interval * i), this.bgCenterY + this.textPadding, this.getBgPaint());
            canvas.drawLine(this.startX + (float)(i * this.interval), this.bgCenterY, this.startX + (float)(this.interval * i), this.bgCenterY - this.scaleHeight, this.getBgPaint());
        }

    }

    /**
     * Reads the stepView styled attributes by index; a missing colour keeps the value set in the
     * constructor, and any other missing attribute yields 0.
     */
    public final void init() {
        TypedArray attributes = this.getContext().obtainStyledAttributes(this.attrs, R.styleable.stepView);
        this.bgColor = attributes.getColor(R.styleable.stepView_sv00_bgColor, this.bgColor);
        this.proColor = attributes.getColor(R.styleable.stepView_sv02_proColor, this.proColor);
        this.mTextSize = attributes.getDimensionPixelSize(R.styleable.stepView_sv05_textSize, 0);
        this.textPadding = attributes.getDimension(R.styleable.stepView_sv04_textPadding, 0.0F);
        this.scaleHeight = attributes.getDimension(R.styleable.stepView_sv03_scaleHeight, 0.0F);
        this.bgRadius = attributes.getDimension(R.styleable.stepView_sv01_bgRadius, 0.0F);
        // The TypedArray is returned to the pool here and must not be read afterwards.
        attributes.recycle();
        // Sets the step count from whichever titles are present when init runs.
        this.maxStep = this.titles.length;

    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    // Looks up a view by id, caching the result.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        View cached;
        // A null result from findViewById is stored as well, but it reads back as a miss, so a
        // missing id is looked up again on each call.
        if ((cached = (View)this._$_findViewCache.get(id)) == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        } else {
            view = cached;
        }

        return (View)view;
    }

    private final class ProPaintInitializer extends Lambda<Paint> implements Function0<Paint> {
        @Override
        public final Paint invoke() {
            Paint pro = new Paint();
            pro.setAntiAlias(true);
            pro.setStyle(Paint.Style.FILL);
            pro.setColor(proColor);
            return pro;
        }

        ProPaintInitializer() {
            super(0);
        }
    }

    private final class TextPaintInitializer extends Lambda<Paint> implements Function0<Paint> {
        @Override
        public final Paint invoke() {
            Paint bg = new Paint();
            bg.setAntiAlias(true);
            bg.setStyle(Paint.Style.FILL);
            bg.setTextAlign(Paint.Align.CENTER);
            bg.setColor(bgColor);
            bg.setTextSize((float)mTextSize);
            return bg;
        }

        TextPaintInitializer() {
            super(0);
        }
    }
}
