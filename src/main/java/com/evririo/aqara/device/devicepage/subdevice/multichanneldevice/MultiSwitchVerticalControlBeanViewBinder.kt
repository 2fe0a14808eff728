/*
 * Binds each VerticalElementWidget item of a multitype list to a row that draws one switch per ui
 * element through SwitchRowHolder's bindElements. onCreateViewHolder inflates the row, and
 * onBindViewHolder stores the bean in the holder and binds its elements with the holder's single
 * click listener. Detaching the row clears the holder's compositeDisposable.
 */
package com.evririo.aqara.device.devicepage.subdevice.multichanneldevice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.camera.widget.VerticalElementWidget
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * Column of a multi-switch widget laid out top to bottom: one switch per ui element of the widget, each tagged with its
 * element; a tap toggles it through VerticalSwitchClickListener.
 */
class MultiSwitchVerticalControlBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<VerticalElementWidget, MultiSwitchVerticalControlBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_multi_switch_vertical_control, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: VerticalElementWidget) {
        holder.bind(bean)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // clear disposes what the row subscribed to but keeps the container usable, so the next
        // bind of the recycled holder can add to it again.
        holder.compositeDisposable.clear()
    }

    class ViewHolder(itemView: View) : SwitchRowHolder(itemView) {

        var dataBean: VerticalElementWidget? = null
        /**
         * One listener per holder, passed to every bind of it.
         */
        private val mClickListener = VerticalSwitchClickListener(this)

        fun bind(bean: VerticalElementWidget) {
            dataBean = bean
            bindElements(bean.uiElements, mClickListener)
        }

        fun playSwitchAnimation(position: Int, bean: VerticalElementWidget, dataKey: String?, targetState: String) {
            playSwitchAnimation(position, bean.uiElements, dataKey, targetState)
        }
    }
}
