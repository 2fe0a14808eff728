/*
 * Edits one service alarm rule: its first trigger condition, that trigger's time band, a colour
 * code and the first push-message action, all shown as rows of a single RecyclerView. The
 * constructor arguments become state in onCreate, and onCreateView builds the list through
 * initViews and udpateListUI. The condition and time rows open other screens, and their results
 * come back through the EventBus handler or onActivityResult; both replace the rule's condition
 * and rebuild the list. The text watcher writes message params straight into the rule's first
 * action. The title bar's right button calls saveAutomation, which sends a trimmed copy of the
 * rule, and a back press compares the current derived strings with the snapshot taken when the
 * fragment was created.
 */
package com.evririo.aqara.ifttt.servicealarm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BackStackBaseFragment
import app.core.common.base.mvp.BasePresenter2
import com.drabevan.external.utils.CommonUtils
import app.device.util2.FastClickHelper
import app.device.util2.DateUtils3
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import com.evririo.aqara.common.ui.dialog.BottomColorChooseDialog
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration
import com.evririo.aqara.common.ui.simplelist.SimpleBean
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import app.device.lock.util.ToastUtils
import app.core.client.ifttt.IftttRepository
import app.automation.listener.ActionCell
import app.automation.listener.IftttCellItem
import com.evririo.aqara.ifttt.automationeditpage.TimerSettingActivity
import app.ifttt.automation.ui.TriggerState
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import app.ifttt.describe.AutomationTextBuilder
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import com.evririo.aqara.ifttt.servicealarm.binder.AlarmTypeExpandBinder
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer
import java.util.HashMap
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The rule object held in alarmRule is the single shared state: the getters below derive display
 * strings from it, and the list rows, the text watcher and the event handler all change it in
 * place.
 */
class AlarmSettingEditFragment : BackStackBaseFragment<BasePresenter2<*>>() {

    /**
     * Set only by changeFinishBtnStatus, as a copy of isDataReady; saveAutomation checks it before
     * doing anything.
     */
    private var canSave = false
    private var subjectId: String? = null
    private var index: String? = null
    /**
     * Null means no rule was passed in. msgActionEntity and onDispatchEvent create an empty
     * ServiceAlarmRule here on demand.
     */
    private var alarmRule: ServiceAlarmRule? = null
    private var multiTypeAdapter: BaseMultiTypeAdapter? = null
    var editAlarmContentDialog: ClearableEditDialog? = null
    private var mConditionBean: SimpleBean? = null
    private var mTimeBean: SimpleBean? = null
    private var mPushMsgEntity: ActionEntity? = null
    private var isDataReady = false
    /**
     * True when onCreate received a rule argument; it picks the title text and which save path
     * saveAutomation takes.
     */
    private var isUpdateAutomation = false
    private var mNoSaveDialog: CustomAlertDialog? = null
    var mAlarmTypeExpandBinder: AlarmTypeExpandBinder? = null
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var mRecyclerView: SlideRecyclerView
    var mTitleBar: TitleBar? = null
    /**
     * Backs the adapter. udpateListUI clears and refills it on every rebuild, so row beans are new
     * instances after each rebuild.
     */
    private val items: Items = Items()
    private var mCustomStr = ""
    /**
     * Defaults to true. When false, a successful save of a new rule also opens
     * AlarmSettingListFragment.
     */
    private var isShowList = true
    /**
     * These four snapshots are filled by initPreData in onCreate and read only by
     * onBackPressedSupport to detect unsaved edits.
     */
    private var mPreConditionStr = ""
    private var mPreTimBandStr = ""
    private var mPreDefinitionId = ""
    private var mPreCustomStr = ""

    /**
     * The actionDefinitionId of the rule's first action, or an empty string when there is no rule
     * or no actions; it reads the rule and never changes it.
     */
    private val definitionId: String
        get() {
            if (alarmRule == null) {
                return ""
            }
            var definitionId = ""
            alarmRule?.let {
                val actionEntities = it.actions.content as MutableList<ActionEntity>?
                if (actionEntities != null && actionEntities.size > 0) {
                    val actionEntity = actionEntities[0]
                    definitionId = actionEntity.actionDefinitionId
                }
            }
            return definitionId
        }

