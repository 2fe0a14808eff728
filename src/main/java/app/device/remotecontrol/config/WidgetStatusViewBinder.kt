package app.device.remotecontrol.config

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.configremotecontroller.ViewHolder
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a remote control widget (the round direction panel over its button list) of a device
 * page.
 */
class WidgetStatusViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<ConfigRemoteControlBean, ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_config_remote_control_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ConfigRemoteControlBean) {
        holder.bind(bean)
    }
}
