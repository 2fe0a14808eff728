// Stand-in for MPAndroidChart's com.github.mikephil.charting.jobs.MoveViewJob (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.jobs;

import android.graphics.Matrix;
import android.view.View;

import com.github.mikephil.charting.utils.ObjectPool;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Moves a chart's viewport so that its left edge shows xValue, once the chart is laid out. */
public class MoveViewJob extends ObjectPool.Poolable implements Runnable {

    private static ObjectPool<MoveViewJob> pool = ObjectPool.create(2, new MoveViewJob(null, 0f, 0f, null, null));

    protected ViewPortHandler mViewPortHandler;
    protected float xValue;
    protected float yValue;
    protected Transformer mTrans;
    protected View view;

    public MoveViewJob(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        this.mViewPortHandler = viewPortHandler;
        this.xValue = xValue;
        this.yValue = yValue;
        this.mTrans = trans;
        this.view = v;
    }

    @Override
    public void run() {
        float[] pts = new float[]{xValue, yValue};
        mTrans.pointValuesToPixel(pts);
        Matrix moved = new Matrix(mViewPortHandler.getMatrixTouch());
        moved.postTranslate(mViewPortHandler.offsetLeft() - pts[0], 0f);
        mViewPortHandler.refresh(moved);
        view.postInvalidate();
        pool.recycle(this);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new MoveViewJob(mViewPortHandler, xValue, yValue, mTrans, view);
    }
}
