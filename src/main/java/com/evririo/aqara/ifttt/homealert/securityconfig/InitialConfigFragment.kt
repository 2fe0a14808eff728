/*
 * Builds the setup list for a new home alert and fills a SecurityInfo object as the user edits it.
 * The list has four fixed rows: a header, a delay-arming switch, a spacer and a trigger-device
 * title. One cell per trigger device follows them. Adding or editing devices opens other
 * activities, and their results come back as EventBus events to the two refreshTriggerDevice
 * overloads. Those handlers rebuild cells grouped by subjectId and rewrite
 * securityInfo.conditions.content. clickBean records which row started the flow, so the handler
 * knows where to insert or which cell to replace. ifUpdate makes back and title-bar exits ask for
 * confirmation, and the next-step button passes securityInfo on once conditions exist.
 */
package com.evririo.aqara.ifttt.homealert.securityconfig

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.BindView
import butterknife.ButterKnife
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter
import app.device.util2.FastClickHelper
import app.device.util2.AssetPathHelper
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.SinglePickerDialog
import app.ui.picker.TimeDelaySinglePickerDialog
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.device.common.DeviceResourceHelper
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationpage.AutoItemTouchCallback
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import app.ifttt.describe.SecurityCellContentHelper
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo
import app.ifttt.homealert.security.SecurityContentAdapter as SecurityCellContentBeanViewBinder
import app.automation.trigger.bean.TriggerConfigBean as TriggerConditionBuildEvent
import app.automation.trigger.bean.ActionConfigBean as TriggerDeviceBuildEvent
import app.alert.trigger.device.DelaySettingBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.DelaySettingViewBinder
import app.alert.trigger.device.InitialConfigBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.InitialConfigViewBinder
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceTitleViewBinder
import app.alert.trigger.device.TriggerTitleDevice as TriggerTitleDeviceBean
import com.evririo.aqara.ifttt.homealert.triggerdevice.TriggerDeviceBuildActivity
import com.evririo.aqara.ifttt.homealert.triggerdevice.TriggerDeviceListActivity
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import com.evririo.aqara.main.OnBackBtnPressedInterface
import app.location.timezone.PositionHelper
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the title-bar left click and the back-press interface so both exits can be stopped
 * while there are unsaved edits.
 */
class InitialConfigFragment : BaseFragment<BasePresenter<*>>(), TitleBar.OnLeftClickListener, OnBackBtnPressedInterface {

    companion object {

        /**
         * These keys are written by newInstance and read back in onViewCreated. Both sides must
         * use the same strings.
         */
        val LINKAGE_ID_KEY = "linkageId"
        val LINKAGE_NAME_KEY = "linkageName"

        /**
         * Null id or name values are stored as null and read back as null in onViewCreated.
         */
        fun newInstance(linkageId: String?, linkageName: String?): InitialConfigFragment {
            return InitialConfigFragment().apply {
                arguments = Bundle().apply {
                    putString(LINKAGE_ID_KEY, linkageId)
                    putString(LINKAGE_NAME_KEY, linkageName)
                }
            }
        }
    }

    /**
     * Assigned in initView. Listeners that call notify methods on it must only fire after initView
     * has run.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list shared with the adapter. Positions 0 to 3 are the fixed rows added by initData
     * (header, delay setting, spacer, trigger title), and device cells follow position 3.
     */
    private val showItems = Items()
    private val triggerDeviceList = arrayListOf<String>()

    /**
     * Maps subjectId to the merged cell shown for that subject. It is cleared and rebuilt on each
     * trigger event.
     */
    private var securityBeansMap = HashMap<String, SecurityCellContentBean>()
    //防区信息
    private lateinit var securityInfo: SecurityInfo
    private val triggerEntityList = arrayListOf<TriggerEntity>()

