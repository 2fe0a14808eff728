/*
 * Shows a checklist built from a JSON-encoded MultipleItemBean in the arguments and returns the
 * edited list to the caller as JSON. initData parses the same JSON twice, once into an untouched
 * original and once into an editable copy, and updateUI then builds one row per value. Each click
 * flips a row, writes 0 or 1 into the copy and compares the copy with the original to set the
 * changed flag. Confirm returns the copy with RESULT_OK, while back returns the original with
 * RESULT_CANCELED and first asks the user when there are changes and exit detection is on.
 */
package com.evririo.aqara.device.settingpage.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.alibaba.fastjson.JSON
import com.evririo.aqara.R
import app.ui.dialog.CustomAlertDialog
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.device.settingpage.view.bean.MultipleItemBean

class MultipleSelectFragment : BaseFormSettingFragment() {

    /**
     * Parsed separately from settingData, so edits to the copy never reach it; both are lateinit
     * and throw if read before initData finds a KEY_VALUES string.
     */
    private lateinit var originData: MultipleItemBean
    private lateinit var settingData: MultipleItemBean
    private var titleBar: TitleBar? = null
    private var needExitDetection: Boolean = true  //是否检测拦截，标记后退时是否检测该页面有没有修改设置


    companion object {
        const val KEY_VALUES = "MultipleSelectFragment.KEY_VALUES"
        const val KEY_TITLE = "MultipleSelectFragment.KEY_TITLE"
        const val KEY_NEED_EXIT_DETECTION = "MultipleSelectFragment.KEY_NEED_EXIT_DETECTION"
        const val KEY_RESULT = "MultipleSelectFragment.KEY_RESULT"

        /**
         * Uses an empty title and keeps exit detection on.
         */
        fun newInstance(json: String): MultipleSelectFragment {
            return newInstanceWithTitle(json, "", true)
        }

        fun newInstanceWithTitle(json: String, title: String, needExitDetection: Boolean): MultipleSelectFragment {
            val fragment = MultipleSelectFragment()
            val bundle = Bundle()
            bundle.putString(KEY_VALUES, json)
            bundle.putString(KEY_TITLE, title)
            bundle.putBoolean(KEY_NEED_EXIT_DETECTION, needExitDetection)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun booleanToInt (value: Boolean): Int {
        return  if (value)
            1
        else
            0
    }

    /**
     * Any nonzero value counts as selected, so 2 reads as true and booleanToInt writes it back as
     * 1 after a click.
     */
    private fun intToBoolean (value: Int): Boolean {
        return value != 0
    }


    override fun configTitleBar(titleBar: TitleBar) {
        super.configTitleBar(titleBar)
        this.titleBar = titleBar
        titleBar.setTextViewRight(getString(R.string.confirm))
        titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                saveDataAndReturnResult()
            }
        })

    }


    /**
     * Compares the two lists index by index, so flipping a row twice brings it back to its
     * original value and clears the flag again.
     */
    private fun checkDataChanged() {
        for (index in 0 until  settingData.values.size) {
            if (originData.values[index] != settingData.values[index]) {
                setDataChanged(true)
                return
            }
        }
        setDataChanged(false)
    }

    override fun onBackPressedSupport(): Boolean {
        val bundle = Bundle()
        // The cancel result is set before the dialog decision, so whichever path pops the page,
        // the caller gets the original data.
        bundle.putString(KEY_RESULT, JSON.toJSONString(originData))
        setFragmentResult(Activity.RESULT_CANCELED, bundle)
        // The dialog consumes the back press, and only its exit button pops the page.
        if (isDataChanged() && needExitDetection) {
            val uiHelper = CustomAlertDialog.Builder(activity)
                    .setTitle(getString(R.string.common_modify_quit_tips))
                    .setContentGravity(Gravity.CENTER)
                    .setLeftAndRightText(getString(R.string.cancel), getString(R.string.common_exit))
                    .build()
            uiHelper.setLeftCallback(DismissListener)
            uiHelper.setRightCallback(object : CustomAlertDialog.RightClickListener {
                override fun onRightClick(view: View, dialog: Dialog) {
                    dialog.dismiss()
                    pop()
                }
            })
            uiHelper.show()
            return true
        } else {
            return super.onBackPressedSupport()
        }
    }

    private fun updateUI() {
        mShowItems.clear()
        if (!settingData.values.isEmpty())
        for (item in settingData.values) {
            mShowItems.add(LifeHelperItemViewBean().apply {
                setTitle(item.key)
                setViewType(104)
                // The selected state lives both in data as 0 or 1 and in the divider flag, which
                // onItemClickListener toggles.
                data = item.value
                setShowDivider(intToBoolean(item.value))
            })
        }
        mAdapter.notifyDataSetChanged()

    }



    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            val values = bundle.getString(KEY_VALUES)
            values?.let {
                originData = JSON.parseObject(values, MultipleItemBean::class.java)
                settingData = JSON.parseObject(values, MultipleItemBean::class.java)
                updateUI()
            }
        }
        val title = arguments?.getString(KEY_TITLE)
        // getBoolean gives false for a missing key, so the fallback of true applies only when
        // arguments is null.
        needExitDetection = arguments?.getBoolean(KEY_NEED_EXIT_DETECTION) ?: true
        // Has an effect only if configTitleBar has already stored the title bar.
        titleBar?.setTextCenter(title)
    }


    override fun onItemClickListener(v: View, action: String, viewBean: LifeHelperItemViewBean) {
        super.onItemClickListener(v, action, viewBean)
        // The adapter position indexes settingData.values, which relies on mShowItems holding one
        // row per value in the same order.
        val position =  recyclerView.getChildAdapterPosition(v)

        // For example, a row whose value is 0 flips to true, its data becomes 1, and 1 is stored
        // in the copy.
        viewBean.setShowDivider(!viewBean.isShowDivider)
        viewBean.data = booleanToInt(viewBean.isShowDivider)
        settingData.values[position].value = viewBean.data as Int
        mAdapter.notifyItemChanged(position)
        checkDataChanged()
        }


    /**
     * Skips the exit check and returns the edited copy.
     */
    private fun saveDataAndReturnResult() {
        val bundle = Bundle()
        bundle.putString(KEY_RESULT, JSON.toJSONString(settingData))
        setFragmentResult(Activity.RESULT_OK, bundle)
        pop()
    }

    /**
     * The cancel button only dismisses the dialog and leaves the page open.
     */
    private object DismissListener : CustomAlertDialog.LeftClickListener {
        override fun onLeftClick(view: View, dialog: Dialog) {
            dialog.dismiss()

        }
    }
}
