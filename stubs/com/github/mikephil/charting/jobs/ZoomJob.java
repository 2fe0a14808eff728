// Stand-in for MPAndroidChart's com.github.mikephil.charting.jobs.ZoomJob (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.jobs;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ObjectPool;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Zooms a chart's viewport by scaleX and scaleY, once the chart is laid out. */
public class ZoomJob extends ObjectPool.Poolable implements Runnable {

    private static ObjectPool<ZoomJob> pool = ObjectPool.create(1, new ZoomJob(null, 0f, 0f, 0f, 0f, null, null, null));

    protected ViewPortHandler mViewPortHandler;
    protected float scaleX;
    protected float scaleY;
    protected float xValue;
    protected float yValue;
    protected Transformer mTrans;
    protected YAxis.AxisDependency axisDependency;
    protected View view;

    public ZoomJob(ViewPortHandler viewPortHandler, float scaleX, float scaleY, float xValue, float yValue,
                   Transformer trans, YAxis.AxisDependency axis, View v) {
        this.mViewPortHandler = viewPortHandler;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.xValue = xValue;
        this.yValue = yValue;
        this.mTrans = trans;
        this.axisDependency = axis;
        this.view = v;
    }

    @Override
    public void run() {
        // This stub only post-scales the touch matrix and ignores xValue, yValue, mTrans and
        // axisDependency. MPAndroidChart's ZoomJob then also translates the view to centre on
        // xValue and yValue and recalculates the chart's offsets.
        Matrix zoomed = new Matrix(mViewPortHandler.getMatrixTouch());
        zoomed.postScale(scaleX, scaleY);
        mViewPortHandler.refresh(zoomed);
        view.postInvalidate();
        pool.recycle(this);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new ZoomJob(mViewPortHandler, scaleX, scaleY, xValue, yValue, mTrans, axisDependency, view);
    }
}
