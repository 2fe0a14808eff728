/*
 * Binds a two-button widget row, with the first element on the left half and the second on the
 * right. The init block looks up the views and adds press feedback once per holder. bind then sets
 * each half's tag, hint, icon and click action, which applies the element value at index 0 or 1.
 */
package com.evririo.aqara.device.devicewidgets.twobtn

import n.v.c.m.f3.twobtn.TwoBtnWidgetBean
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel

import app.device.util2.ImageLoadUtils
import n.v.c.m.f3.animutils.AnimUtils

/**
 * viewModel is used only to gate the right icon's click.
 */
class TwoBtnViewHolder(itemView: View, var viewModel: DeviceViewModel?) : RecyclerView.ViewHolder(itemView) {
    var leftIcon: ImageView
    var rightIcon: ImageView
    var leftHint: TextView
    var rightHint: TextView
    var leftBg: View
    var rightBg: View

    init {
        leftIcon = itemView.findViewById(R.id.iv_left_icon)
        rightIcon = itemView.findViewById(R.id.iv_right_icon)
        leftHint = itemView.findViewById(R.id.tv_left_hint)
        rightHint = itemView.findViewById(R.id.tv_right_hint)
        leftBg = itemView.findViewById(R.id.left_view_bg)
        rightBg = itemView.findViewById(R.id.right_view_bg)

        AnimUtils.buttonFeedback(leftIcon)
        AnimUtils.buttonFeedback(rightIcon)
    }

    fun bind(bean: TwoBtnWidgetBean) {
        // Only the backgrounds follow the online flag; the icon click listeners are set
        // regardless.
        leftBg.isEnabled = bean.isOnLine
        rightBg.isEnabled = bean.isOnLine
        val firstElement = bean.firstElement
        // When an element is null, that half is left untouched, so a recycled holder keeps its
        // previous tag, hint, icon and listener.
        if (firstElement != null) {
            leftBg.tag = bean.firstElement
            leftIcon.setOnClickListener {
                bean.applyElementValue(0)
            }
            leftHint.text = bean.getText(firstElement, 1)
            ImageLoadUtils.loadImage(leftIcon, bean.getIcon(firstElement))
        }
        val secondElement = bean.secondElement
        if (secondElement != null) {
            rightBg.tag = bean.secondElement
            rightIcon.setOnClickListener {
                // viewModel is a var read at click time, so the check uses its value at the tap,
                // not at bind.
                if (viewModel != null) {
                    bean.applyElementValue(1)
                }
            }
            rightHint.text = bean.getText(secondElement, 1)
            ImageLoadUtils.loadImage(rightIcon, bean.getIcon(secondElement))
        }
    }
}
