/*
 * Edits a round-the-clock security linkage: SecurityEditViewModel loads its SecurityInfo, and
 * assemblePage flattens the strong devices, the other trigger devices and the alarm actions into
 * one MultiTypeAdapter row list. Tapping a row records its bean in clickBean and opens another
 * screen. The result comes back through the EventBus subscribers (registered in onViewCreated,
 * unregistered in onDestroyView) or through onActivityResult, and clickBean tells them which row
 * to replace. Each edit writes into the shared SecurityInfo and calls enterUpdateEditMode; that
 * enabled Save button also decides whether back press asks before leaving. saveOrUpdate turns the
 * trigger rows back into conditions, re-adds the enabled strong-device triggers and sends the
 * whole SecurityInfo to the view model.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import butterknife.BindView
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import app.core.common.base.mvp.BasePresenter
import app.device.util2.PageSkipUtils
import app.device.util2.FastClickHelper
import app.device.util2.AssetPathHelper
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.TimeDelaySinglePickerDialog
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.device.common.DeviceResourceHelper
import app.main.servicecard.EmptyBean as EmptyDeviceBean
import com.evririo.aqara.home.binder.EmptyDeviceViewBinder
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams
import com.evririo.aqara.ifttt.automationpage.AutoItemTouchCallback
import app.ifttt.setting.state.SettingBean
import app.ifttt.describe.SecurityCellContentHelper
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo
import app.ifttt.homealert.security.SecurityContentAdapter as SecurityCellContentBeanViewBinder
import app.ifttt.homealert.security.StrongDeviceListBean
import com.evririo.aqara.ifttt.homealert.editpage.security.binder.StrongDeviceListViewBinder
import com.evririo.aqara.ifttt.homealert.editpage.security.viewmodel.SecurityEditViewModel
import app.automation.popup.HintPopup as QaPopupWindow
import app.automation.trigger.bean.TriggerConfigBean as TriggerConditionBuildEvent
import app.automation.trigger.bean.ActionConfigBean as TriggerDeviceBuildEvent
import app.alert.trigger.device.DelaySettingBean
import com.evririo.aqara.ifttt.homealert.securityconfig.binder.TriggerDeviceTitleViewBinder
import app.alert.trigger.device.TriggerTitleDevice as TriggerTitleDeviceBean
import com.evririo.aqara.ifttt.homealert.triggerdevice.TriggerDeviceBuildActivity
import com.evririo.aqara.ifttt.homealert.triggerdevice.TriggerDeviceListActivity
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity
import app.ifttt.actionbuild.ActionItemState as ActionBuildEvent
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import com.evririo.aqara.ifttt.weather.AutomationWeatherActivity
import com.evririo.aqara.main.OnBackBtnPressedInterface
import app.location.timezone.PositionHelper
import com.evririo.aqara.user.minepage.ConditionChooseBean
import app.theme.ui.ConditionChoosePopup as UnitSwitchDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment that edits one security linkage. It implements OnBackBtnPressedInterface so the host
 * activity can learn whether a back press was consumed by the unsaved-changes dialog.
 */
class SecurityAllTimeFragment : BaseFragment<BasePresenter<*>>(), OnBackBtnPressedInterface {

    /**
     * Its right text acts as the Save button. Whether that text is enabled is also the page's
     * unsaved-changes flag, which onBackBtnPressed reads.
     */
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    lateinit var titleBar: TitleBar

    /**
     * Slide-menu list. isMenuClosed and closeMenu are used to keep taps and deletions from acting
     * while a row's menu is open.
     */
    @BindView(R.id.content_recycler)
    lateinit var recyclerView: SlideRecyclerView

    /**
     * Scoped to this fragment through ViewModelProviders.of(this) and created on first use, which
     * is initData's loadSecurityDetails call.
     */
    private val securityEditViewModel: SecurityEditViewModel by lazy {
        ViewModelProviders.of(this).get(SecurityEditViewModel::class.java)
    }

