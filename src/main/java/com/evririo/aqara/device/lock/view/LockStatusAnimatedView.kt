/*
 * A FrameLayout that inflates a layered lock-status header: a main background, a rotating line, a
 * centre icon with its own background, and a second "T" copy of the background and line kept
 * underneath for cross-fades. setLockStatusBgStyle stops any rotation and then swaps the
 * drawables. When both the background and the line change, it fades the new pair in over the
 * previous pair. startAnimate spins the line endlessly, and stopAnimate cancels it and returns the
 * rotation to zero. All three public setters call stopAnimate first, so callers must call
 * startAnimate again after changing images.
 */
package com.evririo.aqara.device.lock.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.evririo.aqara.R

/**
 * 门锁主页顶部背景动画View
 */
class LockStatusAnimatedView : FrameLayout {

    // 门锁主页背景样式Code
    companion object {
        /**
         * Style codes accepted by setLockStatusBgStyle; any other value only stops the animation
         * and changes no drawable.
         */
        const val STYLE_RED = 1
        const val STYLE_BLUE = 2
    }

    private lateinit var ivMainBg: ImageView
    private lateinit var ivLoadingLine: ImageView
    private lateinit var ivCenterIcon: ImageView
    private lateinit var ivCenterIconBg: ImageView

    private lateinit var ivMainBgT: ImageView
    private lateinit var ivLoadingLineT: ImageView

    /**
     * Zero means no style has been applied yet, which disables the fade on the first style call.
     */
    private var bgResId: Int = 0  // 顶部背景drawable ID
    private var bgLineResId: Int = 0  // 顶部背景转动Line的drawable ID

    /**
     * Non-null only while the line is rotating; startAnimate checks it so a second rotation is
     * never stacked on the first.
     */
    private var mAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    @SuppressLint("InflateParams")
    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout params come from the addView call below.
        val view: View = inflater.inflate(R.layout.layout_lock_status_animate_view, null, false)
        ivMainBg = view.findViewById(R.id.image_main_bg)
        ivLoadingLine = view.findViewById(R.id.image_line)
        ivCenterIconBg = view.findViewById(R.id.image_icon_bg)
        ivCenterIcon = view.findViewById(R.id.image_icon)

        ivMainBgT = view.findViewById(R.id.image_main_bg_t)
        ivLoadingLineT = view.findViewById(R.id.image_line_t)

        addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }


    /**
     * 设置主界面顶部的背景，支持渐变效果
     */
    fun setLockStatusBgStyle(styleBg: Int) {
        stopAnimate()
        when (styleBg) {
            STYLE_RED -> {
                startBgChangeAnimate(
                    R.drawable.homepage_door_bg_red,
                    R.drawable.homepage_door_line_red
                )
            }

            STYLE_BLUE -> {
                startBgChangeAnimate(
                    R.drawable.homepage_door_bg_blue,
                    R.drawable.homepage_door_line_blue
                )
            }
        }
    }

    /**
     * 启动动画
     */
    fun startAnimate() {
        if (mAnimator == null) {
            // Each cycle runs from 0 to 359 degrees over 2000 ms at constant speed and repeats
            // until cancelled.
            val rotationValue = PropertyValuesHolder.ofFloat(
                View.ROTATION, 0f, (360 - 1).toFloat()
            )
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(ivLoadingLine, rotationValue)
                .setDuration(2000)!!
            mAnimator!!.repeatCount = ValueAnimator.INFINITE
            mAnimator!!.interpolator = LinearInterpolator()
            mAnimator!!.start()
        }
    }

    fun stopAnimate() {
        mAnimator?.let {
            it.cancel()
            mAnimator = null
            // Starts from the current angle, so the line turns back to 0 degrees in 10 ms instead
            // of staying where the cancel left it.
            val rota = PropertyValuesHolder.ofFloat(View.ROTATION, ivLoadingLine.rotation, 0f)
            val resetAnimator = ObjectAnimator.ofPropertyValuesHolder(ivLoadingLine, rota).setDuration(10)
            resetAnimator.repeatCount = 0
            resetAnimator.interpolator = LinearInterpolator()
            resetAnimator.start()
        }
    }


    private fun startBgChangeAnimate(bg: Int, lineBg: Int) {
        // 旧背景保留在T层，新旧背景都存在且都改变时渐变切换
        val provider = bgResId != 0 && bgLineResId != 0 && bgResId != bg && bgLineResId != lineBg
        ivMainBg.setBackgroundResource(bg)
        // The T layers receive the previous drawables; on the first call they receive 0, which
        // clears their background.
        ivMainBgT.setBackgroundResource(bgResId)
        bgResId = bg

        ivLoadingLine.setBackgroundResource(lineBg)
        ivLoadingLineT.setBackgroundResource(bgLineResId)
        bgLineResId = lineBg
        if(provider){
            // Over 500 ms the new layers rise from alpha 0 to 1 while the T layers fall from 1 to
            // 0.
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener {
                    val value = it.animatedValue as Float
                    ivMainBg.alpha = value
                    ivLoadingLine.alpha = value

                    ivMainBgT.alpha = (1 - value)
                    ivLoadingLineT.alpha = (1 - value)
                }
                start()
            }
        }
    }


    /**
     * iconBg defaults to 0, which clears the icon background rather than keeping the old one.
     */
    fun setLockStatusIcon(icon: Int, iconBg: Int = 0) {
        stopAnimate()
        ivCenterIcon.setBackgroundResource(icon)
        ivCenterIconBg.setBackgroundResource(iconBg)
    }


    /**
     * Only non-negative ids are applied, so the default -1 leaves that image as it is and 0 clears
     * it. bgResId is not updated here, so the next style fade starts from the last style, not from
     * these images.
     */
    fun setIvImages(bgResId: Int = -1, loadResId: Int = -1, iconResId: Int = -1, iconBgResId: Int = -1) {
        stopAnimate()
        if (bgResId >= 0)
            ivMainBg.setBackgroundResource(bgResId)
        if (loadResId >= 0)
            ivLoadingLine.setBackgroundResource(loadResId)
        if (iconResId >= 0)
            ivCenterIcon.setBackgroundResource(iconResId)
        if (iconBgResId >= 0)
            ivCenterIconBg.setBackgroundResource(iconBgResId)
    }

}
