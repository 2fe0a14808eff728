/*
 * Shows a single-info widget row in a multitype RecyclerView list and opens scene-panel pages when
 * the row is tapped. The binder inflates widget_common_layout and gives each holder the
 * DeviceViewModel it was built with. onBind stores the bean, fills the left texts and icons, and
 * sets the click listener. On a tap, the listener reads the stored bean's nextPage. For the link
 * actions it builds a Bundle from the view model's current device info plus the configIds and
 * types of the bean's matching next page, then starts CommonNoTitleBarActivity with a fragment
 * class name.
 */
package com.evririo.aqara.device.devicewidgets.commoninfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity
import com.evririo.aqara.device.devicepage.scenepanel.SceneMultiSubDeviceFragment
import com.evririo.aqara.device.devicepage.scenepanel.SceneSubDeviceFragment
import com.evririo.aqara.position.HomeSettingFragment
import app.location.timezone.PositionHelper
import app.device.util2.DrawableUtils
import app.device.util2.ImageLoadUtils
import n.v.c.m.f3.singleinfo.SingleInfoWidgetBean
import me.drakeet.multitype.ItemViewBinder

/**
 * Every holder this binder creates gets the same viewModel instance, so all rows read one device's
 * info when they are tapped.
 */
class CommonInfoWidgetBinder(var viewModel: DeviceViewModel) :
    ItemViewBinder<SingleInfoWidgetBean, CommonInfoWidgetBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.widget_common_layout, parent, false)
        return ViewHolder(view, viewModel)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SingleInfoWidgetBean) {
        holder.onBind(item)
    }

    class ViewHolder(itemView: View, var viewModel: DeviceViewModel) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the item from the most recent onBind. The click listener and both string helpers
         * read it when a tap happens, so a recycled holder acts on its latest item.
         */
        var bean: SingleInfoWidgetBean? = null
        var mIvLeftMainImageView: ImageView =
            itemView.findViewById(R.id.iv_left_main)
        var mTvLeftMainInfo: TextView = itemView.findViewById(R.id.tv_left_main_info)
        var mTvLeftSubInfo: TextView = itemView.findViewById(R.id.tv_lef_sub_info)
        var mIvRightArrow: ImageView = itemView.findViewById(R.id.iv_right_arrow)
        var mIvRightTwo: ImageView = itemView.findViewById(R.id.iv_right_two)
        var mTvRightInfo: TextView = itemView.findViewById(R.id.tv_right_info)
        var mTvStatus: TextView = itemView.findViewById(R.id.tv_status)

        /**
         * Runs once per holder and sets the main icon to the px38 size in both width and height,
         * whatever size the inflated layout gave it.
         */
        init {
            mIvLeftMainImageView.layoutParams.width =
                mIvLeftMainImageView.resources.getDimensionPixelOffset(R.dimen.px38)
            mIvLeftMainImageView.layoutParams.height =
                mIvLeftMainImageView.resources.getDimensionPixelOffset(R.dimen.px38)
        }

        // Opens the page that matches the bean's next-page action
        private val clickListener: View.OnClickListener = View.OnClickListener {
            // There is no else branch, so a null or unlisted nextPage makes the tap do nothing.
            // Light and curtain open SceneMultiSubDeviceFragment, the temperature and thermostat
            // sensors open SceneSubDeviceFragment, and set_homePosition opens HomeSettingFragment.
            when (bean?.nextPage) {
                "push_scenePanel_link_light" -> {
                    // Reads the LiveData's current value at tap time, not at bind time. It is put
                    // into the bundle as it is, even if it is null.
                    val deviceInfo = viewModel.baseDeviceInfoLiveData.value
                    val bundle = Bundle()
                    bundle.putParcelable("device_info", deviceInfo)
                    // Each link branch sends its own fixed dataKey: "device:4" for light,
                    // "device:9" for curtain, "device:1" for the temperature sensor and "device:3"
                    // for the thermostat.
                    bundle.putString(
                        "dataKey",
                        "device:4"
                    )
                    // The action string passed here must be the same string as the case label.
                    // Otherwise the lookup finds another page or none, and an empty string is
                    // sent.
                    bundle.putString("configIds", getConfigIdsJsonString("push_scenePanel_link_light"))
                    bundle.putString("types", getTypesJsonString("push_scenePanel_link_light"))
                    CommonNoTitleBarActivity.start(itemView.context, SceneMultiSubDeviceFragment::class.java.simpleName, bundle)
                }

                "push_scenePanel_link_curtain" -> {
                    val deviceInfo = viewModel.baseDeviceInfoLiveData.value
                    val bundle = Bundle()
                    bundle.putParcelable("device_info", deviceInfo)
                    bundle.putString(
                        "dataKey",
                        "device:9"
                    )
                    bundle.putString("configIds", getConfigIdsJsonString("push_scenePanel_link_curtain"))
                    bundle.putString("types", getTypesJsonString("push_scenePanel_link_curtain"))
                    CommonNoTitleBarActivity.start(itemView.context, SceneMultiSubDeviceFragment::class.java.simpleName, bundle)
                }

                "push_scenePanel_link_temperatureAndHumiditySensor" -> {
                    val deviceInfo = viewModel.baseDeviceInfoLiveData.value
                    val bundle = Bundle()
                    bundle.putParcelable("device_info", deviceInfo)
                    bundle.putString(
                        "dataKey",
                        "device:1"
                    )
                    bundle.putString(
                        "configIds",
                        getConfigIdsJsonString("push_scenePanel_link_temperatureAndHumiditySensor")
                    )
                    bundle.putString(
                        "types",
                        getTypesJsonString("push_scenePanel_link_temperatureAndHumiditySensor")
                    )
                    CommonNoTitleBarActivity.start(itemView.context, SceneSubDeviceFragment::class.java.simpleName, bundle)
                }

                "push_scenePanel_set_homePosition" -> {
                    // This branch builds no bundle. Its only step before starting the page is to
                    // copy the helper's cachedHome into currentHome.
                    PositionHelper.getInstance().currentHome = PositionHelper.getInstance().cachedHome
                    CommonNoTitleBarActivity.start(itemView.context,HomeSettingFragment::class.java.simpleName)
                }

                "push_scenePanel_link_thermostatSensor" -> {
                    val deviceInfo = viewModel.baseDeviceInfoLiveData.value
                    val bundle = Bundle()
                    bundle.putParcelable("device_info", deviceInfo)
                    bundle.putString(
                        "dataKey",
                        "device:3"
                    )
                    bundle.putString(
                        "configIds",
                        getConfigIdsJsonString("push_scenePanel_link_thermostatSensor")
                    )
                    bundle.putString(
                        "types",
                        getTypesJsonString("push_scenePanel_link_thermostatSensor")
                    )
                    CommonNoTitleBarActivity.start(itemView.context, SceneSubDeviceFragment::class.java.simpleName, bundle)
                }
            }
        }

        fun onBind(bean: SingleInfoWidgetBean) {
            this.bean = bean
            // The same listener instance is set again on every bind, so no new object is created
            // per item.
            itemView.setOnClickListener(clickListener)

            // Text index 1 of singleInfo feeds the main line and index 2 feeds the sub line below.
            ImageLoadUtils.setTextOrHide(mTvLeftMainInfo, bean.getText(
                bean.singleInfo, 1
            ))

            // The status value is mapped through getIcon to a drawable name and then resolved to a
            // resource id for the text's end slot.
            val statusDrawable = DrawableUtils.getResourceId(
                mTvLeftMainInfo.context, bean.getIcon(
                    bean.status
                )
            )
            // The zeros clear the start, top and bottom drawable slots, so only the status icon
            // remains beside the main text.
            mTvLeftMainInfo.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                statusDrawable,
                0
            )

            val mIcon = bean.getIcon(
                bean.singleInfo
            )
            ImageLoadUtils.loadImage(mIvLeftMainImageView, mIcon)
            // Set visible on every bind, so a holder that was hidden while it showed another item
            // shows its image again.
            mIvLeftMainImageView.visibility = View.VISIBLE
            ImageLoadUtils.setTextOrHide(mTvLeftSubInfo, bean.getText(
                bean.singleInfo, 2
            ))

            mIvRightArrow.visibility = View.VISIBLE

        }

        /**
         * Looks up the bean's next page for the given action and returns its params.configIds. It
         * returns "" when the bean, the page, its params or configIds is null. For example, an
         * action with no matching page gives "".
         */
        private fun getConfigIdsJsonString(action: String): String {
            var result = ""
            bean?.getNextPageByAction(action)?.let {
                it.params?.configIds?.let { it1 ->
                    result = it1
                }
            }
            return result
        }

        /**
         * Works the same way as getConfigIdsJsonString but returns params.types. It also falls
         * back to "", so the bundle always gets a non-null string.
         */
        private fun getTypesJsonString(action: String): String {
            var result = ""
            bean?.getNextPageByAction(action)?.let {
                it.params?.types?.let { it1 ->
                    result = it1
                }
            }
            return result
        }
    }

}
