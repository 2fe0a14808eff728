/*
 * Binds the curtain slider row. Each holder is inflated with the binder's current DeviceViewModel,
 * and each bind passes the row's CurtainControlBean to the holder.
 */
package com.evririo.aqara.device.devicepage.subdevice.curtain.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the curtain slider row of a device control page.
 */
class CurtainControlViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<CurtainControlBean, ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Holders keep the viewModel they were created with, so reassigning it affects only
        // holders created afterwards.
        return ViewHolder(inflater.inflate(R.layout.item_curtain_control, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: CurtainControlBean) {
        holder.bind(bean)
    }
}
