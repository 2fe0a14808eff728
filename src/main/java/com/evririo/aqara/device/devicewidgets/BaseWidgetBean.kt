/*
 * Defines the abstract base for device-page widget beans and the factories that build them from a
 * PelraRoEntity. A `createWidget` factory picks the concrete subclass from `widgetId` and the
 * first character of `version`. After a `deviceViewModel` is assigned, the bean reads and writes
 * the view model's shared per-dataKey `WidgetData` map: `needUpdateBy*` writes incoming values
 * into it, re-evaluates the entity's rule and stores formatted numbers in `newValue`. Control
 * writes go through `changeValuesSingle`, which vibrates, converts the value in JS and flat-maps
 * it into a request that is observed on the main thread; `changeValues` subscribes to it and keeps
 * the subscription in `disposables` until `clear()`. The companion's text helpers resolve a title,
 * description, hint, icon or subtitle for a UI element by matching data against the element's
 * value list and filling `${...}` placeholders.
 */
package com.evririo.aqara.device.devicewidgets

import android.text.TextUtils
import android.util.ArrayMap
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.evririo.aqara.application.base.BaseActivity
import app.net.error.ApiException2
import com.drabevan.external.utils.Callback
import com.drabevan.external.utils.FormatUtils
import app.device.util2.JsonUtils
import app.device.util2.NumberUtils
import app.device.util2.TextParseUtils
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import app.device.configview.widget.BipartiteCurtainBean
import app.device.configview.widget.DualStateItemWidget
import app.device.configview.widget.DualStateWidget
import app.device.configview.widget.PlugPowerBean
import app.device.configview.widget.RangeWidget
import app.device.configview.widget.RollingCurtainBean
import app.device.configview.widget.SharedVisibilityWidget
import com.evririo.aqara.device.devicewidgets.grouplist.GroupStatusListBean
import com.evririo.aqara.device.devicewidgets.nothumsb.NoThumbSBBean
import com.evririo.aqara.device.devicewidgets.sleeping.SleepingRecordBean
import com.evririo.aqara.device.devicewidgets.temperature.TemperatureWidgetBean
import app.camera.core.GasStateWidgetBean
import app.camera.core.ImageWidgetBean
import app.camera.core.MultiStateImageWidgetBean
import app.device.dynamic.widget.BrightnessWidgetBean
import app.device.dynamic.widget.DynamicBrightnessWidget
import app.camera.widget.ElementWidget
import app.camera.widget.VerticalElementWidget
import app.device.light.LightControlWidget
import app.device.widget.InfoWidget
import com.evririo.aqara.device.widgets.ProgressWidgetBean
import app.device.widget.ConfigSwitchWidget
import n.v.c.m.f3.acworkmode.AcWorkModeWidgetBean
import n.v.c.m.f3.aircontrol.ControlWidgetBean
import app.device.widget.configlightprofiles.ProfileGridWidgetBean
import com.evririo.aqara.device.widgets.configslider.ConfigSliderBean
import app.device.configsliderbutton.ConfigRemoteControlV2Bean
import app.device.costenergy.CostEnergyBean
import app.device.dryingclothes.DryingClothesBean
import app.device.scenepanel.ScenePanelConfirmBean
import com.evririo.aqara.device.widgets.haptic.vibration.VibrationHelper
import multibutton.MultiElementWidget
import welnotra.ListWidget
import multiselect.MultiSelectWidgetBean
import app.device.widget2.TopImageWidget
import n.v.c.m.f3.nostatusswitch.NoStatusSwitchBean
import n.v.c.m.f3.infowidget.InfoWidgetBean
import app.device.remotecontrol.config.ConfigRemoteControlBean
import app.pelraro.scenepanel.ScenePanelWidgetBean
import n.v.c.m.f3.singleinfo.SingleInfoWidgetBean
import n.v.c.m.f3.topimagebottombutton.TopImageBottomButtonBean
import n.v.c.m.f3.twobtn.TwoBtnWidgetBean
import app.device.widget.uielementv2.TitleHintWidget
import n.v.c.m.f3.value.SelectWidget
import app.device.verticallist.NextPageWidget
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * 基础卡片声明类，所有卡片需继承此类
 */
@Keep
abstract class BaseWidgetBean(var pelraRoEntity: PelraRoEntity) {

    /**
     * Holds the subscriptions made by `changeValues`; `clear()` disposes them, and after that
     * RxJava's CompositeDisposable disposes any subscription added later as soon as it is added.
     */
    val disposables = CompositeDisposable()

    /**
     * Assigned from outside after construction. While it is null, both `changeValues` overloads
     * and both `changeValuesSingle` overloads return null, and `dataKey2DataMap` yields a fresh
     * empty map, so any update written through it is lost.
     */
    var deviceViewModel: DeviceViewModel? = null

    /**
     * Refreshed by `updateRule` from `rule.getCustomValue` each time a rule-tracked dataKey is
     * updated; it stays null until then or when the entity has no rule.
     */
    var customValue: String? = null
    /**
     * Starts true and is changed only by a `device_offline_status` update: exactly "1" sets it
     * true, and any other value, including an empty one, sets it false.
     */
    var isOnLine = true
    /**
     * Snapshot of the entity's uiElement JSON taken once in init; it is not refreshed if
     * `uiElement` changes later, and it is empty when `uiElement` is null.
     */
    var uiElementStr = ""
    /**
     * Cache that maps a trigger key to the next-page action already resolved for it.
     * `getNextPageByKey` fills it with trigger keys, while `updateNextPageTranslateMap` fills it
     * with default nextPageAction strings as keys.
     */
    var nextPageTranslateMap: HashMap<String, String> = hashMapOf()

    // 是否隐藏view(默认不隐藏)
    var isHidden = false
    /**
     * Set at first from the rule's `isVDisable`, then from `rule.isDisable(data)` on each
     * rule-tracked update.
     */
    var isDisabled = false
    var pageVersion = ""

    /**
     * Runs with the constructor's entity. A missing rule leaves both flags false, and
     * `pageVersion` always starts at "1.0" whatever the entity holds.
     */
    init {
        this.isHidden = pelraRoEntity.rule?.isVHide ?: false
        this.isDisabled = pelraRoEntity.rule?.isVDisable ?: false
        this.pageVersion = "1.0"
        this.uiElementStr = pelraRoEntity.uiElement?.toJSONString() ?: ""
    }

