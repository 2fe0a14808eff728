/*
 * Lets the user create or edit a timer-based home alert, which has repeat weekdays, a start time
 * and a linked alert mode. onCreate reads an optional TimeBandEntity from the arguments and splits
 * its cron text into startTime and repeatDay. onActivityCreated binds the activity-scoped
 * HomeAlertViewModel, caches the shared band list, and builds a create list or an update list
 * depending on whether scheduleId is empty. Row clicks open child pages, whose results come back
 * through onFragmentResult with request codes 1000 and 1001, or a time picker; each one updates
 * the fields and its row in place. The right title-bar action checks the three fields, then either
 * creates a schedule and appends it to the shared live list, or updates the existing one, and
 * pops.
 */
package com.evririo.aqara.ifttt.homealert.timeralertpage

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.application.base.IBasePresenter
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.TimePickerDialog
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import app.ui.widget.item.CenterTextItemBean
import com.evririo.aqara.common.ui.recycleritem.CenterTextItemBeanBinder
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.ifttt.callback.HomeAlertActionKeys
import app.core.client.ifttt.IftttRepository
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import com.evririo.aqara.ifttt.homealert.alertlistpage.HomeAlertEditListPageFragment
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import com.evririo.aqara.ifttt.homealert.entity.TimeBandEntity
import app.automation.listener.ActionCell
import app.ifttt.describe.TriggerOptions
import app.net.scene.ApiResult
import io.reactivex.android.schedulers.AndroidSchedulers

