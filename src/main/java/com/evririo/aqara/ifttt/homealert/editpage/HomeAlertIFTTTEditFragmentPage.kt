/*
 * Fragment for editing a home-alert automation, shown as one RecyclerView list of title, trigger,
 * action, add and spacer rows held in showItems and drawn by a MultiTypeAdapter. Row clicks open
 * builder activities, child fragments or dialogs, and their results return as EventBus events
 * (ActionItemState, TriggerState, AutomationChangeEvent). Those events either update a row in
 * place by its index in showItems or hand a new entity to the presenter that createPresenter
 * supplies. The overridden AutomationEditView callbacks, such as showMessage, showTrigger,
 * showAction and showSaveTip, replace or insert rows and report save results. Three flags decide
 * the title bar buttons and what the right button does: isUpdateAutomation, isUpdateEditMode and
 * isMultiEditMode. Most edits are refused with a tip dialog unless PositionHelper reports the
 * position as ready.
 */
package com.evririo.aqara.ifttt.homealert.editpage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.log.Logger
import com.evririo.aqara.R
import app.core.common.base.context.AppContext
import com.evririo.aqara.application.base.BaseFragment
import app.device.util2.DateUtils3
import app.device.util2.FastClickHelper
import app.automation.listener.ActionCell
import app.automation.listener.ContentCellAdapter
import app.automation.listener.IftttCellItem
import app.automation.listener.TitleItem
import app.camera.p2p.DeviceSecurityApi
import app.ifttt.actionbuild.ActionItemState
import app.ifttt.automation.ui.AutomationEditContract
import app.ifttt.automation.ui.TriggerState
import app.ifttt.homealert.HomeAlertTitleFragment
import app.module.core.ifttt.event.AutomationChangeEvent
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog
import com.evririo.aqara.common.ui.dialog.BottomMenuDialog
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.TimePickerDialog
import app.ui.widget.item.CellItem
import com.evririo.aqara.common.ui.recycleritem.SimpleItemBeanViewBinder
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.lock.bean.VerifyManageBean
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionListActivity
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity
import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.automationpage.AutomationEntity
import com.evririo.aqara.ifttt.automationpage.AutomationMoreActivity
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import app.automation.listener.AddCellAdapter
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import app.automation.listener.ItemState
import app.automation.listener.TitleAdapter
import app.location.timezone.PositionHelper
import com.evririo.aqara.position.PositionViewModel
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.TreeSet

class HomeAlertIFTTTEditFragmentPage : BaseFragment<AutomationEditContract.AutomationEditPresenter>(), AutomationEditContract.AutomationEditView {

    /**
     * Binder for IftttCellItem rows, kept in a field so that entering and leaving multi edit mode
     * can switch its checkbox selection on and off through setSelectionEnabled.
     */
    private var contentViewBinder: ContentCellAdapter? = null

    /**
     * Backing list of mAdapter. Every index passed to a notify call, to a builder activity, or
     * read back from an event refers to this list, so each insertion or removal here has to be
     * paired with the matching adapter notification.
     */
    private val showItems = Items()
    // indices of the checked items, highest first so that removing them keeps the rest valid
    private val checkedItems = TreeSet<Int>(Comparator { e1, e2 -> e2.compareTo(e1) })
    /**
     * Only filled from the arguments when isUpdate is true; otherwise it stays empty. It is passed
     * to IFTTTActionListActivity when the action add row is clicked.
     */
    private var linkageGroupId: String = ""
    private var mAdapter: MultiTypeAdapter? = null
    private var homeAlertViewmModel: HomeAlertViewModel? = null
    private var positionViewModel: PositionViewModel? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Distance in pixels that each row's right arrow moves left while checkboxes are shown; read
     * from R.dimen.px33 in initSetting.
     */
    private var offsetX: Int = 0
    /**
     * Distance the bottom menu slides during the mode animations, read from R.dimen.px95. It is
     * also the height given to the extra spacer row added in multi edit mode.
     */
    private var bottomMenuOffsetY: Float = 0.toFloat()
    private var setTimeMenu: View? = null
    private var deleteItemMenu: View? = null
    private var titleBar: TitleBar? = null

    private var rvAutomationContent: SlideRecyclerView? = null

    private var mBottomMenuLayout: View? = null

    /**
     * Device id list from the didList argument, forwarded unchanged when opening the linkage
     * action list.
     */
    private var mDidList: ArrayList<String>? = null