    /**
     * Shortcut that takes the did from the currently loaded device. It returns null without
     * sending anything when no device data is loaded, and it never updates the value locally
     * before the request or passes a callback.
     */
    open fun changeValues(dataKey: String,
                          value: String,
                          isChangeAttrLocal: Boolean = false,
                          isShake: Boolean = true
    ): Disposable? {
        val device = deviceViewModel?.baseDeviceData?.value ?: return null
        // `isShake` is passed by name because the positional slots after `isChangeAttrLocal` are
        // `isChangeAttrLocalFirst` and `callBack`.
        return changeValues(device.did, dataKey, value, isChangeAttrLocal, isShake = isShake)
    }

    /**
     * Sends one control value and returns the subscription, or null when did, dataKey or value is
     * null or `changeValuesSingle` builds no request. `isChangeAttrLocalFirst` writes the value
     * into the local WidgetData before sending. `isChangeAttrLocal` instead writes it only after a
     * success.
     */
    open fun changeValues(did: String?,
                          dataKey: String?,
                          value: String?,
                          isChangeAttrLocal: Boolean = false,
                          isChangeAttrLocalFirst: Boolean = false,
                          callBack: Callback<String>? = null,
                          isShake: Boolean = true
    ): Disposable? {
        var disposable: Disposable? = null
        if (did != null && dataKey != null && value != null) {
            // Optimistic write: the view model sees the new value at once. Nothing in the error
            // branch restores the old value, so it stays even if the request fails.
            if (isChangeAttrLocalFirst) {
                getWidgetDataByDataKey(dataKey)?.also { it.value = value }?.let { data ->
                    deviceViewModel?.updateWidget(dataKey, data)
                }
            }
            // Building the request already triggers the vibration inside `changeValuesSingle`,
            // before anything subscribes.
            val request = changeValuesSingle(did, dataKey, value)

            // Both handlers run on the main thread because `changeValuesSingle` ends with
            // `observeOn(mainThread)`.
            disposable = request?.subscribe({ result ->
                if (!isChangeAttrLocalFirst && isChangeAttrLocal) {
                    getWidgetDataByDataKey(dataKey)?.also { it.value = value }?.let { data ->
                        deviceViewModel?.updateWidget(dataKey, data)
                    }
                }
                callBack?.onSuccess(result)
            }, { throwable ->
                val activity = deviceViewModel?.webView?.context as? BaseActivity<*>
                activity?.apply {
                    handleError(throwable)
                    if (throwable is ApiException2) {
                        callBack?.onFailed(throwable.code, throwable.message ?: "")
                    }
                }
            })
            // The null check is needed because the request itself may be null.
            if (disposable != null) {
                disposables.add(disposable)
            }
        }
        return disposable
    }

    /**
     * Same as the did-taking overload, but it uses the loaded device's did and returns null when
     * no device data is loaded.
     */
    fun changeValuesSingle(
        dataKey: String?,
        value: String?,
        isShake: Boolean = true
    ): Single<String>? {
        val device = deviceViewModel?.baseDeviceData?.value ?: return null
        return changeValuesSingle(device.did, dataKey, value, isShake)
    }

