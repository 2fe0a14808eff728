/*
 * Click handler for a multi-channel switch row that flips one channel between "1" and "0". It
 * plays the switch animation and vibration first, then sends the change through the data bean's
 * Single. A failure calls the holder's revert for that position. Clicks are ignored when there is
 * no bean, when the tag is not a UIElement, or while that switch is animating. Each exit path
 * reports the click to the analytics helper.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.view.View

import app.camera.widget.ElementWidget

import com.evririo.aqara.device.devicewidgets.UIElement
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import n.v.c.m.f3.animutils.AnimUtils

import io.reactivex.disposables.CompositeDisposable

class SwitchClickListener(val holder: MultiSwitchControlBeanViewBinder.ViewHolder) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val dataBean: ElementWidget? = holder.dataBean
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
            // A click during this switch's running animation is dropped rather than sending
            // another change.
            if (anim.isRunning()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
        }
        if (holder.compositeDisposable.isDisposed()) {
            holder.compositeDisposable = CompositeDisposable()
        }
        val currentState: String? = tag.value
        // Any current value other than "1", including null, targets "1".
        val targetState: String = if (("1" == currentState)) "0" else "1"
        //预先执行动画
        holder.playSwitchAnimation(position, dataBean, tag.dataKey, targetState)
        AnimUtils.vibratorFeedback()
        val subscribe = dataBean.changeValuesSingle(tag.dataKey, targetState)?.subscribe(
            SwitchNoOpConsumer,
            SwitchErrorHandler(position, this, view)
        )
        subscribe?.run { dataBean.disposables.add(this) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
