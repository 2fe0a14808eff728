/*
 * Click handler for the vertical multi-switch layout, with the same flow as the horizontal one. It
 * ignores clicks when there is no bean, when the tag is not a UIElement, or while that switch is
 * animating. Otherwise it toggles the channel value between "1" and "0" and plays the animation
 * and vibration up front. It then subscribes to the bean's change Single and reverts the switch on
 * error.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.view.View

import app.camera.widget.VerticalElementWidget

import com.evririo.aqara.device.devicewidgets.UIElement
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import n.v.c.m.f3.animutils.AnimUtils

import io.reactivex.disposables.CompositeDisposable

class VerticalSwitchClickListener(val holder: MultiSwitchVerticalControlBeanViewBinder.ViewHolder) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val dataBean: VerticalElementWidget? = holder.dataBean
        if (dataBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val tag = view.tag
        if (tag !is UIElement) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        val position: Int = holder.getSwitchIndex(view)
        val anim = holder.getSwitchAnimator(position)
        if (anim != null) {
            if (anim.isRunning()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
        }
        // Adding to a disposed CompositeDisposable disposes the item at once, so a fresh container
        // is swapped in.
        if (holder.compositeDisposable.isDisposed()) {
            holder.compositeDisposable = CompositeDisposable()
        }
        val currentState: String? = tag.value
        val targetState: String = if (("1" == currentState)) "0" else "1"
        //预先执行动画
        holder.playSwitchAnimation(
            position,
            dataBean,
            tag.dataKey,
            targetState
        )
        AnimUtils.vibratorFeedback()
        val subscribe = dataBean.changeValuesSingle(tag.dataKey, targetState)?.subscribe(
            VerticalSwitchNoOpConsumer,
            VerticalSwitchErrorHandler(position, this, view)
        )
        // The subscription is tracked in the bean's own disposables, not in the holder's
        // container.
        subscribe?.run { dataBean.disposables.add(this) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
