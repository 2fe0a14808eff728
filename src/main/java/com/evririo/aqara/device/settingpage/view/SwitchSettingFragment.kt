/*
 * Lets the user rename each switch channel of a device, change its icon, and submit the result.
 * onViewCreated reads the channel count, the attribute keys and the category from the fragment
 * arguments, then queries those attributes. updateUI turns the reply into a header, a name row and
 * an icon row for each channel. Rename dialogs and the icon chooser edit those rows in place. The
 * title bar's right button packs the rows back into one hex string per key and submits them.
 */
package com.evririo.aqara.device.settingpage.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.View

import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity
import com.evririo.aqara.device.devicewidgets.WidgetData
import com.evririo.aqara.device.settingWidget.bean.SettingUIElement
import com.evririo.aqara.device.settingpage.view.bean.SingleChooseEntity

import java.nio.charset.Charset

import app.device.settingwidget.PageRouter
import app.ui.widget.item.ActionItemBean
import app.ui.dialog.ClearableEditDialog
import app.automation.listener.ActionCell
import app.device.util2.DateUtils3

import org.bouncycastle.util.encoders.Hex

import kotlin.jvm.JvmStatic

/**
 * 开关 设置
 * iconId  resetIcon
 */
class SwitchSettingFragment : BaseFormSettingFragment() {

    /**
     * Number of channels to show; updateUI builds three rows for each one, and 0 shows none.
     */
    var relayMarkNum = 0
    /**
     * Icon row waiting for the chooser's result in onActivityResult.
     */
    var selectedItem : ActionItemBean? = null
    /**
     * Attribute keys by channel position; index i belongs to channel i + 1.
     */
    var switchInfoList = mutableListOf<String>()
    /**
     * Passed to the icon chooser along with the current tag.
     */
    var category: String? = ""

