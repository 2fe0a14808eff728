/*
 * Shows a fixed list of alert delay choices and sends a copy of the shared home-alert info when
 * one is tapped. initView fills mShowItems with one ActionCell header and five ActionItemBean
 * rows, each holding its delay in seconds in data. onActivityCreated gets the HomeAlertViewModel
 * and keeps homeAlertInfoEntity in step with its LiveData. A click clones that entity and passes
 * it to updateHomeAlertInfo. PopConsumer handles success and ErrorConsumer handles failure.
 */
package com.evririo.aqara.ifttt.homealert

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.automation.listener.ActionCell
import app.core.common.base.mvp.BasePresenter2
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity

class AlertDelaySettingPageFragment<T : BasePresenter2<*>> : LifeHelperListFragment<T>() {

    /**
     * Stays null until onActivityCreated, so a click before then reaches no update because of the
     * safe calls.
     */
    private var homeAlertViewModel: HomeAlertViewModel? = null
    private var linkageInfoEntity = LinkageInfoEntity()
    /**
     * Starts as a blank entity and is replaced by each LiveData value whose type is not 2.
     */
    private var homeAlertInfoEntity = HomeAlertInfoEntity()

    override fun initView(view: View) {
        super.initView(view)
        // Clearing first stops a second initView call from appending another set of rows.
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))
        var actionItemBean = ActionItemBean()
        actionItemBean.title = "立即执行"
        // A data value of 0 is the no-delay choice, and all rows share actionType 102.
        actionItemBean.data = 0
        actionItemBean.actionType = 102
        mShowItems.add(actionItemBean)
        actionItemBean = ActionItemBean()
        actionItemBean.data = 5
        // The title is built from data, so data must be set first; for example 5 becomes "5"
        // followed by the seconds unit.
        actionItemBean.title = actionItemBean.data.toString() + "秒"
        actionItemBean.actionType = 102
        mShowItems.add(actionItemBean)
        actionItemBean = ActionItemBean()
        actionItemBean.data = 15
        actionItemBean.title = actionItemBean.data.toString() + "秒"
        actionItemBean.actionType = 102
        mShowItems.add(actionItemBean)
        actionItemBean = ActionItemBean()
        actionItemBean.data = 30
        actionItemBean.title = actionItemBean.data.toString() + "秒"
        actionItemBean.actionType = 102
        mShowItems.add(actionItemBean)
        actionItemBean = ActionItemBean()
        actionItemBean.data = 60
        actionItemBean.title = actionItemBean.data.toString() + "秒"
        actionItemBean.actionType = 102
        mShowItems.add(actionItemBean)
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClickListener(v: View) {
        super.onItemClickListener(v)
        val tag = v.tag
        // Clicks on views whose tag is not a RecycleActionBean holding an Int return without any
        // update.
        if (tag != null && tag is RecycleActionBean && tag.data is Int) {
            val delay = tag.data as Int
            // The update and both consumers get this clone, not the field kept from LiveData.
            val tempInfoEntity = homeAlertInfoEntity.clone()
            homeAlertViewModel?.updateHomeAlertInfo(tempInfoEntity)?.subscribe(PopConsumer<T>(tempInfoEntity, this, v), ErrorConsumer<T>(tempInfoEntity, this, v))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The activity scope shares one ViewModel with the other fragments of that activity, and
        // the !! throws if the fragment is detached.
        homeAlertViewModel = ViewModelProviders.of(activity!!).get(HomeAlertViewModel::class.java)
        homeAlertViewModel?.getHomeAlertInfoLiveData()?.observe(this@AlertDelaySettingPageFragment, Observer {
            // Values of type 2 are skipped and leave the previous entity in place.
            if (it.type == 2) {
                return@Observer
            }
            homeAlertInfoEntity = it.data
            mShowItems.forEach { item -> if (item is ActionItemBean) {
            } }
        })
    }

    companion object {

        fun createInstance(): AlertDelaySettingPageFragment<BasePresenter2<*>> {
            val fragment = AlertDelaySettingPageFragment<BasePresenter2<*>>()
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