    private var newNameDialog: ClearableEditDialog? = null
    /**
     * Set from the isUpdate argument. When true, the page reads linkageGroupId and the name
     * argument, starts with the more icon on the right, and the right button opens
     * AutomationMoreActivity until an edit switches it to Save.
     */
    private var isUpdateAutomation: Boolean = false
    internal var mExitDialog: CustomAlertDialog? = null
    private var mRemovedDialog: CustomAlertDialog? = null
    private var mTipDialog: CustomAlertDialog? = null
    private var bottomMenuDialog: BottomMenuDialog? = null
    /**
     * Incremented or decremented each time a row's check is toggled in multi edit mode, and reset
     * to 0 after a delete and in quitMultiMode. The time menu only proceeds when it is exactly 1.
     */
    private var checkedCount /*当前选中的删除item的数量*/: Int = 0
    /**
     * Set when a name is confirmed and cleared in showSaveTip, so a second confirm tap made while
     * a save is running is ignored.
     */
    private var isSavingAutomation = false
    /**
     * Tells the quitMultiMode animation end whether to restore showItems from the tempItems
     * snapshot. Cancel sets it to true and confirm sets it to false.
     */
    private var isRevertMultiData = false
    /**
     * True once an existing automation has unsaved edits. While it is set, the right button saves
     * through presenter.handleEvent instead of opening the more page.
     */
    private var isUpdateEditMode: Boolean = false
    /**
     * True while rows show checkboxes; in this mode, row taps toggle the check instead of opening
     * editors.
     */
    private var isMultiEditMode: Boolean = false
    /**
     * Handles the two buttons revealed by swiping a row: set a time band for a trigger, or delete
     * the row.
     */
    private val onSlideClickListener = object : ContentCellAdapter.ContentCellListener {
        override fun onTimeClicked(bean: IftttCellItem) {
            if (!PositionHelper.getInstance().isPositionReady) {
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return
            }
            // The swipe menu is closed before the activity opens, so the row is not left slid open
            // when the user returns.
            rvAutomationContent!!.closeMenu()
            // Rows without a trigger entity, such as action rows, have no time band and are
            // ignored here.
            val entity = bean.triggerEntity ?: return
            val startTime = entity.beginTimeBand
            val endTime = entity.endTimeBand
            setTimeInterval(bean, startTime, endTime)
        }

        override fun onDeleteClicked(bean: IftttCellItem) {
            if (!PositionHelper.getInstance().isPositionReady) {
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return
            }
            rvAutomationContent!!.closeMenu()
            // The row is removed from the list right away and the page switches to Save mode; the
            // removal is only persisted when the user saves later.
            val index = showItems.indexOf(bean)
            showItems.removeAt(index)
            mAdapter!!.notifyItemRemoved(index)
            presenter.setLoading(true)
            enterUpdateEditMode()
            // no trigger left: reset the trigger relation
            var triggerCount = 0
            showItems.forEach {
                if (it is IftttCellItem && it.triggerEntity != null) {
                    triggerCount += 1
                }
            }
            if (triggerCount == 0) {
                val relation = presenter.editEntity?.let {
                    it.conditions.relation
                } ?: 0
                presenter.updateStatus(false, relation)
            }
        }
    }

    /**
     * Forwards to the fragment's own onLeftClick so that the title bar back button and the system
     * back key share the same mode checks.
     */
    private val titlebarLeftClickListener = object : TitleBar.OnLeftClickListener {
        override fun onLeftClick() {
            this@HomeAlertIFTTTEditFragmentPage.onLeftClick()
        }
    }

    private val titlebarRightClickListener = TitleBar.OnRightClickListener {
        onRightClick()
    }

    /**
     * Any tip dialog already showing is dismissed first, so at most one is on screen. Its OK
     * button also closes an open swipe menu.
     */
    private fun showTipDialog(content: String) {
        if (mTipDialog != null) {
            if (mTipDialog?.isShowing == true) {
                mTipDialog?.dismiss()
            }
        }
        mTipDialog = CustomAlertDialog.Builder(activity)
                .setTitle(content)
                .setOkText(getString(R.string.confirm)) {
                    mTipDialog!!.dismiss()
                    rvAutomationContent!!.closeMenu()
                }
                .build()
        mTipDialog!!.show()
    }

    /**
     * Puts the more icon back on the right button and clears the unsaved-edits flag.
     */
    fun quitUpdateEditMode() {
        titleBar!!.setImageViewRight(R.mipmap.more)
        isUpdateEditMode = false
    }

    /**
     * Changes the right button to Save. From then on, onRightClick in the update flow calls
     * presenter.handleEvent instead of opening the more page.
     */
    fun enterUpdateEditMode() {
        titleBar!!.setTextViewRight(getString(R.string.save))
        isUpdateEditMode = true
    }

