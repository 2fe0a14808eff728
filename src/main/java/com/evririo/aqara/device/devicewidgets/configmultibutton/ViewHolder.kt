/*
 * Binds one MultiElementWidget to a row of three image buttons. bind stores the widget and loads
 * the icons, and the click listener set up in init later reads that stored widget. Each click also
 * needs the view model's current device, whose did is passed to changeValues. The left and right
 * buttons send fixed element values, and the centre button toggles between two values.
 */
package com.evririo.aqara.device.devicewidgets.configmultibutton

import multibutton.MultiElementWidget
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.ImageLoadUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {

    var ivLeft: ImageView
    var ivCenter: ImageView
    var ivRight: ImageView
    /**
     * Stays null until bind runs, so clicks before then send no change.
     */
    private var dataBean: MultiElementWidget? = null
    var clickListener: View.OnClickListener

    init {
        ivLeft = itemView.findViewById(R.id.iv_left)
        ivCenter = itemView.findViewById(R.id.iv_center)
        ivRight = itemView.findViewById(R.id.iv_right)
        // One listener serves all three views and picks its action by view id.
        clickListener = View.OnClickListener {
            when (it?.id) {
                R.id.iv_left -> {
                    // If the device or its value is null, no change is sent, but the click is
                    // still tracked below.
                    this@ViewHolder.viewModel.device?.value?.let { d ->
                        dataBean?.changeValues(
                            d.did, dataBean?.firstElement?.dataKey,
                            dataBean?.firstElement?.value
                        )
                    }
                }
                R.id.iv_center -> {
                    this@ViewHolder.viewModel.device?.value?.let { d ->
                        dataBean?.changeValues(
                            d.did, dataBean?.dataKey,
                            if (dataBean?.label == dataBean?.secondValue?.getString("value")) {
                                dataBean?.firstValue?.getString("value")
                            } else {
                                dataBean?.secondValue?.getString("value")
                            }
                        )
                    }
                }
                R.id.iv_right -> {
                    this@ViewHolder.viewModel.device?.value?.let { d ->
                        dataBean?.changeValues(
                            d.did, dataBean?.thirdElement?.dataKey,
                            dataBean?.thirdElement?.value
                        )
                    }
                }
            }
            // Runs on every click, whether or not a change was sent.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ivLeft.setOnClickListener(clickListener)
        ivCenter.setOnClickListener(clickListener)
        ivRight.setOnClickListener(clickListener)
    }

    fun bind(bean: MultiElementWidget) {
        dataBean = bean
        dataBean?.let {
            // 图片的内容需要动态更改，所以点击的时候需要做状态的判断
            ImageLoadUtils.loadImage(ivLeft, it.firstElement?.icon?.getStaticVal())
            // Uses the same comparison as the centre click, so the icon shows the current state
            // and the click sends the other value.
            if (it.label == it.secondValue?.getString("value")) {
                ImageLoadUtils.loadImage(ivCenter, it.secondValue?.getString("icon"))
            } else {
                ImageLoadUtils.loadImage(ivCenter, it.firstValue?.getString("icon"))
            }
            ImageLoadUtils.loadImage(ivRight, it.thirdElement?.icon?.getStaticVal())
        }
    }
}
