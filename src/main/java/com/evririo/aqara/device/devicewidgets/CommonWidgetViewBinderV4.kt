/*
 * Renders CommonWidgetBeanV4 items as rows in a multitype RecyclerView list and handles taps on
 * them. onCreateViewHolder inflates the row and gives each ViewHolder the binder's
 * DeviceViewModel, and onBindViewHolder passes the bean to ViewHolder.bind. bind reads icons and
 * texts from the bean's first and second UI elements and shows or hides each view depending on
 * whether its content is empty. One click listener serves both the whole row and the tip icon, and
 * it acts on the bean saved by the last bind, so nothing happens on a click before bind has run.
 */
package com.evririo.aqara.device.devicewidgets

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import app.ui.dialog.CustomAlertDialog
import app.core.common.base.context.AppContext
import app.device.util2.ImageLoadUtils
import app.device.util2.TextParseUtils
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity
import me.drakeet.multitype.ItemViewBinder

class CommonWidgetViewBinderV4(var viewModel: DeviceViewModel ) : ItemViewBinder<CommonWidgetBeanV4,
        CommonWidgetViewBinderV4.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.widget_common_v4_layout, parent, false)
        // Every holder shares the binder's viewModel, which is read only when a row is clicked, to
        // get the current device info.
        return ViewHolder(view,viewModel)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, bean: CommonWidgetBeanV4) {
        viewHolder.bind(bean)
    }


    @Keep
    class ViewHolder(itemView: View,var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
        lateinit var mIvLeftMainImageView: ImageView

        lateinit var mTvLeftMainInfo: TextView
        lateinit var  mTvLeftSubInfo: TextView
        lateinit var mIvTip: ImageView
        lateinit  var mIvRightArrow: ImageView
        lateinit var  mIvRightTwo: ImageView
        lateinit  var mTvRightInfo: TextView
        /**
         * This is kept so the click listener acts on the item now shown in this recycled row. It
         * is null until the first bind.
         */
        var dataBean: CommonWidgetBeanV4? = null
        /**
         * This is kept so that a tap while a tip dialog is still open can dismiss it before a new
         * one replaces it.
         */
        var dialog: CustomAlertDialog? = null

        fun bind(bean:CommonWidgetBeanV4){
            dataBean = bean;
            val firstUIElement = bean.firstUIElement
            var iconUrl = ""
            var unit: CharSequence = ""
            var desc = ""
            var nextPageAction= ""
            var value: CharSequence = ""
            if (firstUIElement != null) {
                iconUrl = bean.getIcon(firstUIElement)
                // Index 2 feeds the sub text and index 1 the main text. What each index selects is
                // decided inside CommonWidgetBeanV4.
                unit = bean.getText(firstUIElement, 2)
                nextPageAction = firstUIElement.nextPageAction
                value = bean.getText(firstUIElement, 1)
                // the parsed unit is not displayed
                TextParseUtils.parseText(firstUIElement.unit)
            }

            // Only the icon is taken from the second element, and it is shown in the tip image.
            var iconUrl2 = ""
            val secondUIElement = bean.secondUIElement
            if (secondUIElement != null) {
                iconUrl2 = bean.getIcon(secondUIElement)
            }

            // LEFT MAIN
            if (iconUrl.isNullOrEmpty()) {
                // Every branch below sets visibility both ways because holders are reused. A view
                // hidden for one bean must become visible again for the next bean that has
                // content. GONE also frees the view's space in the layout.
                mIvLeftMainImageView.visibility = View.GONE
            } else {
                mIvLeftMainImageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvLeftMainImageView, iconUrl)
            }
            if (value.isNullOrEmpty()) {
                mTvLeftMainInfo.visibility = View.GONE
            } else {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = value
            }

            // Left sub
            if (unit.isNullOrEmpty()) {
                mTvLeftSubInfo.visibility = View.GONE
            } else {
                mTvLeftSubInfo.visibility = View.VISIBLE
                mTvLeftSubInfo.text = unit
            }
            // right img
            if (iconUrl2.isNullOrEmpty()) {
                mIvTip.visibility = View.GONE
            } else {
                mIvTip.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvTip, iconUrl2)
            }


            //right text
            if (desc.isNullOrEmpty()) {
                mTvRightInfo.visibility = View.GONE
            } else {
                mTvRightInfo.visibility = View.VISIBLE
                mTvRightInfo.text = desc
            }
            // 箭头
            if (nextPageAction.isNullOrEmpty()) {
                // The arrow depends on the first element's nextPageAction. The row click, however,
                // depends on the bean's firstNextPage, so the arrow does not enable or disable
                // clicking.
                mIvRightArrow.visibility = View.GONE
            } else {
                mIvRightArrow.visibility = View.VISIBLE
            }

        }

        /**
         * This is declared before the init block so it is already set when init registers it.
         * Kotlin runs initializers in declaration order, so placing it after init would register a
         * null listener.
         */
        var onClickListener: View.OnClickListener = View.OnClickListener {
           when (it.id){
               // The tip icon has its own listener, so tapping it runs only this branch and not
               // the row action.
               R.id.iv_tip->{
                   val secondNextPage = dataBean?.secondNextPage
                   when(secondNextPage){
                       "show_tip"->{
                           var nextPage = dataBean?.secondUIElement?.nextPage
                           var tip = nextPage?.params
                           if (tip!=null) {
                               showTipDialog(it.context,TextParseUtils.parseText(tip.title),
                                       TextParseUtils.parseText(tip.desc))
                           }
                       }
                   }
               }
               else->{
                   val firstNextPage = dataBean?.firstNextPage
                   when(firstNextPage){
                       "push_device_chart"->{
                           // Device info is read at click time. If the LiveData holds no device
                           // yet, the tap does nothing.
                           var device = viewModel.baseDeviceInfoLiveData.value

                           if (device!=null)
                           DeviceChartActivity.launchCurveChart(it.context,device,dataBean?.pelraRoEntity?.curve)
                       }
                   }
               }
           }

        }

        /**
         * The views are looked up here, before any bind, so the lateinit fields are always set by
         * the time bind or a click uses them.
         */
        init {
            mIvLeftMainImageView = itemView.findViewById(R.id.iv_left_main)
            mTvLeftMainInfo = itemView.findViewById(R.id.tv_left_main_info)
            mTvLeftSubInfo = itemView.findViewById(R.id.tv_lef_sub_info)
            mIvTip = itemView.findViewById(R.id.iv_tip)
            mIvRightArrow = itemView.findViewById(R.id.iv_right_arrow)
            mIvRightTwo = itemView.findViewById(R.id.iv_right_two)
            mTvRightInfo = itemView.findViewById(R.id.tv_right_info)
            itemView.setOnClickListener(onClickListener)
            mIvTip.setOnClickListener(onClickListener)
        }



        fun showTipDialog(context: Context, title: String, message: String) {
            // Any dialog that is still showing is closed first, because the field is about to
            // point at a new dialog and the old one would otherwise stay open with no reference to
            // it.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            // The builder gets the clicked view's context, while the color and string come from
            // the application-wide AppContext resources.
            dialog = CustomAlertDialog.Builder(context)
                    .setTitle(title)
                    .setContent(message)
                    .setContentGravity(Gravity.CENTER)
                    .setOkTextColor(AppContext.get().resources.getColor(R.color.color_666666))
                    .setOkText(AppContext.get().resources.getString(R.string.confirm),
                            View.OnClickListener { v ->
                                if (dialog != null) {
                                    // This dismisses whatever the field holds when OK is pressed.
                                    // That is the same dialog unless another tap has replaced it.
                                    dialog!!.dismiss()
                                }
                            })
                    .build()
            dialog?.show()
        }
    }
}