    /**
     * Shared click handler for title, content, add and simple rows; each binder stores its row
     * object in the view's tag. Taps that come too fast are dropped, and a tap while a swipe menu
     * is open only closes that menu.
     */
    private val onItemClickListener = View.OnClickListener {
        if (FastClickHelper.isFastClick(this)) {
            return@OnClickListener
        }
        if (!rvAutomationContent!!.isMenuClosed) {
            rvAutomationContent!!.closeMenu()
            return@OnClickListener
        }
        val tag = it.tag
        if (tag is TitleItem) {
            // A TitleItem's payload is used as the selected index of the relation dialog; titles
            // without a payload are not clickable.
            if (tag.payload == null) return@OnClickListener
            if (!PositionHelper.getInstance().isPositionReady) {
                return@OnClickListener
            }
            showChangeRelationDialog((tag.payload) as Int)
            return@OnClickListener
        }
        if (tag is IftttCellItem) {
            if (!PositionHelper.getInstance().isPositionReady) {
                showTipDialog(getString(R.string.homesetting_administrator_operation))
                return@OnClickListener
            }
            // In multi edit mode, isClickable serves as the checked flag. Toggling it updates the
            // checkbox and keeps checkedCount in step, which the bottom menu reads.
            if (isMultiEditMode) {
                tag.isClickable = !tag.isClickable
                val i = showItems.indexOf(tag)
                mAdapter!!.notifyItemChanged(i)
                checkedCount = if (tag.isClickable) checkedCount + 1 else checkedCount - 1
                return@OnClickListener
            }
            if (tag.triggerEntity != null) {
                Logger.debug("biu biu ----------trigger----clicked")
            }
            // Routing by row type: 101 opens the delay picker, 100 opens the timer page for its
            // trigger, and 102 opens the action builder. For types 200, 201 and 203, isSelected
            // chooses between the trigger builder (true) and the action builder (false). Each path
            // passes the row's current index so that the returned event can find the row again.
            when (tag.itemType) {
                101 -> showTimeChooseDialog(tag)
                100 -> {
                    val triggerEntity = tag.triggerEntity
                    TimerSettingActivity.startWithTrigger(activity, triggerEntity, showItems.indexOf(it.tag))
                }
                102 -> ActionBuildActivity.startAutomationBuild(hostContext, showItems.indexOf(it.tag), tag.actionEntity)
                200,
                201,
                203 -> {
                    if (!tag.isSelected) {
                        // An entity reported as removed cannot be edited. The user is offered
                        // deletion of the row instead.
                        if (tag.actionEntity?.isRemoved() == true) {
                            showRemovedDialog(tag)
                            return@OnClickListener
                        }
                        ActionBuildActivity.startAutomationBuild(hostContext, showItems.indexOf(it.tag), tag.actionEntity)
                    } else {
                        if (tag.triggerEntity?.isRemoved() == true) {
                            showRemovedDialog(tag)
                            return@OnClickListener
                        }
                        TriggerBuildActivity.start(hostContext, showItems.indexOf(it.tag), tag.triggerEntity)
                    }
                }
            }
        } else if (tag is ItemState) {
            if (isMultiEditMode) {
                return@OnClickListener
            }
            if (tag.isExpanded) {
                start(TriggerListMainFragment.Companion().newInstance(arguments?.getString("positionId") ?: ""))
            } else {
                IFTTTActionListActivity.startLinkage(hostContext, PositionHelper.getInstance().currentPositionValue, linkageGroupId, mDidList)
            }
        }
    }

    /**
     * Handles the delete and set-time buttons of the bottom menu shown in multi edit mode.
     */
    var bottomMenuClickListener: View.OnClickListener = View.OnClickListener {
        if (FastClickHelper.isFastClick(this)) {
            return@OnClickListener
        }
        Logger.debug("biu biub ------------>> on item click -->>>")
        if (it.id == R.id.view_touch_delete) {
            // Indices of every checked content row are collected into the descending set before
            // anything is removed.
            checkedItems.clear()
            showItems.forEachIndexed { index, item ->
                if (item is IftttCellItem) {
                    if (item.isClickable) {
                        checkedItems.add(index)
                    }
                }
            }
            checkedItems.forEach { mAdapter!!.notifyItemRemoved(it) }
            // Example: if rows 2 and 5 are checked, row 5 is removed first, then row 2, so row 2
            // still points at the item the user checked. Loading is only started when at least one
            // row was removed.
            checkedItems.forEach { showItems.removeAt(it) }
            if (checkedItems.size > 0) {
                presenter.setLoading(true)
            }
            checkedItems.clear()
            checkedCount = 0
        } else if (it.id == R.id.view_touch_time) {
            // Setting a time band needs exactly one checked row; zero or several checked rows show
            // the select-a-trigger hint.
            if (checkedCount == 0 || checkedCount > 1) {
                showNoSettingTimeItemDialog()
                return@OnClickListener
            }
            var triggerItem: IftttCellItem? = null
            var startTime = ""
            var endTime = ""
            // Takes the first checked row of type 200 or 203 that has a trigger entity, together
            // with its begin and end time bands. If the single checked row is an action,
            // triggerItem stays null and setTimeInterval shows the hint.
            for (item in showItems) {
                if (item !is IftttCellItem) continue
                if (!item.isClickable) continue
                val itemType = item.itemType
                if (itemType == 200 ||
                        itemType == 203) {
                    item.triggerEntity?.run {
                        triggerItem = item
                        startTime = beginTimeBand
                        endTime = endTimeBand
                    }
                }
                if (triggerItem == null) continue
                else break
            }
            setTimeInterval(triggerItem, startTime, endTime)
        }
    }

