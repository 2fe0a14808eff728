/*
 * Presents the triggers a single device offers, lets the user choose and set them, and posts the
 * chosen set back as one TriggerConfigBean on EventBus. The companion start packs subject data and
 * earlier selections into extras. onCreate builds the list, then initData reads the extras and
 * fetches the device's triggers, pre-checking those that match earlier selections. A tap
 * dispatches on the trigger's definition key to a picker, a text entry, a remote lookup or another
 * page, and most paths end by writing the first parameter's value and calling addOrRemove. The
 * dialogs share triggerParams, dataList, defaultValue and singlePickerDialog, so each new dialog
 * overwrites what the previous one left, and confirming builds the event from selectActionList and
 * finishes the page.
 */
package com.evririo.aqara.ifttt.homealert.triggerdevice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseActivity
import app.core.common.base.mvp.BasePresenter
import app.net.error.ApiException2
import app.api.requests.DeviceApi
import app.api.requests.ResourceApi
import app.device.util2.DateUtils3
import com.evririo.aqara.application.utils.DisposableUtils
import app.device.util2.MainThreadCallback
import app.device.util2.PageSkipUtils
import app.device.util2.FastClickHelper
import app.ui.dialog.ClearableEditDialog
import app.ui.picker.SinglePickerDialog
import app.ui.picker.TimePickerDialog
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.subdevice.vrf.StateBean
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity
import com.evririo.aqara.device.lock.bean.VerifyManageBean
import app.camera.p2p.DeviceModelUtils
import app.camera.p2p.DeviceSecurityApi
import app.device.common.StringReverseUtils
import app.core.client.ifttt.IftttRepository
import com.evririo.aqara.ifttt.actionlistpage.GesturesActivity
import app.automation.trigger.bean.TriggerConfigBean
import app.ifttt.automation.ui.TriggerInfo
import app.ifttt.automation.ui.TriggerState
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams
import com.evririo.aqara.ifttt.homealert.triggerdevice.binder.TriggerDeviceBuildViewBinder
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.IFTTTDetailBuildActivity
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder
import app.ifttt.describe.SecurityCellContentHelper
import app.ifttt.describe.TriggerOptions
import app.ifttt.describe.TriggerTextFormatter
import app.crash.CrashHelper
import mine.contract.SensorUnitPreferences
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColorResource
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Hosts a RecyclerView of TriggerInfo rows plus a trailing spacer, and acts as the title bar's
 * right-click listener, so the confirm label ends the flow through onRightClick.
 */