    //点击项
    private var clickBean: Any? = null
    private var linkageId: String? = null
    private var linkageName: String? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var dataList: List<String>? = null
    private var singlePickerDialog: SinglePickerDialog<String>? = null
    /**
     * Handed to AutoItemTouchCallback in initTouch as its drag and swipe listener.
     */
    private val itemDragAndSwipeListener = EmptyItemTouchCallback()
    /**
     * Kept so a tip that is already showing can be dismissed before a new one replaces it.
     */
    var mTipDialog: Dialog? = null
    /**
     * Built lazily on first use and reused for every later exit prompt.
     */
    private var mExitDialog: Dialog? = null
    /**
     * Set by delay switch toggles and by both trigger events. While true, back press and the
     * title-bar left click show the exit dialog instead of leaving.
     */
    private var ifUpdate: Boolean = false
    private var timeDelaySinglePickerDialog: TimeDelaySinglePickerDialog? = null

    @BindView(R.id.security_log_title_bar)
    lateinit var titleBar:TitleBar
    @BindView(com.evririo.aqarahome.R.id.tv_next_step)
    lateinit var nextStepView : TextView
    @BindView(R.id.rv_initial_configuration)
    lateinit var initialConfigView : SlideRecyclerView

    /**
     * Handles the delay-arming row. A toggle flips the switch and updates the hint text and
     * securityInfo, and a tap on the time opens the picker.
     */
    private val switchClickListener = object : DelaySettingViewBinder.OnItemClickListener{
        override fun onSwitchClick(bean: DelaySettingBean?) {
            // Marked as modified before the null check, so even a null bean counts as a change.
            ifUpdate = true
            if (bean != null) {
                bean.isSwitchOn = !bean.isSwitchOn
            }
            bean!!.setShowSecondary(bean.isSwitchOn)
            if (bean.isSwitchOn){
                val string = getString(R.string.security_guard_delay_arm_condition)
                bean.secondaryTxt = string
            }else{
                val string = getString(R.string.security_guard_close_tips)
                bean.secondaryTxt = string
            }
            // Arming delay is 30 when switched on and 0 when off. bean.time is reset to 30 on
            // every toggle, so an earlier pick is dropped: picking 60, then toggling off and on,
            // leaves both time and delayArmingTime at 30.
            securityInfo.delayArmingTime = if (bean.isSwitchOn) 30 else 0
            //默认延时时间30S
            bean.time = 30
            // Position 1 is where initData places the DelaySettingBean, so the notify targets that
            // row directly.
            adapter.notifyItemChanged(1)
        }

        override fun onDelaySettingClick(bean: DelaySettingBean?) {
            if (bean == null) return
            showTimeDialog(bean)
        }
    }

    /**
     * Opens the device list from the trigger title row. The result arrives later as a
     * TriggerDeviceBuildEvent.
     */
    private val triggerAddClickListener = object : TriggerDeviceTitleViewBinder.OnItemClick{
        override fun onAddDeviceClick(triggerTitleDeviceBean: TriggerTitleDeviceBean) {
            // Remembering the title row lets the TriggerDeviceBuildEvent handler accept the result
            // and insert device cells right after this row.
            clickBean = triggerTitleDeviceBean

            val tmpCondition :ArrayList<TriggerEntity> = arrayListOf()
            securityInfo.conditions?.let {
                if (!it.content.isNullOrEmpty()){
                    tmpCondition.addAll(securityInfo.conditions.content)
                }
            }

            // An empty condition list starts the list with nothing picked; otherwise the current conditions
            // are passed as a copy so the device list can show what is already picked.
            if (tmpCondition.size > 0){
                securityInfo.conditions?.let {condition->
                    condition.content?.let {
                        TriggerDeviceListActivity.Companion.start(context, ArrayList(it), false, -1)
                    }
                }
            }else{
                // No conditions exist yet, so the device list opens without a preselected list.
                TriggerDeviceListActivity.Companion.start(context, false)
            }
        }

        override fun onQaClick(view: View, triggerTitleDeviceBean: TriggerTitleDeviceBean) {
        }
    }

