/*
 * Recycler adapter that binds each sleep record item into a row holding title text, data text and
 * an optional icon.
 */
package com.evririo.aqara.device.devicewidgets.sleeping

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evririo.aqara.R
import app.device.sleeprecord.SleepRecordBean

class SleepingRecordViewBinderViewHolderInitRecyclerClosure(
        val sourceList: MutableList<SleepRecordBean>,
        layoutResId: Int,
        data: MutableList<SleepRecordBean>?
)
    : BaseQuickAdapter<SleepRecordBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The data text joins displaySubtitle and note with no separator, the icon is hidden when
     * iconResId is zero or negative, and the title view id comes from the chart library's R class
     * rather than the app's.
     */
    override fun convert(holder: BaseViewHolder, item: SleepRecordBean) {
        holder.setText(com.drabevan.lib.chart.R.id.tv_title, item.title)
                .setText(R.id.tv_data, item.displaySubtitle + item.note)
                .setGone(R.id.icon, item.iconResId <= 0)
                .setImageResource(R.id.icon, item.iconResId)
    }

}
