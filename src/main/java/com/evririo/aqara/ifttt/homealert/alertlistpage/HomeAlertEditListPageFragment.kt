/*
 * A list page of the home alert's modes that works in one of two modes: edit or pick. It gets the
 * shared view model in onActivityCreated, starts a fetch of the home's alert info, and rebuilds
 * its rows from each alert-info result the view model publishes. A tap either opens the mode's
 * detail page or, when picking, sets a result and pops the page.
 */
package com.evririo.aqara.ifttt.homealert.alertlistpage

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.automation.listener.ActionCell
import app.location.timezone.PositionHelper
import app.net.scene.ApiResult
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.R
import com.evririo.aqara.application.base.IBasePresenter
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment
import com.evririo.aqara.ifttt.homealert.AlertDetailAndEditPageFragment
import com.evririo.aqara.ifttt.homealert.HomeAlertViewModel
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity

/**
 * The alert modes (linkages) of the home alert, from the view model HomeAlertActivity shares with
 * its pages. Opened from the alert settings (factory.create()), a tap opens the mode's detail page;
 * opened to pick a mode (newInstance(pickedId), by the timer page), a tap returns the mode's id and
 * name as "picked_alert_id" and "picked_alert_name" with RESULT_OK.
 */
class HomeAlertEditListPageFragment<T : IBasePresenter<*>> : LifeHelperListFragment<T>() {

    /**
     * Scoped to the activity, so every page of that activity sees the same alert info. It stays
     * null until onActivityCreated.
     */
    private var homeAlertViewModel: HomeAlertViewModel? = null

    /**
     * Only the presence of the key counts, not its value. newInstance always puts the key, and
     * factory.create() gives no arguments, so it is false there.
     */
    private val picking: Boolean
        get() = arguments?.containsKey(PICKED_ALERT_ID) == true

    override fun initView(view: View) {
        super.initView(view)
        // Pull-to-refresh is off. Rows change only when the view model publishes alert info.
        mSwipeRefreshLayout.isEnabled = false
        mTitleBar.setTextCenter(getString(R.string.homealert_title_modelsetting))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (picking) {
            // A cancelled result is set first, so a picker that is left without a tap still
            // answers. A tap replaces it with RESULT_OK.
            setFragmentResult(Activity.RESULT_CANCELED, Bundle())
        }
        // Uses activity!!, so this throws if the fragment is not attached to an activity.
        homeAlertViewModel = ViewModelProviders.of(activity!!).get(HomeAlertViewModel::class.java)
        homeAlertViewModel?.getHomeAlertInfoLiveData()?.observe(this, Observer<ApiResult<HomeAlertInfoEntity>> {
            // A result of type 2 leaves the rows as they were. Any other result is listed from its
            // data.
            if (it.type != 2) {
                showLinkages(it.data.getLinkageInfoList())
            }
        })
        homeAlertViewModel?.let {
            // A null linkage group asks for the home's own alert info. Success needs no handler
            // here, since the view model publishes the info to the observer above.
            disposables.add(it.fetchHomeAlertInfo(PositionHelper.getInstance().currentPositionValue, null)
                    .subscribe({ }, { error -> handleError(error) }))
        }
    }

    private fun showLinkages(linkages: List<LinkageInfoEntity>) {
        val pickedId = arguments?.getString(PICKED_ALERT_ID)
        // Rebuilds the list from scratch: a leading cell, one row per linkage, then a closing
        // cell. For example, 3 linkages give 5 items.
        mShowItems.clear()
        mShowItems.add(ActionCell(false, true))
        for (linkage in linkages) {
            val item = ActionItemBean()
            item.title = linkage.getName()
            item.data = linkage
            // The toggle shows only in edit mode. When picking, rows carry no toggle.
            item.toggleOn = !picking
            // Kotlin's == compares the strings by value. It marks the row of the id the page was
            // opened with.
            if (picking && linkage.getLinkageId() == pickedId) {
                item.caption = getString(R.string.homealert_picked_mode)
            }
            mShowItems.add(item)
        }
        mShowItems.add(ActionCell(true, false))
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClickListener(view: View) {
        // The safe casts return early on taps that are not linkage rows, such as the two cells.
        val linkage = (view.tag as? ActionItemBean)?.data as? LinkageInfoEntity ?: return
        if (picking) {
            val bundle = Bundle()
            bundle.putString(PICKED_ALERT_ID, linkage.getLinkageId())
            bundle.putString(PICKED_ALERT_NAME, linkage.getName())
            setFragmentResult(Activity.RESULT_OK, bundle)
            // The result is set before the pop, so the caller receives the picked id and name when
            // this page closes.
            pop()
        } else {
            start(AlertDetailAndEditPageFragment.newInstance(linkage.getLinkageId()))
        }
    }

    class Factory {
        fun create(): HomeAlertEditListPageFragment<IBasePresenter<*>> {
            return HomeAlertEditListPageFragment()
        }
    }

    companion object {
        const val PICKED_ALERT_ID = "picked_alert_id"
        const val PICKED_ALERT_NAME = "picked_alert_name"

        @JvmField
        val factory = Factory()

        /**
         * Used by the timer page to open this list for picking, with the current choice marked.
         */
        fun newInstance(pickedAlertId: String): HomeAlertEditListPageFragment<IBasePresenter<*>> {
            return HomeAlertEditListPageFragment<IBasePresenter<*>>().apply {
                arguments = Bundle().apply { putString(PICKED_ALERT_ID, pickedAlertId) }
            }
        }
    }
}
