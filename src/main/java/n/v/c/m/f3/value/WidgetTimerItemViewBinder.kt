package n.v.c.m.f3.value

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.configmutablelist.ViewHolderV2
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a select widget (a titled grid of options, the chosen one named beside the title) of a
 * device page.
 */
class WidgetTimerItemViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<SelectWidget, ViewHolderV2>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolderV2 {
        return ViewHolderV2(inflater.inflate(R.layout.widget_config_enum_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolderV2, bean: SelectWidget) {
        holder.bind(bean)
    }
}