    /**
     * Returns the rule's first action, creating it when missing. On a new alarm, alarmRule is
     * null, so a rule and an entity are made; the entity gets subjectModel "app.alert.v1" and is
     * appended to actions. A second call then finds actions[0] and returns that same instance.
     * Unlike the other getters, this one mutates alarmRule.
     */
    private val msgActionEntity: ActionEntity
        get() {
            var entity: ActionEntity? = null
            if (alarmRule == null) {
                alarmRule = ServiceAlarmRule()
                entity = ActionEntity()
            }
            alarmRule?.let {
                val actionEntities = it.actions.content as MutableList<ActionEntity>?
                if (actionEntities != null && actionEntities.size > 0) {
                    return actionEntities[0]
                }
                entity = entity ?: ActionEntity()
                //初始化推送信息
                it.actions.content.add(entity)
                entity?.subjectModel = "app.alert.v1"
            }
            return entity!!
        }

    /**
     * Formats the first condition's beginTimeBand and endTimeBand through formatPeriod; it gives
     * an empty string with no rule or no conditions.
     */
    private val timeBandStr: String
        get() {
            if (alarmRule == null) {
                return ""
            }
            var timeStr = ""
            alarmRule?.let {
                val entityList = it.conditions.content as MutableList<TriggerEntity>?
                if (entityList != null && entityList.size > 0) {
                    timeStr = formatPeriod(activity, entityList[0].beginTimeBand, entityList[0].endTimeBand)
                }
            }
            return timeStr
        }

