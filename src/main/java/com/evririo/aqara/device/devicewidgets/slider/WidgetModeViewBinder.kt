/*
 * Inflates widget_config_slider_layout for each ConfigSliderBean item and hands the holder the
 * view model when the holder is created. On every bind the bean goes to that holder's bind, which
 * does all the drawing.
 */
package com.evririo.aqara.device.devicewidgets.slider

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.configslider.ViewHolder
import com.evririo.aqara.device.widgets.configslider.ConfigSliderBean
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a config slider widget (a titled range seek bar) of a device page.
 */
class WidgetModeViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<ConfigSliderBean, ViewHolder>() {

    /**
     * The same view model goes to every holder this binder creates.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_config_slider_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ConfigSliderBean) {
        holder.bind(bean)
    }
}