    /**
     * Opens the timer setting page with the row's current band, its index in showItems, and its
     * isSelected flag. A null row shows the hint instead.
     */
    private fun setTimeInterval(triggerItem: IftttCellItem?, startTime: String, endTime: String) {
        if (triggerItem == null) {
            showNoSettingTimeItemDialog()
            Logger.info("no item  checked!~~~~~")
        } else {
            TimerSettingActivity.startLinkageTimer(
                    hostContext,
                    startTime,
                    endTime,
                    showItems.indexOf(triggerItem), triggerItem.isSelected)
        }

    }

    /**
     * Reads the page arguments once the view exists. The update flow loads linkageGroupId and uses
     * the name argument as the title, then calls presenter.exitPage. The create flow shows Save
     * and calls presenter.saveAutomation, keeping the trigger-setting title.
     */
    private fun initData() {
        if (arguments != null) {
            presenter.initData(arguments)
            isUpdateAutomation = arguments!!.getBoolean("isUpdate", false)
            mDidList = arguments!!.getStringArrayList("didList")
            var title = getString(R.string.homealert_title_triggersetting)
            if (isUpdateAutomation) {
                linkageGroupId = arguments!!.getString("linkageGroupId") ?: ""
                presenter.exitPage()
                title = arguments!!.getString("name") ?: ""
            } else {
                titleBar!!.setTextViewRight(getString(R.string.save))
                presenter.saveAutomation()
            }
            titleBar!!.setTextCenter(title)
        }
    }

