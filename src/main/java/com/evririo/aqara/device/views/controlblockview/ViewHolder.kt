/*
 * Fills one air-conditioner control card from an AirConditionControlBean and keeps that bean in
 * dataBean. If centerIconUI has a non-empty valueList, tapping the center icon runs
 * onClickListener, which reads dataBean at tap time and passes the toggled value to changeValues
 * with the device from viewModel.
 */
package com.evririo.aqara.device.views.controlblockview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.util2.ImageLoadUtils
import app.device.util2.AssetPathHelper
import n.v.c.language.LocaleHelper

class ViewHolder(itemView: View, var viewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set in bind and read by onClickListener, so a tap acts on the bean bound most recently.
     */
    var dataBean: AirConditionControlBean? = null
    var animView: ImageView = itemView.findViewById(R.id.iv_device_view)
    var tvStatus: TextView = itemView.findViewById(R.id.tv_status)
    var tvTemp: TextView = itemView.findViewById(R.id.tv_temp)
    var tvUnit: TextView = itemView.findViewById(R.id.tv_unit)
    var ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)

    fun bind(bean: AirConditionControlBean) {
        this.dataBean = bean
        if (bean.centerIcon.isNotEmpty()) {
            ivIcon.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(ivIcon, bean.centerIcon)
        } else {
            ivIcon.visibility = View.GONE
        }

        if (bean.bgIcon.isNotEmpty()) {
            animView.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(animView, bean.bgIcon)
        } else {
            animView.visibility = View.GONE
        }


        // "-1" counts as no reading, so the temperature and the unit are both hidden.
        if (bean.temp.isNotEmpty() && bean.temp != "-1") {
            //显示温度
            tvTemp.visibility = View.VISIBLE
            tvUnit.visibility = View.VISIBLE
            tvTemp.text = bean.temp

            // Non-Chinese locales get a space before the unit, so "26" with "°C" reads "26 °C".
            val str = if (LocaleHelper.isChinese()) {
                bean.unit
            } else {
                " ${bean.unit}"
            }
            tvUnit.text = str
        } else {
            tvTemp.visibility = View.GONE
            tvUnit.visibility = View.GONE
        }

        // All three parts are always printed, so mode "Cool" alone gives "Cool  |    |  ".
        if (bean.mode.isNotEmpty() || bean.speed.isNotEmpty() || bean.swing.isNotEmpty()) {
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = String.format("%s  |  %s  |  %s", bean.mode, bean.speed, bean.swing)
        } else {
            tvStatus.visibility = View.GONE
        }

        if (bean.loopAnim) {
            //需要动画
            startLoopAnim(animView)
        }
        val valueList: JSONArray? = bean.centerIconUI?.valueList
        if (valueList != null && valueList.size > 0) {
            //有可选值时图标可点击切换状态
            ivIcon.setOnClickListener(onClickListener)
        } else {
            ivIcon.setOnClickListener(null)
        }
        // Only clickable icons get on/off images, which replace the loads above. When off, every
        // "_on" in the resolved icon URL becomes "_off", and "_off" is appended to the background
        // path.
        if (ivIcon.hasOnClickListeners()) {
            if (bean.plugValue == bean.onValue) {
                //表示开
                ImageLoadUtils.loadImage(ivIcon, AssetPathHelper.resolveImageUrl(bean.centerIcon))
                ImageLoadUtils.loadImage(animView, bean.bgIcon)
            } else {
                //关
                ImageLoadUtils.loadImage(ivIcon, AssetPathHelper.resolveImageUrl(bean.centerIcon).replace("_on", "_off"))
                ImageLoadUtils.loadImage(animView, "${bean.bgIcon}_off")
            }
        }
    }

    val onClickListener = View.OnClickListener {


        // Nothing happens if centerIconUI or the device value is null.
        if (dataBean?.centerIconUI != null) {
            viewModel.device?.value?.let { baseDeviceEntity ->
                dataBean?.apply {
                    // Sends the opposite state. With onValue "1", offValue "0" and plugValue "1",
                    // it sends "0"; any plugValue other than onValue sends onValue.
                    changeValues(baseDeviceEntity.did,
                            dataBean?.centerIconUI?.dataKey,
                            if (dataBean?.plugValue == dataBean?.onValue) dataBean?.offValue else dataBean?.onValue)
                }

            }
        }
    }

    /**
     * Spins the view counter-clockwise one full turn every 4 seconds, at constant speed and
     * without end. autoCancel stops an earlier rotation on the same view when a rebind starts
     * another.
     */
    private fun startLoopAnim(view: View) {
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -360f)
        animator.interpolator = LinearInterpolator()
        //结束时和开始时都完整的360度
        //ValueAnimator.INFINITE 表示无限循环
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = 4000
        // 启动时取消同一控件上相同属性的其他动画
        animator.setAutoCancel(true)
        animator.start()
    }
}
