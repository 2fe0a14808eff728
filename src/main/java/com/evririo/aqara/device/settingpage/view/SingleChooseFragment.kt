/*
 * Settings page that lists the options of the UI element's valueList and writes the chosen value
 * to the device as soon as an item is tapped. The current value is first taken from the passed-in
 * values, then refreshed by queryProps, and each rebuild marks the matching item with a divider
 * and records it as the default. A tap makes the item current and calls changeProp; the setting
 * callbacks then flag the item while writing, restore the default on failure, and on completion
 * post a SceneConfig event and pop the page once.
 */
package com.evririo.aqara.device.settingpage.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import app.model3.SceneConfig
import app.device.util2.TextParseUtils
import app.device.DeviceRepository
import app.device.settingwidget.PageRouter
import app.ui.widget.item.ActionItemBean
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingpage.view.bean.PanelPageEntity
import com.evririo.aqara.device.settingpage.view.zigbee3.ConfigureSensorGuideActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * 点击列表后，直接发送命令，无需确定。
 */
class SingleChooseFragment : BaseMoreSettingFragment() {
    /**
     * Item whose value matched initialValue in the last updateUI; it gets its divider back when a
     * write fails.
     */
    var defaultViewBean: ActionItemBean? = null
    /**
     * Item last tapped; its isEditable flag is set while its value is being written.
     */
    var currentViewBean: ActionItemBean? = null
    /**
     * Keeps updateFinishState to a single run, since both onWriteSuccess and onSettingFinish can
     * reach it.
     */
    var popped: Boolean = false
    var title: String = ""
    /**
     * Value of mProp that picks the default item: seeded from pageEntity in initView, replaced by
     * the queryProps result.
     */
    internal var initialValue: String = ""

    /**
     * Moves the divider from the default item to the current one, posts SceneConfig(200) and pops
     * the page; only when mIsWaitDeviceResult is false does it also open
     * ConfigureSensorGuideActivity with the target value, the stored value of mProp and the next
     * page's icon and description.
     */
    private fun updateFinishState() {
        if (popped) return
        currentViewBean?.isEditable = false
        currentViewBean?.isShowDivider = true
        defaultViewBean?.isShowDivider = false
        mAdapter.notifyDataSetChanged()
        EventBus.getDefault().post(SceneConfig(200))
        pop()
        popped = true
        if (!mIsWaitDeviceResult) {
            ConfigureSensorGuideActivity.startWithTips(
                context, mDid, mModel, mProp,
                mTargetValue, pageEntity?.valueList?.get(mProp)?.value, TextParseUtils.parseText(pageEntity?.mUIElement?.titleValue), pageEntity?.mUIElement?.nextPage?.params?.icon
                ,
                TextParseUtils.parseText(pageEntity?.mUIElement?.nextPage?.params?.desc)
            )
        }
    }