    /**
     * Builds the control request without subscribing to it. It returns null when did, dataKey or
     * value is null or when there is no view model.
     */
    fun changeValuesSingle(
        did: String?,
        dataKey: String?,
        value: String?,
        isShake: Boolean = true
    ): Single<String>? {
        if (did != null && dataKey != null && value != null) {
            // The vibration happens when the Single is built, not when it is subscribed or
            // succeeds.
            if (isShake) {
                VibrationHelper.vibrate()
            }
            // The page config version, or the literal "5" when the view model has none, is wrapped
            // in an AtomicReference and handed to ControlRequestFunction.
            deviceViewModel?.let { viewModel ->
                val pageVersionRef = AtomicReference<String?>()
                // 没有页面配置版本时使用默认视图版本
                pageVersionRef.set(deviceViewModel?.pageConfigVersion?.value ?: "5")
                // First the view model's JS converts the dataKey/value pair into control data,
                // using the current device data. Then ControlRequestFunction maps that result into
                // the Single<String> request, and results are delivered on the main thread.
                return viewModel.configUIEntity
                    .convertControlDataByJs(viewModel.webView, viewModel.baseDeviceData?.value, dataKey, value)
                    .flatMap(ControlRequestFunction(pageVersionRef, this, dataKey, value, did))
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
        // Reached when an argument is null or `deviceViewModel` is null.
        return null
    }

    /**
     * Writes the value into both `value` and `newValue` of the local WidgetData. It then finds the
     * first unpacking method whose datakeys include this dataKey and runs it in JS.
     */
    open fun changeAttrLocalByJs(dataKey: String, value: String) {
        getWidgetDataByDataKey(dataKey)?.let {
            it.value = value
            it.newValue = value
        }
        deviceViewModel?.let { viewModel ->
            val unpacking =
                viewModel.configUIEntity?.method?.unpacking?.firstOrNull { item -> item.datakeys.contains(dataKey) }
            unpacking?.let { m ->
                viewModel.configUIEntity?.run {
                    // The JS call is subscribed with no handlers and is not added to
                    // `disposables`, so its result and any error are not handled here, and
                    // `clear()` does not cancel it.
                    val call = getWidgetDataFromJs(viewModel.webView, m, viewModel.baseDeviceData?.value)
                    call?.subscribeOn(AndroidSchedulers.mainThread())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe()
                }
            }
        }
    }
    /**
     * 属性值转换成对应字段
     */
    open fun changeProp(attr: String, value: String, isChangeAttrLocal: Boolean = false, isShake: Boolean = true) {
        // Base behaviour treats the attribute name as the dataKey and sends it through the
        // shortcut `changeValues`, without a callback or optimistic write.
        changeValues(attr, value, isChangeAttrLocal, isShake)
    }

    /**
     * 清空数据
     */
    open fun clear() {
        // Disposes all tracked subscriptions once. After disposal the guard makes any later call a
        // no-op.
        if (!disposables.isDisposed) {
            disposables.dispose()
            disposables.clear()
        }
    }

    /**
     * 获取元素对应类型的文本
     */
    open fun getText(element: Any?, mainTextType: Int, useFirst: Boolean = false): String {
        // `mainTextType` picks the text slot (1 title, 2 desc, 3 hint, 4 icon, 5 subtitle, per
        // `getMainText`). `useFirst` becomes `isCustomValueFunction`, which lets an unmatched or
        // missing value fall back to the first value-list entry. The result is "" when nothing
        // resolves.
        return getMainTextValue(getDatas(), mainTextType, element, useFirst) ?: ""
    }

    open fun getIcon(element: Any?, useFirst: Boolean = true): String {
        // Icon slot 4; unlike `getText`, this defaults to falling back to the first value-list
        // entry.
        return getMainTextValue(getDatas(), 4, element, useFirst) ?:""
    }

    /**
     * 对象显示的图标内容
     *
     * @param element  需要显示的UIElement 对象
     */
    fun getIconValueBean(element: Any?): IconValueBean {
        // Pairs the resolved icon with the element's default icon, using the current data
        // snapshot.
        return buildIconValue(getDatas(), element)
    }

    /**
     * 根据dataKey获取对应的key
     *
     * @param dataKey
     * @return
     */
    fun getKey(dataKey: String): String {
        // Scans `uiElement` in order and returns the `key` of the first entry whose `dataKey`
        // equals the argument; it returns "" when there is no match or `uiElement` is empty.
        for (i in 0 until (pelraRoEntity.uiElement.size)) {
            val jsonObject = pelraRoEntity.uiElement.getJSONObject(i)
            if (TextUtils.equals(dataKey, jsonObject.getString("dataKey"))) {
                val action = jsonObject.getString("key")
                return action
            }
        }
        return ""
    }


    /**
     * 通过trigger type 获取 对应的 path
     */
    fun getNextPageByAction(nextPageAction: String): NextPage? {
        // Parses `uiElement` into UIElement objects on every call. It returns the `nextPage` of
        // the first element whose non-empty `nextPageAction` equals the argument, or null.
        val elements = JSON.parseArray(pelraRoEntity.uiElement.toJSONString(), UIElement::class.java)
        elements?.forEach {
            if (!it.nextPageAction.isNullOrEmpty() && it.nextPageAction == nextPageAction) {
                return it.nextPage
            }
        }
        return null
    }
    /**
     * 根据trigger获取对应的Key
     *
     * @param trigger
     * @return
     */
    fun getNextPageByKey(trigger: String?): String {
        // Resolution order: first the cached translation for the trigger, then the first primary
        // widget data whose action is set and whose key matches (any key when the trigger is
        // empty), then the uiElement default. Example: trigger "k" not cached, with primary data
        // {key "k", action "open"}, caches k→"open" and returns "open".
        val defaultValue = getNextPageDefault(trigger)
        // The default is computed before this check even when the cache or the primary list
        // answers.
        val tempTrigger = if (trigger != null)nextPageTranslateMap[trigger] else null
        if (!tempTrigger.isNullOrEmpty()) {
            return tempTrigger
        }
        pelraRoEntity.primaryWidgetDataList?.let { list ->
            if (list.isNotEmpty()) {
                list.forEach { item ->
                    if (!item.action.isNullOrEmpty() && (trigger.isNullOrEmpty() || item.key == trigger)) {
                        // An empty trigger is still cached under "" because only null is skipped;
                        // a later empty trigger then returns the first action found earlier.
                        if (trigger != null) {
                            nextPageTranslateMap[trigger] = item.action
                        }
                        return  item.action
                    }
                }
            }
        }
        return defaultValue
    }

    /**
     * Returns the nextPageAction of the first uiElement entry that has one and whose key equals
     * the trigger; when the trigger is null or empty, any key matches. It returns "" when none
     * matches.
     */
    private fun getNextPageDefault(trigger: String?): String {
        val elements = JSON.parseArray(pelraRoEntity.uiElement.toJSONString(), UIElement::class.java)
        elements?.forEach {
            if (!it.nextPageAction.isNullOrEmpty() && (trigger.isNullOrEmpty() || it.key == trigger)) {
                return it.nextPageAction
            }
        }
        return ""
    }

    /**
     * 获取简单的控制action
     */
    fun getSimpleNextPageAction():String {
        // The cache is used only when it holds exactly one entry. With zero or several entries, or
        // a null cached value, the first uiElement nextPageAction is used instead.
        return if (nextPageTranslateMap.size == 1) {
            nextPageTranslateMap.get(nextPageTranslateMap.keys.first()) ?: getNextPageDefault(null)
        } else {
            getNextPageDefault(null)
        }
    }


    /**
     * This is the view model's own shared map, so writes through it change the data every widget
     * of the device reads. Without a loaded device each access returns a new empty ArrayMap, so
     * writes are discarded.
     */
    val dataKey2DataMap: ArrayMap<String, WidgetData>
        get() = deviceViewModel?.baseDeviceData?.value?.deviceDatakeyDataMap ?: ArrayMap()


    /**
     * Builds a new list of the map's values in map iteration order, so callers can hold it while
     * the map changes.
     */
    fun getDatas():List<WidgetData> {
        val datas = mutableListOf<WidgetData>()
        dataKey2DataMap.entries.forEach { datas.add(it.value) }
        return datas
    }



    /**
     * Null or empty dataKeys, and a missing view model or device, all yield null.
     */
    open fun getWidgetDataByDataKey(dataKey: String?): WidgetData? {
        if (dataKey.isNullOrEmpty()) return null

        return deviceViewModel?.baseDeviceData?.value?.getDataByDataKey(dataKey)
    }

    /**
     * 设置是否隐藏view
     *
     * @param isHidden
     */
    fun needHiddenView(isHidden: Boolean) {
        this.isHidden = isHidden
    }

    /**
     * 是否隐藏
     */
    fun isViewHidden(): Boolean {
        return isHidden
    }

    /**
     * 通用数据
     *
     * @param attr   json中的dataKey
     * @param value 值
     */
    open fun needUpdateByAttr(attr: String, value: String): Boolean {
        // The base class handles only the offline flag and returns true for it, meaning the update
        // was consumed. Subclasses override this to react to their own attributes; the WidgetData
        // overload calls it after every rule-tracked update.
        if (attr == "device_offline_status") {
            isOnLine = "1" == value
            return true
        }
        return false
    }


    /**
     * 处理 Device_update_uiElement 事件
     *
     * @param attr   json中的dataKey
     * @param value 值
     */
    open fun needUpdateByUIElement(attr: String, value: String): Boolean {
        // Handles uiElement update events. It sets the offline flag, or, for a dataKey the entity
        // tracks in its rule, writes the value into the shared map and then re-runs the rule and
        // number formatting. Unlike the WidgetData overload, it does not touch the next-page cache
        // or call the string hook.
        if (attr == "device_offline_status") {
            isOnLine = "1" == value
            return true
        }
        if (pelraRoEntity.containsKeyWithRule(attr)) {
            // 如果 找到了直接更新
            val datas = dataKey2DataMap
            // An existing WidgetData is mutated in place so other holders see the new value;
            // otherwise a new one is inserted. Without a loaded device each read of
            // `dataKey2DataMap` is a separate empty map, so the rule and formatting steps receive
            // null and do nothing.
            datas[attr] = dataKey2DataMap[attr]?.also { it.value = value } ?: WidgetData(attr, value)
            updateRule(dataKey2DataMap[attr])
            formatNumericalValue(dataKey2DataMap[attr])
            return true
        }
        return false
    }


    /**
     * 根据属性 更新卡片数据
     *
     * @param dataKey  json中的dataKey
     * @param data 数据
     * @return
     */
    open fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        // Handles a full WidgetData update. The offline key only flips `isOnLine`. A rule-tracked
        // key merges into the existing object through `updateByJsData`, keeping the same instance,
        // or stores the incoming one. The order is store, then rule, next-page cache, number
        // formatting, and finally the subclass hook. It returns true whatever the hook returns.
        if (dataKey == "device_offline_status") {
            isOnLine = "1" == data.value
            return true
        }
        if (pelraRoEntity.containsKeyWithRule(dataKey)) {
            val updateData = dataKey2DataMap[dataKey]?.apply {
                updateByJsData(data)
            } ?: data
            dataKey2DataMap[dataKey] = updateData
            updateRule(updateData)
            updateNextPageTranslateMap(updateData)
            formatNumericalValue(updateData)
            // The hook receives the raw `value`, not the formatted `newValue`, and its boolean
            // result is ignored.
            needUpdateByAttr(dataKey, updateData.value)
            return true
        }
        return false
    }

    /**
     * Applies the entity-level unit multiple and then precision, each feeding `newValue`. Example:
     * value "1234" with multiple "-100" gives 12.34, and precision "1" then formats "12.3". A key
     * with neither entry leaves any earlier `newValue` unchanged.
     */
    private fun formatNumericalValue(widgetData: WidgetData?) {
        widgetData?.let {wData->
            var result: Pair<Boolean, String> = Pair(false, wData.value)
            if (pelraRoEntity.dataKeys2UnitMultipleMap.containsKey(wData.dataKey)) {
                val unitMultiple = pelraRoEntity.dataKeys2UnitMultipleMap[wData.dataKey]
                unitMultiple?.let { unitValue ->
                    result = applyUnitMultiple(result.second, unitValue)
                    if (result.first) {
                        wData.newValue = result.second
                        wData.isContainsNewValue = true
                    }
                }
            }

            // Precision works on the unit-converted text when a conversion happened, otherwise on
            // the raw value; a non-numeric precision setting is replaced by "0", which rounds to a
            // whole number.
            if (pelraRoEntity.dataKeys2PrecisionMap.containsKey(wData.dataKey)) {
                val precision = pelraRoEntity.dataKeys2PrecisionMap[wData.dataKey]
                precision?.let { p ->
                    val precisionResult = formatPrecision(
                        result.second,
                        if(FormatUtils.isNumeric(p)) { p } else { "0" }
                    )
                    if (precisionResult.first) {
                        wData.newValue = precisionResult.second
                        wData.isContainsNewValue = true
                    }
                }
            }
        }
    }

    /**
     * When the data carries an action, it caches that action under the default nextPageAction for
     * the data's key. That cache key is "" when no uiElement entry has one, which
     * `getNextPageByKey` with an empty trigger would then return.
     */
    private fun updateNextPageTranslateMap(data: WidgetData) {
        if (!data.action.isNullOrEmpty()) {
            val defaultNextPage = getNextPageDefault(data.key)
            nextPageTranslateMap.put(defaultNextPage, data.action)
        }
    }

    /**
     * With no rule on the entity, the hidden, disabled and custom-value fields keep their current
     * values.
     */
    private fun updateRule(data: WidgetData?) {
        if (data != null) {
            pelraRoEntity.rule?.let {
                isHidden = it.isHide(data)
                isDisabled = it.isDisable(data)
                customValue = it.getCustomValue(data)
            }
        }
    }

    /**
     * 当设备model初始化完成后调用
     */
    open fun deviceModelInited() {

    }

    open fun onRecycled() {

    }

    /**
     * A tap on the widget's row (the row's tag is the widget); a widget that acts on it overrides
     * this, the others take no action.
     */
    open fun itemViewClick(view: android.view.View) {
    }


    /**
     * The factories and text helpers here are static and read only their arguments, apart from the
     * mutable `BASE_PAGE_VERSION`.
     */
    companion object {

        /**
         * Exposed to Java as a plain static field and writable from anywhere; `getBasePageVersion`
         * returns whatever value it holds at the time.
         */
        @JvmField
        var BASE_PAGE_VERSION = "1.0"

        fun getBasePageVersion(): String {
            return BASE_PAGE_VERSION
        }

        /**
         * Builds a widget from `widgetId` and the first character of `version`. An empty version
         * gives "", so only `else` branches match it. It returns null for a null or unlisted
         * widgetId, or for a version that a branch without `else` does not list.
         */
        fun createWidget(deviceFunctionEntity: PelraRoEntity): BaseWidgetBean? {
            val rules = deviceFunctionEntity.version
            val type = deviceFunctionEntity.widgetId
            var entity: BaseWidgetBean? = null
            if (type == null) return null
            when (type) {
                "show_multi_state" -> {
                    // Versions "0" and "1" give a ControlWidgetBean with the flag false; "2" gives
                    // the multi-state image widget; any other version gives null.
                    when (rules.take(1)) {
                        "0" -> entity = ControlWidgetBean("0", false, deviceFunctionEntity)
                        "1" -> entity = ControlWidgetBean("1", false, deviceFunctionEntity)
                        "2" -> entity = MultiStateImageWidgetBean(deviceFunctionEntity)
                    }
                }
                "show_top_image_title_bottom_button" -> {
                    entity = TopImageBottomButtonBean(deviceFunctionEntity)
                }
                "show_multi_mode" -> {
                    entity = AcWorkModeWidgetBean(deviceFunctionEntity)
                }
                "show_up_open_animation_and_slider" -> {

                    // Version "1" is the drying-clothes widget; every other version, including an
                    // empty one, is the rolling curtain.
                    when (rules.take(1)) {
                        "1" -> entity = DryingClothesBean(deviceFunctionEntity)

                        else -> {
                            entity = RollingCurtainBean(deviceFunctionEntity)
                        }
                    }
                }
                "show_gas_state_image" -> {
                    entity = GasStateWidgetBean(deviceFunctionEntity)
                }
                "plug" -> {
                    // Every version, including an empty one, yields PlugPowerBean.
                    when (rules.take(1)) {
                        else -> entity = PlugPowerBean(deviceFunctionEntity)
                    }
                }
                "vertical_slider" -> {
                    entity = BrightnessWidgetBean(deviceFunctionEntity)
                }
                "config_color_plate" -> {
                    // Maps version to the light control mode argument: "0" and "2" give 0, "1",
                    // "3" and "4" give 1, and anything else gives 4.
                    when (rules.take(1)) {
                        "0", "2" -> entity = LightControlWidget(deviceFunctionEntity, 0)
                        "1", "3", "4" -> entity = LightControlWidget(deviceFunctionEntity, 1)

                        else -> {
                            entity = LightControlWidget(deviceFunctionEntity, 4)
                        }
                    }
                }
                "config_multi_state" -> {
                    // Only version "0" builds a widget here, with the flag true; other versions
                    // return null.
                    when (rules.take(1)) {
                        "0" -> entity = ControlWidgetBean("0", true, deviceFunctionEntity)
                    }
                }
                "show_double_open_animation"->{
                    // Version "1" gives mode 2, "0" gives mode 1, and any other version gives mode
                    // 3.
                    when (rules.take(1)) {
                        "1" -> entity = BipartiteCurtainBean(deviceFunctionEntity,2)
                        "0" -> entity = BipartiteCurtainBean(deviceFunctionEntity,1)
                        else -> {
                            entity = BipartiteCurtainBean(deviceFunctionEntity,3)
                        }
                    }
                }
                "device_image", "show_image" -> {
                    entity = ImageWidgetBean(deviceFunctionEntity)
                }

                "show_image_gif" -> {
                    // 带动画的
                    entity = DynamicBrightnessWidget(deviceFunctionEntity)
                }

                "config_btn_panel" ->{
                    entity = ConfigRemoteControlBean(deviceFunctionEntity)
                }
                "config_music" ->{
                    entity =TopImageWidget(deviceFunctionEntity)
                }
                "multi_switch", "config_multi_switch" -> {

                    // The full version string, not just its first character, is passed on to the
                    // element widget.
                    if (rules.take(1)=="1") {
                        //九宫格
                        entity = VerticalElementWidget(rules,deviceFunctionEntity)
                    } else {
                        //一字开关
                        entity = ElementWidget(rules,deviceFunctionEntity)
                    }
                }
            }
            return entity
        }

        /**
         * Factory keyed by `widgetId` and the first version character. `pageVersion` is used only
         * by CommonWidgetBeanV1. A null widgetId, an unlisted widgetId, or a version with no
         * matching branch gives null.
         */
        fun createWidget(widgetEntity: PelraRoEntity, pageVersion: String): BaseWidgetBean? {

            var baseWidgetBean: BaseWidgetBean? = null
            val version = widgetEntity.version
            val widgetType = widgetEntity.widgetId?: return null
            when (widgetType) {
                "show_single_info", "show_common_info" -> {
                    // Unknown or empty versions fall back to CommonWidgetBean rather than null.
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> CommonWidgetBean(widgetEntity)
                        "1" -> CommonWidgetBeanV1(widgetEntity, pageVersion)
                        "2" -> SingleInfoWidgetBean(widgetEntity)
                        "3" -> CommonWidgetBeanV3(widgetEntity)
                        "4" -> CommonWidgetBeanV4(widgetEntity)
                        else -> CommonWidgetBean(widgetEntity)
                    }
                }
                "show_mutable_list_vertical" -> {
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> NextPageWidget(widgetEntity)
                        "1" -> GroupStatusListBean(widgetEntity)
                        else -> null
                    }
                }
                "config_slider_and_button" -> {
                    baseWidgetBean = ConfigRemoteControlV2Bean(widgetEntity)
                }
                "show_info_two_item" -> {
                    baseWidgetBean = InfoWidget(widgetEntity)
                }
                "show_offline_info" -> {
                    baseWidgetBean = InfoWidgetBean(widgetEntity)
                }

                "config_switch" -> {
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> NoStatusSwitchBean(widgetEntity)
                        "1" -> ConfigSwitchWidget(widgetEntity)
                        else -> null
                    }
                }
                "config_two_button" -> {
                    baseWidgetBean = TwoBtnWidgetBean(widgetEntity)
                }
                "config_three_button" -> {
                    baseWidgetBean = if(version.take(1) =="1")
                    {
                        DualStateItemWidget(widgetEntity)
                    }
                    else{
                        DualStateWidget(widgetEntity)
                    }
                }
                "config_mutable_state_list" -> {
                    baseWidgetBean = ScenePanelWidgetBean(widgetEntity)
                }
                "config_function_tips_first_time" -> {
                    baseWidgetBean = SharedVisibilityWidget(widgetEntity)
                }
                "config_function_tips" -> {
                    baseWidgetBean = ScenePanelConfirmBean(widgetEntity)
                }
                "config_list" -> {
                    baseWidgetBean = when (version.take(1)) {
                        "2" -> ListWidget(widgetEntity)
                        "0" -> TitleHintWidget(widgetEntity)
                        else -> null
                    }
                }
                "config_mutable_color_icon_list" -> {
                    baseWidgetBean = ProfileGridWidgetBean(widgetEntity)
                }
                "config_mutable_list" -> {
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> SelectWidget("0", widgetEntity)
                        "1" -> ProfileGridWidgetBean(widgetEntity)
                        "2" -> SelectWidget("2", widgetEntity)
                        else -> null
                    }
                }
                "config_multiple_select_list" -> {
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> MultiSelectWidgetBean(widgetEntity)
                        else -> null
                    }
                }
                //--------------------------------数字滑块控制开始------------------------------------------------------------
                "config_double_slider" -> {
                    // Versions "0"–"2" build RangeWidget with modes 1–3, and "3" builds the config
                    // slider.
                    baseWidgetBean = when (version.take(1)) {
                        "0" -> RangeWidget(widgetEntity, 1)
                        "1" -> RangeWidget(widgetEntity, 2)
                        "2" -> RangeWidget(widgetEntity, 3)
                        "3" -> ConfigSliderBean(widgetEntity)
                        else -> null
                    }
                }
                //--------------------------------数字滑块控制结束------------------------------------------------------------
                "config_multi_button"-> {
                    baseWidgetBean = MultiElementWidget(widgetEntity)
                }
                "config_step" -> {
                    baseWidgetBean = TemperatureWidgetBean(widgetEntity)
                }
                "show_three_info", "show_info_three_item" -> {
                    baseWidgetBean = CostEnergyBean(widgetEntity)
                }
                "sleep_record_info" -> {
                    baseWidgetBean = SleepingRecordBean(widgetEntity)
                }

                "config_progress", "config_progress_no_bar" -> {
                    // Both ids produce NoThumbSBBean, since a Kotlin `when` takes the first branch
                    // whose value matches.
                    baseWidgetBean = NoThumbSBBean(widgetEntity)
                }
                "config_progress" -> {
                    baseWidgetBean = ProgressWidgetBean(widgetEntity)
                }
            }
            return baseWidgetBean
        }

        /**
         * Resolves the text for one slot of an element. A null element gives null. Any result that
         * still contains "${" after resolution becomes "", so unfilled placeholders never reach
         * the UI.
         */
        fun getMainTextValue(
            datas: List<WidgetData>?,
            index: Int,
            elementObj: Any?,
            isCustomValueFunction: Boolean = false
        ): String? {
            if (elementObj == null) return null

            val defaultText = getDefaultText(elementObj, index)
            val isDefaultText = hasDefaultText(elementObj, index)

            val result = resolveText(datas, index, defaultText, isDefaultText, elementObj, isCustomValueFunction)
                ?: return null

            return if (result.contains("\${")) "" else result
        }
        /**
         * Resolves text in this order: with no data, the formatted default. With a value list and
         * a dataKey, the matched entry's name or icon, filled into the main text. With no value
         * list and an empty main text, the data's own text value or the default. Otherwise the
         * main text is parsed against formatted copies of the data.
         */
        fun resolveText(
            datas: List<WidgetData>?,
            index: Int,
            rawDefaultText: String,
            isDefaultText: Boolean,
            elementObj: Any?,
            isCustomValueFunction: Boolean = false
        ): String? {
            if (elementObj == null) return null

            // A default that itself contains a placeholder is treated as empty.
            val resolvedDefault = if (rawDefaultText.contains("\${")) "" else rawDefaultText

            if (datas.isNullOrEmpty()) {
                return TextParseUtils.formatResult(resolvedDefault)
            }

            val mainText = getMainText(elementObj, index)

            val dataKey: String
            val matchedData: WidgetData?
            val valueList: JSONArray?

            when (elementObj) {
                is UIElement -> {
                    // When the element names no dataKey, one is taken from the main text:
                    // UIElement uses the single-key parser, UIElementV2 the general one.
                    dataKey = if (elementObj.dataKey.isNullOrEmpty()) {
                        TextParseUtils.parseTextToSingleDataKey(mainText)
                    } else {
                        elementObj.dataKey
                    }
                    matchedData = findWidgetData(datas, dataKey)
                    valueList = elementObj.getValueList()
                }
                is UIElementV2 -> {
                    dataKey = if (elementObj.dataKey.isNullOrEmpty()) {
                        TextParseUtils.parseTextToDataKey(mainText)
                    } else {
                        elementObj.dataKey
                    }
                    matchedData = findWidgetData(datas, dataKey)
                    valueList = elementObj.valueList
                }
                else -> {
                    // Other element types have an empty main text, so they always end with the
                    // formatted default.
                    dataKey = ""
                    matchedData = null
                    valueList = null
                }
            }

            // Entries already holding a `newValue` are deep-copied through JSON with it cleared.
            // The others stay the same objects, so formatting for the element's own dataKey can
            // set `newValue` on the shared data.
            val dataCopies = ArrayList<WidgetData>().apply { addAll(copyWidgetDataList(datas, elementObj)) }
            var targetData = matchedData

            if (!valueList.isNullOrEmpty() && dataKey.isNotEmpty()) {
                if (targetData == null) {
                    // When no data exists for the key, only the custom-value mode continues, by
                    // assuming the first list entry's value with a default timestamp.
                    if (!isCustomValueFunction) {
                        return TextParseUtils.formatResult(resolvedDefault)
                    }
                    targetData = WidgetData().apply {
                        value = valueList.getJSONObject(0).getString("value")
                    }
                }

                val currentData: WidgetData = targetData
                val timestamp = currentData.time
                var matched = false

                // Entries are matched by exact string equality of `value`. Example: list
                // [{"value":"0","name":"Off"},{"value":"1","name":"On"}] with data value "1" and
                // an empty main text returns "On" unformatted. With a main text, "On" replaces the
                // key's copy and the main text is parsed.
                for (i in 0 until valueList.size) {
                    val valueObj = valueList.getJSONObject(i)
                    val value = valueObj.getString("value")
                    // Slot 4 reads the entry's `icon`; every other slot reads `name`.
                    var name = if (index == 4) valueObj.getString("icon") else valueObj.getString("name")

                    if (currentData.value == value) {
                        if (mainText.isEmpty()) {
                            return name
                        }

                        // A name that holds its own placeholders is resolved first against the
                        // formatted copies.
                        if (!name.isNullOrEmpty() && name.contains("$")) {
                            name = parseText(index, name, resolvedDefault, dataCopies)
                        }

                        updateWidgetData(dataCopies, index, dataKey, name, timestamp)
                        matched = true
                        break
                    }
                }

                // 没有匹配的值时使用第一个
                if (!matched && isCustomValueFunction) {
                    val firstObj = valueList.getJSONObject(0)
                    var firstName = if (index == 4) firstObj.getString("icon") else firstObj.getString("name")

                    if (mainText.isEmpty()) {
                        return firstName
                    }

                    if (!firstName.isNullOrEmpty() && firstName.contains("$")) {
                        firstName = parseText(index, firstName, resolvedDefault, dataCopies)
                    }

                    updateWidgetData(dataCopies, index, dataKey, firstName, timestamp)
                }
            } else if (mainText.isEmpty()) {
                if (dataKey.isNotEmpty()) {
                    getTextValue(matchedData, index)?.let { return it }
                }
                return TextParseUtils.formatResult(resolvedDefault)
            }

            return parseText(index, mainText, resolvedDefault, dataCopies)
        }

        /**
         * The icon slot uses the icon parser; all results pass through `formatResult`.
         */
        private fun parseText(index: Int, text: String, defaultText: String, datas: ArrayList<WidgetData>): String {
            if (index == 4) {
                return TextParseUtils.formatResult(TextParseUtils.parseIconText(text, defaultText, datas))
            }
            return TextParseUtils.formatResult(TextParseUtils.parseText(index, text, defaultText, datas))
        }

        /**
         * Replaces the first copy for the dataKey with a synthetic entry that keeps the original
         * timestamp. For the icon slot the text goes into `icon` with an empty value; otherwise it
         * becomes the value.
         */
        private fun updateWidgetData(datas: ArrayList<WidgetData>, index: Int, dataKey: String, text: String, timestamp: Long) {
            findWidgetData(datas, dataKey)?.let { datas.remove(it) }
            if (index == 4) {
                val convertedText = TextParseUtils.formatResult(text)
                datas.add(WidgetData(dataKey, "", timestamp).apply { icon = convertedText })
            } else {
                datas.add(WidgetData(dataKey, TextParseUtils.formatResult(text), timestamp))
            }
        }

        private fun findWidgetData(datas: List<WidgetData>, dataKey: String): WidgetData? {
            // Returns the first entry whose dataKey matches, or null.
            return datas.find { it.getDataKey() == dataKey }
        }

        private fun copyWidgetDataList(datas: Collection<WidgetData>?, elementObj: Any?): List<WidgetData> {
            val result = ArrayList<WidgetData>()
            datas?.forEach { data ->
                result.add(applyFormatRules(data, elementObj))
            }
            return result
        }

        /**
         * Returns the data with the element's unit multiple and precision applied, but only when
         * the data belongs to the element's dataKey. That key is the element's own one, or else a
         * key parsed from the element's whole JSON. With no precision set, "0" is used, so "12.6"
         * becomes "13".
         */
        private fun applyFormatRules(data: WidgetData, elementObj: Any?): WidgetData {
            var processedData = data
            if (data.isContainsNewValue) {
                val jsonStr = JsonUtils.toJsonString(data)
                processedData = JsonUtils.parseObject(jsonStr, WidgetData::class.java).apply {
                    newValue = ""
                    isContainsNewValue = false
                }
            }

            val dataKey = getDataKey(elementObj)
                ?: TextParseUtils.parseTextToSingleDataKey(JSON.toJSONString(elementObj))

            // Data for other keys is returned untouched apart from the cleared copy.
            if (dataKey != data.dataKey) {
                return processedData
            }

            val unitMultiple = getUnitMultiple(elementObj)
            val precision = getPrecision(elementObj)

            // Conversion starts from the original `value`, not from any cleared `newValue`.
            var numericResult: Pair<Boolean, String> = Pair(false, data.value)
            if (unitMultiple != null) {
                numericResult = applyUnitMultiple(numericResult.second, unitMultiple)
                if (numericResult.first) {
                    processedData.newValue = numericResult.second
                    processedData.isContainsNewValue = true
                }
            }

            val finalResult = if (precision != null) {
                formatPrecision(numericResult.second, precision)
            } else {
                formatPrecision(numericResult.second, "0")
            }

            if (finalResult.first) {
                processedData.newValue = finalResult.second
                processedData.isContainsNewValue = true
            }

            return processedData
        }
        
        /**
         * Empty strings are mapped to null so callers treat them like an absent field; unknown
         * types also give null.
         */
        private fun getDataKey(elementObj: Any?): String? {
            return when (elementObj) {
                is UIElement -> if (elementObj.dataKey.isNullOrEmpty()) null else elementObj.dataKey
                is UIElementV2 -> if (elementObj.dataKey.isNullOrEmpty()) null else elementObj.dataKey
                else -> null
            }
        }
        
        private fun getPrecision(elementObj: Any?): String? {
            return when (elementObj) {
                is UIElement -> if (elementObj.precision.isNullOrEmpty()) null else elementObj.precision
                is UIElementV2 -> if (elementObj.precision.isNullOrEmpty()) null else elementObj.precision
                else -> null
            }
        }
        
        private fun getUnitMultiple(elementObj: Any?): String? {
            return when (elementObj) {
                is UIElement -> if (elementObj.unitMultiple.isNullOrEmpty()) null else elementObj.unitMultiple
                is UIElementV2 -> if (elementObj.unitMultiple.isNullOrEmpty()) null else elementObj.unitMultiple
                else -> null
            }
        }

        /**
         * Resolves the icon text and pairs it with the element's default icon; a null element gets
         * an empty default.
         */
        fun buildIconValue(datas: List<WidgetData>?, elementObj: Any?, isCustomValueFunction: Boolean = true): IconValueBean {
            return IconValueBean(
                getIconText(datas, elementObj, isCustomValueFunction),
                if (elementObj == null) "" else getDefaultText(elementObj, 4)
            )
        }

        /**
         * Per-slot text stored on the data wins; otherwise `newValue` is used only when flagged as
         * present, else null.
         */
        private fun getTextValue(data: WidgetData?, index: Int): String? {
            if (data == null) return null
            if (data.containsTextValue(index)) {
                return data.findTextValue(index)
            }
            return if (data.isContainsNewValue) data.newValue else null
        }

        /**
         * Slots map to 1 title, 2 description, 3 hint, 4 icon and 5 subtitle. UIElementV2 has no
         * slot 5, and unknown slots or types give "".
         */
        private fun getDefaultText(elementObj: Any?, index: Int): String {
            var defaultText = ""
            
            when (elementObj) {
                is UIElement -> {
                    when (index) {
                        1 -> defaultText = elementObj.defaultTitle ?: ""
                        2 -> defaultText = elementObj.defaultDesc ?: ""
                        3 -> defaultText = elementObj.defaultHint ?: ""
                        4 -> defaultText = elementObj.defaultIcon
                        5 -> defaultText = elementObj.defaultSubTitle ?: ""
                    }
                }
                is UIElementV2 -> {
                    when (index) {
                        1 -> defaultText = elementObj.title?.defaultX.orEmpty()
                        2 -> defaultText = elementObj.desc?.defaultX.orEmpty()
                        3 -> defaultText = elementObj.hint?.defaultX.orEmpty()
                        4 -> defaultText = elementObj.defaultIcon
                    }
                }
            }
            
            return defaultText
        }
        
        /**
         * Only UIElement titles, descriptions, hints and subtitles can report a default;
         * everything else gives false.
         */
        private fun hasDefaultText(elementObj: Any?, index: Int): Boolean {
            if (elementObj is UIElement) {
                when (index) {
                    1 -> return elementObj.isContainDefault(elementObj.getRawTitle())
                    2 -> return elementObj.isContainDefault(elementObj.getRawDesc())
                    3 -> return elementObj.isContainDefault(elementObj.getRawHint())
                    5 -> return elementObj.isContainDefault(elementObj.getRawSubTitle())
                }
            }
            return false
        }
        
        /**
         * Uses the configured text and falls back to the default when it is empty. For the icon, a
         * non-empty key is wrapped as a placeholder, e.g. key "state" gives "${state}", which the
         * parser later fills.
         */
        private fun getMainText(elementObj: Any?, index: Int): String {
            var mainText = ""
            
            when (elementObj) {
                is UIElement -> {
                    when (index) {
                        1 -> mainText = if (elementObj.title.isNullOrEmpty()) elementObj.defaultTitle else elementObj.title
                        2 -> mainText = if (elementObj.desc.isNullOrEmpty()) elementObj.defaultDesc else elementObj.desc
                        3 -> mainText = if (elementObj.hint.isNullOrEmpty()) elementObj.defaultHint else elementObj.hint
                        4 -> mainText = if (elementObj.icon.key.isEmpty()) elementObj.defaultIcon else "\${${elementObj.icon.key}}"
                        5 -> mainText = if (elementObj.subTitle.isNullOrEmpty()) elementObj.defaultSubTitle else elementObj.subTitle
                    }
                }
                is UIElementV2 -> {
                    when (index) {
                        1 -> mainText = if (elementObj.title?.value?.isNullOrEmpty() != false)
                            elementObj.title?.defaultX ?: "" else elementObj.title?.value ?: ""
                        2 -> mainText = if (elementObj.desc?.value?.isNullOrEmpty() != false)
                            elementObj.desc?.defaultX ?: "" else elementObj.desc?.value ?: ""
                        3 -> mainText = if (elementObj.hint?.value?.isNullOrEmpty() != false)
                            elementObj.hint?.defaultX ?: "" else elementObj.hint?.value ?: ""
                        4 -> mainText = if (elementObj.icon.key.isEmpty())
                            elementObj.defaultIcon else "\${" + elementObj.icon.key + "}"
                    }
                }
            }
            
            return mainText
        }
        
        /**
         * Returns (true, text) only for numeric input and a numeric precision. A whole number
         * loses its decimals whatever the precision, so "5.0" gives "5". Locale.ENGLISH keeps "."
         * as the decimal separator so the text can be parsed back. Example: "3.14159" with
         * precision "2" gives "3.14".
         */
        private fun formatPrecision(value: String, precision: String): Pair<Boolean, String> {
            if (!FormatUtils.isInteger(value) && !FormatUtils.isDecimal(value)) {
                return Pair(false, value)
            }
            if (!FormatUtils.isNumeric(precision)) {
                return Pair(false, value)
            }
            val number = NumberUtils.parseDouble(value)
            if (number % 1 == "0".toDouble()) {
                return Pair(true, number.toLong().toString())
            }
            val formatted = NumberUtils.parseDouble(String.format(Locale.ENGLISH, "%." + precision + "f", number))
            // Values that round to a whole number drop the decimals, e.g. "2.996" with precision
            // "2" formats "3.00" and returns "3".
            if (formatted % 1 == "0".toDouble()) {
                return Pair(true, formatted.toInt().toString())
            }
            return Pair(true, formatted.toString())
        }
        
        /**
         * Works only when both the value and the multiple are integers; anything else returns
         * (false, value). A positive multiple multiplies and a negative one divides by its
         * absolute value. Example: "15" with "10" gives "150", and "15" with "-4" gives "3.75".
         */
        private fun applyUnitMultiple(value: String, unitMultiple: String): Pair<Boolean, String> {
            if (!FormatUtils.isInteger(value)) {
                return Pair(false, value)
            }
            if (!FormatUtils.isInteger(unitMultiple)) {
                return Pair(false, value)
            }
            val multiple = unitMultiple.toInt()
            // 正数为乘，负数为除
            val result = if (multiple > 0) {
                value.toDouble() * Math.abs(multiple)
            } else {
                value.toDouble() / Math.abs(multiple)
            }
            if (result % 1 == "0".toDouble()) {
                return Pair(true, result.toInt().toString())
            }
            return Pair(true, result.toString())
        }

        /**
         * 获取图标对应的文本
         */
        fun getIconText(datas: List<WidgetData>?, elementObj: Any?, isCustomValueFunction: Boolean = true): String? {
            // Icon lookup is slot 4 and falls back to the first value-list entry by default.
            return getMainTextValue(datas, 4, elementObj, isCustomValueFunction)
        }
    }
}