    /**
     * Set by handleIntent from the fragment arguments. onViewCreated runs handleIntent before
     * initData, which reads this value.
     */
    private lateinit var linkageId: String
    //修改闹钟铃声的铃声参数
    private var showingVolumeValue: String? = null//音量大小
    private var showingVolumeIndex: String? = null//铃声
    /**
     * Null until loadSecurityDetails emits. Event handlers and saveOrUpdate change this object in
     * place, so it holds the page's pending edits until they are saved. saveOrUpdate returns
     * without doing anything while it is null.
     */
    private var securityInfo: SecurityInfo? = null
    /**
     * Bean of the row or section title last tapped. onActivityResult and the EventBus handlers
     * check its type and use items.indexOf(clickBean) to find the row to update, so it must stay
     * the same instance that is in items.
     */
    private var clickBean: Any? = null
    /**
     * Binder for SecurityCellContentBean rows. It is created in initAdapter with the tap and
     * slide-delete listeners.
     */
    private var securityCellContentBeanViewBinder: SecurityCellContentBeanViewBinder? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var qaPopupWindow: QaPopupWindow? = null
    /**
     * Seconds picker for a custom alarm duration, created fresh on each show by
     * showAlarmTimeDialog.
     */
    private var alarmTimePickerDialog: TimeDelaySinglePickerDialog? = null
    private var timeDelaySinglePickerDialog: TimeDelaySinglePickerDialog? = null
    private var mTipDialog: Dialog? = null
    private var mRemovedDialog: Dialog? = null
    private var mExitDialog: Dialog? = null
    /**
     * Preset duration chooser. It is created once and reused, and its listener and items are set
     * again before each show.
     */
    private var alarmTimeDialog: UnitSwitchDialog? = null
    /**
     * Backing list for every row. The adapter is built from whatever list this field holds when
     * adapter is first read.
     */
    private var items = Items()
    /**
     * Action rows rebuilt by buildActionListView, then copied into items by assemblePage.
     */
    private var actionItemViewBeanList: ArrayList<SecurityCellContentBean> = ArrayList()
    /**
     * Trigger rows rebuilt by buildTriggerListView, one merged bean per subjectId, in the order
     * each subject first appears.
     */
    private var triggerItemViewBeanList: ArrayList<SecurityCellContentBean> = ArrayList()
    /**
     * Strong devices with their display beans already built, filled by buildStrongDeviceList and
     * shown by StrongDeviceListBean.
     */
    private var strongDeviceList: ArrayList<SecurityInfo.StrongDevice> = ArrayList()
    /**
     * Maps subjectId to the single bean that shows all of that subject's triggers. A later trigger
     * with the same subject is folded in through adjustLeftMainInfo. Each builder clears or
     * expects a cleared map before use.
     */
    private var securityBeansMap: HashMap<String, SecurityCellContentBean> = HashMap()
    /**
     * Scratch map for getTriggerEntityList, cleared at the start of each call.
     */
    private var triggerEntitiesMap: HashMap<String, ArrayList<TriggerEntity>> = HashMap()
    /**
     * onItemClickListener compares viewType with VIEW_TYPE_HOME_ALERT to choose which screen edits
     * an action row. The setters and getters below let other code read or change both values.
     */
    private var VIEW_TYPE_NORMAL = 100
    private var VIEW_TYPE_HOME_ALERT = 101
    /**
     * Created on first access from the items list held at that moment. Every notify call in this
     * class refers to positions in that list.
     */
    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(items)
    }

    /**
     * Listener for section title rows: the add button and the help icon.
     */
    private val triggerClickListener: TriggerDeviceTitleViewBinder.OnItemClick =
        object : TriggerDeviceTitleViewBinder.OnItemClick {
            // clickBean is set before the icon check, so a later TriggerDeviceBuildEvent treats
            // the result as a replace of the whole trigger section. The list screen gets every
            // trigger entity now on the page (null subject filter).
            override fun onAddDeviceClick(triggerTitleDeviceBean: TriggerTitleDeviceBean) {
                clickBean = triggerTitleDeviceBean
                if (!triggerTitleDeviceBean.isShowIcon) {
                    return
                }
                TriggerDeviceListActivity.Companion.start(activity, ArrayList(getTriggerEntityList(null)), false, -1)
            }

            // The title at index 0 gets the strong-mode description and any other title gets the
            // all-hubs text. When strong devices exist, assemblePage puts the strong-device title
            // first.
            override fun onQaClick(view: View, triggerTitleDeviceBean: TriggerTitleDeviceBean) {
                val position = items.indexOf(triggerTitleDeviceBean)
                if (position != 0) {
                    showQAPop(view, getString(R.string.security_guard_alert_all_hubs))
                } else {
                    showQAPop(view, getString(R.string.security_guard_strong_mode_desc))
                }
            }
        }
    /**
     * The view's tag carries a StrongDevice copy from the strong-device binder. Its isUse value is
     * copied onto each entry in securityInfo.strongDevice with the same subjectId. The page is
     * marked edited before any match is looked for.
     */
    private val strongDeviceItemClickListener: View.OnClickListener = View.OnClickListener { it ->
        if (it.tag is SecurityInfo.StrongDevice) {
            enterUpdateEditMode()
            val strongDevice = it.tag as SecurityInfo.StrongDevice
            securityInfo?.strongDevice?.forEach { strongForEach ->
                if (strongDevice.subjectId == strongForEach.subjectId) {
                    strongForEach.setIsUse(strongDevice.isUse)
                }
            }
        }
    }

    /**
     * Slide-menu delete. Removing the row is enough for triggers, because saveOrUpdate rebuilds
     * the conditions from the trigger rows still in items. The menu is closed before the row goes
     * so that no open menu is left pointing at a removed position.
     */
    private val onSlideClickListener: SecurityCellContentBeanViewBinder.OnSecurityItemClickListener =
        object : SecurityCellContentBeanViewBinder.OnSecurityItemClickListener {
            override fun onItemClick(bean: SecurityCellContentBean) {
                val auth = PositionHelper.getInstance()
                if (!auth.isPositionReady) {
                    showTipDialog(getString(R.string.homesetting_administrator_operation))
                    return
                }
                recyclerView.closeMenu()
                val position = items.indexOf(bean)
                items.removeAt(position)
                adapter.notifyItemRemoved(position)
                enterUpdateEditMode()
            }
        }

    /**
     * Taps are ignored while a slide menu is open. Edits require PositionHelper to report ready;
     * otherwise a tip is shown.
     */
    private val onItemClickListener = View.OnClickListener {
        // Taps that come too fast in a row are dropped before clickBean is changed, so a double
        // tap does not open two screens.
        if (FastClickHelper.isFastClick(this)) {
            return@OnClickListener
        }
        if (!recyclerView.isMenuClosed) {
            return@OnClickListener
        }
        // clickBean is replaced on every accepted tap, whatever the tag's type, before the type
        // check below.
        clickBean = it.tag
        if (clickBean is SecurityCellContentBean) {
            var auth = PositionHelper.getInstance()
            if (!auth.isPositionReady) {
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return@OnClickListener
            }
            val contentBean = clickBean as SecurityCellContentBean
            // Routes the tap by the contentType that adjustContentBeanType, addNewAction or
            // buildActionListView gave the bean. Values not listed here do nothing.
            when (contentBean.contentType) {
                // These values can mark either a trigger or an action, so isTrigger decides which
                // editor opens.
                200, 201, 203, 205 -> {
                    if (contentBean.isTrigger) {
                        contentBean.triggerEntity?.let { triggerEntity ->
                            if (triggerEntity.isRemoved()) {
                                showRemovedDialog(contentBean)
                                return@OnClickListener
                            }
                        }
                        // Trigger beans get their triggerEntity in generateTriggerContent, so the
                        // non-null asserts rely on trigger rows being built only there.
                        val state = contentBean.triggerEntity!!.state
                        var subjectId = contentBean.triggerEntity!!.subjectId
                        var subjectModel = contentBean.triggerEntity!!.subjectModel
                        var subjectName = contentBean.triggerEntity!!.subjectName
                        var subjectType = contentBean.triggerEntity!!.subjectType
                        // Only this subject's entities are passed, expanded from
                        // securityInfo.conditions by getTriggerEntityList. The result returns as a
                        // TriggerDeviceBuildEvent while clickBean still holds this row.
                        TriggerDeviceBuildActivity.start(activity,
                            ArrayList(getTriggerEntityList(subjectId)), subjectModel, subjectId, subjectName, state, subjectType)
                    } else {
                        if (viewType == VIEW_TYPE_HOME_ALERT) {
                            // The row index is passed so the returned ActionBuildEvent has
                            // position at least 0, and onActionChangeEvent then updates this row
                            // in place.
                            ActionBuildActivity.startAlertBuild(getHostContext(), items.indexOf(it.tag), contentBean.actionEntity)
                        } else {
                            // Alarm-duration rows are edited right here with the preset chooser,
                            // not on another screen.
                            if ("app.alarm.time.model" == contentBean.actionEntity?.subjectModel) {
                                showAlarmTimePickDialog()
                            } else {
                                // Passes a copy of the full action list plus this row's entity and
                                // index. The list is only passed when securityInfo has action
                                // content.
                                securityInfo?.actions?.content?.let { content ->
                                    SecurityLinkageRingMainActivity.startFromFragment(
                                        this, ArrayList(content), contentBean.actionEntity, items.indexOf(it.tag))
                                }
                            }
                        }
                    }
                }
                // Push-alarm rows, whose type is set for subject model app.alert.v1, open the
                // alert editor with this row's index.
                102 -> {
                    ActionBuildActivity.startCloseBuild(getHostContext(), items.indexOf(it.tag), contentBean.actionEntity)
                }
                // Rows with subject model app.mobilepush.v1 open the push-message editor.
                204 -> {
                    PushMsgActionBuildActivity.start(getHostContext(), contentBean.actionEntity, items.indexOf(it.tag))
                }
                // Timer trigger rows (app.timer.v1) open the timer screen with the entity and row
                // index.
                100 -> {
                    TimerSettingActivity.startWithTrigger(activity, contentBean.triggerEntity, items.indexOf(it.tag))
                }
                // Weather rows are started with a nested bundle under "bundle" that holds the
                // entity under "TriggerEntity" and the row index under "index".
                206 -> {
                    val bundle = Bundle()
                    bundle.putParcelable("TriggerEntity", contentBean.triggerEntity)
                    bundle.putInt("index", items.indexOf(it.tag))
                    val intent = Intent(activity, AutomationWeatherActivity::class.java)
                    intent.putExtra("bundle", bundle)
                    PageSkipUtils.startIntent(activity!!, intent)
                }
            }
        }

    }


    /**
     * A drag counts as an edit only once it ends. Nothing is done when it starts.
     */
    private val itemDragAndSwipeListener = object : AutoItemTouchCallback.DragListener {
        override fun onDragStart() {
        }

        override fun onDragEnd() {
            enterUpdateEditMode()
        }
    }

    /**
     * The arguments set by newInstance must be present, or the assert throws. A missing string
     * becomes an empty id.
     */
    private fun handleIntent() {
        linkageId = arguments!!.getString(linkageIdKey) ?: ""
    }

    /**
     * Change animations are turned off so that the many notifyItemChanged calls redraw rows in
     * place without a cross-fade. Each bean class gets its own binder. The layout manager is set
     * after the adapter.
     */
    private fun initAdapter() {
        val animator = recyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        adapter.register(CommonRvSpaceBean::class.java, CommonRvSpaceBeanViewBinder())
        adapter.register(TriggerTitleDeviceBean::class.java, TriggerDeviceTitleViewBinder(triggerClickListener))
        securityCellContentBeanViewBinder = SecurityCellContentBeanViewBinder(onItemClickListener, onSlideClickListener)
        adapter.register(SecurityCellContentBean::class.java, securityCellContentBeanViewBinder!!)
        adapter.register(StrongDeviceListBean::class.java, StrongDeviceListViewBinder(strongDeviceItemClickListener))
        adapter.register(EmptyDeviceBean::class.java, EmptyDeviceViewBinder(null))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
    }

    /**
     * Builds the five preset choices for the duration chooser. Each choice's state is the key that
     * refreshSelectTime and setAlarmTimeSelect match on: -1 permanent, 10, 1 and 30 for the
     * presets, and -2 for custom. For example, choosing state 10 makes refreshSelectTime store 600
     * seconds.
     */
    private fun initAlarmTimeChooseData() {
        timeDataList.clear()
        var bean = ConditionChooseBean()
        bean.title = getString(R.string.device_lock_permnent)
        bean.isChoose = true
        bean.state = -1
        timeDataList.add(bean)
        bean = ConditionChooseBean()
        bean.title = "10" + getString(R.string.min_with_space)
        bean.isChoose = false
        bean.state = 10
        timeDataList.add(bean)
        bean = ConditionChooseBean()
        bean.title = "1" + getString(R.string.min_with_space)
        bean.isChoose = false
        bean.state = 1
        timeDataList.add(bean)
        bean = ConditionChooseBean()
        bean.title = "30" + getString(R.string.sec_with_space)
        bean.isChoose = false
        bean.state = 30
        timeDataList.add(bean)
        bean = ConditionChooseBean()
        bean.title = getString(R.string.customer)
        bean.isChoose = false
        bean.state = -2
        timeDataList.add(bean)

    }

    /**
     * Starts the async load. The subscription is kept in the base class's disposables. Success
     * lays out the page and failure shows the empty-state row. The chooser data is built right
     * away and does not wait for the load.
     */
    @SuppressLint("AutoDispose")
    private fun initData() {
        disposables.add(securityEditViewModel
                .loadSecurityDetails(linkageId)
                .subscribe({ securityInfo ->
                    assemblePage(securityInfo)
                }, {
                    showErrorView()
                })
        )
        initAlarmTimeChooseData()
    }


    /**
     * Leaves triggerItemViewBeanList as it was when there are no conditions or no securityInfo
     * yet.
     */
    private fun buildTriggerListView(triggerEntityList: List<TriggerEntity>?) {
        if (triggerEntityList.isNullOrEmpty() || securityInfo == null) {
            return
        }
        // This copy is used only when there are no strong devices. Otherwise the filtered list
        // below replaces it.
        var entityList: List<TriggerEntity> = ArrayList<TriggerEntity>(triggerEntityList)
        triggerItemViewBeanList.clear()
        val storeIdList = ArrayList<String>()
        if (securityInfo!!.strongDevice != null) {
            // Triggers equal to an enabled strong device's default trigger are dropped from both
            // the rows and securityInfo.conditions, so they show only in the strong-device
            // section. saveOrUpdate adds them back.
            entityList = triggerEntityList.filter { subTrigger -> !convertStrongDeviceToConditions(securityInfo!!.strongDevice).contains(subTrigger)} as ArrayList<TriggerEntity>
            securityInfo!!.conditions!!.content = entityList
        }

        // Merges by subject. For example, entities A (s1), B (s2), C (s1) give storeIdList [s1,
        // s2], and s1's bean gets C's main info folded in. This relies on assemblePage having
        // cleared securityBeansMap first.
        for (triggerEntity in entityList) {
            val subjectId = triggerEntity.subjectId
            if (!storeIdList.contains(subjectId)) {
                storeIdList.add(subjectId)
            }
            val securityCellContentBean = generateTriggerContent(triggerEntity)
            val temp = securityBeansMap[subjectId]
            temp?.apply {
                temp.adjustLeftMainInfo(securityCellContentBean.getLeftMainInfo()!!)
                securityBeansMap[subjectId] = temp
            } ?: run {
                securityBeansMap[subjectId] = securityCellContentBean
            }
        }
        // Rows come out in the order each subject was first seen, not in map order.
        if (securityBeansMap.isNotEmpty()) {
            for (storeId in storeIdList) {
                securityBeansMap[storeId]?.apply {
                    triggerItemViewBeanList.add(this)
                }
            }
        }
    }

    /**
     * Attaches the drag callback to the list. The drag-end listener marks the page edited.
     */
    private fun initTouch() {
        val autoItemTouchCallback = AutoItemTouchCallback()
        autoItemTouchCallback.setListener(itemDragAndSwipeListener)
        mItemTouchHelper = ItemTouchHelper(autoItemTouchCallback)
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
    }

    /**
     * Builds one TriggerEntity per strong device whose ifCanUse is true, using the device's
     * subject and its default trigger's definition id and params. A null or empty input gives an
     * empty list. buildTriggerListView uses the result to hide these triggers and saveOrUpdate
     * uses it to add them back.
     */
    private fun convertStrongDeviceToConditions(strongDeviceList: List<SecurityInfo.StrongDevice>?): List<TriggerEntity> {
        val subTriggerList: ArrayList<TriggerEntity> = ArrayList<TriggerEntity>()
        strongDeviceList?.forEach {
            if (it.ifCanUse()) {
                val trigger = TriggerEntity()
                trigger.subjectId = it.subjectId
                trigger.subjectModel = it.subjectModel
                trigger.triggerDefinitionId = it.defaultTrigger.triggerDefinitionId
                trigger.params = it.defaultTrigger.params
                subTriggerList.add(trigger)
            }
        }
        return subTriggerList
    }


    /**
     * Save starts disabled and dimmed to 0.7 alpha. Only enterUpdateEditMode turns it on, so an
     * untouched page can be left with back and no prompt.
     */
    private fun initViews() {
        titleBar.setTextCenter(getString(R.string.security_guard_7_24h))
        titleBar.showRightTextColored(getString(R.string.save), resources.getColor(R.color.color_primary))
        titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                saveOrUpdate()
            }

        })
        titleBar.tvRight.isEnabled = false
        titleBar.tvRight.alpha = 0.7f
    }

    /**
     * Turns the chosen preset into seconds and a label, then writes the seconds into the clicked
     * action's PD.alarmTime param and relabels that row. For example, type 1 becomes 60 and "1"
     * plus the minute unit. For other types alarmSelectTime is not changed and the title stays
     * empty.
     */
    private fun refreshSelectTime() {
        // A local copy lets the type check smart-cast, because the field is mutable.
        val clickBean = clickBean
        var title: String = ""
        when (alarmSelectType) {
            -1 -> {
                alarmSelectTime = -1
                title = getString(R.string.device_lock_permnent)
            }
            1 -> {
                alarmSelectTime = 60
                title = "1" + getString(R.string.min_with_space)
            }
            10 -> {
                alarmSelectTime = 600
                title = "10" + getString(R.string.min_with_space)
            }
            30 -> {
                alarmSelectTime = 30
                title = alarmSelectTime.toString() + getString(R.string.sec_with_space)
            }
        }
        if (clickBean is SecurityCellContentBean) {
            clickBean.actionEntity?.params?.forEach {
                if ("PD.alarmTime" == it.paramId) {
                    it.value = alarmSelectTime.toString()
                    clickBean.setLeftMainInfo(getString(R.string.security_alarm_time_length) + ":" + title)
                }
            }
            adapter.notifyItemChanged(items.indexOf(clickBean))
        }
    }

    /**
     * Alarm duration in seconds, where -1 means permanent, as the labels in refreshSelectTime and
     * getAlarmTimeContent show. It is also the preselected value in the seconds picker.
     */
    private var alarmSelectTime: Int = -1
    /**
     * Holds the state of the matching ConditionChooseBean: -1, 1, 10, 30, or -2 for a custom
     * number of seconds.
     */
    private var alarmSelectType = -1
    private var timeDataList: ArrayList<ConditionChooseBean> = ArrayList()

    /**
     * Writes the page's edits into securityInfo and saves it. On success it posts SettingBean(2)
     * and closes the activity. On failure it puts the strong devices back and reports the error.
     */
    @SuppressLint("AutoDispose")
    private fun saveOrUpdate() {
        if (securityInfo == null) return
        // A linkage with no conditions gets a new ConditionsBean with relation 1 before the
        // trigger rows are written into it.
        if (securityInfo!!.conditions == null) {
            securityInfo!!.conditions = SecurityInfo.ConditionsBean().apply {
                relation = 1
            }
        }
        showLoading4(false)
        // The conditions are rebuilt from the trigger rows now in items, so deleted, reordered or
        // edited rows are what get saved.
        securityInfo!!.conditions!!.content = getTriggerEntityList(null)
        val triggerEntities = securityInfo!!.conditions?.content
        // If no other triggers remain, the conditions are only the enabled strong-device triggers.
        // Otherwise each strong-device trigger not already in the list is appended.
        if (triggerEntities.isNullOrEmpty()) {
            securityInfo!!.conditions!!.apply {
                relation = 1
            }
            securityInfo!!.conditions!!.content = convertStrongDeviceToConditions(securityInfo!!.strongDevice)
        } else {
            for (trigger in convertStrongDeviceToConditions(securityInfo!!.strongDevice)) {
                if (!securityInfo!!.conditions!!.content.contains(trigger)) {
                    securityInfo!!.conditions!!.content.add(trigger)
                }
            }
        }
        // The strong-device list is copied and then emptied, so the request carries those devices
        // only as conditions. The copy is restored in the error branch so that a later save can
        // rebuild them.
        val strongDeviceBackup = securityInfo!!.strongDevice?.let { ArrayList(it) }
        securityInfo!!.strongDevice?.clear()
        // Actions that report themselves removed are left out of what is saved.
        securityInfo?.actions?.let { action ->
            action.content = securityInfo?.actions?.content?.filterNot { actionForEach ->
                actionForEach.isRemoved()
            } as ArrayList<ActionEntity>?
        }

        // Ringtone volume and index chosen on the ring screen are copied into every non-alert
        // action that has those params. Empty or blank values leave the params as they were.
        securityInfo?.actions?.content?.forEach { action ->
            if ("app.alert.v1" != action.subjectModel) {
                for (params in action.params) {
                    if ("PD.alarmVol" == params.paramId && !showingVolumeValue.isNullOrEmpty()) {
                        params.value = showingVolumeValue
                    }
                    if ("PD.alarmIndex" == params.paramId && !showingVolumeIndex.isNullOrBlank()) {
                        params.value = showingVolumeIndex
                    }
                }
            }
        }
        disposables.add(securityEditViewModel.saveOrUpdate(securityInfo!!).subscribe({
            EventBus.getDefault().post(SettingBean(2))
            dismissLoading()
            activity?.finish()
        }, {
            strongDeviceBackup?.let { backup -> securityInfo?.strongDevice?.addAll(backup) }
            dismissLoading()
            handleError(it)
        })
        )
    }

    /**
     * Marks the preset whose state equals alarmSelectType. Only the custom option (-2) can show a
     * subtitle, and only when the stored seconds are 1 to 59. For example, 45 seconds shows "45"
     * under custom, while 600 shows no subtitle.
     */
    private fun setAlarmTimeSelect() {
        for (datum in timeDataList) {
            datum.isChoose = alarmSelectType == datum.state
            if (datum.state == -2) {
                if (alarmSelectTime in 1..59) {
                    datum.isShowSubtitle = true
                    datum.key = alarmSelectTime.toString()
                } else {
                    datum.isShowSubtitle = false
                }
            } else {
                datum.isShowSubtitle = false
            }
        }

    }

    /**
     * Opens the preset chooser. Preset picks apply at once. The custom choice opens the seconds
     * picker for the row in clickBean.
     */
    private fun showAlarmTimePickDialog() {
        if (alarmTimeDialog == null) {
            alarmTimeDialog = UnitSwitchDialog(context)
        }
        alarmTimeDialog!!.setMultiSelect(true)
        alarmTimeDialog!!.setTitle(R.string.security_alarm_time_length)
        alarmTimeDialog!!.setOnItemSelectListener(object : UnitSwitchDialog.OnItemSelectListener {
            override fun onItemSelect(position: Int, bean: ConditionChooseBean) {
                if (bean.state == -2) {
                    if (clickBean is SecurityCellContentBean) {
                        // 自定义时间
                        showAlarmTimeDialog(clickBean as SecurityCellContentBean)
                    }
                } else {
                    alarmSelectType = bean.state
                    refreshSelectTime()
                    enterUpdateEditMode()
                }
            }

        })
        setAlarmTimeSelect()
        alarmTimeDialog!!.setItems(timeDataList)
        alarmTimeDialog!!.show()
    }

    /**
     * Calling this while the picker is showing just closes it, so it works as a toggle. Otherwise
     * a new picker is built listing 1 to 59 seconds and preselects the stored duration.
     */
    private fun showAlarmTimeDialog(bean: SecurityCellContentBean?) {
        if (isDetached) {
            return
        }
        if (alarmTimePickerDialog != null && alarmTimePickerDialog!!.isShowing()) {
            alarmTimePickerDialog!!.dismiss()
            return
        }
        alarmTimePickerDialog = TimeDelaySinglePickerDialog(activity!!, getString(R.string.security_alarm_time_length), null)
        alarmTimePickerDialog!!.setList(buildTimeList())
        alarmTimePickerDialog!!.setOnTimePickListener(object : TimeDelaySinglePickerDialog.OnTimePickListener {
            override fun onTimePick(value: String?) {
                if (alarmTimePickerDialog != null) {
                    alarmTimePickerDialog!!.dismiss()
                }
                // Closing without a value keeps the old duration and does not mark the page
                // edited.
                if (value.isNullOrEmpty()) {
                    return
                }
                // Any picked value counts as custom (-2), even if it equals a preset, and the row
                // label shows it in seconds.
                alarmSelectTime = value.toInt()
                alarmSelectType = -2
                if (bean != null) {
                    bean.actionEntity?.params?.forEach {
                        if ("PD.alarmTime" == it.paramId) {
                            it.value = alarmSelectTime.toString()
                            bean.setLeftMainInfo(getString(R.string.security_alarm_time_length) + ":" + it.value
                                    + getString(R.string.sec_with_space))
                        }
                    }
                }
                adapter.notifyItemChanged(items.indexOf(bean))
                enterUpdateEditMode()
            }
        })
        alarmTimePickerDialog!!.setSelectedIndex(alarmSelectTime.toString())
        alarmTimePickerDialog!!.show()
    }

    private fun showTimeDialog(bean: DelaySettingBean) {
        if (isDetached) {
            return
        }
        if (timeDelaySinglePickerDialog != null && timeDelaySinglePickerDialog!!.isShowing()) {
            timeDelaySinglePickerDialog!!.dismiss()
            return
        }
        timeDelaySinglePickerDialog = TimeDelaySinglePickerDialog(activity!!, getString(R.string.security_guard_delay_time), null)
        timeDelaySinglePickerDialog!!.setOnTimePickListener(object : TimeDelaySinglePickerDialog.OnTimePickListener {
            override fun onTimePick(value: String?) {
                if (timeDelaySinglePickerDialog != null) {
                    timeDelaySinglePickerDialog!!.dismiss()
                }
                if (value.isNullOrEmpty()) {
                    return
                }
                bean.time = value.toInt()
                adapter.notifyItemChanged(items.indexOf(bean))
                if (bean.isAlarm) {
                    securityInfo?.setDelayAlarmTime(bean.time)
                } else {
                    securityInfo?.setDelayArmingTime(bean.time)
                }
            }
        })
        timeDelaySinglePickerDialog!!.setSelectedIndex(bean.time.toString())
        timeDelaySinglePickerDialog!!.show()
    }

    /**
     * Gives the strings "1" to "59", 59 in all, the choices for a custom alarm duration in
     * seconds.
     */
    private fun buildTimeList(): ArrayList<String> {
        val timeList = ArrayList<String>()
        for (i in 1 until 60) {
            timeList.add(i.toString())
        }
        return timeList
    }

    /**
     * Turns a stored duration in seconds into a label and sets alarmSelectTime and alarmSelectType
     * along the way, so the chooser later opens on the saved value. For example, "600" gives 10
     * minutes and type 10, "30" gives type 30, "45" gives type -2, and "-1" gives the permanent
     * label. Minute counts other than 1 or 10 leave alarmSelectType as it was.
     */
    private fun getAlarmTimeContent(time: String): String {
        val seconds = FastClickHelper.toInt(time)
        alarmSelectTime = seconds
        val content: String
        if (seconds <= -1) {
            alarmSelectType = -1
            content = getString(R.string.device_lock_permnent)
        } else if (seconds < 60) {
            if (seconds == 30) {
                alarmSelectType = 30
            } else {
                alarmSelectType = -2
            }
            content = seconds.toString() + getString(R.string.sec_with_space)
        } else {
            val minutes = seconds / 60
            if (minutes == 1) {
                alarmSelectType = 1
            } else if (minutes == 10) {
                alarmSelectType = 10
            }
            content = minutes.toString() + getString(R.string.min_with_space)
        }
        return content
    }

    /**
     * Replaces every row with one empty-state bean. This is done when the details fail to load.
     */
    private fun showErrorView() {
        items.clear()
        items.add(EmptyDeviceBean(
                R.drawable.abnormaly_blankpage,
                getString(R.string.common_network_exception),
                getString(R.string.retry),
                false, 48, false))
        adapter.notifyDataSetChanged()
    }


    /**
     * Built on first use and reused afterwards. Exit closes the activity without saving, and
     * Cancel keeps the page open.
     */
    private fun showExitDialog() {
        if (isDetached) {
            return
        }
        if (mExitDialog == null) {
            mExitDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getString(R.string.cancel), View.OnClickListener { mExitDialog?.dismiss() })
                    .setRightText(getString(R.string.common_exit), View.OnClickListener {
                        mExitDialog?.dismiss()
                        activity?.finish()
                    }).build()
        }
        mExitDialog?.show()
    }

    /**
     * Rebuilt on each call with new content, after closing any tip already showing. Confirming
     * also closes an open slide menu, so a refused delete does not leave the menu open.
     */
    private fun showTipDialog(content: String) {
        if (mTipDialog != null && mTipDialog!!.isShowing) {
            mTipDialog?.dismiss()
        }
        mTipDialog = CustomAlertDialog.Builder(activity)
                .setTitle(content)
                .setOkText(getString(R.string.confirm), View.OnClickListener {
                    getMTipDialog()?.dismiss()
                    recyclerView.closeMenu()
                }).build()
        mTipDialog?.show()
    }

    fun setVIEW_TYPE_NORMAL(VIEW_TYPE_NORMAL: Int) {
        this.VIEW_TYPE_NORMAL = VIEW_TYPE_NORMAL
    }

    fun setVIEW_TYPE_HOME_ALERT(VIEW_TYPE_HOME_ALERT: Int) {
        this.VIEW_TYPE_HOME_ALERT = VIEW_TYPE_HOME_ALERT
    }

    /**
     * Returns true when back was consumed by showing the exit prompt. That happens only when Save
     * is enabled, meaning there are unsaved edits. Otherwise the host handles back as usual.
     */
    override fun onBackBtnPressed(): Boolean {
        if (isDetached) {
            return false
        }
        if (!titleBar.tvRight.isEnabled) {
            return false
        }
        showExitDialog()
        return true
    }

    /**
     * The only place Save gets enabled. Calling it again is harmless, and every editing path calls
     * it.
     */
    fun enterUpdateEditMode() {
        titleBar.setTextViewRight(getString(R.string.save))
        titleBar.tvRight.isEnabled = true
        titleBar.tvRight.alpha = 1f
    }


    /**
     * newInstance stores the linkage id under linkageIdKey, and handleIntent reads it back with
     * the same key.
     */
    companion object {
        private var linkageIdKey = "linkageId"

        fun getLinkageIdKey(): String {
            return linkageIdKey
        }

        fun newInstance(linkageId: String?): SecurityAllTimeFragment {
            val fragment = SecurityAllTimeFragment()
            val bundle = Bundle()
            bundle.putString(linkageIdKey, linkageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun getActionItemViewBeanList(): ArrayList<SecurityCellContentBean> {
        return actionItemViewBeanList
    }

    fun setActionItemViewBeanList(actionItemViewBeanList: ArrayList<SecurityCellContentBean>) {
        this.actionItemViewBeanList = actionItemViewBeanList
    }

    /**
     * Returns the live row list that the adapter shows, not a copy.
     */
    fun getItems(): Items {
        return items
    }

    /**
     * Replaces the field only. An adapter already created keeps the list it was built with.
     */
    fun setItems(items: Items) {
        this.items = items
    }

    fun getMTipDialog(): Dialog? {
        return mTipDialog
    }

    fun setMTipDialog(dialog: Dialog?) {
        this.mTipDialog = dialog
    }

    /**
     * Result of the action editor. A position of 0 or more is the row index passed when the editor
     * opened, and that row's labels and entity are updated in place. A negative position means a
     * new action to add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionChangeEvent(actionChangeEvent: ActionBuildEvent) {
        enterUpdateEditMode()
        if (actionChangeEvent.position >= 0) {
            val item = items[actionChangeEvent.position]
            if (item is SecurityCellContentBean) {
                val triggerBean: SecurityCellContentBean = item
                actionChangeEvent.entity.apply {
                    triggerBean.setLeftSubStyleInfo(SpannableStringBuilder(subjectName))
                }
                updateActionBeanUIInfo(actionChangeEvent, triggerBean)
                adapter.notifyItemChanged(actionChangeEvent.position)
            }
        } else {
            addNewAction(actionChangeEvent.entity)
        }
    }

    /**
     * Only request code 1 with RESULT_OK and extras is handled. "datas" replaces the whole action
     * list in securityInfo and "data" becomes the clicked row's action. The row is relabelled with
     * the ring icon, and the volume and index params are kept for saveOrUpdate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null) {
            when (requestCode) {
                1 -> {
                    enterUpdateEditMode()
                    when {
                        data.extras != null -> {
                            val arrayList = data.extras!!.getParcelableArrayList<ActionEntity>("datas")
                            val actionEntity = data.extras!!.getParcelable<ActionEntity>("data")
                            securityInfo?.actions?.content = arrayList
                            val tempClick = clickBean
                            if (tempClick != null && tempClick is SecurityCellContentBean) {
                                val pos = items.indexOf(tempClick)
                                (clickBean as SecurityCellContentBean).actionEntity = actionEntity
                                SecurityCellContentHelper.applyActionInfo(activity, actionEntity, clickBean as SecurityCellContentBean)
                                adjustContentBeanType(clickBean as SecurityCellContentBean, actionEntity?.subjectModel ?: "")
                                (clickBean as SecurityCellContentBean).leftImageName = null
                                (clickBean as SecurityCellContentBean).leftImageID = R.drawable.ic_alarm_sound
                                adapter.notifyItemChanged(pos)
                                actionEntity?.params?.forEach {
                                    if ("PD.alarmVol" == it.paramId) {
                                        showingVolumeValue = it.value
                                    }
                                    if ("PD.alarmIndex" == it.paramId) {
                                        showingVolumeIndex = it.value
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Undoes the registration done in onViewCreated, so events from editor screens stop reaching a
     * fragment whose views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Result of the trigger device editor, handled by what was tapped. For a trigger row, that
     * subject's row and conditions are replaced, or removed when the event is empty. For a section
     * title, the whole trigger section is replaced, or cleared when the event is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TriggerDeviceBuildEvent) {
        enterUpdateEditMode()
        val tempClick = clickBean
        if (tempClick != null && tempClick is SecurityCellContentBean) {
            val pos = items.indexOf(tempClick)
            // An empty result deletes the tapped row and every condition with its subjectId.
            if (event.conditions.isNullOrEmpty()) {
                items.removeAt(pos)
                securityInfo?.conditions?.content =
                    securityInfo?.conditions?.content?.filterNot { triggerForeach -> triggerForeach.subjectId == tempClick.triggerEntity?.subjectId } as ArrayList<TriggerEntity>?
                adapter.notifyItemRangeRemoved(pos, 1)
                return
            }
            // Each trigger in the event goes through generateTriggerContent, and triggers with the
            // same subject merge into one bean.
            securityBeansMap.clear()
            var subjectId = ""
            for (triggerEntity in event.conditions) {
                subjectId = triggerEntity.subjectId
                val securityCellContentBean = generateTriggerContent(triggerEntity)
                val temp = securityBeansMap[subjectId]
                temp?.apply {
                    temp.adjustLeftMainInfo(securityCellContentBean.getLeftMainInfo()!!)
                    temp.isTrigger = true
                    securityBeansMap[subjectId] = temp
                } ?: run {
                    securityBeansMap[subjectId] = securityCellContentBean
                }
            }
            // Old conditions for the clicked subject are swapped for the event's list, and the
            // clicked row is replaced by the bean of the last subject.
            securityInfo?.conditions?.content =
                securityInfo?.conditions?.content?.filterNot { it.subjectId == tempClick.triggerEntity?.subjectId } as ArrayList<TriggerEntity>?
            securityInfo?.conditions?.content?.addAll(event.conditions)
            items[pos] = securityBeansMap[subjectId]!!
            adapter.notifyItemChanged(pos)
            return
        }
        // Leftover merged beans from earlier edits are dropped before the section is rebuilt.
        securityBeansMap.clear()
        if (tempClick != null && tempClick is TriggerTitleDeviceBean) {
            val pos = items.indexOf(tempClick)
            // An empty result removes every trigger row and clears all conditions.
            if (event.conditions.isNullOrEmpty()) {
                var triggerList = items.filter { filter -> filter is SecurityCellContentBean && filter.isTrigger } as List<SecurityCellContentBean>?
                if (triggerList != null) {
                    for (triggerBean in triggerList) {
                        items.remove(triggerBean)
                    }
                }
                securityInfo?.conditions?.content?.clear()
                adapter.notifyDataSetChanged()
                return
            }
            if (event.conditions != null) {
                val storeIdList = ArrayList<String>()
                if (securityInfo!!.conditions == null) {
                    securityInfo!!.conditions = SecurityInfo.ConditionsBean().apply {
                        relation = 1
                    }
                }
                // The event's list becomes the conditions, replacing what was there.
                securityInfo!!.conditions?.content = event.conditions
                for (entity in event.conditions) {
                    val subjectId = entity.subjectId
                    if (!storeIdList.contains(subjectId)) {
                        storeIdList.add(subjectId)
                    }
                    val securityCellContentBean = generateTriggerContent(entity)
                    val temp = securityBeansMap[subjectId]
                    temp?.apply {
                        temp.adjustLeftMainInfo(securityCellContentBean.getLeftMainInfo()!!)
                        temp.isTrigger = true
                        securityBeansMap[subjectId] = temp
                    } ?: run {
                        securityBeansMap[subjectId] = securityCellContentBean
                    }
                }
                // Removes each trigger row in one pass over the starting size, moving the read
                // index back by one after each removal. For example, [T, a, b, S] with a and b as
                // triggers: i=1 removes a at index 1, i=2 removes b at index 1, and i=3 reads S at
                // index 1.
                var offset = 0
                for (i in 0 until items.size) {
                    val itemPos = i - offset
                    val triggerBean = items[itemPos]
                    if (triggerBean is SecurityCellContentBean && triggerBean.isTrigger) {
                        items.removeAt(itemPos)
                        offset++
                    }
                }
                // Merged rows go in first-seen subject order, right after the tapped title, at pos
                // + 1 where pos was measured before the old rows were removed.
                val overLapList: ArrayList<Any> = ArrayList()
                for (storeId in storeIdList) {
                    val newList: SecurityCellContentBean = securityBeansMap[storeId]!!
                    overLapList.add(newList)
                }
                items.addAll(pos + 1, overLapList)
                adapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Result of the trigger condition editor. It handles only a tapped trigger row: that subject's
     * conditions are swapped for the event's list and the row is replaced by the bean of the last
     * subject in the list. An empty list removes the row. The page is marked edited only in this
     * case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TriggerConditionBuildEvent) {
        val tempClick = clickBean
        if (tempClick != null && tempClick is SecurityCellContentBean) {
            enterUpdateEditMode()
            val pos = items.indexOf(tempClick)
            if (event.triggerList.isNullOrEmpty()) {
                items.removeAt(pos)
                securityInfo?.conditions?.content =
                    securityInfo?.conditions?.content?.filterNot { triggerForeach -> triggerForeach.subjectId == tempClick.triggerEntity?.subjectId } as ArrayList<TriggerEntity>?
                adapter.notifyItemRangeRemoved(pos, 1)
                return
            }
            securityBeansMap.clear()
            var subjectId = ""
            for (triggerEntity in event.triggerList) {
                subjectId = triggerEntity.subjectId
                val securityCellContentBean = generateTriggerContent(triggerEntity)
                val temp = securityBeansMap[subjectId]
                temp?.apply {
                    temp.adjustLeftMainInfo(securityCellContentBean.getLeftMainInfo()!!)
                    securityBeansMap[subjectId] = temp
                } ?: run {
                    securityBeansMap[subjectId] = securityCellContentBean
                }
            }
            securityInfo?.conditions?.content =
                securityInfo?.conditions?.content?.filterNot { it.subjectId == tempClick.triggerEntity?.subjectId } as ArrayList<TriggerEntity>?
            securityInfo?.conditions?.content?.addAll(event.triggerList)
            val newList: SecurityCellContentBean = securityBeansMap[subjectId]!!
            items[pos] = newList
            adapter.notifyItemChanged(pos)
        }
    }

    /**
     * Layout inflated by the base fragment.
     */
    override fun getLayoutId2(): Int {
        return R.layout.layout_security_all_time_edit_page
    }

    /**
     * EventBus is registered only if not already registered, so recreated views do not register
     * twice. handleIntent must come before initData because of linkageId, and initAdapter must
     * come before data arrives so that notify calls reach a bound adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        handleIntent()
        initViews()
        initAdapter()
        initData()
        initTouch()
    }

    fun getQaPopupWindow(): QaPopupWindow? {
        return qaPopupWindow
    }

    fun getSecurityCellContentBeanViewBinder(): SecurityCellContentBeanViewBinder? {
        return securityCellContentBeanViewBinder
    }

    fun setSecurityCellContentBeanViewBinder(binder: SecurityCellContentBeanViewBinder?) {
        this.securityCellContentBeanViewBinder = binder
    }

    fun getStrongDeviceList(): ArrayList<SecurityInfo.StrongDevice> {
        return strongDeviceList
    }

    fun getTriggerItemViewBeanList(): ArrayList<SecurityCellContentBean> {
        return triggerItemViewBeanList
    }

    fun setTriggerItemViewBeanList(triggerItemViewBeanList: ArrayList<SecurityCellContentBean>) {
        this.triggerItemViewBeanList = triggerItemViewBeanList
    }

    fun getVIEW_TYPE_NORMAL(): Int {
        return VIEW_TYPE_NORMAL
    }

    fun getVIEW_TYPE_HOME_ALERT(): Int {
        return VIEW_TYPE_HOME_ALERT
    }

    /**
     * Builds the alarm action rows and writes the action list back into securityInfo. An empty or
     * null list gets one new push-alarm action with PD.alarmType "0" and contentType 102, placed
     * first in both the rows and securityInfo.actions. In that case the row list is not cleared
     * first.
     */
    private fun buildActionListView(actionEntityList: List<ActionEntity>?) {
        if (actionEntityList.isNullOrEmpty()) {
            val actionEntity = ActionEntity()
            val bean = SecurityCellContentBean()
            bean.setLeftImageId(R.drawable.ic_push_message)
            bean.setLeftMainInfo(getString(R.string.push_alarm_message))
            bean.contentType = 102
            actionEntity.actionDefinitionId = "AD.app.alert.msg"
            actionEntity.setSubjectId("")
            actionEntity.actionName = getString(R.string.push_alarm_message)
            bean.setLeftImageId(R.drawable.ic_push_message)
            actionEntity.subjectModel = "app.alert.v1"
            var auditParamsList = ArrayList<ActionParams>()
            var actionParams = ActionParams()
            actionParams.paramId = "PD.alarmType"
            actionParams.value = "0"
            auditParamsList.add(actionParams)
            actionEntity.params = auditParamsList
            bean.actionEntity = actionEntity
            bean.setLeftMainInfo(getString(R.string.push_alarm_message))
            actionItemViewBeanList.add(0, bean)
            // securityInfo is set by assemblePage before this is called, so the !! holds. When
            // actions is null, content starts as a new empty list before add.
            if (securityInfo!!.actions == null) {
                securityInfo!!.actions = SecurityInfo.ActionsBean()
                securityInfo!!.actions!!.content = ArrayList()
                securityInfo!!.actions!!.content.add(0, actionEntity)
            } else {
                securityInfo!!.actions!!.content.add(0, actionEntity)
            }
            return
        }
        actionItemViewBeanList.clear()
        var isHaveAlarmRingBean = false
        var isHaveAlarmTimeBean = false
        var isHaveAlertBean = false
        var defaultActionEntity: ActionEntity? = null
        // At most one alert action, one ring action and any number of alarm-duration actions
        // become rows. Other actions get no row.
        for (i in 0 until actionEntityList.count()) {
            val actionEntity = actionEntityList[i]
            val bean = SecurityCellContentBean()
            bean.isTrigger = false
            // Only the first app.alert.v1 action is shown, and it is placed at the front of the
            // rows.
            if ("app.alert.v1" == actionEntity.subjectModel && !isHaveAlertBean) {
                SecurityCellContentHelper.applyActionInfo(activity, actionEntity, bean)
                isHaveAlertBean = true
                bean.actionEntity = actionEntity
                adjustContentBeanType(bean, actionEntity.subjectModel)
                bean.leftImageID = R.drawable.ic_push_message
                actionItemViewBeanList.add(0, bean)
            } else if (!actionEntity.params.isNullOrEmpty()
                && ("PD.alarmIndex" == actionEntity.params[0].paramId || "PD.alarmVol" == actionEntity.params[0].paramId)
                && !isHaveAlarmRingBean) {
                SecurityCellContentHelper.applyActionInfo(activity, actionEntity, bean)
                isHaveAlarmRingBean = true
                for (paramsBean in actionEntity.params) {
                    if ("PD.alarmVol" == paramsBean.paramId) {
                        showingVolumeValue = paramsBean.value
                    }
                    if ("PD.alarmIndex" == paramsBean.paramId) {
                        showingVolumeIndex = paramsBean.value
                    }
                }
                bean.actionEntity = actionEntity
                adjustContentBeanType(bean, actionEntity.subjectModel)
                bean.leftImageName = null
                bean.leftImageID = R.drawable.ic_alarm_sound
                // Puts the ring row before the duration row. For example, alert then duration then
                // ring gives [alert, ring, duration], and duration then ring gives [ring,
                // duration]. In other cases the ring row is appended.
                if (isHaveAlertBean && isHaveAlarmTimeBean && actionItemViewBeanList.size >= 1) {
                    actionItemViewBeanList.add(1, bean)
                } else if (!isHaveAlertBean && isHaveAlarmTimeBean) {
                    actionItemViewBeanList.add(0, bean)
                } else {
                    actionItemViewBeanList.add(bean)
                }
            } else if ("app.alarm.time.model" == actionEntity.subjectModel) {
                bean.leftImageID = R.drawable.ic_time
                bean.actionEntity = actionEntity
                actionItemViewBeanList.add(bean)
                for (paramsBean in actionEntity.params) {
                    // A duration param with no originValue is reset: PD.alarmIndex to "0" and the
                    // others to their defaultValue. The PD.alarmTime label also primes
                    // alarmSelectTime and alarmSelectType through getAlarmTimeContent.
                    if (TextUtils.isEmpty(paramsBean.originValue)) {
                        if ("PD.alarmIndex" == paramsBean.paramId) {
                            paramsBean.value = "0"
                        } else {
                            paramsBean.value = paramsBean.defaultValue
                            if ("PD.alarmTime" == paramsBean.paramId) {
                                bean.setLeftMainInfo(getString(R.string.security_alarm_time_length) + ":" + getAlarmTimeContent(paramsBean.value))
                            }
                        }
                    } else {
                        if ("PD.alarmTime" == paramsBean.paramId) {
                            bean.setLeftMainInfo(getString(R.string.security_alarm_time_length) + ":" + getAlarmTimeContent(paramsBean.value))
                        }
                    }
                }
                isHaveAlarmTimeBean = true
            }
            // Stops once three rows exist. Returning here also skips the default push row and the
            // write-back below.
            if (actionItemViewBeanList.size >= 3) {
                return
            }
        }
        // If rows exist but none is an alert action, a new push-alarm action is created and shown
        // first. It is kept in defaultActionEntity so that it also goes at the front of
        // securityInfo.actions.
        if (actionItemViewBeanList.size >= 1 && "app.alert.v1" != actionItemViewBeanList[0].actionEntity?.subjectModel) {
            val actionEntity = ActionEntity()
            defaultActionEntity = actionEntity
            val bean = SecurityCellContentBean()
            bean.setLeftImageId(R.drawable.ic_push_message)
            bean.setLeftMainInfo(getString(R.string.push_alarm_message))
            bean.contentType = 102
            actionEntity.actionDefinitionId = "AD.app.alert.msg"
            actionEntity.setSubjectId("")
            actionEntity.actionName = getString(R.string.push_alarm_message)
            bean.setLeftImageId(R.drawable.ic_push_message)
            actionEntity.subjectModel = "app.alert.v1"
            var auditParamsList = ArrayList<ActionParams>()
            var actionParams = ActionParams()
            actionParams.paramId = "PD.alarmType"
            actionParams.value = "0"
            auditParamsList.add(actionParams)
            actionEntity.params = auditParamsList
            bean.actionEntity = actionEntity
            bean.setLeftMainInfo(getString(R.string.push_alarm_message))
            actionItemViewBeanList.add(0, bean)
        }
        if (securityInfo != null) {
            if (securityInfo!!.actions == null) {
                securityInfo!!.actions = SecurityInfo.ActionsBean()
                securityInfo!!.actions!!.content = actionEntityList
                defaultActionEntity?.let { securityInfo!!.actions!!.content.add(0, defaultActionEntity) }
            } else {
                securityInfo!!.actions!!.content = actionEntityList
                defaultActionEntity?.let { securityInfo!!.actions!!.content.add(0, defaultActionEntity) }
            }
        }

    }

    /**
     * Copies each device's subject fields into its defaultTrigger and builds its display bean from
     * that trigger. An empty or null input leaves strongDeviceList as it was.
     */
    private fun buildStrongDeviceList(strongDevice: List<SecurityInfo.StrongDevice>?) {
        if (strongDevice.isNullOrEmpty()) {
            return
        }
        strongDeviceList.clear()
        strongDevice.forEach {
            it.defaultTrigger.apply {
                subjectName = it.subjectName
                subjectId = it.subjectId
                subjectModel = it.subjectModel
                subjectType = it.subjectType
            }
            it.securityCellContentBean = SecurityCellContentHelper.buildTriggerContent(context, it.defaultTrigger)
            strongDeviceList.add(it)
        }
    }

    /**
     * Shown for a trigger that reports itself removed. Delete takes out its row, and Cancel only
     * closes the dialog.
     */
    private fun showRemovedDialog(bean: SecurityCellContentBean) {
        if (isDetached) {
            return
        }
        if (mRemovedDialog != null && mRemovedDialog!!.isShowing) {
            mRemovedDialog!!.dismiss()
        }
        mRemovedDialog = CustomAlertDialog.Builder(activity)
                .setLeftText(getString(R.string.cancel),
                        View.OnClickListener { mRemovedDialog?.dismiss() })
                .setRightText(getString(R.string.delete),
                        View.OnClickListener {
                            mRemovedDialog?.dismiss()
                            removeItem(bean)
                        }).setTitle(getString(R.string.tips))
                .setContent(getString(R.string.condition_invalid_hint)).build()
        mRemovedDialog?.show()
    }

    /**
     * Removes only the row. The trigger leaves the conditions at save time, because saveOrUpdate
     * rebuilds them from the rows.
     */
    private fun removeItem(bean: SecurityCellContentBean) {
        enterUpdateEditMode()
        val index = items.indexOf(bean)
        // indexOf gives -1 for a bean no longer in the list, and this check skips that case.
        if (index >= 0 && index < items.size) {
            items.remove(bean)
            adapter.notifyItemRemoved(index)
        }
    }

    fun setStrongDeviceList(strongDeviceList: ArrayList<SecurityInfo.StrongDevice>) {
        this.strongDeviceList = strongDeviceList
    }

    /**
     * A tap while the popup is showing only closes it. Otherwise a new popup with the given hint
     * is shown below the tapped view.
     */
    private fun showQAPop(targetView: View, hintStr: String) {
        if (qaPopupWindow != null && qaPopupWindow!!.isShowing) {
            qaPopupWindow!!.dismiss()
        } else {
            qaPopupWindow = QaPopupWindow(activity!!, hintStr)
            qaPopupWindow!!.showBelow(targetView)
        }
    }

    /**
     * Rebuilds every row from a freshly loaded SecurityInfo. The order is: the strong-device
     * title, list and spacer (only when strong devices exist), the other-trigger title and trigger
     * rows, a spacer, then the alarm title and action rows.
     */
    private fun assemblePage(securityInfo: SecurityInfo) {
        this.securityInfo = securityInfo
        this.items.clear()
        securityBeansMap.clear()
        // The strong devices are built first. buildTriggerListView then filters against
        // securityInfo.strongDevice, which is also stored above before the builders run.
        buildStrongDeviceList(securityInfo.strongDevice)
        buildActionListView(securityInfo.actions?.content)
        buildTriggerListView(securityInfo.conditions?.content)
        if (strongDeviceList.isNotEmpty()) {
            this.items.add(TriggerTitleDeviceBean(getString(R.string.security_guard_strong_device), "", false, false, true))
            this.items.add(StrongDeviceListBean(strongDeviceList))
            this.items.add(CommonRvSpaceBean(false, false).apply {
                        backgroundColor = resources.getColor(R.color.color_f8f8f8)
                        height = resources.getDimensionPixelSize(R.dimen.px9) })
        }
        this.items.add(TriggerTitleDeviceBean(getString(R.string.security_guard_other_trigger_device), "", false, true, false))
        if (triggerItemViewBeanList.isNotEmpty()) {
            // The last row of each section hides its divider.
            triggerItemViewBeanList[triggerItemViewBeanList.size - 1].setShowDivider(false)
        }
        this.items.addAll(triggerItemViewBeanList)
        this.items.add(CommonRvSpaceBean(false, false).apply {
                    backgroundColor = resources.getColor(R.color.color_f8f8f8)
                    height = resources.getDimensionPixelSize(R.dimen.px9) })
        this.items.add(TriggerTitleDeviceBean(getString(R.string.security_guard_alarm_condition), "", false, false, true))
        if (actionItemViewBeanList.isNotEmpty()) {
            actionItemViewBeanList[actionItemViewBeanList.size - 1].setShowDivider(false)
        }
        this.items.addAll(actionItemViewBeanList)
        adapter.notifyDataSetChanged()
    }

    fun setQaPopupWindow(popupWindow: QaPopupWindow?) {
        this.qaPopupWindow = popupWindow
    }

    /**
     * Returns the trigger entities behind the trigger rows, or only those for subjectId when one
     * is given, in row order. The entities come from securityInfo.conditions.content, matched by
     * subjectId, because a merged row holds only one entity. For example, rows s1 and s2 with
     * conditions [a(s1), b(s2), c(s1)] give [a, c, b].
     */
    private fun getTriggerEntityList(subjectId: String?): List<TriggerEntity> {
        triggerEntitiesMap.clear()
        val triggerEntityList = ArrayList<TriggerEntity>()
        val matchedTriggers = ArrayList<TriggerEntity>()
        for (item in items) {
            if (item is SecurityCellContentBean && item.isTrigger && item.triggerEntity != null) {
                val isMatched = if (subjectId.isNullOrEmpty()) true else subjectId == item.triggerEntity!!.subjectId
                if (isMatched) {
                    matchedTriggers.add(item.triggerEntity!!)
                }
            }
        }
        for (triggerEntity in matchedTriggers) {
            val sId = triggerEntity.subjectId
            val sameSubjectList = triggerEntitiesMap[subjectId] ?: ArrayList()
            if (!securityInfo?.conditions?.content.isNullOrEmpty()) {
                sameSubjectList.addAll(securityInfo?.conditions?.content!!.filter { it.subjectId == sId })
            }
            triggerEntitiesMap[sId] = sameSubjectList
        }
        for (triggerEntity in matchedTriggers) {
            triggerEntitiesMap[triggerEntity.subjectId]?.let { triggerEntityList.addAll(it) }
        }
        return triggerEntityList
    }

    /**
     * Every trigger row bean is made here, so each has isTrigger set and a non-null triggerEntity,
     * which onItemClickListener depends on.
     */
    private fun generateTriggerContent(triggerEntity: TriggerEntity): SecurityCellContentBean {
        val newTriggerBean = SecurityCellContentBean()
        newTriggerBean.isTrigger = true
        newTriggerBean.triggerEntity = triggerEntity
        SecurityCellContentHelper.applyTriggerInfo(context, triggerEntity, newTriggerBean)
        adjustContentBeanType(newTriggerBean, triggerEntity.subjectModel)
        return newTriggerBean
    }

    /**
     * Sets the icon and contentType from the subject model, which is what onItemClickListener
     * later routes on. Any model containing "app.weather" gets 206. Other models are matched
     * exactly, and an unknown model gets 200 with the model string as its image name. Nothing is
     * set once the fragment is detached.
     */
    private fun adjustContentBeanType(contentBean: SecurityCellContentBean, subjectModel: String) {
        if (isDetached) {
            return
        }
        if (subjectModel.contains("app.weather")) {
            contentBean.leftImageID = R.mipmap.aut_weather
            contentBean.contentType = 206
        } else {
            when (subjectModel) {
                "app.position.v1" -> {
                    contentBean.leftImageName = AssetPathHelper.getOnIconName(DeviceResourceHelper.getIftttDefaultName(subjectModel))
                    contentBean.contentType = 200
                }
                "app.ifttt.position_user_alert" -> {
                    contentBean.leftImageName = "automation_alert_nor"
                    contentBean.contentType = 205
                }
                "app.mobilepush.v1" -> {
                    contentBean.leftImageID = R.mipmap.control_message
                    contentBean.contentType = 204
                }

                "AD.delay" -> {
                    contentBean.apply {
                        leftImageID = R.mipmap.aut_delay
                        contentType = 101
                    }
                }
                "app.ifttt.position_sys_alert" -> {
                    contentBean.leftImageName = "automation_alert_nor"
                    contentBean.contentType = 205
                }
                "app.alert.v1" -> {
                    contentBean.leftImageID = R.mipmap.aut_alert
                    contentBean.contentType = 102
                    var alarmMode: String = getString(R.string.push_alarm_message)
                    var actionParams: List<ActionParams>? = contentBean.actionEntity?.params
                    val resource = activity!!

                    // The first param's value chooses how many channels the label joins with "+".
                    // For example, "3" gives push, SMS and phone. Any other value keeps the
                    // push-only label, which also becomes the action's name.
                    if (!actionParams.isNullOrEmpty()) {
                        when (actionParams[0].value) {
                            "0" -> {
                                alarmMode = resource.getString(R.string.push_alarm_message)
                            }
                            "1" -> {
                                alarmMode = String.format("%s+%s",
                                        resource.getString(R.string.push_alarm_message),
                                        resource.getString(R.string.sms))
                            }
                            "2" -> {
                                alarmMode = String.format("%s+%s",
                                        resource.getString(R.string.push_alarm_message),
                                        resource.getString(R.string.phone))
                            }
                            "3" -> {
                                alarmMode = String.format("%s+%s+%s",
                                        resource.getString(R.string.push_alarm_message),
                                        resource.getString(R.string.sms),
                                        resource.getString(R.string.phone))
                            }
                            "4" -> {
                                alarmMode = String.format("%s+%s",
                                        resource.getString(R.string.push_alarm_message),
                                        resource.getString(R.string.user_center_email))
                            }
                        }
                    }
                    contentBean.setLeftMainInfo(alarmMode)
                    contentBean.actionEntity?.actionName = alarmMode
                }
                "app.ifttt.v1" -> {
                    contentBean.leftImageName = "automation_default_nor"
                    contentBean.contentType = 203
                }
                "app.timer.v1" -> {
                    val triggerParamsList: List<TriggerParams>? = contentBean.triggerEntity?.params
                    val cronTimeValue =
                            if (!triggerParamsList.isNullOrEmpty()) contentBean.triggerEntity!!.params[0].value else ""
                    val sb = StringBuilder()
                    val context = context!!.applicationContext
                    // Expects a cron-like value containing a space and '*'. The time part follows
                    // the first space and the date part precedes the first '*'. With no params, or
                    // a value missing either, the main info is left unset.
                    if (cronTimeValue.contains(" ") && cronTimeValue.contains("*")) {
                        val timeValue = cronTimeValue.substring(cronTimeValue.indexOf(" "))
                        sb.append(FastClickHelper.formatWeekdays(context, timeValue.trim { it <= ' ' }))
                        val dateValue = cronTimeValue.substring(0, cronTimeValue.indexOf("*"))
                        sb.append(" ")
                        sb.append(FastClickHelper.formatCronTime(dateValue))
                        contentBean.setLeftMainInfo(sb.toString())
                    }
                    contentBean.leftImageID = R.mipmap.control_timing
                    contentBean.contentType = 100
                }
                "app.ifttt.alert_user01" -> {
                    contentBean.leftImageName = "automation_alert_nor"
                    contentBean.contentType = 205
                }
                "app.scene.v1" -> {
                    contentBean.contentType = 202
                    contentBean.leftImageName = contentBean.actionEntity?.getIconId()

                }
                else -> {
                    contentBean.contentType = 200
                    contentBean.leftImageName = subjectModel
                }
            }
        }
    }


    /**
     * If the event's isSelected is set, only the time band is copied and the status style is
     * refreshed. Otherwise the row takes the event's labels and entity, and the edit is copied
     * into securityInfo.actions.
     */
    private fun updateActionBeanUIInfo(event: ActionBuildEvent, bean: SecurityCellContentBean) {
        if (isDetached) {
            return
        }
        if (event.isSelected) {
            bean.actionEntity?.apply {
                beginTimeBand = event.entity.beginTimeBand
            }
            bean.actionEntity?.apply {
                endTimeBand = event.entity.endTimeBand
            }
            SecurityCellContentHelper.applySubjectStatusStyle(context, bean.actionEntity, bean)
        } else {
            SecurityCellContentHelper.applyActionInfo(context, event.entity, bean)
            bean.actionEntity?.update(event.entity)
            var alarmActionList: ArrayList<ActionEntity>? = null
            val tmpActions = securityInfo?.actions?.content
            alarmActionList = if (tmpActions != null) {
                tmpActions.filter { securityForEach ->
                    securityForEach.subjectModel == "app.alert.v1"
                } as ArrayList<ActionEntity>
            } else {
                null
            }
            // When an alert action exists, the first one takes the event's name, definition and
            // params and is then used as the match key below. Otherwise the event's entity is
            // used.
            val temActionEntity = if (!alarmActionList.isNullOrEmpty()) {
                val alarm = alarmActionList[0]
                alarm.apply {
                    actionName = event.entity.actionName
                    actionDefinitionId = event.entity.actionDefinitionId
                    params = event.entity.params
                }
            } else {
                event.entity
            }
            if (securityInfo?.actions?.content == null) {
                securityInfo?.actions?.content = ArrayList()
                securityInfo?.actions?.content!!.add(temActionEntity)
            } else {
                // Only the first action with the same subjectId and subjectModel is updated. The
                // return ends the method at that point.
                securityInfo?.actions?.content?.forEach {
                    if (it.subjectId == temActionEntity.subjectId && it.subjectModel == temActionEntity.subjectModel) {
                        it.params = temActionEntity.params
                        it.actionDefinitionId = temActionEntity.actionDefinitionId
                        it.actionName = temActionEntity.actionName
                        return
                    }
                }
            }
        }

    }

    /**
     * Wraps an action created in the editor in a row bean. Alert actions are labelled directly
     * with contentType 102. Other actions are typed by adjustContentBeanType, scenes show their
     * subject name and icon, and the rest show the action name over the subject name.
     */
    private fun addNewAction(actionEntity: ActionEntity) {
        if (isDetached) {
            return
        }
        val bean = SecurityCellContentBean()
        bean.isTrigger = false
        bean.actionEntity = actionEntity
        if ("app.alert.v1" == actionEntity.subjectModel) {
            bean.setLeftMainInfo(actionEntity.actionName)
            bean.setLeftSubStyleInfo(SpannableStringBuilder(actionEntity.subjectName))
            bean.setLeftImageId(R.drawable.ic_alarm_sound)
            bean.setContentType(102)
        } else {
            adjustContentBeanType(bean, actionEntity.subjectModel)
            if ("app.scene.v1" == actionEntity.subjectModel) {
                bean.setLeftMainInfo(actionEntity.subjectName)
                bean.leftImageName = actionEntity.iconId
            } else {
                bean.setLeftMainInfo(actionEntity.actionName)
                bean.setLeftSubInfo(actionEntity.subjectName)
            }
            SecurityCellContentHelper.applyActionInfo(context, actionEntity, bean)
        }
        addNewActionToList(bean)
    }


    /**
     * Only a bean whose contentType is 102 is placed. The search is for title rows whose
     * isShowIcon is false. If the row after such a title is already an app.alert.v1 action, that
     * row is updated in place and no row is added. Otherwise the bean is inserted right after the
     * title.
     */
    private fun addNewActionToList(bean: SecurityCellContentBean) {
        val size = items.size
        for (i in 0 until size) {
            val item = items[i]
            if (bean.contentType == 102
                && item is TriggerTitleDeviceBean) {
                if (!item.isShowIcon) {
                    if (i + 1 < items.size) {
                        val next = items[i + 1]
                        if (next is SecurityCellContentBean) {
                            val actionBean = next
                            if (actionBean.actionEntity != null && "app.alert.v1" == actionBean.actionEntity?.subjectModel) {
                                actionBean.setLeftMainInfo(bean.getLeftMainInfo())
                                actionBean.setLeftSubStyleInfo(bean.getLeftSubStyleInfo())
                                actionBean.actionEntity?.update(bean.actionEntity)
                                adapter.notifyItemChanged(i + 1)
                                return
                            }
                        }
                    }
                    items.add(i + 1, bean)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
