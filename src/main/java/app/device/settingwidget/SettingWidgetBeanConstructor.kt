/*
 * Turns a tree of setting-widget configuration entities into a flat list of row beans, keeps those
 * rows in step with incoming device values, and builds the picker, multi-choice and confirmation
 * dialogs the rows can open. insertWidgetsListItem walks sections and child widgets recursively
 * and hands each leaf to getWidgetBean, which picks a builder by widgetId. Produced beans go both
 * into the returned Items and into the caller's recycleActionBeanList. Section headers, footers
 * and spacers are ActionCell rows whose data is the section entity. updateWidgetBean later applies
 * a WidgetData update to a built bean in a fixed order: rule visibility, then numeric scaling and
 * precision, then widget-specific state. The object keeps no state of its own; each bean's data
 * field links the row back to its SettingWidgetEntity.
 */
package app.device.settingwidget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBean
import com.evririo.aqara.device.settingWidget.bean.SettingConfigUIEntity
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity
import com.evririo.aqara.device.settingWidget.viewBinder.SettingBigPicEntity
import com.evririo.aqara.device.settingWidget.viewBinder.SettingLevelEntity
import app.automation.listener.ActionCell
import app.ui.dialog.BottomMultiChoiceDialog
import app.ui.dialog.CustomAlertDialog
import app.ui.picker.SinglePickerDialog
import app.ui.storage.StorageUsage
import app.ui.widget.item.CenterTextItemBean
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import app.seekbar.bean.CheckBoxItemSettingViewBean
import app.seekbar.bean.MultiUIElement
import app.seekbar.bean.SeekBarViewBean
import app.device.util2.FastClickHelper
import com.drabevan.external.utils.FormatUtils
import app.device.util2.JsonUtils
import app.device.util2.TextParseUtils
import app.ruler.adapter.util.DisplayUtils
import java.util.Locale
import me.drakeet.multitype.Items

/**
 * 配置设备界面的
 */
object SettingWidgetBeanConstructor {

    /**
     * Builds the rows for a whole configuration page. Rows come out in order: section header (or
     * 8dp spacer), the section's rows, then section footer. Every row except the closing bottom
     * divider is also appended to recycleActionBeanList, so that list and the returned Items
     * differ by that last cell.
     */
    fun insertWidgetsListItem(recycleActionBeanList: MutableList<RecycleActionBean>, widgetEntity: SettingConfigUIEntity): Items {
        val items = Items()
        // Each top-level entity is expanded recursively first. Whether it gets a header, spacer or
        // footer depends only on its own widgetId and text.
        for (settingWidgetEntity in widgetEntity.widgetIds) {
            val itemBeans: Items =
                insertWidgetsListItem(recycleActionBeanList, settingWidgetEntity, false)
            // A widget that produced no rows gets no header, spacer or footer either. An example
            // is an unknown widgetId, for which getWidgetBean returns null.
            if (itemBeans.size == 0) {
                continue
            }
            // The run block exists only so return@run can skip the spacer without skipping the
            // addAll of the section's rows below.
            run {
                if ("setting_list_section" == settingWidgetEntity.widgetId) {
                    if (!TextUtils.isEmpty(settingWidgetEntity.header)) {
                        val entity = buildCommonRvSpace(true, settingWidgetEntity)
                        if (entity != null) {
                            items.add(entity)
                            recycleActionBeanList.add(entity)
                        }
                    } else {
                        // A section without a header gets an 8dp spacer above it, unless its style
                        // turns the top interval off.
                        if (settingWidgetEntity.style != null) {
                            if (settingWidgetEntity.style.isTopIntervalDisable()) {
                                return@run
                            }
                        }
                        // No spacer is added before the very first row of the page. For example,
                        // two headerless sections give [rows A, spacer, rows B].
                        if (items.size != 0) {
                            val entity = buildListItemSpace(settingWidgetEntity)
                            items.add(entity)
                            recycleActionBeanList.add(entity)
                        }
                    }
                }
            }
            items.addAll(itemBeans)
            if ("setting_list_section" == settingWidgetEntity.widgetId) {
                // A footer row is added only when footer text is present. It comes after the
                // section's rows.
                if (!settingWidgetEntity.footer.isNullOrEmpty()) {
                    val entity = buildCommonRvSpace(false, settingWidgetEntity)
                    if (entity != null) {
                        items.add(entity)
                        recycleActionBeanList.add(entity)
                    }
                }
            }
        }
        if (!items.isEmpty()) {
            // A closing divider cell is added only when the page has at least one row. An empty
            // configuration therefore returns an empty Items.
            items.add(ActionCell(true, false)) //最底部的分割线
        }
        // Must run after all rows, including the closing divider, are in place, because it looks
        // at each row's neighbour.
        updateShadowLine(items) //处理阴影分割线的逻辑
        return items
    }

    /**
     * 处理阴影分割线的逻辑
     */
    private fun updateShadowLine(items: Items) {
        // Every LifeHelperItemViewBean gets a header shadow, which is then removed when the next
        // row is an ActionCell or the bean is the last row. For [header cell, A, B, divider cell],
        // A keeps its shadow and B loses it.
        for (i in items.indices) {
            val item = items[i]
            if (item is LifeHelperItemViewBean) {
                val itemBean = item
                itemBean.setShowHeaderShadow(true)
                val index = items.indexOf(item)
                // An item at index 0 also loses its shadow when an ActionCell follows it.
                if (index >= 0 && index < items.size - 1) {
                    val nextItem = items[index + 1]
                    if (nextItem is ActionCell) {
                        itemBean.setShowHeaderShadow(false)
                    }
                } else if (index == items.size - 1) {
                    itemBean.setShowHeaderShadow(false)
                }
            }
        }
    }

