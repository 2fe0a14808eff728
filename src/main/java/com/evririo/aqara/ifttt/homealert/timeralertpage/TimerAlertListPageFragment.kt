/*
 * Shows the timer alerts of one linkage group as a swipe-refreshable list, where the user can open
 * an alert for editing, flip its enabled state, delete it after confirming, or add a new one. The
 * list is rebuilt only by an observer on the time-band LiveData of the activity-scoped
 * HomeAlertViewModel. The load, toggle and delete calls ask the view model to act, and their
 * callbacks only stop the spinner, close the dialog or report errors. onActivityCreated registers
 * that observer before it reads the group id from the arguments and starts the first load, and
 * every subscription is added to disposables.
 */
package com.evririo.aqara.ifttt.homealert.timeralertpage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import app.ifttt.describe.TriggerOptions
import app.automation.listener.ActionCell
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter
import app.ui.dialog.CustomAlertDialog
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.common.ui.lifehelper.SlideLifeHelperListFragment
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean
import com.evririo.aqara.common.ui.titlebar.TitleBar
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import com.evririo.aqara.ifttt.homealert.entity.TimeBandEntity
import app.net.scene.ApiResult
import io.reactivex.android.schedulers.AndroidSchedulers

class TimerAlertListPageFragment<T : IBasePresenter<*>> : SlideLifeHelperListFragment<T>() {

    var deleteTimerDialog: CustomAlertDialog? = null
    /**
     * Holds the bands from the last result the observer accepted, and the add button checks its
     * size against the limit.
     */
    private var timeBandList: ArrayList<TimeBandEntity> = ArrayList()
    var viewModel: HomeAlertViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(linkageGroupId: String): TimerAlertListPageFragment<IBasePresenter<*>> {
            val fragment = TimerAlertListPageFragment<IBasePresenter<*>>()
            val bundle = Bundle()
            // This key must match the one read back in onActivityCreated.
            bundle.putString("linkage_group_id", linkageGroupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays empty until onActivityCreated reads the argument, and defaults to an empty string if
     * the key is absent.
     */
    var linkageGroupId: String = ""

    private fun showEmptyView() {
        // The list is empty here, so this add button skips the limit check that the title bar
        // applies.
        mAdapter.showEmptyView(getString(R.string.homealert_empty_timingalert), getString(R.string.add), object : BaseMultiTypeAdapter.OnEmptyClickListener {
            override fun onEmptyClick(position: Int) {
                start(AddTimerAlertFragment.newInstance())
            }
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        refreshData()
    }

    private fun refreshData() {
        // Both callbacks clear the spinner, and the LiveData observer clears it too, because the
        // loaded bands reach the list through that observer and not through this success callback.
        mSwipeRefreshLayout.isRefreshing = true
        viewModel?.loadTimeBands(linkageGroupId)?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    mSwipeRefreshLayout.isRefreshing = false
                }, {
                    mSwipeRefreshLayout.isRefreshing = false
                    handleError(it)
                })?.let { disposables.add(it) }
    }

    override fun onItemClickListener(v: View) {
        mRecycleView.closeMenu()
        // Views without a tag are ignored, and only a RecycleActionBean that wraps a
        // TimeBandEntity opens the editor.
        val data = v.tag ?: return
        if (data is RecycleActionBean) {
            val item = data.data
            if (item is TimeBandEntity) {
                start(AddTimerAlertFragment.newInstanceWithTimeBand(item))
            }
        }
    }

    override fun onItemRightClickListener(v: View) {
        val data = v.tag
        // The tag expected here is an ActionItemBean, the item type the observer builds, while
        // item and delete clicks expect a RecycleActionBean.
        if (data != null && data is ActionItemBean) {
            val item = data.data
            if (item is TimeBandEntity) {
                viewModel?.let {
                    // Sends the inverse of the current flag without touching the list, so the
                    // switch only changes once new data reaches the observer.
                    disposables.add(it.updateTimeBandEnable(item.scheduleId, !item.enable)
                            .subscribe({ }, { handleError(it) }))
                }
            }
        }
    }

    override fun onSlideDeleteClick(view: View) {
        if (view.tag !is RecycleActionBean) return
        val data = (view.tag as RecycleActionBean).data
        if (data !is TimeBandEntity) return
        mRecycleView.closeMenu()
        val scheduleId = data.scheduleId
        // The dialog is kept in a field so that its own button listeners can dismiss it, and
        // activity!! throws if the fragment is detached.
        deleteTimerDialog = CustomAlertDialog.Builder(activity!!)
                .setTitle(getString(R.string.homealert_delete_timer_confirm))
                .setLeftText(getString(android.R.string.cancel), View.OnClickListener {
                    deleteTimerDialog?.dismiss()
                })
                .setRightText(getString(R.string.delete), View.OnClickListener {
                    viewModel?.let {
                        disposables.add(it.deleteTimeBand(scheduleId)
                                .filter { isAdded }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    deleteTimerDialog?.dismiss()
                                }, {
                                    deleteTimerDialog?.dismiss()
                                    handleError(it)
                                }))
                    }
                }).build()
        deleteTimerDialog?.show()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the same instance is returned to any fragment of this
        // activity that requests it and outlives this fragment.
        viewModel = ViewModelProviders.of(activity!!).get(HomeAlertViewModel::class.java)
        viewModel?.getTimeBandLiveData()?.also {
            it.observe(this, Observer<ApiResult<List<TimeBandEntity>>> {
                mSwipeRefreshLayout.isRefreshing = false
                // Results of type 2 only stop the spinner and leave the current list untouched.
                if (it.type == 2) {
                    return@Observer
                }
                timeBandList.clear()
                timeBandList.addAll(it.data)
                if (timeBandList.isEmpty()) {
                    showEmptyView()
                } else {
                    // Rebuilds the rows as an opening ActionCell, one ActionItemBean per band and
                    // a closing ActionCell, so three bands give five items.
                    mShowItems.clear()
                    mShowItems.add(ActionCell(false, true))
                    for (bean in timeBandList) {
                        val item = ActionItemBean()
                        item.actionType = 101
                        item.toggleOn = bean.enable
                        // The first part of the parsed cron pair goes into the title together with
                        // the linkage name, and the second part becomes the subtitle.
                        val pair = TriggerOptions.parseCronLocalized(bean.beginTimeBand)
                        val title: String = getString(R.string.homealert_timingalert_title, pair.first, bean.linkageName)
                        item.title = title
                        item.subtitle = pair.second
                        item.data = bean
                        item.showBadge = true
                        mShowItems.add(item)
                    }
                    mShowItems.add(ActionCell(true, false))
                    mAdapter.notifyDataSetChanged()
                }
            })
        }
        // Read after the observer is registered and before the first load, and arguments!! throws
        // if the fragment was not built through newInstance.
        linkageGroupId = arguments!!.getString("linkage_group_id", "")
        refreshData()
    }

    override fun initView(view: View) {
        super.initView(view)
        mTitleBar.setTextCenter(getString(R.string.homealert_title_timingalert))
        mTitleBar.setImageViewRight(R.drawable.title_bar_add_gray)
        mTitleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick() {
                // At most ten timer alerts can be added
                if (timeBandList.size >= 10) {
                    showToast(getString(R.string.homealert_toast_limit_timingalert))

                } else {
                    start(AddTimerAlertFragment.newInstance())
                }
            }
        })
    }
}