class AddTimerAlertFragment<T : IBasePresenter<*>?> : LifeHelperListFragment<T>() {
    /**
     * Obtained from the activity in onActivityCreated, so it is shared with other fragments of
     * that activity; it stays null before then, which is why every use goes through ?.
     */
    private var viewModel: HomeAlertViewModel? = null
    var deleteTimerDialog: CustomAlertDialog? = null
    /**
     * Replaced in onCreate by the clone() of the band passed in the arguments; scheduleId being
     * empty is what selects create mode over update mode.
     */
    var timerBand: TimeBandEntity = TimeBandEntity()
    /**
     * Empty means not chosen yet: the row caption falls back to the unsetting text and
     * onRightClick refuses to save.
     */
    var startTime = ""
    var repeatDay = "1,2,3,4,5,6,0" //默认周日到周六
    /**
     * Holds the last shared band list whose result type is not 2; after a successful create, the
     * new band is appended to a copy of it.
     */
    private var timeBandList: MutableList<TimeBandEntity> = ArrayList()
    /**
     * Assigned only by the live-data observer, so reading it before the first result that is not
     * type 2 throws UninitializedPropertyAccessException.
     */
    lateinit var homeAlertInfo: HomeAlertInfoEntity
    private fun showDeleteTimerDialog() {
        deleteTimerDialog = CustomAlertDialog.Builder(activity!!)
                .setTitle(getString(R.string.homealert_delete_timer_confirm))
                .setLeftText(
                        getString(android.R.string.cancel),
                        View.OnClickListener {
                            deleteTimerDialog?.dismiss()
                        })
                .setRightText(getString(R.string.delete)
                ) {
                    viewModel?.let {
                        // filter { isAdded } drops a success that arrives after the fragment is
                        // detached, so neither dismiss nor pop runs then; errors still reach
                        // handleError.
                        disposables.add(it.deleteTimeBand(timerBand.scheduleId)
                                .filter { isAdded }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ result ->
                                    deleteTimerDialog?.dismiss()
                                    pop()
                                }, { throwable ->
                                    deleteTimerDialog?.dismiss()
                                    handleError(throwable)
                                })
                        )
                    }
                }.build()
        deleteTimerDialog?.show()
    }

    /**
     * Builds the create-mode list: a spacer cell, then three rows whose action keys
     * onItemClickListener dispatches on. The alert-mode row starts with the unsetting caption and
     * no data, and this list has no delete row.
     */
    fun showCreatView() {
        mTitleBar?.setTextViewRight(getString(R.string.complete))
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))
        LifeHelperItemViewBean().apply {
            title = getString(R.string.homealert_title_alertmodel)
            caption = getString(R.string.unsetting)
            action = HomeAlertActionKeys.changeAlertModeOfTimer
            isToggleOn = true
        }.also {
            mShowItems.add(it)
        }
        LifeHelperItemViewBean().apply {
            title = getString(R.string.set_repeat_time)
            caption = TriggerOptions.describeWeekdays(AppContext.get(), repeatDay)
            action = HomeAlertActionKeys.repeatOfTimerChange
            isToggleOn = true
        }.also {
            mShowItems.add(it)
        }

        LifeHelperItemViewBean().apply {
            title = getString(R.string.home_chart_start_time)
            caption =
                    if ("" == startTime) getString(R.string.unsetting) else TriggerOptions.formatCronTime(startTime)
            action = HomeAlertActionKeys.startTimeOfTimerChange
            isToggleOn = true
        }.also {
            mShowItems.add(it)
        }
        mAdapter.notifyDataSetChanged()
    }
    fun showTimeChooseDialog(){
        var hour = 0
        var minute = 0
        // startTime is stored as "<minute> <hour>"
        if (startTime.matches("\\d+ \\d+ *".toRegex())) {
            // Example: startTime "30 7" splits to ["30","7"], giving hour 7 and minute 30;
            // trailing empty pieces from trailing spaces are dropped. A value that does not match
            // the pattern, including empty, opens the picker at 0:00.
            val times = startTime.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            hour = times[1].toInt()
            minute = times[0].toInt()
        }
        showTimeChooseDialog(hour, minute, getString(R.string.start_time))
    }
    /**
     * Builds the update-mode list from the saved band: the alert-mode row takes the caption and
     * data from timerBand, and the right text is already coloured primary because a stored band
     * has all three fields set.
     */
    fun showUpdateView() {
        mTitleBar?.tvRight?.setTextColor(resources.getColor(R.color.colorPrimary))
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))
        LifeHelperItemViewBean().apply {
            title = getString(R.string.homealert_title_alertmodel)
            caption = timerBand.linkageName
            action = HomeAlertActionKeys.changeAlertModeOfTimer
            isToggleOn = true
            data = timerBand.linkageId
        }.also {
            mShowItems.add(it)
        }
        LifeHelperItemViewBean().apply {
            title = getString(R.string.set_repeat_time)
            caption = TriggerOptions.describeWeekdays(AppContext.get(), repeatDay)
            action = HomeAlertActionKeys.repeatOfTimerChange
            isToggleOn = true
        }.also {
            mShowItems.add(it)
        }
        LifeHelperItemViewBean().apply {
            title = getString(R.string.home_chart_start_time)
            caption =
                    if ("" == startTime) getString(R.string.unsetting) else TriggerOptions.formatCronTime(startTime)
            action = HomeAlertActionKeys.startTimeOfTimerChange
            isToggleOn = true
        }.also {
            mShowItems.add(it)
        }

        // A spacer and a CenterTextItemBean row follow; clicking that row is the only path to the
        // delete dialog.
        mShowItems.add(ActionCell(true, false))
        val deleActionItemBean = CenterTextItemBean()
        deleActionItemBean.centerText = getString(R.string.homealert_delete_timer)
        mShowItems.add(deleActionItemBean)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Dispatches on the clicked view's tag. The request codes 1000 and 1001 must match the
     * branches in onFragmentResult, or the picked values are ignored.
     */
    override fun onItemClickListener(view: View) {
        super.onItemClickListener(view)
        if (view.tag != null) {
            if (view.tag is CenterTextItemBean) {
                showDeleteTimerDialog()
            } else if (view.tag is LifeHelperItemViewBean) {
                val actionItemBean = view.tag as LifeHelperItemViewBean
                val action = actionItemBean.action
                if (action == HomeAlertActionKeys.changeAlertModeOfTimer) {

                    // Passes the row's current data as text, so the edit page receives the linkage
                    // id held in that row.
                    startForResult(
                            HomeAlertEditListPageFragment.newInstance("${actionItemBean.data}"), 1000)
                } else if (action == HomeAlertActionKeys.repeatOfTimerChange) {

                    startForResult(RepeatTimerSettingPageFragment.newInstance(),1001)
                } else if (action == HomeAlertActionKeys.startTimeOfTimerChange) {
                   showTimeChooseDialog()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!)[HomeAlertViewModel::class.java]
        viewModel?.getTimeBandLiveData()?.let {
            // Results of type 2 are skipped, so timeBandList and homeAlertInfo keep their previous
            // values for them.
            it.observe(this, Observer { result ->
                if (result.type != 2) {
                    timeBandList = result.data
                }
            })
        }
        viewModel?.getHomeAlertInfoLiveData()?.let {
            it.observe(this, Observer { result ->
                if (result.type != 2) {
                    homeAlertInfo = result.data
                }
            })
        }
        // The list is built only after the view model is bound, so both views see the observers
        // already registered.
        if (timerBand.scheduleId.isEmpty()) {
            showCreatView()
        } else {
            showUpdateView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only newInstanceWithTimeBand sets arguments; with them but without a parcelable, a fresh
        // TimeBandEntity is parsed instead.
        if (arguments != null) {
            timerBand = (arguments!!.getParcelable<TimeBandEntity>("update_timer")
                    ?: TimeBandEntity()).clone()
            val result: Pair<String, String> = TriggerOptions.parseCronRaw(timerBand.getBeginTimeBand())
            startTime = result.first
            // A cron value with no day part falls back to every weekday, the same default as the
            // field.
            repeatDay = if ("" == result.second) "1,2,3,4,5,6,0" else result.second
        }
    }

    /**
     * Results that are not OK change nothing. Each handled result updates both the list row and
     * the matching field, then refreshes only that row.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        mTitleBar?.setTextViewRight(getString(R.string.complete))
        when (requestCode) {
            1000 -> {
                val item = findItemByAction(HomeAlertActionKeys.changeAlertModeOfTimer)
                if (item is LifeHelperItemViewBean) {
                    // The picked id is stored as a raw value; linkageId takes its string form, and
                    // the right text turns primary only when time, days and id are all non-empty.
                    item.setData(data.get("picked_alert_id"))
                    item.caption = data.getString("picked_alert_name", "")
                    timerBand.linkageId = "${item.data}"
                    timerBand.linkageName = item.caption
                    mAdapter.notifyItemChanged(mShowItems.indexOf(item))
                    if (startTime.isNotEmpty() && repeatDay.isNotEmpty() && "${item.data}".isNotEmpty())
                        mTitleBar?.tvRight?.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }
            1001 -> {
                //change 周期
                val actionItemBean = findItemByAction(HomeAlertActionKeys.repeatOfTimerChange)
                if (actionItemBean is LifeHelperItemViewBean) {
                    // Defaults to an empty string when the key is missing, which makes
                    // onRightClick return without saving.
                    repeatDay = data.getString("result_key", "")
                    actionItemBean.data = repeatDay
                    actionItemBean.caption =
                            TriggerOptions.describeWeekdays(this.activity!!.applicationContext, repeatDay)
                    mAdapter.notifyItemChanged(mShowItems.indexOf(actionItemBean))
                }
            }
        }
    }


    /**
     * Disables pull-to-refresh, greys the right text until the fields are complete, wires the save
     * action, and registers the binder for the delete row.
     */
    override fun initView(view: View) {
        super.initView(view)
        mSwipeRefreshLayout.isEnabled = false
        mTitleBar.setTextCenter(getString(R.string.homealert_title_settingtimer))
        mTitleBar.tvRight.setTextColor(resources.getColor(R.color.color_666666))

        mTitleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                // Returns silently when any field is empty. Otherwise the reversed cron text is
                // stored in beginTimeBand before either path runs, and an empty result shows the
                // choose-time hint.
                if (repeatDay.isEmpty() || startTime.isEmpty() || timerBand.linkageId.isEmpty()) return
                val oldBand: String = TriggerOptions.buildCronExpressionReversed(repeatDay, startTime)
                if (TextUtils.isEmpty(oldBand)) {
                    showToast(getString(R.string.hint_choose_time))
                    return
                }
                timerBand.beginTimeBand = oldBand
                // The create path builds a separate cron expression from startTime and repeatDay;
                // an empty expression stops without a message.
                if (timerBand.scheduleId.isEmpty()) {
                    mTitleBar?.setTextViewRight(getString(R.string.complete))
                    val expression = TriggerOptions.buildCronExpression(startTime, repeatDay)
                    if (expression.isEmpty()) {
                        return
                    }
                    if (timerBand.linkageId.isEmpty()) {
                        showToast(getString(R.string.hint_choose_alert_mode))
                        return
                    }
                    // The response is JSON text carrying scheduleId. On success the band is
                    // appended to a copy of the cached list and published as a success into the
                    // shared live data, so observers of that list get the new band, and then the
                    // page pops; an empty response leaves the page open.
                    disposables.add(IftttRepository.getInstance().createAlertSchedule(expression, timerBand.linkageId)
                            .filter { isAdded }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if (it.isEmpty()) {
                                    return@subscribe
                                }

                                val id = JSON.parseObject(it).getString("scheduleId")

                                timerBand.scheduleId = id
                                timerBand.beginTimeBand = expression
                                val bandEntities: MutableList<TimeBandEntity> = mutableListOf()
                                bandEntities.addAll(this@AddTimerAlertFragment.timeBandList)
                                bandEntities.add(timerBand)
                                viewModel?.getTimeBandLiveData()?.let {
                                    it.value = ApiResult.success(bandEntities)
                                }
                                pop()
                            }, {
                                handleError(it)
                            })
                    )
                } else {
                    viewModel?.let {
                        // The update path sends a clone of the edited band, pops on success, and
                        // passes failures to handleError.
                        disposables.add(it.updateTimer(timerBand.clone())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ result ->
                                    pop()
                                }, { throwable ->
                                    handleError(throwable)
                                })
                        )
                    }
                }
            }
        })
        mAdapter.register(CenterTextItemBean::class.java, CenterTextItemBeanBinder(onClickListener))
    }

    companion object {
        /**
         * Sets no arguments, so onCreate keeps the defaults and the page opens in create mode.
         */
        fun newInstance(): AddTimerAlertFragment<IBasePresenter<*>> {
            return AddTimerAlertFragment()
        }

        /**
         * Stores the band under "update_timer", the key onCreate reads, which leads to update mode
         * when its scheduleId is set.
         */
        fun newInstanceWithTimeBand(timeBrand: TimeBandEntity): AddTimerAlertFragment<IBasePresenter<*>> {
            return AddTimerAlertFragment<IBasePresenter<*>>().also {
                val bundle = Bundle()
                bundle.putParcelable("update_timer", timeBrand)
                it.arguments = bundle
            }
        }
    }
    private fun showTimeChooseDialog(preHour: Int, preMinute: Int, title: String) {
        // Skips the picker when the activity is gone or finishing, so it never shows on a dead
        // window.
        if (activity != null && !activity!!.isFinishing) {
            val pickerDialog = TimePickerDialog(activity, 1)
            pickerDialog.setTitle(title)
            pickerDialog.setFirstIndexAlt(preHour)
            pickerDialog.setSecondIndexAlt(preMinute)
            pickerDialog.setOnPairPickListener(object : TimePickerDialog.OnPairPickListener {
                override fun onPairPick(secondStr: String, firstStr: String) {
                    mTitleBar?.setTextViewRight(getString(R.string.complete))
                    // Joins the listener's second argument, then its first, with a space;
                    // showTimeChooseDialog reads this same order back to preset the picker.
                    startTime = String.format("%s %s", firstStr, secondStr)
                    val actionItemBean = findItemByAction(HomeAlertActionKeys.startTimeOfTimerChange)
                    if (actionItemBean is LifeHelperItemViewBean) {
                        actionItemBean.caption = TriggerOptions.formatCronTime(startTime)
                        actionItemBean.data = startTime
                        mAdapter.notifyItemChanged(mShowItems.indexOf(actionItemBean))
                        // Like the 1000 result, this colours the right text primary only once all
                        // three fields are set.
                        if (startTime.isNotEmpty() && repeatDay.isNotEmpty() && timerBand.linkageId.isNotEmpty()) mTitleBar?.tvRight?.setTextColor(resources.getColor(R.color.colorPrimary))
                    }
                    pickerDialog.dismiss()
                }
            })
            pickerDialog.show()
        }
    }
}
