/*
 * Renders a drying-rack widget row from a DryingClothesBean and sends slider releases back as a
 * changed value. bind stores the bean in mBean and pushes its online state, type image, optional
 * extra image, animation duration and percent into the DryingClothesLayout. The listener set up in
 * init works on whatever bean the last bind stored, so a release before any bind changes nothing.
 */
package com.evririo.aqara.device.devicewidgets.dryingclother

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evririo.aqara.R
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicepage.subdevice.curtain.view.DryingClothesLayout
import app.device.dryingclothes.DryingClothesBean

class DryingClothesViewHolder(itemView: View, var deviceViewModel: DeviceViewModel) :
    RecyclerView.ViewHolder(itemView) {
    private val dryingView: DryingClothesLayout = itemView.findViewById(R.id.drying_layout)
    /**
     * While true, bind calls setProgress without animation; bind reads this flag but does not
     * change it.
     */
    var mIsSetProgressFirstTime = true
    var mBean : DryingClothesBean? = null

    init {
        dryingView.setRollingCurtainProgressListener(object :
            DryingClothesLayout.RollingCurtainProgressListener {
            override fun onProgressChanged(progress: Int, anim: Boolean) {

            }

            // Writes the released percent into the bound bean and sends it under the progress
            // element's data key; nothing is sent when that element or key is null.
            override fun onProgressReleased(progress: Int) {
                mBean?.apply {
                    this.currentPercent = progress
                    progressElement?.dataKey?.let {
                        changeValues(
                            it,
                            currentPercent.toString(),
                            true
                        )
                    }
                }

            }
        })
    }

    fun bind(bean: DryingClothesBean) {
        this.mBean = bean
        dryingView.isEnabled = bean.isOnLine
        dryingView.setCurtianType(
            bean.imageType,
            bean.getIcon(bean.imageTypeElement)
        )

        val iconExtraUrl = bean.getIcon(bean.imageExtraElement)
        // Without an element or rule the extra image stays hidden
        val hideImageExtra = bean.imageExtraElement?.ruleX?.isHide(
            bean.getWidgetDataByDataKey(bean.imageExtraElement?.dataKey)
        ) ?: true
        if (hideImageExtra) {
            dryingView.setImageExtra("")
        } else {
            dryingView.setImageExtra(iconExtraUrl)
        }
        // With one update or none, the maximum time is 0 so the layout jumps straight to the
        // value; later updates use animDuration.
        dryingView.setMaxTime(if (bean.updateCount <= 1) 0L else bean.animDuration)
        val progress = bean.currentPercent
        // Progress is reapplied only when it differs from the view's target or is 0, e.g. target
        // 40 and bean 40 skips, bean 0 always resets.
        if (progress == 0 || dryingView.getFinalTargetProgress() != progress) {
            dryingView.setFinalTargetProgress(progress)
            dryingView.setProgress(progress, !mIsSetProgressFirstTime)
        }

    }
}
