/*
 * Loads the triggers available for one subject from IftttRepository and lists them with a spacer
 * cell above and below. A tapped trigger is either posted right away or first has its first
 * parameter filled in through a time picker, a value picker, an illumination option picker, or the
 * state list screen. Each finished choice stamps the subject id, model, name and status onto the
 * entity, merges the edited trigger's fields when preData is present, and posts a TriggerState
 * carrying preIndex on EventBus. onCreateView must run initView before resetViewCreated, because
 * the fetch callback uses titleBar, showItems and the adapter. Only one dialog is open at a time,
 * and all of them share currentEntity, triggerParams, dataList and currentValue, which their
 * listeners read when an item is picked.
 */
package com.evririo.aqara.ifttt.homealert.editpage

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.util2.FastClickHelper
import app.device.util2.MainThreadCallback
import app.core.common.base.mvp.BasePresenter2
import app.ui.picker.SinglePickerDialog
import app.ui.picker.TimePickerDialog
import app.core.client.ifttt.IftttRepository
import app.ifttt.describe.TriggerOptions
import app.ifttt.automation.ui.TriggerCellAdapter
import app.ifttt.automation.ui.TriggerInfo
import app.ifttt.automation.ui.TriggerState
import app.automation.listener.ActionCell
import mine.contract.SensorUnitPreferences
import app.log.Logger
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.subdevice.vrf.StatesListActivity
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items

class TriggerBuildFragment<T : BasePresenter2<*>> : BaseFragment<T>() {

    /**
     * itemList, multiTypeAdapter and showItems are created together in initView; the adapter keeps
     * showItems as its backing list, so edits to showItems appear after notifyDataSetChanged.
     */
    private var itemList: RecyclerView? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var showItems: Items? = null

    /**
     * The subject identity comes from the arguments first and is replaced by preData's subject
     * when an existing trigger is being edited.
     */
    private var appId: String? = null
    private var appType: String? = null
    private var appName: String? = null
    /**
     * Defaults to 1 when the argument is absent; it is copied onto every posted entity, but
     * applyPreDataFields replaces it with preData's status when editing.
     */
    private var status = 0
    /**
     * Used only when preData is null; otherwise the subject type comes from preData.
     */
    private var subjectType = 0
    /**
     * The trigger being edited, or null for a new one; it decides which list cell is checked and
     * which values are prefilled.
     */
    private var preData: TriggerEntity? = null
    /**
     * Scratch value for the open picker, in the units the picker shows rather than the stored
     * units.
     */
    private var currentValue = 0
    /**
     * Labels of the open picker; rebuilt each time a picker opens.
     */
    private var dataList: MutableList<String>? = null
    /**
     * The first parameter of currentEntity; pick listeners write into this object, so the change
     * lands inside currentEntity.params.
     */
    private var triggerParams: TriggerParams? = null
    private var currentEntity: TriggerEntity? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var titleBar: TitleBar? = null
    private var singlePickerDialog: SinglePickerDialog<String>? = null
    /**
     * Read from SensorUnitPreferences in resetViewCreated; it decides whether temperature pickers
     * show scaled Celsius values or converted Fahrenheit values.
     */
    private var isCelsius = true

