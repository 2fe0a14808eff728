/*
 * Shows a list of gesture options for one automation action and lets the user pick one before
 * returning to the editing screen. The factory packs the action, its position and a view type into
 * arguments, and initData reads them back, wires the confirm button and starts loading. Loading
 * happens only for one view type: the repository query builds a row for each returned gesture and
 * pre-checks the row whose name equals the action's current first parameter value. A row click
 * writes the chosen gesture name into that parameter and moves the check mark. Confirm posts the
 * edited action on EventBus and reopens the editor.
 */
package com.evririo.aqara.ifttt.actionlistpage

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabevan.external.base.ui.adapter.LifeHelperAdapter
import com.drabevan.external.base.ui.fragment.LifeHelperListFragment
import com.drabevan.external.http.exception.ApiException
import com.drabevan.external.model.entity.LifeHelperItemViewBean
import com.drabevan.external.utils.CommonUtils
import com.drabevan.external.utils.clickWithFilter
import com.evririo.aqara.R
import app.ifttt.actionbuild.ActionItemState
import app.ui.widget.item.ActionItemBean
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage
import com.evririo.aqara.ifttt.bean.GestureItemBean
import com.evririo.aqara.ifttt.repository.AutomationRepository
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.LightScenarioFragment
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Rows come from the field items, which backs both getData and the adapter, so both always see the
 * same list.
 */
class CommonActionListPage : LifeHelperListFragment() {
    private var repository: AutomationRepository? = null
    private var actionEntity: ActionEntity? = null
    /**
     * Position of the edited action in the caller's list; it is -1 when the argument is missing
     * and is sent back unchanged in notifyAction.
     */
    private var index = 0
    /**
     * Decides two things: whether any data is loaded, and which screen confirm returns to.
     */
    private var viewType: Int = 0
    private val items = mutableListOf<Any>()

