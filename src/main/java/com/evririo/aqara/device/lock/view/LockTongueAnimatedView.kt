/*
 * A LinearLayout that shows either a single status icon (Bluetooth off, disconnected, connecting,
 * no users, unknown) or a group of lock bolt images, and animates the bolts when their locked
 * state changes. changeStatus hands a TongueStatusEntity to a Handler, which polls every 200 ms
 * until the shared 200 ms ValueAnimator is idle. It then gives the status to the update listener
 * and starts a pass that slides each changed "out" bolt and fades its "in" image. Separate
 * ObjectAnimators spin the connecting line, pulse the no-user line and press the icon. Each is
 * created lazily, and stopping one nulls it so the next start builds it again.
 */
package com.evririo.aqara.device.lock.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.evririo.aqara.R
import com.evririo.aqara.device.lock.bean.TongueStatusEntity

import app.device.util2.ResultCallback

import java.lang.ref.WeakReference

class LockTongueAnimatedView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Values accepted by showBleStateView; any other number falls through to the unknown-state
     * icon.
     */
    companion object {
        const val STATE_BLUETOOTH_UNOPENED = 1 //蓝牙未打开
        const val STATE_BLUETOOTH_UNCONNECTED = 2 //未连接蓝牙
        const val STATE_LOCK_SHOWN = 3 //新状态，显示锁状态
        const val STATE_BLUETOOTH_CONNECTING = 4 //蓝牙连接中
        const val STATE_USER_BLANK = 5 //门锁无用户,未录入任何用户
    }

    private var groupLock: ConstraintLayout? = null //锁集合
    private var skewTongue: ImageView? = null //斜舌
    private var lockTwoOut: ImageView? = null //斜舌出
    private var lockTwoIn: ImageView? = null //斜舌回

    private var lockThreeOut: ImageView? = null //方舌出
    private var lockThreeIn: ImageView? = null //方舌回

    private var lockFourOut: ImageView? = null //反锁出
    private var lockFourIn: ImageView? = null //反锁回
    private var ivUnknown: ImageView? = null //未知状态
    private var ivUnknownLine: ImageView? = null //未知状态+线


    /**
     * Drives the bolt slide with a 0..1 fraction; built on the first changeStatus and reused for
     * every later status.
     */
    private var mAnim: ValueAnimator? = null
    private var animatorUpdateListener: MyAnimationListener? = null
    /**
     * Non-null exactly while the connecting line spins, which showBleStateView uses to avoid
     * restarting it.
     */
    private var mAnimator: ObjectAnimator? = null
    /**
     * Built once and kept after it finishes, so only the callback passed on the first
     * startScaleAnim call is attached.
     */
    private var mScaleAnimator: ObjectAnimator? = null
    private var mUnAddUserScaleAnimator: ObjectAnimator? = null


    private fun initAnim() {
        animatorUpdateListener = MyAnimationListener(this)
        mAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        mAnim?.let {
            it.duration = 200
            it.interpolator = DecelerateInterpolator()
            it.addUpdateListener(animatorUpdateListener)
        }
    }

    private fun startRoteAnim() {
        // The null check makes repeated calls keep one spinning animator instead of stacking
        // several on the same view.
        if (null == mAnimator) {
            // Runs 0 to 359 degrees in 2 s with a linear interpolator and repeats forever until
            // stopRoteAnim cancels it.
            val property = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, 359.0f)
            mAnimator = ObjectAnimator.ofPropertyValuesHolder(ivUnknownLine, property).setDuration(2000)
            mAnimator?.repeatCount = ValueAnimator.INFINITE
            mAnimator?.interpolator = LinearInterpolator()
            mAnimator?.start()
        }

    }

    fun showBleStateView(state: Int) {
        when (state) {
            STATE_BLUETOOTH_UNOPENED -> {
                stopRoteAnim()
                stopUnAddUserAnim()
                showEmpty(true)
                ivUnknown!!.setImageResource(R.mipmap.lock_bluetooth_unopened)
                ivUnknownLine!!.visibility = View.GONE
            }
            STATE_BLUETOOTH_UNCONNECTED -> {
                stopRoteAnim()
                stopUnAddUserAnim()
                showEmpty(true)
                ivUnknown!!.setImageResource(R.mipmap.lock_bluetooth_unconnected)
                ivUnknownLine!!.visibility = View.GONE
            }
            STATE_LOCK_SHOWN -> {
                stopRoteAnim()
                stopUnAddUserAnim()
                showEmpty(false)
                ivUnknownLine!!.visibility = View.GONE
            }
            STATE_BLUETOOTH_CONNECTING -> {
                stopUnAddUserAnim()
                showEmpty(true)
                // Runs only when no spin exists; if the line is already spinning, the images are
                // left as they are and the animation continues uninterrupted.
                mAnimator ?: let {
                    ivUnknown!!.setImageResource(R.mipmap.lock_bluetooth_connecting)
                    ivUnknownLine!!.visibility = View.VISIBLE
                    ivUnknownLine!!.setImageResource(R.mipmap.lock_bluetooth_connecting_line)
                    startRoteAnim()
                }
            }
            // The rotation is stopped but the pulse is not; startUnAddUserAnim's own null check
            // keeps repeated calls to a single pulse.
            STATE_USER_BLANK -> {
                stopRoteAnim()
                showEmpty(true)
                ivUnknown!!.setImageResource(R.mipmap.lock_user_blank)
                ivUnknownLine!!.setImageResource(R.mipmap.lock_user_blank_link)
                ivUnknownLine!!.visibility = View.VISIBLE
                startUnAddUserAnim()
            }
            else -> {
                stopRoteAnim()
                stopUnAddUserAnim()
                showEmpty(true)
                ivUnknown!!.setImageResource(R.mipmap.lock_unknown)
                ivUnknownLine!!.visibility = View.GONE
            }
        }
    }

    /**
     * Nulling after cancel lets the next connecting state rebuild and restart the spin.
     */
    fun stopRoteAnim() {
        mAnimator?.let {
            it.cancel()
            mAnimator = null
        }
    }

    fun stopUnAddUserAnim() {
        mUnAddUserScaleAnimator?.let {
            it.cancel()
            mUnAddUserScaleAnimator = null
        }
    }


    /**
     * Inflated without a parent and then added with MATCH_PARENT width and WRAP_CONTENT height, so
     * these params replace those of the layout's root. All later methods rely on the views found
     * here, which they dereference with !!.
     */
    @SuppressLint("InflateParams")
    private fun init(context: Context) {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
                .inflate(R.layout.layout_lock_tongue_animate_view, null, false)
        inflater.let {
            groupLock = it.findViewById(R.id.group_toung)
            skewTongue = it.findViewById(R.id.id_skew_tongue)

            lockTwoOut = it.findViewById(R.id.id_dq1_lock2_out)
            lockTwoIn = it.findViewById(R.id.id_dq1_lock2_in)

            lockThreeOut = it.findViewById(R.id.id_dq1_lock3_out)
            lockThreeIn = it.findViewById(R.id.id_dq1_lock3_in)

            lockFourOut = it.findViewById(R.id.id_dq1_lock4_out)
            lockFourIn = it.findViewById(R.id.id_dq1_lock4_in)
            ivUnknown = it.findViewById(R.id.iv_unkonwn_shape)
            ivUnknownLine = it.findViewById(R.id.iv_unkonwn_shape_line)
        }
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.addView(inflater, layoutParams)
    }

    private var refreshHandler: AnimatorHandler? = null

    /**
     * The listener reads bolt positions and widths when it is created here, so a first call before
     * layout captures zeros and the bolts then fade without sliding.
     */
    fun changeStatus(tongueStatusEntity: TongueStatusEntity) {
        if (null == mAnim) {
            initAnim()
        }
        if (null == refreshHandler) {
            refreshHandler = AnimatorHandler(this)
        }
        refreshHandler?.postStatus(tongueStatusEntity)
    }

    /**
     * The bolt group is made INVISIBLE rather than GONE, so it keeps its space while the icon is
     * shown.
     */
    private fun showEmpty(isShow: Boolean) {
        if (isShow) {
            ivUnknown!!.visibility = View.VISIBLE
            groupLock!!.visibility = View.INVISIBLE
        } else {
            ivUnknown!!.visibility = View.GONE
            groupLock!!.visibility = View.VISIBLE
        }
    }

    class MyAnimationListener(view: LockTongueAnimatedView) : ValueAnimator.AnimatorUpdateListener {
        val viewRef: WeakReference<LockTongueAnimatedView> = WeakReference(view)
        /**
         * Resting left edges of the three "out" bolts, captured once; animateLock offsets from
         * these.
         */
        val lockFourOutLeft: Int = viewRef.get()?.lockFourOut?.left ?: 0
        val lockThreeOutLeft: Int = viewRef.get()?.lockThreeOut?.left ?: 0
        val lockTwoOutLeft: Int = viewRef.get()?.lockTwoOut?.left ?: 0
        /**
         * Start true so the first status animates all three bolts; updateStatus narrows them
         * afterwards.
         */
        var antiTongueChanged = true
        var squareChanged = true
        var angleChanged = true
        var statusEntity: TongueStatusEntity? = null


        init {
            // The initial width of each "out" view is kept in its tag as the slide distance
            viewRef.get()?.lockFourOut?.tag = viewRef.get()?.lockFourOut?.width
            viewRef.get()?.lockThreeOut?.tag = viewRef.get()?.lockThreeOut?.width
            viewRef.get()?.lockTwoOut?.tag = viewRef.get()?.lockTwoOut?.width
        }


        /**
         * Returns null when the view has been collected or any of the six bolt images is missing,
         * which turns an update into a no-op.
         */
        private fun getViewOrNull(): LockTongueAnimatedView? {
            val view = viewRef.get()
            if (null != view &&
                    (view.lockFourOut == null || view.lockThreeIn == null ||
                            view.lockTwoIn == null || view.lockThreeOut == null ||
                            view.lockFourIn == null || view.lockTwoOut == null)) {
                return null
            }
            return view
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            getViewOrNull()?.let { view ->
                val floatValue = animation.animatedValue as Float
                if (angleChanged) {
                    // statusEntity is set by updateStatus before the handler starts the animator,
                    // so it is non-null here.
                    animateLock(statusEntity!!.isAngleTongueLock, lockTwoOutLeft, view.lockTwoOut, view.lockTwoIn, floatValue)
                }

                if (squareChanged) {
                    animateLock(statusEntity!!.isSquareLock, lockThreeOutLeft, view.lockThreeOut, view.lockThreeIn, floatValue)
                }

                if (antiTongueChanged) {
                    animateLock(statusEntity!!.isAntiTongueLock, lockFourOutLeft, view.lockFourOut, view.lockFourIn, floatValue)
                }
            }
        }

        /**
         * The first status leaves all flags true. Each later status sets a flag only when that
         * bolt's value differs from the previous status, so unchanged bolts are not touched.
         */
        fun updateStatus(lockDeviceWrapper: TongueStatusEntity) {
            statusEntity?.let {
                antiTongueChanged = statusEntity?.isAntiTongueLock != lockDeviceWrapper.isAntiTongueLock
                squareChanged = statusEntity?.isSquareLock != lockDeviceWrapper.isSquareLock
                angleChanged = statusEntity?.isAngleTongueLock != lockDeviceWrapper.isAngleTongueLock
            }
            statusEntity = lockDeviceWrapper
        }

        /**
         * Example with outLeft 20 and a tag width of 100: locked moves left from 120 at fraction 0
         * to 20 at fraction 1 while the "in" image fades from 1 to 0. Unlocked moves 20 to 120 and
         * fades the "in" image from 0 to 1, without changing the out view's visibility.
         */
        private fun animateLock(isLocked: Boolean, outLeft: Int, outView: ImageView?, inView: ImageView?, fraction: Float) {
            if (isLocked) {
                inView?.alpha = 1 - fraction
                outView?.visibility = View.VISIBLE
                if (outView != null) {
                    // The tag holds the Int width stored in init; the cast fails if anything else
                    // replaces the tag.
                    outView.left = (outLeft + ((outView.tag as Int) * (1 - fraction))).toInt()
                }
            } else {
                inView?.alpha = fraction
                if (outView != null) {
                    outView.left = (outLeft + ((outView.tag as Int) * fraction)).toInt()
                }
            }
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates it, so the first
     * changeStatus must run on a thread with a looper, normally the main thread.
     */
    class AnimatorHandler(view: LockTongueAnimatedView) : Handler() {
        @Volatile
        private var statusEntity: TongueStatusEntity? = null
        val viewRef: WeakReference<LockTongueAnimatedView> = WeakReference(view)

        /**
         * While the animator runs, this re-sends itself every 200 ms. Once it is idle, the pending
         * status is consumed and cleared, so leftover messages find null and do nothing.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            viewRef.get()?.let { view ->
                view.mAnim?.let {
                    if (it.isRunning) {
                        sendEmptyMessageDelayed(0, 200)
                        return
                    }
                    statusEntity?.let { statusEntity ->
                        view.animatorUpdateListener?.updateStatus(statusEntity)
                        this.statusEntity = null
                        it.start()
                    }
                }
            }

        }

        /**
         * Overwrites any status not yet consumed, so a burst of calls animates only the latest
         * one; each call still posts its own delayed message.
         */
        fun postStatus(statusEntity: TongueStatusEntity?) {
            this.statusEntity = statusEntity
            sendEmptyMessageDelayed(0, 200)
        }

    }

    fun startScaleAnim(callback: ResultCallback<Boolean>? = null) {
        if (null == mScaleAnimator) {
            // Keyframes 1, 0.9, 0.9, 1 over 600 ms shrink the icon, hold it, then restore it; a
            // call while it is running is ignored.
            var scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 0.9f, 1f)
            var scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 0.9f, 1f)
            mScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(ivUnknown, scaleXHolder, scaleYHolder).setDuration(600)
            mScaleAnimator?.addListener(LockTongueAnimEndListener(callback))
        }
        if (mScaleAnimator?.isRunning != true) {
            mScaleAnimator?.start()
        }

    }

    fun startUnAddUserAnim() {
        if (null == mUnAddUserScaleAnimator) {
            // Grows the line to 1.1 and back over 2.6 s, repeating until stopUnAddUserAnim cancels
            // it.
            var scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1.1f, 1f)
            var scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1.1f, 1f)
            mUnAddUserScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(ivUnknownLine, scaleXHolder, scaleYHolder).setDuration(2600)
            mUnAddUserScaleAnimator?.repeatCount = ValueAnimator.INFINITE
            mUnAddUserScaleAnimator?.start()
        }

    }

}