    /**
     * Binders store the bound bean as the view's tag. The condition and time rows are matched by
     * identity (===) with the current mConditionBean and mTimeBean, so the check follows the
     * instances made by the latest udpateListUI.
     */
    private val itemClickListener = View.OnClickListener { v ->
        val item = v.tag
        if (item === mConditionBean) {
            if (alarmRule != null) {
                val conditions = alarmRule!!.conditions
                if (conditions.content.size > 0) {
                    val entity = conditions.content[0]
                    // An existing first condition is passed along so the builder starts from it;
                    // otherwise a blank builder opens.
                    showFragment(AlarmTriggerBuildFragment.newInstanceWithEntity(subjectId, index, entity), true)
                } else {
                    showFragment(AlarmTriggerBuildFragment.newInstance(subjectId, index), true)
                }
            } else {
                showFragment(AlarmTriggerBuildFragment.newInstance(subjectId, index), true)
            }
        } else if (item === mTimeBean) {
            if (alarmRule != null) {
                val conditions = alarmRule!!.conditions
                if (conditions.content.size > 0) {
                    val entity = conditions.content[0]
                    // Opens the timer screen preset with the first condition's time band; the two
                    // fallbacks below pass empty strings when there is no rule or no condition.
                    TimerSettingActivity.startLinkageTimerWithTitle(hostContext, entity.beginTimeBand, entity.endTimeBand, -1, true, getString(R.string.accessory_service_setting_alarm_title_periodtime))
                } else {
                    TimerSettingActivity.startLinkageTimerWithTitle(hostContext, "", "", -1, true, getString(R.string.accessory_service_setting_alarm_title_periodtime))
                }
            } else {
                TimerSettingActivity.startLinkageTimerWithTitle(hostContext, "", "", -1, true, getString(R.string.accessory_service_setting_alarm_title_periodtime))
            }
        }
        // Action rows are told apart by their action string, compared with the companion constants
        // chooseColorAction and editContentAction.
        if (item is RecycleActionBean) {
            val actionItemBean = item as RecycleActionBean
            if (actionItemBean.action == chooseColorAction) {
                val bottomColorChooseDialog = BottomColorChooseDialog()
                bottomColorChooseDialog.setTitleOfDialog(getString(R.string.title_of_choose_color))
                // Maps the stored colour code to a dialog index: "1000" gives 0, "2000" gives 1,
                // "3000" gives 2, and any other value gives -1.
                val index = when (chooseAlarmColor.data) {
                    "1000" -> 0
                    "2000" -> 1
                    "3000" -> 2
                    else -> -1
                }
                bottomColorChooseDialog.setSelectedIndex(index)
                bottomColorChooseDialog.setDialogItemClickListener { dialog, which ->
                    dialog?.dismiss()
                    // The reverse mapping. A which outside 0 to 2 leaves the code unchanged. Each
                    // branch also stores the matching drawable resource id in maxLines next to the
                    // code.
                    when (which) {
                        0 -> {
                            chooseAlarmColor.data = "1000"
                            chooseAlarmColor.maxLines = R.drawable.red_circle_for_alarm_bg_color
                        }
                        1 -> {
                            chooseAlarmColor.data = "2000"
                            chooseAlarmColor.maxLines = R.drawable.warn_circle_for_alarm_bg_color
                        }
                        2 -> {
                            chooseAlarmColor.data = "3000"
                            chooseAlarmColor.maxLines = R.drawable.hint_circle_for_alarm_bg_color
                        }
                    }
                    // Refreshes only the colour row, found by its position in items.
                    multiTypeAdapter?.notifyItemChanged(items.indexOf(chooseAlarmColor))
                }
                bottomColorChooseDialog.show(childFragmentManager, "BottomColorChooseDialog")
            } else if (actionItemBean.action == editContentAction) {
                showEditAlarmContentDialog(actionItemBean.data as String)
            }
        }
    }
    /**
     * Its data holds the colour code that saveAutomation copies into the rule's colour.
     */
    val chooseAlarmColor = LifeHelperItemViewBean()
    val editAlarmContent = LifeHelperItemViewBean()
    /**
     * Passed to AlarmTypeExpandBinder for the push-message row; only onTextChanged does any work.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Runs on every keystroke. It stores the text, makes sure the message action has params in
        // the order [message, alarmType], fills both, refreshes the save state and updates the
        // character counter.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            mCustomStr = s.toString()
            var messageParam: ActionParams?
            val alarmTypeParam: ActionParams?
            val entity = msgActionEntity
            // With no params, both are created in order. With one param, it is kept as the message
            // param at index 0 and an alarmType param is appended at index 1.
            if (entity.params.size <= 0) {
                messageParam = ActionParams()
                alarmTypeParam = ActionParams()
                entity.params.add(messageParam)
                entity.params.add(alarmTypeParam)
            } else {
                messageParam = entity.params[0] as ActionParams?
                if (entity.params.size > 1) {
                    alarmTypeParam = entity.params[1]
                } else {
                    alarmTypeParam = ActionParams()
                    entity.params.add(alarmTypeParam)
                }
            }
            messageParam?.let {
                it.paramId = "PD.message"
                it.value = mCustomStr
                it.paramType = "2"
                it.paramEnum = HashMap()
            }
            // The alarmType param always ends with the value "0".
            alarmTypeParam?.let {
                it.paramId = "PD.alarmType"
                it.value = mCustomStr
                it.paramType = "2"
                it.value = "0"     //默认未 0
                it.paramEnum = HashMap()
            }
            changeFinishBtnStatus()
            // Finds the push-message row's holder by the entity's position in the adapter's items.
            // The holder is null when that row is not laid out, and then the counter is left as it
            // was; typing "abc" shows "3/100".
            val holder = mRecyclerView.findViewHolderForAdapterPosition(multiTypeAdapter!!.items.indexOf(mPushMsgEntity)) as AlarmTypeExpandBinder.ViewHolder?
            holder?.let {
                it.textSizeView.text = mCustomStr.length.toString() + "/" + MAX_LENGTH
            }
        }

    }

    /**
     * Runs in onCreate before any edit. mCustomStr is seeded from the rule as well, so the
     * back-press check starts with the current text equal to the snapshot.
     */
    private fun initPreData() {
        mPreConditionStr = conditionStr
        mPreTimBandStr = timeBandStr
        mPreDefinitionId = definitionId
        mCustomStr = customStr
        mPreCustomStr = mCustomStr
    }

