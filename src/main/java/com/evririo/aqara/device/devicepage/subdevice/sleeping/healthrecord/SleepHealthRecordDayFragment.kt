/*
 * Builds the day page's list each time the shared view model's log data arrives in day mode: a
 * date header, one row per sleep stage filled from the latest stage record, and a heart-rate chart
 * card over the day's time range. Three item providers draw these rows, keyed by item type, and
 * they are registered before the observer starts. While the data is loading, the page shows its
 * loading state.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.fragment.BaseLifeHelperListFragment
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.device.devicepage.subdevice.sleeping.viewmodel.SleepingRecordViewModel
import com.evririo.aqara.device.lock.bean.LogEntity
import app.automation.listener.CommonRvSpaceItem
import app.device.util2.DateUtils3
import sleep.data.SleepTextFormatter
import java.util.concurrent.atomic.AtomicReference

/**
 * The day page of the sleep records: the night's stages (from the stage record the belt reports,
 * a JSON of minutes per stage and the out-of-bed count) and the heart rate through the night.
 * Shares the record page's view model and shows its data while the day mode is selected.
 */
@Route(path = "/device/sleep_history_data_page_day")
class SleepHealthRecordDayFragment : BaseLifeHelperListFragment() {

    /** One sleep stage row: its colour, title and subtitle, and content, the stage's key in the stage record. */
    data class SleepEntity(val color: Int, val subTitle: String, val content: String, val title: String) :
        MultiItemEntity {
        /**
         * Shown as the row's value; stays "-" until updateData finds the stage in the record.
         */
        var value: String = "-"

        override val itemType: Int
            get() = ITEM_TYPE
    }

    class SleepEntityProvider : BaseItemProvider<Any>() {
        override val itemViewType: Int = ITEM_TYPE

        override val layoutId: Int = R.layout.item_sleep_stage

        override fun convert(helper: BaseViewHolder, item: Any) {
            // The adapter hands every item over as Any; only stage rows are drawn here.
            if (item !is SleepEntity) return
            helper.getView<android.view.View>(R.id.v_color).setBackgroundColor(item.color)
            helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_subtitle, item.subTitle)
            helper.getView<TextView>(R.id.tv_value).text = item.value
        }
    }

    private val viewModel by createViewModelLazy(
        SleepingRecordViewModel::class,
        ViewModelStoreSupplier(this),
        ViewModelFactorySupplier(this)
    )

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mAdapter.run {
            addItemProvider(SleepHealthViewBinder())
            addItemProvider(SleepEntityProvider())
            addItemProvider(CommonRvSpaceItem.CommonRvSpaceProvider())
        }
        // Observed with the view lifecycle, so updates stop when the view is destroyed and resume
        // with the last value when it is recreated.
        viewModel.getSleepHistoryLogLiveData().observe(viewLifecycleOwner, Observer { res ->
            if (res.isLoading) {
                showLoading()
            } else {
                showSuccess()
                // The view model is shared with the week and month pages.
                if (viewModel.dateMode == 0) updateData(res.data ?: listOf())
            }
        })
    }

    private fun updateData(dataList: List<LogEntity>) {
        // The list is rebuilt from scratch on each update, so old rows never stay behind.
        mShowItems.clear()
        mShowItems.add(
            CommonRvSpaceItem.Builder()
                .title(DateUtils3.formatDate(viewModel.getStartTime(), "yyyy-MM-dd"))
                .titleColor(resources.getColor(R.color.black)).titleSize(18f)
                .bgColor(resources.getColor(R.color.transparent))
                .height(resources.getDimensionPixelSize(R.dimen.px60))
                .titleGravity(16).build()
        )
        // The latest stage record of the day holds the minutes of each stage.
        val stages = dataList.filter { it.resourceId == stageAction }.maxByOrNull { it.timeStamp }
            ?.value?.let { JSON.parseObject(it) }
        // Each row's content is its key in the stage JSON. A missing key, or no stage record at
        // all, shows "-"; the out-of-bed key shows its raw count followed by the view_time text;
        // any other key is formatted as a duration, with "-" as the formatter's fallback.
        SleepEntityListFactory().forEach { entity ->
            val value = stages?.getString(entity.content)
            entity.value = when {
                value == null -> "-"
                entity.content == outOfBedAction -> value + getString(R.string.view_time)
                else -> SleepTextFormatter.formatDuration(_mActivity, value, "-")
            }
            mShowItems.add(entity)
        }
        // The card gets every record of the day and the start to end time range; per the chart
        // entity, initChart keeps the records whose resource id is its action, here the heart-rate
        // id.
        mShowItems.add(
            HeartRateChartEntity(
                AtomicReference(viewModel.getStartTime()..viewModel.endTime), dataList, 50..100
            ).also {
                it.action = heartRateAction
                it.iconRes = R.drawable.ic_data_heart
                it.title = "心率"
            }
        )
        // A full refresh, since every row may have changed.
        mAdapter.notifyDataSetChanged()
    }

    override fun getResLayoutId() = R.layout.layout_sleeping_rv

    override fun itemClickListener(adapter: BaseQuickAdapter<*, *>, item: RecycleActionBean, position: Int) {
    }

    override fun isDarkMode(): Boolean = false

    /**
     * Resource ids of the log records: stageAction matches LogEntity.resourceId, outOfBedAction is
     * a key inside the stage JSON, and heartRateAction is the chart card's action. ITEM_TYPE ties
     * SleepEntity to SleepEntityProvider.
     */
    companion object {
        const val ITEM_TYPE = 15
        const val stageAction = "13.21.85"
        const val outOfBedAction = "0.519.85"
        const val heartRateAction = "0.8.85"
    }
}
