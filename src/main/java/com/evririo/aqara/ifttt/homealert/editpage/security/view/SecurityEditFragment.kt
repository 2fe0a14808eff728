/*
 * Edits a saved security guard from its linkage id, which is passed in the arguments built by
 * newInstance. load fetches the SecurityInfo through SecurityEditViewModel and turns each
 * condition and action into a SecurityCellContentBean, kept in triggerBeans and actionBeans.
 * showTab copies one of those lists into the adapter's shared items, depending on the selected
 * tab. Deleting a row removes its bean and redraws the current tab. save copies the remaining
 * entities back into the loaded info and sends it, then posts SettingBean(2) and finishes the
 * activity.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.common.base.mvp.BasePresenter
import app.ifttt.describe.SecurityCellContentHelper
import app.ifttt.homealert.security.SecurityContentAdapter
import app.ifttt.setting.state.SettingBean
import com.evririo.aqara.R
import com.evririo.aqara.application.base.BaseFragment
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo
import com.evririo.aqara.ifttt.homealert.editpage.security.viewmodel.SecurityEditViewModel
import com.evririo.aqara.common.ui.tabLayout.indicator.IndicatorTabLayout
import com.google.android.material.tabs.TabLayout
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The edit page of a configured security guard: its trigger devices (first tab) and its alarm
 * actions (second tab), read with the guard's details. When editable, a row slides to delete;
 * Save writes the guard back with the rows that are left.
 */
class SecurityEditFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * These lateinit views must be assigned before onViewCreated reads them; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tablayout: IndicatorTabLayout

    lateinit var recyclerView: SlideRecyclerView

    lateinit var titleBar: TitleBar

    /**
     * The view model is created lazily, on first use in load(), and is scoped to this fragment.
     */
    private val securityEditViewModel: SecurityEditViewModel by lazy {
        ViewModelProviders.of(this).get(SecurityEditViewModel::class.java)
    }

    private var securityInfo: SecurityInfo? = null
    /**
     * items is the one list the adapter holds; showTab refills it in place rather than replacing
     * it.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    /**
     * These lists keep every remaining row for each tab, while items shows only one of them at a
     * time.
     */
    private val triggerBeans = ArrayList<SecurityCellContentBean>()
    private val actionBeans = ArrayList<SecurityCellContentBean>()

    override fun getLayoutId2(): Int = R.layout.layout_security_edit_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws if the fragment was created without an arguments bundle, as newInstance
        // builds it.
        val args = arguments!!
        titleBar.setTextCenter(args.getString(NAME_KEY))
        titleBar.setTextViewRight(getString(R.string.save))
        titleBar.setOnRightClickListener { save() }
        // The first listener does nothing. The delete callback removes the bean from both lists,
        // since a bean sits in only one and remove on the other just returns false, then redraws
        // the current tab.
        val binder = SecurityContentAdapter(View.OnClickListener { }, SecurityContentAdapter.OnSecurityItemClickListener { bean ->
            triggerBeans.remove(bean)
            actionBeans.remove(bean)
            showTab(tablayout.selectedTabPosition)
        })
        // If the key is absent, rows stay checkable by default.
        binder.setCheckable(args.getBoolean(EDITABLE_KEY, true))
        adapter.register(SecurityCellContentBean::class.java, binder)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Tab order is significant: position 0 shows triggers and position 1 shows actions,
        // matching showTab.
        tablayout.addTab(tablayout.newTab().setText(R.string.security_guard_trigger_device))
        tablayout.addTab(tablayout.newTab().setText(R.string.security_guard_alarm_condition))
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A null linkage id is sent as an empty string.
        load(args.getString(LINKAGE_ID_KEY) ?: "")
    }

    @SuppressLint("AutoDispose")
    private fun load(linkageId: String) {
        disposables.add(securityEditViewModel.loadSecurityDetails(linkageId).subscribe({ info ->
            securityInfo = info
            // Both lists are cleared before filling, so loading again does not duplicate rows.
            triggerBeans.clear()
            info.conditions?.content?.forEach { trigger ->
                val bean = SecurityCellContentBean()
                // Only trigger beans set isTrigger; action beans keep the bean's default.
                bean.isTrigger = true
                bean.triggerEntity = trigger
                SecurityCellContentHelper.applyTriggerInfo(context, trigger, bean)
                triggerBeans.add(bean)
            }
            actionBeans.clear()
            info.actions?.content?.forEach { action ->
                val bean = SecurityCellContentBean()
                bean.actionEntity = action
                SecurityCellContentHelper.applyActionInfo(context, action, bean)
                actionBeans.add(bean)
            }
            showTab(tablayout.selectedTabPosition)
        }, { handleError(it) }))
    }

    private fun showTab(position: Int) {
        items.clear()
        // Position 1 shows actions; any other position, including 0, shows triggers.
        items.addAll(if (position == 1) actionBeans else triggerBeans)
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("AutoDispose")
    private fun save() {
        // Saving does nothing until a load has succeeded and set securityInfo.
        val info = securityInfo ?: return
        if (info.conditions == null) {
            info.conditions = SecurityInfo.ConditionsBean()
        }
        // mapNotNull drops beans without an entity; e.g. three triggers with one deleted saves two
        // conditions. The result is copied into a new ArrayList.
        info.conditions.content = ArrayList(triggerBeans.mapNotNull { it.triggerEntity })
        if (info.actions == null) {
            info.actions = SecurityInfo.ActionsBean()
        }
        info.actions.content = ArrayList(actionBeans.mapNotNull { it.actionEntity })
        // The loading indicator is dismissed on both success and failure.
        showLoading4(false)
        disposables.add(securityEditViewModel.saveOrUpdate(info).subscribe({
            dismissLoading()
            // SettingBean(2) is posted on success only, before the host activity finishes.
            EventBus.getDefault().post(SettingBean(2))
            activity?.finish()
        }, {
            dismissLoading()
            handleError(it)
        }))
    }

    companion object {
        private const val LINKAGE_ID_KEY = "linkageId"
        private const val LINKAGE_GROUP_ID_KEY = "linkageGroupId"
        private const val NAME_KEY = "name"
        private const val EDITABLE_KEY = "editable"
        private const val IN_PROTECT_MODE_KEY = "in_protect_mode"

        /**
         * Every value is stored in the bundle as given, including nulls; a null name leaves the
         * title bar's center text null.
         */
        fun newInstance(linkageId: String?, linkageGroupId: String?, name: String?, editable: Boolean, inProtectMode: Boolean): SecurityEditFragment {
            val fragment = SecurityEditFragment()
            val bundle = Bundle()
            bundle.putString(LINKAGE_ID_KEY, linkageId)
            bundle.putString(LINKAGE_GROUP_ID_KEY, linkageGroupId)
            bundle.putString(NAME_KEY, name)
            bundle.putBoolean(EDITABLE_KEY, editable)
            bundle.putBoolean(IN_PROTECT_MODE_KEY, inProtectMode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