    /**
     * A tap on a device cell opens TriggerDeviceBuildActivity to edit that device. The edited
     * result comes back as a TriggerConditionBuildEvent, which replaces this cell.
     */
    private val onItemClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.tag is SecurityCellContentBean){
                val bean = v.tag as SecurityCellContentBean
                // Records the tapped cell so the TriggerConditionBuildEvent handler can find and
                // replace it by identity.
                this@InitialConfigFragment.clickBean = bean
                val triggerEntity = bean.triggerEntity
                triggerEntity?.let {
                    // Passes a copy of every current condition together with the subject fields of
                    // the tapped cell's entity.
                    TriggerDeviceBuildActivity.start(context, ArrayList(securityInfo.conditions.content), it.subjectModel, it.subjectId, it.subjectName,
                            it.state, it.subjectType)
                }
            }
        }
    }

    /**
     * Deletes a device cell from its slide menu, together with every condition that has the same
     * subjectId.
     */
    private val onSlideClickListener = object : SecurityCellContentBeanViewBinder.OnSecurityItemClickListener{
        override fun onItemClick(bean: SecurityCellContentBean) {
            val positionHelper = PositionHelper.getInstance()
            // While the position is not ready, a tip is shown and nothing is removed. Its OK
            // button also closes the open slide menu.
            if(!positionHelper.isPositionReady){
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return
            }
            initialConfigView.closeMenu()
            // The index is taken before removal so notifyItemRemoved can report the old position.
            val indexOf = showItems.indexOf(bean)
            showItems.removeAt(indexOf)
            // One cell stands for all triggers of a subject, so every entity with that subjectId
            // is filtered out. For example, conditions [A1, A2, B1] with the A cell deleted leave
            // [B1]; a null content list stays null.
            securityInfo.conditions?.let { it ->
                it.content = if (securityInfo.conditions?.content == null){
                    null
                } else{
                    val list = arrayListOf<TriggerEntity>()
                    securityInfo.conditions?.content?.forEach { item->
                        if (item.subjectId != bean.triggerEntity?.subjectId){
                            list.add(item)
                        }
                    }
                    list
                }
            }

            // The next-step button and the title row's secondary text follow whether any condition
            // is left. A null or empty list disables the button and hides the text.
            if (null == securityInfo.conditions?.content || securityInfo.conditions?.content?.size!! <= 0){
                nextStepView.alpha = 0.3f
                nextStepView.isEnabled = false
                showSecondaryTitle(false)
            }else{
                nextStepView.alpha = 1f
                nextStepView.isEnabled = true
                showSecondaryTitle(true)
            }
            adapter.notifyItemRemoved(indexOf)

        }
    }

    /**
     * Assumes the trigger title sits at position 3 as placed by initData. The empty check covers
     * calls made before initData has filled the list.
     */
    private fun showSecondaryTitle(isShow: Boolean){
        if (showItems.isEmpty()){
            return
        }

        if (showItems[3] is TriggerTitleDeviceBean){
            (showItems[3] as TriggerTitleDeviceBean).isShowSecondaryTitle = isShow
            adapter.notifyItemChanged(3)
        }
    }

    /**
     * Returning true consumes the back press so the exit dialog can decide. false lets the default
     * back handling run.
     */
    override fun onBackBtnPressed(): Boolean {
        if (ifUpdate){
            showExitDialog()
            return true
        }
        return false
    }

    override fun onLeftClick() {
        if (this.ifUpdate){
            showExitDialog()
            return
        }
        this.activity?.finish()
    }

    /**
     * Any tip that is still showing is dismissed first, so only one tip dialog is visible at a
     * time.
     */
    private fun showTipDialog(content: String){
        if (mTipDialog != null && mTipDialog!!.isShowing){
            mTipDialog?.dismiss()
        }

        mTipDialog = CustomAlertDialog.Builder(activity)
                .setTitle(content)
                .setOkText(getString(R.string.confirm)){
                    mTipDialog?.dismiss()
                    initialConfigView.closeMenu()
                }
                .build()
        mTipDialog?.show()
    }

    /**
     * Creates SecurityInfo with an empty ConditionsBean, so later code finds conditions non-null,
     * and carries over the linkage id and name. It then appends the four fixed rows whose
     * positions other methods depend on.
     */
    private fun initData(){
        securityInfo = SecurityInfo().apply {
            this.conditions = SecurityInfo.ConditionsBean()
            this.linkageId = this@InitialConfigFragment.linkageId
            this.name = linkageName
        }

        showItems.add(InitialConfigBean())

        //默认
        val delayTitle = getString(R.string.security_guard_delay_arming)
        val delayTips = getString(R.string.security_guard_close_tips)
        // The delay row starts switched off with a default time of 30.
        // securityInfo.delayArmingTime is left unset here and is only written on toggle or pick.
        showItems.add(DelaySettingBean(false, false, true, delayTitle, delayTips, 30, false))

        // A spacer row using a fixed background color and height from resources.
        showItems.add(CommonRvSpaceBean(false, false).apply {
                    backgroundColor = resources.getColor(R.color.color_f8f8f8)
                    height = resources.getDimensionPixelSize(R.dimen.px9) })

        //触发设备,默认OR逻辑
        val triggerDeviceTitle = getString(R.string.security_guard_trigger_device)
        val triggerDeviceRelation = getString(R.string.trigger_relation_any_one)
        // The title row starts with its secondary text hidden. It is shown once trigger conditions
        // exist.
        showItems.add(TriggerTitleDeviceBean(triggerDeviceTitle, triggerDeviceRelation, false, true, false))
    }

    /**
     * Attaches the drag and swipe helper to the list. initView must already have set the layout
     * manager and adapter.
     */
    private fun initTouch(){
        val itemTouchCallback = AutoItemTouchCallback()
        itemTouchCallback.setListener(itemDragAndSwipeListener)
        mItemTouchHelper = ItemTouchHelper(itemTouchCallback)
        mItemTouchHelper!!.attachToRecyclerView(initialConfigView)
    }

    /**
     * Sets up a vertical list, the title and one view binder per row bean type. The adapter wraps
     * the same showItems instance, so the rows appended later by initData become its data.
     */
    private fun initView(){
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        initialConfigView.layoutManager = linearLayoutManager
        titleBar.setTextCenter(linkageName)
        titleBar.setOnLeftClickListener(this)

        adapter = MultiTypeAdapter(showItems)
        adapter.register(InitialConfigBean::class.java, InitialConfigViewBinder())
        adapter.register(DelaySettingBean::class.java, DelaySettingViewBinder(switchClickListener))
        adapter.register(CommonRvSpaceBean::class.java, CommonRvSpaceBeanViewBinder())
        adapter.register(TriggerTitleDeviceBean::class.java, TriggerDeviceTitleViewBinder(triggerAddClickListener))
        val contentAdapter = SecurityCellContentBeanViewBinder(onItemClickListener, onSlideClickListener)
        // Device cells are registered as checkable in this list.
        contentAdapter.setCheckable(true)
        adapter.register(SecurityCellContentBean::class.java, contentAdapter)

        initialConfigView.adapter = adapter
        // The next-step button starts disabled and is enabled only when the trigger handlers find
        // conditions.
        nextStepView.alpha = 0.3f
        nextStepView.isEnabled = false
        nextStepView.setOnClickListener {
            // Hands the current securityInfo, with delay and conditions, to the completion step.
            start(SecurityConfigCompletedFragment.newInstance(securityInfo))
        }
    }

    /**
     * No dialog is built or shown once the fragment is detached. Cancel only dismisses, and exit
     * dismisses and finishes the activity, which drops the edits.
     */
    private fun showExitDialog(){
        if (this.isDetached){
            return
        }
        if (null == mExitDialog){
            mExitDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getString(R.string.cancel)) {
                        mExitDialog?.dismiss()
                    }
                    .setRightText(getString(R.string.common_exit)) {
                        mExitDialog?.dismiss()
                        activity?.finish()
                    }
                    .build()
        }
        mExitDialog?.show()
    }

    /**
     * Pairs with the registration in onViewCreated. The isRegistered checks on both sides keep a
     * recreated view from registering twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_initial_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        // Arguments are read first because initView puts linkageName in the title and initData
        // copies both values into securityInfo.
        linkageId = arguments?.getString(LINKAGE_ID_KEY)
        linkageName = arguments?.getString(LINKAGE_NAME_KEY)

        // Order matters. initView creates the adapter over showItems, initData fills the fixed
        // rows, and initTouch attaches to the list that initView configured.
        initView()
        initData()
        initTouch()
    }

    /**
     * Builds the cell for one trigger entity. The helper fills the display fields, then the
     * subject model picks the icon and content type.
     */
    private fun generateTriggerContent(triggerEntity: TriggerEntity) : SecurityCellContentBean{
        val bean = SecurityCellContentBean()
        bean.isTrigger = true
        bean.triggerEntity = triggerEntity

        SecurityCellContentHelper.applyTriggerInfo(context, triggerEntity, bean)

        val model = triggerEntity.subjectModel
        adjustContentBeanType(bean, model)

        return bean
    }

    /**
     * Maps a model string to an icon and a contentType. Weather uses a substring match, so any
     * model containing that text matches it. Unknown models fall to the last branch with
     * contentType 200 and the model itself as the image name. When the fragment is detached, the
     * bean is left unchanged.
     */
    private fun adjustContentBeanType(actionBean: SecurityCellContentBean, type:String){
        if(this.isDetached){
            return
        }

        if(type.contains("app.weather")){
            actionBean.leftImageID = R.mipmap.aut_weather
            actionBean.contentType = 206
        } else if("app.position.v1" == type){
            actionBean.setLeftImageName(AssetPathHelper.getOnIconName(DeviceResourceHelper.getIftttDefaultName(type)))
            actionBean.setContentType(200)
        } else if("app.ifttt.position_user_alert" == type) {
            actionBean.setLeftImageName("automation_alert_nor")
            actionBean.setContentType(205)
        } else if("app.mobilepush.v1" == type) {
            //  app通知
            actionBean.leftImageID = R.mipmap.control_message
            actionBean.contentType = 204
        } else if("AD.delay" == type) {
            //  时间延时配置
            actionBean.leftImageID = R.mipmap.aut_delay
            actionBean.contentType = 101
        } else if("app.ifttt.position_sys_alert" == type) {
            actionBean.setLeftImageName("automation_alert_nor")
            actionBean.setContentType(205)
        } else if("app.alert.v1" == type) {
            actionBean.leftImageID = R.mipmap.aut_alert
            actionBean.contentType = 102
            // The first action parameter selects the alert channels. For example, "3" gives
            // push+sms+phone. A missing parameter, a null value or an unlisted value keeps the
            // plain push text.
            var alertStr = getString(R.string.push_alarm_message)
            val entity = actionBean.actionEntity
            val params = entity?.params
            val con = activity!!
            if (!params.isNullOrEmpty()){
                val alertType = params[0].value
                if (alertType != null){
                    when(alertType){
                        "0" -> {
                            alertStr = con.getString(R.string.push_alarm_message)
                        }
                        "1" -> {
                            alertStr = String.format("%s+%s", con.getString(R.string.push_alarm_message)
                                    , con.getString(R.string.sms))
                        }
                        "2" ->{
                            alertStr = String.format("%s+%s", con.getString(R.string.push_alarm_message)
                                    , con.getString(R.string.phone))
                        }
                        "3" ->{
                            alertStr = String.format("%s+%s+%s", con.getString(R.string.push_alarm_message)
                                    , con.getString(R.string.sms)
                                    , con.getString(R.string.phone))
                        }
                        "4" ->{
                            alertStr = String.format("%s+%s", con.getString(R.string.push_alarm_message)
                                    , con.getString(R.string.user_center_email))
                        }
                    }
                }
            }

            actionBean.leftMainInfo = alertStr
            // The chosen text is written to both the cell and the action's name.
            actionBean.actionEntity?.setActionName(alertStr)
        } else if("app.ifttt.v1" == type){
            actionBean.setLeftImageName("automation_default_nor")
            actionBean.setContentType(203)
        } else if("app.timer.v1" == type){
            // 时间触发
            var paramStr = ""
            // The text before the first "*" is the time and the last space-separated field is the
            // repeat rule; an empty param, or one without a space or a "*", leaves the main info
            // unset.
            if (!actionBean.triggerEntity?.params.isNullOrEmpty()){
                paramStr = actionBean.triggerEntity!!.params[0].value
            }

            val applicationContext = context!!.applicationContext
            // Traced on a value shaped like "a b * x y": "a b " goes to formatCronTime and the
            // last field "y" goes to formatWeekdays. The main info becomes "<repeat> <time>".
            if (paramStr.contains(" ") && paramStr.contains("*")) {
                val repeatStr = FastClickHelper.formatWeekdays(applicationContext, paramStr.substring(paramStr.lastIndexOf(" ")).trim())
                val timeStr = FastClickHelper.formatCronTime(paramStr.substring(0, paramStr.indexOf("*")))
                actionBean.leftMainInfo = String.format("%s %s", repeatStr, timeStr)
            }
            actionBean.leftImageID = R.mipmap.control_timing
            actionBean.contentType = 100
        } else if("app.ifttt.alert_user01" == type){
            actionBean.setLeftImageName("automation_alert_nor")
            actionBean.setContentType(205)
        } else if ("app.scene.v1" == type){
            // Scene cells take their icon from the action's iconId.
            actionBean.contentType = 202
            actionBean.setLeftImageName(actionBean.actionEntity?.iconId)
        } else {
            actionBean.contentType = 200
            actionBean.setLeftImageName(type)
        }
    }

    /**
     * Works as a toggle. If the picker is already showing, this call only dismisses it. Otherwise
     * a new picker is created each time.
     */
    private fun showTimeDialog(bean: DelaySettingBean){
        if (this.isDetached){
            return
        }

        if (null != timeDelaySinglePickerDialog && timeDelaySinglePickerDialog!!.isShowing()) {
            timeDelaySinglePickerDialog!!.dismiss()
            return
        }

        val activity = activity!!
        val title = getString(R.string.security_guard_delay_time)
        timeDelaySinglePickerDialog = TimeDelaySinglePickerDialog(activity, title, null)

        timeDelaySinglePickerDialog!!.setOnTimePickListener(object : TimeDelaySinglePickerDialog.OnTimePickListener {
            override fun onTimePick(minuange: String?) {
                timeDelaySinglePickerDialog?.dismiss()
                // A null or empty pick is ignored after the dialog closes, so the bean and
                // securityInfo keep their values.
                if (minuange == null || minuange.isEmpty()){
                    return
                }
                // The picked value is parsed with toInt and stored on the row and in
                // securityInfo.delayArmingTime. Unlike a switch toggle, this does not set
                // ifUpdate.
                bean.time = minuange.toInt()
                adapter.notifyItemChanged(showItems.indexOf(bean))
                securityInfo.delayArmingTime = bean.time
            }
        })

        // Preselects the row's current time in the picker.
        timeDelaySinglePickerDialog!!.setSelectedIndex(bean.time.toString())
        timeDelaySinglePickerDialog!!.show()
    }

    /**
     * Receives the device list picked from the title row and rebuilds every device cell. It runs
     * on the main thread because it changes the adapter's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTriggerDevice(event: TriggerDeviceBuildEvent){
        ifUpdate = true
        // The map is cleared and the screen marked modified even when the event is then ignored
        // below.
        securityBeansMap.clear()

        // Only results of a flow started from the trigger title row are applied here.
        if (clickBean == null || clickBean !is TriggerTitleDeviceBean){
            return
        }

        val firstIndex = showItems.indexOf(clickBean)
        val triggerList = event.conditions
        // An empty result removes all trigger cells and clears the conditions, then disables the
        // next-step button.
        if (triggerList == null || triggerList.isEmpty()){
            //null == triggerList说明没有触发设备
            var removeCount: Int = 0
            // Each removal shifts later rows left, so index = i - removeCount keeps step and list
            // aligned. For example, with [H, D, S, T, C, C], i=4 removes index 4, and i=5 then
            // reads index 4 again and removes it.
            for (i in 0 until showItems.size){
                val index = i - removeCount
                val o = showItems[index]
                if (o is SecurityCellContentBean && o.isTrigger){
                    showItems.removeAt(index)
                    removeCount++
                }
            }

            securityInfo.conditions?.content?.clear()
            nextStepView.alpha = 0.3f
            nextStepView.isEnabled = false
            showSecondaryTitle(false)
            adapter.notifyDataSetChanged()
            return
        }else{
            val devIds = arrayListOf<String>()
            // Conditions are replaced by the event's list itself.
            securityInfo.conditions?.content = triggerList
            //存在触发设备的情况
            for (triggerEntity in triggerList){
                val deciveId = triggerEntity.subjectId
                if (!devIds.contains(deciveId)){
                    devIds.add(deciveId)
                }

                val bean = generateTriggerContent(triggerEntity)

                if (securityBeansMap[deciveId] != null){
                    val securityBean = securityBeansMap[deciveId]
                    securityBean?.adjustLeftMainInfo2(bean.leftMainInfo!!)
                    securityBean!!.isTrigger = true
                    securityBeansMap[deciveId] = securityBean
                }else{
                    securityBeansMap[deciveId] = bean
                }
            }

            var removeCount: Int = 0
            for (i in 0 until showItems.size){
                val index = i - removeCount
                val o = showItems[index]
                if (o is SecurityCellContentBean && o.isTrigger){
                    showItems.removeAt(index)
                    removeCount++
                }
            }
            val itemList = arrayListOf<Any>()
            for (devId in devIds){
                itemList.add(securityBeansMap[devId]!!)
            }

            if (itemList.size > 0){
                nextStepView.alpha = 1f
                nextStepView.isEnabled = true
                showSecondaryTitle(true)
            }

            // New cells go right after the title row, in first-seen subject order.
            showItems.addAll(firstIndex + 1, itemList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Receives the result of editing one device cell and replaces or removes that cell. It also
     * updates the matching conditions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTriggerDevice(event: TriggerConditionBuildEvent){
        ifUpdate = true
        if (clickBean == null || clickBean !is SecurityCellContentBean){
            return
        }

        val clickCell = clickBean as SecurityCellContentBean
        val index = showItems.indexOf(clickBean)
        val triggerList = event.triggerList

        if (triggerList == null || triggerList.isEmpty()){
            // An empty result removes the edited cell and every condition with its subjectId.
            showItems.removeAt(index)
            securityInfo.conditions?.let { c ->
                c.content = if (securityInfo.conditions?.content == null){
                    null
                } else{
                    val list = arrayListOf<TriggerEntity>()
                    securityInfo.conditions?.content?.forEach { item ->
                        if (item.subjectId != clickCell.triggerEntity?.subjectId){
                            list.add(item)
                        }
                    }
                    list
                }
            }

            adapter.notifyItemRangeRemoved(index, 1)
            if (null == securityInfo.conditions?.content || securityInfo.conditions?.content?.isEmpty()!!){
                nextStepView.alpha = 0.3f
                nextStepView.isEnabled = false
                showSecondaryTitle(false)
            }

            return
        }else{
            // The map is rebuilt from this event only. deviceId ends as the last entity's
            // subjectId, and that entry's cell is the one shown. Repeats are merged with
            // adjustLeftMainInfo.
            securityBeansMap.clear()
            var deviceId = ""
            for (triggerEntity in triggerList){
                deviceId = triggerEntity.subjectId
                val bean = generateTriggerContent(triggerEntity)
                if (securityBeansMap[deviceId] != null){
                    val securityBean = securityBeansMap[deviceId]
                    securityBean?.adjustLeftMainInfo(bean.leftMainInfo!!)
                    securityBeansMap[deviceId] = securityBean!!
                }else{
                    securityBeansMap[deviceId] = bean
                }
            }

            // Old entries for the edited subject are dropped, then the event's entities are
            // appended. For example, [A1, B1] edited into [A2, A3] becomes [B1, A2, A3].
            securityInfo.conditions?.let {c ->

                c.content = securityInfo.conditions?.content?.let { securityList ->
                    val list = arrayListOf<TriggerEntity>()
                    securityList.forEach { item ->
                        if (item.subjectId != clickCell.triggerEntity?.subjectId){
                            list.add(item)
                        }
                    }
                    list
                }
            }

            securityInfo.conditions?.content?.addAll(event.triggerList)
            val o: SecurityCellContentBean = securityBeansMap[deviceId]!!
            // The cell is replaced at its old position, so device order on screen is kept.
            showItems[index] = o
            adapter.notifyItemChanged(index)
        }
    }
}
