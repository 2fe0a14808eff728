/*
 * A RecyclerView row holder that shows an icon, a description and two text buttons for a scene
 * panel confirmation item. bind stores the bean and fills the views. Both buttons share one click
 * listener, which acts only when the bean's next-page action is "pop_scenePanel_tips": it writes
 * the bean's hidden value under its data key, then runs a Spotlight guide that circles the title
 * bar's right icon. Tapping the close text on the overlay finishes the guide, and onEnded opens
 * the password setup page for "right" only.
 */
package com.evririo.aqara.device.devicewidgets.scenepanelpsd

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.DeviceMainActivity
import com.evririo.aqara.device.devicepage.scenepanel.CommonNoTitleBarActivity
import com.evririo.aqara.device.settingpage.view.PwdSetFragment

import app.device.settingwidget.PageRouter
import app.device.util2.ImageLoadUtils
import app.device.scenepanel.ScenePanelConfirmBean

import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.Circle

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    val ivIcon = itemView.findViewById<ImageView>(R.id.iv_tl_icon)
    val tvMain = itemView.findViewById<TextView>(R.id.tv_main_tl)
    private var widgetBean: ScenePanelConfirmBean? = null
    val tvLeft = itemView.findViewById<TextView>(R.id.tv_left)
    val tvRight = itemView.findViewById<TextView>(R.id.tv_right)

    val clickListener = View.OnClickListener {
        val deviceInfo = viewModel.baseDeviceInfoLiveData.value
        // widgetBean is null until bind runs, so clicks before binding do nothing.
        if ("pop_scenePanel_tips" == widgetBean?.infoUIElement?.nextPageAction) {
            // Mark the tips as shown before opening the guide overlay
            widgetBean?.infoUIElement?.run {
                // Falls back to an empty string when the bean or its hidden value is null.
                widgetBean?.changeProp(dataKey, widgetBean?.hiddenValue ?: "", true)
            }
            // Views other than the two buttons still change the prop but show no guide.
            when (it.id) {
                R.id.tv_left -> {
                    showPwdDialog(itemView.context, "left")
                }
                R.id.tv_right -> {
                    showPwdDialog(itemView.context, "right")
                }
            }
        }
    }

    init {
        tvLeft.setOnClickListener(clickListener)
        tvRight.setOnClickListener(clickListener)
    }

    fun showPwdDialog(activity: Context, action: String) {
        // Any other context is ignored, because the anchor is this activity's title bar icon.
        if (activity is DeviceMainActivity) {
            // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
            // that FrameLayout, so customView wraps the mark layout.
            val customView = activity.layoutInflater.inflate(R.layout.layout_scene_mark, FrameLayout(activity))
            val highlight = Target.Builder().setAnchor(activity.titleBar.ivRight).setOverlay(customView).setShape(Circle(activity.resources.getDimension(R.dimen.px22))).build()
            val guideDialog = Spotlight.Builder(activity).setTargets(highlight).setBackgroundColorRes(R.color.color_b2000000).
                setDuration(500L).setAnimation(DecelerateInterpolator(2f)).setOnSpotlightListener(object : OnSpotlightListener {
                override fun onEnded() {
                    // Only "right" opens the password setup page once the guide is closed;
                    // "left" still shows the guide but takes no further step.
                    when (action) {
                        "right" -> {
                            // If there is no device info yet, onEnded returns without navigating.
                            val deviceInfo = viewModel.baseDeviceInfoLiveData?.value ?: return
                            val bundle = Bundle()
                            // The fragment is chosen by its simple class name, and the device info
                            // travels as a fastjson string.
                            bundle.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(deviceInfo))
                            CommonNoTitleBarActivity.start(itemView.context, PwdSetFragment::class.java.simpleName, bundle)
                        }
                        "left" -> {
                        }
                    }
                }

                override fun onStarted() {
                }
            }).build()
            guideDialog.start()
            val txtClose = customView.findViewById<TextView>(R.id.tv_close)
            // Finishing the Spotlight from this listener is what leads to onEnded and the action
            // routing above.
            txtClose.setOnClickListener(DialogDismissListener(guideDialog))
        }
    }

    class DialogDismissListener(private val dialog: Spotlight) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.finish()
        }
    }

    fun bind(bean: ScenePanelConfirmBean) {
        // Replacing the bean on each bind keeps a recycled holder's clicks tied to the item it now
        // shows.
        widgetBean = bean
        tvMain.text = bean.desc
        tvLeft.text = bean.tvLeft
        tvRight.text = bean.tvRight
        ImageLoadUtils.loadImage(this.ivIcon, bean.iconURI)
    }
}
