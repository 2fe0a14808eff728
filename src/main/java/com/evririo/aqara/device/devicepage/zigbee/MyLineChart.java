/*
 * Line chart that paints a filled mask rectangle beneath its content. setMaskRect stores the
 * rectangle and color and requests a redraw. onDraw paints the mask, then draws the chart only
 * when it has at least one data set.
 */
package com.evririo.aqara.device.devicepage.zigbee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.data.LineData;

public class MyLineChart extends LineChart {
    public String tag = "MyLineChart";
    public RectF maskRect;
    public int maskColor;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaskRect(RectF maskRect, int maskColor) {
        this.maskRect = maskRect;
        this.maskColor = maskColor;
        invalidate();//强制绘制
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (maskRect == null) {//初始化一个没有位置的遮罩
            maskRect = new RectF(0, 0, 0, 0);
        }

        // maskColor stays 0, fully transparent, until setMaskRect is called, so by default the
        // mask paints nothing visible.
        Paint paint = new Paint();
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);//充满
        paint.setStrokeWidth(10);//笔刷10个像素
        canvas.drawRect(maskRect, paint); //画出遮罩矩形
        if (mData == null || mData.getDataSets().size() == 0) {//图表为空则不进行绘制，保留一个遮罩
            return;
        }
        // Drawing the chart after the mask keeps lines and axes on top of it.
        super.onDraw(canvas);
    }

}
