/*
 * Shows the last step of a security alert setup as one RecyclerView list and saves the result. The
 * rows are an initial-config header, a delay-alarm switch row, a spacer, a condition title and the
 * action cells, which buildActionListView builds from the SecurityEditViewModel shared with the
 * host activity. Data enters as a SecurityInfo read from the arguments, and securityInfo.actions
 * is kept in step with the cells shown. Edits come back through EventBus action events, an
 * activity result and the delay and alarm-time dialogs; each writes into the cell beans and
 * securityInfo. onViewCreated must bind views and create the adapter before initData attaches the
 * observer, and the Completed button then sends securityInfo to saveOrUpdate.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.evririo.aqara.R
import app.arms.base.util.context.AppContextHolder
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter
import app.device.util2.FastClickHelper
import app.device.util2.PageSkipUtils
import app.device.util2.AssetPathHelper
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.TimeDelaySinglePickerDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.device.common.DeviceResourceHelper
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity
import app.ifttt.describe.SecurityCellContentHelper
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo
import app.ifttt.homealert.security.SecurityContentAdapter as SecurityCellContentBeanViewBinder
import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityLinkageRingMainActivity
import com.evririo.aqara.ifttt.homealert.editpage.security.viewmodel.SecurityEditViewModel
import app.automation.popup.HintPopup as QaPopupWindow
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.AlarmActionBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.AlarmActionViewBinder
import app.alert.trigger.device.DelaySettingBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.DelaySettingViewBinder
import app.alert.trigger.device.InitialConfigBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.InitialConfigViewBinder
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceTitleViewBinder
import app.alert.trigger.device.TriggerTitleDevice
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity
import app.ifttt.actionbuild.ActionItemState as ActionBuildEvent
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import app.ifttt.setting.state.SettingBean
import com.evririo.aqara.ifttt.weather.AutomationWeatherActivity
import app.location.timezone.PositionHelper
import com.evririo.aqara.user.minepage.ConditionChooseBean
import app.theme.ui.ConditionChoosePopup as UnitSwitchDialog
import reactnative.utils.SharedPrefsUtil
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the title bar's left-click callback so that the back arrow asks before leaving
 * instead of closing at once.
 */
