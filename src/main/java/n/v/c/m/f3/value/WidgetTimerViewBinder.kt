package n.v.c.m.f3.value

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.common.DeviceResourceHelper
import app.device.util2.TextParseUtils
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.google.android.material.circularreveal.CircularRevealGridLayout
import me.drakeet.multitype.ItemViewBinder
import n.v.c.m.f3.animutils.AnimUtils

/**
 * Binds a value-list widget of a device page: the values the device offers for the widget's data
 * key, a grid of icon and name; a tap sets the data key to that value.
 */
class WidgetTimerViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<ValueListWidget, WidgetTimerViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_config_enum_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ValueListWidget) {
        holder.bind(bean)
    }

    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

        val revealGridLayout: CircularRevealGridLayout = itemView.findViewById(R.id.container_crg)

        private var dataBean: ValueListWidget? = null

        init {
            // The widget has no title.
            itemView.findViewById<View>(R.id.tv_title_hint).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_title_select).visibility = View.GONE
        }

        private val clickListener = View.OnClickListener { v ->
            val data = v.tag
            if (data is JSONObject && dataBean?.isDisabled != true) {
                viewModel.device.value?.let { device ->
                    dataBean?.let { viewModel.updatePropertyRemote(device.did, it.dataKey, data.getString("value")) }
                }
            }
        }

        fun bind(bean: ValueListWidget) {
            dataBean = bean
            AnimUtils.disableView(itemView, bean)
            revealGridLayout.removeAllViews()
            revealGridLayout.columnCount = bean.limit
            // At least one full row of cells; only the cells with a value get a tag, so a tap on a
            // padding cell does nothing.
            val size = maxOf(bean.items.size, bean.limit)
            for (i in 0 until size) {
                val cell = LayoutInflater.from(itemView.context).inflate(R.layout.widget_enum_click_item, revealGridLayout, false)
                cell.setOnClickListener(clickListener)
                revealGridLayout.addView(cell)
            }
            bean.items.forEachIndexed { index, item ->
                val cell = revealGridLayout.getChildAt(index)
                cell.tag = item
                DeviceResourceHelper.loadImageWithDrawable(cell.findViewById<ImageView>(R.id.iv_click_icon), item.getString("icon"), null)
                cell.findViewById<TextView>(R.id.tv_hint).text = TextParseUtils.formatText(item.getString("name"))
            }
        }
    }
}
