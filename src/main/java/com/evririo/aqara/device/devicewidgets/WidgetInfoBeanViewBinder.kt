/*
 * Inflates item_widget_info for each InfoWidget item in a multitype list and fills four text
 * views. For the primary element and then the secondary one, the value text gets its parsed unit
 * appended, and the parsed hint goes below it.
 */
package com.evririo.aqara.device.devicewidgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.TextParseUtils
import app.device.widget.InfoWidget
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.bean.InfoUIElement
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds an info widget of a device page: its primary and secondary readings side by side, each a
 * value with its unit over its hint.
 */
class WidgetInfoBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<InfoWidget, WidgetInfoBeanViewBinder.ViewHolder>() {

    /**
     * Inflated with attachToRoot false so that the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_widget_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: InfoWidget) {
        holder.bind(bean)
    }

    /**
     * The four text views are looked up once per holder, so a rebind only sets texts.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mTvPrimaryValue: TextView = itemView.findViewById(R.id.tv_primary_value)
        private val mTvPrimaryHint: TextView = itemView.findViewById(R.id.tv_primary_hint)
        private val mTvSecondaryValue: TextView = itemView.findViewById(R.id.tv_secondary_value)
        private val mTvSecondaryHint: TextView = itemView.findViewById(R.id.tv_secondary_hint)

        fun bind(bean: InfoWidget) {
            showElement(bean.primaryElement, mTvPrimaryValue, mTvPrimaryHint)
            showElement(bean.secondaryElement, mTvSecondaryValue, mTvSecondaryHint)
        }

        /**
         * Value and unit are joined with no space: value "23" and a unit that parses to "°C" give
         * "23°C". A null value, or a unit or hint that parses to null, counts as empty, so the row
         * never shows the word null.
         */
        private fun showElement(element: InfoUIElement, valueView: TextView, hintView: TextView) {
            val value = element.value ?: ""
            val unit = TextParseUtils.parseText(element.unit) ?: ""
            valueView.text = value + unit
            hintView.text = TextParseUtils.parseText(element.mainHint) ?: ""
        }
    }
}
