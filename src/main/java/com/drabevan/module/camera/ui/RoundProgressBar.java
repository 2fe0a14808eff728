/*
 * Draws a circular progress indicator: a background ring, an arc covering progress out of max,
 * and, in stroke style, a centred percentage with a unit label. initAttributes reads colours,
 * sizes, font, limits and style from XML attributes. onMeasure derives the outer radius, the ring
 * radius and a canvas translation from the view size and padding, and onDraw uses them on every
 * frame. setProgress clamps its value and schedules a redraw with postInvalidate, so it can be
 * called off the UI thread. The other setters except setReverse only store their value, which
 * takes effect on the next redraw.
 */
package com.drabevan.module.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drabevan.module.camera.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgressBar extends View {

	public Paint paint;
	public Paint textPaint;
	public int roundColor;
	public int roundProgressColor;
	public int textColor;
	public float textSize;
	public Typeface typeface;
	public float roundWidth;
	public int max;
	public int progress;
	public boolean textIsDisplayable;
	public int style;//样式，实心还是空心
	public String unit = "%";
	public float unitSize;
	public boolean reverse;
	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;
	public int radius;// 外圆半径
	/**
	 * Offsets that onDraw translates the canvas by, so the circle centre lands at (radius, radius)
	 * in translated coordinates.
	 */
	public int centerX;
	public int centerY;
	/**
	 * Radius of the ring's centre line, radius minus roundWidth, so a stroke of width roundWidth
	 * straddles it.
	 */
	public int innerRadius;// 内层半径
	/**
	 * Scratch arrays that calculatePoint fills with the arc's end and start coordinates, reused on
	 * each draw.
	 */
	public double[] endPoint = new double[2];
	public double[] startPoint = new double[2];
	public RoundProgressBar(Context context){
		super(context);
		initAttributes(context, null);
	}
	public RoundProgressBar(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		initAttributes(context, attrs);
	}
	public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * The defaults 18 for text size and 12 for ring width are raw pixels, since getDimension
	 * returns pixels. unitSize follows textSize unless it is set.
	 */
	private void initAttributes(Context context, AttributeSet attrs){
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.camera_RoundProgressBar);
		roundColor = mTypedArray.getColor(R.styleable.camera_RoundProgressBar_camera_roundColor,
				context.getResources().getColor(R.color.camera_progress_circle_bg));
		roundProgressColor = mTypedArray.getColor(R.styleable.camera_RoundProgressBar_camera_roundProgressColor,
				context.getResources().getColor(R.color.camera_colorPrimary));
		textColor = mTypedArray.getColor(R.styleable.camera_RoundProgressBar_camera_textColor,
				context.getResources().getColor(R.color.camera_colorPrimary));
		textSize = mTypedArray.getDimension(R.styleable.camera_RoundProgressBar_camera_textSize, 18);
		roundWidth = mTypedArray.getDimension(R.styleable.camera_RoundProgressBar_camera_roundWidth, 12);
		max = mTypedArray.getInteger(R.styleable.camera_RoundProgressBar_camera_max, 100);
		// getString returns null when the attribute is absent, which overwrites the field's "%"
		// default; the fallback below restores it.
		unit = mTypedArray.getString(R.styleable.camera_RoundProgressBar_camera_unit);
		unitSize = mTypedArray.getDimension(R.styleable.camera_RoundProgressBar_camera_unitSize, textSize);

		String typeFont = mTypedArray.getString(R.styleable.camera_RoundProgressBar_camera_textTypeface);
		// Tries font/<name>.ttf first, then .otf. If both fail, typeface stays null. Without the
		// attribute, the bold default typeface is used.
		if (typeFont != null) {
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "font/" + typeFont + ".ttf");
			} catch (Exception e) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), "font/" + typeFont + ".otf");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}else{
			typeface = Typeface.DEFAULT_BOLD;
		}

		if (unit == null) {
			unit = "%";
		}

		progress = mTypedArray.getInteger(R.styleable.camera_RoundProgressBar_camera_round_progress,0);

        reverse = mTypedArray.getBoolean(R.styleable.camera_RoundProgressBar_camera_reverse, false);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.camera_RoundProgressBar_camera_textIsDisplayable, true);

		style = mTypedArray.getInt(R.styleable.camera_RoundProgressBar_camera_style,0);

		paint = new Paint();
		textPaint = new Paint();
		textPaint.setFakeBoldText(true);
		mTypedArray.recycle();
	}
	public int getCricleColor() {
		return roundColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		/**
		 * 绘制背景圆环
		 */
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);// 消除锯齿
		// After this translation the circle centre is at (radius, radius).
		canvas.translate(centerX, centerY);
		if(roundWidth > 0){
			canvas.drawCircle(radius, radius, innerRadius, paint);
		}

		/**
		 * 绘制进度文字
		 */
		if (textIsDisplayable) {
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(typeface);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.set(paint);
			textPaint.setTextSize(unitSize);

			// Progress as a whole percentage of max, rounded down; with max 200 and progress 50 it
			// shows 25.
			int percent = (int) Math.floor(progress * 100.0 / max);
			float textWidth = paint.measureText(percent+"");
			float unitWidth = textPaint.measureText(unit);
			// Text is drawn only for percentages from 0 to 100, and only in stroke style.
			if (percent >= 0 && percent <= 100 && style == STYLE_STROKE) {
				// Number and unit are centred as one group: the number starts half their combined
				// width left of centre, and the unit follows it 2 px to the right. The baseline
				// sits 0.35 × textSize below centre, for example 6.3 px for textSize 18.
				canvas.drawText(percent+ "", radius-textWidth/2-unitWidth/2, radius+ textSize/2-textSize*3/20, paint); // 画字的时候，中心点为此文字的y坐标位置
				canvas.drawText(unit, radius+textWidth/2-unitWidth/2+2,radius+ textSize/2-textSize*3/20, textPaint);
			}
		}

		RectF oval = new RectF();
		if (roundWidth > 0) {
			paint.setStrokeWidth(roundWidth);
			paint.setColor(roundProgressColor);

			// Canvas angles run clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock. In
			// reverse mode the start moves back by the sweep so the arc ends at 12 o'clock. For
			// example, progress 25 of 100 gives start 180 and sweep 90, covering 9 to 12 o'clock.
			int startAngle = -90;
			if (reverse && max != 0) {
				startAngle = (360 - 360 * progress / max) - 90;
			}
			// Integer math; max 0 gives an empty sweep.
			int sweepAngle = max == 0 ? 0 : 360 * progress / max;

			switch (style) {
			case STYLE_STROKE: {
				paint.setStyle(Paint.Style.STROKE);
				oval.left = radius - innerRadius;
				oval.top = radius - innerRadius;
				oval.right = radius + innerRadius;
				oval.bottom = radius + innerRadius;
				canvas.drawArc(oval, startAngle
						,sweepAngle, false, paint); // 根据进度画圆弧
				// Filled dots of diameter roundWidth at both ends round off the arc. They are
				// drawn even at progress 0, where both sit at the start angle.
				calculatePoint(startAngle, startPoint);
				calculatePoint(startAngle + sweepAngle, endPoint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle((float) startPoint[0],
						(float) startPoint[1], roundWidth / 2, paint);
				canvas.drawCircle((float) endPoint[0], (float) endPoint[1],
						roundWidth / 2, paint);
				break;
			}
			case STYLE_FILL: {
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// Draws a wedge from the centre (useCenter is true), skipped at zero progress.
				if (progress != 0) {
					oval.left = radius - innerRadius;
					oval.top = radius - innerRadius;
					oval.right = radius + innerRadius;
					oval.bottom = radius + innerRadius;
					canvas.drawArc(oval, startAngle,
							sweepAngle, true, paint); // 根据进度画圆弧
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Both terms subtract the sum of the paddings on that axis.
		radius = Math.min(width / 2 - (getPaddingRight() + getPaddingLeft()) / 2,
				height / 2 - (getPaddingBottom() + getPaddingTop()) / 2);
		innerRadius = (int) (radius - roundWidth) - (getPaddingRight() - getPaddingLeft()) / 2;
		centerX = width / 2 - (getPaddingRight() - getPaddingLeft()) / 2 - radius;
		centerY = height / 2 - (getPaddingBottom() + getPaddingTop()) / 2 - radius;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * A max of 0 is accepted, and onDraw then draws no sweep. This setter does not redraw.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * Negative values throw. Values above max are clipped before being stored, so 150 with max 100
	 * stores 100.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * invalidate must run on the UI thread, unlike the postInvalidate in setProgress.
	 */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		invalidate();
	}
	/**
	 * innerRadius keeps the value derived from the old width until the next measure pass.
	 */
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public synchronized void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Converts degrees to radians and returns a point on the ring's centre line around (radius,
	 * radius). An angle of -90 gives (radius, radius - innerRadius), the top of the ring.
	 */
	private void calculatePoint(int angle, double[] res) {
		res[0] = radius + innerRadius * Math.cos(angle * Math.PI / 180);
		res[1] = radius + innerRadius * Math.sin(angle * Math.PI / 180);
	}

}
