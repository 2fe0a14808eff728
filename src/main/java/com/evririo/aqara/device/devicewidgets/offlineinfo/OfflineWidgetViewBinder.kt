/*
 * Shows info-widget rows for a device page in a RecyclerView through the multitype ItemViewBinder.
 * onCreateViewHolder inflates the common widget layout and gives each holder the shared
 * DeviceViewModel, and onBindViewHolder hands the bean to ViewHolder.bind. bind stores the bean,
 * then shows or hides the left image, the title and the right arrow. One click listener, set once
 * per holder, reads the stored bean at click time and, for an online device, opens the screen
 * matching the action string, using the device entity held in the view model.
 */
package com.evririo.aqara.device.devicewidgets.offlineinfo

import android.app.Activity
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
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.sleepmode.ACSleepModeActivity
import com.evririo.aqara.device.devicepage.gateway.rallator.setting.ACAssociateHtDeviceActivity
import me.drakeet.multitype.ItemViewBinder
import n.v.c.m.f3.infowidget.InfoWidgetBean as OfflineWidgetBean

class OfflineWidgetViewBinder(var viewModel: DeviceViewModel) : ItemViewBinder<OfflineWidgetBean, OfflineWidgetViewBinder.ViewHolder>() {



    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView){
        /**
         * Holds the bean from the latest bind, so a recycled holder's click acts on its current
         * row; it stays null before the first bind, and clicks then do nothing.
         */
        var dataBean: OfflineWidgetBean? = null

        // 左侧主题图片
        var mIvLeftMainImageView: ImageView = itemView.findViewById<ImageView>(R.id.iv_left_main)
            get() {
                return field
            }

        var mTvLeftMainInfo: TextView = itemView.findViewById<TextView>(R.id.tv_left_main_info)

        var mIvRightArrow: ImageView = itemView.findViewById<ImageView>(R.id.iv_right_arrow)

        var mIvRightTwo: ImageView = itemView.findViewById<ImageView>(R.id.iv_right_two)

        var mTvRightInfo: TextView = itemView.findViewById<TextView>(R.id.tv_right_info)

        var onClickListener = object : View.OnClickListener {

            // Each nested also-block stops silently on null, so a bean without an info element or
            // nextPage gives no reaction.
            override fun onClick(v: View?) {
                dataBean?.also {
                    bean ->
                    bean.infoUIElement?.also {
                        it.nextPage?.also {
                            action ->
                            val onLine = this@ViewHolder.dataBean?.isOnLine
                            // Only a bean whose isOnLine is true leads anywhere; offline rows
                            // ignore the click.
                            if (onLine!!) {
                                // Both screens need the device entity; if baseDeviceInfoLiveData
                                // has no value yet, the click does nothing, and unknown action
                                // strings match no branch.
                                viewModel.baseDeviceInfoLiveData.value?.also { entity ->
                                    when(action.action) {
                                        "push_ac_p3_add_device" -> {

                                        }
                                        "push_ac_p3_sleep_mode" -> {
                                            ACSleepModeActivity.start(itemView.context, entity.did)
                                        }
                                        "push_ac_p3_bind_temperature" ->{
                                            // The context is cast to Activity, so this row must
                                            // sit inside an Activity-hosted view.
                                            ACAssociateHtDeviceActivity.start(itemView.context as Activity, entity)
                                        }
                                    }
                                }
                            }



                        }
                    }



                }
            }

        }

        init {

            // The listener is attached once here rather than in bind, because it reads dataBean at
            // click time.
            itemView.setOnClickListener(onClickListener)

        }


        fun bind(bean: OfflineWidgetBean) {
            dataBean = bean
            val infoUIElement = bean.infoUIElement
            val icon = infoUIElement.icon
            val staticVal = icon.staticVal
            val title = infoUIElement.title
            val nextPageAction = infoUIElement.nextPageAction

            // Each of the three parts becomes GONE when its source is null or empty and VISIBLE
            // otherwise; setting VISIBLE again undoes a hide left by an earlier row on a recycled
            // holder. An empty staticVal skips image loading entirely.
            if (staticVal.isNullOrEmpty()) {

                mIvLeftMainImageView.visibility = View.GONE

            } else {

                mIvLeftMainImageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(mIvLeftMainImageView, staticVal)

            }

            if (title.isNullOrEmpty()) {

                mTvLeftMainInfo.visibility = View.GONE

            } else {
                mTvLeftMainInfo.visibility = View.VISIBLE
                mTvLeftMainInfo.text = TextParseUtils.parseText(title)
            }

            // The arrow follows nextPageAction, while the click reads nextPage, so the two are
            // checked separately.
            if (nextPageAction.isNullOrEmpty()) {

                mIvRightArrow.visibility = View.GONE

            } else {

                mIvRightArrow.visibility = View.VISIBLE

            }

        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = inflater.inflate(R.layout.widget_common_layout, parent, false)
        return ViewHolder(view, viewModel)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, bean: OfflineWidgetBean) {
        viewHolder.bind(bean)
    }
}