    @SuppressLint("AutoDispose")
    private fun requestSwitchInfo() {
        // Queries the keys in switchInfoList, so that list must be filled first; the reply is
        // handled on the main thread and the subscription joins disposables.
        queryAttributes(this.getDid(), switchInfoList).onTerminateDetach()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ updateUI(it) }, ::handleCommonRxHttpError)
            .let { disposables.add(it) }
    }

    private fun saveData() {
        // Both rows of a channel share one data key, so each map entry is built from two rows.
        val data = mutableMapOf<String, String>()
        mShowItems.forEach {
            // The icon row comes after the name row in mShowItems, so it prepends its two-char tag
            // to the hex name already stored: tag "03" and name "AB" give "03" + "4142" =
            // "034142". A null tag falls back to "01".
            if (it is ActionItemBean && it.action == ACTION_RESET_ICON) {
                data["${it.data}"] = "${it.tag?: "01"}${data["${it.data}"] ?: ""}"
            } else if (it is ActionItemBean && it.action == ACTION_RENAME) {
                // A blank name stores nothing, so the icon row later stores its tag alone.
                if (!it.caption.isNullOrBlank()) {
                    // Encodes the name as GBK bytes and then as hex, the reverse of the decode in
                    // updateUI.
                    data["${it.data}"] = Hex.toHexString(it.caption?.toByteArray(Charset.forName("gbk")))

                }
            }
        }
        // Sends all channels in one call; submitSuccess then leaves the page.
        submitSettings(this.getDid(), data, true)
    }


    override fun configTitleBar(titleBar: TitleBar) {
        super.configTitleBar(titleBar)
        titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                saveData()
            }
        })
    }

    override fun submitSuccess(s: String) {
        pop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data updates the row; a cancelled chooser leaves the tag as it
        // was.
        if (requestCode == 18410 && resultCode == Activity.RESULT_OK && data != null) {
            selectedItem?.tag = data.getStringExtra("iconId")

            // The row is refreshed and the page marked modified only if that row object is still
            // in the list, since updateUI clears and rebuilds mShowItems.
            val index = mShowItems.indexOf(selectedItem)
            if (index >= 0) {
                mAdapter.notifyItemChanged(index)
                modify(true)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the arguments written by newInstance; with none, relayMarkNum stays 0 and
        // switchInfoList stays empty.
        getIntentObjDataEntity<SingleChooseEntity>()?.run {
            val valueData = valueList?.get(this.mUIElement?.dataKey)
            // A missing or non-numeric value gives 0 channels.
            relayMarkNum = valueData?.value?.toIntOrNull() ?: 0
            switchInfoList = JSON.parseArray(this.mUIElement?.nextPage?.params?.nDataKey, String::class.java)
            category = this.mUIElement?.nextPage?.params?.category
        }
        // Runs after the fields above are set, as both the query and updateUI rely on them.
        requestSwitchInfo()
    }



    override fun onItemClickListener(view: View, type: String, actionItemBean: ActionItemBean) {
        super.onItemClickListener(view, type, actionItemBean)

        if (type == ACTION_RENAME) {
            // Rename opens an edit dialog that starts with the current name and accepts at most 14
            // characters.
            val builder = ClearableEditDialog.ClearableEditBuilder(context)
            val dialog = builder.setTitle(getString(R.string.rename))
                .setText(actionItemBean.caption)
                .setMaxLength(14)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(android.R.string.ok))
                .build()
            dialog?.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
                override fun onRightClick(text: String) {
                    // An invalid name shows a tip and leaves the dialog open.
                    if (!DateUtils3.isNameValid(text)) {
                        showTip(-1, getString(R.string.accessory_dialog_limit_character))
                        return
                    }
                    actionItemBean.caption = text
                    // The caption is changed before the lookup, but the dialog closes only when
                    // the row is found.
                    val index = mShowItems.indexOf(actionItemBean)
                    if (index >= 0) {
                        mAdapter.notifyItemChanged(index)
                        modify(true)
                        dialog?.dismiss()
                    }
                }
            })
            dialog?.setOnCancelListener(DismissOnCancelListener)
            dialog?.show()
        } else if (type == ACTION_RESET_ICON) {
            // Remembered so onActivityResult knows which row the chosen icon belongs to.
            selectedItem = actionItemBean
            ChangeIconActivity.startForCategory(get_mActivity(), selectedItem?.tag, category, false)
        }
    }

    private fun updateUI(switchInfo: MutableMap<String, String>) {
        // Rebuilds every row from the reply, so unsaved edits on the old rows are dropped.
        mShowItems.clear()
        for (i in 0 until relayMarkNum) {
            // getOrNull gives a null key instead of throwing when switchInfoList is shorter than
            // relayMarkNum.
            val key = switchInfoList.getOrNull(i)
            // first two chars hold the icon id, the rest the GBK-encoded name in hex
            var showInfo =  switchInfo[key]

            // Channel headers are numbered from 1.
            mShowItems.add(ActionCell().apply {
                setTitle(getString(R.string.multi_button,"${i + 1}"))
            })

            mShowItems.add(ActionItemBean().apply {
                title = getString(R.string.name)
                action = ACTION_RENAME
                // substring(2) skips the icon id: for "034142" it decodes "4142" into the name
                // "AB".
                if (showInfo != null) {
                    caption = String(
                        Hex.decode(showInfo.substring(2, showInfo.length)),
                        Charset.forName("gbk")
                    )
                }
                this.toggleOn = true
                this.data = key
            })

            mShowItems.add(ActionItemBean().apply {
                actionType = 103
                title = getString(R.string.device_info_icon)
                action = ACTION_RESET_ICON
                // The icon defaults to "01" when nothing is stored, matching saveData's fallback
                // so the stored value keeps a two-char icon id.
                tag = "01"
                if (showInfo != null) {
                    // For "034142" the tag becomes "03".
                    tag = showInfo.substring(0, 2)
                }
                this.toggleOn = true
                this.data = key
            })
        }
        // A full refresh, since the row count can differ from the previous list.
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        const val ACTION_RENAME = "action_rename"
        const val ACTION_RESET_ICON = "action_reset_icon"

        @JvmStatic
        fun newInstance(did: String?, valueList: Map<String, WidgetData>, uiElement: SettingUIElement): SwitchSettingFragment {
            val singleClassifyFragment = SwitchSettingFragment()
            val bundle = Bundle()
            val entity = ArrayMap<String, WidgetData>()
            entity.putAll(valueList)
            // The arguments travel as one JSON string under PageRouter.EXTRA_OBJECT_KEY, with
            // valueList first copied into an ArrayMap.
            bundle.putString(PageRouter.EXTRA_OBJECT_KEY, JSON.toJSONString(SingleChooseEntity().apply {
                this.did = did
                this.valueList = entity
                this.mUIElement = uiElement
            }))
            singleClassifyFragment.arguments = bundle
            return singleClassifyFragment
        }
    }

}
