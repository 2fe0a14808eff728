/*
 * Forwards each countdown tick to the row holder's tip text and click listener, and passes the
 * status bean to that listener when the countdown ends.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean
import com.evririo.aqara.ifttt.homealert.view.CountDownProgressBar

class CountDownListener(private val bean: SecurityStatusBean, private val holder: ViewHolder) :
    CountDownProgressBar.CountDownListener {
    override fun onTick(time: Int) {
        holder.updateTipText(time.toString(), bean.securityName)
        holder.onClickListener.onDelayTick(time)
    }

    override fun onFinish() {
        holder.onClickListener.onDelayFinished(bean)
    }
}
