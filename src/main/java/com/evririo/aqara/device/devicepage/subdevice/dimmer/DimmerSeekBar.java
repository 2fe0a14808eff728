/*
 * Paints a bitmap behind the standard seek bar drawing at the current progress position, hidden at
 * low values and faded in just above them. onMeasure caches the track width, the fade start, and
 * the bitmap size and vertical offset that onDraw needs.
 */
package com.evririo.aqara.device.devicepage.subdevice.dimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evririo.aqara.R;

public class DimmerSeekBar extends AppCompatSeekBar {
  public Paint thumbPaint;
  public Bitmap thumbBitmap;
  /**
   * At or below this progress no bitmap is drawn; the fade starts at the matching track position.
   */
  public int minVisibleProgress = 10;
  public int thumbWidth;
  public int thumbHeight = 0;
  public int trackWidth = 0;
  public int fadeStartX = 0;
  public int thumbTop = 0;

  public DimmerSeekBar(Context context) {
    super(context);
    thumbPaint = new Paint();
    initThumb(context);
  }

  private void initThumb(Context context) {
    thumbPaint.setAntiAlias(true);
    thumbPaint.setStyle(Paint.Style.FILL);
    thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dimmer_seekbar_shape);
  }

  public DimmerSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    thumbPaint = new Paint();
    initThumb(context);
  }

  public DimmerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    thumbPaint = new Paint();
    initThumb(context);
  }

  @Override
  public synchronized void onDraw(Canvas canvas) {
    // Positions assume a 0..100 scale. With trackWidth 500, thumbWidth 60 and fadeStartX 50,
    // progress 11 gives x 55 and alpha 5 * 255 / 60 = 21; from progress 22 (x 110) alpha is 255.
    if (getProgress() > minVisibleProgress) {
      int x = getProgress() * trackWidth / 100;
      // The bitmap's right edge sits one ninth of its width past x.
      int drawX = x - thumbWidth * 8 / 9;
      int alpha = 255;
      if (x <= fadeStartX + thumbWidth) {
        alpha = (x - fadeStartX) * 255 / thumbWidth;
      }
      thumbPaint.setAlpha(alpha);
      canvas.drawBitmap(thumbBitmap, drawX, thumbTop, thumbPaint);
    }
    // The bitmap is drawn before super.onDraw, so the standard track and thumb paint over it.
    super.onDraw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Uses the measured width and height set by super.onMeasure, so these sizes are valid before
    // layout.
    trackWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    fadeStartX = minVisibleProgress * trackWidth / 100;
    thumbHeight = thumbBitmap.getHeight();
    thumbWidth = thumbBitmap.getWidth();
    thumbTop = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - thumbHeight) / 2;
  }

}
