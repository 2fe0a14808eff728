/*
 * Inflates the same single-image row layout as the plain image widget, but the bean's ui elements
 * arrive as a JSON string. Each bind parses that string with fastjson, takes the first element and
 * asks the bean for that element's icon URL. An empty URL hides the image; otherwise the image is
 * shown and loaded.
 */
package com.evririo.aqara.device.devicepage.subdevice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.camera.core.GasStateWidgetBean
import app.device.util2.ImageLoadUtils
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.UIElement
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds the gas state image of a gas sensor's page: the picture its first ui element names for
 * the sensor's current state.
 */
class GasStateImageBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<GasStateWidgetBean, GasStateImageBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_device_image_widget, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: GasStateWidgetBean) {
        holder.bind(bean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mIvImage: ImageView = itemView.findViewById(R.id.iv_device_image)

        fun bind(bean: GasStateWidgetBean) {
            // The null-safe calls leave element null when the parse yields null or an empty list,
            // and any elements after the first are ignored.
            val element = JSON.parseArray(bean.uiElementStr, UIElement::class.java)?.firstOrNull()
            val url = bean.getIcon(element)
            // Both branches set visibility, so a recycled holder hidden for one item shows again
            // for the next item that has a URL.
            if (url.isEmpty()) {
                mIvImage.visibility = View.GONE
            } else {
                mIvImage.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvImage, url)
            }
        }
    }
}
