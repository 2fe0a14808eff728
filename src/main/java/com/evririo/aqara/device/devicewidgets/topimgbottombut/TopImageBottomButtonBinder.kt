/*
 * Each TopImageBottomButtonBean item gets a holder that keeps the last bound bean in dataBean and
 * attaches the view model to it before reading texts. Binding loads the first element's icon and
 * title, and shows or hides the button depending on whether a second element exists. The click
 * listener is set once at creation and reads dataBean at tap time, so it acts on the bean bound
 * most recently.
 */
package com.evririo.aqara.device.devicewidgets.topimgbottombut

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder
import n.v.c.m.f3.animutils.AnimUtils
import n.v.c.m.f3.topimagebottombutton.TopImageBottomButtonBean

/**
 * Binds the "top image, title, bottom button" widget of a device page: the image and title of the
 * first UI element follow the device's value of its data key; the button (the second element)
 * sets its data key to its value.
 */
class TopImageBottomButtonBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<TopImageBottomButtonBean, TopImageBottomButtonBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.widget_top_image_bottom_button_layout, parent, false), viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: TopImageBottomButtonBean) {
        holder.bind(bean)
    }

    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
        val mIvTopImage: ImageView = itemView.findViewById(R.id.iv_top_image)
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_top_title)
        val mTvButton: TextView = itemView.findViewById(R.id.tv_bottom_button)
        private var dataBean: TopImageBottomButtonBean? = null

        init {
            // Feedback is wired once here rather than on each bind, since holders are reused.
            AnimUtils.buttonFeedback(mTvButton)
            mTvButton.setOnClickListener {
                // A tap does nothing if it comes before the first bind, if the bean has no second
                // element, if the bean is disabled, or if the device is not loaded yet.
                val bean = dataBean ?: return@setOnClickListener
                val button = bean.secondElement ?: return@setOnClickListener
                if (bean.isDisabled) return@setOnClickListener
                viewModel.device.value?.let { device ->
                    viewModel.updatePropertyRemote(device.did, button.dataKey,
                            TextParseUtils.parseValue(button.valueList, 0, button.value))
                }
            }
        }

        fun bind(bean: TopImageBottomButtonBean) {
            dataBean = bean
            // The texts and image read the device's values through the bean.
            bean.deviceViewModel = viewModel
            AnimUtils.disableView(itemView, bean)
            val first = bean.firstElement
            ImageLoadUtils.loadImage(mIvTopImage, first?.let { bean.getIcon(it) })
            // With no first element the title stays empty and the icon loader is handed null.
            mTvTitle.text = first?.let { bean.getText(it, 1) } ?: ""
            val button = bean.secondElement
            // With no second element the button is GONE and takes no space. Otherwise VISIBLE is
            // set again, because a reused holder may have hidden it.
            if (button == null) {
                mTvButton.visibility = View.GONE
            } else {
                mTvButton.visibility = View.VISIBLE
                mTvButton.text = bean.getText(button, 1)
            }
        }
    }
}