class SecurityConfigCompletedFragment : BaseFragment<BasePresenter<*>>(),
    TitleBar.OnLeftClickListener {
    /**
     * Read from the arguments in initData and then changed in place by the delay switch, the
     * pickers and buildActionListView. The same object is passed to saveOrUpdate, so every edit
     * made here is part of what gets saved.
     */
    private lateinit var securityInfo: SecurityInfo

    @BindView(R.id.rv_config_completed)
    lateinit var configCompletedView: RecyclerView

    @BindView(R.id.security_log_title_bar)
    lateinit var titleBar: TitleBar
    /**
     * Created in initView. The LiveData observer and every click handler call notify methods on
     * it, so initView has to run before initData.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Row order is fixed by the observer: 0 header, 1 delay setting, 2 spacer, 3 condition title,
     * then the action cells. onSwitchClick refreshes index 1 directly, so inserting a row ahead of
     * the delay row would refresh the wrong one.
     */
    private val showItems = Items()

    /**
     * Kept in a field so that checkable mode can be turned on before the binder is registered.
     */
    var securityCellContentBeanViewBinder: SecurityCellContentBeanViewBinder? = null

    /**
     * Action cells that buildActionListView rebuilds on every emission and that the observer
     * appends after the title row.
     */
    var actionItemViewBeanList = ArrayList<SecurityCellContentBean>()

    /**
     * Tag of the last tapped cell. The alarm-time dialog callbacks read it later to know which
     * cell and which PD.alarmTime parameter to update.
     */
    private var clickBean: Any? = null

    /**
     * Created once and reused. Its listener and items are set again on every open.
     */
    private var alarmTimeDialog: UnitSwitchDialog? = null
    private var alarmTimePickerDialog: TimeDelaySinglePickerDialog? = null

    var qaPopupWindow: QaPopupWindow? = null
    private var timeDelaySinglePickerDialog: TimeDelaySinglePickerDialog? = null
    private var mExitDialog: Dialog? = null
    private var mOkDialog: Dialog? = null

    var mTipDialog: Dialog? = null

    /**
     * Scoped to the activity, so the action list is shared with other fragments of the same
     * activity and outlives this fragment's view.
     */
    private val confirmViewModel by activityViewModels<SecurityEditViewModel>()

    /**
     * Options for the alarm-time dialog. Each state must match an alarmSelectType code.
     */
    private var timeDataList = arrayListOf<ConditionChooseBean>()

    // -1：永久，1/10：分钟预设，30：秒预设，-2：自定义
    private var alarmSelectType = -1
    /**
     * Alarm duration in seconds, or -1 for no limit. It is set as a side effect of
     * getAlarmTimeContent, refreshSelectTime and the custom picker, and it preselects the picker
     * and the dialog subtitle.
     */
    private var alarmSelectTime = -1

    /**
     * Needs viewLifecycleOwner and the adapter, so it runs only from onViewCreated after initView.
     */
    @SuppressLint("AutoDispose")
    private fun initData() {
        // Throws if the fragment was not made through newInstance, because the key and the cast
        // are both forced.
        securityInfo = arguments!!.getParcelable<Parcelable>("security_info")!! as SecurityInfo
        // The observer runs on every emission, and at once if the LiveData already holds a value,
        // and rebuilds the whole row list from the entity list.
        confirmViewModel.actionEntityLiveData.observe(
            viewLifecycleOwner,
            Observer<List<ActionEntity>> { actionEntities ->
                buildActionListView(actionEntities)
                // Clearing first keeps repeated emissions from stacking duplicate rows.
                showItems.clear()
                showItems.add(InitialConfigBean(true))
                // For example, delayAlarmTime 45 turns the switch on, shows 45 and the
                // execute-action text. A value of 0 or less leaves the switch off, keeps the
                // constructed time and shows the closed-delay tip.
                val delaySettingBean = DelaySettingBean(false, false, true,
                    getString(R.string.security_guard_delay_alarm), "", 30, false
                )
                if (securityInfo.delayAlarmTime > 0) {
                    delaySettingBean.isSwitchOn = true
                    delaySettingBean.isShowSecondary = true
                    delaySettingBean.time = securityInfo.delayAlarmTime
                    delaySettingBean.secondaryTxt = getString(R.string.security_guard_delay_execute_action)
                } else {
                    delaySettingBean.isSwitchOn = false
                    delaySettingBean.isShowSecondary = false
                    delaySettingBean.secondaryTxt = getString(R.string.security_guard_close_delay_tips)
                }
                showItems.add(delaySettingBean)
                val commonRvSpaceBean = CommonRvSpaceBean(false, false).apply {
                        backgroundColor = resources.getColor(R.color.color_f8f8f8)
                        height = resources.getDimensionPixelSize(R.dimen.px9) }
                showItems.add(commonRvSpaceBean)
                val triggerTitleDevice = TriggerTitleDevice(
                    getString(R.string.security_guard_alarm_condition), "",
                    false, false, true
                )
                showItems.add(triggerTitleDevice)
                // The first action cell therefore sits at index 4. The click handlers pass this
                // showItems index to the editors, and events use it to find the row again.
                showItems.addAll(actionItemViewBeanList)
                adapter.notifyDataSetChanged()
            })
        // The query runs only when the shared LiveData has no value or an empty list. A list left
        // by an earlier step in the same activity is reused. The success value is ignored here and
        // errors go to handleError.
        val data = confirmViewModel.actionEntityLiveData.value
        if (data.isNullOrEmpty()) {
            val disposable = confirmViewModel.querySecurityAction(PositionHelper.getInstance().currentPositionId)
                .subscribe({ }) { throwable ->
                    handleError(throwable)
                }
            disposables.add(disposable)
        }
        titleBar.setTextCenter(securityInfo.name)
        // Rebuilt every time the view is created, so each option starts from its default check
        // state.
        initAlarmTimeChooseData()
    }

    /**
     * Turns the entities into at most three action cells (alert, ring, alarm time), puts a default
     * push-message alert in front when none is present, and writes the resulting list back into
     * securityInfo.actions.
     */
    private fun buildActionListView(actionEntityList: List<ActionEntity>) {
        // Without actions, the page still shows and saves one push-message alert whose
        // PD.alarmType parameter is "0".
        if (actionEntityList.isNullOrEmpty()) {
            val bean = SecurityCellContentBean()
            bean.leftImageID = R.drawable.ic_push_message
            bean.leftMainInfo = getString(R.string.push_alarm_message)
            // The same code adjustContentBeanType gives app.alert.v1 subjects, so a tap routes to
            // ActionBuildActivity.startCloseBuild.
            bean.contentType = 102
            val entity = ActionEntity().apply {
                actionDefinitionId = "AD.app.alert.msg"
                actionName = getString(R.string.push_alarm_message)
                // Runs inside the entity's apply block but sets the cell bean's icon, not a field
                // of the entity.
                bean.leftImageID = R.drawable.ic_push_message
                subjectModel = "app.alert.v1"
                subjectId = ""
            }
            val paramsList = ArrayList<ActionParams>()
            val actionParams = ActionParams()
            actionParams.paramId = "PD.alarmType"
            actionParams.setValue("0")
            paramsList.add(actionParams)
            entity.setParams(paramsList)
            bean.actionEntity = entity
            bean.leftMainInfo = getString(R.string.push_alarm_message)
            actionItemViewBeanList.clear()
            actionItemViewBeanList.add(0, bean)
            if (securityInfo.actions == null) {
                securityInfo.actions = SecurityInfo.ActionsBean()
                // content becomes the very list object that was passed in, so the insert below
                // also appears in that list.
                securityInfo.actions!!.content = actionEntityList
                securityInfo.actions!!.content.add(0, entity)
            } else {
                // An existing content list is emptied and left holding only the default entity.
                securityInfo.actions!!.content.clear()
                securityInfo.actions!!.content.add(0, entity)
            }
            // When the list is empty only the default push-message cell is added and the delay,
            // spacer and title rows are still built by the observer. actionItemViewBeanList is
            // cleared first on this path, so each empty emission shows a single default cell.
            return
        }
        actionItemViewBeanList.clear()
        // These flags record which cell kinds are already placed so that a later cell can be
        // inserted in the right slot.
        var hasAlertAction = false
        var hasRINGAction = false
        var hasAlarmTimeParam = false
        for (i in actionEntityList.indices) {
            val actionEntity = actionEntityList[i]
            val bean = SecurityCellContentBean()
            bean.isTrigger = false
            // Alert subjects always go to index 0 and get their texts from
            // SecurityCellContentHelper and adjustContentBeanType.
            if ("app.alert.v1" == actionEntity.subjectModel) {
                SecurityCellContentHelper.applyActionInfo(activity, actionEntity, bean)
                bean.actionEntity = actionEntity
                adjustContentBeanType(bean, actionEntity.subjectModel)
                bean.leftImageID = R.drawable.ic_push_message
                actionItemViewBeanList.add(0, bean)
                hasAlertAction = true
            } else if (!actionEntity.params.isNullOrEmpty() && ("PD.alarmIndex" == actionEntity.params[0].paramId || "PD.alarmVol" == actionEntity.params[0].paramId) && !hasRINGAction) {
                SecurityCellContentHelper.applyActionInfo(activity, actionEntity, bean)
                bean.actionEntity = actionEntity
                adjustContentBeanType(bean, actionEntity.subjectModel)
                bean.leftImageName = null
                bean.leftImageID = R.drawable.ic_alarm_sound
                if (hasAlertAction && hasAlarmTimeParam && actionItemViewBeanList.size >= 1) {
                    actionItemViewBeanList.add(1, bean)
                } else if (!hasAlertAction && hasAlarmTimeParam) {
                    actionItemViewBeanList.add(0, bean)
                } else {
                    actionItemViewBeanList.add(bean)
                }
                hasRINGAction = true
            } else if ("app.alarm.time.model" == actionEntity.subjectModel) {
                bean.leftImageID = R.drawable.ic_time
                bean.actionEntity = actionEntity
                actionItemViewBeanList.add(bean)
                hasAlarmTimeParam = true
            }
            // Runs for every entity, including ones that matched no branch and whose bean is
            // thrown away, so their empty parameters are filled with defaults as well.
            for (actionParams in actionEntity.params) {
                // An empty originValue means no stored value: PD.alarmIndex falls back to "0" and
                // every other parameter to its defaultValue. PD.alarmTime also sets the cell
                // label, which changes alarmSelectTime and alarmSelectType.
                if (TextUtils.isEmpty(actionParams.originValue)) {
                    if ("PD.alarmIndex" == actionParams.paramId) {
                        actionParams.value = "0"
                    } else {
                        actionParams.value = actionParams.defaultValue
                        if ("PD.alarmTime" == actionParams.paramId) {
                            bean.leftMainInfo = getString(R.string.security_alarm_time_length) + ":" + getAlarmTimeContent(
                                actionParams.value
                            )
                        }
                    }
                } else if ("PD.alarmTime" == actionParams.paramId) {
                    bean.leftMainInfo = getString(R.string.security_alarm_time_length) + ":" + getAlarmTimeContent(
                        actionParams.value
                    )
                }
            }
            // The list is capped at three cells (alert, ring, alarm time). Leaving the loop here
            // still runs the default-alert check and the securityInfo update below.
            if (actionItemViewBeanList.size >= 3) {
                break
            }
        }
        var actionEntity: ActionEntity? = null
        // The default alert is added only when at least one cell was built and the first one is
        // not an alert. If no entity matched any branch, no cell and no default are added.
        if (actionItemViewBeanList.size >= 1) {
            val cellBean = actionItemViewBeanList[0]
            if (cellBean.actionEntity?.subjectModel != "app.alert.v1") {
                val bean = SecurityCellContentBean()
                actionEntity = ActionEntity().apply {
                    actionDefinitionId = "AD.app.alert.msg"
                    actionName = getString(R.string.push_alarm_message)
                    bean.leftImageID = R.drawable.ic_push_message
                    subjectModel = "app.alert.v1"
                    val params = ArrayList<ActionParams>()
                    val actionParams = ActionParams().apply {
                        paramId = "PD.alarmType"
                        value = "0"
                    }
                    params.add(actionParams)
                    setParams(params)
                }
                bean.actionEntity = actionEntity
                bean.leftMainInfo = getString(R.string.push_alarm_message)
                bean.contentType = 102
                actionItemViewBeanList.add(0, bean)
            }
        }
        if (securityInfo.actions == null) {
            securityInfo.actions = SecurityInfo.ActionsBean()
            // content is set to the delivered list itself, so adding the default entity here also
            // adds it to the LiveData's list.
            securityInfo.actions!!.content = actionEntityList
            if (actionEntity != null) {
                securityInfo.actions!!.content.add(0, actionEntity)
            }
        } else {
            securityInfo.actions.content = actionEntityList
            if (actionEntity != null) {
                securityInfo.actions!!.content.add(0, actionEntity)
            }
        }
    }

    /**
     * MultiTypeAdapter chooses a binder by the item's class. Every class the observer puts into
     * showItems must be registered here, or binding that row fails.
     */
    private fun initView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        configCompletedView.layoutManager = layoutManager
        adapter = MultiTypeAdapter(showItems)

        adapter.register(InitialConfigBean::class.java, InitialConfigViewBinder())
        adapter.register(DelaySettingBean::class.java, DelaySettingViewBinder(switchClickListener))
        adapter.register(CommonRvSpaceBean::class.java, CommonRvSpaceBeanViewBinder())
        adapter.register(TriggerTitleDevice::class.java, TriggerDeviceTitleViewBinder(qaClickListener))
        adapter.register(AlarmActionBean::class.java, AlarmActionViewBinder(alarmActionClickListener))
        securityCellContentBeanViewBinder = SecurityCellContentBeanViewBinder(onItemClickListener, null)
        securityCellContentBeanViewBinder?.setCheckable(true)
        adapter.register(SecurityCellContentBean::class.java, securityCellContentBeanViewBinder!!)

        configCompletedView.adapter = adapter
        titleBar.setOnLeftClickListener(this)
    }

    /**
     * The add-device callback does nothing. The question-mark tap toggles a popup with the
     * all-hubs hint.
     */
    private val qaClickListener = object : TriggerDeviceTitleViewBinder.OnItemClick {
        override fun onAddDeviceClick(triggerTitleDeviceBean: TriggerTitleDevice) {}
        override fun onQaClick(view: View, triggerTitleDeviceBean: TriggerTitleDevice) {
            val qaTip = getString(R.string.security_guard_alert_all_hubs)
            showQAPop(view, qaTip)
        }
    }

    private val switchClickListener = object : DelaySettingViewBinder.OnItemClickListener {
        // A tap on the delay row opens the picker only when the row bean was passed along.
        override fun onDelaySettingClick(delaySettingBean: DelaySettingBean?) {
            if (delaySettingBean == null) {
                return
            }
            showTimeDialog(delaySettingBean)
        }

        // Turning the switch on always resets the delay to 30 and turning it off stores 0, so a
        // custom delay is lost after one off and on. The row is refreshed at its fixed index 1.
        override fun onSwitchClick(bean: DelaySettingBean?) {
            bean?.isSwitchOn = !bean!!.isSwitchOn
            bean.isShowSecondary = bean.isSwitchOn
            if (bean.isSwitchOn) {
                securityInfo.delayAlarmTime = 30
                bean.time = 30
                bean.secondaryTxt = getString(R.string.security_guard_delay_execute_action)
            } else {
                securityInfo.delayAlarmTime = 0
                bean.time = 0
                bean.secondaryTxt = getString(R.string.security_guard_close_delay_tips)
            }
            adapter.notifyItemChanged(1)
        }
    }

    private val alarmActionClickListener = View.OnClickListener { }

    /**
     * Each cell's view tag is its SecurityCellContentBean. Fast repeated taps are dropped, and
     * while the position is not ready only a tip is shown. Otherwise contentType picks the editor,
     * which gets the cell's showItems index so the result can find the row again.
     */
    private val onItemClickListener = View.OnClickListener { v ->
        if (FastClickHelper.isFastClick(this@SecurityConfigCompletedFragment)) {
            return@OnClickListener
        }
        clickBean = v.tag
        if (clickBean is SecurityCellContentBean) {
            if (!PositionHelper.getInstance().isPositionReady) {
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return@OnClickListener
            }
            when ((clickBean as SecurityCellContentBean).contentType) {
                100 -> {
                    TimerSettingActivity.startWithTrigger(
                        activity,
                        (clickBean as SecurityCellContentBean).triggerEntity, showItems.indexOf(v.tag)
                    )
                }
                102 -> {
                    ActionBuildActivity.startCloseBuild(
                        getHostContext(),
                        showItems.indexOf(v.tag),
                        (clickBean as SecurityCellContentBean).actionEntity
                    )
                }
                // These codes share one handler that decides by subject model: alert opens the
                // alert builder, alarm time opens the duration dialog, and anything else opens the
                // ring editor.
                200, 201, 203, 205 -> {
                    if ("app.alert.v1" == (clickBean as SecurityCellContentBean).actionEntity?.subjectModel) {
                        ActionBuildActivity.startAlertBuild(
                            getHostContext(),
                            showItems.indexOf(v.tag),
                            (clickBean as SecurityCellContentBean).actionEntity
                        )
                    } else if ("app.alarm.time.model" == (clickBean as SecurityCellContentBean).actionEntity?.subjectModel) {
                        // 提醒时长
                        showAlarmTimeDialog()
                    } else {
                        // The ring editor gets a copy of the full action list. Nothing opens when
                        // securityInfo has no actions.
                        securityInfo.actions?.content?.let { content ->
                            SecurityLinkageRingMainActivity.startFromFragment(
                                this@SecurityConfigCompletedFragment,
                                ArrayList(content),
                                (clickBean as SecurityCellContentBean).actionEntity, showItems.indexOf(v.tag)
                            )
                        }
                    }
                }
                // Push-message cells open their own builder with the entity and the row index.
                204 ->                         //推送消息
                    PushMsgActionBuildActivity.start(
                        getHostContext(),
                        (clickBean as SecurityCellContentBean).actionEntity,
                        showItems.indexOf(v.tag)
                    )
                // Weather cells pass the trigger entity and the row index inside a bundle stored
                // under "bundle".
                206 -> {
                    //天气触发器
                    val bundle = Bundle()
                    bundle.putParcelable("TriggerEntity", (clickBean as SecurityCellContentBean).triggerEntity)
                    bundle.putInt("index", showItems.indexOf(v.tag))
                    val intent = Intent(activity, AutomationWeatherActivity::class.java)
                    intent.putExtra("bundle", bundle)
                    PageSkipUtils.startIntent(activity!!, intent)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_completed, container, false)
    }

    /**
     * Paired with the registration in onViewCreated, so action events are handled only while the
     * view exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The order matters: views are bound before initView uses them, and initView creates the
     * adapter before initData's observer can use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
    }

    /**
     * Values 1 to 59 for the custom picker. The picked value is treated as seconds, and
     * setAlarmTimeSelect shows the custom subtitle only inside this range.
     */
    private fun buildTimeList(): ArrayList<String> {
        val timeList = ArrayList<String>()
        for (i in 1..59) {
            timeList.add(i.toString())
        }
        return timeList
    }

    /**
     * Built once and reused. Confirming dismisses it and finishes the host activity, which ends
     * the whole setup flow.
     */
    private fun showOkDialog() {
        if (isDetached) return
        if (mOkDialog == null) {
            mOkDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_warm_tips))
                    .setContent(getString(R.string.security_guard_previous_hint))
                    .setOkText(getString(R.string.i_know))
                    {
                        mOkDialog?.dismiss()
                        activity?.finish()
                    }
                    .build()
        }
        mOkDialog?.show()
    }

    /**
     * Copies the new name and definition id onto every alert entity in securityInfo. A selected
     * event only updates the cell's time band and style, while any other event rebuilds the cell
     * texts and merges the new entity into the cell's own entity.
     */
    private fun updateActionBeanUIInfo(event: ActionBuildEvent, bean: SecurityCellContentBean) {
        if (isDetached) return
        securityInfo?.actions?.content?.forEach { entity ->
            if ("app.alert.v1" == entity.subjectModel) {
                entity.actionName = event.entity.actionName
                entity.actionDefinitionId = event.entity.actionDefinitionId
            }
        }
        if (event.isSelected) {
            //编辑
            bean.actionEntity?.beginTimeBand = event.entity.beginTimeBand
            bean.actionEntity?.endTimeBand = event.entity.endTimeBand
            SecurityCellContentHelper.applySubjectStatusStyle(context, bean.actionEntity, bean)
        } else {
            SecurityCellContentHelper.applyActionInfo(context, event.entity, bean)
            bean.actionEntity?.update(event.entity)
        }
    }

    @OnClick(R.id.tv_config_completed, R.id.tv_prev_step)
    @SuppressLint("AutoDispose")
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_prev_step -> {
                //上一步
                val activity = activity
                if (activity is SupportActivity) {
                    activity.onBackPressedSupport()
                }
            }
            // Saves the whole securityInfo. On success a SettingBean is posted and the activity
            // closes, either at once or through the one-time OK dialog. On failure the error goes
            // to handleError and the page stays open.
            R.id.tv_config_completed -> {
                //完成
                showLoading4(false)
                securityInfo.conditions.relation = 1
                val disposable = confirmViewModel.saveOrUpdate(securityInfo)
                    .subscribe({
                        dismissLoading()
                        EventBus.getDefault().post(SettingBean(2))
                        // The default is true, so the first successful save on a device shows the
                        // OK dialog and stores false. Every later save finishes the activity
                        // straight away.
                        val isFirst =
                            SharedPrefsUtil.getPreference(
                                AppContextHolder.getContext(), FIRST_INITIAL_KEY,
                                true, "share_data"
                            )
                        if (isFirst as Boolean) {
                            showOkDialog()
                            SharedPrefsUtil.putPreference(
                                AppContextHolder.getContext(), FIRST_INITIAL_KEY, false,
                                "share_data"
                            )
                        } else {
                            activity?.finish()
                        }
                    }, { throwable ->
                        dismissLoading()
                        handleError(throwable)
                    })
                disposables.add(disposable)
            }
        }
    }

    /**
     * Maps a subject model to an icon and the contentType code that onItemClickListener dispatches
     * on. Weather is matched by substring before the exact cases, so any model containing
     * app.weather becomes a weather cell.
     */
    private fun adjustContentBeanType(actionBean: SecurityCellContentBean, type: String) {
        if (isDetached) {
            return
        }
        if (type.contains("app.weather")) {
            actionBean.leftImageID = R.mipmap.aut_weather
            actionBean.contentType = 206
            return
        }
        when (type) {
            "app.position.v1" -> {
                actionBean.leftImageName = AssetPathHelper.getIconName(DeviceResourceHelper.getIftttDefaultName(type))
                actionBean.contentType = 200
            }
            "app.ifttt.position_user_alert", "app.ifttt.position_sys_alert", "app.ifttt.alert_user01" -> {
                actionBean.leftImageName = "automation_alert_nor"
                actionBean.contentType = 205
            }
            "app.mobilepush.v1" -> {
                //推送消息
                actionBean.leftImageID = R.mipmap.control_message
                actionBean.contentType = 204
            }
            "AD.delay" -> {
                actionBean.leftImageID = R.mipmap.aut_delay
                actionBean.contentType = 101
            }
            "app.alert.v1" -> {
                actionBean.leftImageID = R.mipmap.aut_alert
                actionBean.contentType = 102
                // The title comes from the first parameter's value: for example "3" gives push
                // message, SMS and phone joined with "+". Any other value, or no parameters, keeps
                // the plain push-message title.
                var title = getString(R.string.push_alarm_message)
                val params = actionBean.actionEntity?.params
                val activity = activity!!
                if (params != null && params.size > 0) {
                    val value = params[0].value
                    if (value != null) {
                        when (value) {
                            "0" -> {
                                // 推送消息
                                title = activity.getString(R.string.push_alarm_message)
                            }
                            "1" -> {
                                // 推送消息+短信
                                title =
                                    String.format("%s+%s", activity.getString(R.string.push_alarm_message), activity.getString(R.string.sms))
                            }
                            "2" -> {
                                // 推送消息+电话
                                title =
                                    String.format("%s+%s", activity.getString(R.string.push_alarm_message), activity.getString(R.string.phone))
                            }
                            "3" -> {
                                // 推送消息+短信+电话
                                title = String.format(
                                    "%s+%s+%s", activity.getString(R.string.push_alarm_message),
                                    activity.getString(R.string.sms),
                                    activity.getString(R.string.phone)
                                )
                            }
                            "4" -> {
                                // 推送消息+邮件
                                title = String.format("%s+%s", activity.getString(R.string.push_alarm_message), activity.getString(R.string.user_center_email))
                            }
                        }
                    }
                }
                actionBean.leftMainInfo = title
                // Writing the title into actionName as well keeps the saved entity's name the same
                // as the cell text.
                actionBean.actionEntity?.actionName = title
            }
            "app.ifttt.v1" -> {
                actionBean.leftImageName = "automation_default_nor"
                actionBean.contentType = 203
            }
            "app.timer.v1" -> {
                val params = actionBean.triggerEntity?.params
                // The timer value is expected to look like "<cron fields> <week part>": the time
                // is the text before the first "*" and the week is the text after the first space.
                // A value without a space or a "*" (or no params) leaves the main info unset.
                val info =
                    if (!params.isNullOrEmpty()) actionBean.triggerEntity!!.params[0].value else ""
                val applicationContext = context!!.applicationContext
                if (info.contains(" ") && info.contains("*")) {
                    val week = FastClickHelper.formatWeekdays(
                        applicationContext,
                        info.substring(info.indexOf(" ")).trim { it <= ' ' })
                    val time = FastClickHelper.formatCronTime(info.substring(0, info.indexOf("*")))
                    actionBean.leftMainInfo = String.format("%s %s", week, time)
                }
                // Code 100 sends taps to TimerSettingActivity together with the trigger entity.
                actionBean.leftImageID = R.mipmap.control_timing
                actionBean.contentType = 100
            }
            "app.scene.v1" -> {
                actionBean.contentType = 202
                // Scene cells take their icon name from the entity's iconId.
                actionBean.leftImageName = actionBean.actionEntity?.iconId
            }
            else -> {
                // Unknown models use code 200, which opens the ring editor on tap, and use the
                // model string as the icon name.
                actionBean.contentType = 200
                actionBean.leftImageName = type
            }
        }
    }

    private fun buildAlarmTime(timeContentBean: SecurityCellContentBean, alarmTimeAction: ActionEntity) {}

    /**
     * The back arrow asks for confirmation instead of closing the page directly.
     */
    override fun onLeftClick() {
        showExitDialog()
    }

    /**
     * Builds the label from a value in seconds and, as a side effect, updates alarmSelectTime and
     * alarmSelectType. For example "-1" gives no limit and type -1, "30" gives type 30, "45" gives
     * "45 s" and type -2, "600" gives "10 min" and type 10, and "90" gives "1 min" by integer
     * division with type 1. A value such as "300" gives "5 min" but keeps the previous type.
     */
    private fun getAlarmTimeContent(time: String): String {
        val tempSelectTime = FastClickHelper.toInt(time)
        alarmSelectTime = tempSelectTime
        var alarmTitle: String

        if (tempSelectTime <= -1) {
            alarmTitle = getString(R.string.device_lock_permnent)
            alarmSelectType = -1
        } else if (tempSelectTime < 60) {// 范围在 秒
            alarmTitle = tempSelectTime.toString() + getString(R.string.sec_with_space)
            alarmSelectType = if (tempSelectTime == 30) {
                30
            } else {
                -2
            }
        } else {
            val min = tempSelectTime / 60
            alarmTitle = min.toString() + getString(R.string.min_with_space)

            if (min == 1) {
                alarmSelectType = 1
            } else if (min == 10) {
                alarmSelectType = 10
            }
        }
        return alarmTitle

    }

    /**
     * A result with request code 1 and a "datas" list replaces the actions in both securityInfo
     * and the LiveData, which makes the observer rebuild every row. A missing list becomes empty
     * and leads to the default-alert path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null && requestCode == 1) {
            val selected: ArrayList<ActionEntity> = data.extras?.getParcelableArrayList<ActionEntity>("datas")
                ?: arrayListOf()
            securityInfo.actions?.content = selected
            confirmViewModel.actionEntityLiveData.value = selected
        }
    }

    // 选择提醒时长
    private fun showAlarmTimeDialog() {

        // The dialog is reused, but its listener and check states are set again on each open so
        // they reflect the current alarmSelectType.
        if (alarmTimeDialog == null) {
            alarmTimeDialog = UnitSwitchDialog(context)
        }
        alarmTimeDialog!!.setTitle(R.string.security_alarm_time_length)
        alarmTimeDialog!!.setMultiSelect(true)
        alarmTimeDialog!!.setOnItemSelectListener(object : UnitSwitchDialog.OnItemSelectListener {
            override fun onItemSelect(type: Int, mData: ConditionChooseBean) {
                val state = mData.state
                // State -2 is the custom row: it opens the seconds picker for the tapped cell
                // instead of applying a preset.
                if (state == -2) {
                    // 代表点击了自定义
                    if (clickBean is SecurityCellContentBean) {
                        showAlarmTimePickDialog(clickBean as SecurityCellContentBean)
                    }
                } else {
                    alarmSelectType = state
                    refreshSelectTime()
                }
            }
        })
        // Must run before setItems so that the list is shown with the current choice checked.
        setAlarmTimeSelect()

        alarmTimeDialog!!.setItems(timeDataList)
        alarmTimeDialog!!.show()
    }

    // 刷新选中的持续时间
    private fun refreshSelectTime() {
        // Maps the preset type to seconds: -1 to -1, 1 to 60, 10 to 600 and 30 to 30. Any other
        // type gives an empty label and leaves alarmSelectTime unchanged. The result is written
        // into the tapped cell's PD.alarmTime parameter and its label.
        val item = clickBean
        val leftMainInfo: String
        when (alarmSelectType) {
            -1 -> {
                alarmSelectTime = -1
                leftMainInfo = getString(R.string.device_lock_permnent)
            }
            1 -> {
                alarmSelectTime = 60
                leftMainInfo = "1" + getString(R.string.min_with_space)
            }
            10 -> {
                alarmSelectTime = 600
                leftMainInfo = "10" + getString(R.string.min_with_space)
            }
            30 -> {
                alarmSelectTime = 30
                leftMainInfo = alarmSelectTime.toString() + getString(R.string.sec_with_space)
            }
            else -> leftMainInfo = ""
        }
        if (item is SecurityCellContentBean) {
            item.actionEntity?.params?.forEach { actionParams ->
                if ("PD.alarmTime" == actionParams.paramId) {
                    actionParams.value = alarmSelectTime.toString()
                    item.leftMainInfo = getString(R.string.security_alarm_time_length) + ":" + leftMainInfo
                }
            }
            adapter.notifyItemChanged(showItems.indexOf(item))
        }

    }

    /**
     * The states here must match the alarmSelectType codes used by getAlarmTimeContent and
     * refreshSelectTime. This is called from initData each time the view is created, and it
     * refills timeDataList.
     */
    private fun initAlarmTimeChooseData() {
        // Cleared first so that repeated calls after view recreation don't append a second set of
        // options.
        timeDataList.clear()
        var timeBean = ConditionChooseBean()
        timeBean.title = getString(R.string.device_lock_permnent)
        timeBean.isChoose = true
        timeBean.state = -1
        timeDataList.add(timeBean)

        timeBean = ConditionChooseBean()
        timeBean.title = "10" + getString(R.string.min_with_space)
        timeBean.isChoose = false
        timeBean.state = 10
        timeDataList.add(timeBean)
        timeBean = ConditionChooseBean()
        timeBean.title = "1" + getString(R.string.min_with_space)
        timeBean.isChoose = false
        timeBean.state = 1
        timeDataList.add(timeBean)

        timeBean = ConditionChooseBean()
        timeBean.title = "30" + getString(R.string.sec_with_space)
        timeBean.isChoose = false
        timeBean.state = 30
        timeDataList.add(timeBean)
        timeBean = ConditionChooseBean()
        timeBean.title = getString(R.string.customer)
        timeBean.isChoose = false
        timeBean.state = -2
        timeDataList.add(timeBean)
    }

    /**
     * Checks the option whose state equals alarmSelectType. The custom row also shows the current
     * seconds as a subtitle when they are in 1 to 59, for example 45 shows "45".
     */
    private fun setAlarmTimeSelect() {

        for (item in timeDataList) {
            item.isChoose = alarmSelectType == item.state
            if (item.state == -2 && 1 <= alarmSelectTime && 60 > alarmSelectTime) {
                item.isShowSubtitle = true
                item.key = alarmSelectTime.toString()
            } else {
                item.isShowSubtitle = false
            }
        }
    }

    /**
     * Built once and reused. Cancel only dismisses it, and exit finishes the host activity without
     * saving.
     */
    private fun showExitDialog() {
        if (isDetached) return
        if (mExitDialog == null) {
            mExitDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getString(R.string.cancel)) { mExitDialog?.dismiss() }
                    .setRightText(getString(R.string.common_exit)) {
                        mExitDialog?.dismiss()
                        activity?.finish()
                    }
                    .build()
        }
        mExitDialog?.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionChangeEvent(event: ActionBuildEvent) {
        event.entity
        if (event.position >= 0) {
            val o = showItems[event.position]
            if (o is SecurityCellContentBean) {
                val bean = o
                bean.leftSubStyleInfo = SpannableStringBuilder(event.entity.subjectName)
                updateActionBeanUIInfo(event, bean)

                //更新liveData
                val actionEntities = confirmViewModel.actionEntityLiveData.value
                if (actionEntities != null) {
                    for (entity in actionEntities) {
                        if ("app.alert.v1" == entity.subjectModel) {
                            entity.actionName = event.entity.actionName
                            entity.actionDefinitionId = event.entity.actionDefinitionId
                            break
                        }
                    }
                }
                adapter.notifyItemChanged(event.position)
            }
        }
    }

    /**
     * A tap while the picker is showing closes it instead of opening a second one.
     */
    private fun showTimeDialog(bean: DelaySettingBean) {
        if (isDetached) return
        if (timeDelaySinglePickerDialog != null && timeDelaySinglePickerDialog!!.isShowing) {
            timeDelaySinglePickerDialog!!.dismiss()
            return
        }
        timeDelaySinglePickerDialog = TimeDelaySinglePickerDialog(activity!!, getString(R.string.security_guard_delay_time), null)
        timeDelaySinglePickerDialog!!.setOnTimePickListener(object : TimeDelaySinglePickerDialog.OnTimePickListener {
            override fun onTimePick(time: String?) {
                if (timeDelaySinglePickerDialog != null) {
                    timeDelaySinglePickerDialog!!.dismiss()
                }
                if (time.isNullOrEmpty()) {
                    return
                }
                // The picked value becomes the row's time and the saved delay, and the picker
                // starts on the current value next time.
                bean.time = time.toInt()
                adapter.notifyItemChanged(showItems.indexOf(bean))
                securityInfo.delayAlarmTime = bean.time
            }
        })
        timeDelaySinglePickerDialog!!.setSelectedIndex(bean.time.toString())
        timeDelaySinglePickerDialog!!.show()
    }

    /**
     * A tap while this picker is showing closes it. A pick always sets type -2 and writes the
     * seconds into the cell's PD.alarmTime parameter and label.
     */
    private fun showAlarmTimePickDialog(bean: SecurityCellContentBean?) {
        if (isDetached) return
        if (alarmTimePickerDialog != null && alarmTimePickerDialog!!.isShowing) {
            alarmTimePickerDialog!!.dismiss()
            return
        }
        alarmTimePickerDialog = TimeDelaySinglePickerDialog(activity!!, getString(R.string.security_alarm_time_length), null)
        alarmTimePickerDialog!!.setList(buildTimeList())
        alarmTimePickerDialog!!.setOnTimePickListener(object : TimeDelaySinglePickerDialog.OnTimePickListener {
            override fun onTimePick(time: String?) {
                if (alarmTimePickerDialog != null) {
                    alarmTimePickerDialog!!.dismiss()
                }
                if (time.isNullOrEmpty()) {
                    return
                }
                alarmSelectTime = time.toInt()
                alarmSelectType = -2
                if (bean != null) {
                    bean.actionEntity?.params?.forEach { actionParams ->
                        if ("PD.alarmTime" == actionParams.paramId) {
                            actionParams.value = alarmSelectTime.toString()
                            bean.leftMainInfo = getString(R.string.security_alarm_time_length) +
                                    ":" + actionParams.value + getString(R.string.sec_with_space)
                        }
                    }
                }
                adapter.notifyItemChanged(showItems.indexOf(bean))
            }
        })
        alarmTimePickerDialog!!.setSelectedIndex(alarmSelectTime.toString())
        alarmTimePickerDialog!!.show()
    }

    /**
     * Works as a toggle. The popup is created once with the first text and reused afterwards.
     */
    private fun showQAPop(view: View, text: String) {
        if (qaPopupWindow != null && qaPopupWindow!!.isShowing) {
            qaPopupWindow!!.dismiss()
            return
        }
        if (qaPopupWindow == null) {
            qaPopupWindow = QaPopupWindow(activity!!, text)
        }
        qaPopupWindow!!.showBelow(view)
    }


    /**
     * Any tip that is showing is closed and replaced, so at most one tip is visible.
     */
    private fun showTipDialog(content: String) {
        if (mTipDialog != null && mTipDialog!!.isShowing) {
            mTipDialog?.dismiss()
        }
        mTipDialog = CustomAlertDialog.Builder(activity)
                .setTitle(content)
                .setOkText(getString(R.string.confirm)
                ) { mTipDialog?.dismiss() }
                .build()
        mTipDialog?.show()
    }

    companion object {
        /**
         * Preference key in the "share_data" store that marks whether the first-save dialog was
         * already shown.
         */
        const val FIRST_INITIAL_KEY = "first_initial"
        /**
         * Stores the SecurityInfo under "security_info", the key initData reads with a forced
         * cast.
         */
        fun newInstance(securityInfo: SecurityInfo): SecurityConfigCompletedFragment {
            val fragment = SecurityConfigCompletedFragment()
            val args = Bundle()
            args.putParcelable("security_info", securityInfo)
            fragment.arguments = args
            return fragment
        }
    }
}