    /**
     * Scans every action. For entities whose definition id is "AD.app.alert.notice" or
     * "AD.app.alert.msg", it returns the value of the first param with id "PD.message". Entities
     * with a null id are skipped, and an empty string is returned when nothing matches.
     */
    private val customStr: String
        get() {
            if (alarmRule == null) {
                return ""
            }
            alarmRule?.let {
                val entities = it.actions.content as MutableList<ActionEntity>?
                if (entities != null) {
                    for (entity in entities) {
                        val definitionId = entity.actionDefinitionId?: continue
                        if ("AD.app.alert.notice" == definitionId ||
                                "AD.app.alert.msg" == definitionId) {
                            if (entity.params != null) {
                                for (actionParams in entity.params) {
                                    if ("PD.message" == actionParams.paramId) {
                                        return actionParams.value
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return ""
        }

    /**
     * Must run after onCreateView has assigned mRecyclerView and mTitleBar. It registers one
     * binder per item class: ActionCell spacers, SimpleBean rows, LifeHelperItemViewBean rows and
     * the ActionEntity row. The ActionEntity row gets the text watcher, the two alert definition
     * ids and MAX_LENGTH.
     */
    private fun initViews() {
        mSwipeRefreshLayout.isEnabled = false
        multiTypeAdapter = BaseMultiTypeAdapter(items)
        multiTypeAdapter!!.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        multiTypeAdapter!!.register(SimpleBean::class.java, SimpleBeanBinder(itemClickListener))
        multiTypeAdapter!!.register(LifeHelperItemViewBean::class.java, LifeHelperViewBinder(itemClickListener))
        mAlarmTypeExpandBinder = AlarmTypeExpandBinder(mTextWatcher, "AD.app.alert.notice", "AD.app.alert.msg", MAX_LENGTH)
        multiTypeAdapter!!.register(ActionEntity::class.java, mAlarmTypeExpandBinder!!)
        mRecyclerView.setAdapter(multiTypeAdapter)
        mRecyclerView.setSlideEnable(false)
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        mRecyclerView.addItemDecoration(CommonItemDecoration(context))
        if (isUpdateAutomation) {
            mTitleBar!!.setTextCenter(getString(R.string.accessory_service_setting_alarm_title_editalarm))
        } else {
            mTitleBar!!.setTextCenter(getString(R.string.accessory_service_setting_alarm_title_addalarm))
        }
        changeFinishBtnStatus()
        udpateListUI()
    }

    /**
     * Does nothing while canSave is false, showing a toast only when the condition text is empty.
     * Otherwise it builds temp with relation 0, the same ruleId, only the first condition, at most
     * one action and the colour code. For actions, "AD.app.alert.msg" is replaced by the default
     * entity. "AD.app.alert.notice" is sent as it is unless its message is empty, in which case
     * the default is used. An empty definition id nulls the actions, and any other id adds no
     * action.
     */
    private fun saveAutomation() {
        if (!canSave) {
            if (TextUtils.isEmpty(conditionStr)) {
                showToast(getString(R.string.homealert_set_alarm_trigger))
            }
            return
        }
        alarmRule?.let {
            // Relation is set on the edited rule itself as well as on the copy.
            it.conditions.relation = 0
            val temp = ServiceAlarmRule()
            temp.conditions.relation = 0
            temp.ruleId = it.ruleId
            if (it.conditions.content.size > 0) {
                temp.conditions.content.add(it.conditions.content[0])
            }
            val actions = it.actions.content
            if (actions.size > 0) {
                val entity = actions[0] as ActionEntity
                val definitionId = entity.actionDefinitionId
                if (!TextUtils.isEmpty(entity.actionDefinitionId)) {
                    when(definitionId) {
                        "AD.app.alert.msg" -> {
                            temp.actions.content.add(genertateDefaultMsgActionEntity())
                        }
                        "AD.app.alert.notice" -> {
                            if (isCustomMsgEmpty(entity)) {
                                temp.actions.content.add(genertateDefaultMsgActionEntity())
                            } else {
                                temp.actions.content.add(entity)
                            }
                        }
                    }
                } else {
                    temp.setActionsNullable(null)
                }
            }
            val data = chooseAlarmColor.data
            if (data != null) {
                temp.colour = data.toString()
            }
            // A new rule goes through the repository call wrapped in a Single by EmitterCallback.
            // An existing rule uses RuleSubscriber with temp. Both subscriptions are disposed at
            // the view lifecycle's ON_DESTROY, and each clears the loading state and pops on
            // success, or clears it and reports the error on failure.
            if (!isUpdateAutomation) {
                showLoading4(false)
                Single.create(SingleOnSubscribe<String> {
                    IftttRepository.getInstance().saveServiceAlarmRule(
                            subjectId,
                            index,
                            temp,
                            EmitterCallback(it)
                    )}).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(Consumer {
                    dismissLoading()
                    pop()
                    if (!isShowList) {
                        val cellList = AlarmSettingListFragment.newInstance(subjectId, index)
                        showFragment(cellList, true)
                    }
                }, Consumer{ throwable ->
                    dismissLoading()
                    handleError(throwable)
                })
            } else {
                showLoading4(false)
                Single.create(RuleSubscriber<String>(temp)).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY))).subscribe(Consumer {
                    dismissLoading()
                    pop()
                }, Consumer { throwable ->
                    dismissLoading()
                    handleError(throwable)
                })
            }
        }
    }

    /**
     * The dialog is built once and reused. Exit dismisses it and pops the fragment without saving;
     * Cancel only dismisses it.
     */
    private fun showNoSaveDialog() {
        if (mNoSaveDialog == null) {
            mNoSaveDialog = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setLeftText(getString(R.string.cancel)) { mNoSaveDialog!!.dismiss() }
                    .setRightText(getString(R.string.common_exit)) {
                        mNoSaveDialog!!.dismiss()
                        pop();
                    }
                    .build()
        }
        mNoSaveDialog!!.show()
    }

    /**
     * Rebuilds the whole list from the current rule in this order: spacer, condition row, time
     * row, colour row, spacer, push-message entity, spacer. Because msgActionEntity is read here,
     * a rule and a first action are created if they are missing.
     */
    private fun udpateListUI() {
        items.clear()
        items.add(ActionCell(false, true))

        mConditionBean = SimpleBean(1, getString(R.string.accessory_service_setting_alarm_title_conditions), null, conditionStr)
        items.add(mConditionBean!!)
        mTimeBean = SimpleBean(1, getString(R.string.accessory_service_setting_alarm_title_periodtime), null, timeBandStr)
        items.add(mTimeBean!!)

        chooseAlarmColor.indent = resources.getDimension(R.dimen.px38).toInt()
        chooseAlarmColor.title = getString(R.string.choose_alarm_bg_color_main_hint)
        chooseAlarmColor.subtitle = getString(R.string.choose_alarm_bg_color_hint_sub_info)
        val color = alarmRule?.colour
        // The colour is normalised: anything other than "2000" or "3000", including null, becomes
        // "1000". The chosen drawable id is stored in maxLines.
        when(color) {
            "2000" -> {
                chooseAlarmColor.data = "2000"
                chooseAlarmColor.maxLines = R.drawable.warn_circle_for_alarm_bg_color
            }
            "3000" -> {
                chooseAlarmColor.data = "3000"
                chooseAlarmColor.maxLines = R.drawable.hint_circle_for_alarm_bg_color
            }
            else -> {
                chooseAlarmColor.data = "1000"
                chooseAlarmColor.maxLines = R.drawable.red_circle_for_alarm_bg_color
            }
        }
        chooseAlarmColor.isToggleOn = true
        chooseAlarmColor.action = chooseColorAction
        items.add(chooseAlarmColor)
        items.add(ActionCell(true, true))
        // This is the same instance as the rule's first action, so watcher edits land in the rule,
        // and onTextChanged can find the row with indexOf.
        mPushMsgEntity = msgActionEntity
        items.add(mPushMsgEntity!!)
        items.add(ActionCell(true, false))

        multiTypeAdapter!!.notifyDataSetChanged()
    }

    /**
     * The "finish" text is always shown in the primary colour; readiness is only recorded in
     * canSave and is checked when the user taps it.
     */
    private fun changeFinishBtnStatus() {
        isDataReady = dataReady()
        canSave = isDataReady
        mTitleBar!!.showRightTextColored(getString(R.string.finish), resources.getColor(R.color.colorPrimary))
    }

    /**
     * Ready only when the first condition yields a non-empty description; this needs a rule with
     * at least one condition.
     */
    private fun dataReady(): Boolean {
        if (TextUtils.isEmpty(conditionStr)) {
            return false
        }
        return true
    }

    /**
     * Produces an "AD.app.alert.msg" action with subjectModel "app.alert.v1" and a single
     * "PD.alarmType" param set to "0", with no message param.
     */
    private fun genertateDefaultMsgActionEntity(): ActionEntity {
        val actionEntity = ActionEntity()
        actionEntity.subjectModel = "app.alert.v1"
        actionEntity.actionDefinitionId = "AD.app.alert.msg"
        val actionParams = ActionParams()
        actionParams.paramId = "PD.alarmType"
        actionParams.value = "0"
        actionParams.paramEnum = HashMap()
        actionParams.paramType = "2"
        actionEntity.params.add(actionParams)
        return actionEntity
    }

    private val conditionStr: String
        get() {
            if (alarmRule == null) {
                return ""
            }
            return generateContent(alarmRule!!)
        }

    /**
     * Only the first trigger is described, through AutomationTextBuilder into a throwaway
     * IftttCellItem whose title is returned.
     */
    private fun generateContent(automationEntity: ServiceAlarmRule): String {
        val conditions = automationEntity.conditions
        val triggerEntityList = conditions.content
        if (triggerEntityList.size > 0) {
            val iftttCellItem = IftttCellItem()
            AutomationTextBuilder.describeTrigger(activity, triggerEntityList[0], iftttCellItem, false)
            return iftttCellItem.title
        } else {
            return ""
        }
    }

    /**
     * True only for an "AD.app.alert.notice" entity whose first param, the message param by the
     * order onTextChanged sets, has an empty value. Other ids, or no params, give false.
     */
    private fun isCustomMsgEmpty(entity: ActionEntity): Boolean {
        if ("AD.app.alert.notice" == entity.actionDefinitionId) {
            if (entity.params.size > 0) {
                val params = entity.params[0] as ActionParams
                if (TextUtils.isEmpty(params.value)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null entity is ignored. Otherwise all conditions are replaced by this single entity, which
     * expects alarmRule to be set already; then the list and the save state are refreshed.
     */
    private fun updateData(newEntity: TriggerEntity?) {
        if (newEntity != null) {
            val conditions = alarmRule!!.conditions
            conditions.content.clear()
            alarmRule!!.conditions.content.add(newEntity)
            udpateListUI()
            changeFinishBtnStatus()
        }
    }

    /**
     * Compares the four derived values with the onCreate snapshot. Any difference shows the exit
     * dialog and consumes the back press. The non-short-circuit or evaluates all four getters,
     * none of which changes the rule.
     */
    override fun onBackPressedSupport(): Boolean {
        if ((conditionStr != mPreConditionStr)
                or (mCustomStr != mPreCustomStr)
                or (definitionId != mPreDefinitionId)
                or (timeBandStr != mPreTimBandStr)) {
            showNoSaveDialog()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * Only a REQUEST_CODE_TIMER result with RESULT_OK is handled; its "entity" extra replaces the
     * rule's condition.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_TIMER && resultCode == Activity.RESULT_OK) {
            val triggerEntity = data!!.getParcelableExtra<Parcelable>("entity") as TriggerEntity
            updateData(triggerEntity)
        }
    }

    /**
     * A new dialog is built on every call. A confirm is ignored when it is a fast repeat, and
     * rejected with a toast when the text is empty or fails DateUtils3.isValidText. Otherwise the
     * text goes into editAlarmContent's data and caption, and its row is refreshed.
     */
    private fun showEditAlarmContentDialog(preContent: String) {
        val builder = ClearableEditDialog.ClearableEditBuilder(_mActivity)
        editAlarmContentDialog = builder.setTitle("编辑告警内容")
                .setText(preContent)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build()
        editAlarmContentDialog?.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(s: String?) {
                if (FastClickHelper.isFastClick(this@AlarmSettingEditFragment)) return
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(getString(R.string.name_can_not_null))
                    return
                }
                if (!DateUtils3.isValidText(s)) {
                    ToastUtils.showToast(getString(R.string.accessory_dialog_limit_character))
                    return
                }
                editAlarmContent.data = s
                editAlarmContent.caption = s
                multiTypeAdapter?.notifyItemChanged(items.indexOf(editAlarmContent))
                editAlarmContentDialog?.dismiss()
            }

        })
        editAlarmContentDialog?.show()
    }

    /**
     * Expects arguments from one of the newInstance factories. initPreData runs before
     * isUpdateAutomation is set, and it only reads the rule, so a missing rule yields empty
     * snapshots. The EventBus registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        subjectId = arguments!!.getString("subjectId")
        index = arguments!!.getString("index")
        isShowList = arguments!!.getBoolean("isShowList", true)
        alarmRule = arguments!!.getParcelable("rule")
        initPreData()
        isUpdateAutomation = alarmRule != null

    }

    /**
     * The lateinit views and the title bar are assigned before initViews, which uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.activity_service_alarm_edit_layout, container, false)
        mSwipeRefreshLayout = inflate.findViewById<SwipeRefreshLayout>(R.id.swipe_2_refresh_layout)!!
        mRecyclerView = inflate.findViewById<SlideRecyclerView>(R.id.rv_room_list)!!
        mTitleBar = inflate.findViewById(com.evririo.aqarahome.R.id.title_bar)
        initViews()
        return inflate
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. A rule is created first if there is none, and a null trigger
     * then stops here. When isChecked is set and a condition exists, only the begin and end time
     * band are copied into that condition; otherwise the whole trigger replaces the conditions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDispatchEvent(event: TriggerState) {
        if (alarmRule == null) {
            alarmRule = ServiceAlarmRule()
        }
        if (event.trigger == null) return
        if (event.isChecked && alarmRule != null && alarmRule!!.conditions.content.size > 0) {
            val triggerEntity = alarmRule!!.conditions.content[0]
            triggerEntity.beginTimeBand = event.trigger!!.beginTimeBand
            triggerEntity.endTimeBand = event.trigger!!.endTimeBand
            udpateListUI()
            changeFinishBtnStatus()
        } else {
            val trigger = event.trigger
            updateData(trigger)
        }
    }

    /**
     * The back handler comes from the base class; the right-side text starts saveAutomation.
     */
    override fun initTitleBar(backClickListener: TitleBar.OnLeftClickListener) {
        mTitleBar!!.setOnLeftClickListener(backClickListener)
        mTitleBar!!.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                saveAutomation()
            }
        })
    }

    /**
     * Dismisses the exit dialog if it is still showing when the fragment detaches.
     */
    override fun onDetach() {
        if (mNoSaveDialog != null && mNoSaveDialog!!.isShowing) {
            mNoSaveDialog!!.dismiss()
        }
        super.onDetach()
    }

    /**
     * Binds SimpleBean rows. The shared click listener is attached once per created view, while
     * the tag is rewritten on every bind, so recycled views always report the bean they currently
     * show.
     */
    private class SimpleBeanBinder internal constructor(private val clickListener: View.OnClickListener) : ItemViewBinder<SimpleBean, SimpleBeanBinder.ViewHolder>() {
        internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var mIvLeft: ImageView = itemView.findViewById<ImageView>(R.id.iv_cell_left)!!
            var mIvRight: ImageView = itemView.findViewById<ImageView>(R.id.iv_cell_right)!!
            var mTvLeft: TextView = itemView.findViewById<TextView>(R.id.tv_cell_left)!!
            var mTvRight: TextView = itemView.findViewById<TextView>(R.id.tv_cell_right)!!

            init {
                mIvLeft.visibility = View.GONE
                mTvLeft.visibility = View.VISIBLE
                mIvRight.setImageResource(R.mipmap.cell_arrow_right)
            }

            /**
             * The subtitle is limited to three lines and hidden when empty; a style value of 10
             * greys out the title text.
             */
            fun bind(item: SimpleBean) {
                mTvLeft.text = item.getTitle()
                mTvRight.setMaxLines(3)
                if (TextUtils.isEmpty(item.getSubtitle())) {
                    mTvRight.setVisibility(View.GONE)
                } else {
                    mTvRight.setVisibility(View.VISIBLE)
                    mTvRight.text = item.getSubtitle()
                }
                if (item.getStyle() == 10) {
                    mTvLeft.setTextColor(mTvLeft.getResources().getColor(R.color.color_999999))
                } else {
                    mTvLeft.setTextColor(mTvLeft.getResources().getColor(R.color.color_333333))
                }
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = inflater.inflate(R.layout.layout_simple_rv_item, parent, false)
            view.setOnClickListener(clickListener)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, item: SimpleBean) {
            holder.bind(item)
            holder.itemView.tag = item
        }
    }

    companion object {
        const val REQUEST_CODE_TIMER = 19830
        @JvmStatic
        fun newInstance(subjectId: String?, index: String?, rule: ServiceAlarmRule?): AlarmSettingEditFragment {
            val args = Bundle()
            args.putString("subjectId", subjectId)
            args.putString("index", index)
            args.putParcelable("rule", rule)
            val fragment = AlarmSettingEditFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(subjectId: String?, index: String?, isShowList: Boolean): AlarmSettingEditFragment {
            val args = Bundle()
            args.putString("subjectId", subjectId)
            args.putString("index", index)
            args.putBoolean("isShowList", isShowList)
            val fragment = AlarmSettingEditFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Returns an empty string unless both strings are non-empty. Each side is used only when
         * it matches TIME_PATTERN. For the start value, the text after the last space goes to
         * formatWeekdays and the text before the first "*" goes to getStartTimeHintStr. For the
         * end value, only the text before the "*" is formatted. With start "30 8 * * 1,2", the
         * weekday part is "1,2" and the time part is "30 8 ". If only the end matches, the result
         * has no start part and no next-day suffix.
         */
        fun formatPeriod(context: Context?, startTime: String, endTime: String): String {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return ""
            }
            val builder = StringBuilder()
            var startTimeHintStr = ""
            if (TIME_PATTERN.matches(startTime)) {
                val time = startTime.substring(startTime.lastIndexOf(" ")).trim { it <= ' ' }
                val startTimeHint = startTime.substring(0, startTime.indexOf("*"))
                startTimeHintStr = CommonUtils.getStartTimeHintStr(startTimeHint)
                builder.append(FastClickHelper.formatWeekdays(context, time))
                builder.append(" ")
                builder.append(CommonUtils.getStartTimeHintStr(startTimeHint))
                builder.append("-")
            }
            if (TIME_PATTERN.matches(endTime)) {
                val time = endTime.substring(0, endTime.indexOf("*"))
                val startPeriod = CommonUtils.getStartTimeHintStr(time)
                val nextDay = getNextDaySuffix(context, startTimeHintStr, startPeriod)
                builder.append(nextDay)
                builder.append(startPeriod)
            }
            return builder.toString()
        }

        /**
         * The whole string must match: two digit groups, two literal asterisks, then digits
         * separated by optional commas.
         */
        @JvmStatic
        val TIME_PATTERN = Regex("\\d+ \\d+ \\* \\* (\\d,*)+")

        /**
         * Returns the next_day string when the formatted start compares greater than the formatted
         * end. String.compareTo orders character by character, not by numeric value, and either
         * input being empty gives an empty suffix.
         */
        private fun getNextDaySuffix(context: Context?, oldStartPeriod: String, time: String): String {
            var nextDay = ""
            if (TextUtils.isEmpty(oldStartPeriod)) {
                return nextDay
            }
            if (TextUtils.isEmpty(time)) {
                return nextDay
            }
            if (oldStartPeriod.compareTo(time) > 0) {
                nextDay = context!!.getResources().getString(R.string.next_day)
            }
            return nextDay
        }

        /**
         * Compared with RecycleActionBean.action in the click listener.
         */
        private const val chooseColorAction = "choose_alarm_bg_color"
        private const val editContentAction = "edit_alarm_content"
        /**
         * Shared by the message row's binder and the character counter in onTextChanged.
         */
        const val MAX_LENGTH = 100
    }
}