    /**
     * Sent back as TriggerState.index so the receiver knows which slot the trigger fills; -1 when
     * no index argument was given.
     */
    private var preIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(com.evririo.aqara.R.layout.activity_action_build, container, false)
        // initView must come first, since resetViewCreated uses titleBar right away and starts the
        // fetch that fills showItems.
        initView(view)
        resetViewCreated()
        return view
    }

    private fun resetViewCreated() {
        // The arguments use the key "appID" for appId; status and subjectType fall back to 1 and
        // preIndex to -1.
        arguments?.let {
            this.appType = it.getString("appType")
            this.appId = it.getString("appID")
            this.appName = it.getString("appName")
            status = it.getInt("status", 1)
            preIndex = it.getInt("index", -1)
            subjectType = it.getInt("subjectType", 1)
            preData = it.getParcelable("preData")
        }
        // When editing, the subject saved in preData takes priority over the one in the arguments.
        preData?.let { td ->
            // 有先前给定的数据
            appType = td.subjectModel
            appId = td.subjectId
            appName = td.subjectName
        }
        // Shows the loading state until the fetch below reports success or failure.
        titleBar!!.setTextCenter(appName)
        titleBar!!.showLoadingState()
        dismissLoadingDelayed()

        val sensorUnitPreferences = SensorUnitPreferences.getInstance()
        isCelsius = sensorUnitPreferences.isTemperatureCelsius
    }

    /**
     * Fetches the subject's triggers and rebuilds the list on the main thread; on failure, the
     * retry action in the title bar calls this method again.
     */
    private fun dismissLoadingDelayed() {
        IftttRepository.getInstance().fetchTriggersByIds(appId, appType, object : MainThreadCallback<List<TriggerEntity>>() {
            override fun onSuccessMain(data: List<TriggerEntity>) {
                // Clearing first keeps a retry or a second load from duplicating cells.
                showItems!!.clear()
                // The spacer cells are added only when the server returned something, even if
                // every trigger is later skipped; an empty result leaves an empty list.
                if (!data.isEmpty()) showItems!!.add(ActionCell(false, true))
                for (mSub in data) {
                    // 是否存在过滤的过滤触发器
                    if (isSkipTrigger(mSub)) continue
                    if (null == preData) {
                        // 无任何值渲染界面
                        showItems!!.add(TriggerInfo.fromTrigger(mSub))
                        continue
                    }
                    // For the trigger being edited, each previous parameter value is copied onto
                    // the server parameter with the same businessType. For example, a saved value
                    // "300" on type X replaces the default on X. If preData holds the same
                    // businessType twice, the later one wins. The cell is then shown checked.
                    if (mSub.triggerDefinitionId == preData!!.triggerDefinitionId) {
                        val entities = mSub.params
                        // 设置勾选状态
                        val targetEntities = preData!!.params
                        for (mTar in targetEntities) {
                            val identifyId = mTar.businessType
                            for (mSelf in entities) {
                                if (identifyId == mSelf.businessType) {
                                    mSelf.value = mTar.value
                                }
                            }
                        }
                        val info = TriggerInfo.fromTrigger(mSub)
                        info.isChecked = true
                        showItems!!.add(info)
                    } else {
                        showItems!!.add(TriggerInfo.fromTrigger(mSub))
                    }
                }
                if (!data.isEmpty()) showItems!!.add(ActionCell(true, false))
                multiTypeAdapter!!.notifyDataSetChanged()
                titleBar!!.showSuccessState()
            }

            override fun onFailedMain(errorCode: Int, data: String) {
                showError(errorCode, data)
                titleBar!!.showFailRetry {
                    dismissLoadingDelayed()
                }
            }
        })
    }

    /**
     * Triggers with these three definition keys are hidden from the list; an unknown (null) key or
     * any other key is shown.
     */
    private fun isSkipTrigger(mSub: TriggerEntity) = when (FastClickHelper.getDefinitionKey(mSub.triggerDefinitionId)) {
        "trigger_in_x_model" -> true
        "trigger_actual_temp_greater_than_set_temp" -> true
        "trigger_actual_temp_less_than_set_temp" -> true
        null -> false
        else -> false
    }

    /**
     * The stored value is split into two wheel positions by 60. For example, "125" opens at 2 and
     * 5. An empty or non-digit value falls back to 1, which gives 0 and 1. A digit string too long
     * for Int throws, and the error is shown as a toast.
     */
    private fun showTimePickDialog(t: TriggerEntity?) {
        if (t == null || t.params == null || t.params.size == 0) return
        currentEntity = t
        triggerParams = currentEntity!!.params[0]
        var first = 0
        var second = 0
        try {
            currentValue = 1
            if (!TextUtils.isEmpty(triggerParams!!.value) && TextUtils.isDigitsOnly(triggerParams!!.value)) currentValue = triggerParams!!.value.toInt()
            first = currentValue / 60
            second = currentValue % 60
        } catch (e: NumberFormatException) {
            Logger.log(e.message)
            showToast("error")
            return
        }
        timePickerDialog = TimePickerDialog(activity, 1)
        timePickerDialog?.setFirstIndexAlt(first)
        timePickerDialog?.setSecondIndexAlt(second)
        // 设置监听
        timePickerDialog!!.setOnPairPickListener { firstItem, secondItem ->
            val alt = firstItem.toInt() * 60 + secondItem.toInt()
            if (0 == firstItem.toInt() && 0 == secondItem.toInt()) {
                showError(-1, getString(com.evririo.aqara.R.string.time_cant_be_zero))
                return@setOnPairPickListener
            }
            timePickerDialog!!.dismiss()
            this.currentEntity!!.subjectId = appId
            this.currentEntity!!.subjectModel = appType
            this.currentEntity!!.subjectName = appName
            this.currentEntity!!.status = status
            // Runs after status is set, so when editing, preData's status and time band replace
            // the ones just stamped.
            applyPreDataFields(currentEntity!!)
            triggerParams!!.value = alt.toString()
            val state = TriggerState()
            state.index = preIndex
            state.trigger = currentEntity
            EventBus.getDefault().post(state)
        }
        timePickerDialog!!.show()
    }

    /**
     * Stored values are 100 times the displayed value. For example, value "4500" with max "10000"
     * and min "0" shows 45 in a list running 100..0. A non-numeric max, min or value throws
     * NumberFormatException, which shows a toast instead of the dialog.
     */
    private fun showSingleValuePickDialogForFloat(t: TriggerEntity?) {
        if (t == null || t.params == null || t.params.isEmpty()) return
        currentEntity = t
        triggerParams = currentEntity!!.params[0]
        var paramUnit: String? = triggerParams!!.getParamUnit()
        var selectedIndex = 0
        try {
            if (TextUtils.isDigitsOnly(triggerParams!!.defaultValue)) currentValue = triggerParams!!.defaultValue.toFloat().toInt()
            var maxValue: Int = triggerParams!!.maxValue.toFloat().toInt()
            var minValue: Int = triggerParams!!.minValue.toFloat().toInt()
            if (!TextUtils.isEmpty(triggerParams!!.value)) currentValue = triggerParams!!.value.toFloat().toInt()
            currentValue = currentValue / 100
            maxValue = maxValue / 100
            minValue = minValue / 100

            val diffMaxValue = maxValue - currentValue
            if (dataList != null && !dataList!!.isEmpty()) dataList!!.clear()
            dataList = getListItemData(FastClickHelper.getDefinitionKey(t.triggerDefinitionId)!!, maxValue, minValue,
                    FastClickHelper.parseFloatOrDefault(triggerParams!!.step, -1F)!!.toInt())
            // maxValue - currentValue is the right index for a descending step-1 list; the search
            // below replaces it whenever the current value appears among the labels.
            selectedIndex = diffMaxValue
            for (i in 0 until dataList!!.size) {
                if (currentValue == FastClickHelper.toInt(dataList!!.get(i)))  {
                    selectedIndex = i
                    break
                }
            }
        } catch (e: NumberFormatException) {
            Logger.log(e.message)
            showToast("error")
            return
        }
        singlePickerDialog = SinglePickerDialog(activity, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setLabel(paramUnit)
        singlePickerDialog!!.setCurrentItem(selectedIndex)
        singlePickerDialog!!.setOnItemPickListener(SinglePickerDialog.OnItemPickListener { item ->
            singlePickerDialog!!.dismiss()
            currentEntity!!.subjectId = appId
            currentEntity!!.subjectModel = appType
            currentEntity!!.subjectName = appName
            currentEntity!!.status = status
            applyPreDataFields(currentEntity!!)
            // Scales the pick back to stored units, so "45" is saved as "4500".
            triggerParams!!.value = (item.toInt() * 100).toString()
            val state = TriggerState()
            state.index = preIndex
            state.trigger = currentEntity
            EventBus.getDefault().post(state)
        })
        singlePickerDialog!!.show()
    }

    /**
     * Builds picker labels as strings in one of three layouts, depending on the definition key.
     */
    private fun getListItemData(identifyId: String, maxValue: Int, minValue: Int, step: Int): MutableList<String> {
        val ls: MutableList<String> = ArrayList()
        when (identifyId) {
            "motion_illumination_higher" -> {
                var i = minValue
                while (i < 50) {
                    ls.add(i.toString())
                    i += 10
                }
                i = 50
                while (i <= maxValue) {
                    ls.add(i.toString())
                    i += 50
                }
                return ls
            }
            "motion_illumination_below" -> {
                // Ascending list: a fixed "1", then 10 to 40, then steps of 50 from 50 up to
                // maxValue; minValue and step are ignored.
                ls.add("1")
                var i = 10
                while (i < 50) {
                    ls.add(i.toString())
                    i += 10
                }
                i = 50
                while (i <= maxValue) {
                    ls.add(i.toString())
                    i += 50
                }
                return ls
            }
            else -> {
                // Descending list from maxValue to minValue by step, where a missing or
                // non-positive step counts as 1. For example, max 5, min 1 and step 2 give 5,3,1.
                // The list is empty when max is below min.
                var i = maxValue
                val j = if (step <= 0) 1 else step
                while (i >= minValue) {
                    ls.add(i.toString())
                    i -= j
                }
                return ls
            }
        }
    }

    /**
     * Generic value picker; isC marks temperature triggers, whose stored values need scaling or
     * conversion.
     */
    private fun showSingleValuePickDialog(t: TriggerEntity?, isC: Boolean) {
        if (t == null || t.params == null || t.params.isEmpty()) {
            return
        }
        currentEntity = t
        val trigger = currentEntity
        triggerParams = trigger!!.params[0]
        var paramUnit: String? = triggerParams!!.getParamUnit()
        // The unit "local" is shown as no label.
        if ("local" == paramUnit) {
            paramUnit = ""
        }
        var selectedIndex = 0
        try {
            if (TextUtils.isDigitsOnly(triggerParams!!.defaultValue)) currentValue = triggerParams!!.defaultValue.toFloat().toInt()
            var maxValue: Int = triggerParams!!.maxValue.toFloat().toInt()
            var minValue: Int = triggerParams!!.minValue.toFloat().toInt()
            // value is used only if it is a whole, optionally negative, number; otherwise the
            // default value or the earlier currentValue stays.
            if (!TextUtils.isEmpty(triggerParams!!.value) && triggerParams!!.value.matches(Regex("-?\\d+"))) {
                currentValue = triggerParams!!.value.toInt()
            }
            if (isC) {
                // In Celsius, stored hundredths are divided by 100, so 2550 shows as 25. In
                // Fahrenheit, stored*0.018+32 is used, so 2500 shows as 77. The current value is
                // rounded, while max and min are truncated.
                if (isCelsius) {
                    currentValue = currentValue / 100
                    maxValue = maxValue / 100
                    minValue = minValue / 100
                } else {
                    currentValue = Math.round(currentValue * 0.018F + 32)
                    maxValue = (maxValue * 0.018F + 32).toInt()
                    minValue = (minValue * 0.018F + 32).toInt()
                    paramUnit = "℉"
                }
            }
            // Same initial index idea as the float picker. For example, max 40 and current 25 give
            // index 15 before the search below.
            val diffMaxValue = maxValue - currentValue
            if (dataList != null && !dataList!!.isEmpty()) dataList!!.clear()
            dataList = getListItemData(FastClickHelper.getDefinitionKey(t.triggerDefinitionId)!!, maxValue, minValue,
                    FastClickHelper.parseFloatOrDefault(triggerParams!!.step, -1F)!!.toInt())

            // 查看当前值是否还存在
            selectedIndex = diffMaxValue
            for (i in 0 until dataList!!.size) {
                if (currentValue == FastClickHelper.toInt(dataList!!.get(i)))  {
                    selectedIndex = i
                    break
                }
            }
        } catch (e: NumberFormatException) {
            Logger.log(e.message)
            showToast("error")
            return
        }
        singlePickerDialog = SinglePickerDialog(activity, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setLabel(paramUnit)
        singlePickerDialog!!.setCurrentItem(selectedIndex)
        singlePickerDialog!!.setOnItemPickListener(SinglePickerDialog.OnItemPickListener { item ->
            singlePickerDialog!!.dismiss()
            currentEntity!!.subjectId = appId
            currentEntity!!.subjectModel = appType
            currentEntity!!.subjectName = appName
            currentEntity!!.status = status
            applyPreDataFields(currentEntity!!)
            // For this trigger the name is rebuilt from a string resource with the picked number
            // inserted.
            if ("verified_wrong" == FastClickHelper.getDefinitionKey(currentEntity!!.triggerDefinitionId)) {
                currentEntity!!.triggerName = getString(com.evririo.aqara.R.string.multi_times_unlock_error, item)
            }
            if (isC) {
                if (isCelsius) {
                    triggerParams!!.value = (item.toInt() * 100).toString()
                } else {
                    // 华氏度需要换算回原始数据, 转化的过程可能造成误差
                    triggerParams!!.value = Math.round((item.toInt() - 32) / 0.018F).toString()
                }
            } else {
                // Non-temperature picks are stored exactly as the label reads.
                triggerParams!!.value = item
            }
            val state = TriggerState()
            state.index = preIndex
            state.trigger = currentEntity
            EventBus.getDefault().post(state)
        })
        singlePickerDialog!!.show()
    }

    /**
     * When editing, status, the begin/end time band and subjectType are taken from preData;
     * otherwise only subjectType comes from the arguments.
     */
    private fun applyPreDataFields(entity: TriggerEntity) {
        preData?.let {
            entity.status = it.status
            entity.beginTimeBand = it.beginTimeBand
            entity.endTimeBand = it.endTimeBand
            entity.subjectType = it.subjectType
        } ?: run {
            entity.subjectType = subjectType
        }
    }

    /**
     * isHigher only picks the fallback start value, 1 or 5000, used when reading the parameter
     * fails.
     */
    private fun showIlluminationProPickDialog(trigger: TriggerEntity?, isHigher: Boolean) {
        if (trigger == null) return
        currentEntity = trigger
        triggerParams = null
        var paramUnit = ""
        try {
            triggerParams = currentEntity!!.params[0]
            paramUnit = triggerParams!!.getParamUnit()
            // A non-integer default value, or an empty params list, lands in the catch below; with
            // no params, triggerParams stays null and a pick posts nothing.
            currentValue = triggerParams!!.defaultValue.toInt()
            preData?.let {
                // A previous value is reused only when preData is the same trigger definition and
                // its value is plain digits.
                if (!it.params.isEmpty() && trigger.triggerDefinitionId == preData!!.triggerDefinitionId) {
                    // 存在先前的数据
                    val p = it.params[0]
                    if (!TextUtils.isEmpty(p.value) && TextUtils.isDigitsOnly(p.value)) {
                        currentValue = p.value.toInt()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.log(e.message)
            currentValue = if (isHigher) 1 else 5000
        }
        // 准备好数据
        dataList = arrayListOf()
        val pairList = arrayListOf<TriggerOptions.OptionItem>()
        // The listener looks up pairList by the label's position in dataList, so the two lists
        // must stay in the same order.
        TriggerOptions.fillOptions(activity, dataList!!, pairList, trigger)
        var curIndex = TriggerOptions.indexOfValue(pairList, currentValue)
        singlePickerDialog = SinglePickerDialog(activity, trigger.triggerName, dataList)
        singlePickerDialog!!.setLabel(paramUnit)
        singlePickerDialog!!.setCurrentItem(curIndex)
        // 设置监听
        singlePickerDialog!!.setOnItemPickListener(SinglePickerDialog.OnItemPickListener { item: String ->
            singlePickerDialog!!.dismiss()
            if (triggerParams == null) return@OnItemPickListener
            currentEntity!!.subjectId = appId
            currentEntity!!.subjectName = appName
            currentEntity!!.subjectModel = appType
            currentEntity!!.status = status
            curIndex = dataList!!.indexOf(item)
            // Stores the option's value, not its label, as the parameter value.
            triggerParams!!.value = pairList[curIndex].value.toString()
            val state = TriggerState()
            state.trigger = currentEntity
            state.index = preIndex
            // Same merge as applyPreDataFields, plus the subject name from preData; it runs after
            // status, so preData's status wins.
            preData?.let {
                currentEntity!!.status = it.status
                currentEntity!!.beginTimeBand = it.beginTimeBand
                currentEntity!!.endTimeBand = it.endTimeBand
                currentEntity!!.subjectType = it.subjectType
                currentEntity!!.subjectName = it.subjectName
            } ?: run {
                currentEntity!!.subjectType = subjectType
            }
            EventBus.getDefault().post(state)
        })
        singlePickerDialog!!.show()
    }

    /**
     * 多状态点击处理
     */
    private fun showStateChoosePage(t: TriggerEntity) {
        // A previous selection is passed on only when the edited trigger's first parameter has
        // paramId "PD.resIndex".
        var parentValue: String? = null
        var uiType = -1
        preData?.let {
            if (!it.params.isEmpty() && "PD.resIndex" == it.params[0].paramId) {
                parentValue = it.params[0].value
                uiType = it.params[0].uiType
            }
        }
        // No event is posted here; the trigger is handed, already stamped, to the state list
        // screen.
        t.subjectId = appId
        t.subjectModel = appType
        t.subjectName = appName
        applyPreDataFields(t)
        // 界面跳转, 获取数据
        StatesListActivity.launchForTriggerFromSecurity(activity, 2, preIndex, parentValue,
                t, uiType != 3, false)
    }

    /**
     * Each cell's tag holds its TriggerInfo, and the definition key decides which picker opens or
     * whether the trigger is posted directly.
     */
    private val onItemClickListener = View.OnClickListener {
        val info = it.tag as TriggerInfo
        when (FastClickHelper.getDefinitionKey(info.trigger.triggerDefinitionId)) {
            "humi_less_than_instant",
            "humi_more_than_instant",
            "humi_more_than",
            "humi_less_than" -> {
                showSingleValuePickDialogForFloat(info.trigger)
            }
            "illumination_less_than",
            "illumination_below" -> {
                showIlluminationProPickDialog(info.trigger, false)
            }
            "illumination_more_than",
            "illumination_higher" -> {
                showIlluminationProPickDialog(info.trigger, true)
            }
            "long_click",
            "double_click",
            "single_click" -> {
                // Click triggers that have parameters need a state chosen on another screen; those
                // without parameters are posted right away.
                if (info.trigger.params != null && info.trigger.params.size > 0) {
                    showStateChoosePage(info.trigger)
                } else {
                    saveTrigger(info.trigger)
                }
            }
            "open_until",
            "no_motion_xx",
            "close_until" -> {
                showTimePickDialog(info.trigger)
            }

            "assign_key_unlock", "unlock_someone_password", "unlock_someone_card", "unlock_someone_fing" -> {
                buildTriggerDirectly(info.trigger, FastClickHelper.getDefinitionKey(info.trigger.triggerDefinitionId))
            }

            "temp_less_than_instant",
            "temp_more_than",
            "temp_less_than",
            "temp_more_than_instant" -> {
                // Temperature triggers pass true so values are scaled by 100 or converted to
                // Fahrenheit.
                showSingleValuePickDialog(info.trigger, true)
            }
            "verified_wrong",
            "trigger_ch1_brightness_lower_than",
            "trigger_ch2_brightness_lower_than",
            "trigger_ch3_brightness_lower_than",
            "trigger_ch1_brightness_higher_than",
            "trigger_ch2_brightness_higher_than",
            "trigger_ch3_brightness_higher_than",
            "motion_illumination_below",
            "motion_illumination_higher",
            "power_less_than",
            "power_less_than_instant",
            "power_fail",
            "power_rise",
            "power_more_than",
            "power_more_than_instant",
            "power_above",
            "power_below" -> {
                // These values are shown and stored without scaling.
                showSingleValuePickDialog(info.trigger, false)
            }
            else -> {
                // Any trigger without a known parameter UI is posted as it is.
                saveTrigger(info.trigger)
            }
        }
    }

    /**
     * Posts the trigger with no parameter editing, after the same stamping and preData merge the
     * pickers use.
     */
    private fun saveTrigger(t: TriggerEntity) {
        t.subjectId = appId
        t.subjectModel = appType
        t.subjectName = appName
        t.status = status
        applyPreDataFields(t)
        val state = TriggerState()
        state.index = preIndex
        state.trigger = t
        EventBus.getDefault().post(state)
    }

    private fun initView(view: View) {
        titleBar = view.findViewById(com.evririo.aqarahome.R.id.title_bar)
        itemList = view.findViewById(com.evririo.aqara.R.id.action_list)
        showItems = Items()
        multiTypeAdapter = MultiTypeAdapter(showItems!!)
        // Registers two cell types: spacer rows for ActionCell and tappable trigger rows that
        // report to onItemClickListener.
        multiTypeAdapter!!.register(ActionCell::class.java, CommonRvSpaceBeanViewBinder())
        multiTypeAdapter!!.register(TriggerInfo::class.java, TriggerCellAdapter(onItemClickListener))
        itemList!!.layoutManager = LinearLayoutManager(activity)
        itemList!!.adapter = multiTypeAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 记录所选触发器及其首个参数
     *
     * @param trigger 触发器信息
     */
    fun buildTriggerDirectly(trigger: TriggerEntity, flag: String?) {
        currentEntity = trigger
        if (currentEntity != null) {
            if (currentEntity!!.params != null && !currentEntity!!.params.isEmpty()) {
                triggerParams = currentEntity!!.params[0]
            }
        }
        when (flag) {
            "assign_key_unlock" ->
                if (TextUtils.isEmpty(appId)) {
                }
            "unlock_someone_password" -> {
            }
            "unlock_someone_card" -> {
            }
            "unlock_someone_fing" -> {
            }
        }
    }
}
