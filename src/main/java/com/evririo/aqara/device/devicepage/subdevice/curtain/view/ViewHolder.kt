/*
 * Binds a curtain control row. It holds the left-right slider and gives it a touch listener so the
 * list's parent does not take over the slide. On bind, it animates the row height toward the
 * bean's height. The slide listener is built once in init and re-attached on every bind after the
 * bean is stored, so it always reads the currently bound bean.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseDeviceEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel

import app.log.Logger

class ViewHolder(itemView: View, viewModel: DeviceViewModel): RecyclerView.ViewHolder(itemView) {

    var bean: CurtainControlBean? = null
    var leftRightCurtainView: LeftRightCurtainView
    var onSlideListener: LeftRightCurtainView.OnSlideListener
    /**
     * Set only on the first bind with a positive height, so later binds skip the height animation
     * while this stays non-null.
     */
    var heightAnim: ValueAnimator? = null

    init {
        leftRightCurtainView = itemView.findViewById(R.id.left_right_curtain_view)
        onSlideListener = object : LeftRightCurtainView.OnSlideListener {

            override fun onProgressChanged(progress: Int, fromUser: Boolean) {
                // Only user-driven changes on a bound bean that has data go on to look up the
                // device entity in the view model.
                if (fromUser && bean != null && bean?.data != null) {
                    val device: LiveData<BaseDeviceEntity> = viewModel.baseDeviceInfoLiveData
                    if (device.value != null) {
                        val entity = device.value
                    }
                }
            }
        }

        leftRightCurtainView.setOnTouchListener(ParentTouchListener)
    }

    fun bind(bean: CurtainControlBean) {
        if (bean.height > 0) {
           Logger.log("biu biu ------ adjust height", itemView.measuredHeight, bean.height)

            if (heightAnim == null) {
                // Animates from the current measured height to the target, for example 300 to 480
                // px over 500 ms, writing each frame into the layout params and relayouting.
                heightAnim =  ValueAnimator.ofInt(itemView.measuredHeight, bean.height)
                heightAnim?.apply {
                    duration = 500
                    interpolator = DecelerateInterpolator()
                    addUpdateListener {
                        itemView.layoutParams.height = it.animatedValue as Int
                        itemView.requestLayout()
                    }
                    start()
                }
            }
        }

        this.bean = bean
        leftRightCurtainView.setOnSlideListener(onSlideListener)
    }

}
