/*
 * Connects one rolling-curtain list item to its RollingCurtainLayout in both directions: bind
 * pushes the bean's state into the view, and the listener registered in init writes progress from
 * the view back into the bean. The listener reads mBean, so it does nothing until bind has run.
 */
package com.evririo.aqara.device.configview.widget

import app.device.configview.widget.RollingCurtainBean
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.RollingCurtainLayout

class RollingViewHolder(itemView: View,var deviceViewModel: DeviceViewModel) : RecyclerView.ViewHolder(itemView) {
    private var curtainView: RollingCurtainLayout = itemView.findViewById(R.id.curtain_layout)
    var mBean: RollingCurtainBean? = null
    // The first progress update is applied without animation
    var mIsSetProgressFirstTime = true;

    init {
        curtainView.setRollingCurtainProgressListener(object : RollingCurtainLayout.RollingCurtainProgressListener{
            override fun onProgressChanged(progress: Int, fromUserTouch: Boolean) {

            }

            // Stores the progress in the bean, then passes it as text to changeValues under the
            // progress element's data key, so 40 is sent as "40". Nothing is sent if the progress
            // element or its key is null.
            override fun onProgressChanged(progress: Int) {
                var bean = mBean
                if (null != bean) {
                    bean.currentPercent = progress
                    var progressBean = bean.progressElement
                    progressBean?.let {
                        var dataKey = it.dataKey
                        dataKey?.let {
                            bean.changeValues(it, bean.currentPercent.toString() ,true)
                        }
                    }
                }
            }

        })
    }

    fun bind(bean: RollingCurtainBean) {
        mBean = bean
        curtainView.isEnabled = bean.isOnLine
        curtainView.updateAppearance(bean.type, bean.getIcon(bean.imageTypeElement))
        // A percent of 0 always moves the curtain again; any other percent moves it only when it
        // differs from the view's target. For example, target 40 and bean 40 skips the move.
        if (bean.currentPercent == 0 ||  curtainView.getFinalTargetProgress() != bean.currentPercent) {
            curtainView.setFinalTargetProgress(bean.currentPercent)
            // animDuration is multiplied by 1000, so 3 becomes 3000.
            curtainView.setMaxTime(bean.animDuration * 1000)
            curtainView.moveToProgress(bean.currentPercent, !mIsSetProgressFirstTime)
            mIsSetProgressFirstTime = false
        }
    }

}
