/*
 * Binds one list row of device data, filling an optional left icon, a main and a sub text, a
 * right-side text and a right arrow from a CommonWidgetBeanV3. The adapter creates each ViewHolder
 * from one layout, passing in the shared DeviceViewModel, and calls bind for each bean it shows.
 * bind stores that bean, so the click listener, set once per holder, reads whichever bean the row
 * holds when it is clicked. Any view whose value is null or empty is set to GONE, so the row
 * collapses instead of leaving a blank gap. A click opens the curve chart only for the
 * "push_device_chart" next-page value, and only once the view model holds device info.
 */
package com.evririo.aqara.device.devicewidgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity

import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * @description:
 *     三代的线上设备，同类型的设备采取了同类型的展示样式，动态渲染UI
 */
class CommonWidgetViewBinderV3(var viewModel: DeviceViewModel) :
    ItemViewBinder<CommonWidgetBeanV3, CommonWidgetViewBinderV3.ViewHolder>() {

    /**
     * attachToRoot is false so RecyclerView attaches the row itself; the holder gets the viewModel
     * so its click handler can read device info.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.widget_common_v3_layout, parent, false)
        return ViewHolder(view, viewModel)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, bean: CommonWidgetBeanV3) {
        viewHolder.bind(bean)
    }

    @Keep
    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind; a recycled holder keeps being reassigned here, so clicks act
         * on the bean the row shows now.
         */
        var dataBean: CommonWidgetBeanV3? = null

        var mIvLeftMainImageView: ImageView = itemView.findViewById(R.id.iv_left_main)
        var mTvLeftMainInfo: TextView = itemView.findViewById(R.id.tv_left_main_info)
        var mTvLeftSubInfo: TextView = itemView.findViewById(R.id.tv_lef_sub_info)
        var mIvRightArrow: ImageView = itemView.findViewById(R.id.iv_right_arrow)
        var mIvRightTwo: ImageView = itemView.findViewById(R.id.iv_right_two)
        var mTvRightInfo: TextView = itemView.findViewById(R.id.tv_right_info)

        /**
         * Nothing happens when the next-page value is null or empty, when device info has not
         * loaded yet, or for any value other than "push_device_chart".
         */
        var onClickListener: View.OnClickListener = View.OnClickListener {
            val nextPageValue = dataBean?.firstNextPage
            if (nextPageValue.isNullOrEmpty()) {
                return@OnClickListener
            }
            val device = viewModel.baseDeviceInfoLiveData.value ?: return@OnClickListener
            when (nextPageValue) {
                "push_device_chart" -> {
                    DeviceChartActivity.launchCurveChart(
                        it.context,
                        device,
                        dataBean?.pelraRoEntity?.curve
                    )
                }
            }
        }

        /**
         * Set once per holder rather than in bind, because the listener looks up dataBean on every
         * click.
         */
        init {
            itemView.setOnClickListener(onClickListener)
        }

        fun bind(bean: CommonWidgetBeanV3) {
            dataBean = bean
            var lefInfo: CharSequence?
            var unit: CharSequence = ""
            val firstUIElement = bean.firstUIElement
            var lmiUrl: String?
            var lefSubInfo: CharSequence? = ""
            var nextPageValue: CharSequence = ""
            // Without a first element, the left main text and icon become "" and the sub text and
            // next-page value keep their "" defaults, so all four views are hidden below.
            if (firstUIElement != null) {
                lmiUrl = bean.getIcon(firstUIElement)
                // Index 2 of the first element supplies the sub text and index 1 the main text.
                lefSubInfo = bean.getText(firstUIElement, 2)
                nextPageValue = firstUIElement.nextPageAction
                lefInfo = bean.getText(firstUIElement, 1)
                unit = TextParseUtils.parseText(firstUIElement.unit)
            } else {
                lefInfo = ""
                lmiUrl = ""
            }
            val secondUIElement = bean.secondUIElement
            var rightInfo: CharSequence = ""
            if (secondUIElement != null) {
                // Only the second element's index-1 text is shown; without a second element the
                // right text stays "" and is hidden.
                rightInfo = bean.getText(secondUIElement, 1)
            }
            if (lmiUrl.isNullOrEmpty()) {
                mIvLeftMainImageView.visibility = View.GONE
            } else {
                mIvLeftMainImageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvLeftMainImageView, lmiUrl)
            }

            if (lefInfo.isNullOrEmpty()) {
                mTvLeftMainInfo.visibility = View.GONE
            } else {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = lefInfo
            }

            if (lefSubInfo.isNullOrEmpty()) {
                mTvLeftSubInfo.visibility = View.GONE
            } else {
                mTvLeftSubInfo.visibility = View.VISIBLE
                mTvLeftSubInfo.text = lefSubInfo
            }

            if (rightInfo.isNullOrEmpty()) {
                mTvRightInfo.visibility = View.GONE
            } else {
                mTvRightInfo.visibility = View.VISIBLE
                mTvRightInfo.text = rightInfo
            }

            // The arrow follows the first element's nextPageAction, for example "" hides it; the
            // click handler instead reads firstNextPage.
            if (nextPageValue.isNullOrEmpty()) {
                mIvRightArrow.visibility = View.GONE
            } else {
                mIvRightArrow.visibility = View.VISIBLE
            }
        }
    }
}