    /**
     * The spacer height is converted from 8dp to pixels for the current display. Carrying the
     * section entity as data lets the row be traced back to its section.
     */
    private fun buildListItemSpace(settingWidgetEntity: SettingWidgetEntity): RecycleActionBean {
        val itemSpace = ActionCell()
        itemSpace.setHeight(DisplayUtils.dpToPx(8.0f))
        itemSpace.data = settingWidgetEntity
        return itemSpace
    }

    /**
     * Expands one entity into rows. Before choosing a path, it writes every ui element's
     * defaultValue into LocalDataCache under its dataKey. A leaf becomes one bean. A container
     * becomes its children's rows with nested section headers and footers; unlike the top-level
     * overload, no spacer is inserted between child sections.
     */
    fun insertWidgetsListItem(
        recycleActionBeanList: MutableList<RecycleActionBean>,
        widgetEntity: SettingWidgetEntity,
        addFooter: Boolean
    ): Items {
        val items = Items()
        //处理自带nextPage的widget
        if (widgetEntity.uiElement != null && widgetEntity.uiElement.isNotEmpty()) {
            // Set when any ui element declares a nextPageAction.
            var hasNextPage = false
            for (entity in widgetEntity.uiElement) {
                LocalDataCache.getInstance()
                    .storePrefixedValue(entity.dataKey, entity.defaultValue)
                if (!TextUtils.isEmpty(entity.nextPageAction)) {
                    hasNextPage = true
                }
            }
            // A container whose elements open a next page is shown as a single row built from the
            // container itself. Its children are not expanded here, and the method returns early.
            if (hasNextPage && !widgetEntity.widgetIds.isNullOrEmpty()) {
                val entity: RecycleActionBean? =
                    generateNextPageViewRecycleActionBean(recycleActionBeanList, widgetEntity)
                if (entity != null) {
                    // generateNextPageViewRecycleActionBean has already added this entity to
                    // recycleActionBeanList.
                    items.add(entity)
                }
                return items
            }
        }
        // A leaf entity: one bean from the widgetId dispatch, or nothing when the id is not
        // handled.
        if (widgetEntity.widgetIds.isNullOrEmpty()) {
            val entity: RecycleActionBean? = getWidgetBean(widgetEntity)
            if (entity != null) {
                items.add(entity)
                recycleActionBeanList.add(entity)
            }
        } else {
            // Children are expanded recursively, so sections can nest to any depth.
            for (temp in widgetEntity.widgetIds) {
                // Each child takes the parent's rule before it is expanded. This lets the child's
                // own children see it in turn.
                temp.setParentRule(widgetEntity.rule)
                val itemBeans: Items = insertWidgetsListItem(
                    recycleActionBeanList,
                    temp,
                    false
                )
                if (itemBeans.size == 0) {
                    continue
                }
                if ("setting_list_section" == temp.widgetId && !TextUtils.isEmpty(temp.header)) {
                    // Nested section headers and footers are built from the child section's own
                    // header and footer text. A header is added only when the child has one.
                    val entity: RecycleActionBean? = buildCommonRvSpace(true, temp)
                    if (entity != null) {
                        items.add(entity)
                        recycleActionBeanList.add(entity)
                    }
                }
                items.addAll(itemBeans)
                if ("setting_list_section" == temp.widgetId) {
                    if (!temp.footer.isNullOrEmpty()) {
                        val entity: RecycleActionBean? = buildCommonRvSpace(false, temp)
                        if (entity != null) {
                            items.add(entity)
                            recycleActionBeanList.add(entity)
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Builds the single row for a next-page container through the normal widgetId dispatch, and
     * registers it in recycleActionBeanList when it is not null.
     */
    private fun generateNextPageViewRecycleActionBean(
        recycleActionBeanList: MutableList<RecycleActionBean>,
        widgetEntity: SettingWidgetEntity
    ): RecycleActionBean? {
        val entity: RecycleActionBean? = getWidgetBean(widgetEntity)
        if (entity != null) {
            recycleActionBeanList.add(entity)
        }
        return entity
    }

    fun getWidgetBean(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        widgetEntity.version
        // Chooses a row builder by widgetId. Several ids share a builder: setting_switch and
        // setting_exclusive_switch, setting_icon_text and setting_big_pic, and the two list ids.
        // Any other id yields null, which callers treat as "no row".
        return when (widgetEntity.widgetId) {
            "setting_memory_space" -> buildMemorySpace(
                widgetEntity
            )
            "mid_text" -> buildMidTextBean(widgetEntity)
            "setting_font_list", "setting_mutable_list" -> buildMultiList(widgetEntity)
            "setting_switch" -> buildSwitchWidgetBean(
                widgetEntity
            )
            "setting_icon_text", "setting_big_pic" -> buildBigPicWidget(
                widgetEntity
            )
            "setting_switch_pop_tips" -> buildSwitchWidgetPopBean(
                widgetEntity
            )
            "setting_single_select" -> buildSingleSelectWidgetBean(
                widgetEntity
            )
            "setting_info_icon_select" -> buildItemRightIcon(
                widgetEntity
            )
            "setting_exclusive_switch" -> buildSwitchWidgetBean(
                widgetEntity
            )
            "setting_single_info" -> buildMultiState(widgetEntity)
            "setting_info_list_item" -> buildCommonInfoWidgetBean(
                widgetEntity
            )
            "setting_horizontal_list_view" -> buildHorizontalListView(widgetEntity)
            "setting_progress" -> buildSeekBarWidgetBeanV2(
                widgetEntity
            )
            else -> null
        }
    }

    private fun buildBigPicWidget(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        return SettingBigPicEntity.create(widgetEntity)
    }

    /**
     * Builds a check-box row whose title and subtitle come from the multi-state element. The
     * entity is kept as data.
     */
    private fun buildCheckBoxWidgetBean(widgetEntity: SettingWidgetEntity): CheckBoxItemSettingViewBean {
        val bean = getMultiUIElement(widgetEntity)
        val checkBoxItemElement = bean?.multiStateUIElement
        val viewBean = CheckBoxItemSettingViewBean.Builder()
            .data(widgetEntity)
            .title(TextParseUtils.parseTextPro(checkBoxItemElement?.titleValue))
            .subtitle(TextParseUtils.parseTextPro(checkBoxItemElement?.descValue))
            .build()

        return viewBean as CheckBoxItemSettingViewBean
    }

    /**
     * Single-select rows use action type 100, and their action is the multi-state element's
     * dataKey. The right icon is set with no update data yet; setting_single_select updates call
     * updateRightIcon again with real data.
     */
    private fun buildSingleSelectWidgetBean(widgetEntity: SettingWidgetEntity): LifeHelperItemViewBean {
        val itemUiElement = getMultiUIElement(widgetEntity)
        val elements = itemUiElement?.multiStateUIElement

        val actionItemBeans = LifeHelperItemViewBean.ActionItemBuilder()
            .data(widgetEntity)
            .action(itemUiElement?.multiStateUIElement?.dataKey ?: "")
            .title(TextParseUtils.parseTextPro(elements?.titleValue))
            .subtitle(TextParseUtils.parseTextPro(elements?.descValue))
            .actionType(100)
            .build() as LifeHelperItemViewBean
        updateRightIcon(
            itemUiElement?.rightIconUIElement, null, actionItemBeans
        )
        return actionItemBeans
    }

    /**
     * Starts with zero sizes. The real free, other and total sizes arrive later through the
     * setting_memory_space branch of updateActionStatus.
     */
    private fun buildMemorySpace(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        val itemUiElement1 = getMultiUIElement(widgetEntity)
        val element = itemUiElement1?.multiStateUIElement

        val bean = StorageUsage(0.0f, 0.0f, 0.0f, 3, 262)
        bean.title = TextParseUtils.parseTextPro(element?.titleValue)
        bean.setUnit(TextParseUtils.parseTextPro(element?.unit))
        // The action holds the dataKey that incoming updates are matched against; it is empty when
        // there is no multi-state element.
        bean.action = itemUiElement1?.multiStateUIElement?.dataKey ?: ""
        bean.data = widgetEntity
        return bean
    }

    /**
     * A centred text row whose title comes from the multi-state element; a missing title gives an
     * empty string.
     */
    private fun buildMidTextBean(widgetEntity: SettingWidgetEntity): CenterTextItemBean {
        val itemUiElement1 = getMultiUIElement(widgetEntity)
        val title = TextParseUtils.parseTextPro(itemUiElement1?.multiStateUIElement?.titleValue ?: "")
        val bean = CenterTextItemBean(0, title, 0, false)
        bean.action = itemUiElement1?.multiStateUIElement?.dataKey ?: ""
        bean.data = widgetEntity
        return bean
    }

    /**
     * Same row as a common info item, but with action type 103. Its state icon is filled in later
     * by the setting_info_icon_select update branch.
     */
    private fun buildItemRightIcon(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        val actionItemBeans = buildCommonInfoWidgetBean(widgetEntity)
        actionItemBeans.setActionType(103)
        return actionItemBeans
    }

    /**
     * Reuses the common info row, then forces action type 101 and toggleOn false after the builder
     * has run. These setters override what buildCommonInfoWidgetBean derived from nextPageAction.
     * Since isSwitchDefaultOpen returns false for setting_switch, a plain switch starts unchecked.
     */
    private fun buildSwitchWidgetBean(widgetEntity: SettingWidgetEntity): LifeHelperItemViewBean {
        val actionItemBeans = buildCommonInfoWidgetBean(widgetEntity)
        actionItemBeans.setActionType(101)
        actionItemBeans.setToggleOn(false)
        return actionItemBeans
    }

    /**
     * The same override applies to the pop-tips switch: action type 101 and toggleOn false replace
     * the toggleOn value set from nextPageAction.
     */
    private fun buildSwitchWidgetPopBean(widgetEntity: SettingWidgetEntity): LifeHelperItemViewBean {
        val actionItemBeans = buildSwitchPopWidgetBean(widgetEntity)
        actionItemBeans.setActionType(101)
        actionItemBeans.setToggleOn(false)
        return actionItemBeans
    }

    /**
     * Uses the ui element whose key is "switch". When there is none, an empty SettingUIElement
     * stands in, so every field falls back to the builder's defaults and the action becomes "".
     */
    private fun buildSwitchPopWidgetBean(widgetEntity: SettingWidgetEntity): LifeHelperItemViewBean {
        var switchUiElement = widgetEntity.uiElement?.firstOrNull { it?.key == "switch" }
        if (switchUiElement == null) {
            switchUiElement = SettingUIElement()
        }
        val entity = LifeHelperItemViewBean.ActionItemBuilder()
            .data(widgetEntity)
            .action(switchUiElement.dataKey ?: "")
            .title(TextParseUtils.parseTextPro(switchUiElement.titleValue))
            .subtitle(TextParseUtils.parseTextPro(switchUiElement.descValue))
            .caption(getRightStringInit(switchUiElement))
            .checked(isSwitchDefaultOpen(widgetEntity.widgetId, switchUiElement))
            .toggleOn(!(TextUtils.isEmpty(switchUiElement.nextPageAction)))
            .actionType(101)
            .build() as LifeHelperItemViewBean
        return entity
    }

    /**
     * Any bound that is missing or not an integer falls back: min 0, max 100, step 1. For example,
     * a maxValue of "12.5" gives toIntOrNull null, and therefore 100.
     */
    private fun buildSeekBarWidgetBeanV2(widgetEntity: SettingWidgetEntity): SeekBarViewBean {
        val multiState = getMultiUIElement(widgetEntity)
        val minVal = multiState?.multiStateUIElement?.minValue?.toIntOrNull() ?: 0
        val maxVal = multiState?.multiStateUIElement?.maxValue?.toIntOrNull() ?: 100
        val resolution = multiState?.multiStateUIElement?.resolution?.toIntOrNull() ?: 1
        val leftIcon = multiState?.leftIconUIElement?.icon?.staticVal ?: ""
        val rightIcon = multiState?.rightIconUIElement?.icon?.staticVal ?: ""
        val title = TextParseUtils.parseTextPro(multiState?.multiStateUIElement?.titleValue)
        val unit = multiState?.multiStateUIElement?.unit ?: ""
        val viewBean = SeekBarViewBean(
            minVal, maxVal,
            resolution,
            leftIcon, rightIcon,
            title, unit, 0, true
        )
        viewBean.action = multiState?.multiStateUIElement?.dataKey ?: ""
        viewBean.data = widgetEntity
        return viewBean
    }

    /**
     * Title and subtitle come from the description element. The caption shows the multi-state
     * element's title on a blue rounded background with white text. The setting_single_info update
     * branch later replaces that caption.
     */
    private fun buildMultiState(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        val itemUiElement1 = getMultiUIElement(widgetEntity)
        val element = itemUiElement1?.descUiElement
        val entity = LifeHelperItemViewBean()
        entity.setTitle(TextParseUtils.parseTextPro(element?.titleValue))
        entity.setSubtitle(TextParseUtils.parseTextPro(element?.descValue))
        //中间纯蓝圆角
        entity.setCaption(TextParseUtils.parseTextPro(itemUiElement1?.multiStateUIElement?.titleValue))
        entity.setCaptionBackground(R.drawable.pure_blue_corner_15_solide_selector_2)

        entity.setCaptionTextColor(com.drabevan.arn.R.color.white)
        entity.setCaptionBackgroundEnabled(true)
        entity.data = widgetEntity
        entity.action = itemUiElement1?.multiStateUIElement?.dataKey ?: ""

        return entity
    }

    /**
     * The shared base for info, switch and icon-select rows. The caption comes from the hint (see
     * getRightStringInit), checked comes from isSwitchDefaultOpen, and toggleOn is true when the
     * element has a nextPageAction.
     */
    private fun buildCommonInfoWidgetBean(widgetEntity: SettingWidgetEntity): LifeHelperItemViewBean {
        val itemUiElement1 = getMultiUIElement(widgetEntity)
        val element = itemUiElement1?.multiStateUIElement

        val entity = LifeHelperItemViewBean.ActionItemBuilder()
            .data(widgetEntity)
            .action(itemUiElement1?.multiStateUIElement?.dataKey ?: "")
            .title(TextParseUtils.parseTextPro(element?.titleValue))
            .subtitle(TextParseUtils.parseTextPro(element?.descValue))
            .caption(getRightStringInit(element))
            .checked(isSwitchDefaultOpen(widgetEntity.widgetId, element))
            .toggleOn(!(TextUtils.isEmpty(element?.nextPageAction)))
            .actionType(100)
            .build() as LifeHelperItemViewBean
        return entity
    }

    private fun buildHorizontalListView(widgetEntity: SettingWidgetEntity): HorizontalListViewBean? {
        return HorizontalListViewBean.create(widgetEntity)
    }

    /**
     * The level entity holds the element's value list. Its action is the value-list element's
     * dataKey, which the list update branch compares with incoming keys.
     */
    private fun buildMultiList(widgetEntity: SettingWidgetEntity): RecycleActionBean? {
        val multiUIElement = getMultiUIElement(widgetEntity)
        return SettingLevelEntity(multiUIElement?.valueListUIElement?.valueList).apply {
            action = multiUIElement?.valueListUIElement?.dataKey ?: ""
            data = widgetEntity
        }
    }

    /**
     * Maps a switch position to the value to send, using only the first ui element. With two or
     * more entries, on gives the value of entry 0 and off gives entry 1. With fewer, on gives "0"
     * and off gives "1". The bean's data must be a SettingWidgetEntity or the cast throws.
     */
    fun toggleSwitchStatus(viewBean: LifeHelperItemViewBean, isOpen: Boolean): String {
        val widgetEntity = viewBean.data as SettingWidgetEntity
        val settingUIElement = widgetEntity.uiElement[0]
        val valueList = settingUIElement.valueList
        val value = when (isOpen) {
            true ->  if (valueList.size > 1) {
                valueList.getJSONObject(0).getString("value")
            } else {
                "0"
            }
            false -> if (valueList.size > 1) {
                valueList.getJSONObject(1).getString("value")
            } else {
                "1"
            }
        }
        return value
    }

    /**
     * Does nothing when updateData is null. The order matters: formatNumericalValue rewrites
     * updateData.value in place, so updateActionStatus sees the scaled and rounded value, not the
     * raw one.
     */
    fun updateWidgetBean(
        viewBean: RecycleActionBean,
        updateData: WidgetData?,
        settingWidgetEntity: SettingWidgetEntity
    ) {
        updateData?.let {
            updateRuleStatus(viewBean, updateData)
            formatNumericalValue(viewBean, updateData)
            updateActionStatus(viewBean, updateData, settingWidgetEntity)
        }
    }

    /**
     * Applies an optional unit multiple, then an optional precision, both looked up by the
     * update's dataKey. Each step writes its result back into value and newValue and marks the
     * data as holding a new value. If scaling fails, precision still runs on the unchanged value.
     * For example, "2346" with multiple "-100" gives 23.46, and then precision "1" gives "23.5".
     */
    private fun formatNumericalValue(viewBean: RecycleActionBean?, data: WidgetData?) {
        if (viewBean == null) return
        val widget = viewBean.data as SettingWidgetEntity?
        if (widget != null) {
            var result = Pair(false, data?.value ?: "")
            if (widget.dataKeys2UnitMultipleMap.containsKey(data?.dataKey)) {
                widget.dataKeys2UnitMultipleMap[data?.dataKey]?.let {
                    //放大缩小的逻辑
                    result = getNewValueByUnitMultiple(result.second, it)
                    if (result.first) {
                        data?.value = result.second
                        data?.newValue = result.second
                        data?.setContainsNewValue(true)
                    }
                }
            }
            if (widget.dataKeys2PrecisionMap.containsKey(data?.dataKey)) {
                widget.dataKeys2PrecisionMap[data?.dataKey]?.let {
                    //处理小数点
                    val precision = if (FormatUtils.isNumeric(it)) {
                        it
                    } else {
                        "0"
                    }
                    result = formatValueByPrecision(result.second, precision)
                    if (result.first) {
                        data?.value = result.second
                        data?.newValue = result.second
                        data?.setContainsNewValue(true)
                    }
                }
            }
        }
    }

    /**
     * Hidden and disabled state come from the widget's rule, and are changed only when a rule
     * exists. The configuring state is set on every update and is false when the data is null.
     */
    private fun updateRuleStatus(viewBean: RecycleActionBean?, data: WidgetData?) {
        if (viewBean == null) return
        val widget = viewBean.data as SettingWidgetEntity?
        widget?.let {
            it.rule?.let { rule ->
                viewBean.setHidden(rule.isHide(data))
                viewBean.setDisable(rule.isDisable(data))
            }
            viewBean.setConfiging(data?.stateIsConfiging() ?: false)
        }
    }

    /**
     * Writes widget-specific state from one update into the row, chosen by widgetId. Each cast
     * assumes viewBean was built for that same widgetId; another bean type throws
     * ClassCastException. Every branch returns false.
     */
    private fun updateActionStatus(
        viewBean: RecycleActionBean,
        data: WidgetData,
        settingWidgetEntity: SettingWidgetEntity
    ): Boolean {
        settingWidgetEntity.widgetId?.let { id ->
            when (id) {
                "setting_info_list_item" -> {
                    val itemBean = viewBean as LifeHelperItemViewBean
                    val item = getMultiUIElement(settingWidgetEntity)
                    // The multi-state element's text is refreshed from the update, and then title,
                    // subtitle and caption (from the hint) are parsed again.
                    item?.multiStateUIElement?.let {
                        it.updateTextContent(data)
                        itemBean.setTitle(TextParseUtils.parseTextPro(it.titleValue))
                        itemBean.setSubtitle(TextParseUtils.parseTextPro(it.descValue))
                        itemBean.setCaption(TextParseUtils.parseTextPro(it.hintValue))
                    }
                    return false
                }
                "setting_switch", "setting_exclusive_switch" -> {
                    val itemBean = viewBean as LifeHelperItemViewBean
                    // Only ui elements whose dataKey matches the update change the checked state.
                    // The right-hand text is hidden once a value is known.
                    for (i in 0 until settingWidgetEntity.uiElement.size) {
                        val entity = settingWidgetEntity.uiElement[i]
                        if (entity.dataKey == data.dataKey) {
                            /**
                             * valuelist[1]可缺省，表示value值不匹配为关闭
                             */
                            val valueList = entity.valueList
                            // The row is checked when the value equals entry 1's value. If the
                            // list has fewer than two entries, the row is checked only for "1".
                            // For values ["on","off"], "off" checks the row.
                            val open = if (valueList != null && valueList.size >= 2) {
                                data.value == valueList.getJSONObject(1).getString("value")
                            } else {
                                "1" == data.value
                            }
                            itemBean.setChecked(open)
                            itemBean.setShowRightText(false)
                        }
                    }
                    return false
                }
                "setting_switch_pop_tips" -> {
                    val itemBean = viewBean as LifeHelperItemViewBean
                    // Uses the same "switch"-keyed element as the builder. Updates for any other
                    // dataKey leave the row unchanged.
                    var switchUiElement =
                        settingWidgetEntity.uiElement?.firstOrNull { it?.key == "switch" }
                    if (switchUiElement == null) {
                        switchUiElement = SettingUIElement()
                    }
                    if (switchUiElement.dataKey == data.dataKey) {
                        /**
                         * valuelist[1]可缺省，表示value值不匹配为关闭
                         */
                        val valueList = switchUiElement.valueList
                        val open = if (valueList != null && valueList.size >= 2) {
                            data.value == valueList.getJSONObject(1).getString("value")
                        } else {
                            "1" == data.value
                        }
                        itemBean.setChecked(open)
                        itemBean.setShowRightText(false)
                    }

                    return false
                }
                "setting_single_select" -> {
                    (viewBean as LifeHelperItemViewBean).let {
                        // A new MultiUIElement wrapper is built here, and the text update is
                        // applied to its multi-state element before the title and subtitle are
                        // parsed again.
                        val singleSelectElement = getMultiUIElement(settingWidgetEntity)
                        singleSelectElement?.multiStateUIElement?.let { element ->
                            element.updateTextContent(data)
                            it.setSubtitle(TextParseUtils.parseTextPro(element.descValue))
                            it.setTitle(TextParseUtils.parseTextPro(element.titleValue))
                        }
                        updateRightIcon(singleSelectElement?.rightIconUIElement, data, it)
                    }

                }
                "setting_single_info" -> {
                    (viewBean as LifeHelperItemViewBean).let {
                        // For the matching element, the caption takes the refreshed title and is
                        // shown with a gradient background instead of right-hand text.
                        settingWidgetEntity.uiElement.forEach { entity ->
                            if (entity.dataKey == data.dataKey) {
                                entity.updateTextContent(data)
                                it.setCaption(TextParseUtils.parseTextPro(entity.titleValue))
                                it.setShowRightText(false) //右侧文字
                                it.setGradientBackground(true)  //渐变背景
                            }
                        }
                    }
                }
                "setting_info_icon_select" -> {
                    (viewBean as LifeHelperItemViewBean).let {
                        settingWidgetEntity.uiElement.forEach { entity ->
                            if (entity.dataKey == data.dataKey) {
                                // Sets the state icon from the value-list entry whose value equals
                                // the update. If several entries match, the last one wins; if none
                                // match, the icon is left as it was.
                                entity.valueList.forEach { item ->
                                    val valueItem = item as JSONObject
                                    if (data.value == valueItem.getString("value")) {
                                        it.setStateIcon(valueItem.getString("icon"))
                                    }
                                }
                            }
                        }
                    }
                }
                "setting_progress" -> {
                    // The update applies only when its dataKey equals the row's action. A seek bar
                    // takes the value as an integer, and a value that is not an integer sets 0.
                    if (viewBean.action == data.dataKey) {
                        if (viewBean is SeekBarViewBean) {
                            viewBean.setValue(data.value.toIntOrNull() ?: 0)
                        } else if (viewBean is SettingLevelEntity) {
                            viewBean.value = data.value ?: ""
                        }
                    }
                    return false
                }
                "setting_font_list", "setting_mutable_list" -> {
                    if (viewBean.action == data.dataKey) {
                        if (viewBean is SeekBarViewBean) {
                            viewBean.setValue(data.value.toIntOrNull() ?: 0)
                        } else if (viewBean is SettingLevelEntity) {
                            viewBean.value = data.value ?: ""
                        }
                    }
                    return false
                }
                "setting_memory_space" -> {
                    (viewBean as StorageUsage).let {
                        // The value must be a JSON object with freesize, othersize and totalsize;
                        // anything else leaves the row unchanged. System space is what remains:
                        // total 64, free 20 and other 30 give 14.
                        if (JsonUtils.isJsonObject(data.value)) {
                            val resJSON = JSON.parseObject(data.value)
                            it.free = resJSON.getFloatValue("freesize")
                            it.pics = resJSON.getFloatValue("othersize")
                            it.total = resJSON.getFloatValue("totalsize")
                            it.system = it.total - it.free - it.pics
                        }

                    }
                }
                "setting_horizontal_list_view" -> {
                    // The raw value is passed on as is; the horizontal list bean interprets it.
                    val horizontalListView = viewBean as HorizontalListViewBean
                    horizontalListView.setValue(data.value)
                }
            }
        }
        return false
    }

    /**
     * A null element leaves the icon alone. Otherwise the icon is cleared when the element's hide
     * rule holds for the data (which may be null at build time), or set to its default icon.
     */
    private fun updateRightIcon(
        rightIconUIElement: SettingUIElement?,
        updateData: WidgetData?,
        lifehelperBean: LifeHelperItemViewBean
    ) {
        rightIconUIElement?.let {
            if (it.judgeHideElement(updateData)) {
                lifehelperBean.setRightIcon("")
            } else {
                lifehelperBean.setRightIcon(it.icon.defaultVal)
            }
        }
    }

    //创建组别页面的header或者footer
    private fun buildCommonRvSpace(
        isHeader: Boolean,
        temp: SettingWidgetEntity
    ): RecycleActionBean? {
        // Headers and footers differ only in their text source and height: 80 for a header, 48 for
        // a footer. Both are passed to the builder as given.
        val actionCell = if (isHeader)
            ActionCell.builder()
                .title(TextParseUtils.parseTextPro(temp.header))
                .height(80)
                .build()
        else {
            ActionCell.builder()
                .title(TextParseUtils.parseTextPro(temp.footer))
                .height(48)
                .build()
        }
        actionCell.data = temp
        return actionCell
    }

    /**
     * Falls back to hintDefault when hintValue is null or starts with "$"; otherwise hintValue is
     * parsed. When both are missing, an empty string is parsed.
     */
    private fun getRightStringInit(element: SettingUIElement?): String? {
        val value =
            if (element?.hintValue == null || element.hintValue.startsWith("$")) {
                TextParseUtils.parseTextPro(element?.hintDefault ?: "")
            } else {
                TextParseUtils.parseTextPro(element.hintValue)
            }
        return value
    }

    /**
     * Always false for setting_switch and setting_switch_pop_tips, and for elements with fewer
     * than two values. Otherwise true when any non-empty value equals hintDefault. For example,
     * values "0" and "1" with hintDefault "1" give true.
     */
    private fun isSwitchDefaultOpen(widgetId: String?, element: SettingUIElement?): Boolean {
        if (widgetId != "setting_switch" && widgetId != "setting_switch_pop_tips"
            && element != null && element.valueList.size > 1
        ) {
            val valueList = element.valueList
            valueList.forEachIndexed { index, _ ->
                val value = valueList.getJSONObject(index).getString("value")
                if (value?.isNotEmpty() == true && value == element.hintDefault) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds a new wrapper over the entity's ui elements on every call, so changes made through
     * one wrapper's elements are seen only because the underlying elements are shared.
     */
    fun getMultiUIElement(widgetEntity: SettingWidgetEntity): MultiUIElement? {
        return MultiUIElement(widgetEntity.uiElement)
    }

    /**
     * Scales an integer string: a positive multiple multiplies, any other multiple divides by its
     * absolute value. Whole results lose the ".0". For example, "3" with "100" gives "300", and
     * "25" with "-10" gives "2.5". Non-integer input returns false with the value unchanged.
     */
    private fun getNewValueByUnitMultiple(
        value: String,
        unitMultiple: String
    ): Pair<Boolean, String> {
        if (!FormatUtils.isInteger(value)) {
            return Pair(false, value)
        }

        //校验multiple
        if (!FormatUtils.isInteger(unitMultiple)) {
            return Pair(false, value)
        }

        //乘法
        val newValue = unitMultiple.toInt().let { multiple ->
            if (multiple > 0) {
                value.toDouble() * Math.abs(multiple)
            } else {
                value.toDouble() / Math.abs(multiple)
            }
        }

        return if (newValue % 1 == "0".toDouble()) {
            Pair(true, newValue.toInt().toString())
        } else {
            Pair(true, newValue.toString())
        }
    }

    /**
     * Whole numbers are returned without decimals ("5.00" gives "5"). Other values are rounded to
     * precision places with an English locale, so the separator is always a dot, and then whole
     * results are trimmed again: "2.996" with precision "2" gives "3.00", and then "3".
     */
    private fun formatValueByPrecision(
        value: String,
        precision: String
    ): Pair<Boolean, String> {
        //非数字
        if (!FormatUtils.isInteger(value) && !FormatUtils.isDecimal(value)) {
            return Pair(false, value)
        }

        //校验precision
        if (!FormatUtils.isNumeric(precision)) {
            return Pair(false, value)
        }
        val newValue = FastClickHelper.parseDouble(value)

        if (newValue % 1 == "0".toDouble()) {
            return Pair(true, (newValue.toLong().toString()))
        }

        val resultStr = String.format(Locale.ENGLISH, "%.${precision}f", newValue)

        val formatted = FastClickHelper.parseDouble(resultStr)

        return if (formatted % 1 == "0".toDouble()) {
            Pair(true, formatted.toInt().toString())
        } else {
            Pair(true, formatted.toString())
        }
    }

    /**
     * Builds a text picker from the element's value list, showing each entry's parsed name. The
     * selected index is the last entry whose value equals curValue, or 0 when none does. Returns
     * null without an activity.
     */
    fun getTextSingleList(
        activity: Activity?,
        curValue: String?,
        uiElements: SettingUIElement,
        onIndexPickListener: SinglePickerDialog.OnIndexPickListener
    ): SinglePickerDialog<String>? {
        if (activity == null) return null
        val list = ArrayList<String>()
        var curValueIndex = 0
        val unit = TextParseUtils.parseText(uiElements.unit)
        val valueList = uiElements.valueList
        for (index in 0 until valueList.size) {
            val value = uiElements.valueList[index] as JSONObject
            if (value.getString("value") == curValue) {
                curValueIndex = index
            }
            list.add(TextParseUtils.parseTextPro(value.getString("name")))
        }

        val dialog: SinglePickerDialog<String> = SinglePickerDialog(activity, list)
        dialog.setLabel(unit)
        uiElements.title?.default?.let { dialog.setTitle(TextParseUtils.parseText(it)) }
        dialog.setCurrentItem(curValueIndex)
        dialog.setOnIndexPickListener(onIndexPickListener)
        return dialog
    }

    /**
     * Builds a numeric picker from the first element's min, max and resolution. Returns null
     * without an activity or elements. A missing or unparsable min or max gives an empty option
     * list.
     */
    fun getNumberSingleList(
        activity: Activity?,
        curValue: String?,
        uiElements: List<SettingUIElement>,
        onContentPickListener: SinglePickerDialog.OnItemPickListener<String>
    ): SinglePickerDialog<String>? {
        if (activity == null || uiElements.isEmpty()) return null

        val list = ArrayList<String>()
        var curValueIndex = 0
        val valueMin = uiElements[0].minValue.toFloatOrNull()
        val valueMax = uiElements[0].maxValue.toFloatOrNull()
        var initValue = ""

        // An empty or null current value preselects the element's defaultValue instead.
        if (curValue.isNullOrEmpty()) {
            initValue = uiElements[0].defaultValue
        } else {
            initValue = curValue
        }

        val unit = TextParseUtils.parseText(uiElements[0].unit)
        val interval = (uiElements[0].resolution.toFloatOrNull() ?: 1F)
        if (valueMin != null && valueMax != null) {
            // Options run from min to max inclusive. For example, min 16, max 18 and step 0.5 give
            // 16, 16.5, 17, 17.5, 18. Values are stepped in decimal arithmetic so steps that are
            // not exact binary fractions do not drift.
            val stepDecimal = interval.toString().toBigDecimal()
            val maxDecimal = valueMax.toString().toBigDecimal()
            var valueCur = valueMin.toString().toBigDecimal()
            while (valueCur <= maxDecimal) {
                val valueCurS = valueCur.stripTrailingZeros().toPlainString()
                list.add(valueCurS)

                // Matching uses the stripped plain string, so initValue must be written the same
                // way: "17" matches, but "17.0" does not.
                if (TextUtils.equals(valueCurS, initValue)) {
                    curValueIndex = list.lastIndex
                }
                valueCur += stepDecimal
            }
        }
        val dialog: SinglePickerDialog<String> =
            SinglePickerDialog(activity, TextParseUtils.parseText(uiElements[0].titleDefault), list)
        dialog.setLabel(unit)
        dialog.setCurrentItem(curValueIndex)
        dialog.setOnItemPickListener(onContentPickListener)
        return dialog
    }

    fun multiChoiceDialog(
        context: Context,
        uiElement: SettingUIElement,
        curValue: String?,
        block: () -> Unit
    ): BottomMultiChoiceDialog {
        // A null value list passes null choices through. Each choice is pre-checked only when its
        // own value is "1"; curValue does not affect this.
        val choiceItemList = uiElement.valueList?.map {
            val item = it as JSONObject
            BottomMultiChoiceDialog.ChoiceItem(
                item.getString("name"),
                item.getString("value"),
                "1" == item.getString("value")
            )
        }

        // The subtitle is read from the element's next-page params, so this dialog expects a
        // next-page configuration. Selection count is not limited. Confirm runs block through
        // ActionClickListener.
        val builder = BottomMultiChoiceDialog.MultiChoiceDialogBuilder(context)
            .setTitle(TextParseUtils.parseText(uiElement.title.default))  //标题
            .setSubtitle(TextParseUtils.parseText(uiElement.nextPage.params.desc)) //desc
            .setMaxSelect(BottomMultiChoiceDialog.NO_LIMIT, null)
            .setChoices(choiceItemList)
            .setIcons(R.mipmap.list_multi_select1, R.mipmap.list_multi_unselect)
            .setCancelButton(context.getString(R.string.cancel), null)
            .setConfirmButton(context.getString(R.string.confirm), ActionClickListener(block))

        return builder.build()
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        block: (dialog: Dialog) -> Unit
    ): CustomAlertDialog {
        // The left (cancel) button only dismisses. The right (confirm) button hands the dialog to
        // block through DialogCallbackAdapter.
        val dialog = CustomAlertDialog.Builder(context)
            .setContent(title) //内容
            .setLeftAndRightText(context.getString(R.string.cancel), context.getString(R.string.confirm))
            .build()
        dialog.setRightCallback(DialogCallbackAdapter(block))
        dialog.setLeftCallback { _, it -> it.dismiss() }
        return dialog
    }

    /**
     * An empty dataKey never matches. Otherwise a widget is updated only for keys listed in its
     * own dataKeys.
     */
    fun shouldUpdateWidget(dataKey: String, entity: SettingWidgetEntity): Boolean {
        return dataKey.isNotEmpty() && entity.dataKeys.contains(dataKey)
    }

}
