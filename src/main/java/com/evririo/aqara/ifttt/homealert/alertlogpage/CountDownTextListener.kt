/*
 * Rewrites a row's tip text on every countdown tick by formatting the remaining time and the
 * security name into a string resource; finishing changes nothing.
 */
package com.evririo.aqara.ifttt.homealert.alertlogpage

import com.evririo.aqara.R
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean
import com.evririo.aqara.ifttt.homealert.view.CountDownProgressBar

class CountDownTextListener(private val bean: SecurityStatusBean, private val holder: ViewHolder) :
    CountDownProgressBar.CountDownListener {
    override fun onTick(time: Int) {
        // The resource's format must take the time first and the name second, matching the
        // argument order here.
        holder.tipView().text = String.format(
            holder.itemView.resources
                .getString(R.string.security_guard_delay_alert_tips),
            time,
            bean.securityName
        )
    }

    override fun onFinish() {
    }
}
