/*
 * Shows six repeat-time presets and returns the chosen days as a comma-separated string through
 * the fragment result. onCreate first sets a canceled result, so leaving without choosing reports
 * RESULT_CANCELED. chooseDay replaces that result with RESULT_OK and the string, then pops the
 * page. Five presets map to fixed strings, while the last opens a multi-select dialog over the
 * weekday names in dayvalues, which initView fills.
 */
package com.evririo.aqara.ifttt.homealert.timeralertpage

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import app.automation.listener.ActionCell
import app.ui.checkable.CheckableDialog
import app.ui.checkable.CheckableItem
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar

class RepeatTimerSettingPageFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {
    /**
     * onItemClickListener matches clicks against these labels by index, so their order must match
     * the codes in its when branches.
     */
    var chooseString: ArrayList<String> = ArrayList()
    private var checkableDialog: CheckableDialog? = null

    override fun initView(view: View) {
        super.initView(view)

        chooseString = arrayListOf(getString(R.string.everyday), getString(R.string.workday), getString(R.string.weekend),
                getString(R.string.legal_work_day), getString(R.string.legal_holiday), getString(R.string.customer))
        mTitleBar.setTextCenter(getString(R.string.set_repeat_time))
        mTitleBar.setOnLeftClickListener(object : TitleBar.OnLeftClickListener {
            override fun onLeftClick() {
                pop()
            }
        })
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))
        for (i in chooseString) {
            ActionItemBean().let {
                it.title = i
                it.action = i
                // Each item's action is set to its label text, which is what onItemClickListener
                // compares against chooseString.
                it.actionType = 102
                mShowItems.add(it)
            }
        }
        mAdapter.notifyDataSetChanged()
        // The order Monday to Sunday matters: dialog position i becomes day number i+1, and Sunday
        // at position 6 becomes 0.
        dayvalues.add(getString(R.string.monday))
        dayvalues.add(getString(R.string.tuesday))
        dayvalues.add(getString(R.string.wednesday))
        dayvalues.add(getString(R.string.thursday))
        dayvalues.add(getString(R.string.friday))
        dayvalues.add(getString(R.string.saturday))
        dayvalues.add(getString(R.string.sunday))
    }

    override fun onItemClickListener(v: View) {
        super.onItemClickListener(v)
        // This guard skips clicks until initView has filled all six labels, so the indexes 0 to 5
        // below are valid.
        if (chooseString.size != 6) return
        if (v.tag is RecycleActionBean) {
            val action = (v.tag as RecycleActionBean).action
            when (action) {
                chooseString[0] -> {
                    // Monday to Saturday are 1 to 6 and Sunday is 0, the same numbering the custom
                    // dialog produces.
                    chooseDay("1,2,3,4,5,6,0")
                }
                chooseString[1] -> {
                    chooseDay("1,2,3,4,5")
                }
                chooseString[2] -> {
                    chooseDay("6,0")
                }
                chooseString[3] -> {
                    chooseDay("8")
                }
                chooseString[4] -> {
                    chooseDay("7")
                }
                chooseString[5] -> {
                    showMultiDayCheckDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The canceled result is set up front with an empty bundle, so backing out through the
        // title bar or system back still reports a result.
        setFragmentResult(Activity.RESULT_CANCELED, Bundle())
    }


    internal var dayvalues: MutableList<String> = ArrayList()

    fun showMultiDayCheckDialog() {
        val dayDialog = CheckableDialog.Builder<String>(activity)
                .setTitle(getString(R.string.set_time))
                .setButtonText(getString(R.string.confirm)).setItems(dayvalues).build()
        dayDialog.show()
        dayDialog.setListener(object : CheckableDialog.ConfirmListener {
            override fun onConfirm(dialog: Dialog, value: MutableList<CheckableItem>?) {
                val sb = StringBuilder()
                value?.let {
                    for (i in 0 until it.size) {
                        if (it[i].isChecked) {
                            // For example, checking Monday, Wednesday and Sunday (positions 0, 2
                            // and 6) builds "1,3,0,". Sunday comes last because the list order is
                            // kept.
                            var index = i + 1
                            if (index == 7) {
                                index = 0
                            }
                            sb.append(index)
                            sb.append(",")
                        }
                    }
                    //这个说明没选中元素
                    if (sb.length < 2) {
                        return@let
                    }
                    // The trailing comma is dropped, so "1,3,0," becomes "1,3,0".
                    chooseDay(sb.substring(0, sb.length - 1))
                }
                // The dialog closes on both paths, including when nothing was checked and the
                // canceled result still stands.
                dialog.dismiss()
            }
        })
    }

    /**
     * 选择返回数据
     * @param result String
     */
    private fun chooseDay(result:String){
        val bundle=Bundle()
        // Callers read the chosen day string under "result_key".
        bundle.putString("result_key",result)
        setFragmentResult(Activity.RESULT_OK,bundle)
        // The page pops only after the OK result is set, so the caller receives the new value.
        pop()
    }

    companion object {
        @JvmStatic
        fun newInstance():RepeatTimerSettingPageFragment<IBasePresenter<*>> {
            return RepeatTimerSettingPageFragment<IBasePresenter<*>>()
        }
    }

}
