/*
 * Inflates a row with two stacked images, each bound from its own ui element of the bean and
 * hidden when the element or its URL is missing. The bottom image's alpha pulses through one
 * animator per holder. Bind starts it when the bean asks and the image is shown, and stops it
 * otherwise; the binder also stops it when the row leaves the window.
 */
package com.evririo.aqara.device.devicepage.subdevice

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.camera.core.MultiStateImageWidgetBean
import app.device.util2.ImageLoadUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds a multi-state image widget: the state picture ("bg_image" element) over a bottom state
 * picture ("bottom_state" element), which pulses while the widget asks for it.
 */
class MultiStateImageBeanViewBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<MultiStateImageWidgetBean, MultiStateImageBeanViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_multi_state_image_widget, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: MultiStateImageWidgetBean) {
        holder.bind(bean)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The pulse comes back only on the next bind.
        holder.stopAnim()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mIvState: ImageView = itemView.findViewById(R.id.iv_state_image)
        private val mIvBottomState: ImageView = itemView.findViewById(R.id.iv_bottom_state)
        private var mBottomAnim: ValueAnimator? = null

        fun bind(bean: MultiStateImageWidgetBean) {
            showImage(mIvState, bean.stateUiElement?.let { bean.getIcon(it) })
            showImage(mIvBottomState, bean.bottomStateUIElement?.let { bean.getIcon(it) })
            if (bean.showBottomIvAnim && mIvBottomState.visibility == View.VISIBLE) {
                // Created only once per holder, so rebinding a row that is already pulsing keeps
                // the running animation instead of restarting it.
                if (mBottomAnim == null) {
                    // Alpha goes from 1 to 0.3 in 800 ms and back in reverse, so one full pulse
                    // lasts 1.6 s and repeats until it is cancelled.
                    mBottomAnim = ObjectAnimator.ofFloat(mIvBottomState, View.ALPHA, 1f, 0.3f).apply {
                        duration = 800
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = ValueAnimator.INFINITE
                        start()
                    }
                }
            } else {
                stopAnim()
            }
        }

        fun stopAnim() {
            mBottomAnim?.cancel()
            mBottomAnim = null
            // Cancel leaves alpha wherever the animation stopped, for example 0.5, so it is reset
            // to 1 for the next item bound to this recycled holder.
            mIvBottomState.alpha = 1f
        }

        private fun showImage(imageView: ImageView, url: String?) {
            if (url.isNullOrEmpty()) {
                imageView.visibility = View.GONE
            } else {
                imageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(imageView, url)
            }
        }
    }
}
