/*
 * A RecyclerView row with a titled slider between a left and a right button icon, which sends user
 * changes for the bound bean's device. bind() stores the bean that both listeners read later,
 * picks each button icon by comparing its current value with its second configured value, clamps
 * the slider into its range and applies the colour and disabled flags. Tapping the left icon
 * toggles its value, and releasing the slider sends and stores the new progress.
 */
package com.evririo.aqara.device.devicewidgets.configsliderbutton

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.core.common.base.context.AppContext
import app.device.util2.ImageLoadUtils
import app.device.configsliderbutton.ConfigRemoteControlV2Bean
import n.v.c.m.f3.animutils.AnimUtils
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.seekbar.RangeSeekBar
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until bind() runs; the listeners reach it through safe calls, so events before binding
     * send nothing.
     */
    private var dataBean: ConfigRemoteControlV2Bean? = null
    var titleGroup = itemView.findViewById<Group>(R.id.group_title)
    var tvTitle = itemView.findViewById<TextView>(R.id.title)
    var tvSubTitle = itemView.findViewById<TextView>(R.id.sub_title)
    var iv_left: ImageView = itemView.findViewById(R.id.iv_left)
    var sb_center: RangeSeekBar = itemView.findViewById(R.id.sb_center)
    var iv_right: ImageView = itemView.findViewById(R.id.iv_right)
    var clickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when(view.id){
                R.id.iv_left->{
                    val deviceModel = viewModel?.device?.value
                    if (deviceModel != null && dataBean!=null) {
                        val oldDataKey = dataBean?.leftButton?.dataKey
                        // Toggle the left button between its two configured values
                        var newValue = if (dataBean?.leftButton?.value==dataBean?.leftButtonSecondValue?.getString("value")){
                            // If the current value equals the second value, the first is sent; any
                            // other current value, including null, sends the second.
                            dataBean?.leftButtonFirstValue?.getString("value")
                        }else{
                            dataBean?.leftButtonSecondValue?.getString("value")
                        }
                        // Only the change is requested here; leftButton.value is not updated in
                        // this class, so the left icon changes only when bind() runs again with
                        // new data.
                        this@ViewHolder.dataBean?.changeValues(deviceModel.did,oldDataKey,newValue)
                    }
                }
            }
        }

    }
    var seekBarListener = object : RangeSeekBar.CustomChangeListener {
        override fun onStartTracking(rangeSeekBar: RangeSeekBar?) {
        }

        override fun onStopTracking(rangeSeekBar: RangeSeekBar?) {
            val deviceModel = viewModel?.device?.value
            if (deviceModel != null) {
                val newValue = rangeSeekBar?.customProgress.toString()
                this@ViewHolder.dataBean?.changeValues(
                    deviceModel.did,
                    this@ViewHolder.dataBean?.sliderElement?.dataKey,
                    newValue
                )
                // Storing the released value means a later bind() with this same bean shows the
                // new position, not the old one.
                this@ViewHolder.dataBean?.sliderElement?.value = newValue
                AnimUtils.cancelAll()
            }
        }

        override fun onProgressChanged4(
            rangeSeekBar: RangeSeekBar?,
            value: Int,
            fromUser: Boolean
        ) {
            // While dragging, the subtitle shows the live progress as a plain number.
            tvSubTitle.text = "$value"
        }

        // Keep the scrolling parent from stealing touches while the slider is dragged
        override fun onTouchDown() {
            sb_center.parent.parent.requestDisallowInterceptTouchEvent(true)
        }

        override fun onTouchUp() {
            // Releasing the hold lets the parent intercept and scroll again once the finger lifts.
            sb_center.parent.parent.requestDisallowInterceptTouchEvent(false)
        }

    }

    init {
        iv_left.setOnClickListener(clickListener)
        sb_center.setCustomSeekBarChangeListener(seekBarListener )
    }
    fun bind(bean: ConfigRemoteControlV2Bean){
        dataBean = bean
        val title = dataBean?.sliderElement?.title?.parseValue()
        // A null or empty parsed title hides the whole title group instead of showing a blank
        // title.
        if (TextUtils.isEmpty(title)){
            titleGroup.visibility = View.GONE
        }else{
            titleGroup.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(title))
            tvTitle.text = title
        // Same rule as the click toggle: the second icon shows only when the value equals the
        // second value, otherwise the first icon shows.
        if (dataBean?.leftButton?.value==dataBean?.leftButtonSecondValue?.getString("value")){
            ImageLoadUtils.loadImage(iv_left,dataBean?.leftButtonSecondValue?.getString("icon"))
        }else{
            ImageLoadUtils.loadImage(iv_left,dataBean?.leftButtonFirstValue?.getString("icon"))
        }
        if (dataBean?.rightButton?.value==dataBean?.rightButtonSecondValue?.getString("value")){
            ImageLoadUtils.loadImage(iv_right,dataBean?.rightButtonSecondValue?.getString("icon"))
        }else{
            ImageLoadUtils.loadImage(iv_right,dataBean?.rightButtonFirstValue?.getString("icon"))
        }
        // A missing or non-numeric limit falls back to 0.
        val min = dataBean?.sliderElement?.minValue?.toIntOrNull() ?: 0
        val max = dataBean?.sliderElement?.maxValue?.toIntOrNull()?: 0
        // Parsed as a float and truncated, so "42.7" becomes 42; unparsable text becomes 0.
        var cur = dataBean?.sliderElement?.value?.toFloatOrNull()?.toInt()?:0
        // Clamp into the range, e.g. min 0, max 100, value 150 gives 100.
        if(cur<min){
            cur = min
        }
        if(cur>max){
            cur = max
        }
        sb_center.setRange(min,max)
        sb_center.customProgress = cur
        // This flag only greys the slider colours; enabling is decided by isDisabled below.
        if (bean.sliderDisabled){
            sb_center.progressTintList = AppContext.get().resources.getColorStateList(R.color.color_ccccce)
            sb_center.thumb.setTint(AppContext.get().resources.getColor(R.color.color_ccccce))
        }else{
            sb_center.progressTintList = AppContext.get().resources.getColorStateList(R.color.color_568efc)
            sb_center.thumb.setTint(AppContext.get().resources.getColor(R.color.color_568efc))
        }
        // A disabled row is dimmed to 30% opacity and its slider stops taking input.
        if (bean.isDisabled){
            itemView.alpha = 0.3f
            sb_center.isEnabled =false
        }else{
            itemView.alpha = 1.0f
            sb_center.isEnabled =true
        }
    }
}
