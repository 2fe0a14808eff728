/*
 * Shows the enum choices of one trigger's parameters as a checkable list and sends the picked
 * value back to an edit screen. newInstance packs the trigger, its index and a view type into the
 * arguments, and initData reads them back to build mShowItems. A tap writes the chosen enum value
 * into the matching parameter and moves the check mark. The title-bar confirm button works only
 * while isCanClick is true; it then posts a TriggerState on EventBus and returns to the edit
 * activity.
 */
package com.evririo.aqara.ifttt.sceneeditpage.actionbuild

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.automation.listener.ActionCell
import com.evririo.aqara.application.base.IBasePresenter
import app.ifttt.automation.ui.TriggerState
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSON
import com.orhanobut.logger.Logger
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.simplelist.CommonItemDecoration
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity
import com.evririo.aqara.ifttt.automationeditpage.TriggerParams
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity

class TriggerEnumFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {

    /**
     * Replaced in initData by the parcelable from the arguments, so it may become null; when it
     * does, no list is built and confirm stays disabled.
     */
    var triggerEntity: TriggerEntity? = TriggerEntity()

    /**
     * Stays -1 when the argument is missing. It is copied into TriggerState.index so the receiver
     * can tell which trigger changed.
     */
    var preIndex: Int = -1

    /**
     * defaultViewType returns to AutomationEditPage on confirm; any other value, such as
     * selectedViewType, returns to SceneEditActivity.
     */
    var mViewType = defaultViewType

    //背景内容按钮可点击
    var isCanClick = false

    //枚举名称与取值的映射
    var valueMap = hashMapOf<String, Int>()

    companion object {

        val argsDataKey = "args_data"

        val viewTypeKey = "view_type"

        val preIndexKey = "pre_index"

        val defaultViewType = 100

        val selectedViewType = 101

        // isSelectedTrigger only chooses which view type is stored, and that choice decides the
        // return screen.
        fun newInstance(
            triggerEntity: TriggerEntity, preIndex: Int, isSelectedTrigger: Boolean
        ): TriggerEnumFragment<*> {
            val fragment = TriggerEnumFragment<IBasePresenter<*>>()
            val bundle = Bundle().apply {
                putParcelable(argsDataKey, triggerEntity)
                if (isSelectedTrigger) {
                    putInt(viewTypeKey, selectedViewType)
                } else {
                    putInt(viewTypeKey, defaultViewType)
                }
                putInt(preIndexKey, preIndex)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Does nothing while the fragment has no context, so isCanClick keeps its previous value in
     * that case.
     */
    private fun updateConfirmButton(clickable: Boolean) {
        context?.let {
            isCanClick = clickable
            mTitleBar.showRightTextColored(
                it.getString(R.string.confirm),
                it.resources.getColor(if (isCanClick) R.color.colorPrimary else R.color.color_80000000)
            )
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                if (!isCanClick) {
                    return
                }
                //更新该trigger的选中状态
                val triggerState = TriggerState()
                triggerState.index = preIndex
                triggerState.trigger = triggerEntity
                // The event is posted before the activity starts, so the edit screen can pick it
                // up when it comes back.
                EventBus.getDefault().post(triggerState)

                //返回编辑页面
                var target: Class<*> = SceneEditActivity::class.java
                if (mViewType == defaultViewType) {
                    target = AutomationEditPage::class.java
                }
                val intent = Intent(activity, target)
                // CLEAR_TOP brings an existing instance of the target back and finishes the
                // activities above it, this one included.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        })
        // Pull-to-refresh is disabled because the list is built only once, from the arguments.
        mSwipeRefreshLayout.isEnabled = false
    }

    /**
     * Example: with the enum {"On":1,"Off":0}, tapping "Off" sets the parameter's value to "0" and
     * checks only that row.
     */
    override fun onItemClickListener(v: View) {
        activity?.let {
            val itemBean = v.tag as LifeHelperItemViewBean
            triggerEntity?.let { entity ->
                entity.params?.firstOrNull { it.paramEnum?.containsKey(itemBean.title) == true }
                        ?.let { it.value = it.paramEnum[itemBean.title].toString() }
            }
            // The trigger's status is set to 1 on every tap, even if the same row is tapped again.
            triggerEntity?.status = 1
            // Confirm is disabled first and turned back on only if a row with the tapped title is
            // found.
            updateConfirmButton(false)
            for (i in mShowItems.indices) {
                if (mShowItems[i] is LifeHelperItemViewBean) {
                    val item = mShowItems[i] as LifeHelperItemViewBean
                    // maxLines holds R.mipmap.check as the selection marker, so any row that was
                    // checked before is cleared here.
                    if (item.maxLines == R.mipmap.check) {
                        item.maxLines = 0
                        mAdapter.notifyItemChanged(i)
                    }
                    // Rows are matched by title, so equal titles under different parameters would
                    // all be checked.
                    if (item.title == itemBean.title) {
                        updateConfirmButton(true)
                        item.maxLines = R.mipmap.check
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        valueMap.clear()
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        arguments?.let { bundle ->
            triggerEntity = bundle.getParcelable(argsDataKey)
            preIndex = bundle.getInt(preIndexKey, -1)
            mViewType = bundle.getInt(viewTypeKey, defaultViewType)
            triggerEntity?.let {
                Logger.json(JSON.toJSONString(it))
                mRecycleView.addItemDecoration(CommonItemDecoration(context))
                mShowItems.clear()
                updateConfirmButton(false)
                it.params?.let { list ->
                    for (param in list) {
                        // valueMap is replaced for each param, so after the loop it holds only the
                        // last param's enum; a tap is written to the param whose enum holds it.
                        valueMap = param.paramEnum
                        mTitleBar.setTextCenter(param.paramName)
                        // Each non-empty parameter's rows are enclosed by two ActionCell entries
                        // with different flags.
                        if (valueMap.isNotEmpty()) {
                            mShowItems.add(ActionCell(false, true))
                        }
                        for (key in valueMap.keys) {
                            val item = LifeHelperItemViewBean()
                            item.title = key
                            //ui初始化的时候 判断是否是已选中
                            if (valueMap[key].toString() == param.value) {
                                updateConfirmButton(true)
                                item.maxLines = R.mipmap.check
                            }
                            mShowItems.add(item)
                        }
                        if (valueMap.isNotEmpty()) {
                            mShowItems.add(ActionCell(true, false))
                        } else {
                            // A parameter with no enum values shows the adapter's empty view
                            // instead of rows.
                            mAdapter.showEmptyView(activity, 7, null as com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter.OnItemActionListener?)
                        }
                    }
                }
                // One full refresh is run after every parameter has been added.
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
