/*
 * Binds a CountDownBean into the common row layout of a device page's list, with a fixed icon,
 * title and arrow and a caption taken from the bean's count-down. The binder hands its
 * DeviceViewModel to each holder it creates, and a holder's click reads the device from it only at
 * tap time.
 */
package com.evririo.aqara.device.devicepage.countdown

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import me.drakeet.multitype.ItemViewBinder

/**
 * The count-down row of a device control page: what the device's count-down will do and the time
 * left ("Not set" without one); a tap opens the device's count-down page.
 */
class CountDownBean(var countDown: CountDownEntity = CountDownEntity()) {

    class CountDownBeanViewBinder(var viewModel: DeviceViewModel) :
        ItemViewBinder<CountDownBean, CountDownBeanViewBinder.ViewHolder>() {

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.widget_common_layout, parent, false), viewModel)
        }

        override fun onBindViewHolder(holder: ViewHolder, bean: CountDownBean) {
            holder.bind(bean)
        }

        class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
            private val mIvIcon: ImageView = itemView.findViewById(R.id.iv_left_main)
            private val mTvTitle: TextView = itemView.findViewById(R.id.tv_left_main_info)
            val mTvDesc: TextView = itemView.findViewById(R.id.tv_right_info)
            private val mIvArrow: ImageView = itemView.findViewById(R.id.iv_right_arrow)

            /**
             * Icon, title and arrow are the same for every bean, so they are set once per holder
             * instead of on each bind.
             */
            init {
                mIvIcon.setImageResource(R.mipmap.countdown)
                mIvArrow.setImageResource(R.mipmap.cell_arrow_right)
                mTvTitle.setText(R.string.title_count_down)
                // Nothing opens until the view model holds the device.
                itemView.setOnClickListener {
                    viewModel.device.value?.let { device ->
                        DeviceCountDownActivity.start(itemView.context, device.did, device.model, device)
                    }
                }
            }

            fun bind(bean: CountDownBean) {
                // Recomputed on each bind: getTaskDesc gives the unset text when the state is 0,
                // otherwise the open or close text with the remaining time.
                mTvDesc.text = bean.countDown.taskDesc
            }
        }
    }
}
