/*
 * Shows the choices for one device setting as a single-select list and writes the tapped choice
 * back to the device. getInstance packs the device id, current values and UI element into the
 * arguments as JSON. initView parses that JSON, reads the data key, title and follow-up action
 * from the element, and fills the list. A tap sends the row's value through the shared
 * DeviceViewModel. On success it posts ControlEvent(200), pops back, and may open the sensor
 * guide.
 */
package com.evririo.aqara.device.settingWidget

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.application.event.ControlEvent
import app.device.util2.TextParseUtils
import com.evririo.aqara.common.ui.lifehelper.BaseSingleLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingpage.view.bean.PanelPageEntity
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class SingleChooseFragment : BaseSingleLifeHelperListFragment() {

    // use ViewModel
    private var deviceViewModel: DeviceViewModel? = null

    private var pageEntity: SingleChooseEntity? = null

    private var dataKey = ""
    private var mDid = ""
    private var mModel = ""
    private var nextPage = ""
    private var mTitle = ""

    companion object {
        /**
         * The entries of valueList are copied into a fresh ArrayMap, and the whole bean is
         * serialized with fastjson so it can survive in the fragment's Bundle.
         */
        fun getInstance(did: String?, valueList: Map<String, WidgetData>, uiElement: SettingUIElement): SingleChooseFragment {
            val fragment = SingleChooseFragment()
            val args = Bundle()

            val saveData = ArrayMap<String, WidgetData>()
            saveData.putAll(valueList)
            val bean = PanelPageEntity()
            bean.did = did
            bean.valueList = saveData
            bean.mUIElement = uiElement

            args.putString(SettingWidgetArgs.ARGS_PAGE_ENTITY, JSON.toJSONString(bean))
            fragment.arguments = args
            return fragment
        }
    }

    override fun createHeaderSpaceBean(): ButtonItemBean? {
        return null
    }

    override fun createFooterSpaceBean(): ButtonItemBean? = null

    override fun initView(view: View) {
        super.initView(view)
        val jsonStr = pageJson
        // With no page JSON, pageEntity stays null and every field derived below falls back to an
        // empty string.
        pageEntity = if (jsonStr != null) JSONObject.parseObject(jsonStr, SingleChooseEntity::class.java) else null
        dataKey = pageEntity?.mUIElement?.getDataKey() ?: ""
        nextPage = pageEntity?.mUIElement?.getNextPageAction() ?: ""

        mDid = pageEntity?.did ?: ""
        mModel = pageEntity?.model ?: ""

        getTitleBar().setTextCenter(pageEntity?.title ?: "")

        if (deviceViewModel == null) {
            // The ViewModel comes from the hosting activity, so it is shared with that activity's
            // other fragments. The !! throws if the fragment is not attached.
            deviceViewModel = ViewModelProviders.of(activity!!).get(DeviceViewModel::class.java)
        }

        getRecyclerView().addItemDecoration(CommonItemDecoration(context))
        // This row is added before the choices, so choice rows start at list index 1.
        getDataList().add(ButtonItemBean(true, true))

        val items = pageEntity?.mUIElement?.getValueList()
        items?.let {
            for (item in items) {
                // Entries that are not JSONObjects are skipped and produce no row.
                if (item is JSONObject) {
                    val strId = TextParseUtils.parseText(item.getString("name"))
                    val itemBean = LifeHelperItemViewBean()
                    // 102: single-choice item type
                    itemBean.setItemType(102)
                    itemBean.setTitle(TextParseUtils.parseText(strId))
                    itemBean.setData(item.getString("value"))
                    // A row is selected when its value string equals the stored value for dataKey.
                    // For example, a choice with value "1" is selected while the device's current
                    // value for that key is "1".
                    itemBean.isSelected = itemBean.getData() == pageEntity?.valueList?.get(dataKey)?.getValue()

                    getDataList().add(itemBean)
                }
            }
        }
        getAdapter().notifyDataSetChanged()
    }

    override fun configTitleBar(titleBar: TitleBar) {
        val titleId = pageEntity?.mUIElement?.getTitleValue()
        titleBar.setTextCenter(TextParseUtils.parseText(titleId))
    }


    override fun onItemClickListener(v: View, action: String, viewBean: RecycleActionBean) {
        // Only choice rows trigger a write. The leading ButtonItemBean is not a
        // LifeHelperItemViewBean and is ignored.
        if (viewBean is LifeHelperItemViewBean) {
            changeProp(dataKey, viewBean.getData() as String)
        }
    }

    override fun onItemRightClickListener(v: View, action: String, viewBean: RecycleActionBean) {

    }

    private fun changeProp(prop: String, value: String) {
        // If the ViewModel was never obtained, the tap does nothing.
        deviceViewModel?.let { it ->
            val disposable = it.updateDeviceProp(mDid, prop, value, false).bJX().s(AndroidSchedulers.mainThread()).b(
                    Consumer<String> {
                        // The event is posted before popBack, so listeners learn of the change
                        // before this page closes.
                        EventBus.getDefault().post(ControlEvent(200))
                        popBack()
                        if (nextPage.contains("_loading")) {
                            val title = pageEntity?.mUIElement?.getTitleValue()
                            // valueList is never updated here, so the guide receives both the new
                            // value and the value that was stored before the change.
                            ConfigureSensorGuideActivity.start(context, mDid, mModel, prop, value, pageEntity?.valueList?.get(dataKey)?.getValue(), TextParseUtils.parseText(title))
                        }
                    }, Consumer<Throwable> { throwable -> handleError(throwable) }
            )
            // The subscription is kept in disposables instead of being dropped.
            disposables.h(disposable)
        }
    }

    /**
     * Pull-to-refresh is turned off for this list.
     */
    override fun openRefresh(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