    /**
     * Both ViewModels are taken from the activity's store, so other fragments of the same activity
     * share the same instances.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        homeAlertViewmModel = ViewModelProviders.of(activity!!).get(HomeAlertViewModel::class.java)
        positionViewModel = ViewModelProviders.of(activity!!).get(PositionViewModel::class.java)
    }

    /**
     * initView must run first, because initData and the later callbacks dereference titleBar and
     * the adapter with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_automation_edit_page, container, false)
        initView(root)
        initData()
        initSetting()
        return root
    }

    /**
     * Registration is guarded because onCreateView can run more than once for the same fragment,
     * while unregistering only happens in onDestroy.
     */
    private fun initSetting() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        offsetX = resources.getDimensionPixelSize(R.dimen.px33)
        bottomMenuOffsetY = resources.getDimensionPixelSize(R.dimen.px95).toFloat()
    }

    /**
     * The more icon and row swiping are only enabled when the position is ready. This matches the
     * checks in the click handlers, which otherwise show the administrator tip.
     */
    private fun initView(root: View) {
        titleBar = root.findViewById(com.evririo.aqarahome.R.id.title_bar)
        titleBar!!.setOnLeftClickListener(titlebarLeftClickListener)
        titleBar!!.ivRight.run {
            visibility = if (PositionHelper.getInstance().isPositionReady) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        titleBar!!.setOnRightClickListener(titlebarRightClickListener)
        deleteItemMenu = root.findViewById(R.id.view_touch_delete)
        deleteItemMenu!!.setOnClickListener(bottomMenuClickListener)
        setTimeMenu = root.findViewById<View>(R.id.view_touch_time)
        setTimeMenu!!.setOnClickListener(bottomMenuClickListener)
        contentViewBinder = ContentCellAdapter(onItemClickListener, onSlideClickListener)
        // One binder per row class: titles, add rows, content rows, simple cells and ActionCell
        // spacers. Only the spacer binder takes no click listener.
        mAdapter = MultiTypeAdapter(showItems).apply {
            register(TitleItem::class.java, TitleAdapter(onItemClickListener))
            register(ItemState::class.java, AddCellAdapter(onItemClickListener))
            register(IftttCellItem::class.java, contentViewBinder!!)
            register(CellItem::class.java, SimpleItemBeanViewBinder(onItemClickListener))
            register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        }
        mLinearLayoutManager = LinearLayoutManager(hostContext)
        rvAutomationContent = root.findViewById(R.id.rv_automation_content)
        rvAutomationContent!!.layoutManager = mLinearLayoutManager
        rvAutomationContent!!.adapter = mAdapter
        rvAutomationContent!!.setSlideEnable(PositionHelper.getInstance().isPositionReady)
        mBottomMenuLayout = root.findViewById(R.id.bottom_menu_layout)
    }

    override fun showAutomation(bean: TitleItem) {
        mAdapter!!.notifyItemChanged(showItems.indexOf(bean))
    }

    /**
     * Action rows of type 102 go directly under the first hidden TitleItem. If the row there
     * already holds an app.alert.v1 action, that row is updated in place instead of adding a
     * second one. All other action rows are inserted just above the first add row that is not
     * expanded, that is, at the end of the action section.
     */
    override fun showAction(bean: IftttCellItem) {
        for (i in showItems.indices) {
            val item = showItems[i]
            if (bean.itemType == 102) {
                if (item is TitleItem && !item.isVisible) {
                    val nextIndex = i + 1
                    if (nextIndex < showItems.size) {
                        val nextItem = showItems[nextIndex]
                        if (nextItem is IftttCellItem) {
                            if (nextItem.actionEntity != null) {
                                if ("app.alert.v1" == nextItem.actionEntity!!.subjectModel) {
                                    nextItem.setTitle(bean.title)
                                    nextItem.setSubtitle(bean.subtitle)
                                    nextItem.actionEntity!!.update(bean.actionEntity)
                                    mAdapter!!.notifyItemChanged(nextIndex)
                                    return
                                }
                            }
                        }
                    }
                    // When the next row is not a matching alert action, the new bean is inserted
                    // right after the hidden title and the whole list is redrawn.
                    showItems.add(nextIndex, bean)
                    mAdapter!!.notifyDataSetChanged()
                }
            } else if (item is ItemState && !item.isExpanded) {
                showItems.add(i, bean)
                mAdapter!!.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * A new trigger is inserted just above the expanded add row, at the end of the trigger
     * section. Afterwards, updateStatus(true, …) is called with the current relation, or with 0
     * when no edit entity exists.
     */
    override fun showTrigger(bean: IftttCellItem) {
        val itemCount1 = showItems.size
        for (i in 0 until itemCount1) {
            if (showItems[i] is ItemState && (showItems[i] as ItemState).isExpanded) {
                showItems.add(i, bean)
                mAdapter!!.notifyItemRangeInserted(i, 1)
                break
            }
        }
        var relation = 0
        relation = if (presenter.editEntity == null) 0 else presenter.editEntity!!.conditions.relation
        presenter.updateStatus(true, relation)
    }

    /**
     * The time-limit flag is not used; this always opens the name dialog, whose confirm button
     * starts the actual save.
     */
    override fun setSaveEnabled(hasTimeLimit: Boolean) {
        showCreateConfirmDialog()
    }

    fun showCreateConfirmDialog() {
        showAddNameDialog()
    }

    /**
     * Replaces the whole list with the presenter's items and redraws it.
     */
    override fun showMessage(items: Items) {
        showItems.clear()
        showItems.addAll(items)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun showResult(isSuccess: Boolean, hasTimeLimit: Boolean, errorInfo: String) {
        showSaveTip(isSuccess, errorInfo)
    }

    /**
     * Always stops the right-button spinner and clears the save guard. On success, the name dialog
     * is closed and the page is popped. On failure, Save is shown again with the error.
     */
    override fun showSaveTip(isSuccess: Boolean, errorInfo: String) {
        titleBar!!.stopRightLoading()
        isSavingAutomation = false
        if (isSuccess) {
            if (newNameDialog != null) {
                newNameDialog!!.dismiss()
                newNameDialog = null
            }
            pop()
        } else {
            titleBar!!.setTextViewRight(getString(R.string.save))
            showError(-1, errorInfo)
        }
    }

    /**
     * Shows the spinner on the title bar's right side.
     */
    override fun showEmpty() {
        titleBar!!.showRightLoading()
    }

    /**
     * Shows the title bar's failure state. In the update flow, the retry action calls
     * presenter.exitPage again, the same call initData makes.
     */
    override fun hideLoading() {
        titleBar!!.showFailRetry(object : TitleBar.OnRetryListener {
            override fun onRetry() {
                if (isUpdateAutomation) {
                    presenter.exitPage()
                }
            }
        })
    }

    override fun showLoading() {
        titleBar!!.showLoadingState()
    }

    override fun hideDialog() {
        titleBar!!.showSuccessState()
    }

    /**
     * Falls back to the global AppContext when the fragment is not attached to an activity.
     */
    override fun getApp(): Application {
        return if (activity != null && activity!!.application != null)
            activity!!.application
        else
            AppContext.get() as Application
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun closeView() {
        pop()
    }

    override fun refreshList() {
        mAdapter!!.notifyDataSetChanged()
    }

    override fun hasPresenter(): Boolean {
        return true
    }

    /**
     * Rewrites the subtitle of lock trigger rows whose first parameter matches a verification
     * entry. The pair's first value is compared with the trigger's subject id, and the entry's
     * verifyValue with params[0].value. Types 1, 2 and 3 pick a lowercase label resource; any
     * other type uses an empty label in the unlock hint.
     */
    override fun showVerifyList(pairList: List<Pair<String, List<VerifyManageBean>>>) {
        val size = showItems.size
        for (i in 0 until size) {
            val item = showItems[i]
            if (item is IftttCellItem && item.triggerEntity != null
                    && item.triggerEntity.params != null
                    && item.triggerEntity.params.isNotEmpty()
                    && DeviceSecurityApi.isLockModel(item.triggerEntity.subjectModel)) {
                val params = item.triggerEntity.params
                for (pair in pairList) {
                    if (pair.first == item.triggerEntity.subjectId) {
                        for (verifyManageBean in pair.second) {
                            if (verifyManageBean.verifyValue == params[0].value) {
                                val verifyTypeName = when (verifyManageBean.verifyType) {
                                    1 -> getString(R.string.info_sensor_aqara_lock_open_finger).toLowerCase()
                                    2 -> getString(R.string.info_sensor_aqara_lock_open_password).toLowerCase()
                                    3 -> getString(R.string.info_sensor_aqara_lock_open_card).toLowerCase()
                                    else -> ""
                                }
                                item.setSubtitle(getString(R.string.unlock_hint, verifyTypeName, verifyManageBean.verifyName))
                                mAdapter!!.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A new dialog is built on every call. The name is rejected when it is empty or fails
     * DateUtils3.isValidName, and the dialog stays open for correction.
     */
    private fun showAddNameDialog() {
        newNameDialog = ClearableEditDialog.ClearableEditBuilder(activity)
                .setTitle(getString(R.string.title_name))
                .setHint(getString(R.string.name))
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build()
        newNameDialog!!.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(name: String) {
                if (TextUtils.isEmpty(name)) {
                    showError(-1, getString(R.string.name_can_not_null))
                    return
                } else if (!DateUtils3.isValidName(name)) {
                    showError(-1, getString(R.string.accessory_dialog_limit_character))
                    return
                } else {
                    if (isSavingAutomation) {
                        return
                    }

                    isSavingAutomation = true
                    titleBar!!.showRightLoading()
                    newNameDialog!!.dismiss()
                    // Alert pages save through presenter.updateName; any other view type saves
                    // through presenter.updateFlag. Both pass true.
                    if (viewType == AutomationEditPage.VIEW_TYPE_ALERT) presenter.updateName(name, true) else presenter.updateFlag(name, true)
                }
            }
        })
        newNameDialog!!.show()
    }

    /**
     * Back has three levels: cancelling multi edit reverts the list, editing an existing
     * automation asks for confirmation before leaving, and otherwise the page is popped.
     */
    fun onLeftClick() {
        if (isMultiEditMode) {
            isRevertMultiData = true
            quitMultiMode()
            return
        }
        if (presenter.isEditMode) {
            showExitDialog()
            return
        }
        pop()
    }

    /**
     * Same order as onLeftClick. Returning true keeps the system back key from closing the page
     * while a mode is being left.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isMultiEditMode) {
            isRevertMultiData = true
            quitMultiMode()
            return true
        }

        if (presenter.isEditMode) {
            showExitDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * The exit dialog is built once and reused; its exit button pops the page without saving.
     */
    private fun showExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getString(R.string.cancel)) {
                        mExitDialog!!.dismiss()
                    }.setRightText(getString(R.string.common_exit)) {
                        mExitDialog!!.dismiss()
                        pop()
                    }.build()
        }
        mExitDialog!!.show()
    }

    private fun showNoSettingTimeItemDialog() {
        showError(-1, getString(R.string.select_trigger_to_set_time_hint))
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Switches the title bar to confirm and cancel and takes a snapshot of showItems so that
     * cancel can restore it. It then runs a 200 ms animation that slides the bottom menu in, moves
     * the arrows left and grows the checkboxes.
     */
    fun enterMultiEditMode() {
        isMultiEditMode = true
        titleBar!!.also {
            it.setTextViewRight(getString(R.string.confirm))
            it.setTextViewLeft(getString(android.R.string.cancel))
        }
        tempItems.clear()
        tempItems.addAll(showItems)
        val enterEditModeAnim = ValueAnimator.ofFloat(0.toFloat(), 1.toFloat())
        enterEditModeAnim.interpolator = DecelerateInterpolator()
        enterEditModeAnim.duration = 200
        enterEditModeAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                contentViewBinder!!.setSelectionEnabled(this@HomeAlertIFTTTEditFragmentPage.isMultiEditMode)
                // leave room for the bottom menu below the last item
                val item = showItems[showItems.size - 1]
                if (item is ActionCell && item.height.toFloat() < bottomMenuOffsetY - 5) {
                    val item2 = ActionCell(false, false)
                    item2.height = bottomMenuOffsetY.toInt()
                    showItems.add(item2)
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        })
        enterEditModeAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // The value goes from 0 to 1, so the menu moves from bottomMenuOffsetY below its place
            // to 0. Only the rows currently laid out are animated; rows bound later take their
            // look from the binder's selection state.
            mBottomMenuLayout!!.translationY = bottomMenuOffsetY * (1 - value)
            for (i in mLinearLayoutManager!!.findFirstVisibleItemPosition()..mLinearLayoutManager!!.findLastVisibleItemPosition()) {
                val view = mLinearLayoutManager!!.findViewByPosition(i)
                if (view!!.tag is IftttCellItem) {
                    val arrowImageView = view.findViewById<ImageView>(R.id.iv_right)!!
                    arrowImageView.translationX = -offsetX * value

                    val checkBox = view.findViewById<ImageView>(R.id.checkbox)!!
                    checkBox.visibility = View.VISIBLE
                    checkBox.scaleX = value
                    checkBox.scaleY = value
                }
            }
        })
        enterEditModeAnim.start()
    }

    /**
     * Resets the checked count and the left icon. The right button shows the more icon only in the
     * update flow with no unsaved edits; otherwise it shows Save, so confirming multi edit in the
     * update flow leaves Save showing.
     */
    fun quitMultiMode() {
        isMultiEditMode = false
        checkedCount = 0
        titleBar!!.setImageViewLeft(R.mipmap.nav_back)
        if (isUpdateAutomation && !isUpdateEditMode) {
            titleBar!!.setImageViewRight(R.mipmap.more)
        } else {
            titleBar!!.setTextViewRight(getString(R.string.save))
        }
        val enterEditModeAnim = ValueAnimator.ofFloat(1.toFloat(), 0.toFloat())
        enterEditModeAnim.interpolator = DecelerateInterpolator()
        enterEditModeAnim.duration = 200
        enterEditModeAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // restore the items as they were before entering the multi edit mode
                if (isRevertMultiData) {
                    showItems.clear()
                    showItems.addAll(tempItems)
                    tempItems.clear()
                    isRevertMultiData = false
                }
                contentViewBinder!!.setSelectionEnabled(this@HomeAlertIFTTTEditFragmentPage.isMultiEditMode)
                // Every check is cleared, so the next multi edit session starts with nothing
                // selected.
                for (any in showItems) {
                    if (any is IftttCellItem) {
                        any.isClickable = false
                    }
                }
                val item = showItems[showItems.size - 1]
                if (item is ActionCell && item.height.toFloat() >= bottomMenuOffsetY - 5) {
                    showItems.removeAt(showItems.size - 1)
                }
                mAdapter!!.notifyDataSetChanged()
            }
        })
        // Runs the enter animation backwards: the value goes from 1 to 0, the menu slides down to
        // bottomMenuOffsetY, and the checkboxes shrink to scale 0.
        enterEditModeAnim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mBottomMenuLayout!!.translationY = bottomMenuOffsetY * (1 - value)
            for (i in mLinearLayoutManager!!.findFirstVisibleItemPosition()..mLinearLayoutManager!!.findLastVisibleItemPosition()) {
                val view = mLinearLayoutManager!!.findViewByPosition(i)
                if (view!!.tag is IftttCellItem) {
                    val arrowImageView = view.findViewById<ImageView>(R.id.iv_right)!!
                    arrowImageView.translationX = -offsetX * value

                    val checkBox = view.findViewById<ImageView>(R.id.checkbox)!!
                    if (checkBox.visibility != View.VISIBLE) {
                        checkBox.visibility = View.VISIBLE
                    }
                    checkBox.scaleX = value
                    checkBox.scaleY = value
                }
            }
        })
        enterEditModeAnim.start()
        // Any bottom menu dialog still open is dismissed and released here.
        if (bottomMenuDialog != null) {
            bottomMenuDialog!!.dismiss()
            bottomMenuDialog = null
        }
    }

    /**
     * The selected index is the new relation (0 for the first item, 1 for the second, in addItem
     * order). In the update flow, Save mode is entered only when the index differs from the
     * source's payload; updateStatus runs either way.
     */
    var onTriggerRelationChangeClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
        if (isUpdateAutomation && presenter.automationSource != null && presenter.automationSource.payload as Int != which) {
            enterUpdateEditMode()
        }
        presenter.updateStatus(true, which)
        dialog.dismiss()
    }

    /**
     * The current relation is preselected. The dialog is shown in the child fragment manager and
     * tagged with the AutomationEditPage class name.
     */
    fun showChangeRelationDialog(relation: Int) {
        ActionItemsDialog.Builder()
                .title(getString(R.string.choose_trigger_relationships))
                .addItem(getString(R.string.trigger_relation_every_one))
                .addItem(getString(R.string.trigger_relation_any_one))
                .selectedIndex(relation)
                .style(100)
                .clickListener(onTriggerRelationChangeClickListener)
                .build()
                .show(childFragmentManager, AutomationEditPage::class.java.simpleName)
    }

    /**
     * The presenter is a HomeAlertTitleFragment instance.
     */
    override fun createPresenter(): AutomationEditContract.AutomationEditPresenter? {
        return HomeAlertTitleFragment()
    }

    /**
     * Only event types 100 and 103 carrying an automation are handled: the title is renamed and
     * the presenter receives the new name and enable flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutomationChangeEvent(event: AutomationChangeEvent) {
        if ((event.type == 100 || event.type == 103)
                && event.automation != null) {
            val automationEntity: AutomationEntity = event.automation
            titleBar!!.setTextCenter(automationEntity.name)
            presenter.updateValue(automationEntity.name, automationEntity.enable)
        }
    }

    private var timePickerDialog: TimePickerDialog? = null

    /**
     * The delay is kept in seconds as a string. Example: a delay of 125 preselects 2 in the first
     * column and 5 in the second.
     */
    private fun showTimeChooseDialog(bean: IftttCellItem) {
        timePickerDialog = TimePickerDialog(activity)
        val delayTime = bean.actionEntity!!.delayTime.toInt()
        timePickerDialog!!.setTitle(getString(R.string.delay))
        timePickerDialog!!.setFirstIndex((delayTime / 60.toFloat()).toInt())
        timePickerDialog!!.setSecondIndex(delayTime % 60)
        timePickerDialog!!.setOnPairPickListener(object : TimePickerDialog.OnPairPickListener {
            override fun onPairPick(first: String, second: String) {
                enterUpdateEditMode()
                // Example: picking "3" and "10" gives 190, stored as "190" and shown as the
                // duration of 190000 ms. Picking any value enters Save mode.
                val total = Integer.parseInt(first) * 60 + Integer.parseInt(second)
                bean.actionEntity!!.delayTime = total.toString()
                bean.setSubtitle(getString(R.string.delay_later_hint,
                        DateUtils3.formatDuration(AppContext.get(), total * 1000L)))
                mAdapter!!.notifyItemChanged(showItems.indexOf(bean))
                timePickerDialog!!.dismiss()
                timePickerDialog = null
            }
        })
        timePickerDialog!!.show()
    }

    /**
     * A non-negative position is treated as an index into showItems: that row gets the subject
     * name and is rebound by the presenter. A negative position hands the entity to
     * presenter.addAction. Rows at that index that are not content rows are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionChangeEvent(event: ActionItemState) {
        val actionEntity: ActionEntity = event.entity
        if (isUpdateAutomation) {
            enterUpdateEditMode()
        }
        if (event.position >= 0) {
            val item: IftttCellItem
            val tempItem = showItems[event.position]
            if (tempItem is IftttCellItem) {
                item = tempItem
                item.setTitle(event.entity.subjectName)
                presenter.bindAction(event, item)
                mAdapter!!.notifyItemChanged(event.position)
            }
        } else {
            presenter.addAction(event.entity)
        }
    }

    /**
     * Snapshot of showItems taken on entering multi edit mode and restored when it is cancelled.
     */
    private val tempItems: Items = Items()

    /**
     * Save mode and loading are set even when the bean is no longer in the list; only the removal
     * itself is skipped.
     */
    private fun removeItem(bean: IftttCellItem) {
        enterUpdateEditMode()
        presenter.setLoading(true)
        val index = showItems.indexOf(bean)
        if (index < 0 || index >= showItems.size) {
            return
        }
        showItems.remove(bean)
        mAdapter!!.notifyItemRemoved(index)
    }

    /**
     * The right button's meaning depends on the state. In multi edit it confirms the selection,
     * marking the existing automation as edited. In the update flow it saves when there are edits
     * and otherwise opens the more page for the current view type. In the create flow it always
     * saves.
     */
    fun onRightClick() {
        when {
            isMultiEditMode -> {
                if (isUpdateAutomation) {
                    isUpdateEditMode = true
                }
                isRevertMultiData = false
                quitMultiMode()
            }
            isUpdateAutomation -> {
                when {
                    isUpdateEditMode -> {
                        presenter.handleEvent(showItems)
                    }
                    else -> {
                        val automationEntity = presenter.automationEntity
                        // The more page needs the loaded automation, so the tap is ignored until
                        // the presenter has one.
                        if (automationEntity == null) {
                            Logger.log("biu biu ----data is not ready")
                            return
                        }
                        when (viewType) {
                            AutomationEditPage.VIEW_TYPE_AUTOMATION -> AutomationMoreActivity.startAutomationEdit(activity, automationEntity)
                            AutomationEditPage.VIEW_TYPE_ALERT -> AutomationMoreActivity.startAlertEdit(activity, automationEntity)
                            else -> {

                            }
                        }
                    }
                }
            }
            else -> presenter.handleEvent(showItems)
        }
    }

    /**
     * Mirrors onActionChangeEvent for triggers: an index of 0 or more rebinds that row through the
     * presenter, and a negative index passes the trigger to presenter.addTrigger.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTriggerChangeEvent(event: TriggerState) {
        if (isUpdateAutomation) {
            enterUpdateEditMode()
        }
        if (event.index >= 0) {
            val item: IftttCellItem
            val tempItem = showItems[event.index]
            if (tempItem is IftttCellItem) {
                item = tempItem
                presenter.bindTrigger(event, item)
                mAdapter!!.notifyItemChanged(event.index)
            }
        } else {
            presenter.addTrigger(event.trigger)
        }
    }

    /**
     * Offered for rows whose entity is marked removed. Confirming deletes the row through
     * removeItem, which also enters Save mode.
     */
    private fun showRemovedDialog(bean: IftttCellItem) {
        if (mRemovedDialog != null) {
            if (mRemovedDialog?.isShowing == true) {
                mRemovedDialog?.dismiss()
            }
        }
        mRemovedDialog = CustomAlertDialog.Builder(activity)
                .setLeftText(getString(R.string.cancel)) {
                    mRemovedDialog!!.dismiss()
                }
                .setRightText(getString(R.string.delete)) {
                    mRemovedDialog!!.dismiss()
                    removeItem(bean)
                }
                .setTitle(getString(R.string.tips))
                .setContent(getString(R.string.condition_invalid_hint))
                .build()
        mRemovedDialog!!.show()
    }

    companion object {
        @JvmStatic
        fun newInstance(positioId: String): HomeAlertIFTTTEditFragmentPage {
            val page = HomeAlertIFTTTEditFragmentPage()
            val bundle = Bundle()
            bundle.putString("positionId", positioId)
            page.arguments = bundle
            return page
        }
    }


}
