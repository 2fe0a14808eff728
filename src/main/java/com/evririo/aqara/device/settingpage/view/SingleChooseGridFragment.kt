/*
 * Shows a two-column grid of choices built from the page entity's UI element value list, and marks
 * the choice whose value equals the current value of property mProp. Tapping a cell passes its
 * value string to changeProp, and the base-class callbacks then drive each cell's state.
 * onSettingStart shows a spinner, onSettingFail puts the old selection back, and onWriteSuccess or
 * onSettingFinish (chosen by mIsWaitDeviceResult) commits the choice, posts a SceneConfig event
 * and pops the page. newInstance serializes a PanelPageEntity to JSON in the arguments bundle.
 */
package com.evririo.aqara.device.settingpage.view

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.recycleritem.LifeHelperGridItemViewBean
import com.evririo.aqara.common.ui.recycleritem.LifeHelperGridViewBinder
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.drabevan.commonui.decoration.CommonGridDecoration
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingpage.view.bean.PanelPageEntity
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity
import app.core.common.base.context.AppContext
import app.device.settingwidget.PageRouter
import app.device.util2.TextParseUtils
import app.model3.SceneConfig
import org.greenrobot.eventbus.EventBus

/**
 * Setting page that lets the user pick a single value from a two-column grid.
 */
class SingleChooseGridFragment : BaseMoreSettingFragment() {
    private var nextPage: String = ""
    private var mTitle: String = ""
    /**
     * Cell the user tapped last, whose write may still be pending; null until the first tap.
     */
    private var currentItemViewBean: LifeHelperGridItemViewBean? = null
    /**
     * Cell that was selected when the page opened; it is reselected on failure and cleared on
     * success, and stays null if no value matched.
     */
    private var preViewBean: LifeHelperGridItemViewBean? = null

    override fun configTitleBar(titleBar: TitleBar) {
        titleBar.setTextCenter(TextParseUtils.parseText(pageEntity?.mUIElement?.titleValue))
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_common_recycle_view_without_refresh
    }

    override fun initView(view: View) {
        super.initView(view)
        // Checked in updateFinishState: a value containing "_loading" opens the sensor guide after
        // the page closes.
        nextPage = pageEntity?.mUIElement?.nextPageAction ?: ""
        getTitleBar().setTextCenter(pageEntity?.title ?: "")
        getMAdapter().register(LifeHelperGridItemViewBean::class.java, LifeHelperGridViewBinder(onItemClickListener))
        getRecyclerView().addItemDecoration(CommonGridDecoration(AppContext.get().resources.getDimensionPixelOffset(R.dimen.px15), AppContext.get().resources.getDimensionPixelOffset(R.dimen.px15), resources.getColor(R.color.color_8fafb), true))
        getRecyclerView().layoutManager = GridLayoutManager(activity, 2)
        var padding: Int = AppContext.get().resources.getDimensionPixelOffset(R.dimen.px20)
        (getRecyclerView().layoutParams as RelativeLayout.LayoutParams).setMargins(padding, 0, padding, 0)
        val valueList = pageEntity?.mUIElement?.valueList
        if (valueList != null) {
            for (value in valueList) {
                // Entries that are not JSON objects are skipped without adding a cell.
                if (value is JSONObject) {
                    val name = TextParseUtils.parseText(value.getString("name"))
                    var itemViewBean = LifeHelperGridItemViewBean()
                    itemViewBean.title = TextParseUtils.formatText(name)
                    itemViewBean.mainImgId = R.drawable.shape_corner_bg_placeholder
                    itemViewBean.topRightSelectImgId = R.mipmap.checkbox_selected
                    val itemValue = value.getString("value")
                    itemViewBean.data = itemValue
                    // For example, an entry with value "1" is selected when the stored value for
                    // mProp is "1". If several entries match, the last one becomes preViewBean and
                    // mPreValue.
                    itemViewBean.isSelected = itemValue == pageEntity?.valueList?.get(mProp)?.value
                    if (itemViewBean.isSelected) {
                        preViewBean = itemViewBean
                        mPreValue = itemValue
                    }
                    mShowItems.add(itemViewBean)
                }
            }
        }
        getMAdapter().notifyDataSetChanged()
    }

    var onItemClickListener: View.OnClickListener = View.OnClickListener {
        if (it.tag is LifeHelperGridItemViewBean) {
            var item = it.tag as LifeHelperGridItemViewBean
            // Clears the spinner on the earlier tapped cell so that only one cell shows loading at
            // a time.
            currentItemViewBean?.let {
                it.isLoadingState = false
                getMAdapter().notifyDataSetChanged()
            }
            currentItemViewBean = item
            // data holds the "value" string set in initView, so the cast matches what was stored.
            changeProp(item.data as String, true)
        }
    }

    private fun updateFinishState() {
        currentItemViewBean?.apply {
            isLoadingState = false
            isSelected = true
        }
        preViewBean?.apply {
            isSelected = false
        }
        getMAdapter().notifyDataSetChanged()
        EventBus.getDefault().post(SceneConfig(200))
        pop()
        // Runs after pop(), passing the requested mTargetValue together with the value currently
        // stored for mProp.
        if (nextPage.contains("_loading")) {
            ConfigureSensorGuideActivity.startWithTitle(
                context, mDid, mModel, mProp, mTargetValue,
                pageEntity?.valueList?.get(mProp)?.value, TextParseUtils.parseText(pageEntity?.mUIElement?.titleValue), ""
            )
        }
    }

    override fun onWriteSuccess() {
        super.onWriteSuccess()
        // When a device result is awaited, completion waits for onSettingFinish; otherwise write
        // success alone stops the timeout and finishes.
        if (!mIsWaitDeviceResult) {
            stopTimeoutCountDown()
            updateFinishState()
        }
    }

    override fun onSettingFinish() {
        super.onSettingFinish()
        if (mIsWaitDeviceResult) {
            updateFinishState()
        }
    }

    override fun onSettingFail() {
        super.onSettingFail()
        // Reverts the grid: the tapped cell loses its spinner and selection, and the original cell
        // is selected again.
        currentItemViewBean?.apply {
            isLoadingState = false
            isSelected = false
        }
        preViewBean?.apply {
            isSelected = true
        }
        getMAdapter().notifyDataSetChanged()
    }

    override fun onSettingStart() {
        super.onSettingStart()
        currentItemViewBean?.let {
            it.isLoadingState = true
            getMAdapter().notifyDataSetChanged()
        }
    }

    override fun onItemRightClickListener(v: View, action: String, viewBean: RecycleActionBean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Copies valueList into a new ArrayMap, so the entity holds its own map instead of the
         * caller's. The entity is then stored as a JSON string under PageRouter.EXTRA_OBJECT_KEY.
         */
        fun newInstance(did: String?, valueList: Map<String, WidgetData>, uiElement: SettingUIElement): SingleChooseGridFragment {
            val fragment = SingleChooseGridFragment()
            val bundle = Bundle()
            val entity = PanelPageEntity()
            val list = ArrayMap<String, WidgetData>()
            list.putAll(valueList)
            entity.did = did
            entity.valueList = list
            entity.mUIElement = uiElement
            val json = JSON.toJSONString(entity)
            bundle.putString(PageRouter.EXTRA_OBJECT_KEY, json)
            fragment.arguments = bundle
            return fragment
        }
    }
}
