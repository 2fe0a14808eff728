/*
 * Builds the state of a grid widget of light or curtain profiles from a device's UI element
 * definitions, and keeps that state in step with attribute updates and event-bus messages. The
 * constructor registers on the default EventBus and sorts the UI elements into list, add and
 * bottom-button roles. It then seeds the grid with an add tile and derives subType and sceneMode
 * from the list's next-page action. needUpdateByAttr rebuilds profilesGridItems when the list's
 * data key arrives, colours each tile from its params and records the min and max colour
 * temperatures. onSequenceStateChange updates a matching tile's state, and onRecycled undoes the
 * registration made in init.
 */
package app.device.widget.configlightprofiles

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.common.ui.colorpicker.ColorPickerView
import com.evririo.aqara.device.PelraRoEntity
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean
import com.evririo.aqara.device.devicewidgets.UIElement
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.devicewidgets.configlightprofiles.ProfilesGridItemBean
import app.model3.SceneConfig
import app.rallator.codec.ColorUtils as ColorHelper
import app.device.util2.JsonUtils
import app.device.util2.NumberUtils
import app.device.util2.TextParseUtils
import app.rallator.codec.ColorUtils
import app.profiles.info.ProfileInfo
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileGridWidgetBean(pelraRoEntity: PelraRoEntity) :
    BaseWidgetBean(pelraRoEntity) {

    /**
     * Holds the subscription returned by the last changeValues call in changeValue; each call
     * replaces the previous reference.
     */
    var disposable: Disposable? = null
    /**
     * Holds the profile tiles in display order; when an add element exists, its tile is appended
     * after the parsed profiles.
     */
    var profilesGridItems: MutableList<ProfilesGridItemBean> = mutableListOf()
    var maxItems: Int = Int.MAX_VALUE
    var itemNextPage: String = ""
    var addUiElement: UIElement? = null
    var listUiElement: UIElement? = null
    var editUiElement: UIElement? = null
    var subType: String? = null
    var sceneMode: String? = null
    var colorType: String? = null
    var attrColor: String? = null
    var attrTemp: String? = null
    /**
     * Both temperature bounds stay 0 until needUpdateByAttr receives a positive value for the
     * min_temp or max_temp key.
     */
    var colorTempMin = 0
    var colorTempMax = 0
    var newData = false

    init {
        // The guard stops a second register call for the same instance; onRecycled removes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val elementStr = JsonUtils.parseArray(uiElementStr, UIElement::class.java)
        for (uiElement in elementStr) {
            when(uiElement.key) {
                KEY_MUTABLE_LIST -> {
                    listUiElement = uiElement
                }
                KEY_LAST_ITEM -> {
                    addUiElement = uiElement
                    // Before any data arrives, the grid shows only this add tile; needUpdateByAttr
                    // clears it and appends it again after the profiles.
                    addUiElement?.apply {
                        val item = ProfilesGridItemBean()
                        item.name = TextParseUtils.parseText(title)
                        item.icon = getIcon(addUiElement)
                        item.nextPage = addUiElement!!.nextPageAction
                        profilesGridItems.add(item)
                    }
                    // Inside this run block, the unqualified colorType, attrColor and attrTemp
                    // read the params object, so the qualified names are needed to write the
                    // bean's own fields.
                    addUiElement?.nextPage?.params?.run {
                        this@ProfileGridWidgetBean.colorType = colorType
                        if (TextUtils.isEmpty(this@ProfileGridWidgetBean.colorType)) {
                            // An empty or missing colorType falls back to "0", which
                            // needUpdateByAttr handles as an xy colour read from attrColor.
                            this@ProfileGridWidgetBean.colorType = "0"
                        }
                        this@ProfileGridWidgetBean.attrColor = attrColor
                        this@ProfileGridWidgetBean.attrTemp = attrTemp
                    }
                }
                KEY_BOTTOM_BUTTON -> {
                    editUiElement = uiElement
                }
            }
        }
        // A missing or non-numeric maxValue keeps the Int.MAX_VALUE default, so the list has
        // no limit.
        maxItems = listUiElement?.maxValue?.toIntOrNull() ?: Int.MAX_VALUE
        // If the list has no nextPageAction, the long-press action is used instead; when that is
        // also null, toString gives the text "null".
        itemNextPage = if (listUiElement?.nextPageAction != null) {
            listUiElement?.nextPageAction!!
        } else {
            listUiElement?.longPressAction.toString()
        }
        // For example, "profiles_temp_brightness" sets subType to "2"; any action not listed here
        // leaves subType null.
        if (TextUtils.equals(itemNextPage, "profiles_rgb_brightness")) {
            subType = "1"
        } else if (TextUtils.equals(itemNextPage, "profiles_temp_brightness")) {
            subType = "2"
        } else if (TextUtils.equals(itemNextPage, "profiles_curtain_percent")) {
            subType = "4"
        }
        // The check matches any action containing "dynamic", such as a hypothetical
        // "profiles_dynamic", which selects the dynamic scene mode.
        sceneMode = if (itemNextPage.contains("dynamic")) {
            "dynamic_scene_mode"
        } else {
            "scene_mode"
        }
    }

    /**
     * Writes the tapped tile's value to the data key of the first UI element, whatever the
     * element's role.
     */
    fun changeValue(viewModel: DeviceViewModel, value: ProfilesGridItemBean) {
        val device = viewModel.baseDeviceData.value
        val attributes = JSONObject().apply {
            put(pelraRoEntity.uiElement.getJSONObject(0).getString("dataKey"), value.value)
        }
        disposable = changeValues(pelraRoEntity.uiElement.getJSONObject(0).getString("dataKey"), value.value)
    }

    override fun needUpdateByAttr(dataKey: String, data: WidgetData): Boolean {
        super.needUpdateByAttr(dataKey, data)
        // Attributes that the entity does not declare are rejected before any state changes; every
        // declared key returns true.
        if (!pelraRoEntity.containsKey(dataKey)) return false
        var key = ""
        // The grid is rebuilt only for the list's data key, and only when a value list is present;
        // otherwise the current tiles stay.
        if (listUiElement?.dataKey == dataKey && data.valueList != null) {
            profilesGridItems.clear()
            val json = data.valueList.toJSONString()
            val items = JSON.parseArray(json, ProfilesGridItemBean::class.java)
            if (items != null) {
                profilesGridItems.addAll(items)
            }
            for (i in 0 until profilesGridItems.size) {
                val profilesGridItemBean = profilesGridItems[i]
                // A tile whose params are not a JSON object keeps its parsed iconColor unchanged.
                val param = if (JsonUtils.isJsonObject(profilesGridItemBean.params)) {
                    JSON.parseObject(profilesGridItemBean.params)
                } else {
                    null
                }
                if (param != null) {
                    // Explicit light_xy or colour temperature params take priority; only tiles
                    // without them fall through to the colorType handling.
                    if (param.containsKey("light_xy")) {
                        val colorModel = NumberUtils.parseNumber(param.getString("light_xy"))
                        val color = ColorHelper.toColor(colorModel, 1f)
                        profilesGridItemBean.iconColor = color
                    } else if (param.containsKey("colour_temperature")) {
                        //色温
                        val colorTemp =
                            param.getString("colour_temperature")
                        // The temperature string is passed to parseMiredClamped with 2700 and 6500
                        // as bounds, and the result is turned into a white-light colour.
                        val whiteLight = ColorPickerView.temperatureToColor(
                            ColorUtils.parseMiredClamped(colorTemp, 2700, 6500)
                        )
                        profilesGridItemBean.iconColor = whiteLight
                    } else if (param.containsKey("colour_temperature_2")) {
                        //色温2
                        val colorTemp =
                            param.getString("colour_temperature_2")
                        val whiteLight = ColorPickerView.temperatureToColor(
                            ColorUtils.parseMiredClamped(colorTemp, 2700, 6500)
                        )
                        profilesGridItemBean.iconColor = whiteLight
                    } else if (param.containsKey("curtain_scene")) {
                        //无效
                    } else if (colorType != null) {
                        when (colorType) {
                            "0" -> {
                                val colorModel = NumberUtils.parseNumber(param.getString(attrColor))
                                val color = ColorHelper.toColor(colorModel, 1f)
                                profilesGridItemBean.iconColor = color
                            }
                            "1" -> {
                                profilesGridItemBean.iconColor =
                                    NumberUtils.parseNumber(param.getString(attrColor)).toInt()
                            }
                            "2" -> {
                                // The mask keeps the low 24 bits, so 0xFF112233 becomes 0x112233.
                                profilesGridItemBean.iconColor =
                                    0xffffff and NumberUtils.parseNumber(param.getString(attrColor)).toInt()
                            }
                            "3" -> {
                                val colorTemp =
                                    param.getString(attrTemp)
                                val whiteLight = ColorPickerView.temperatureToColor(
                                    ColorUtils.parseMiredClamped(colorTemp, 2700, 6500)
                                )
                                profilesGridItemBean.iconColor = whiteLight
                            }
                        }
                    }
                }
            }
            // items is the parsed list, not profilesGridItems, so the add tile does not count
            // toward maxItems; with maxValue "6" and six profiles no add tile is appended. If
            // maxValue was missing or not a number, maxItems is Int.MAX_VALUE and the tile is
            // always appended.
            if (addUiElement != null && items.size < maxItems) {
                val item = ProfilesGridItemBean()
                item.name = TextParseUtils.parseText(addUiElement!!.title)
                item.icon = getIcon(addUiElement)
                item.nextPage = addUiElement!!.nextPageAction
                profilesGridItems.add(item)
            }
        }
        // The loop finds the role key of the element bound to this dataKey; if several elements
        // match, the last one wins.
        for (i in 0 until pelraRoEntity.uiElement.size) {
            val element = pelraRoEntity.uiElement.getJSONObject(i)
            if (element.getString("dataKey") == dataKey){
                key = element.getString("key")
            }
        }
        when(key) {
            KEY_MIN_TEMP -> {
                // Zero and unparsable values both give 0 here, so they leave the previously stored
                // minimum unchanged.
                if (NumberUtils.parseIntOrZero(data.value) > 0) {
                    colorTempMin = NumberUtils.parseIntOrZero(data.value)
                }
            }
            KEY_MAX_TEMP -> {
                if (NumberUtils.parseIntOrZero(data.value) > 0) {
                    colorTempMax = NumberUtils.parseIntOrZero(data.value)
                }
            }
        }
        return true
    }


    @Subscribe
    fun onSequenceStateChange(event: ProfileInfo) {
        // Events are ignored until a view model is attached.
        val deviceViewModel = this.deviceViewModel
        if (deviceViewModel != null) {
            // The event applies only when its name matches this device's did, and its unit is then
            // matched against the tiles' seqId.
            if (TextUtils.equals(event.name, deviceViewModel.baseDeviceData.value?.did)) {
                var item: ProfilesGridItemBean? = null
                for (bean in profilesGridItems) {
                    if (TextUtils.equals(bean.seqId, event.unit)) {
                        item = bean
                        break
                    }
                }
                // Only the first tile with a matching seqId gets the new state, and then a
                // SceneConfig event is posted on the same bus.
                if (item != null) {
                    item.state = event.type
                    EventBus.getDefault().post(SceneConfig(100))
                }
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Called when the widget is recycled; unregistering here balances the register call in
        // init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        const val KEY_MUTABLE_LIST = "mutable_list"
        const val KEY_LAST_ITEM = "last_item"
        const val KEY_BOTTOM_BUTTON = "bottom_button"

        const val KEY_MIN_TEMP = "min_temp"
        const val KEY_MAX_TEMP = "max_temp"
    }
}
