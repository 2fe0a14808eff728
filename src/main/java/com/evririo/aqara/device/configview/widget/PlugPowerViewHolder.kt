/*
 * Shows a smart plug's power state in a RecyclerView row and toggles it on tap. bind sets the
 * icons and texts from a PlugPowerBean and wires the click, which sends the opposite value through
 * changeValuesSingle and starts a five-second loading animation. The pending key and value are
 * kept in animKeyValue; a later bind whose bean reports that value stops the loading, and the
 * animation's end posts SceneConfig(103) and hides the spinner. While animator or closeAnimator
 * runs, new taps are ignored.
 */
package com.evririo.aqara.device.configview.widget

import app.device.configview.widget.PlugPowerBean
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import app.model3.SceneConfig
import com.evririo.aqara.common.ui.loading.SpinView
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.UIElementV2
import app.device.common.DeviceResourceHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class PlugPowerViewHolder(
    itemView: View,
    var deviceViewModel: DeviceViewModel
) : RecyclerView.ViewHolder(itemView) {

    val ivIconLoading: SpinView
    var iconBgView: ImageView
    var iconView: ImageView
    var tvStatus: TextView
    var tvHint: TextView
    /**
     * With this at 0, setLoadingAlpha never fades and the animator starts from 0.
     */
    val alphaDownTime = 0L
    val alphaUpTime = 0L
    /**
     * Milliseconds the loading waits for the device to confirm the new state.
     */
    val animTotalTime: Long = 5000L
    var animator: ObjectAnimator? = null
    var closeAnimator: ObjectAnimator? = null
    /**
     * Data key and expected value ("1" on, "0" off) of the last toggle awaiting confirmation; null
     * until the first tap.
     */
    var animKeyValue: Pair<String, String>? = null

    init {
        ivIconLoading = itemView.findViewById(R.id.iv_icon_loading)
        ivIconLoading.setmCusotomFrameTime(1)
        ivIconLoading.setInitDigree(false)
        iconBgView = itemView.findViewById(R.id.iv_icon)
        tvHint = itemView.findViewById(R.id.tv_hint)
        tvStatus = itemView.findViewById(R.id.tv_status)
        iconView = itemView.findViewById(R.id.iv_device_view)
    }

    private fun getLoadingAlpha():Float{
        return ivIconLoading.alpha
    }

    // Driven by the animator through the "loadingAlpha" property
    private fun setLoadingAlpha(alpha:Float){
        Logger.d("##setLoadingAlpha",alpha,alphaDownTime)
        // Fades only while alphaDownTime is positive; with 0 and an animated value of 2500, the
        // else branch sets the alpha to 1.
        if (alphaDownTime > 0 && alpha<=alphaDownTime){
            ivIconLoading.alpha = (alpha/alphaDownTime)
        }else if (ivIconLoading.alpha != 1f){
            ivIconLoading.alpha = 1f
        }
    }

    private fun setLoadingInvisible(){
        ivIconLoading.alpha = 0f
        ivIconLoading.visibility = View.INVISIBLE
    }

    private fun stopLoadingAnim(){
        Logger.d("##stopLoadingAnim")
        if (animator != null)animator?.cancel()
        // While closeAnimator runs, the spinner is left visible for that animation to handle.
        if (closeAnimator ==null || !closeAnimator!!.isRunning){
            setLoadingInvisible()
        }
    }

    private fun isAnimKeyValueValid(bean:PlugPowerBean,element:UIElementV2):Boolean{
        val dataKey = element.dataKey
        // Encodes the current state the same way the click handler encodes the requested one, so
        // the two compare directly.
        val value = if (bean.isPowerOn){
            "1"
        }else "0"
        Logger.d("##isAnimKeyValueValid",dataKey,value,animKeyValue?.first,animKeyValue?.second)
        if (animKeyValue?.first == dataKey){
            if (animKeyValue?.second == value){
                return true
            }
        }
        return false
    }

    private fun playLoadingAnim(bean:PlugPowerBean,key:String,value:String){
        Logger.d("##playLoadingAnim")
        // A running loading animation is not restarted, so repeated calls keep the first pending
        // key and value.
        if (animator != null && animator?.isRunning!!)return
        if (closeAnimator != null && closeAnimator!!.isRunning){
            closeAnimator!!.cancel()
        }
        // Remembered so that bind() can stop the loading once the device reports this value
        animKeyValue = Pair(key,value)
        // Animates from the spinner's alpha times alphaDownTime (0 here) up to 5000 over 5000 ms;
        // the update listener feeds each value to setLoadingAlpha.
        animator = ObjectAnimator.ofFloat(this,"loadingAlpha",ivIconLoading.alpha * alphaDownTime,animTotalTime.toFloat())
        animator?.duration = animTotalTime
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener { setLoadingAlpha(it.animatedValue as Float) }
        animator?.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Android's cancel also ends the animation, so this runs both on timeout and when
            // stopLoadingAnim cancels it.
            override fun onAnimationEnd(animation: Animator?) {
                EventBus.getDefault().post(SceneConfig(103))
                stopLoadingAnim()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // Shows the spinner with the drawable for the power state captured when the tap
                // happened.
                if (ivIconLoading.visibility != View.VISIBLE){
                    ivIconLoading.visibility = View.VISIBLE
                    if (bean.isPowerOn){
                        ivIconLoading.setImageResource(R.drawable.plug_on_loading)
                    }else{
                        ivIconLoading.setImageResource(R.drawable.plug_off_loading)
                    }
                }
            }

        })
        animator?.start()
    }

    fun bind(bean:PlugPowerBean) {
        // An icon "plug" with power on, for example, loads "plug_on".
        val icon = bean.getIcon(bean.element)
        val suffixPath = icon + (if (bean.isPowerOn) "_on" else "_off")
        DeviceResourceHelper.loadImageWithPlaceholder(iconBgView, suffixPath, 0, 2, 0)

        if (bean.isPowerOn){
            ivIconLoading.setImageResource(R.drawable.plug_on_loading)
        }else{
            ivIconLoading.setImageResource(R.drawable.plug_off_loading)
        }
        val element = bean.element
        // Stops the loading once the device reports what the last tap asked for, for example
        // pending ("k", "1") and a bean that is now powered on.
        if (element != null && isAnimKeyValueValid(bean,element)){
            stopLoadingAnim()
        }
        // Offline plugs get a disabled icon.
        iconBgView.isEnabled = bean.isOnLine

        iconBgView.setOnClickListener {
            if (bean.isDisabled){
                return@setOnClickListener
            }
            // Blocks a second toggle until the current loading or closing animation finishes.
            if (animator !=null && animator!!.isRunning || closeAnimator !=null && closeAnimator!!.isRunning)return@setOnClickListener
            // Requests the opposite of the shown state: on sends "0", off sends "1".
            val value = if (bean.isPowerOn){
                "0"
            }else "1"
            val element = bean.element
            var cc:Disposable? = null
            if (element != null){
                // Success is ignored because the new state arrives through a later bind; on error
                // the loading stops, but only while AppContext.get() is non-null.
                cc = bean.changeValuesSingle(element.dataKey,value)?.subscribe(NoOpStringConsumer, Consumer<Throwable> {
                    if (AppContext.get() != null){
                        stopLoadingAnim()
                    }
                })
            }
            // The loading starts only if a request was subscribed; cc is non-null only when
            // element was non-null, so element!! holds.
            if (cc != null)playLoadingAnim(bean,element!!.dataKey, value)
        }

        if (bean.isPowerOn){
            tvStatus.text = tvStatus.context.getString(R.string.device_plug_turn_on)
            tvHint.text = tvStatus.context.getString(R.string.device_click_turn_off)
            //noinspection ResultOfMethodCallIgnored
            Glide.with(itemView).load(R.drawable.plug_full_screen_bg).into(iconView)
        }else{
            tvStatus.text = tvStatus.context.getString(R.string.device_plug_turn_off)
            tvHint.text = tvStatus.context.getString(R.string.device_click_turn_on)
            //noinspection ResultOfMethodCallIgnored
            Glide.with(itemView).load(R.drawable.plug_full_screen_bg_off).into(iconView)
        }
    }
}
