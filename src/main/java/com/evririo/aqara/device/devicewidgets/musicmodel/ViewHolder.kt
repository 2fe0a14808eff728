/*
 * Shows a music-mode image that toggles between two states described by a TopImageWidget. bind
 * copies the live data value and hint into the widget, then shows secondItem's icon with a
 * rotating loop when the value equals secondItem's value, otherwise firstItem's icon with the loop
 * stopped. The click handler in init uses the bound widget to request the other state's value
 * through changeProp, so clicks before bind do nothing.
 */
package com.evririo.aqara.device.devicewidgets.musicmodel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabevan.external.utils.clickWithFilter
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.util2.ImageLoadUtils
import app.device.widget2.TopImageWidget
import n.v.c.m.f3.animutils.AnimUtils

/**
 * 音乐模式展示
 */
class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {


    var iv_music_view: ImageView = itemView.findViewById(R.id.iv_music_view)
    var tv_hint: TextView = itemView.findViewById(R.id.tv_hint)
    /**
     * Set by bind and read by the click handler.
     */
    private var dataBean: TopImageWidget? = null

    init {
        iv_music_view.clickWithFilter {
            dataBean?.apply {
                // Cancels running animations before the change is requested.
                AnimUtils.cancelAll()
                // Toggle between the on and off states
                if (value == secondItem.getString("value")) {
                    changeProp(
                        topImage.dataKey,
                        firstItem.getString("value")
                    )
                } else {
                    changeProp(
                        topImage.dataKey,
                        secondItem.getString("value")
                    )
                }
            }

        }
    }


    private fun stopLoopAnim(view: View) {
        AnimUtils.stopLoopAnim(view)
    }

    private fun startLoopAnim(view: View) {

        // Rotates from 0 to 360 degrees in a loop of 4000 ms per turn.
        AnimUtils.startRotationLoopAnim(view, 4000L, 0f, 360f)
    }

    fun bind(bean: TopImageWidget) {
        dataBean = bean
        val data = bean.getWidgetDataByDataKey(bean.topImage.dataKey)
        // Without live data the widget keeps its previous value.
        if (data != null) {
            dataBean?.value = data.value
        }
        if (dataBean?.value == dataBean?.secondItem?.getString("value")) {
            ImageLoadUtils.loadImage(iv_music_view, dataBean?.secondItem?.getString("icon"))
            startLoopAnim(iv_music_view)
        } else {
            ImageLoadUtils.loadImage(iv_music_view, dataBean?.firstItem?.getString("icon"))
            stopLoopAnim(iv_music_view)
        }
        val hintData = bean.getWidgetDataByDataKey(bean.hintText)
        // Without hint data the widget's existing defaultHint is shown.
        if (hintData != null) {
            dataBean?.defaultHint = hintData.value
        }
        tv_hint.text = dataBean?.defaultHint
    }

}
