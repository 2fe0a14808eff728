/*
 * Lets the user pick the start and end time of a temporary lock password stored in a
 * TempPasswordBean, then hands that bean to SetFixPasswordFragment. The bean comes from the
 * "entity" argument, or else a default that starts at HourTimesUtils.getCurrentHalfOrHourTime and
 * lasts one day. A click on either cell sets isStartTime before opening the shared
 * SelectTimeDialog, so onTimeSelect knows which field the returned string updates. Every change
 * goes through updateTime, which redraws both cells and then setEnable.
 */
package com.evririo.aqara.device.lock.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.device.util2.DateUtils3 as DateFormatUtils
import app.device.lock.util.HourTimesUtils
import com.evririo.aqara.device.lock.view.SelectTimeDialog
import app.log.Logger
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.cell.CommonCell
import com.evririo.aqara.device.lock.bean.TempPasswordBean

/**
 * Des:临时密码选择时间界面
 */
class SelectTimeFragment: BaseLockSimpleFragment(), View.OnClickListener, SelectTimeDialog.OnTimeSelectListener {
    /**
     * 开始时间和结束时间
     */
    private lateinit var entity: TempPasswordBean
    /**
     * 选择时间对话框
     */
    private var mSelectTimeDialog: SelectTimeDialog? = null
    /**
     * 开始时间标志位
     */
    var isStartTime = true

    override fun getIntentData(bundle: Bundle?) {
        super.getIntentData(bundle)
        // A null bundle or a missing "entity" key falls back to the default bean, so entity is set
        // whenever this method has run.
        entity = bundle?.getParcelable<TempPasswordBean>("entity") ?: createDefaultPasswordBean()
        Logger.debug("BLE  ${entity.id}")
    }
    companion object {
        fun newInstance():SelectTimeFragment {
            return SelectTimeFragment()
        }

        fun newInstance(entity: TempPasswordBean):SelectTimeFragment {
            val fragment = SelectTimeFragment()
            val bundle = Bundle()
            bundle.putParcelable("entity", entity)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms; the L suffix makes the product a Long.
         */
        const val ONE_DAY = 24 * 1000 * 60 * 60L
    }

    private fun createDefaultPasswordBean():TempPasswordBean {
        val bean = TempPasswordBean()
        // 重复类型
        bean.repeatType = 0
        // 重复日期数据
        for (day in 0..6) {
            // Indices 0 through 6 cover seven entries, each set to 1.
            bean.repeatData[day] = 1
        }
        // 生效时间和失效时间
        val date = HourTimesUtils.getCurrentHalfOrHourTime()
        bean.startTime = date.time
        // The default window is exactly ONE_DAY wide, which meets the minimum gap that
        // onTimeSelect enforces.
        bean.endTime = date.time + ONE_DAY
        return bean
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_select_time
    }

    override fun initView(view:View) {
        view.findViewById<CommonCell>(R.id.cell_start_time)!!.setOnClickListener(this)
        view.findViewById<CommonCell>(R.id.cell_end_time)!!.setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_next_step)!!.setOnClickListener(this)
        // context!! throws if the fragment is not attached when initView runs.
        mSelectTimeDialog = SelectTimeDialog(context!!)
        mSelectTimeDialog?.setOnTimeSelectListener(this)
    }

    override fun onTimeSelect(time: String?) {
        // A null or empty selection returns early and leaves both times unchanged.
        if (TextUtils.isEmpty(time)) {
            return
        }
        if (isStartTime) {
            // If the new start leaves less than ONE_DAY before end, end is pushed forward. For
            // example, start 09:00 on day 2 with end 12:00 on day 2 gives a 3 h gap, so end
            // becomes 09:00 on day 3.
            entity.startTime = DateFormatUtils.parseTime(time, SelectTimeDialog.TimeFormat.displayPattern())
            // 结束时间至少比开始时间晚24h
            if (entity.endTime - entity.startTime < ONE_DAY) {
                entity.endTime = entity.startTime + ONE_DAY
            }
        } else {
            // The user's end pick is replaced when it is under 24 h after start. For example,
            // start 10:00 and a picked end of 20:00 the same day gives an end of 10:00 the next
            // day.
            entity.endTime = DateFormatUtils.parseTime(time, SelectTimeDialog.TimeFormat.displayPattern())
            // 结束时间至少比开始时间晚24h
            if (entity.endTime - entity.startTime < ONE_DAY) {
                entity.endTime = entity.startTime + ONE_DAY
            }
        }
        updateTime()
    }

    override fun initData() {
        updateTime()
    }

    /**
     * 更新时间
     */
    private fun updateTime() {
        // requireView throws if the view is gone. Cells use displayPattern, while the picker uses
        // pickerPattern.
        val cellStartTime: CommonCell = requireView().findViewById(R.id.cell_start_time)!!
        cellStartTime.setTvCellRight(DateFormatUtils.formatTime(entity.startTime, SelectTimeDialog.TimeFormat.displayPattern()))
        val cellEndTime: CommonCell = requireView().findViewById(R.id.cell_end_time)!!
        cellEndTime.setTvCellRight(DateFormatUtils.formatTime(entity.endTime, SelectTimeDialog.TimeFormat.displayPattern()))
        setEnable()
    }

    override fun onClick(v:View?) {
        when(v?.id) {
            R.id.cell_start_time -> {
                isStartTime = true
                val date = HourTimesUtils.getCurrentHalfOrHourTime()
                // The picker is preset from the current time mark, not from entity.startTime.
                val shouldTime = DateFormatUtils.formatTime(date.time, SelectTimeDialog.TimeFormat.pickerPattern())
                mSelectTimeDialog?.showTime(getString(R.string.device_lock_start_time), shouldTime)
            }
            R.id.cell_end_time -> {
                isStartTime = false
                val date = HourTimesUtils.getCurrentHalfOrHourTime()
                // The end picker is preset to one day after the current mark.
                val shouldTime = DateFormatUtils.formatTime(date.time + ONE_DAY, SelectTimeDialog.TimeFormat.pickerPattern())
                mSelectTimeDialog?.showTime(getString(R.string.device_lock_end_time), shouldTime)
            }
            R.id.tv_next_step -> {
                Logger.debug("BLE  ${entity.id}")
                // The same entity instance, with the times chosen here, is passed on.
                start(SetFixPasswordFragment.newInstance(entity))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSelectTimeDialog?.release()
        // Nulling the field makes any later ?. call on the dialog a no-op.
        mSelectTimeDialog = null
    }

    /**
     * 设置下一步是否可以点击
     */
    fun setEnable() {
        val cellStartTime: CommonCell = requireView().findViewById(R.id.cell_start_time)!!
        val startTime = cellStartTime.tvCellRight.text.toString().trim()
        val cellEndTime: CommonCell = requireView().findViewById(R.id.cell_end_time)!!
        val endTime = cellEndTime.tvCellRight.text.toString().trim()
        val nextStep: TextView = requireView().findViewById(R.id.tv_next_step)!!
        // Reads the cells' displayed text, not entity, and enables the button only when both
        // trimmed texts are non-empty.
        nextStep.isEnabled = !TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime).not()
    }

}
