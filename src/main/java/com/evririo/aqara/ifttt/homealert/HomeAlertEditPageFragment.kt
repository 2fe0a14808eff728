/*
 * Shows a settings list for one home alert with rows for name, timer alerts, mode and delay, and
 * routes each tapped row by its action key to a rename dialog or a child page. The alert data
 * comes from a HomeAlertViewModel scoped to the activity. onActivityCreated observes its LiveData,
 * keeps the latest entity and writes its name into the name row. onRefresh asks the ViewModel to
 * fetch the info for the current position. A rename sends an edited clone through the same
 * ViewModel, then posts a state event and closes the dialog. The observer only updates rows that
 * initView has already placed in mShowItems.
 */
package com.evririo.aqara.ifttt.homealert

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.ifttt.homealert.alertlistpage.HomeAlertEditListPageFragment
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import com.evririo.aqara.ifttt.homealert.timeralertpage.TimerAlertListPageFragment
import app.location.timezone.PositionHelper
import com.evririo.aqara.application.base.IBasePresenter
import app.device.util2.DateUtils3
import app.ui.widget.item.ActionItemBean
import app.ui.dialog.ClearableEditDialog
import app.ifttt.callback.HomeAlertActionKeys
import app.ifttt.setting.state.StateCodeBean
import app.automation.listener.ActionCell
import app.net.scene.ApiResult
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * The type parameter is only passed on to the base list fragment, and newInstance fixes it to
 * IBasePresenter<*>.
 */
class HomeAlertEditPageFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {

    /**
     * This is set in onActivityCreated and stays null until then, so refresh and rename use safe
     * calls and do nothing before it is set.
     */
    private var homeAlertViewModel: HomeAlertViewModel? = null
    var renameDialog: ClearableEditDialog? = null
    /**
     * It starts as an empty entity and is replaced by each non-skipped LiveData value. If the
     * timer row is tapped before data arrives, the timer page gets the empty entity's
     * linkageGroupId.
     */
    private var homeAlertInfoEntity: HomeAlertInfoEntity = HomeAlertInfoEntity()

    override fun onItemClickListener(view: View) {
        // Rows without a RecycleActionBean tag are ignored, and an action key that matches no
        // branch does nothing.
        if (view.tag != null && view.tag is RecycleActionBean) {
            val action = (view.tag as RecycleActionBean).action
            if (action == HomeAlertActionKeys.changeHomeAlertName) {
                // The row's data holds the name the observer copied in, so the dialog opens
                // prefilled with it. Null data becomes an empty string.
                showChangeServiceAlertNameDialog((view.tag as RecycleActionBean).data?.toString() ?: "")
            } else if (action == HomeAlertActionKeys.changeHomeAlertMode) {
                start(HomeAlertEditListPageFragment.factory.create())
            } else if (action == HomeAlertActionKeys.homeAlertTimer) {
                start(TimerAlertListPageFragment.newInstance(homeAlertInfoEntity.linkageGroupId))
            } else if (action == HomeAlertActionKeys.delayHomeAlert){
                start(AlertDelaySettingPageFragment.createInstance())
            }
        }
    }

    fun showChangeServiceAlertNameDialog(name: String) {
        renameDialog = ClearableEditDialog.ClearableEditBuilder(activity)
                .setTitle(getString(R.string.rename))
                .setText(name)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build()
        renameDialog?.setRightClickListener(object : ClearableEditDialog.OnRightClickListener {
            override fun onRightClick(text: String) {

                // An invalid name shows a toast and leaves the dialog open so the text can be
                // corrected.
                if (!DateUtils3.isNameValid(text)) {

                    showToast(getString(R.string.accessory_dialog_limit_character))
                    return
                }
                // The new name goes on a clone, so this call never changes the held entity itself.
                val newEntity = homeAlertInfoEntity.clone()
                newEntity.setName(text)
                val observable = homeAlertViewModel?.updateHomeAlertInfo(newEntity)
                observable?.let {

                    // The subscription is added to disposables. On error, handleError runs and the
                    // dialog stays open.
                    disposables.add(it.subscribe(Consumer {

                        // State code 1000 is broadcast to EventBus subscribers, and only after the
                        // update succeeds.
                        EventBus.getDefault().post(StateCodeBean(1000))
                        renameDialog?.dismiss()
                    }, Consumer {
                        handleError(it)
                    }))
                }
            }

        })

        renameDialog?.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Using the activity as scope returns the ViewModel instance shared by fragments of the
        // same activity. The call throws if the fragment is detached.
        homeAlertViewModel = ViewModelProviders.of(activity!!).get(HomeAlertViewModel::class.java)
        homeAlertViewModel?.homeAlertInfoLiveData?.observe(this, Observer<ApiResult<HomeAlertInfoEntity>> { t ->

            if (t!!.type == 2) {
                return@Observer
            }

            // Every other result type is assumed to carry non-null data. Null data would throw
            // here.
            homeAlertInfoEntity = t.data!!

            mShowItems.forEach {

                if (it is ActionItemBean) {

                    val action = it.action
                    if (action == HomeAlertActionKeys.changeHomeAlertName) {

                        // The caption shows the name, and data feeds the prefilled text of the
                        // rename dialog.
                        it.caption = homeAlertInfoEntity.getName()
                        it.data = homeAlertInfoEntity.getName()
                    } else  if (action == HomeAlertActionKeys.delayHomeAlert) {
                    }
                }
            }

            mAdapter.notifyDataSetChanged()
        })
    }

    override fun onRefresh() {
        super.onRefresh()

        homeAlertViewModel?.let {

            // The fetched entity is not used here. Both callbacks only stop the refresh spinner,
            // and the error path also reports the error.
            val currentPosition = PositionHelper.getInstance().currentPositionValue
            disposables.add(it.fetchHomeAlertInfo(currentPosition, null).subscribe(Consumer<HomeAlertInfoEntity>{

                mSwipeRefreshLayout.isRefreshing = false
            }, Consumer<Throwable> {

                mSwipeRefreshLayout.isRefreshing = false
                handleError(it)
            }))
        }
    }

    override fun initView(view: View) {
        super.initView(view)

        // Pull-to-refresh is turned off, so a swipe gesture never triggers onRefresh.
        mSwipeRefreshLayout.isEnabled = false

        //设置标题
        mTitleBar.setTextCenter(getString(R.string.homealert_title_alertsetting))
        // Clearing first keeps repeated initView calls from duplicating the rows.
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))

        var item = ActionItemBean()
        item.title = resources.getString(R.string.name)
        item.action = HomeAlertActionKeys.changeHomeAlertName
        item.toggleOn = true
        mShowItems.add(item)

        item = ActionItemBean()
        item.title = getString(R.string.homealert_title_timingalert)
        item.action = HomeAlertActionKeys.homeAlertTimer
        item.toggleOn = true
        mShowItems.add(item)

        item = ActionItemBean()
        item.title = getString(R.string.homealert_title_modelsetting)
        item.action = HomeAlertActionKeys.changeHomeAlertMode
        item.toggleOn = true
        mShowItems.add(item)

        item = ActionItemBean()
        item.title = getString(R.string.delay)
        item.action = HomeAlertActionKeys.delayHomeAlert
        item.toggleOn = true
        mShowItems.add(item)

        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * This returns the fragment with the type parameter fixed to IBasePresenter<*>.
         */
        fun newInstance(): HomeAlertEditPageFragment<IBasePresenter<*>> {

            return HomeAlertEditPageFragment()
        }
    }
}