    /**
     * Builds one item per JSONObject in valueList, skipping other entries. An item is marked when
     * its value equals initialValue: with initialValue "1" and values "0" and "1", only the second
     * gets the divider, becomes defaultViewBean and sets mPreValue to "1".
     */
    internal fun updateUI() {
        // Clearing first keeps the second call, after queryProps answers, from duplicating items.
        mShowItems.clear()

        pageEntity?.mUIElement?.valueList?.forEach {
            if (it is JSONObject) {
                val name = TextParseUtils.parseText(it.getString("name"))
                val desc = TextParseUtils.parseText(it.getString("desc"))
                val actionItem = ActionItemBean().apply {
                    actionType = 102
                    title = TextParseUtils.formatText(name)
                    data = it.getString("value")
                    subtitle = TextParseUtils.formatText(desc)
                    isShowDivider = data  == initialValue
                    if(isShowDivider){
                        defaultViewBean=this
                        mPreValue= data.toString()
                    }
                }
                mShowItems.add(actionItem)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Undoes the visual selection: the tapped item loses its editing flag and divider, and the
     * default item shows its divider again.
     */
    override fun onSettingFail() {
        super.onSettingFail()
        currentViewBean?.isEditable = false
        currentViewBean?.isShowDivider = false
        defaultViewBean?.isShowDivider = true
        mAdapter.notifyDataSetChanged()
    }

    override fun onSettingFinish() {
        super.onSettingFinish()
        updateFinishState()
    }

    /**
     * Flags the current item as editable while the setting is in progress.
     */
    override fun onSettingStart() {
        super.onSettingStart()
        currentViewBean?.let {
            it.isEditable = true
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onWriteSuccess() {
        super.onWriteSuccess()
        // When not waiting for a device result, a successful write counts as completion; the
        // timeout countdown is stopped first so it does not run on after the page closes.
        if (!mIsWaitDeviceResult) {
            stopTimeoutCountDown()
            updateFinishState()
        }
    }
    /**
     * Reads mProp from the device and, if the response contains it, stores it in initialValue and
     * rebuilds the list on the main thread. Errors are dropped, leaving the list built from
     * pageEntity; the subscription is held by disposableHelper.
     */
    @SuppressLint("AutoDispose")
    fun queryProps(){
        disposableHelper.addDisposable(DeviceRepository.getInstance().queryPropsWithRx(mDid,listOf(mProp))
            .onTerminateDetach()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val json  = JSON.parseObject(it)
                if(json!=null){
                    if(json.containsKey(mProp)){
                        initialValue = json.getString(mProp);
                        updateUI()
                    }
                }
            },ErrorIgnoringConsumer))
    }

    override fun initView(view: View) {
        super.initView(view)
        // Waiting for the device result is on only when goLoadingPage() is false, and a
        // nextPageAction containing "loading" turns it off again.
        mIsWaitDeviceResult = pageEntity?.mUIElement?.goLoadingPage() == false
        if (pageEntity?.mUIElement?.nextPageAction?.contains("loading") == true) mIsWaitDeviceResult = false
        titleBar.apply {
            setTextCenter(pageEntity?.title ?: "")
        }

        recyclerView.setBackgroundColor(resources.getColor(R.color.white))
        recyclerView.addItemDecoration(CommonItemDecoration(context, true))
        initialValue = pageEntity?.valueList?.get(mProp)?.value?: ""
        updateUI()
        queryProps();
    }

    /**
     * Swallows query errors so a failed refresh leaves the first list in place.
     */
    object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
        }
    }

    override fun configTitleBar(titleBar: TitleBar) {
        titleBar.setTextCenter(TextParseUtils.parseText(pageEntity?.mUIElement?.titleValue))
    }

    companion object {
        /**
         * Copies valueList into a new ArrayMap, so later changes to the caller's map (not to its
         * WidgetData objects) do not reach the page, then passes the entity as a JSON string under
         * PageRouter.EXTRA_OBJECT_KEY.
         */
        fun createFragment(
            did: String?,
            valueList: MutableMap<String, WidgetData>,
            uiElement: SettingUIElement,
            showLoadingPage:Boolean = true): SingleChooseFragment {
            val fragment = SingleChooseFragment();
            val arg = Bundle()
            val dataMap = ArrayMap<String, WidgetData>()
            dataMap.putAll(valueList)
            val entity = PanelPageEntity().apply {
                this.did = did
                this.valueList = dataMap
                mUIElement = uiElement
                this.showLoadingPage = showLoadingPage
            }
            arg.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(entity))
            fragment.arguments = arg
            return fragment;
        }
    }

    /**
     * Clears the editing flag of any previous item before writing the new value; data is cast to
     * String, which holds for items built by updateUI from getString.
     */
    override fun onItemClickListener(v: View, action: String, viewBean: RecycleActionBean) {
        if (viewBean is ActionItemBean) {
            currentViewBean?.let {
                it.isEditable = false
                mAdapter.notifyDataSetChanged()
            }
            currentViewBean = viewBean
            changeProp(viewBean.data as String, true)
        }
    }

    override fun openRefresh(): Boolean {
        return false
    }

    override fun onItemRightClickListener(v: View, action: String, viewBean: RecycleActionBean) {

    }

    /**
     * Returning null supplies no footer or header spacer bean.
     */
    override fun createFooterSpaceBean(): Void? {
        return null
    }

    override fun createHeaderSpaceBean(): Void? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
