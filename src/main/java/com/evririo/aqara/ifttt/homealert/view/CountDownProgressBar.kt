/*
 * Draws a circular countdown ring whose foreground arc grows clockwise from the top while a linear
 * ValueAnimator runs from 0 to maxValue. startCountdown must come first, since it creates or
 * cancels the animator and sets its duration; startAnim then runs it. Each frame updates
 * currentValue, redraws, and turns the remaining fraction into milliseconds to report whole-second
 * ticks and completion to the listener. The view measures itself square and derives center and
 * radius from its width when drawing.
 */
package com.evririo.aqara.ifttt.homealert.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.evririo.aqara.R

/**
 * 倒计时自定义控件
 */
class CountDownProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Animator progress from 0 to maxValue; drawArc maps it to the foreground sweep, e.g. 25 of
     * 100 gives 90 degrees.
     */
    private  var currentValue = 0f
    private var maxValue = 100f
    /**
     * Remaining milliseconds at the last reported tick; it starts at the full duration, so the
     * first tick fires once a second has elapsed.
     */
    private var previousValue = 0f
    private var remainingValue = 0f
    private var sweepAngle = -90f
    var bottomColor = 0
    var aboveColor = 0
    private  var circleWidth = 0f
    private lateinit var circlePaint: Paint
    private var duration = 0
    private  var finishListener: CountDownListener? = null
    private var animator: ValueAnimator? = null
    private var center: Int = 0
    private  var radius = 0f
    private val ovalRectF = RectF()


    val isAnimRunning: Boolean
        get() = animator?.isRunning ?: false

    /**
     * 开启动画
     */
    fun startAnim() {
        // Does nothing before startCountdown has created the animator; runs over the duration set
        // there.
        animator?.start()
    }

    /**
     * 取消动画
     */
    fun cancelAnim() {
        if (animator != null && animator?.isRunning == true) {
            // Cancelling leaves the value short of maxValue, so no update reaches the finish check
            // and onFinish is not called.
            animator?.cancel()
        }
    }

    /**
     * 重置
     */
    fun resetProgress() {
        currentValue = 0f
        sweepAngle = -90f
    }

    /**
     * 开始倒计时
     * @param canSeconds 倒计时时长（毫秒）
     * @param finishListener 倒计时监听
     */
    fun startCountdown(canSeconds: Int, finishListener: CountDownListener?) {
        this.finishListener = finishListener
        this.duration = canSeconds
        previousValue = canSeconds.toFloat()
        // A running animator is cancelled rather than rebuilt; its listener reads the current
        // duration and listener fields.
        if (animator == null || !animator!!.isRunning) {
            animator = ValueAnimator.ofFloat(0f, maxValue)
            animator?.addUpdateListener { valueAnimator ->
                currentValue = valueAnimator.animatedValue as Float
                invalidate()
                // With duration 5000 and currentValue 30, remaining is 3500 ms; against
                // previousValue 5000 the gap is 1500, so onTick(3) fires and previousValue becomes
                // 3500.
                remainingValue = (1 - currentValue / maxValue) * duration
                if (previousValue - remainingValue >= 1000) {
                    this@CountDownProgressBar.finishListener?.onTick(
                        (remainingValue / 1000).toInt()
                    )
                    previousValue = remainingValue
                }
                // The final frame delivers maxValue, which this tolerance check treats as
                // completion.
                if (Math.abs(currentValue - maxValue) < 1e-8) {
                    this@CountDownProgressBar.finishListener?.onFinish()
                }
            }
            animator?.interpolator = LinearInterpolator()
        } else {
            animator?.cancel()
        }
        animator?.duration = canSeconds.toLong()
    }

    init {
        initAttrs(attrs, defStyleAttr)
    }

    override fun onDraw(canvas: Canvas) {
        center = width / 2
        // Insets the radius by half the stroke width so the ring stays inside the view; width
        // alone suffices because onMeasure makes the view square.
        radius = center!! - circleWidth / 2
        drawArc(canvas, center!!.toFloat(), radius)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the smaller of spec and screen size per axis, then the smaller axis: an 800x600
        // spec gives 600x600. Spec modes are ignored.
        val widthSize = resources.displayMetrics.widthPixels
        val heightSize = resources.displayMetrics.heightPixels
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val realWidth = Math.min(widthSize, width)
        val realHeight = Math.min(heightSize, height)
        setMeasuredDimension(Math.min(realWidth, realHeight), Math.min(realWidth, realHeight))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE cancels; an INVISIBLE view keeps counting and notifying.
        if (visibility == GONE) {
            cancelAnim()
        }
    }

    interface CountDownListener {
        fun onTick(mSecond: Int)
        fun onFinish()
    }

    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        val typeArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar, defStyleAttr, 0)
        val indexCount = typeArray.indexCount
        for (i in 0 until indexCount) {
            val index = typeArray.getIndex(i)
            // Indices 0, 1 and 2 set aboveColor, bottomColor and circleWidth; attributes not
            // present leave the field at 0.
            when (index) {
                0 -> aboveColor =
                    typeArray.getColor(index, Color.BLUE)

                1 -> bottomColor =
                    typeArray.getColor(index, Color.WHITE)

                2 ->
                    circleWidth = typeArray.getDimension(
                        index, 40f
                    )
            }
        }
        typeArray.recycle()
        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        circlePaint.isDither = true
        circlePaint.strokeWidth = circleWidth
    }

    private fun drawArc(canvas: Canvas, center: Float, radius: Float) {
        circlePaint.shader = null
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = aboveColor
        circlePaint.strokeCap = Paint.Cap.ROUND
        // The background arc starts where the foreground arc ends and covers the rest, e.g. 90
        // degrees then 270.
        sweepAngle = currentValue * 360 / maxValue * 1f
        ovalRectF.left = center - radius
        ovalRectF.top = center - radius
        ovalRectF.right = center + radius
        ovalRectF.bottom = center + radius
        canvas.drawArc(ovalRectF, -90f, sweepAngle, false, circlePaint)
        circlePaint.color = bottomColor
        canvas.drawArc(ovalRectF, -90 + sweepAngle, 360 - sweepAngle, false, circlePaint)
    }

}
