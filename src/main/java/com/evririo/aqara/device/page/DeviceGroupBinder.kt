/*
 * Each PageDetailBean item of a MultiType list gets a holder inflated from
 * item_device_control_page. The binder hands that holder the click listener, the seek-bar listener
 * and the view model it was built with. Binding passes the whole bean to the holder's bind.
 */
package com.evririo.aqara.device.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.PageDetailBean
import com.evririo.aqara.device.devicepage.ViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one page of a device control screen: a full-width list of the page's widgets.
 */
class DeviceGroupBinder(
    var onClickListener: View.OnClickListener?,
    var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener?,
    var viewModel: DeviceViewModel
) : ItemViewBinder<PageDetailBean, ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The listeners are read when a holder is created, so reassigning the var properties later
        // reaches only holders created afterwards. The false lets the RecyclerView attach the view
        // itself.
        return ViewHolder(inflater.inflate(R.layout.item_device_control_page, parent, false),
            onClickListener, onSeekBarChangeListener, viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: PageDetailBean) {
        holder.bind(bean)
    }
}
