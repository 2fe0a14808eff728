/*
 * Inflates a single-image row. On each bind it asks the widget bean for the icon URL of the bean's
 * own ui element, then loads it into the image view, or hides the view when the URL is empty. The
 * ViewHolder does all of the binding, and the binder only forwards to it.
 */
package com.evririo.aqara.device.devicepage.subdevice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.camera.core.ImageWidgetBean
import app.device.util2.ImageLoadUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds an image widget of a device page: the picture its ui element names (for the device's
 * current data); no picture hides the row's image.
 */
class DeviceImageBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<ImageWidgetBean, DeviceImageBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_device_image_widget, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: ImageWidgetBean) {
        holder.bind(bean)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mIvImage: ImageView = itemView.findViewById(R.id.iv_device_image)

        fun bind(bean: ImageWidgetBean) {
            val url = bean.getIcon(bean.uiElement)
            // Visibility is set on both branches because holders are recycled: a row hidden for an
            // empty URL must be shown again when it is rebound to an item with a picture.
            if (url.isEmpty()) {
                mIvImage.visibility = View.GONE
            } else {
                mIvImage.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvImage, url)
            }
        }
    }
}
