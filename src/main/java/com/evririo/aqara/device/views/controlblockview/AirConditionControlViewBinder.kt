package com.evririo.aqara.device.views.controlblockview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the air conditioner control block (device image, state, temperature and its unit) of a
 * device page.
 */
class AirConditionControlViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<AirConditionControlBean, ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_air_condition_control, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: AirConditionControlBean) {
        holder.bind(bean)
    }
}
