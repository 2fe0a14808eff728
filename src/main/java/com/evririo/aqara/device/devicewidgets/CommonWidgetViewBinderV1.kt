/*
 * Shows a CommonWidgetBeanV1 as a row with a left icon, a main and a sub text and a right arrow,
 * hiding each view whose value is empty, and opens a curve chart when the row is tapped. The
 * binder inflates the layout and gives the same DeviceViewModel to every holder it creates. bind
 * stores the bean in the holder, and the click listener, set once when the holder is built, reads
 * whichever bean was bound last. A tap does nothing until the view model holds device info.
 */
package com.evririo.aqara.device.devicewidgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils
import app.device.util2.AssetPathHelper
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity
import me.drakeet.multitype.ItemViewBinder

class CommonWidgetViewBinderV1(viewModel : DeviceViewModel) : ItemViewBinder<CommonWidgetBeanV1, CommonWidgetViewBinderV1.ViewHolder>() {

    var viewModel : DeviceViewModel = viewModel

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false leaves the view unattached, because RecyclerView adds the row to the
        // parent itself.
        val root = inflater.inflate(R.layout.widget_common_v1_layout, parent, false)
        return ViewHolder(root, viewModel)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, bean: CommonWidgetBeanV1) {
        viewHolder.bind(bean)
    }


    @Keep
    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first bind, so a tap before any bind does nothing.
         */
        var dataBean: CommonWidgetBeanV1? = null

        var mIvLeftMainImageView: ImageView = itemView.findViewById(R.id.iv_left_main)
        var mTvLeftMainInfo: TextView = itemView.findViewById(R.id.tv_left_main_info)
        var mTvLeftSubInfo: TextView = itemView.findViewById(R.id.tv_lef_sub_info)
        var mIvRightArrow: ImageView = itemView.findViewById(R.id.iv_right_arrow)
        var mIvRightTwo: ImageView = itemView.findViewById(R.id.iv_right_two)
        var mTvRightInfo: TextView = itemView.findViewById(R.id.tv_right_info)

        var onClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View?) {
                dataBean?.let {
                    val nextPage = it.nextPage
                    // With a null or empty nextPage the tap does nothing, and any value other than
                    // "push_device_chart" falls through the when without action.
                    if(nextPage.isNullOrEmpty()){
                        return@let
                    }
                    // If the device info LiveData has no value yet, the tap does nothing.
                    val device = viewModel.baseDeviceInfoLiveData.value ?: return@let
                    when(nextPage){
                        "push_device_chart" ->{
                            // The curve may be null when the bean has no pelraRoEntity, and it is
                            // passed on as is.
                            val curve = dataBean?.pelraRoEntity?.curve
                            DeviceChartActivity.launchCurveChart(
                                view!!.context,
                                device,curve)
                        }
                    }
                }

            }
        }

        /**
         * The listener is attached only once per holder, so a recycled row reaches the new bean
         * through dataBean.
         */
        init {
            itemView.setOnClickListener(onClickListener)
        }


        fun bind(bean: CommonWidgetBeanV1) {
            dataBean = bean
            // The values start empty, so with no infoUIElement the icon, both texts and the arrow
            // are all hidden.
            var icon: String? = ""
            var text1: CharSequence? = ""
            var text2: CharSequence? = ""
            var text3: CharSequence? = ""
            val infoUIElement = dataBean?.infoUIElement
            val nextPageAction = infoUIElement?.nextPageAction
            infoUIElement?.let {
                icon = bean.getIcon(infoUIElement)
                text1 = bean.getText(infoUIElement, 1)
                text2 = bean.getText(infoUIElement, 2)
                // The action text only decides whether the arrow shows and is never displayed. The
                // click itself reads the bean's nextPage instead.
                text3 = nextPageAction
                TextParseUtils.parseText(it.unit)
            }

            // Every branch sets visibility both ways, because recycled holders would otherwise
            // keep views shown for an earlier bean. GONE also frees the view's space in the
            // layout.
            if (icon.isNullOrEmpty()) {
                mIvLeftMainImageView.visibility = View.GONE
            } else {
                mIvLeftMainImageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvLeftMainImageView, AssetPathHelper.resolveImageUrl(icon))
            }

            if (text1.isNullOrEmpty()) {
                mTvLeftMainInfo.visibility = View.GONE
            } else {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = text1
            }

            if (text2 != null && text2!!.isNotEmpty()) {
                mTvLeftSubInfo.visibility = View.VISIBLE
                mTvLeftSubInfo.text = text2
            } else {
                mTvLeftSubInfo.visibility = View.GONE
            }

            // The arrow is shown only when the element leads to another page
            if (text3 != null && text3!!.isNotEmpty()) {
                mIvRightArrow.visibility = View.VISIBLE
            } else {
                mIvRightArrow.visibility = View.GONE
            }
        }

    }
}
