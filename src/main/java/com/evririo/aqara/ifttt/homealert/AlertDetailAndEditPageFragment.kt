/*
 * Shows and edits one home-alert linkage, chosen by the "linkageId" argument, as a list of rows.
 * onActivityCreated gets an activity-scoped HomeAlertViewModel, observes its home-alert info
 * LiveData and then calls loadLinkageInfo. The observer finds the matching linkage and rebuilds
 * mShowItems, and the fetch's own success callback ignores its value. Row taps are routed by their
 * RecycleActionBean action to the rename dialog, the automation edit page or a delete
 * confirmation. Rename and delete results are posted on EventBus as SettingBean events, and every
 * subscription is added to disposables.
 */
package com.evririo.aqara.ifttt.homealert

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import app.device.util2.DateUtils3
import app.ui.dialog.ClearableEditDialog
import app.ui.dialog.CustomAlertDialog
import app.ui.widget.item.ActionItemBean
import app.ui.widget.item.CenterTextItemBean
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.CenterTextItemBeanBinder
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import app.ifttt.callback.HomeAlertActionKeys
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.automationpage.AutomationEntity
import app.ifttt.setting.state.SettingBean
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity
import app.automation.listener.ActionCell
import app.location.timezone.PositionHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class AlertDetailAndEditPageFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {

    /**
     * Null until onActivityCreated, so a rename or delete confirmed before then does nothing.
     */
    private var homeAlertViewModel: HomeAlertViewModel? = null
    var alertDialog: CustomAlertDialog? = null
    private var renameDialog: ClearableEditDialog? = null
    /**
     * Starts as an empty entity and is replaced only when an observed update contains the
     * requested linkage id.
     */
    private var linkageInfoEntity: LinkageInfoEntity = LinkageInfoEntity()
    /**
     * Seeded in onCreate from the AutomationEntity argument, then replaced whole by each accepted
     * LiveData update.
     */
    private var homeAlertInfoEntity: HomeAlertInfoEntity = HomeAlertInfoEntity()

    /**
     * 删除家庭预警
     */
    fun deleteHomeAlert(alertId: String) {
        // Needs an attached fragment, because the builder uses activity!! and getString.
        if (!isAdded) {
            return
        }
        alertDialog = CustomAlertDialog.Builder(activity!!).setCancelable(true).setTitle(getString(R.string.home_alert_delete_hint)).setLeftText(getString(
            R.string.cancel
        ), View.OnClickListener {
            alertDialog?.dismiss()
        }).setRightText(getString(R.string.home_alert_delete), View.OnClickListener {
            // Without a view model the confirm tap returns early and the dialog stays open.
            val model = homeAlertViewModel ?: return@OnClickListener
            // filter drops a result that arrives after the fragment is detached, so dismiss and
            // back press are skipped then. Errors are not filtered and still reach handleError.
            disposables.add(model.deleteHomeAlert(alertId).filter { isAdded }.subscribe(Consumer<String> {
                alertDialog?.dismiss()
                // Signals the deletion with a SettingBean built from 3, then leaves the page.
                EventBus.getDefault().post(SettingBean(3))
                activity?.onBackPressed()
            }, Consumer<Throwable> {
                alertDialog?.dismiss()
                handleError(it)
            }))
        }).build()
        alertDialog?.show()
    }

    fun showChangeNameDialog(preName: String) {
        // No dialog is built once the host activity is gone or finishing.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        renameDialog = ClearableEditDialog.ClearableEditBuilder(requireActivity()).setHint(getString(R.string.name)).setText(preName).setTitle(getString(R.string.rename)).setLeftText(resources.getString(android.R.string.cancel)).setRightText(resources.getString(R.string.confirm)).build()
        renameDialog?.setRightClickListener { content ->
            if (!DateUtils3.isValidName(content)) {
                showToast(getString(R.string.accessory_dialog_limit_character))
                return@setRightClickListener
            } else {
                // Renaming goes on only when the list holds an ActionItemBean carrying the rename
                // action. The observer adds that action only for editable, non-basic linkages.
                val b = findItemByAction(HomeAlertActionKeys.changeHomeAlertName) ?: return@setRightClickListener
                if (b == null || b !is ActionItemBean) {
                    return@setRightClickListener
                }
                homeAlertViewModel?.let {
                    // On success a SettingBean of type 1 carrying the new label is posted and the
                    // dialog closes. On error the dialog stays open.
                    it.updateLinkageName(linkageInfoEntity.getLinkageId(), content, "")?.subscribe({
                        // 更新数据
                        val settingBean = SettingBean()
                        settingBean.setType(1)
                        settingBean.setLabel(content)
                        EventBus.getDefault().post(settingBean)
                        renameDialog?.dismiss()
                    }) { error -> handleError(error) }?.let { d -> disposables.add(d) }
                }
            }
        }
        renameDialog?.show()
    }

    fun showChangeAlertIconPage() {

    }

    /**
     * 跳转编辑IFTTT
     */
    fun showChangeAlertIFTTTPage() {
        // Uses the current linkage id and name, which are still empty if no update has matched
        // yet.
        AutomationEditPage.startAlertEdit(activity, linkageInfoEntity.getLinkageId(), linkageInfoEntity.getName())
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setBackgroundColor(resources.getColor(R.color.bg_color))
        // The delete row is a CenterTextItemBean, so it needs this binder to render and to send
        // its clicks to onClickListener.
        mAdapter.register(CenterTextItemBean::class.java, CenterTextItemBeanBinder(onClickListener))
        // Pull-to-refresh is turned off, which matches the empty onRefresh.
        mSwipeRefreshLayout.setEnabled(false)
    }

    override fun onItemClickListener(view: View) {
        super.onItemClickListener(view)
        // Tags that are not a RecycleActionBean, and actions not listed below, are ignored. A name
        // row without an action therefore does nothing.
        view?.tag?.let {
            if (it is RecycleActionBean) {
                when (it.getAction()) {
                    // 修改预警配置名字
                    HomeAlertActionKeys.changeHomeAlertName -> {
                        val data = it.getData()
                        // Null or empty data opens the dialog with no text. Non-empty data that is
                        // not a String opens nothing.
                        if (data == null || data == ("")) {
                            showChangeNameDialog("")
                        } else {
                            if (data is String) {
                                showChangeNameDialog(data)
                            }
                        }
                    }
                    // 修改预警自动化
                    HomeAlertActionKeys.changeHomeAlertIfttt -> {
                        showChangeAlertIFTTTPage()
                    }
                    // 修改预警图标
                    HomeAlertActionKeys.changeHomeAlertIcon -> {
                        showChangeAlertIconPage()
                    }
                    // 删除预警
                    HomeAlertActionKeys.deleteHomeAlert -> {
                        var linkageId = linkageInfoEntity.getLinkageId()
                        deleteHomeAlert(linkageId)
                    }
                }
            }
        }
    }

    override fun onItemRightClickListener(view: View) {
        // A right-side tap is handled exactly like a tap on the row.
        onItemClickListener(view)
    }

    override fun onRefresh() {

    }

    /**
     * Starts a fetch for the current position, with null as the second argument. Errors go to
     * handleError.
     */
    fun loadLinkageInfo() {
        var d: Disposable? = null
        homeAlertViewModel?.let {
            d = it.fetchHomeAlertInfo(PositionHelper.getInstance().currentPositionValue, null)
            .subscribe(Consumer<HomeAlertInfoEntity> { }, Consumer<Throwable> {
                handleError(it)
            })
        }
        d?.let {
            disposables.add(it)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Falls back to a new AutomationEntity when the argument is missing or of another type.
        // newInstance stores only linkageId, so fragments built with it always take this fallback.
        val automatedEntity = arguments?.get("automation_entity_key") as? AutomationEntity ?: AutomationEntity()
        homeAlertInfoEntity.setLinkageGroupId(automatedEntity.getLinkageGroupId())
        homeAlertInfoEntity.setName(automatedEntity.getName())
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Scoped to the activity, so other fragments of the same activity share this view model
        // and its LiveData.
        homeAlertViewModel = ViewModelProviders.of(activity!!)[HomeAlertViewModel::class.java]
        homeAlertViewModel?.getHomeAlertInfoLiveData()?.observe(this, androidx.lifecycle.Observer {
            // Updates of type 2 are skipped, and the current list stays as it is.
            if (it.getType() == 2) {
                return@Observer
            }
            homeAlertInfoEntity = it.getData() as HomeAlertInfoEntity
            var entityId = arguments?.get("linkageId")
            // The last linkage whose id equals the argument wins. If the argument is missing,
            // entityId is null and no id matches.
            homeAlertInfoEntity.getLinkageInfoList().forEach { linkage ->
                if (linkage.getLinkageId() == entityId) {
                    linkageInfoEntity = linkage
                }
            }
            // linkageInfoEntity is not reset before the search, so an earlier match is kept. The
            // page closes only if no update has matched yet.
            if (linkageInfoEntity.getLinkageId().isEmpty()) {
                activity?.onBackPressed()
                return@Observer
            }
            mTitleBar.setTextCenter(linkageInfoEntity.getName())
            // The whole list is rebuilt on every accepted update, then the adapter is told to
            // redraw it.
            mShowItems?.clear()
            mShowItems.add(ActionCell(false, true))
            val nameActionItem = ActionItemBean()
            nameActionItem.setTitle(resources.getString(R.string.name))
            nameActionItem.setCaption(linkageInfoEntity.getName())
            nameActionItem.setData(linkageInfoEntity.getName())
            // A basic linkage is never toggled or renameable. For example, basic and editable
            // gives toggle off and no action.
            nameActionItem.setToggleOn(if (linkageInfoEntity.isBasicLinkage()) false else linkageInfoEntity.isEditable())
            if (linkageInfoEntity.isEditable() && !linkageInfoEntity.isBasicLinkage()) {
                nameActionItem.setAction(HomeAlertActionKeys.changeHomeAlertName)
            }
            mShowItems.add(nameActionItem)
            // The delete row and its surrounding cells appear under the same rule as renaming:
            // editable and not basic.
            if (!linkageInfoEntity.isBasicLinkage() && linkageInfoEntity.isEditable()) {
                mShowItems.add(ActionCell(true, true))
                val textBean = CenterTextItemBean()
                textBean.centerText = getString(R.string.home_alert_delete)
                textBean.setAction(HomeAlertActionKeys.deleteHomeAlert)
                mShowItems.add(textBean)
                mShowItems.add(ActionCell(true, false))
            }
            mAdapter.notifyDataSetChanged()
        })
        loadLinkageInfo()
    }

    companion object {
        /**
         * Stores the id under "linkageId", the key the LiveData observer compares each linkage
         * against.
         */
        fun newInstance(linkageId: String): AlertDetailAndEditPageFragment<IBasePresenter<*>> {
            return AlertDetailAndEditPageFragment<IBasePresenter<*>>()
                .apply {
                    arguments = Bundle().apply {
                        putString("linkageId", linkageId)
                    }
                }
        }
    }
}