class TriggerDeviceBuildActivity : BaseActivity<BasePresenter<*>>(),
    TitleBar.OnRightClickListener {
    private lateinit var titleBar: TitleBar
    private var singlePickerDialog: SinglePickerDialog<String>? = null
    /**
     * Read from SensorUnitPreferences in initData; it decides whether temperature pickers show
     * Celsius values or values converted to Fahrenheit.
     */
    private var isCelsius = true
    private lateinit var mItemList: RecyclerView
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    private var appID: String? = null
    private var appName: String? = null
    private var subjectType = 0
    /**
     * Copied onto every fetched trigger and every directly built trigger; it is 1 when the extra
     * is absent.
     */
    private var state = 0
    private var isAdvanced = false
    /**
     * Scratch value shared by the dialogs. Each dialog resets it, to -1 meaning no preset or to 1
     * in the duration picker, before it derives the preselected entry.
     */
    private var defaultValue = 0
    /**
     * Option labels of the current picker. Each dialog replaces it, and the illumination and
     * multi-button pick callbacks map a picked label back to its position in this list.
     */
    private var dataList: MutableList<String>? = null
    /**
     * First parameter of the trigger whose dialog is open. Pick callbacks write the chosen value
     * into it, which changes the trigger held by the row.
     */
    private var triggerParams: TriggerParams? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var subjectModel: String? = null
    /**
     * Triggers selected earlier, passed in through the preDataList extra. They are used only to
     * pre-check rows and to copy their parameter values into freshly fetched triggers.
     */
    private var preDataList: ArrayList<TriggerEntity> = ArrayList()
    /**
     * Position passed by the caller as index. It is echoed back unchanged in the confirm event.
     */
    private var preIndex = -1
    /**
     * Rows currently chosen, in selection order; onRightClick turns this list into the event's
     * trigger list and description.
     */
    private val selectActionList = ArrayList<TriggerInfo>()
    /**
     * Backing list of the adapter, holding TriggerInfo rows and one CommonRvSpaceBean;
     * onTriggerBuild indexes into it directly.
     */
    private var showItems: Items = Items()
    private fun backToPrePage() {
        finish()
    }

    private fun initData() {
        // The extra keys here must match those written by the companion start. Missing extras fall
        // back to state 1, subjectType 1, index -1 and isAdvanced false.
        subjectModel = intent.getStringExtra("subjectModel")
        appID = intent.getStringExtra("appID")
        appName = intent.getStringExtra("appName")
        state = intent.getIntExtra("state", 1)
        preIndex = intent.getIntExtra("index", -1)
        subjectType = intent.getIntExtra("subjectType", 1)
        isAdvanced = intent.getBooleanExtra("isAdvanced", false)
        val triggerEntities = intent.getParcelableArrayListExtra<TriggerEntity>("preDataList")
        // A null or empty extra leaves preDataList empty, so no row starts checked.
        if (triggerEntities != null && !triggerEntities.isEmpty()) {
            preDataList.clear()
            preDataList.addAll(triggerEntities)
        }
        titleBar.setTextCenter(appName)
        // The loading state stays until queryTriggerByType either reports success or shows the
        // retry view.
        titleBar.showLoadingState()
        val tvRight = titleBar.tvRight
        tvRight.visibility = View.VISIBLE
        tvRight.text = getString(R.string.confirm)
        tvRight.textColorResource = R.color.color_6F97F1
        // The confirm label is enabled from the start, so confirming with nothing selected is
        // possible; onRightClick handles that case by sending only the subject ID.
        tvRight.isEnabled = true
        titleBar.setOnRightClickListener(this)
        queryTriggerByType()
        val settingPrefer = SensorUnitPreferences.getInstance()
        isCelsius = settingPrefer.isTemperatureCelsius
    }

    private fun initView() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar)
        mItemList = findViewById(R.id.action_list)
        // The adapter wraps showItems itself, so every redraw comes from changing that list and
        // calling notifyDataSetChanged.
        multiTypeAdapter = MultiTypeAdapter(showItems)
        multiTypeAdapter.register(
            CommonRvSpaceBean::class.java,
            CommonRvSpaceBeanViewBinder()
        )
        // onItemClickListener is a property initialized when the object is constructed, so it
        // already exists when initView runs during onCreate.
        multiTypeAdapter.register(
            TriggerInfo::class.java,
            TriggerDeviceBuildViewBinder(onItemClickListener)
        )
        mItemList.layoutManager = LinearLayoutManager(this)
        mItemList.adapter = multiTypeAdapter
    }

    private fun queryTriggerByType() {
        // Fetches the triggers for this subject ID and model. Both callbacks run on the main
        // thread, so showItems and the title bar can be touched directly.
        IftttRepository.getInstance().fetchTriggersByIds(appID, subjectModel, object : MainThreadCallback<List<TriggerEntity?>>() {
            override fun onFailedMain(code: Int, errorMessage: String) {
                showError(code, errorMessage)
                // On failure the title bar offers a retry, which reruns the whole query.
                titleBar.showFailRetry(TitleBar.OnRetryListener {
                    queryTriggerByType()
                })
            }

            override fun onSuccessMain(list: List<TriggerEntity?>?) {
                // A null list leaves the page in its loading state; a non-null list replaces
                // showItems entirely.
                list?.apply {
                    showItems.clear()
                    list.forEach {
                        // Entries rejected by isSkipTrigger never become rows.
                        if (isSkipTrigger(it!!)) {
                            return@forEach
                        }
                        // The subject ID, model, name, type and state are stamped on each shown
                        // trigger before any dialog edits it.
                        it.subjectId = appID
                        it.subjectModel = subjectModel
                        it.subjectName = appName
                        it.subjectType = subjectType
                        it.state = state
                        val triggerBean = TriggerInfo.fromTrigger(it)
                        // Earlier selections are merged by triggerDefinitionId. Example: an
                        // earlier entry for the same definition whose parameter has the same
                        // businessType and the value 3000 copies 3000 and its paramName into the
                        // new parameter, and the row starts checked.
                        preDataList.forEach { preEntity ->
                            if (preEntity.triggerDefinitionId == it.triggerDefinitionId) {
                                it.params.forEach { nParam ->
                                    preEntity.params.forEach { preParam ->
                                        if (preParam.businessType == nParam.businessType) {
                                            nParam.setValue(preParam.value)
                                            nParam.paramName = preParam.paramName
                                        }
                                    }
                                }
                                triggerBean.isChecked = true
                                val showBean =
                                    SecurityCellContentHelper.buildTriggerContent(
                                        this@TriggerDeviceBuildActivity,
                                        preEntity
                                    )
                                // The description comes from the earlier entry's leftMainInfo,
                                // trimmed, and only when buildTriggerContent returned a
                                // triggerEntity. Otherwise the row is still checked but keeps
                                // whatever fromTrigger set.
                                if (showBean.triggerEntity != null) {
                                    triggerBean.description =
                                        showBean.leftMainInfo?.let { it1 -> it1.trim() }
                                }
                            }
                        }
                        // Pre-checked rows enter selectActionList here, so confirming without
                        // changes returns the earlier selection with the merged values.
                        if (triggerBean.isChecked) {
                            selectActionList.add(triggerBean)
                        }
                        showItems.add(triggerBean)
                    }
                    // The spacer is added whenever the fetched list is non-empty, even if every
                    // entry was skipped.
                    if (!this.isEmpty()) {
                        showItems.add(CommonRvSpaceBean(true, false))
                    }
                    multiTypeAdapter.notifyDataSetChanged()
                    titleBar.showSuccessState()
                }
            }
        })
    }

    private fun refreshTitleBar() {
        // Enables the confirm label only while at least one trigger is selected, and greys it out
        // otherwise.
        if (selectActionList.size > 0) {
            val tvRight = titleBar.tvRight
            tvRight.textColorResource = R.color.color_6F97F1
            tvRight.isEnabled = true
        } else {
            val tvRight = titleBar.tvRight
            tvRight.textColorResource = R.color.color_999999
            tvRight.isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_build)
        // The activity is registered with EventBus so that it receives `TriggerState` results
        // from the detail pages. `initView` runs before `initData` because `initData` uses the
        // title bar.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
    }

    override fun onDestroy() {
        // Clears the row list and the current picker option list when the page is destroyed.
        showItems.clear()
        dataList?.clear()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTriggerBuild(event: TriggerState) {
        // event.index must point at a TriggerInfo inside showItems. Any other index, including -1,
        // means the event is ignored.
        val trigger = event.trigger
        val triggerBean =
            if (event.index >= 0 && event.index < showItems.size && showItems[event.index] is TriggerInfo) {
                showItems[event.index] as TriggerInfo
            } else {
                null
            }

        triggerBean?.apply {
            this.trigger = trigger
            // The row is selected only when the returned trigger has parameters. Its description
            // becomes the title, a colon and the first parameter's paramName; title "Detected"
            // with paramName "Group 1" gives "Detected:Group 1".
            if (trigger != null && trigger.params != null) {
                this.description = this.title + ":" + (trigger.params[0]?.paramName ?: "")
                addOrRemove(true, triggerBean)
            }
        }
    }

    private fun showStateChoosePage(triggerEntity: TriggerEntity, triggerBean: TriggerInfo) {
        // The subject fields are stamped before requestMultiButtonsData sends subjectId to the
        // server.
        triggerEntity.subjectId = appID
        triggerEntity.subjectModel = subjectModel
        triggerEntity.subjectName = appName
        requestMultiButtonsData(triggerEntity, triggerBean)
    }

    private fun showTextNameDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo) {
        // A trigger without parameters has nothing to edit, so no dialog is shown.
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.isEmpty()) {
            return
        }
        defaultValue = -1
        triggerParams = triggerEntity.params[0]
        var unit = triggerParams!!.paramUnit
        // The unit value "local" is displayed as no unit.
        if ("local" == unit) {
            unit = ""
        }
        val max: Int
        val min: Int
        // Bounds and defaults are read as floats and truncated, so "12.8" becomes 12. A current
        // value made only of digits overrides the default. A non-numeric bound shows the error
        // toast and opens nothing.
        try {
            if (DateUtils3.isNumeric(triggerParams!!.defaultValue)) {
                defaultValue = triggerParams!!.defaultValue.toFloat().toInt()
            }
            max = triggerParams!!.maxValue.toFloat().toInt()
            min = triggerParams!!.minValue.toFloat().toInt()
            if (!TextUtils.isEmpty(triggerParams!!.value)) {
                if (TextUtils.isDigitsOnly(triggerParams!!.value)) {
                    defaultValue = triggerParams!!.value.toInt()
                }
            }
        } catch (e2: NumberFormatException) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }

        val textNameDialog = ClearableEditDialog.ClearableEditBuilder(this)
            .setTitle(getString(R.string.input_specified_value))
            .setDescription(getString(R.string.scope_of_number) + min + "~" + max + " " + unit)
            .setNumericOnly(true).setMaxNumber(max).setMinNumber(
                min
            ).setLeftText(getString(android.R.string.cancel)).setRightText(getString(R.string.confirm))
            .build()
        val editText = textNameDialog.editText
        // -1 is the no-preset sentinel, so the field starts empty when there is neither a numeric
        // default nor a digit-only value.
        if (defaultValue != -1) editText.setText(defaultValue.toString())
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.requestFocus()
        textNameDialog.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(editTextContent: String) {
                triggerBean.description = String.format(
                    SecurityCellContentHelper.formatUnit,
                    triggerBean.title,
                    editTextContent,
                    unit
                )
                if (triggerParams != null) {
                    // Passing through toInt normalizes the typed text, so "007" is stored as "7".
                    triggerParams!!.value = "" + editTextContent.toInt()
                }
                addOrRemove(true, triggerBean)
                textNameDialog.dismiss()
            }
        })
        textNameDialog.show()
    }

    private fun showTvocLevelPickDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo) {
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.isEmpty()) {
            return
        }
        defaultValue = -1
        triggerParams = triggerEntity.params[0]
        if (DateUtils3.isNumeric(triggerParams!!.defaultValue)) {
            defaultValue = triggerParams!!.defaultValue.toFloat().toInt()
        }
        // Five labels, ordered from excellent to bad, that stand for levels 1 to 5.
        val mens = arrayOf(
            getString(R.string.characteristic_voc_excellent),
            getString(
                R.string.characteristic_voc_good
            ),
            getString(R.string.characteristic_voc_fair),
            getString(R.string.characteristic_voc_poor),
            getString(R.string.characteristic_voc_bad)
        )
        var max: Int
        var min: Int
        try {
            max = triggerParams!!.maxValue.toFloat().toInt()
            min = triggerParams!!.minValue.toFloat().toInt()
            // Bounds are clamped to 0..5, and a parse failure falls back to the full range, so
            // unlike the other pickers this one never gives up on bad bounds.
            if (min < 0) {
                min = 0
            }
            if (max > mens.size) {
                max = mens.size
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            max = mens.size
            min = 0
        }
        if (!TextUtils.isEmpty(triggerParams!!.value)) {
            if (TextUtils.isDigitsOnly(triggerParams!!.value)) {
                defaultValue = triggerParams!!.value.toInt()
            }
        }
        // The previous option list is emptied before a fresh list replaces it.
        if (dataList != null && dataList!!.isNotEmpty()) dataList!!.clear()
        dataList = ArrayList<String>()
        for (levelIndex in mens.indices) {
            // Only labels whose 1-based level lies within [min, max] are offered. With min=0 and
            // max=5, all five labels pass.
            if (min <= levelIndex + 1 && max >= levelIndex + 1) {
                dataList!!.add(mens[levelIndex])
            }
        }
        singlePickerDialog = SinglePickerDialog(this, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setTitle(triggerParams!!.paramName)
        // The TVOC level values are 1-based (1..5), while picker indices are 0-based. That is why
        // the index is shifted by the lowest offered level here and on pick.
        val firstLevel = maxOf(min, 1)
        singlePickerDialog!!.setCurrentItem(defaultValue - firstLevel)
        singlePickerDialog!!.setOnIndexPickListener(object : SinglePickerDialog.OnIndexPickListener {
            override fun onIndexPick(index: Int) {
                // The 0-based picker index is stored as a 1-based level: index 0 stores the lowest
                // offered level.
                triggerParams!!.value = (index + firstLevel).toString()
                // TriggerTextFormatter renders the description from the parameter list, so it
                // reflects the level just written.
                triggerBean.description =
                    TriggerTextFormatter.formatVocLevel(listOf(triggerParams!!), triggerEntity.triggerDefinitionId)
                singlePickerDialog!!.dismiss()
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    private fun showTvocPickDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo) {
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.isEmpty()) return
        defaultValue = -1
        triggerParams = triggerEntity.params[0]
        val max: Int
        val min: Int
        val index: Int
        try {
            if (DateUtils3.isNumeric(triggerParams!!.defaultValue)) {
                defaultValue = triggerParams!!.defaultValue.toFloat().toInt()
            }
            max = triggerParams!!.maxValue.toFloat().toInt()
            min = triggerParams!!.minValue.toFloat().toInt()
            if (!TextUtils.isEmpty(triggerParams!!.value)) {
                if (TextUtils.isDigitsOnly(triggerParams!!.value)) {
                    defaultValue = triggerParams!!.value.toInt()
                }
            }
            if (dataList != null && dataList!!.isNotEmpty()) dataList!!.clear()
            // The definition key, not the full ID, decides how TriggerOptions builds the list. A
            // missing or unparsable step is passed as -1.
            val realTriggerDefId = FastClickHelper.getDefinitionKey(triggerEntity.triggerDefinitionId)
            dataList = TriggerOptions.buildValueList(
                realTriggerDefId, max, min,
                FastClickHelper.parseFloatOrDefault(triggerParams!!.step, -1.0f).toInt()
            )
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so
            // the one-decimal text can be compared with list entries by exact text. No match
            // selects entry 0.
            val defaultValueStr = String.format(Locale.ENGLISH, "%.1f", FastClickHelper.toDecimal(defaultValue))
            index = indexForString(dataList, defaultValueStr)
        } catch (e: NumberFormatException) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }

        singlePickerDialog = SinglePickerDialog(this, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setTitle(triggerParams!!.paramName)
        singlePickerDialog!!.setLabel(" mg/m³")
        singlePickerDialog!!.setCurrentItem(index)
        singlePickerDialog!!.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<String> {
            override fun onItemPick(item: String?) {
                triggerBean.description = String.format(
                    SecurityCellContentHelper.formatUnit,
                    triggerBean.title,
                    item,
                    " mg/m³"
                )
                singlePickerDialog!!.dismiss()
                // The picked text is turned back into an integer through FastClickHelper and
                // clamped, so a value outside the bounds is stored as the nearest bound; 1500 with
                // max 1000 is stored as "1000".
                var value = FastClickHelper.parseInt(FastClickHelper.parseValue(item))
                if (value < min) {
                    value = min
                }
                if (value > max) {
                    value = max
                }
                triggerParams!!.value = "" + value
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    private fun showDualValuePickDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo) {
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.size == 0) {
            return
        }
        triggerParams = triggerEntity.params[0]
        val hours: Int
        val minutes: Int
        try {
            // Without a digit-only value the picker starts at one minute.
            defaultValue = 1
            if (!TextUtils.isEmpty(triggerParams!!.value)) {
                if (TextUtils.isDigitsOnly(triggerParams!!.value)) {
                    defaultValue = triggerParams!!.value.toInt()
                }
            }
            // The stored value is a count of minutes, so 90 opens the picker at 1 hour and 30
            // minutes.
            hours = defaultValue / 60
            minutes = defaultValue % 60
        } catch (e1: NumberFormatException) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }
        timePickerDialog = TimePickerDialog(this, 1)
        timePickerDialog!!.setFirstIndexAlt(hours)
        timePickerDialog!!.setSecondIndexAlt(minutes)
        timePickerDialog!!.setOnPairPickListener(object : TimePickerDialog.OnPairPickListener {
            override fun onPairPick(first: String, second: String) {
                val hour = first.toInt()
                val minute = second.toInt()
                // A zero duration is rejected with an error, and the dialog stays open for another
                // choice.
                if (hour == 0 && minute == 0) {
                    showError(-1, getString(R.string.time_cant_be_zero))
                    return
                }
                timePickerDialog!!.dismiss()
                applicationContext.resources
                // The hour part is left out of the description when it is zero.
                if (hour == 0) {
                    triggerBean.description =
                        triggerBean.title + getString(R.string.time_hint_minute, minute)
                } else {
                    triggerBean.description =
                        triggerBean.title + getString(R.string.time_hint_hour, hour) + getString(
                            R.string.time_hint_minute,
                            minute
                        )
                }
                // Example: 2 hours and 5 minutes are stored as "125".
                val time = hour * 60 + minute
                triggerParams!!.value = time.toString()
                addOrRemove(true, triggerBean)
            }
        })
        timePickerDialog!!.show()
    }

    private val onItemClickListener: TriggerDeviceBuildViewBinder.OnItemClickListener =
        object : TriggerDeviceBuildViewBinder.OnItemClickListener {
            // A tap on a checked row deselects it and clears its description; only unchecked rows
            // reach handleTriggerItemClick.
            override fun onClick(v: View) {
                val triggerBean = v.tag as TriggerInfo
                if (triggerBean.isChecked) {
                    triggerBean.description = ""
                    addOrRemove(false, triggerBean)
                    return
                }
                handleTriggerItemClick(triggerBean)
            }

            // A long press always opens the editor, even on a checked row, which is how a chosen
            // trigger gets new parameter values.
            override fun onLongClick(v: View) {
                val triggerBean: TriggerInfo = v.tag as TriggerInfo
                handleTriggerItemClick(triggerBean)
            }
        }

    private fun handleTriggerItemClick(bean: TriggerInfo) {
        val triggerEntity = bean.trigger
        // Dispatch uses the definition key derived from triggerDefinitionId, so all IDs that map
        // to the same key share a dialog.
        val realTriggerDefId = FastClickHelper.getDefinitionKey(triggerEntity.triggerDefinitionId)
        val isTemp =
            realTriggerDefId == "temp_less_than" || realTriggerDefId == "temp_less_than_instant" || realTriggerDefId == "temp_more_than" || realTriggerDefId == "temp_more_than_instant"
        // Temperature keys use the integer picker with unit conversion. Humidity keys use the
        // scaled picker with an offset of 100, so stored hundredths show as whole numbers.
        if (isTemp) {
            showSingleValuePickDialog(bean.trigger, bean, true)
            return
        }
        if (realTriggerDefId == "humi_less_than" || realTriggerDefId == "humi_less_than_instant" || realTriggerDefId == "humi_more_than" || realTriggerDefId == "humi_more_than_instant") {
            showSingleValuePickDialogForFloat(bean.trigger, bean, 100, true)
            return
        }
        if (realTriggerDefId == "voc_less_than" || realTriggerDefId == "voc_more_than" || realTriggerDefId == "voc_less_than_instant" || realTriggerDefId == "voc_more_than_instant") {
            showTvocPickDialog(bean.trigger, bean)
            return
        }
        if (realTriggerDefId == "voclevel_more_than" || realTriggerDefId == "voclevel_less_than") {
            showTvocLevelPickDialog(bean.trigger, bean)
            return
        }
        // This key gets no dialog: its first parameter is preset to "5" and the row is selected at
        // once.
        if (realTriggerDefId == "verified_wrong") {
            bean.trigger.params[0].value = "5"
            buildTriggerDirectly(bean.trigger, bean)
            return
        }
        // Power keys take free numeric input, limited to the parameter's min and max.
        if (realTriggerDefId == "power_above" || realTriggerDefId == "power_below" || realTriggerDefId == "power_fail" || realTriggerDefId == "power_rise" || realTriggerDefId == "power_more_than_instant" || realTriggerDefId == "power_less_than_instant" || realTriggerDefId == "power_more_than" || realTriggerDefId == "power_less_than") {
            showTextNameDialog(bean.trigger, bean)
            return
        } else if (realTriggerDefId == "motion_illumination_below" || realTriggerDefId == "motion_illumination_higher" || realTriggerDefId == "trigger_ch1_brightness_higher_than" || realTriggerDefId == "trigger_ch1_brightness_lower_than" || realTriggerDefId == "trigger_ch2_brightness_higher_than" || realTriggerDefId == "trigger_ch2_brightness_lower_than" || realTriggerDefId == "trigger_ch3_brightness_higher_than" || realTriggerDefId == "trigger_ch3_brightness_lower_than") {
            showSingleValuePickDialog(bean.trigger, bean, false)
            return
        } else if (realTriggerDefId == "illumination_below" || realTriggerDefId == "illumination_less_than") {
            showIlluminationProPickDialog(bean.trigger, bean, false)
        } else if (realTriggerDefId == "illumination_higher" || realTriggerDefId == "illumination_more_than") {
            showIlluminationProPickDialog(bean.trigger, bean, true)
            return
        } else if (realTriggerDefId == "close_until" || realTriggerDefId == "open_until" || realTriggerDefId == "no_motion_xx") {
            showDualValuePickDialog(bean.trigger, bean)
        } else if (realTriggerDefId == "unlock_someone_card" || realTriggerDefId == "unlock_someone_password" || realTriggerDefId == "unlock_someone_fing" || realTriggerDefId == "assign_key_unlock" || realTriggerDefId == "unlock_someone_nfc") {
            showLockChooseUserDialog(bean.trigger, bean, realTriggerDefId)
            return
        } else if (realTriggerDefId == "double_click" || realTriggerDefId == "single_click" || realTriggerDefId == "long_click" || realTriggerDefId == "turn_on" || realTriggerDefId == "trigger_turn_on" || realTriggerDefId == "turn_off" || realTriggerDefId == "trigger_on" || realTriggerDefId == "trigger_off" || realTriggerDefId == "trigger_turn_off") {
            if (bean.trigger.params != null && bean.trigger.params.size > 0) {
                showStateChoosePage(bean.trigger, bean)
            } else {
                buildTriggerDirectly(bean.trigger, bean)
            }
            return
        } else if (realTriggerDefId == "detect_face_event") {
            bean.trigger.subjectId = appID
            bean.trigger.subjectModel = subjectModel
            bean.trigger.subjectName = appName
            IFTTTDetailBuildActivity.startForTriggerFromAlert(this, bean.trigger, 10012, bean.index)
            return
        } else if (realTriggerDefId == "camera_gesture") {
            bean.trigger.subjectId = appID
            bean.trigger.subjectModel = subjectModel
            bean.trigger.subjectName = appName
            // Inside this branch the key is always camera_gesture, so selectGroup is 2.
            val selectGroup = if (TextUtils.equals(realTriggerDefId, "camera_gesture")) 2 else 1
            GesturesActivity.start(this, bean.trigger, bean.index, selectGroup)
            return
        } else {
            // A plain tap reaches this branch only for unchecked rows, which get selected. A long
            // press on a checked row also lands here and deselects it.
            if (bean.isChecked) {
                bean.description = ""
                addOrRemove(false, bean)
            } else {
                buildTriggerDirectly(bean.trigger, bean)
            }
        }
    }

    /**
     * Serves temperature and brightness or illumination keys; isTemperature turns on conversion of
     * values stored in hundredths of a degree.
     */
    private fun showSingleValuePickDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo, isTemperature: Boolean) {
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.isEmpty()) {
            return
        }
        defaultValue = -1
        triggerParams = triggerEntity.params[0]
        var unitStr = triggerParams!!.paramUnit
        if ("local" == unitStr) {
            unitStr = ""
        }
        val index: Int
        try {
            if (DateUtils3.isNumeric(triggerParams!!.defaultValue)) {
                defaultValue = triggerParams!!.defaultValue.toFloat().toInt()
            }
            var maxValue = triggerParams!!.maxValue.toFloat().toInt()
            var minValue = triggerParams!!.minValue.toFloat().toInt()
            if (!TextUtils.isEmpty(triggerParams!!.value)) {
                // Unlike the digit check in the other dialogs, this pattern accepts a leading
                // minus, so sub-zero values still preset the picker.
                if (triggerParams!!.value.matches(Regex("-?\\d+"))) {
                    defaultValue = triggerParams!!.value.toInt()
                }
            }
            // 温度以0.01摄氏度保存，非摄氏度时换算为华氏度
            if (isTemperature) {
                // Celsius uses integer division, so 2550 shows as 25. In Fahrenheit, 2550 × 0.018
                // + 32 = 77.9, which the default rounds to 78, while the bounds are truncated
                // instead.
                if (isCelsius) {
                    defaultValue /= 100
                    maxValue /= 100
                    minValue /= 100
                } else {
                    defaultValue = Math.round(defaultValue * 0.018f + 32)
                    maxValue = (maxValue * 0.018f + 32).toInt()
                    minValue = (minValue * 0.018f + 32).toInt()
                    unitStr = "℉"
                }
            }
            if (dataList != null && dataList!!.isNotEmpty()) dataList!!.clear()
            val realTriggerDefId = FastClickHelper.getDefinitionKey(triggerEntity.triggerDefinitionId)
            dataList = TriggerOptions.buildValueList(
                realTriggerDefId, maxValue, minValue,
                FastClickHelper.parseFloatOrDefault(triggerParams!!.step, -1.0f).toInt()
            )
            // 根据温度值找到当前选择的索引
            index = index(dataList, defaultValue)
        } catch (e: NumberFormatException) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }

        singlePickerDialog = SinglePickerDialog(this, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setTitle(triggerParams!!.paramName)
        singlePickerDialog!!.setLabel(unitStr)
        singlePickerDialog!!.setCurrentItem(index)
        val finalUnitStr = unitStr
        singlePickerDialog!!.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<String> {
            override fun onItemPick(item: String?) {
                triggerBean.description = String.format(
                    SecurityCellContentHelper.formatUnit,
                    triggerBean.title,
                    item,
                    unitStr
                )
                singlePickerDialog!!.dismiss()
                // For units containing Lux or Kpa, a leading space is put in front of the
                // parameter's unit.
                if (finalUnitStr.contains("Lux") || finalUnitStr.contains("Kpa")) {
                    triggerParams!!.paramUnit = " $finalUnitStr"
                }
                // The reverse conversion is not exact. In Celsius, "25" stores "2500", while in
                // Fahrenheit "78" gives (78 − 32) / 0.018 = 2555.6, stored as "2556". A blank item
                // leaves a temperature value unchanged, and other keys store the picked text as it
                // is.
                if (isTemperature) {
                    if (item != null && !TextUtils.isEmpty(item)) {
                        if (isCelsius) {
                            triggerParams!!.value = (Integer.valueOf(item) * 100).toString()
                        } else {
                            triggerParams!!.value = Math.round((Integer.valueOf(item) - 32) / 0.018f).toString()
                        }
                    }
                } else {
                    triggerParams!!.value = item
                }
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    /**
     * Divides stored values by offset for display and multiplies the pick back; isIntValue chooses
     * integer or float matching and storage.
     */
    private fun showSingleValuePickDialogForFloat(
        triggerEntity: TriggerEntity?,
        triggerBean: TriggerInfo,
        offset: Int,
        isIntValue: Boolean
    ) {
        if (triggerEntity == null || triggerEntity.params == null || triggerEntity.params.isEmpty()) {
            return
        }
        defaultValue = -1
        triggerParams = triggerEntity.params[0]
        val unitStr = triggerParams!!.paramUnit
        val index: Int
        try {
            if (DateUtils3.isNumeric(triggerParams!!.defaultValue)) {
                defaultValue = triggerParams!!.defaultValue.toFloat().toInt()
            }
            var maxValue = triggerParams!!.maxValue.toFloat().toInt()
            var minValue = triggerParams!!.minValue.toFloat().toInt()
            if (!TextUtils.isEmpty(triggerParams!!.value)) {
                // A digit-only value is required here, so negative or decimal stored values keep
                // the default.
                if (TextUtils.isDigitsOnly(triggerParams!!.value)) {
                    defaultValue = triggerParams!!.value.toFloat().toInt()
                }
            }
            // With offset 100, a stored 6500 and a max of 10000 show as 65 and 100.
            defaultValue /= offset
            maxValue = maxValue / offset
            minValue = minValue / offset
            if (dataList != null && dataList!!.isNotEmpty()) dataList!!.clear()
            val realTriggerDefId = FastClickHelper.getDefinitionKey(triggerEntity.triggerDefinitionId)
            dataList = TriggerOptions.buildValueList(
                realTriggerDefId, maxValue, minValue,
                FastClickHelper.parseFloatOrDefault(triggerParams!!.step, -1.0f).toInt()
            )
            if (isIntValue) {
                index = index(dataList, defaultValue)
            } else {
                index = indexForFloat(dataList, defaultValue.toFloat())
            }
        } catch (e2: NumberFormatException) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
            return
        }

        singlePickerDialog = SinglePickerDialog(this, triggerParams!!.paramDesc, dataList)
        singlePickerDialog!!.setLabel(unitStr)
        singlePickerDialog!!.setTitle(triggerParams!!.paramName)
        singlePickerDialog!!.setCurrentItem(index)
        singlePickerDialog!!.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<String> {
            override fun onItemPick(item: String?) {
                triggerBean.description = String.format(
                    SecurityCellContentHelper.formatUnit,
                    triggerBean.title,
                    item,
                    unitStr
                )
                singlePickerDialog!!.dismiss()
                // Integer mode stores "7000" for a pick of "70"; float mode stores the Float's
                // text, such as "7000.0".
                val value: Number = if (isIntValue) Integer.valueOf(
                    DateUtils3.parseInt(item) * offset
                ) else java.lang.Float.valueOf(FastClickHelper.parseFloat(item) * offset)
                triggerParams!!.value = value.toString()
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    /**
     * Lists VerifyManageBean entries and stores the picked verifyValue; triggerParams must already
     * have been set by showLockChooseUserDialog.
     */
    private fun showSingleLockVerifyValueDialog(
        dataList: List<VerifyManageBean>,
        triggerBean: TriggerInfo,
        unit: String,
        paramsDesc: String,
        checkedIndex: Int
    ) {
        val verifyValueListDialog = SinglePickerDialog(this, paramsDesc, dataList)
        verifyValueListDialog.setLabel(unit)
        verifyValueListDialog.setCurrentItem(checkedIndex)
        verifyValueListDialog.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<VerifyManageBean> {
            override fun onItemPick(content: VerifyManageBean) {
                verifyValueListDialog.dismiss()
                triggerBean.description = content.verifyValue + unit
                triggerParams!!.value = content.verifyValue
                addOrRemove(true, triggerBean)
            }
        })
        verifyValueListDialog.show()
    }

    private fun showIlluminationProPickDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo, isHigher: Boolean) {
        if (triggerEntity == null) return
        // If there is no first parameter, the catch leaves triggerParams null and the unit empty.
        // If only the default is not an integer, the parameter and unit stay set. In both cases
        // the default falls back to 1 for higher and 5000 for lower.
        triggerParams = null
        var paramUnit = ""
        try {
            triggerParams = triggerEntity.params[0]
            paramUnit = triggerParams!!.paramUnit
            defaultValue = triggerParams!!.defaultValue.toInt()
        } catch (e: Exception) {
            defaultValue = if (isHigher) {
                1
            } else {
                5000
            }
        }

        dataList = ArrayList()
        val paramList: MutableList<TriggerOptions.OptionItem> = ArrayList()
        // fillOptions fills the label list and the option list together, and the pick callback
        // relies on both being in the same order.
        TriggerOptions.fillOptions(this, dataList, paramList, triggerEntity)
        val index = TriggerOptions.indexOfValue(paramList, defaultValue)
        singlePickerDialog = SinglePickerDialog(this, triggerEntity.triggerName, dataList)
        singlePickerDialog!!.setLabel(paramUnit)
        singlePickerDialog!!.setCurrentItem(index)
        // 每次选中值时执行
        singlePickerDialog!!.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<String> {
            override fun onItemPick(content: String) {
                // The picked label is mapped back to its option by position, so the option's
                // value, not the label text, is stored. With duplicate labels the first match
                // wins.
                val index = dataList!!.indexOf(content)
                val value = paramList[index].value.toString()
                triggerBean.description = String.format(
                    SecurityCellContentHelper.formatUnit, triggerBean.title, value, paramUnit
                )
                singlePickerDialog!!.dismiss()
                // Without a parameter the description changes but the row is not selected.
                if (triggerParams == null) {
                    return
                }
                triggerParams!!.value = value
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    @SuppressLint("AutoDispose")
    fun showLockChooseUserDialog(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo, triggerId: String?) {
        if (triggerEntity != null) {
            if (triggerEntity.params != null && !triggerEntity.params.isEmpty()) {
                triggerParams = triggerEntity.params[0]
            }
        }
        // userType 1 serves the card and fingerprint keys, 2 the password key, and 3 the NFC and
        // assigned-key ones.
        var userType = 1
        when (triggerId) {
            "unlock_someone_password" -> userType = 2
            "unlock_someone_nfc" -> userType = 3
            "assign_key_unlock" -> userType = 3
        }
        // Without a subject ID no request is made.
        if (TextUtils.isEmpty(appID)) return
        val finalUserType: Int = userType
        // The request runs in a Single whose emitter is handed to StringCallbackWrapper. Results
        // arrive on the main thread and are dropped once the activity is finishing, and
        // DisposableUtils.add holds the subscription.
        DisposableUtils.add(
            Single.create(SingleOnSubscribe<String> { emitter ->
                DeviceApi.queryLockByType(
                    appID, finalUserType, StringCallbackWrapper(emitter)
                )
            }).toObservable().observeOn(AndroidSchedulers.mainThread()).filter(Predicate<String> { !isFinishing })
                .subscribe(
                    Consumer<String> { s ->
                        if (TextUtils.isEmpty(s)) {
                            showError(-1, getString(R.string.no_verify_hint))
                        } else {
                            // Lock models are parsed as RemoteLocalFingerPasswordsEntity entries
                            // and other models as VerifyManageBean entries.
                            if (DeviceSecurityApi.isLockModel(subjectModel)) {
                                setUserGroupData(s, triggerBean)
                            } else {
                                setUserData(s, triggerBean)
                            }
                        }
                    },
                    Consumer<Throwable> { throwable ->
                        if (throwable is ApiException2) {
                            showError(
                                throwable.code,
                                throwable.message
                            )
                        } else {
                            showError(-1, throwable.message ?: "")
                        }
                    }
                ))
    }

    private fun setUserData(res: String?, triggerBean: TriggerInfo) {
        val groupList = JSON.parseArray(res, VerifyManageBean::class.java)
        if (groupList != null && !groupList.isEmpty()) {
            // The entry matching the current value is preselected; if none matches, entry 0 is.
            var checkedIndex = 0
            for (i in groupList.indices) {
                if (groupList[i].verifyValue == triggerParams!!.value) {
                    checkedIndex = i
                    break
                }
            }
            showSingleLockVerifyValueDialog(groupList, triggerBean, "", "", checkedIndex)
        } else {
            showError(-1, getString(R.string.no_verify_hint))
        }
    }

    private fun requestMultiButtonsData(triggerEntity: TriggerEntity?, triggerBean: TriggerInfo) {
        if (triggerEntity != null) {
            // A trigger without parameters is neither opened nor selected.
            if (!triggerEntity.params.isNullOrEmpty()) {
                showLoadingDialog()
                val map: MutableMap<String, Any> = HashMap()
                // The request carries the subject ID and the first parameter's ext.
                map["subjectId"] = triggerEntity.subjectId
                map["ext"] = triggerEntity.params[0].ext
                ResourceApi.queryResourceAliases(map, object : MainThreadCallback<String>() {
                    override fun onFailedMain(code: Int, errorMessage: String) {
                        dismissLoadingDialog()
                        showError(code, errorMessage)
                    }

                    override fun onSuccessMain(data: String?) {
                        dismissLoadingDialog()
                        if (data.isNullOrEmpty()) {
                            return
                        }
                        // The data is parsed once as a generic array to test for entries and again
                        // as StateBean items. Null, empty or zero-entry responses close the
                        // loading dialog without opening a picker.
                        val array = JSON.parseArray(data)
                        if (array != null && !array.isEmpty()) {
                            val beans = JSON.parseArray(data, StateBean::class.java)
                            showMultiButtonsDialog(triggerEntity, triggerBean, beans)
                        }
                    }
                })
            }
        }
    }

    private fun showMultiButtonsDialog(
        triggerEntity: TriggerEntity?,
        triggerBean: TriggerInfo,
        stateBeans: List<StateBean>
    ) {
        if (triggerEntity == null) {
            return
        }
        // The preset comes from the parameter whose paramId is "PD.resIndex"; index stays -1 when
        // no state's iftttParamValue matches it.
        var defaultValueString: String? = null
        triggerParams = null
        var index: Int = -1
        try {
            triggerParams = triggerEntity.params[0]
            // An integer default replaces defaultValue, and a missing or non-integer one keeps the
            // previous value. A failure such as having no parameters is logged and leaves
            // triggerParams null.
            defaultValue = triggerParams!!.defaultValue?.toIntOrNull() ?: defaultValue
            for (param in triggerEntity.params) {
                if ("PD.resIndex" == param.paramId) {
                    defaultValueString = param.value
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataList = ArrayList()
        stateBeans.forEachIndexed { i, item ->
            dataList!!.add(item.name)
            if (item.iftttParamValue == defaultValueString) index = i
        }
        singlePickerDialog = SinglePickerDialog(this, triggerEntity.triggerName, dataList)
        singlePickerDialog!!.setLabel("")
        singlePickerDialog!!.setCurrentItem(index)
        // 每次选中值时执行
        singlePickerDialog!!.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<String> {
            override fun onItemPick(content: String) {
                // The description is the picked label followed by the title, and the label also
                // becomes the first parameter's paramName.
                triggerBean.description = content + triggerBean.title
                try {
                    val defaultParams = triggerBean.trigger.params[0]
                    defaultParams.paramName = content
                } catch (th: Throwable) {
                }
                singlePickerDialog!!.dismiss()
                if (triggerParams == null) {
                    return
                }
                // The label is mapped back by position, so with duplicate names the first matching
                // state's iftttParamValue is stored.
                val index = dataList!!.indexOf(content)
                triggerParams!!.value = stateBeans[index].iftttParamValue.toString()
                addOrRemove(true, triggerBean)
            }
        })
        singlePickerDialog!!.show()
    }

    /**
     * Used for triggers that need no input: it stamps the subject fields and state, then selects
     * the row.
     */
    private fun buildTriggerDirectly(triggerEntity: TriggerEntity, triggerBean: TriggerInfo) {
        triggerEntity.subjectId = appID
        triggerEntity.subjectModel = subjectModel
        triggerEntity.subjectName = appName
        triggerEntity.state = state
        addOrRemove(true, triggerBean)
    }

    private fun isSkipTrigger(triggerEntity: TriggerEntity): Boolean {
        val realTriggerDefId = FastClickHelper.getDefinitionKey(triggerEntity.triggerDefinitionId)
        // These three keys never appear as rows.
        return when (realTriggerDefId) {
            "trigger_actual_temp_greater_than_set_temp",
            "trigger_actual_temp_less_than_set_temp",
            "trigger_in_x_model" -> true
            else -> false
        }
    }

    /**
     * Selecting replaces an equal entry instead of adding it twice, with equality taken from
     * TriggerInfo's equals. Deselecting an entry that is not in the list only clears its flag. The
     * confirm label is not refreshed here.
     */
    private fun addOrRemove(isAdd: Boolean, triggerBean: TriggerInfo) {
        if (isAdd) {
            triggerBean.isChecked = true
            val exist = selectActionList.indexOf(triggerBean)
            if (exist == -1) {
                selectActionList.add(triggerBean)
            } else {
                selectActionList[exist] = triggerBean
            }
        } else {
            triggerBean.isChecked = false
            val exist = selectActionList.indexOf(triggerBean)
            if (exist >= 0) {
                selectActionList.removeAt(exist)
            }
        }
        multiTypeAdapter.notifyDataSetChanged()
    }

    private fun resetVerifyValueByType(content: RemoteLocalFingerPasswordsEntity) {
        // Applies only to lock models. A failure is logged and reported through CrashHelper and
        // leaves typeValue unchanged.
        if (DeviceSecurityApi.isLockModel(subjectModel)) {
            try {
                //value值转10进制
                content.typeValue = content.typeValueLong.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashHelper.reportException(e)
            }
        }
    }

    /**
     * Models that are not hex-value models parse typeValue as decimal, and a non-numeric value
     * throws NumberFormatException to the caller.
     */
    private fun parseTypeVaule(appType: String?, typeValue: String): Int {
        return if (DeviceModelUtils.isHexTypeValueModel(appType)) {
            val reverseTypeValue = StringReverseUtils.reversePairs(typeValue)
            // On hex-value models the hex string is reversed in byte pairs before it is
            // parsed as base 16.
            reverseTypeValue.toInt(16)
        } else {
            Integer.parseInt(typeValue)
        }
    }

    override fun onRightClick() {
        val event = TriggerConfigBean()
        // The caller's index comes back unchanged.
        event.setIndex(preIndex)
        val description = java.lang.StringBuilder()
        // With nothing selected, the event carries selected=true and the subject ID but no trigger
        // list.
        if (selectActionList.isEmpty()) {
            event.setSelected(true)
            event.setSubjectId(appID)
        } else {
            // The descriptions are joined with ", ", so leftMainInfo values "A" and "B" give "A,
            // B".
            val triggerList = selectActionList.mapIndexed { i, triggerBean ->
                val leftMainInfo =
                    SecurityCellContentHelper.buildTriggerContent(
                        this,
                        triggerBean.trigger
                    ).leftMainInfo
                if (i == (selectActionList.size - 1)) {
                    description.append(leftMainInfo)
                } else {
                    description.append(leftMainInfo)
                    description.append(", ")
                }
                triggerBean.trigger
            }
            event.setTriggerList(triggerList)
        }
        // Advanced mode also builds an action from the first trigger, titled with the joined
        // description and holding all selected triggers.
        if (isAdvanced && !event.triggerList.isNullOrEmpty()) {
            event.setAction(
                TriggerTextFormatter.createActionBean(this, event.triggerList[0])
            )
            event.action.setTitle(description.toString())
            event.action.setTriggers(event.triggerList)
        }
        event.setAdvanced(isAdvanced)
        event.setDescription(description.toString())
        // The event is posted before the page finishes.
        EventBus.getDefault().post(event)
        backToPrePage()
    }

    /**
     * Returns the position of the first exact text match, or 0 when the list is null or nothing
     * matches.
     */
    private fun indexForString(list: List<String>?, string: String): Int {
        if (list == null) return 0
        list.forEach {
            if (string == it) {
                return list.indexOf(it)
            }
        }
        return 0
    }

    /**
     * Matches on the Float's text, so 65f is looked up as "65.0"; an entry written as "65" does
     * not match and gives 0.
     */
    private fun indexForFloat(list: List<String>?, value: Float): Int {
        if (list == null) return 0
        val valueStr = "" + value
        list.forEach {
            if (valueStr == it) {
                return list.indexOf(it)
            }
        }
        return 0
    }

    /**
     * Matches on integer text, so 25 is looked up as "25"; an entry written as "25.0" does not
     * match and gives 0.
     */
    private fun index(list: List<String>?, value: Int): Int {
        if (list == null) return 0
        val valueStr = "" + value
        list.forEach {
            if (valueStr == it) {
                return list.indexOf(it)
            }
        }
        return 0
    }

    /**
     * Works like showSingleLockVerifyValueDialog but for RemoteLocalFingerPasswordsEntity items,
     * and typeValue is normalized before it becomes the description and the stored value.
     */
    private fun showSingleLockVerifyGroupValueDialog(
        dataList: List<RemoteLocalFingerPasswordsEntity>,
        triggerBean: TriggerInfo,
        unit: String,
        paramsDesc: String,
        checkedIndex: Int
    ) {
        val lockUserListDialog = SinglePickerDialog(this, paramsDesc, dataList)
        lockUserListDialog.setLabel(unit)
        lockUserListDialog.setCurrentItem(checkedIndex)
        lockUserListDialog.setOnItemPickListener(object : SinglePickerDialog.OnItemPickListener<RemoteLocalFingerPasswordsEntity> {
            override fun onItemPick(content: RemoteLocalFingerPasswordsEntity) {
                lockUserListDialog.dismiss()
                resetVerifyValueByType(content)
                triggerBean.description = content.typeValue + unit
                triggerParams!!.value = content.typeValue
                addOrRemove(true, triggerBean)
            }
        })
        lockUserListDialog.show()
    }

    private fun setUserGroupData(res: String?, triggerBean: TriggerInfo) {
        val localUserList = JSON.parseArray(
            res,
            RemoteLocalFingerPasswordsEntity::class.java
        )
        if (localUserList != null && !localUserList.isEmpty()) {
            var checkedIndex = 0
            for (i in localUserList.indices) {
                val value = localUserList[i]
                // Matching goes through RemoteLocalFingerPasswordsEntity.isEquals with the entry's
                // type, its typeValue and the current value; if nothing matches, entry 0 is
                // preselected.
                if (RemoteLocalFingerPasswordsEntity.isEquals(
                        value.type,
                        value.typeValue,
                        triggerParams!!.value
                    )
                ) {
                    checkedIndex = i
                    break
                }
            }
            showSingleLockVerifyGroupValueDialog(localUserList, triggerBean, "", "", checkedIndex)
        } else {
            showError(-1, getString(R.string.no_verify_hint))
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers call start without the Companion prefix. context must be
         * non-null, and index and isAdvanced default to -1 and false.
         */
        @JvmStatic
        fun start(
            context: Context?, triggerEntityList: ArrayList<TriggerEntity>,
            subjectModel: String?, appID: String?, appName: String?, state: Int, subjectType: Int,
            index: Int = -1, isAdvanced: Boolean = false
        ) {
            val intent = Intent(context, TriggerDeviceBuildActivity::class.java)
            intent.putExtra("subjectModel", subjectModel)
            intent.putExtra("appID", appID)
            intent.putExtra("appName", appName)
            intent.putExtra("state", state)
            intent.putExtra("index", index)
            intent.putExtra("subjectType", subjectType)
            intent.putExtra("isAdvanced", isAdvanced)
            intent.putParcelableArrayListExtra("preDataList", triggerEntityList)
            PageSkipUtils.startIntent(context!!, intent)
        }
    }
}
