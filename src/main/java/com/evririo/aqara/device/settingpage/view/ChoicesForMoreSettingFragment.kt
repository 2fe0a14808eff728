/*
 * Shows a selectable list of curtain opening directions for one device and writes the chosen
 * direction back to it. initData reads the device id from the arguments, or, when that id is
 * blank, takes both the id and the setting widget from a JSON-encoded ChoiceBean, then calls
 * updateUI. updateUI builds one row per entry of the widget's first UI element, placed between two
 * ButtonItemBean rows. A tap marks only that row as selected and maps its list position to a
 * curtain_direct value, which is sent through DeviceManager; on success a ControlEvent is posted
 * on the default EventBus.
 */
package com.evririo.aqara.device.settingpage.view

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evririo.aqara.application.event.ControlEvent
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.application.base.IBaseView
import com.evririo.aqara.application.callback.SimpleCallback
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.device.DeviceManager
import com.evririo.aqara.device.settingWidget.SettingWidgetArgs
import com.evririo.aqara.device.settingWidget.bean.SettingWidgetEntity
import com.evririo.aqara.device.settingpage.view.bean.ChoiceBean
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean
import org.greenrobot.eventbus.EventBus
import app.device.util2.TextParseUtils

/**
 * 多选设置项列表
 */
class ChoicesForMoreSettingFragment : LifeHelperListFragment<IBasePresenter<IBaseView>>() {

    companion object {
        /**
         * Stores only the device id under "did". Given a non-blank id, initData never loads a
         * setting widget, so the list holds just the two button rows.
         */
        fun getInstance(did: String?): ChoicesForMoreSettingFragment {
            val settingChoiceFragment = ChoicesForMoreSettingFragment()
            var bundle = Bundle()
            bundle.putString("did", did)
            settingChoiceFragment.arguments = bundle
            return settingChoiceFragment
        }
    }

    var mDid: String? = null
    var mSettingWidgetEntity: SettingWidgetEntity? = null
    /**
     * In updateUI, a row starts selected when its entry's "value" string equals this.
     */
    var mCurrentValue: String? = null
    override fun initData() {
        super.initData()
        var bundle = arguments
        if (bundle != null) {
            mDid = bundle.getString("did")
            // The ChoiceBean path is the only place mSettingWidgetEntity is set.
            if (mDid.isNullOrBlank()) {
                var choiceBean = JSON.parseObject(bundle.getString(SettingWidgetArgs.CHOICE_BEAN),
                        ChoiceBean::class.java)
                mDid = choiceBean.did
                mSettingWidgetEntity = choiceBean.settingWidgetEntity
            }
        }
        updateUI()
    }

    /**
     * 刷新UI
     */
    private fun updateUI() {
        // The list is rebuilt from scratch in a fixed order: index 0 is the leading button, the
        // value rows are 1 to n, and the trailing button is last. onItemClickListener depends on
        // this order.
        getItemList().clear()
        getItemList().add(ButtonItemBean(true, true))
        var dataBean = mSettingWidgetEntity
        if (dataBean != null) {
            var uiElements = dataBean.uiElement
            if (uiElements != null) {
                // Only the first UI element supplies rows.
                var uiElement = uiElements[0]
                if (uiElement != null) {
                    for (index in 0 until uiElement.valueList.size) {
                        // Each entry must be a JSONObject; its "name" is the row's title and its
                        // "value" string is compared with mCurrentValue to mark the selected row.
                        val valuesBean = uiElement.valueList[index] as JSONObject
                        var itemBean = LifeHelperItemViewBean.Builder()
                                .setType(102)
                                .setTitle(TextParseUtils.parseText(valuesBean.getString("name")))
                                .setSelected(mCurrentValue == valuesBean.getString("value"))
                                .build()
                        getItemList().add(itemBean)
                    }
                }
            }
        }
        getItemList().add(ButtonItemBean(true, false))
        getAdapter().notifyDataSetChanged()
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    /**
     * 定义item的点击事件
     */
    override fun onItemClickListener(v: View) {
        super.onItemClickListener(v)
        // The clicked view's tag must hold the LifeHelperItemViewBean for that row.
        val itemBean = v.tag as LifeHelperItemViewBean
        getItemList().forEach {
            if (it is LifeHelperItemViewBean)
                it.setSelected(false)
        }
        itemBean.setSelected(true)
        getAdapter().notifyDataSetChanged()
        // Maps the list position, offset by the leading button, to curtain_direct. For example,
        // tapping the third value row gives index 3, which sends 2 (right open). Rows beyond the
        // third send nothing.
        when (getItemList().indexOf(itemBean)) {
            1 -> {//双开
                changeCurtainDirect(3)
            }
            2 -> {//左开
                changeCurtainDirect(1)
            }
            3 -> {
                changeCurtainDirect(2)
            }
        }
    }

    /**
     * 进行一次全量同步确认窗帘当前的模式
     */
    private fun queryCurrentValue() {
        // Requests only the curtain_direct property.
        val list = ArrayList<String>()
        list.add("curtain_direct")
        DeviceManager.getInstance().queryDeviceProperties(mDid, list, object : SimpleCallback<String> {
            override fun onSuccess(data: String?) {

                // Skips UI work once the fragment is detached or has no activity. Success only
                // hides the loading indicator; the returned data is not read.
                if (!isAdded || activity == null) {
                    return
                }
                hideLoading()
            }

            override fun onFailed(errorCode: Int, msg: String?) {
                if (!isAdded || activity == null) {
                    return
                }
                handleError(errorCode, msg)
            }
        })
    }

    /**
     * 调整窗帘的方向
     * curtain_direct(设置窗帘方向) 1- 左开 2- 右开 3- 双开
     */
    private fun changeCurtainDirect(curtainDirect: Int) {
        var param = HashMap<String, String>()
        // The device takes the direction as a string: 1 left, 2 right, 3 both.
        param["curtain_direct"] = curtainDirect.toString()
        DeviceManager.getInstance().setDeviceProperties(mDid, param, object : SimpleCallback<String> {
            override fun onSuccess(data: String?) {
                if (!isAdded || activity == null) {
                    return
                }
                // Tells listeners the new direction under event code 102, using the same string
                // that was sent to the device.
                EventBus.getDefault().post(ControlEvent(102, curtainDirect.toString()))
                hideLoading()
            }

            // On failure the row stays selected locally, and handleError receives the code and
            // message.
            override fun onFailed(errorCode: Int, msg: String?) {
                if (!isAdded || activity == null) {
                    return
                }
                handleError(errorCode, msg)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
