package com.evririo.aqara.common.ui.calendar.materialcalendarview

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

/**
 * The calendar dialog of the chart pages: a month calendar that opens on the latest selectable day
 * (time, ms) and tells the listener the day the user picks, then closes.
 */
class CalendarDialogWithChartHelper(private val time: Long) {

    interface OnDateSelectedListener {
        /** The dialog has shown (its calendar is live). */
        fun onDialogDateLive()

        fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)
    }

    private var listener: OnDateSelectedListener? = null
    private var dialog: Dialog? = null

    fun setListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    /** Shows the dialog over activity; in landscape it takes the whole width. */
    fun showInternal(activity: Activity, landscape: Boolean) {
        val day = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()
        val calendar = MaterialCalendarView(activity).apply {
            setCurrentDate(day)
            setSelectedDate(day)
            setOnDateChangedListener { widget, date, selected ->
                dialog?.dismiss()
                listener?.onDateSelected(widget, date, selected)
            }
        }
        dialog = Dialog(activity).apply {
            setContentView(calendar)
            if (landscape) {
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            show()
        }
        listener?.onDialogDateLive()
    }
}