    companion object {
        fun newInstance(
            preData: ActionEntity,
            index: Int,
            viewType: Int
        ): CommonActionListPage {
            // The keys "data", "index" and "viewType" must match the ones read in initData, or the
            // page falls back to the defaults there.
            return CommonActionListPage().apply {
                arguments = Bundle().apply {
                    putParcelable("data", preData)
                    putInt("index", index)
                    putInt("viewType", viewType)
                }
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return adapter
    }

    override fun getData(): List<Any> {
        return items
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        actionEntity = arguments?.getParcelable("data")
        index = arguments?.getInt("index", -1) ?: -1
        viewType = arguments?.getInt("viewType", 0) ?: 0
        repository = AutomationRepository()
        tvToolbarTitle?.text = actionEntity?.actionName
        tvToolbarRight?.let { it1 ->
            it1.clickWithFilter {
                notifyAction()
                // The event is posted before the editor starts, so it is already out when that
                // screen comes back. VIEW_TYPE_DEFAULT returns to AutomationEditPage, and any
                // other type returns to SceneEditActivity.
                val cls: Class<*> =
                    if (viewType == LightScenarioFragment.VIEW_TYPE_DEFAULT) AutomationEditPage::class.java else SceneEditActivity::class.java
                startActivity(Intent(activity, cls).apply {
                    // With CLEAR_TOP, an editor already in the task is brought forward and the
                    // activities above it are removed.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
            }
        }
        // Confirm starts disabled, and only a row click can enable it.
        updateConfirmButton(false)
        loadParamDataList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mUiState?.setEmptyText(getString(R.string.common_no_data))
        mUiState?.setEmptyImage(R.drawable.abnormaly_blankpage)
    }

    /**
     * Building the adapter also assigns mAdapter, so mAdapter is set only after adapter is first
     * read, for example through getAdapter.
     */
    private val adapter: LifeHelperAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        object : LifeHelperAdapter() {

        }.apply { mAdapter = this }.also {
            it.setOnItemClickListener { _, v, _ ->
                if (v.tag is LifeHelperItemViewBean && ((v.tag as LifeHelperItemViewBean).data is GestureItemBean)) {
                    val entity = v.tag as LifeHelperItemViewBean
                    // getOrNull means nothing is written when the action has no parameters, but
                    // status still becomes 1.
                    actionEntity?.params?.getOrNull(0)?.value =
                        (entity.data as GestureItemBean).name
                    actionEntity?.status = 1
                    // Disabled first and re-enabled only if some row's leftMainInfo matches the
                    // clicked one.
                    updateConfirmButton(false)
                    // The check icon marks the selected row; move it to the clicked one
                    for (i in 0 until items.size) {
                        val item = items[i]
                        // A row counts as selected exactly when isSelected is true and as cleared
                        // when it is false.
                        if (item is LifeHelperItemViewBean && item.isSelected) {
                            item.isSelected = false
                            mAdapter.notifyItemChanged(i)
                        }
                        // Selection matches on leftMainInfo (the gesture key), so every row with
                        // the same key is checked. For example, clicking row A while row B is
                        // checked clears B, checks A and refreshes two positions.
                        if (item is LifeHelperItemViewBean && item.leftMainInfo == entity.leftMainInfo) {
                            updateConfirmButton(true)
                            item.isSelected = true
                            mAdapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    private fun loadData() {
        // The !! throws if the arguments held no "data" parcel.
        actionEntity!!.let {
            val subjectId = it.getSubjectId()
            val model = it.getSubjectModel()
            var paramId = ""
            var value = ""
            // With null or empty params, paramId and value stay empty strings, and the query is
            // sent with an empty paramId.
            if (it.getParams() != null) {
                if (it.getParams().size > 0) {
                    paramId = it.getParams()[0].getParamId()
                    value = it.getParams()[0].getValue()
                }
            }
            // When repository is null, this call only creates it and queries nothing.
            if (repository == null) {
                repository = AutomationRepository()
                return@let
            }
            // The query runs on the io scheduler and is delivered on the main thread. AutoDispose
            // drops the result once the fragment's lifecycle ends.
            repository?.queryGestureList(subjectId, paramId, model)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                ?.subscribe({ response ->
                    mSwipeRefreshLayout?.isRefreshing = false
                    // showSuccess runs first, and the branches below may replace it with an empty
                    // or error state.
                    showSuccess()
                    if (response.isSuccess) {
                        // The old rows are cleared on every successful response, and an empty data
                        // list shows the empty state.
                        items.clear()
                        response.data?.let {data ->
                            if (data.isNotEmpty()) {
                                // This local list shadows the field, so the field is reached as
                                // this.items below.
                                val items = mutableListOf<LifeHelperItemViewBean>()
                                data.forEach { item ->
                                    LifeHelperItemViewBean().let {
                                        it.leftMainInfo = item.key
                                        // Pre-checks the row whose gesture name equals the saved
                                        // parameter value, so a reopened page shows the earlier
                                        // choice.
                                        it.isSelected = value == item.name
                                        it.data = item
                                        it.viewType = 102
                                        items.add(it)
                                    }
                                }
                                this.items.addAll(items)
                                adapter.notifyDataSetChanged()
                            } else {
                                showEmpty()
                            }
                        }
                    } else if (response.isApiError) {
                        CommonUtils.showInfoByToast(response.message)
                        showApiError(response.message)
                    } else if (response.isNetworkError or response.isOtherError) {
                        CommonUtils.showInfoByToast(response.message)
                        showNetError(response.message)
                    } else if (response.isEmpty) {
                        showEmpty()
                    }
                }, { error ->
                    mSwipeRefreshLayout?.isRefreshing = false
                    showSuccess()
                    // ApiException carries its text in errMsg; any other throwable uses message,
                    // and both are shown as an API error.
                    if (error is ApiException) {
                        CommonUtils.showInfoByToast(error.errMsg)
                        showApiError(error.errMsg)
                    } else {
                        CommonUtils.showInfoByToast(error.message)
                        showApiError(error.message)
                    }
                })
        }
    }

    // Posts the edited action so the page that opened this list picks it up
    private fun notifyAction() {
        // The position lets the receiver know which action slot to replace.
        EventBus.getDefault().post(ActionItemState((actionEntity)).apply {
            position = this@CommonActionListPage.index
        })
        return
    }

    private fun updateConfirmButton(clickable: Boolean) {
        // Does nothing when the fragment is detached or the toolbar has no right view. Otherwise
        // it resets the label and sets the color to match the enabled state.
        context?.let {
            tvToolbarRight?.let { tv ->
                tv.isEnabled = clickable
                tv.text = it.getString(R.string.confirm)
                tv.setTextColor(it.resources.getColor(if (clickable) R.color.colorPrimary else R.color.color_80000000))
            }
        }
    }

    fun loadParamDataList() {
        // Only this view type has a parameter list to load
        when (viewType) {
            // Any other view type goes straight to the empty state without a request.
            10013 -> loadData()
            else -> showEmpty()
        }
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun isEnableRefresh(): Boolean {
        return true
    }

    /**
     * Swipe refresh goes through the same view type check, so pages other than 10013 just show
     * empty again.
     */
    override fun onRefresh() {
        loadParamDataList()
    }
}
