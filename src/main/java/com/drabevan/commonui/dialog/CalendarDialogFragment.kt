/*
 * Shows a bottom-anchored, full-width calendar dialog where the user picks one day, and reports
 * the result through OnDateSelectedListener. A caller first stores state with one of the show
 * overloads: either a list of enabled days or a min/max timestamp pair, plus an optional
 * preselected day. onViewCreated then builds the widget with a range that ends at the current
 * month and a decorator that disables days after today. onResume replaces that range and decorator
 * with ones built from the caller's state, and the single disable rule in disableDecorator is
 * swapped rather than stacked. The fragment's own arrows and title replace the widget's top bar,
 * and checkCurrMonthOfMaxOrMin dims an arrow when the shown month sits at a range edge.
 */
package com.drabevan.commonui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.drabevan.commonui.R
import com.drabevan.commonui.materialcalendarview.CalendarDay
import com.drabevan.commonui.materialcalendarview.DayViewDecorator
import com.drabevan.commonui.materialcalendarview.DayViewFacade
import com.drabevan.commonui.materialcalendarview.MaterialCalendarView
import com.drabevan.commonui.materialcalendarview.OnMonthChangedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class CalendarDialogFragment : BaseDialogFragment() {

  companion object {
    const val EXTRA_SELECTED_DATE = "extra_selected_date"
  }

  /**
   * Each view lookup is lazy and cached after first use, so it must first be touched after
   * onViewCreated; with no view, the cast of null throws.
   */
  private val mMonthName: TextView by lazy {
    view?.findViewById<View>(R.id.tv_curr_date) as TextView
  }

  private val widget: MaterialCalendarView by lazy {
    view?.findViewById<View>(R.id.calendar_view) as MaterialCalendarView
  }

  private val imgLeft: ImageView by lazy {
    view?.findViewById<View>(R.id.calendar_l) as ImageView
  }

  private val imgRight: ImageView by lazy {
    view?.findViewById<View>(R.id.calendar_r) as ImageView
  }

  /**
   * Year, 1-based month and day used to build PrimeDayDisableDecorator. show writes them from the
   * preselected timestamp, but initCurDate resets them to today when the view is created, so only
   * selectDate keeps the preselected day.
   */
  private var curYear: Int = 0 //当前年

  private var curMonth: Int = 0 // 当前月

  private var curDay: Int = 0 // 当前日

  /**
   * Number of days in today's month; it closes the default maximum date in setupCalendarView.
   */
  private var curMonthLastDay: Int = 0 // 当前月最后一天

  /**
   * Assigned by initCurDate, which must run before setupCalendarView reads it.
   */
  private lateinit var calendar: Calendar

  /**
   * Day highlighted when the view is built; set by show, then overwritten on every date change so
   * it holds the last tapped day.
   */
  var selectDate: CalendarDay? = null

  /**
   * The one disable rule on the widget; it is removed before a new one is added, so rules never
   * combine.
   */
  private var disableDecorator: DayViewDecorator? = null

  /**
   * Millisecond timestamps; onResume reads first and last as the earliest and latest, so the list
   * is expected in ascending order.
   */
  private var enableDayList: List<Long>? = null

  /**
   * Millisecond bounds: first is the earliest allowed day, second the latest.
   */
  private var minMaxPair: Pair<Long, Long>? = null

  var onDateSelectedListener: OnDateSelectedListener? = null

  override fun getResLayout(): Int {
    return R.layout.public_calendar_dialog
  }

  override fun getGravity(): Int {
    return Gravity.BOTTOM
  }


  override fun getWidth(): Int {
    return ViewGroup.LayoutParams.MATCH_PARENT
  }

  /**
   * Runs after onViewCreated and on every later resume, replacing the default range and decorator
   * with ones built from caller state. If both enableDayList and minMaxPair are set, the
   * minMaxPair block runs last and wins.
   */
  override fun onResume() {
    super.onResume()
    enableDayList?.let {
      if (it.isNotEmpty()) {
        disableDecorator?.apply {
          widget.removeDecorator(this)
        }
        disableDecorator = DayDisableDecoratorUseEnableDayList(enableDayList)
        widget.addDecorators(disableDecorator)
        // Bounds widen to whole months: for an earliest day on the 15th and a latest on the 20th
        // of a 30-day month, the range runs from the 1st of the first month to the 30th of the
        // last, while the decorator still disables unlisted days.
        val minDate = getLocalDateTime(it.first())
        val maxDate = getLocalDateTime(it.last())
        if (minDate != null && maxDate != null) {
          val minDateZoned = LocalDate.of(minDate.year, minDate.month, 1)
          val maxDateZoned = LocalDate.of(
            maxDate.year, maxDate.month, getMothLastDay(it.last())
          )
          widget.state()
            .edit()
            .setMinimumDate(minDateZoned)
            .setMaximumDate(maxDateZoned)
            .setCacheCalendarPosition(false)
            .commit()
          widget.currentDate?.apply {
            mMonthName.setText(
              String.format(
                widget.context.getString(R.string.public_calendar_month),
                this.year,
                this.month
              )
            )
          }
        }
      }
    }
    // Same steps as above, but the decorator disables days outside the exact pair while paging
    // stops at whole months.
    minMaxPair?.let {
      disableDecorator?.apply {
        widget.removeDecorator(this)
      }
      disableDecorator = DayDisableDecoratorUseMinMaxPair(it)
      widget.addDecorators(disableDecorator)
      val minDate = getLocalDateTime(it.first)
      val maxDate = getLocalDateTime(it.second)
      if (minDate != null && maxDate != null) {
        val minDateZoned = LocalDate.of(minDate.year, minDate.month, 1)
        val maxDateZoned = LocalDate.of(
          maxDate.year, maxDate.month, getMothLastDay(it.second)
        )
        widget.state()
          .edit()
          .setMinimumDate(minDateZoned)
          .setMaximumDate(maxDateZoned)
          .setCacheCalendarPosition(false)
          .commit()
        widget.currentDate?.apply {
          mMonthName.setText(
            String.format(
              widget.context.getString(R.string.public_calendar_month),
              this.year,
              this.month
            )
          )
        }
      }
    }
    // Sets arrow dimming for whichever month is shown after the range change.
    val currentMonthDate = widget.currentDate.getDate()
    checkCurrMonthOfMaxOrMin(currentMonthDate)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // 初始化时间
    initCurDate()

    // 设置年月标题点击事件
    initMonthNameView()

    // 初始化星期头
    initWeekView(view)

    // 设置监听事件
    initListener()

    // 初始化日历控件
    initCalendarView(view)

    // Runs last because it reads calendar and curMonthLastDay from initCurDate and needs the arrow
    // drawables already in place.
    setupCalendarView()

  }

  private fun setupCalendarView() {
    val minDate = LocalDate.of(1970, 1, 1)
    // Calendar.MONTH is 0-based, hence + 1 for LocalDate.
    val maxDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, curMonthLastDay)
    selectDate?.day
    selectDate?.month
    selectDate?.year
    // Installed only when no rule exists yet; it disables days after today.
    if (disableDecorator == null) {
      disableDecorator = PrimeDayDisableDecorator(curDay, curMonth, curYear)
      widget.addDecorators(disableDecorator)
    }
    widget.state()
      .edit()
      .setMinimumDate(minDate)
      .setMaximumDate(maxDate)
      .setCacheCalendarPosition(false)
      .commit()
    // Second precision is enough, because only the date in the system zone is used to decide arrow
    // dimming.
    val currDateTime = LocalDateTime.ofInstant(
      Instant.ofEpochSecond(System.currentTimeMillis() / 1000), ZoneId.systemDefault()
    )
    checkCurrMonthOfMaxOrMin(currDateTime.toLocalDate())
    widget.currentDate?.apply {
      mMonthName.setText(
        String.format(
          widget.context.getString(R.string.public_calendar_month),
          this.year,
          this.month
        )
      )
    }
    // Dims both arrows when the range spans a single month, since there is nowhere to page.
    if (maxDate.monthValue == minDate.monthValue && maxDate.year == minDate.year) {
      val right = imgRight.resources.getDrawable(R.drawable.public_an_arrow, null)
      val left = imgLeft.resources.getDrawable(R.drawable.public_an_arrow, null)
      // 0.3 of full alpha: 0.3 × 255 = 76.5, truncated to 76.
      right.alpha = (0.3f * 255).toInt()
      left.alpha = (0.3f * 255).toInt()
      imgLeft.setImageDrawable(left)
      imgRight.setImageDrawable(right)
    }
  }

  private fun initCurDate() {
    calendar = Calendar.getInstance()
    curYear = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is 0-based; + 1 gives 1 to 12, matching CalendarDay months.
    curMonth = calendar.get(Calendar.MONTH) + 1
    curDay = calendar.get(Calendar.DAY_OF_MONTH)
    curMonthLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
  }

  /**
   * 设置监听事件
   */
  private fun initListener() {
    // Paging fires onMonthChanged, which refreshes the title and re-dims the arrows.
    imgLeft.onClick {
      widget.goToPrevious()
    }
    imgRight.onClick {
      widget.goToNext()
    }
  }


  /**
   * 星期栏
   */
  private fun initWeekView(view: View) {
    // DateUtils takes Calendar day constants, where 1 is Sunday and 7 is Saturday, so the header
    // runs Sunday to Saturday with the shortest locale labels.
    val tvDay1 = view.findViewById<TextView>(R.id.tv_1)
    tvDay1.text = DateUtils.getDayOfWeekString(1, DateUtils.LENGTH_SHORTEST)
    val tvDay2 = view.findViewById<TextView>(R.id.tv_2)
    tvDay2.text = DateUtils.getDayOfWeekString(2, DateUtils.LENGTH_SHORTEST)
    val tvDay3 = view.findViewById<TextView>(R.id.tv_3)
    tvDay3.text = DateUtils.getDayOfWeekString(3, DateUtils.LENGTH_SHORTEST)
    val tvDay4 = view.findViewById<TextView>(R.id.tv_4)
    tvDay4.text = DateUtils.getDayOfWeekString(4, DateUtils.LENGTH_SHORTEST)
    val tvDay5 = view.findViewById<TextView>(R.id.tv_5)
    tvDay5.text = DateUtils.getDayOfWeekString(5, DateUtils.LENGTH_SHORTEST)
    val tvDay6 = view.findViewById<TextView>(R.id.tv_6)
    tvDay6.text = DateUtils.getDayOfWeekString(6, DateUtils.LENGTH_SHORTEST)
    val tvDay7 = view.findViewById<TextView>(R.id.tv_7)
    tvDay7.text = DateUtils.getDayOfWeekString(7, DateUtils.LENGTH_SHORTEST)
  }

  /**
   * 头部当前显示年月的点击事件
   */
  private fun initMonthNameView() {
    // Closes the dialog without a selection, then notifies onDismiss.
    mMonthName.setOnClickListener { v ->
      dismissAllowingStateLoss()
      onDateSelectedListener?.onDismiss()
    }
  }

  private fun initCalendarView(view: View) {
    // Preselects the day from show before listeners are attached.
    selectDate?.apply {
      widget.setSelectedDate(this)
    }
    // 设置触控滑动&点击监听
    widget.setOnDateChangedListener { widget, date, selected ->
      if (selected) {
        dismissAllowingStateLoss()
      }
      onDateSelectedListener?.apply {
        this.onDateSelected(widget, date, selected)
      }
      selectDate = date
    }

    // 单选模式
    widget.setSelectionMode(1)
    // Hidden because the fragment's own title and arrows handle paging.
    widget.setTopbarVisible(false)
    widget.setDateTextAppearance(R.style.public_TextAppearance_Calendar)
    widget.setOnMonthChangedListener(object : OnMonthChangedListener {
      override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
        checkCurrMonthOfMaxOrMin(date.getDate())
        val instance: Calendar = Calendar.getInstance()
        // CalendarDay months are 1-based and Calendar's 0-based, hence - 1; this title uses a
        // yyyy/MM pattern instead of the string resource used elsewhere.
        instance.set(date.year, date.month - 1, date.day)
        mMonthName.text = SimpleDateFormat(
          "yyyy/MM", Locale.getDefault()
        ).format(instance.time)
      }
    })
  }

  /**
   * Compares the given day's year and month with the widget's bounds. Alpha is reset to full (1 ×
   * 255 = 255) first, so an arrow dimmed at an edge recovers when paging away. mutate() gives each
   * view its own drawable state, so changing alpha does not affect other users of the same
   * resource.
   */
  private fun checkCurrMonthOfMaxOrMin(date: LocalDate) {
    val maxDate = widget.maximumDate
    val minDate = widget.minimumDate
    val leftDrawable =
      imgLeft.drawable.mutate()
    val rightDrawable =
      imgRight.drawable.mutate()
    leftDrawable.alpha = (1 * 255).toInt()
    rightDrawable.alpha = (1 * 255).toInt()
    if (maxDate.year == date.year && maxDate.month == date.monthValue) {
      rightDrawable.alpha = (0.3f * 255).toInt()
    }
    if (minDate.year == date.year && minDate.month == date.monthValue) {
      leftDrawable.alpha = (0.3f * 255).toInt()
    }
    imgLeft.setImageDrawable(leftDrawable)
    imgRight.setImageDrawable(rightDrawable)
  }

  /**
   * Disables and greys out days after the given day; built from today's date in setupCalendarView.
   */
  class PrimeDayDisableDecorator(
    val curDay: Int, val curMonth: Int,
    val curYear: Int
  ) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay): Boolean {
      return isOutOfRange(day)
    }

    override fun decorate(view: DayViewFacade) {
      view.setDaysDisabled(true)
      // ARGB black with alpha 0x66 (102 of 255, about 40%), giving greyed text.
      view.addSpan(ForegroundColorSpan(Color.parseColor("#66000000")))
    }

    /**
     * This returns true for days after curDay, so shouldDecorate disables every day
     * after it. For a current date of 2024-05-10, 2024-05-11 and all later months and years are
     * disabled.
     */
    private fun isOutOfRange(day: CalendarDay): Boolean {
      return if (day.year == curYear) {
        if (day.month == curMonth) {
          day.day > curDay
        } else {
          day.month >= curMonth
        }
      } else day.year >= curYear
    }
  }

  /**
   * Enables only the listed days and disables all others; a null list disables every day, and
   * duplicates have no effect.
   */
  class DayDisableDecoratorUseEnableDayList(val enabledDays: List<Long>?) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay): Boolean {
      return !isInEnabledDays(day)
    }

    override fun decorate(view: DayViewFacade) {
      view.setDaysDisabled(true)
      view.addSpan(ForegroundColorSpan(Color.parseColor("#66000000")))
    }

    /**
     * Scans linearly, converting each timestamp on every call and matching year, month and day in
     * the system zone, so time of day is ignored; cost grows with list length times days drawn.
     */
    private fun isInEnabledDays(day: CalendarDay): Boolean {
      enabledDays?.apply {
        forEach {
          val local = getLocalDateTime(it)
          if (local != null) {
            if (day.year == local.year && day.month == local.monthValue && day.day == local.dayOfMonth) {
              return true
            }
          }
        }
      }
      return false
    }

    fun getLocalDateTime(timestamp: Long): LocalDateTime? {
      return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
    }

  }

  /**
   * Enables days within the two bounds' local dates and disables the rest; the bounds are
   * converted once, at construction, in the system zone.
   */
  class DayDisableDecoratorUseMinMaxPair(val minMaxPair: Pair<Long, Long>) : DayViewDecorator {

    val minDate: LocalDateTime? = getLocalDateTime(minMaxPair.first)
    val maxDate: LocalDateTime? = getLocalDateTime(minMaxPair.second)

    override fun shouldDecorate(day: CalendarDay): Boolean {
      return !isInRange(day)
    }

    override fun decorate(view: DayViewFacade) {
      view.setDaysDisabled(true)
      view.addSpan(ForegroundColorSpan(Color.parseColor("#66000000")))
    }

    private fun isInRange(day: CalendarDay): Boolean {
      if (minDate != null && maxDate != null) {
        val minItem = CalendarDay.from(minDate.toLocalDate())
        val maxItem = CalendarDay.from(maxDate.toLocalDate())
        return day.isInRange(minItem, maxItem)
      }
      return false
    }

    fun getLocalDateTime(timestamp: Long): LocalDateTime? {
      return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
    }

  }

  /**
   * 求 timestamp 的所在月份的最大一天
   */
  private fun getMothLastDay(timestamp: Long): Int {
    // Uses the default Calendar time zone; for example, a timestamp in February of a leap year
    // returns 29.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timestamp
    return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
  }

  /**
   * 将毫秒时间戳转换为系统时区的本地日期时间
   */
  private fun getLocalDateTime(timestamp: Long): LocalDateTime? {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
  }

  fun show(
    manager: FragmentManager, enableDayList: List<Long>? = null,
    selectDateTimeStamp: Long = -1
  ) {
    // -1 means no preselected day, so a timestamp of exactly -1 ms cannot be preselected; views
    // are built later, so nothing here touches them.
    if (selectDateTimeStamp != -1L) {
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = selectDateTimeStamp
      curYear = calendar.get(Calendar.YEAR) //当前年
      curMonth = calendar.get(Calendar.MONTH) + 1 // 当前月
      curDay = calendar.get(Calendar.DAY_OF_MONTH) // 当前日
      selectDate = CalendarDay.from(curYear, curMonth, curDay)
    }

    // A null or empty list leaves any earlier enableDayList unchanged; otherwise a copy is stored.
    if (enableDayList != null && enableDayList.isNotEmpty()) {
      this.enableDayList = enableDayList.toList()
    }

    super.show(manager, null)
  }

  fun show(
    manager: FragmentManager, minMaxPair: Pair<Long, Long>,
    selectDateTimeStamp: Long = -1
  ) {
    if (selectDateTimeStamp != -1L) {
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = selectDateTimeStamp
      curYear = calendar.get(Calendar.YEAR) //当前年
      curMonth = calendar.get(Calendar.MONTH) + 1 // 当前月
      curDay = calendar.get(Calendar.DAY_OF_MONTH) // 当前日
      selectDate = CalendarDay.from(curYear, curMonth, curDay)
    }
    // Stored unconditionally; on a reused instance, an earlier enableDayList remains, but this
    // pair is applied after it in onResume.
    this.minMaxPair = minMaxPair
    super.show(manager, null)
  }

  /**
   * onDateSelected fires on every date change, selected or not; onDismiss fires only from a title
   * tap.
   */
  interface OnDateSelectedListener {

    fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean)

    fun onDismiss()
  }

}
